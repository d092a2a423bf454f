/*
 * Shows a paged list of orders fetched with state 1 for the cached user, using an XListView for
 * pull-to-refresh and load-more, and opens the detail screen for a tapped order. Every load goes
 * through getData, which reads currentPage and writes beans, while onRefresh, onLoadMore and
 * refresh only adjust the page and load-more before calling it. A receiver for the
 * "RefreshMyOrder1" broadcast is registered when the view is built and unregistered in onDestroy,
 * and it triggers a full reload.
 */
package com.brameria.Legaland.orders.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.brameria.Legaland.R;
import com.brameria.Legaland.data.LocalCache;
import com.brameria.Legaland.orders.MyOrderDetailActivity;
import com.brameria.Legaland.orders.MyOrdersActivity;
import com.brameria.Legaland.orders.adapter.MyOrdersAdapter;
import com.brameria.Legaland.orders.bean.MyOrdersBean;
import com.brameria.Legaland.orders.interfac.RefreshTitle;
import com.brameria.Legaland.task.GetOrdersList;
import com.brameria.Legaland.uilts.ToastUtil;
import com.brameria.library.activity.BaseFragment;
import com.brameria.library.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 待接受订单
 */
public class OrderNotAcceptedFragment extends BaseFragment implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {
	private XListView xlistview;
	private MyOrdersAdapter adapter;
	private ImageView img_nothing;
	/**
	 * Order state sent with every request, fixed at 1 for this list.
	 */
	private final int state = 1;
	/**
	 * 1-based number of the page to request next; reset to 1 on refresh and stepped back after a
	 * failed load-more.
	 */
	private int currentPage = 1;
	/**
	 * Items per page requested, also used by setXlistview to detect a short last page.
	 */
	private final int pagerSize = 10;
	private MyOrdersActivity myOrdersActivity;
	private List<MyOrdersBean> beans = new ArrayList<MyOrdersBean>();
	private String uiid;
	private RefreshMyOrder refreshMyOrder;
	private OnRefreshTitleListener onRefreshTitleListener;
	RefreshTitle refreshTitle;

	public RefreshTitle getRefreshTitle() {
		return refreshTitle;
	}

	public void setRefreshTitle(RefreshTitle refreshTitle) {
		this.refreshTitle = refreshTitle;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The hosting activity must be a MyOrdersActivity; its cached UIID is read once here and
		// reused by every later request.
		myOrdersActivity = (MyOrdersActivity) getActivity();
		uiid = myOrdersActivity.localCache.getUIID();
		return initView(inflater);
	}

	private View initView(LayoutInflater inflater) {
		refreshMyOrder = new RefreshMyOrder();
		getActivity().registerReceiver(refreshMyOrder,
				new IntentFilter("RefreshMyOrder1"));
		View view = inflater.inflate(R.layout.fragment_listview_order, null);
		xlistview = (XListView) view.findViewById(R.id.xlistview);
		img_nothing = (ImageView) view.findViewById(R.id.img_nothing);
		img_nothing.setVisibility(View.GONE);
		xlistview.setXListViewListener(this);
		xlistview.setPullLoadEnable(true);
		xlistview.setPullRefreshEnable(true);
		adapter = new MyOrdersAdapter();
		xlistview.setAdapter(adapter);
		xlistview.setOnItemClickListener(this);
		getData();
		return view;
	}

	public OnRefreshTitleListener getOnRefreshTitleListener() {
		return onRefreshTitleListener;
	}

	public void setOnRefreshTitleListener(
			OnRefreshTitleListener onRefreshTitleListener) {
		this.onRefreshTitleListener = onRefreshTitleListener;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(refreshMyOrder);
	}

	private void getData() {
		// The title callback fires at the start of every load, including the first one from
		// initView.
		if (refreshTitle != null) {
			refreshTitle.refreshTitle();
		}
		GetOrdersList ordersList = new GetOrdersList(uiid, state, currentPage
				+ "", pagerSize + "") {
			@Override
			protected void onPreExecute() {
				myOrdersActivity.showDialog("加载中");
			}

			@Override
			protected void onPostExecute(Void result) {
				myOrdersActivity.dissMissDialog();
				if (getResultCode() == 10000) {
					// Page 1 replaces the list; later pages append to the adapter's list and beans
					// is pointed at it, so both refer to the same entries.
					if (currentPage == 1) {
						beans = getResultList();
						adapter.setData(beans);
					} else {
						adapter.getList().addAll(getResultList());
						beans = adapter.getList();
					}
					adapter.notifyDataSetChanged();
					setXlistview(xlistview, beans);
				} else if (getResultCode() == 10005) {
					setXlistview(xlistview, beans);
					xlistview.setPullLoadEnable(false);
					img_nothing.setVisibility(View.VISIBLE);
					xlistview.setEmptyView(img_nothing);
				} else {
					// A failed later page undoes the increment from onLoadMore, so the next pull
					// asks for the same page again: page 3 fails, currentPage returns to 2, and
					// the next load-more requests 3.
					if (currentPage > 1) {
						currentPage--;
					}
					if (!OrderNotAcceptedFragment.getIsNetworkInfoOk(getActivity())) {
						ToastUtil.show(getActivity(), "网络出问题了，请检查网路");
						// Passing null skips the last-page check, so load-more stays as it was.
						setXlistview(xlistview, null);
					} else {
						setXlistview(xlistview, beans);
						ToastUtil.show(getActivity(), getResultMessage());
					}
				}
			}
		};
		ordersList.run();
	}

	/**
	 * Ends both spinners, then turns load-more off when the count is not a whole number of pages:
	 * 23 items gives 23 % 10 = 3, so the last page was short, while 20 items leaves it on.
	 */
	private void setXlistview(XListView xlistview, List<MyOrdersBean> list) {
		xlistview.stopLoadMore();
		xlistview.stopRefresh();
		if (list != null) {
			if (list.size() % pagerSize != 0) {
				xlistview.setPullLoadEnable(false);
			}
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		// Turned back on because a short page or code 10005 may have switched it off.
		xlistview.setPullLoadEnable(true);
		getData();
		if (onRefreshTitleListener != null) {
			onRefreshTitleListener.onRefreshTitle(LocalCache.getInstance(
					getActivity()).getUIID());
		}
	}

	@Override
	public void onLoadMore() {
		// Advanced before the request; getData steps it back if the request fails.
		currentPage++;
		getData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(myOrdersActivity, MyOrderDetailActivity.class);
		// The item is read through the parent's adapter at the clicked position, and its SOID goes
		// to the detail screen as "soid".
		MyOrdersBean myOrdersBean = (MyOrdersBean) ((Adapter) parent.getAdapter())
				.getItem(position);
		String soid = myOrdersBean.SOID;
		intent.putExtra("soid", soid);
		startActivity(intent);
	}

	/**
	 * On each "RefreshMyOrder1" broadcast, reloads from page 1 and then tells the title listener,
	 * passing the UIID read from LocalCache.
	 */
	class RefreshMyOrder extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			refresh();
			if (onRefreshTitleListener != null) {
				onRefreshTitleListener.onRefreshTitle(LocalCache.getInstance(
						getActivity()).getUIID());
			}
		}
	}

	/**
	 * Called with the cached UIID after a pull-to-refresh or a broadcast reload.
	 */
	public interface OnRefreshTitleListener {
		void onRefreshTitle(String uiid);
	}

	/**
	 * Clears the shared list and reloads from page 1 with load-more on, as onRefresh does.
	 */
	public void refresh() {
		currentPage = 1;
		xlistview.setPullLoadEnable(true);
		beans.clear();
		adapter.notifyDataSetChanged();
		xlistview.removeAllViewsInLayout();
		getData();
	}
}
