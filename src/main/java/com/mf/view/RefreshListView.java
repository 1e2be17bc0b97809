package com.mf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、滑到底部加载更多的 ListView
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	public static final int PULL_REFRESH = 1;// 下拉刷新
	public static final int RELEASE_REFRESH = 2;// 松开刷新
	public static final int REFRESHING = 3;// 正在刷新
	public static final int LOAD_FAILED = 4;// 加载失败

	public TextView headerView;
	public int currentState = PULL_REFRESH;
	private TextView footerView;
	private int headerHeight;
	private int downY = -1;
	private boolean isLoadingMore = false;
	private OnRefreshListener listener;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.measure(0, 0);
		headerHeight = headerView.getMeasuredHeight();
		headerView.setPadding(0, -headerHeight, 0, 0);
		addHeaderView(headerView);
		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setMinHeight(120);
		footerView.setText("正在加载...");
		footerView.setVisibility(GONE);
		addFooterView(footerView);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	// 按状态显示头部文字
	public void refreshHeaderView() {
		switch (currentState) {
			case PULL_REFRESH:
				headerView.setText("下拉刷新");
				break;
			case RELEASE_REFRESH:
				headerView.setText("松开刷新");
				break;
			case REFRESHING:
				headerView.setText("正在刷新...");
				break;
			case LOAD_FAILED:
				headerView.setText("加载失败，下拉重试");
				break;
		}
	}

	// 刷新或加载完成,隐藏头部和底部
	public void completeRefresh() {
		headerView.setPadding(0, -headerHeight, 0, 0);
		currentState = PULL_REFRESH;
		refreshHeaderView();
		footerView.setVisibility(GONE);
		isLoadingMore = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = (int) ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (downY < 0) {
					downY = (int) ev.getY();
				}
				int paddingTop = (int) ev.getY() - downY - headerHeight;
				if (currentState != REFRESHING && getFirstVisiblePosition() == 0 && paddingTop > -headerHeight) {
					headerView.setPadding(0, paddingTop, 0, 0);
					currentState = paddingTop >= 0 ? RELEASE_REFRESH : PULL_REFRESH;
					refreshHeaderView();
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				downY = -1;
				if (currentState == RELEASE_REFRESH) {
					headerView.setPadding(0, 0, 0, 0);
					currentState = REFRESHING;
					refreshHeaderView();
					if (listener != null) {
						listener.onPullRefresh();
					}
				} else if (currentState == PULL_REFRESH) {
					headerView.setPadding(0, -headerHeight, 0, 0);
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1 && !isLoadingMore) {
			isLoadingMore = true;
			footerView.setVisibility(VISIBLE);
			if (listener != null) {
				listener.onLoadingMore();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public interface OnRefreshListener {
		void onPullRefresh();

		void onLoadingMore();
	}
}
