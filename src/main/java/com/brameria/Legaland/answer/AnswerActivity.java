/*
 * Shows a paged list of questions fetched by GetQuestionListTask, with a filter popup for field, a
 * no-reply flag and a hot flag. The applied filters and currentPage feed every initData call,
 * while the popup edits pending copies that only the submit button commits. Refresh, submit and an
 * OK return from the detail screen restart at page 1, and load-more advances currentPage.
 * onPostExecute replaces or appends the adapter's list depending on the page. setXlistview then
 * ends the pull gestures and turns load-more off once a short page arrives.
 */
package com.brameria.Legaland.answer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.Legaland.R;
import com.brameria.Legaland.answer.adapter.AnswerItemAdapter;
import com.brameria.Legaland.answer.adapter.FieldChoiceAdapter;
import com.brameria.Legaland.answer.bean.AnswerItemBean;
import com.brameria.Legaland.common.bean.FieldBean;
import com.brameria.Legaland.task.FieldCoiceTask;
import com.brameria.Legaland.task.GetQuestionListTask;
import com.brameria.Legaland.uilts.ToastUtil;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.widget.CommonTopBar;
import com.brameria.library.widget.CustomGridView;
import com.brameria.library.xlistview.XListView;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页问题池
 */
public class AnswerActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener, CommonTopBar.OnClickRightImageListener, FieldChoiceAdapter.OnClickFieldListener {
	/**
	 * Applied filters sent with every request. uiid is never assigned in this class, and fiid
	 * stays empty until a field is submitted.
	 */
	private String uiid = "", fiid = "";
	private String isNoReply = "0";
	private String isHot = "0";
	/**
	 * Popup edits go here and become the applied filters only in the submit handler, so closing
	 * the popup without submitting leaves the list's filters unchanged.
	 */
	private String pendingFiid = "", pendingNoReply = "0", pendingHot = "0";
	private CommonTopBar commonTopBar;
	/**
	 * 1-based page number; it is stepped back when a later page fails.
	 */
	private int currentPage = 1;
	private XListView xlistview;
	private List<AnswerItemBean> beans;
	private AnswerItemAdapter adapter;
	private ImageView img_nothing;
	private boolean isFromHome, isRefresh;// 判断是否是从首页进入的
	private ProgressDialog dialog;

	private FieldChoiceAdapter adapter_field;
	private CustomGridView gridview;
	private ToggleButton switchButton_cold, switchButton_hot;
	private PopupWindow popupWindow;
	private TextView tv_submit;// 提交按钮

	@Override
	public void setContentView() {
		// Entering from the home screen sets the hot flag to "1", so the first load in init is
		// already filtered.
		isFromHome = getIntent().getBooleanExtra("fromHome", false);
		if (isFromHome) {
			isHot = "1";
		}
		setContentView(R.layout.echo_activity);
	}

	/**
	 * Also decides load-more: a row total that is not a multiple of 10 means the last page has
	 * arrived.
	 */
	private final int pagerSize = 10;

	@Override
	public void init() {
		commonTopBar = (CommonTopBar) findViewById(R.id.comm_top_bar);
		commonTopBar.setTitle("问题池");
		commonTopBar.setRightToGone(true, false);
		commonTopBar.setRightImage(R.drawable.icon_shaixuan);
		commonTopBar.setOnClickRightImageListener(this);
		xlistview = (XListView) findViewById(R.id.xlistview);
		img_nothing = (ImageView) findViewById(R.id.img_nothing);
		img_nothing.setBackgroundResource(R.drawable.no_answer1);
		img_nothing.setVisibility(View.GONE);
		xlistview.setXListViewListener(this);
		xlistview.setPullLoadEnable(true);
		xlistview.setPullRefreshEnable(true);
		adapter = new AnswerItemAdapter(this);
		xlistview.setAdapter(adapter);
		xlistview.setOnItemClickListener(this);
		initData(uiid, fiid, isNoReply, isHot, currentPage, pagerSize);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view:
			popupWindow.dismiss();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		Intent intent = new Intent(this, AnswerItemDetailActivity.class);
		// Positions are shifted by one relative to beans, so position 1 opens beans[0]. Request
		// code 1 is the one onActivityResult checks before reloading.
		intent.putExtra("bean", beans.get(position - 1).ID);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result reloads. It restarts at page 1 with both pull gestures enabled again.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				currentPage = 1;
				xlistview.setPullLoadEnable(true);
				xlistview.setPullRefreshEnable(true);
				initData(uiid, fiid, isNoReply, isHot, currentPage, pagerSize);
				break;
			}
		}
	}

	/**
	 * The page and size parameters shadow the fields, so the callbacks use this request's own page
	 * even if the field has moved on.
	 */
	private void initData(String uiid, String fiid, String isNoReply, String isHot, final int currentPage, final int pagerSize) {
		new GetQuestionListTask(uiid, fiid, isNoReply, isHot, currentPage + "", pagerSize + "") {
			protected void onPreExecute() {
				dialog = new ProgressDialog(AnswerActivity.this);
				dialog.setMessage("加载中");
				dialog.show();
			};

			protected void onPostExecute(Void result) {
				dialog.dismiss();
				if (getResultCode() == 10000) {
					// Page 1 replaces the adapter's list and later pages append to it. Either way
					// beans ends up pointing at the adapter's list, which onItemClick indexes.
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
						xlistview.setSelection(0);// 跳到第一条
					}
				} else if (getResultCode() == 10005) {
					if (currentPage == 1) {
						xlistview.removeAllViewsInLayout();
						if (beans == null) {
							beans = new ArrayList<AnswerItemBean>();
						} else {
							beans.clear();
						}
						adapter.setList(beans);
						adapter.notifyDataSetChanged();
					}
					setXlistview(xlistview, beans);
					img_nothing.setVisibility(View.VISIBLE);
					xlistview.setEmptyView(img_nothing);
				} else {
					ToastUtil.show(AnswerActivity.this, getResultMessage());
					// The failed page is undone only while currentPage still equals this request's
					// page. After a failed load of page 3, currentPage drops to 2, so the next
					// load-more asks for 3 again.
					if (currentPage > 1 && AnswerActivity.this.currentPage == currentPage) {
						AnswerActivity.this.currentPage = currentPage - 1;
					}
					setXlistview(xlistview, beans);
				}
			};
		}.run();
	}

	private void setXlistview(XListView xlistview, List<AnswerItemBean> beans) {
		xlistview.stopLoadMore();
		xlistview.stopRefresh();
		// With 25 rows, 25 % 10 = 5, so load-more is disabled. With exactly 20 rows it stays on
		// and the next request decides. A null list leaves it unchanged.
		if (null != beans && beans.size() % pagerSize != 0) {
			xlistview.setPullLoadEnable(false);
		}
	}

	@Override
	public void onRefresh() {
		// A short page may have disabled load-more, so it is turned back on before page 1 is
		// fetched again.
		currentPage = 1;
		xlistview.setPullLoadEnable(true);
		xlistview.setPullRefreshEnable(true);
		initData(uiid, fiid, isNoReply, isHot, currentPage, pagerSize);

	}

	@Override
	public void onLoadMore() {
		// Incremented before the request; initData rolls it back if the request fails.
		currentPage++;
		initData(uiid, fiid, isNoReply, isHot, currentPage, pagerSize);
	}

	@Override
	public void onClickRightImage() {
		showPop();
	}

	/**
	 * 弹出筛选框
	 */
	private void showPop() {
		// Each time the filter opens, the pending field resets to the empty FIID, the same value as the
		// "全部" entry.
		pendingFiid = "";
		// The toggles start from the applied flags, so reopening the popup shows the current
		// filter rather than earlier unsubmitted edits.
		pendingNoReply = isNoReply;
		pendingHot = isHot;
		View contentView = View.inflate(this, R.layout.pop_answer, null);
		// Sized to the full screen and shown below the top bar. The element with id view is wired
		// to onClick, which dismisses the popup.
		popupWindow = new PopupWindow(contentView, getScreenWidth(), getScreenHeight());
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(false);
		popupWindow.setFocusable(false);
		popupWindow.showAsDropDown(commonTopBar, 0, 0);
		gridview = (CustomGridView) contentView.findViewById(R.id.gridview);
		switchButton_cold = (ToggleButton) contentView.findViewById(R.id.switchButton_cold);
		switchButton_hot = (ToggleButton) contentView.findViewById(R.id.switchButton_hot);
		if ("0".equals(isNoReply)) {
			switchButton_cold.setToggleOff();
		} else {
			switchButton_cold.setToggleOn();
		}

		if ("0".equals(isHot)) {
			switchButton_hot.setToggleOff();
		} else {
			switchButton_hot.setToggleOn();
		}

		switchButton_cold.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

			@Override
			public void onToggle(boolean on) {
				// The toggles exclude each other. Turning one on sets the other's pending flag to
				// "0" and switches it off, while turning one off clears only its own flag.
				if (on) {
					pendingNoReply = "1";
					pendingHot = "0";// 勾选冷门按钮，热门按钮就自动关闭
					switchButton_hot.setToggleOff();
				} else {
					pendingNoReply = "0";
				}
			}
		});

		switchButton_hot.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

			@Override
			public void onToggle(boolean on) {
				if (on) {
					pendingHot = "1";
					pendingNoReply = "0";
					switchButton_cold.setToggleOff();
				} else {
					pendingHot = "0";
				}
			}
		});
		tv_submit = (TextView) contentView.findViewById(R.id.tv_submit);
		View view = contentView.findViewById(R.id.view);
		view.setOnClickListener(this);
		tv_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Commits all three pending values, restarts at page 1 and re-enables load-more
				// before reloading.
				fiid = pendingFiid;
				isNoReply = pendingNoReply;
				isHot = pendingHot;
				currentPage = 1;
				xlistview.setPullLoadEnable(true);
				initData(uiid, fiid, isNoReply, isHot, currentPage, pagerSize);
				popupWindow.dismiss();// 关闭弹出框
			}
		});
		// Field tags load after the popup is already shown. Until the result arrives the grid has
		// no adapter, and onClickField uses the adapter_field created in that callback.
		getField("1");
	}

	/**
	 * 获取领域标签
	 * 
	 * @param IsShowOther
	 */
	private void getField(String IsShowOther) {
		new FieldCoiceTask(IsShowOther) {
			protected void onPreExecute() {

			};

			protected void onPostExecute(Void result) {
				if (getResultCode() == 10000) {
					adapter_field = new FieldChoiceAdapter(AnswerActivity.this);
					FieldBean protocol = new FieldBean();
					protocol.FIIcon = "";
					protocol.FIID = "";
					protocol.FIName = "全部";
					// An entry with an empty FIID is put at index 0, so choosing it submits the
					// same empty fiid that is used before any field is chosen.
					getResultList().add(0, protocol);
					adapter_field.setList(getResultList());
					gridview.setAdapter(adapter_field);
					adapter_field.setOnClickFieldListener(AnswerActivity.this);
				} else {
					Toast.makeText(AnswerActivity.this, getResultMessage(), Toast.LENGTH_SHORT).show();
				}
			};
		}.run();
	}

	@Override
	public void onClickField(FieldBean field, int position) {
		// Choosing a field only records the pending field and highlights it. No request is made until submit.
		adapter_field.setPos(position);
		adapter_field.notifyDataSetChanged();
		xlistview.setPullLoadEnable(true);
		xlistview.setPullLoadEnable(true);
		pendingFiid = field.FIID;
	}

}
