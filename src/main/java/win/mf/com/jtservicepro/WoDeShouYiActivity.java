/*
 * Lists the user's earnings records in a pull-to-refresh list and shows their total coin balance.
 * requestDataFromServer fetches a page on a worker thread, using offset 0 for a refresh or the
 * current list size for load-more. On the UI thread it replaces or extends the shared list that
 * MyAdapter reads, then signals the handler to redraw and close the header. loadZongE fetches the
 * total separately on the first load and on each pull-to-refresh. When a refresh returns no rows,
 * a placeholder object with a tipInfo key is stored, and the adapter draws it as a message row.
 */
package win.mf.com.jtservicepro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mf.entity.CallBack;
import com.mf.utils.StringUtil;
import com.mf.view.RefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import win.mf.com.base.MlfBaseActivity;
import win.mf.com.business.ApiBusiness;

/**
 * 我的收益
 */
public class WoDeShouYiActivity extends MlfBaseActivity {

	private RefreshListView refreshListView;
	/**
	 * Backing data for MyAdapter; each entry is a server record or a placeholder carrying
	 * "tipInfo".
	 */
	private ArrayList<JSONObject> list = new ArrayList<JSONObject>();
	private MyAdapter adapter;
	/**
	 * Reached after every successful request, including parse failures, to redraw the list and end
	 * the refresh header.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			adapter.notifyDataSetChanged();
			// 移除headerView显示
			refreshListView.completeRefresh();
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initView();
		this.initData();
	}

	// 控件初始化
	private void initView() {
		this.setContentView(R.layout.activity_wodeshouyi);
		ImageButton button = (ImageButton) findViewById(R.id.image_btn_left);
		if (button != null) {
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		// 设置标题
		TextView title = (TextView) this.findViewById(R.id.title);
		title.setText("我的收益");
		this.findViewById(R.id.tiXian).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(WoDeShouYiActivity.this,
								ShenQingTiXianActivity.class));
					}
				});
		this.findViewById(R.id.tiXianRecord).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(WoDeShouYiActivity.this,
								TiXianRecordActivity.class));
					}
				});

		refreshListView = (RefreshListView) this
				.findViewById(R.id.refreshListView);
	}

	private void initData() {
		adapter = new MyAdapter(this);
		refreshListView.setAdapter(adapter);// 设置适配器
		this.requestDataFromServer(false);// 初始化数据
		refreshListView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onPullRefresh() {
				// A pull refreshes both the first page and the total balance.
				requestDataFromServer(false);
				loadZongE();
			}

			@Override
			public void onLoadingMore() {
				requestDataFromServer(true);
			}
		});
		// The first request has already started, so the header is shown in the refreshing state at
		// once.
		refreshListView.headerView.setPadding(0, 30, 0, 0);
		refreshListView.currentState = RefreshListView.REFRESHING;
		refreshListView.refreshHeaderView();// 显示并刷新

		this.loadZongE();
	}

	// 加载总额
	private void loadZongE() {
		ApiBusiness apiBusiness = new ApiBusiness();
		apiBusiness.getWoDeShouYiZongEHandler(this, new CallBack() {
			@Override
			public void callBack(final String info) {
				try {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								// A null reply shows the failure text instead of a total.
								if (info == null) {
									TextView zongETip = (TextView) findViewById(R.id.zongETip);
									zongETip.setText("加载失败");
									return;
								}
								JSONObject jsonObject = new JSONObject(info);
								// The balance is parsed as an integer number of coins, 100 coins
								// per yuan; e.g. 250 gives "250个金币，约2.5元", and zero or less shows
								// "0元".
								double geRenMoney = StringUtil
										.parseInt(jsonObject
												.getString("geRenMoney"));
								String tip = "";
								if (geRenMoney > 0) {
									tip = (int) geRenMoney + "个金币，约"
											+ (geRenMoney / 100.0) + "元";
								} else {
									tip = "0元";
								}
								TextView zongETip = (TextView) findViewById(R.id.zongETip);
								zongETip.setText(tip);
							} catch (Exception e) {
								e.printStackTrace();
								((TextView) findViewById(R.id.zongETip)).setText("加载失败");
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 从服务器获取数据
	 * 
	 * @param isLoadingMore
	 */
	private void requestDataFromServer(final boolean isLoadingMore) {
		new Thread() {
			public void run() {
				int startIndex = 0;// 开始位置
				// Load-more asks from the number of rows held, e.g. 20 loaded rows request from
				// index 20; a refresh asks from 0.
				if (isLoadingMore)
					startIndex = list.size();
				new ApiBusiness().getWoDeShouYiData(
						WoDeShouYiActivity.this, startIndex,
						new CallBack() {
							@Override
							public void callBack(final String result) {
								// 列表数据只在主线程修改, 改完立即通知列表
								runOnUiThread(new Runnable() { public void run() {
								// An empty reply leaves the list untouched, sets the header to
								// LOAD_FAILED and skips the handler, so completeRefresh is not
								// called.
								if (result == null || result.length() == 0) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											refreshListView.headerView
													.setPadding(0, 30, 0, 0);
											refreshListView.currentState = RefreshListView.LOAD_FAILED;
											refreshListView.refreshHeaderView();// 显示并刷新
										}
									});
									return;
								}
								try {
									// Only a refresh clears the list; load-more appends after
									// existing rows.
									if (!isLoadingMore)
										list.clear();
									JSONArray array = new JSONArray(result);
									// 普通lyout+数据展示
									if (array.length() > 0) {
										for (int i = 0; i < array.length(); i++) {
											JSONObject jsonObject = array
													.getJSONObject(i);
											list.add(jsonObject);
										}
									} else if (!isLoadingMore) {
										JSONObject jsonObject = new JSONObject();
										jsonObject.put("tipInfo", "暂无数据");
										list.add(jsonObject);
									}
									adapter.notifyDataSetChanged();
									handler.sendEmptyMessage(0);
								} catch (Exception e) {
									e.printStackTrace();
									adapter.notifyDataSetChanged();
									handler.sendEmptyMessage(0);
								}
								}});
							}
						});
			};
		}.start();
	}

	/**
	 * Reads the activity's list directly; getItem and getItemId are not used, so they return null
	 * and 0.
	 */
	class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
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
		public int getCount() {
			return list.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			try {
				// A fresh row is inflated for every position, convertView is ignored, and each row
				// starts from layout defaults.
				view = mInflater.inflate(R.layout.item_wodeshouyi, null);
				LinearLayout tipInfoLayout = (LinearLayout) view
						.findViewById(R.id.tipInfoLL);
				LinearLayout detailInfoLayout = (LinearLayout) view
						.findViewById(R.id.detailInfoLL);
				TextView tipInfo = (TextView) view
						.findViewById(R.id.tv_tip_info);
				TextView tv_shouYiTip = (TextView) view
						.findViewById(R.id.tv_shouYiTip);
				TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
				TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
				JSONObject jsonObject = list.get(position);
				// Placeholder rows show only the tip layout; record rows show create_time and
				// ge_ren_money with the coin suffix.
				if (jsonObject.has("tipInfo")) {
					tipInfo.setText(jsonObject.getString("tipInfo"));
					detailInfoLayout.setVisibility(View.GONE);
					tv_money.setVisibility(View.GONE);
					tipInfoLayout.setVisibility(View.VISIBLE);
				} else {
					tv_time.setVisibility(View.VISIBLE);
					tv_shouYiTip.setText("我的收益");
					tv_time.setText(jsonObject.getString("create_time"));
					tv_money.setText(jsonObject.getString("ge_ren_money")
							+ "金币");
					detailInfoLayout.setVisibility(View.VISIBLE);
					tv_money.setVisibility(View.VISIBLE);
					tipInfoLayout.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				// On a missing field the partly filled row is still returned.
				e.printStackTrace();
			}
			return view;
		}
	}
}
