/*
 * Displays the user's state-3 orders as a paged XListView of ten rows per request. getData issues
 * GetOrdersList for currentPage. Its onPostExecute hides the loading dialog and writes the result
 * into the adapter on code 10000. It then passes the current rows to setXlistview, which ends the
 * pull animations and may disable load-more. Paging restarts at 1 on onRefresh or refresh() and
 * advances on onLoadMore, with failed fetches rolling it back.
 */
package com.brameria.Legaland.orders.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.brameria.Legaland.R;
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
 * 已完成
 * 
 */
public class OrderFinishedFragment extends BaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

	private XListView xlistview;

	private MyOrdersActivity myOrdersActivity;
	private MyOrdersAdapter adapter;
	private String uiid;

	/**
	 * Order state sent on every request from this list.
	 */
	private final int state = 3;
	private int currentPage = 1;
	/**
	 * Page size sent to the server and used by setXlistview to judge whether a page came back
	 * full.
	 */
	private final int pagerSize = 10;
	private List<MyOrdersBean> beans = new ArrayList<MyOrdersBean>();

	private ImageView img_nothing;
	RefreshTitle refreshTitle;
	public RefreshTitle getRefreshTitle() {
		return refreshTitle;
	}

	public void setRefreshTitle(RefreshTitle refreshTitle) {
		this.refreshTitle = refreshTitle;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Requires a MyOrdersActivity host; its localCache provides the user id for every request.
		myOrdersActivity = (MyOrdersActivity) getActivity();
		uiid = myOrdersActivity.localCache.getUIID();
		return initView(inflater);
	}

	private View initView(LayoutInflater inflater) {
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

	private void getData() {
		if (refreshTitle!=null) {
			refreshTitle.refreshTitle();
		}
		new GetOrdersList(uiid, state, currentPage + "", pagerSize + "") {

			@Override
			protected void onPreExecute() {
				myOrdersActivity.showDialog("加载中");
			}

			@Override
			protected void onPostExecute(Void result) {
				myOrdersActivity.dissMissDialog();
				if (getResultCode() == 10000) {
					// Page 1 swaps in the returned list; further pages are appended to the
					// adapter's list, which beans then tracks.
					if (currentPage == 1) {
						beans = getResultList();
						adapter.setData(beans);
					} else {
						adapter.getList().addAll(getResultList());
						beans = adapter.getList();
					}
					adapter.notifyDataSetChanged();
					setXlistview(xlistview, beans);
				} 
				else if (getResultCode() == 10005) {
					setXlistview(xlistview, beans);
					xlistview.setPullLoadEnable(false);
					img_nothing.setVisibility(View.VISIBLE);
					xlistview.setEmptyView(img_nothing);
				} 
				else if (!getIsNetworkInfoOk(getActivity())) {
					ToastUtil.show(getActivity(), "网络出问题了，请检查网路");
					if (currentPage > 1) {
						currentPage--;
					}
					setXlistview(xlistview, null);
				} else {
					// As in the network branch, the page is rolled back so the next load-more
					// repeats it; page 1 is never decremented.
					if (currentPage > 1) {
						currentPage--;
					}
					setXlistview(xlistview, beans);
					ToastUtil.show(getActivity(), getResultMessage());
				}

			}
		}.run();

	}

	private void setXlistview(XListView xlistview, List<MyOrdersBean> beans) {
		xlistview.stopLoadMore();
		xlistview.stopRefresh();
		// For example, 7 rows give 7 % 10 = 7 and turn load-more off, while 30 rows give 0 and
		// leave it on.
		if (beans != null && beans.size() % pagerSize != 0) {
			xlistview.setPullLoadEnable(false);
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		// Re-enabled since a short page or code 10005 may have switched it off.
		xlistview.setPullLoadEnable(true);
		getData();
	}

	@Override
	public void onLoadMore() {
		currentPage++;
		getData();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(myOrdersActivity, MyOrderDetailActivity.class);
		MyOrdersBean myOrdersBean = (MyOrdersBean) arg0.getAdapter().getItem(arg2);
		// The detail screen receives the clicked order's SOID under the "soid" extra.
		String soid = myOrdersBean.SOID;
		intent.putExtra("soid", soid);
		startActivity(intent);
	}

	public void refresh() {
		currentPage = 1;
		xlistview.setPullLoadEnable(true);
		beans.clear();
		adapter.notifyDataSetChanged();
		xlistview.removeAllViewsInLayout();
		getData();
	}
}
