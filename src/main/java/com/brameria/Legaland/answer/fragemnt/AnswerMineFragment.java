/*
 * Lists the questions requested with the cached user's UIID, paging ten at a time through
 * GetQuestionListTask into an XListView. onCreateView reads the UIID from LocalCache before
 * initView sends the first page request. Pull-to-refresh, load-more and refresh() then re-enter
 * initData using the shared currentPage. The task's result either replaces or extends the
 * adapter's list. setXlistview stops the pull animations and turns off load-more once the total is
 * not a multiple of ten.
 */
package com.brameria.Legaland.answer.fragemnt;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.brameria.Legaland.R;
import com.brameria.Legaland.answer.AnswerItemDetailActivity;
import com.brameria.Legaland.answer.adapter.AnswerItemAdapter;
import com.brameria.Legaland.answer.bean.AnswerItemBean;
import com.brameria.Legaland.data.LocalCache;
import com.brameria.Legaland.task.GetQuestionListTask;
import com.brameria.Legaland.uilts.ToastUtil;
import com.brameria.Legaland.uilts.TurnToActivityUtils;
import com.brameria.library.activity.BaseFragment;
import com.brameria.library.xlistview.XListView;

import java.util.List;

/**
 * 我的问题 fragmnet
 * 
 *
 */
public class AnswerMineFragment extends BaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

	
	
	private XListView xlistview;
	private AnswerItemAdapter adapter;
	private String uiid = "";
	private String fiid = "";
	private String isNoReply = "0";
	private String isHot = "0";
	private int currentPage = 1;
	private final int pagerSize = 10;

	private ProgressDialog dialog;
	private List<AnswerItemBean> beans;
	
	private boolean isRefresh;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Must run before initView, because initView sends the first request with this uiid.
		uiid = LocalCache.getInstance(getActivity()).getUIID();
		return initView(inflater);
	}

	private View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_listview, null);
		xlistview = (XListView) view.findViewById(R.id.xlistview);
		xlistview.setEmptyView(view.findViewById(R.id.img_nothing));
		xlistview.setXListViewListener(this);
		xlistview.setPullLoadEnable(true);
		xlistview.setPullRefreshEnable(true);
		adapter = new AnswerItemAdapter(getActivity());
		xlistview.setAdapter(adapter);
		xlistview.setOnItemClickListener(this);
		initData(uiid, fiid, isNoReply, isHot, currentPage, pagerSize);
		return view;
	}

	private void initData(String uiid, String fiid, String isNoReply, String isHot, int currentPage, int pagerSize) {
		new GetQuestionListTask(uiid, fiid, isNoReply, isHot, String.valueOf(currentPage), String.valueOf(pagerSize)) {

			@Override
			protected void onPreExecute() {
				dialog = new ProgressDialog(getActivity());
				dialog.setMessage("加载中");
				dialog.show();
			}

			@Override
			protected void onPostExecute(Void result) {
				dialog.dismiss();
				if (getResultCode() != 10000 && currentPage > 1 && AnswerMineFragment.this.currentPage == currentPage) {
					// Rolls back onLoadMore's increment when a later page fails, so a failed page
					// 4 resets currentPage to 3. This is skipped if a refresh has since moved the
					// field to another page.
					AnswerMineFragment.this.currentPage = currentPage - 1;
				}
				if (getResultCode() == 10000) {
					if (currentPage == 1) {
						adapter.setList(getQuestionList());
						beans = adapter.getList();
					} else {
						adapter.getList().addAll(getQuestionList());
						beans = adapter.getList();
					}
					adapter.notifyDataSetChanged();
					setXlistview(xlistview, beans);

					if (isRefresh) {
						isRefresh = false;
						xlistview.setSelection(0);
					}

				} else if (getResultCode() == 10005) {
					setXlistview(xlistview, beans);
					showTost(getResultMessage());
				} else {
					ToastUtil.show(getActivity(), getResultMessage());
					setXlistview(xlistview, beans);
				}
			}
		}.run();
	}

	private void setXlistview(XListView xlistview, List<AnswerItemBean> beans) {
		xlistview.stopLoadMore();
		xlistview.stopRefresh();
		// Example: 10 + 7 = 17 items gives 17 % 10 = 7, so load-more is turned off; at exactly 20
		// items it stays on.
		if (beans != null && beans.size() % 10 != 0) {
			xlistview.setPullLoadEnable(false);
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Subtracting one maps list position 1 to the first bean; beans must already hold a loaded
		// page for the click to resolve.
		TurnToActivityUtils.TurnToNormalActivity(getActivity(), AnswerItemDetailActivity.class, beans.get(position - 1).ID);
	}

	@Override
	public void onRefresh() {
		// Unlike refresh(), this re-enables only load-more and leaves isRefresh untouched, so the
		// list is not forced back to the top.
		currentPage = 1;
		xlistview.setPullLoadEnable(true);
		initData(uiid, fiid, isNoReply, isHot, currentPage, pagerSize);
	}

	@Override
	public void onLoadMore() {
		currentPage++;
		initData(uiid, fiid, isNoReply, isHot, currentPage, pagerSize);
	}

	public void setData(String fiid, String isNoReply, String isHot) {
		this.fiid = fiid;
		this.isNoReply = isNoReply;
		this.isHot = isHot;
	}

	/**
	 * 刷新数据
	 */
	public void refresh() {
		// Needs the view to exist, because xlistview is assigned in initView. The list jumps to
		// the top right away and again after a successful load through isRefresh.
		isRefresh = true;
		xlistview.setPullLoadEnable(true);
		currentPage = 1;
		initData(uiid, fiid, isNoReply, isHot, currentPage, pagerSize);
		xlistview.setSelection(0);
	}
}
