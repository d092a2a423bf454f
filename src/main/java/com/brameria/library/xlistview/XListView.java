package com.brameria.library.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brameria.Legaland.R;

/**
 * 带下拉刷新、上拉加载更多的 ListView。第 0 行是刷新头，所以点击位置要减 1；
 * 加载更多可以上拉，也可以点击底部“查看更多”。
 */
public class XListView extends ListView {

	/** 手指移动距离与头/尾拉开距离之比 */
	private static final float OFFSET_RADIO = 1.8f;
	/** 底部上拉超过这个距离（px）松手即加载更多 */
	private static final int PULL_LOAD_MORE_DELTA = 50;

	private float lastY = -1;
	private IXListViewListener listViewListener;

	// 刷新头：headerView 的高度就是被拉开的距离
	private LinearLayout headerView;
	private TextView headerHint;
	private ProgressBar headerProgress;
	private int headerContentHeight;
	private boolean enablePullRefresh = true;
	private boolean pullRefreshing = false;

	// 加载更多
	private View footerView;
	private View footerContent;
	private TextView footerHint;
	private ProgressBar footerProgress;
	private boolean enablePullLoad;
	private boolean pullLoading;
	private boolean isFooterReady;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);

		LinearLayout headerWrapper = new LinearLayout(context);
		headerView = (LinearLayout) inflater.inflate(R.layout.xlistview_header, headerWrapper, false);
		headerWrapper.addView(headerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		headerHint = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.xlistview_header_progressbar);
		headerContentHeight = headerView.findViewById(R.id.xlistview_header_content).getLayoutParams().height;
		addHeaderView(headerWrapper, null, false);

		footerView = inflater.inflate(R.layout.xlistview_footer, null);
		footerContent = footerView.findViewById(R.id.xlistview_footer_content);
		footerHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_loading);
		footerContent.setVisibility(View.GONE);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部只加一次，并放在最后
		if (!isFooterReady) {
			isFooterReady = true;
			addFooterView(footerView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		if (enable) {
			pullLoading = false;
			footerContent.setVisibility(View.VISIBLE);
			setFooterHint(R.string.xlistview_footer_hint_normal);
			footerView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		} else {
			footerContent.setVisibility(View.GONE);
			footerView.setOnClickListener(null);
			footerView.setClickable(false);
		}
	}

	public void setXListViewListener(IXListViewListener listener) {
		listViewListener = listener;
	}

	/** 刷新结束，收起刷新头 */
	public void stopRefresh() {
		if (pullRefreshing) {
			pullRefreshing = false;
			headerProgress.setVisibility(View.INVISIBLE);
			headerHint.setText(R.string.pull_to_refresh);
			setHeaderHeight(0);
		}
	}

	/** 加载更多结束 */
	public void stopLoadMore() {
		if (pullLoading) {
			pullLoading = false;
			setFooterHint(R.string.xlistview_footer_hint_normal);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (enablePullRefresh && !pullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
				headerHint.setText(getHeaderHeight() > headerContentHeight ? R.string.release_to_refresh
						: R.string.pull_to_refresh);
				setSelection(0);
			} else if (enablePullLoad && !pullLoading && getLastVisiblePosition() == getCount() - 1
					&& (getFooterMargin() > 0 || deltaY < 0)) {
				setFooterMargin((int) (getFooterMargin() - deltaY / OFFSET_RADIO));
				setFooterHint(getFooterMargin() > PULL_LOAD_MORE_DELTA ? R.string.xlistview_footer_hint_ready
						: R.string.xlistview_footer_hint_normal);
			}
			break;
		default:
			lastY = -1;
			if (!pullRefreshing && getHeaderHeight() > 0) {
				if (enablePullRefresh && getHeaderHeight() > headerContentHeight) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			if (getFooterMargin() > 0) {
				boolean load = enablePullLoad && getFooterMargin() > PULL_LOAD_MORE_DELTA;
				setFooterMargin(0);
				if (load) {
					startLoadMore();
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startRefresh() {
		pullRefreshing = true;
		setHeaderHeight(headerContentHeight);
		headerProgress.setVisibility(View.VISIBLE);
		headerHint.setText(R.string.refreshing);
		if (listViewListener != null) {
			listViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (!enablePullLoad || pullLoading) {
			return;
		}
		pullLoading = true;
		footerHint.setVisibility(View.INVISIBLE);
		footerProgress.setVisibility(View.VISIBLE);
		if (listViewListener != null) {
			listViewListener.onLoadMore();
		}
	}

	private void setFooterHint(int resId) {
		footerProgress.setVisibility(View.INVISIBLE);
		footerHint.setVisibility(View.VISIBLE);
		footerHint.setText(resId);
	}

	private int getHeaderHeight() {
		return headerView.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = headerView.getLayoutParams();
		lp.height = Math.max(0, height);
		headerView.setLayoutParams(lp);
	}

	private int getFooterMargin() {
		return ((LinearLayout.LayoutParams) footerContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterMargin(int margin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContent.getLayoutParams();
		lp.bottomMargin = Math.max(0, margin);
		footerContent.setLayoutParams(lp);
	}

	/** 下拉刷新、加载更多的回调 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
