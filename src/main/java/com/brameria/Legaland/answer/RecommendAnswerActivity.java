package com.brameria.Legaland.answer;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.brameria.Legaland.R;
import com.brameria.Legaland.answer.adapter.AnswerItemAdapter;
import com.brameria.Legaland.answer.bean.AnswerItemBean;
import com.brameria.Legaland.task.GetQRecommendTask;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.adapter.BaseAdapter;
import com.brameria.library.widget.CommonTopBar;
import com.brameria.library.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页“捡漏”：推荐给我的问题，分页加载，点开进入问题详情（“我的回复”同样分页，见 AnswerMyReplyActivity）
 */
public class RecommendAnswerActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
	private CommonTopBar commonTopBar;
	private XListView xlistview;
	private ImageView img_nothing;
	private BaseAdapter<AnswerItemBean> adapter;
	private int currentPage = 1;
	protected final int pagerSize = 10;

	@Override
	public void setContentView() {
		setContentView(R.layout.answer_my_replay_activity);
	}

	@Override
	public void init() {
		commonTopBar = (CommonTopBar) findViewById(R.id.comm_top_bar);
		commonTopBar.setTitle(getTitleText());
		commonTopBar.setRightToGone(false, false);
		xlistview = (XListView) findViewById(R.id.xlistview);
		img_nothing = (ImageView) findViewById(R.id.img_nothing);
		img_nothing.setBackgroundResource(R.drawable.no_answer1);
		img_nothing.setVisibility(View.GONE);
		xlistview.setXListViewListener(this);
		xlistview.setPullLoadEnable(true);
		xlistview.setPullRefreshEnable(true);
		adapter = createAdapter();
		xlistview.setAdapter(adapter);
		xlistview.setOnItemClickListener(this);
		initData(currentPage);
	}

	protected String getTitleText() {
		return "问题捡漏";
	}

	protected BaseAdapter<AnswerItemBean> createAdapter() {
		return new AnswerItemAdapter(this);
	}

	protected void initData(final int currentPage) {
		new GetQRecommendTask(localCache.getUIID(), currentPage + "", pagerSize + "") {
			@Override
			protected void onPreExecute() {
				showDialog("加载中");
			}

			@Override
			protected void onPostExecute(Void result) {
				showPage(currentPage, getResultCode(), getResultMessage(), getQuestionList());
			}
		}.run();
	}

	/**
	 * 第 1 页替换列表，之后的页追加
	 */
	protected void showPage(int currentPage, int resultCode, String resultMessage, List<AnswerItemBean> questionList) {
		dissMissDialog();
		if (resultCode == 10000) {
			if (currentPage == 1) {
				adapter.setList(questionList);
			} else {
				adapter.getList().addAll(questionList);
			}
			adapter.notifyDataSetChanged();
		} else if (resultCode == 10005) {
			if (currentPage == 1) {
				adapter.setList(new ArrayList<AnswerItemBean>());
				adapter.notifyDataSetChanged();
				img_nothing.setVisibility(View.VISIBLE);
				xlistview.setEmptyView(img_nothing);
			}
			xlistview.setPullLoadEnable(false);
		} else {
			showTost(resultMessage);
			if (currentPage > 1 && this.currentPage == currentPage) {
				this.currentPage--;
			}
		}
		setXlistview();
	}

	private void setXlistview() {
		xlistview.stopLoadMore();
		xlistview.stopRefresh();
		// 不满一页说明没有更多了
		List<AnswerItemBean> list = adapter.getList();
		if (list != null && list.size() % pagerSize != 0) {
			xlistview.setPullLoadEnable(false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 列表头、尾不是问题
		AnswerItemBean bean = (AnswerItemBean) parent.getItemAtPosition(position);
		if (bean == null) {
			return;
		}
		Intent intent = new Intent(this, AnswerItemDetailActivity.class);
		intent.putExtra("bean", bean.ID);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 回答过问题后从第 1 页重新加载
		if (requestCode == 1 && resultCode == RESULT_OK) {
			onRefresh();
		}
	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		xlistview.setPullLoadEnable(true);
		initData(currentPage);
	}

	@Override
	public void onLoadMore() {
		currentPage++;
		initData(currentPage);
	}

	@Override
	public void onClick(View v) {
	}
}
