/*
 * Shows a question list in a pull-to-refresh XListView, requested through GetQuestionListTask ten
 * items per page, with uiid and fiid starting empty. initView builds the list and sends the first
 * page request. onRefresh and refresh restart at page 1, and onLoadMore advances currentPage;
 * every path goes through initData. The result handler either replaces the adapter's list for page
 * 1 or appends to it, then setXlistview ends the pull animations. The fields currentPage, beans
 * and isRefresh are shared between these callbacks and the task.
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
import com.brameria.Legaland.task.GetQuestionListTask;
import com.brameria.Legaland.uilts.ToastUtil;
import com.brameria.Legaland.uilts.TurnToActivityUtils;
import com.brameria.library.activity.BaseFragment;
import com.brameria.library.xlistview.XListView;

import java.util.List;

/**
 * 问答全部的 fragment
 *
 */
public class AnswerAllFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
	
	private XListView xlistview;
	private AnswerItemAdapter adapter;
	private String uiid = "";
	private String fiid = "";
	private String isNoReply = "0";
	private String isHot = "0";
	/**
	 * 1-based index of the page last requested; onLoadMore raises it before the request and a
	 * failed request rolls it back.
	 */
	private int currentPage = 1;
	private final int pagerSize = 10;

	private ProgressDialog dialog;
	private List<AnswerItemBean> beans;
	private boolean isRefresh;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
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

	private void initData(String uiid, String fiid, String isNoReply,
			String isHot, int currentPage, int pagerSize) {
		new GetQuestionListTask(uiid, fiid, isNoReply, isHot, String.valueOf(currentPage),
				String.valueOf(pagerSize)) {

			@Override
			protected void onPreExecute() {
				dialog = new ProgressDialog(getActivity());
				dialog.setMessage("加载中");
				dialog.show();
			}

			@Override
			protected void onPostExecute(Void result) {
				dialog.dismiss();
				// Undo onLoadMore's increment when a later page fails: a failed page 3 puts
				// currentPage back to 2, so the next pull asks for page 3 again. The equality
				// check skips this if a refresh has already reset the field to 1.
				if (getResultCode() != 10000 && currentPage > 1
						&& AnswerAllFragment.this.currentPage == currentPage) {
					AnswerAllFragment.this.currentPage--;
				}
				if (getResultCode() == 10000) {
					// Page 1 replaces the list and later pages append to it; beans is re-read from
					// the adapter so onItemClick indexes what is displayed.
					if (currentPage == 1) {
						adapter.setList(getQuestionList());
						beans = adapter.getList();
					} else {
						adapter.getList().addAll(getQuestionList());
						beans = adapter.getList();
					}
					adapter.notifyDataSetChanged();
					setXlistview(xlistview, beans);

					// isRefresh is set only by refresh() and cleared only after a successful load,
					// once the list has scrolled to the top.
					if (isRefresh) {
						isRefresh = false;
						xlistview.setSelection(0);
					}
				}else if(getResultCode() == 10005){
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
		// A total not divisible by 10 (the page size) counts as the last page. 23 items leaves 3
		// over and disables load-more, while 20 keeps it on; null beans changes nothing.
		if (beans != null && beans.size() % 10 != 0) {
			xlistview.setPullLoadEnable(false);
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position is reduced by one before indexing beans, so list position 1 opens beans.get(0);
		// that question's ID is passed to the detail screen.
		TurnToActivityUtils.TurnToNormalActivity(getActivity(), AnswerItemDetailActivity.class, beans.get(position - 1).ID);
	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		xlistview.setPullLoadEnable(true);
		xlistview.setPullRefreshEnable(true);
		initData(uiid, fiid, isNoReply, isHot, currentPage, pagerSize);
	}

	@Override
	public void onLoadMore() {
		currentPage++;
		initData(uiid, fiid, isNoReply, isHot, currentPage, pagerSize);
	}

	/**
	 * Only stores the filters; they go out with the next request, and refresh() reloads from page
	 * 1 using them.
	 */
	public void setData(String fiid, String isNoReply, String isHot) {
		this.fiid = fiid;
		this.isNoReply = isNoReply;
		this.isHot = isHot;
	}

	/**
	 * 刷新
	 */
	public void refresh() {
		isRefresh = true;
		xlistview.setPullLoadEnable(true);
		xlistview.setPullRefreshEnable(true);
		currentPage = 1;
		initData(uiid, fiid, isNoReply, isHot, currentPage, pagerSize);
	}

}
