/*
 * Shows a paged, pull-to-refresh list of money records for the cached UIID, fetched through
 * WithdrawListTask with flag true and shown by MySaveMoneyAdapter. initView builds the list and
 * starts the first fetch, onRefresh returns to page 1 and onLoadMore moves to the next page, each
 * calling initData again. The task's result handler replaces the list for page 1, appends for
 * later pages, and turns paging off at the end. CurrentPage is shared between the list callbacks
 * and that handler.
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
import com.brameria.Legaland.mine.adapter.MySaveMoneyAdapter;
import com.brameria.Legaland.mine.bean.MyMoneyBean;
import com.brameria.Legaland.task.WithdrawListTask;
import com.brameria.library.activity.BaseFragment;
import com.brameria.library.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class TiXianFragment extends BaseFragment implements XListView.IXListViewListener {
	private XListView xlistview;
	private MySaveMoneyAdapter myMoneyAdapter;
	private final int PageSize = 10;
	private int CurrentPage = 1;
	private List<MyMoneyBean> beansDetail = new ArrayList<MyMoneyBean>();
	private ImageView img_nothing;
	/**
	 * Passed both to WithdrawListTask and to the adapter's setData.
	 */
	private boolean flag = true;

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
		myMoneyAdapter = new MySaveMoneyAdapter(getActivity());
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
				// On 10000, page 1 replaces the adapter's list and later pages append to it.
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
					myMoneyAdapter.notifyDataSetChanged();
					// Paging stops once the total is not a whole number of pages: 10 + 4 = 14 rows
					// gives 14 % 10 = 4, so load-more is disabled.
					if(myMoneyAdapter.getList().size()%PageSize!=0){
						xlistview.setPullLoadEnable(false);
					}
				}else if(getBaseResult().Code==10005){
					xlistview.setPullLoadEnable(false);
					img_nothing.setVisibility(View.VISIBLE);
					xlistview.setEmptyView(img_nothing);
				}else{
					// Steps back from a failed load-more so retrying requests the same page.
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
		// Re-enables paging that an earlier partial page or a 10005 result may have turned off.
		xlistview.setPullLoadEnable(true);
		beansDetail.clear();
		myMoneyAdapter.notifyDataSetChanged();
		// Set before initData so the result replaces the list rather than appending to it.
		CurrentPage = 1;
		initData();
	}

	@Override
	public void onLoadMore() {
		// Rolled back in onPostExecute if the response code is neither 10000 nor 10005.
		CurrentPage++;
		initData();
	}

}
