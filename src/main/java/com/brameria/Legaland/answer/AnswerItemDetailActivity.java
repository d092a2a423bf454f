package com.brameria.Legaland.answer;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.brameria.Legaland.R;
import com.brameria.Legaland.answer.adapter.AnswerReplyAdapter;
import com.brameria.Legaland.answer.adapter.GridViewAdapterForAnswer;
import com.brameria.Legaland.answer.bean.ImagesBean;
import com.brameria.Legaland.answer.bean.QuestionDetailBean;
import com.brameria.Legaland.answer.bean.ReplysBean;
import com.brameria.Legaland.lvquan.ImagePagerActivity;
import com.brameria.Legaland.task.CreateReplyTask;
import com.brameria.Legaland.task.GetQuestionDetailTask;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.util.NetWorkImageView;
import com.brameria.library.widget.CommonTopBar;
import com.brameria.library.widget.CustomGridView;
import com.brameria.library.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题详情：问题内容、图片和回答/追问记录。
 * 还没回答时发送的是回答（RID 为空），已有回答时发送的是对这条回答的回复（RID 为该回答的 ID）。
 * 传入 bean：问题 ID。发送成功后 setResult(RESULT_OK)，问题池据此刷新。
 */
public class AnswerItemDetailActivity extends BaseActivity implements XListView.IXListViewListener {
	private String qid;
	/** 追问所属的回答 ID，还没有回答时为空 */
	private String rid = "";
	private CommonTopBar commonTopBar;
	private XListView xlistview;
	private EditText edt_content;
	private TextView tv_send;
	// 列表头：问题本身
	private NetWorkImageView niv_header;
	private TextView tv_name, tv_time, tv_province, tv_city, tv_field, tv_content;
	private View view_line;
	private CustomGridView gridview;
	private GridViewAdapterForAnswer adapter_image;
	private AnswerReplyAdapter adapter;
	private List<ReplysBean> replys = new ArrayList<ReplysBean>();

	@Override
	public void setContentView() {
		qid = getIntent().getStringExtra("bean");
		setContentView(R.layout.answer_item_detail);
	}

	@Override
	public void init() {
		commonTopBar = (CommonTopBar) findViewById(R.id.comm_top_bar);
		commonTopBar.setTitle("问题详情");
		commonTopBar.setRightToGone(false, false);
		xlistview = (XListView) findViewById(R.id.xlistview);
		edt_content = (EditText) findViewById(R.id.edt_content);
		tv_send = (TextView) findViewById(R.id.tv_send);
		tv_send.setOnClickListener(this);

		View header = View.inflate(this, R.layout.replay_header_view, null);
		niv_header = (NetWorkImageView) header.findViewById(R.id.niv_header);
		tv_name = (TextView) header.findViewById(R.id.tv_name);
		tv_time = (TextView) header.findViewById(R.id.tv_time);
		tv_province = (TextView) header.findViewById(R.id.tv_province);
		tv_city = (TextView) header.findViewById(R.id.tv_city);
		view_line = header.findViewById(R.id.view_line);
		tv_field = (TextView) header.findViewById(R.id.tv_field);
		tv_content = (TextView) header.findViewById(R.id.tv_content);
		gridview = (CustomGridView) header.findViewById(R.id.gridview);
		adapter_image = new GridViewAdapterForAnswer(this);
		gridview.setAdapter(adapter_image);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ArrayList<String> urls = new ArrayList<String>();
				for (ImagesBean image : adapter_image.getList()) {
					urls.add(image.bigImg);
				}
				Intent intent = new Intent(AnswerItemDetailActivity.this, ImagePagerActivity.class);
				intent.putExtra("image_urls", urls);
				intent.putExtra("image_index", position);
				startActivity(intent);
			}
		});
		// 头部要在 setAdapter 之前加
		xlistview.addHeaderView(header);
		adapter = new AnswerReplyAdapter(this, replys);
		xlistview.setAdapter(adapter);
		xlistview.setPullLoadEnable(false);
		xlistview.setPullRefreshEnable(true);
		xlistview.setXListViewListener(this);
		getDetail();
	}

	/**
	 * 查询问题详情
	 */
	private void getDetail() {
		new GetQuestionDetailTask(qid, localCache.getUIID()) {
			@Override
			protected void onPreExecute() {
				showDialog("加载中");
			}

			@Override
			protected void onPostExecute(Void result) {
				dissMissDialog();
				xlistview.stopRefresh();
				if (getResultCode() == 10000 && getQuestionDetailBean() != null) {
					showDetail(getQuestionDetailBean());
				} else {
					showTost(getResultMessage());
				}
			}
		}.run();
	}

	private void showDetail(QuestionDetailBean bean) {
		niv_header.loadBitmap(bean.UHeadImgUrl, R.drawable.default_img, true);
		tv_name.setText(bean.UIName);
		tv_time.setText(bean.CreatTime);
		tv_content.setText(bean.Content);
		if (TextUtils.isEmpty(bean.FIName)) {
			tv_field.setVisibility(View.GONE);
		} else {
			tv_field.setVisibility(View.VISIBLE);
			tv_field.setText(bean.FIName);
		}
		tv_province.setText(bean.Province);
		tv_city.setText(bean.City);
		tv_province.setVisibility(TextUtils.isEmpty(bean.Province) ? View.GONE : View.VISIBLE);
		tv_city.setVisibility(TextUtils.isEmpty(bean.City) ? View.GONE : View.VISIBLE);
		view_line.setVisibility(TextUtils.isEmpty(bean.Province) && TextUtils.isEmpty(bean.City) ? View.GONE
				: View.VISIBLE);

		adapter_image.setList(bean.images);
		adapter_image.notifyDataSetChanged();
		gridview.setVisibility(bean.images.isEmpty() ? View.GONE : View.VISIBLE);

		// 适配器和这里共用 replys，只改内容不换列表
		replys.clear();
		replys.addAll(bean.replysBeans);
		adapter.notifyDataSetChanged();
		if (replys.isEmpty()) {
			rid = "";
			edt_content.setHint("写下你的回答");
		} else {
			rid = replys.get(0).ID;
			edt_content.setHint("回复追问");
		}
	}

	/**
	 * 发送回答或回复
	 */
	private void sendReply() {
		final String content = edt_content.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			showTost("请输入内容");
			return;
		}
		new CreateReplyTask(localCache.getUIID(), qid, content, rid) {
			@Override
			protected void onPreExecute() {
				showDialog("发送中");
			}

			@Override
			protected void onPostExecute(Void result) {
				dissMissDialog();
				if (getResultCode() == 10000) {
					showTost("发送成功");
					edt_content.setText("");
					hideKeyboard();
					setResult(RESULT_OK);
					getDetail();
				} else {
					showTost(getResultMessage());
				}
			}
		}.run();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_send:
			sendReply();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		getDetail();
	}

	@Override
	public void onLoadMore() {
	}
}
