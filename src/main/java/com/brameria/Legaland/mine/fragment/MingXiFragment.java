/*
 * Shows a paged, pull-to-refresh list of money records for the cached UIID, fetched through
 * WithdrawListTask with flag false and shown by MyMoneyAdapter. initView builds the list and
 * starts the first fetch, onRefresh resets to page 1, and onLoadMore moves to the next page before
 * fetching again. Each task result either replaces the adapter's list (page 1) or appends to it,
 * then decides whether further paging stays enabled. CurrentPage is the state shared between the
 * list callbacks and the task's result handler.
 */
package com.brameria.Legaland.mine.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brameria.Legaland.R;
import com.brameria.Legaland.data.LocalCache;
import com.brameria.Legaland.mine.adapter.MyMoneyAdapter;
import com.brameria.Legaland.mine.bean.MyMoneyBean;
import com.brameria.Legaland.task.WithdrawListTask;
import com.brameria.library.activity.BaseFragment;
import com.brameria.library.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 明细的fragment
 * 
 */
public class MingXiFragment extends BaseFragment implements XListView.IXListViewListener {
	private XListView xlistview;
	private MyMoneyAdapter myMoneyAdapter;
	/**
	 * Sent to the server as the page size and used to detect the last page.
	 */
	private final int PageSize = 10;
	private int CurrentPage = 1;
	/**
	 * Reassigned to whatever the adapter's getList returns after each successful load, so
	 * onRefresh clears that list.
	 */
	private List<MyMoneyBean> beansDetail = new ArrayList<MyMoneyBean>();
	private ImageView img_nothing;
	/**
	 * Passed both to WithdrawListTask and to the adapter's setData.
	 */
	private boolean flag = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return initView(inflater);
	}

	private View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_listview, null);
		xlistview = (XListView) view.findViewById(R.id.xlistview);
		img_nothing = (ImageView) view.findViewById(R.id.img_nothing);
		img_nothing.setVisibility(View.GONE);
		xlistview.setPullLoadEnable(true);
		xlistview.setPullRefreshEnable(true);
		xlistview.setXListViewListener(this);
		myMoneyAdapter = new MyMoneyAdapter(getActivity());
		xlistview.setAdapter(myMoneyAdapter);
		initData();
		return view;
	}

	private void initData() {
		String uiid = LocalCache.getInstance(getActivity()).getUIID();
		new WithdrawListTask(uiid, CurrentPage + "", PageSize + "", flag){
			private ProgressDialog dialog;
			@Override
			protected void onPreExecute() {
				dialog = new ProgressDialog(getActivity());
				dialog.setMessage("获取中");
				dialog.show();
			}
			@Override
			protected void onPostExecute(Void result) {
				dialog.dismiss();
				xlistview.stopLoadMore();
				xlistview.stopRefresh();
				// Code 10000 means records came back; page 1 replaces the list so a refresh drops
				// old rows, and later pages append to it.
				if(getBaseResult().Code==10000){
					if (CurrentPage == 1) {
						myMoneyAdapter.setData(flag);
						myMoneyAdapter.setList(getBeans());
						beansDetail = myMoneyAdapter.getList();
					} else {
						myMoneyAdapter.setData(flag);
						myMoneyAdapter.getList().addAll(getBeans());
						beansDetail = myMoneyAdapter.getList();
					}
					// The empty image is shown whenever a successful page brings no beans, even if
					// it is a later page.
					if(getBeans().size()==0){
						img_nothing.setVisibility(View.VISIBLE);
						xlistview.setEmptyView(img_nothing);
					}
					myMoneyAdapter.notifyDataSetChanged();
					// A partial page marks the end: 25 rows after three pages gives 25 % 10 = 5,
					// so load-more is turned off, while a total of exactly 20 leaves it on.
					if(myMoneyAdapter.getList().size()%PageSize!=0){
						xlistview.setPullLoadEnable(false);
					}
				}else if(getBaseResult().Code==10005){
					xlistview.setPullLoadEnable(false);
				}else{
					// Undoes the increment from onLoadMore so the same page is asked for next
					// time; page 1 is never decremented.
					if (CurrentPage > 1) {
						CurrentPage--;
					}
					showTost(getBaseResult().Message);
				}
			}
		}.run();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onRefresh() {
		beansDetail.clear();
		myMoneyAdapter.notifyDataSetChanged();
		xlistview.setPullLoadEnable(true);
		// Reset before initData so both the request and the result handler treat this load as page
		// 1.
		CurrentPage = 1;
		initData();
	}

	@Override
	public void onLoadMore() {
		// Advanced before the fetch and rolled back in onPostExecute if the request fails.
		CurrentPage++;
		initData();
	}

}
