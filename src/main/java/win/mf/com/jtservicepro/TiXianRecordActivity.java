/*
 * Shows a pull-to-refresh list of records fetched page by page through ApiBusiness.tiXianJiLuData.
 * requestDataFromServer starts the call on a new thread, and its callback hops to the UI thread.
 * There the shared list is replaced on the first load and on pull refresh, or appended to on load
 * more, from the JSON array the server returns. The Handler then redraws the adapter and ends the
 * refresh animation, while a null or empty response switches the header to its failed state
 * instead. MyAdapter renders each JSONObject in list either as a single notice line or as an
 * amount, status and time line.
 */
package win.mf.com.jtservicepro;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mf.entity.CallBack;
import com.mf.utils.StringUtil;
import com.mf.view.RefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import win.mf.com.base.MlfBaseActivity;
import win.mf.com.business.ApiBusiness;

public class TiXianRecordActivity extends MlfBaseActivity {

	private RefreshListView refreshListView;
	private MyAdapter adapter;

	// 装载数据对象集合
	private ArrayList<JSONObject> list = new ArrayList<JSONObject>();

	// 数据加载完之后刷新列表展示
	private Handler handler = new Handler() {
		// Runs on the main thread because the Handler is built without an explicit Looper while
		// the activity is constructed there; the message content is ignored, and any message just
		// redraws and closes the refresh header.
		@Override
		public void handleMessage(Message msg) {
			adapter.notifyDataSetChanged();
			refreshListView.completeRefresh();
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initView must run first, since initData uses refreshListView, which initView looks up.
		initView();
		initData();

	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		setContentView(R.layout.activity_tixian_record);
		
		//后退按钮设置
		ImageButton leftBtn = (ImageButton)findViewById(R.id.image_btn_left);
		if (null != leftBtn) {
			leftBtn.setVisibility(View.VISIBLE);
			leftBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		
		//标题设置
		TextView titleTv = findViewById(R.id.title);
		titleTv.setText("提现记录");
		
		//列表容器设置
		refreshListView = (RefreshListView) findViewById(R.id.refreshListView);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The adapter is created and attached before the first request starts, so the callback's
		// notifyDataSetChanged never sees a null adapter.
		adapter = new MyAdapter(this);

		refreshListView.setAdapter(adapter);

		// 第一次进入时加载数据
		requestDataFromServer(false);

		// 请求服务器数据设置监听
		refreshListView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onPullRefresh() {

				// 下拉刷新的时候调用
				requestDataFromServer(false);
			}

			@Override
			public void onLoadingMore() {
				requestDataFromServer(true);

			}
		});

		// Forcing the header into REFRESHING shows the spinner while the first request runs; the
		// Handler's completeRefresh call or the LOAD_FAILED branch later replaces that state.
		refreshListView.headerView.setPadding(0, 30, 0, 0);
		// 刷新头进入刷新状态
		refreshListView.currentState = RefreshListView.REFRESHING;
		refreshListView.refreshHeaderView();
	}

	/**
	 * 在子线程中从服务器加载列表数据
	 */
	private void requestDataFromServer(final boolean isLoadingMore) {
		new Thread() {
			@Override
			public void run() {
				// The offset sent to the server is 0 for a fresh load and the current row count
				// for load more; with 20 rows shown, the next request asks from offset 20.
				int dataLimitCurrent = 0;
				if(isLoadingMore){
					dataLimitCurrent = list.size();
				}
				ApiBusiness apiBusiness = new ApiBusiness();
				apiBusiness.tiXianJiLuData(TiXianRecordActivity.this,dataLimitCurrent, new CallBack() {
					
					@Override
					public void callBack(final String result) {
						// 列表数据只在主线程修改, 改完立即通知列表
						runOnUiThread(new Runnable() { public void run() {

						// A null or empty response leaves list untouched and only marks the header
						// as failed; this nested runOnUiThread is already on the UI thread, so
						// Activity runs it at once.
						if(null == result || result.length() <= 0){
							runOnUiThread(new Runnable() {
								@Override
								public void run() {

									refreshListView.headerView.setPadding(0, 30, 0, 0);
									refreshListView.currentState = RefreshListView.LOAD_FAILED;
									refreshListView.refreshHeaderView();

								}
							});
							return;
						}
						
						try {
							// 不是加载更多时重置列表
							if(!isLoadingMore){
								list.clear();
							}
							
							JSONArray jsonArray = new JSONArray(result);
							// An empty array on a fresh load becomes a single placeholder row
							// carrying tipInfo, which MyAdapter shows as a notice; an empty array
							// on load more adds nothing.
							if(jsonArray.length() > 0){
								for (int i = 0 ; i<jsonArray.length() ; i++){
									
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									
									list.add(jsonObject);
								}
							}else if (!isLoadingMore) {
								list.clear();
								JSONObject object = new JSONObject();
								object.put("tipInfo","暂无数据");
								list.add(object);
							}
							// 设置页面完成
							adapter.notifyDataSetChanged();
							handler.sendEmptyMessage(0);


						} catch (Exception e) {
							// The Handler is signalled even on failure so the list leaves its
							// refreshing state.
							e.printStackTrace();
							adapter.notifyDataSetChanged();
							handler.sendEmptyMessage(0);
						}
						}});
						
					}
				});
			}
		}.start();
	}

	class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {

			// getView reads rows straight from list by position, not through getItem or getItemId.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			try {
				view = mInflater.inflate(R.layout.item_tixian_record, null);
				
				TextView tvTipInfo = (TextView)view.findViewById(R.id.tv_tip_info);
				TextView tvTipInfoDetail = (TextView)view.findViewById(R.id.tv_tip_info_detail);
				
				JSONObject jsonObject = list.get(position);
				
				// Rows carrying tipInfo are the placeholder notice; every other row needs state,
				// ti_xian_money and ti_xian_apply_time, or the JSON getters throw and the
				// exception is only printed.
				if(jsonObject.has("tipInfo")){
					tvTipInfo.setVisibility(View.VISIBLE);
					tvTipInfoDetail.setVisibility(View.GONE);

					tvTipInfo.setText(jsonObject.getString("tipInfo"));
				}else {
					tvTipInfo.setVisibility(View.GONE);
					tvTipInfoDetail.setVisibility(View.VISIBLE);

					String stateStr = "审核中";
					// A state of 1 shows 已到账; 0 or any other value shows 审核中.
					int state = jsonObject.getInt("state");
					if(state == 1){
						stateStr = "已到账";
					}else {
						stateStr = "审核中";
					}
					// 金额以分为单位
					int money = StringUtil.parseInt(jsonObject.getString("ti_xian_money"));
					// money / 100.0 is floating division, so 12345 cents displays as 123.45 and
					// 100 cents as 1.0.
					tvTipInfoDetail.setText("提现金额:"+ (money / 100.0)+"  状态:"+stateStr+"\n申请时间:"+jsonObject.getString("ti_xian_apply_time"));
				}
				
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			return view;
		}
	}
}
