package com.brameria.Legaland.answer;

import com.brameria.Legaland.answer.adapter.AnswerMyReplayAdapter;
import com.brameria.Legaland.answer.bean.AnswerItemBean;
import com.brameria.Legaland.task.GetQuestionListTask;
import com.brameria.library.adapter.BaseAdapter;

/**
 * 首页“我的回复”：我回答过的问题及最新追问，分页加载，点开进入问题详情
 */
public class AnswerMyReplyActivity extends RecommendAnswerActivity {

	@Override
	protected String getTitleText() {
		return "我的回复";
	}

	@Override
	protected BaseAdapter<AnswerItemBean> createAdapter() {
		return new AnswerMyReplayAdapter(this);
	}

	@Override
	protected void initData(final int currentPage) {
		// 带上自己的 UIID 查询问题列表，得到我回答过的问题和最新追问（LastReply）
		new GetQuestionListTask(localCache.getUIID(), "", "0", "0", currentPage + "", pagerSize + "") {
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
}
