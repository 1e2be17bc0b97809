package com.mf.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;

public class DialogUtil {

	private static DialogUtil instance = new DialogUtil();
	private ProgressDialog progressDialog;

	public static DialogUtil getInstance() {
		return instance;
	}

	public void showProgressDialog(Context context, String msg) {
		dismissProgressDialog();
		progressDialog = ProgressDialog.show(context, null, msg);
	}

	// 可在子线程调用,只关闭调用时打开的那个对话框
	public void dismissProgressDialog() {
		final ProgressDialog dialog = progressDialog;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (dialog != null && dialog.isShowing()) {
					try {
						dialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (progressDialog == dialog) {
					progressDialog = null;
				}
			}
		});
	}

	// 无标题的自定义对话框,按 gravity 放置,宽高为像素
	public static Dialog showNotitleCustoDialogInWindowCenter(Activity activity, int layout, int gravity, int width, int height, float elevation) {
		Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		Window window = dialog.getWindow();
		window.setGravity(gravity);
		window.setElevation(elevation);
		dialog.show();
		window.setLayout(width, height);
		return dialog;
	}

	// 宽度占满屏幕,高度随内容
	public Dialog showNotitleCustoDialogInWindowCenter(Activity activity, int layout, int gravity, float elevation) {
		return showNotitleCustoDialogInWindowCenter(activity, layout, gravity, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, elevation);
	}
}
