/*
 * Shows the user's state-2 orders in an XListView, one page of ten per request. getData sends a
 * GetOrdersList request for currentPage. Its onPostExecute merges the result into the adapter,
 * then lets setXlistview stop the pull animations and decide whether more pages can load.
 * Pull-to-refresh and the broadcast-driven refresh() restart at page 1, load-more moves forward a
 * page, and failed fetches step back.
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
 * Lists orders fetched with state 2, ten per page, and reloads them whenever a "RefreshMyOrder1"
 * broadcast arrives.
 */
public class OrderAcceptedFragment extends BaseFragment implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {

	private XListView xlistview;
	private RefreshMyOrder refreshMyOrder;
	
	private MyOrdersActivity myOrdersActivity;
	private MyOrdersAdapter adapter;
	private String uiid;
	
	private final int state=2;
	private int currentPage=1;
	private final int pagerSize=10;
	private List<MyOrdersBean> beans=new ArrayList<MyOrdersBean>();
	
	private ImageView img_nothing;
	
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
		// The host must be MyOrdersActivity; its localCache gives the user id, and its dialog
		// methods are used during each fetch.
		myOrdersActivity=(MyOrdersActivity) getActivity();
		uiid=myOrdersActivity.localCache.getUIID();
		return initView(inflater);
	}
	private View initView(LayoutInflater inflater) {
		refreshMyOrder =new RefreshMyOrder();
		// Unregistered from the same activity in onDestroy; each matching broadcast calls
		// refresh().
		getActivity().registerReceiver(refreshMyOrder, new IntentFilter("RefreshMyOrder1"));
		View view = inflater.inflate(R.layout.fragment_listview_order, null);
		xlistview = (XListView) view.findViewById(R.id.xlistview);
		img_nothing = (ImageView) view.findViewById(R.id.img_nothing);
		img_nothing.setVisibility(View.GONE);
		xlistview.setXListViewListener(this);
		xlistview.setPullLoadEnable(true);
		xlistview.setPullRefreshEnable(true);
		
		adapter=new MyOrdersAdapter();
		xlistview.setAdapter(adapter);
		xlistview.setOnItemClickListener(this);
		getData();
		return view;
	}
	private void getData() {
		if (refreshTitle!=null) {
			refreshTitle.refreshTitle();
		}
		new GetOrdersList(uiid, state, currentPage + "", pagerSize+"") {

			@Override
			protected void onPreExecute() {
				myOrdersActivity.showDialog("加载中");
			}
			@Override
			protected void onPostExecute(Void result) {
				myOrdersActivity.dissMissDialog();
				if (getResultCode() == 10000) {
					if (currentPage == 1) {
						// Page 1 replaces the list; later pages append to the adapter's list, and
						// beans is pointed back at it.
						beans = getResultList();
						adapter.setData(beans);
					} else {
						adapter.getList().addAll(getResultList());
						beans=adapter.getList();
					}
					adapter.notifyDataSetChanged();
					setXlistview(xlistview, beans);
				} 
				else if (getResultCode() ==10005){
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
					if (currentPage > 1) {
						currentPage--;
					}
					setXlistview(xlistview, beans);
					ToastUtil.show(getActivity(), getResultMessage());
				}
				
			}
		}.run();
		
	}
	
	/**
	 * Stops both pull animations, then disables load-more when the row count isn't a multiple of
	 * pagerSize: 25 rows give 25 % 10 = 5 and disable it, while 20 or 0 rows keep it on.
	 */
	private void setXlistview(XListView xlistview,List<MyOrdersBean> beans) {
		xlistview.stopLoadMore();
		xlistview.stopRefresh();
		if (beans!= null && beans.size() % pagerSize != 0) {
			xlistview.setPullLoadEnable(false);
		}
	}
	

	@Override
	public void onClick(View v) {
		
	}


	@Override
	public void onRefresh() {
		currentPage=1;
		// Re-enabled because a short page or code 10005 may have switched it off.
		xlistview.setPullLoadEnable(true);
		getData();
	}


	@Override
	public void onLoadMore() {
		// Advanced before the request; getData's failure branches undo it.
		currentPage++;
		getData();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(refreshMyOrder);
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(myOrdersActivity, MyOrderDetailActivity.class);
		// The clicked row's SOID is passed to MyOrderDetailActivity under the "soid" key.
		MyOrdersBean myOrdersBean=(MyOrdersBean) arg0.getAdapter().getItem(arg2);
		String soid=myOrdersBean.SOID;
		intent.putExtra("soid", soid);
		startActivity(intent);
	}
	class RefreshMyOrder extends BroadcastReceiver{

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			refresh();
		}
		
	}
	public void refresh(){
    	// Resets paging like onRefresh, but also clears beans and the list's child views before
    	// fetching page 1.
    	currentPage = 1;
    	xlistview.setPullLoadEnable(true);
    	beans.clear();
    	adapter.notifyDataSetChanged();
    	xlistview.removeAllViewsInLayout();
    	getData();
    }
}
