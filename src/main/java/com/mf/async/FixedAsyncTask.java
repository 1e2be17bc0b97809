package com.mf.async;

import android.os.Handler;
import android.os.Looper;

/**
 * doInBackground 在子线程执行, onPostExecute 回到主线程
 */
public abstract class FixedAsyncTask<Params, Progress, Result> {

	protected abstract Result doInBackground(Params... params);

	protected void onPostExecute(Result result) {
	}

	public void execute(final Params... params) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				final Result result = doInBackground(params);
				handler.post(new Runnable() {
					@Override
					public void run() {
						onPostExecute(result);
					}
				});
			}
		}.start();
	}
}
