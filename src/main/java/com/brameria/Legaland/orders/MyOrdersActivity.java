/*
 * Shows a lawyer's orders in four tabs (not accepted, accepted, finished, assessed), each backed
 * by its own fragment, with each tab's order count fetched from the server into its label. init
 * builds all four fragments, shows the not-accepted one and loads the counts. Tab taps swap the
 * visible fragment through TurnToActivityUtils.changFragment and refresh it, and the fragments
 * call back through onRefreshTitle or refreshTitle to reload the counts. The settings icon first
 * asks the server whether order taking is enabled and opens OrdersSettingActivity only when it is.
 * A guide overlay appears on resume until the user taps it once.
 */
package com.brameria.Legaland.orders;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brameria.Legaland.R;
import com.brameria.Legaland.orders.fragment.OrderAcceptedFragment;
import com.brameria.Legaland.orders.fragment.OrderAssessedFragment;
import com.brameria.Legaland.orders.fragment.OrderFinishedFragment;
import com.brameria.Legaland.orders.fragment.OrderNotAcceptedFragment;
import com.brameria.Legaland.orders.interfac.RefreshTitle;
import com.brameria.Legaland.task.GetSOrderCountTask;
import com.brameria.Legaland.task.HasActiviteTask;
import com.brameria.Legaland.uilts.ToastUtil;
import com.brameria.Legaland.uilts.TurnToActivityUtils;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.widget.CommonTopBar;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 我的订单
 */
public class MyOrdersActivity extends BaseActivity implements CommonTopBar.OnClickRightImageListener,OrderNotAcceptedFragment.OnRefreshTitleListener,RefreshTitle {

	private CommonTopBar commonTopBar;
	private TextView no_orders,yi_orders,yi_done,yi_pingjia;
	private View view_no_orders,view_yi_orders,view_yi_done,view_yi_pingjia;
	
	private OrderNotAcceptedFragment orderNotAcceptedFragment;//未受理
	private OrderAcceptedFragment orderAcceptedFragment;//已受理
	private OrderFinishedFragment orderFinishedFragment;//已完成
	private OrderAssessedFragment orderAssessedFragment;//已评价
	/**
	 * The fragment now shown in R.id.fl_content; each tab switch replaces it with the value
	 * changFragment returns.
	 */
	private Fragment currentFragment;
	/**
	 * UIID used by the activation check; read again from localCache each time the check runs.
	 */
	private String uiid;
	private AlertDialog dialog;
	/**
	 * Set on the first tap of the settings icon so that only one HasActiviteTask runs at a time.
	 * It is cleared on resume, on restart, when the wait dialog is dismissed and when the check fails.
	 */
	private boolean isClick=false;

	private PopupWindow popupWindow;

	private Dialog loadingDialog;

	/**
	 * Message 0 opens the guide overlay; onResume sends it through a post on the top bar.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					showPopGuide();
					break;
			}
		}
	};

	@Override
	public void setContentView() {
		setContentView(R.layout.my_orders_activity);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyOrdersActivity");
		MobclickAgent.onResume(this);
		checkNetWorkOk();
		// The guide keeps appearing until a tap on it saves the flag. Posting defers the show
		// until the top bar's queued UI work has run, since the popup is anchored to that view.
		if(!localCache.getIsMyOrdersClicked()){
			commonTopBar.post(new Runnable() {
				@Override
				public void run() {
					handler.sendEmptyMessage(0);
				}
			});
		}
		isClick=false;

	}

	@Override
	public void init() {
		commonTopBar = (CommonTopBar) findViewById(R.id.comm_top_bar);
		commonTopBar.setTitle(getString(R.string.orders));
		commonTopBar.setLeftImage(R.drawable.back);
		commonTopBar.setRightToGone(true,false);
		commonTopBar.setRightImage(R.drawable.setting);
		commonTopBar.setOnClickRightImageListener(this);
		no_orders = (TextView) findViewById(R.id.no_orders);
		yi_orders = (TextView) findViewById(R.id.yi_orders);
		yi_done = (TextView) findViewById(R.id.yi_done);
		yi_pingjia = (TextView) findViewById(R.id.yi_pingjia);
		view_no_orders = findViewById(R.id.view_no_orders);
		view_yi_orders = findViewById(R.id.view_yi_orders);
		view_yi_done = findViewById(R.id.view_yi_done);
		view_yi_pingjia = findViewById(R.id.view_yi_pingjia);
		
		no_orders.setOnClickListener(this);
		yi_orders.setOnClickListener(this);
		yi_done.setOnClickListener(this);
		yi_pingjia.setOnClickListener(this);
		view_no_orders.setOnClickListener(this);
		view_yi_orders.setOnClickListener(this);
		view_yi_done.setOnClickListener(this);
		view_yi_pingjia.setOnClickListener(this);
		// The not-accepted tab starts selected and highlighted, to match the fragment added below.
		no_orders.setSelected(true);
		view_no_orders.setSelected(true);
		showTextRed(no_orders,view_no_orders);
		
		orderFinishedFragment = new OrderFinishedFragment();
		orderNotAcceptedFragment = new OrderNotAcceptedFragment();
		orderAcceptedFragment = new OrderAcceptedFragment();
		orderAssessedFragment = new OrderAssessedFragment();
		// Only the not-accepted fragment reports through OnRefreshTitleListener, passing its own
		// uiid. The other three use RefreshTitle, which reloads counts for the cached UIID.
		orderNotAcceptedFragment.setOnRefreshTitleListener(this);
		currentFragment = orderNotAcceptedFragment;
		orderFinishedFragment.setRefreshTitle(this);
		orderAcceptedFragment.setRefreshTitle(this);
		orderAssessedFragment.setRefreshTitle(this);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.fl_content, currentFragment);
		ft.commit();
		getDataFromServer(localCache.getUIID());

	}

	private void showPopGuide() {
		// Returns early while the overlay is up, so repeated resumes do not stack popups.
		if (popupWindow != null && popupWindow.isShowing()) {
			return;
		}
		View contentView= View.inflate(this, R.layout.pop_guide_homepage, null);
		ImageView iv_guide= (ImageView) contentView.findViewById(R.id.iv_guide);
		iv_guide.setImageResource(R.drawable.guide_order);
		// Full-screen and not focusable; only a tap on the content view closes it and records that
		// the guide was seen.
		popupWindow=new PopupWindow(contentView,getScreenWidth(),getScreenHeight());
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(false);
		popupWindow.setFocusable(false);
		popupWindow.showAtLocation(commonTopBar, Gravity.CENTER, 0, 0);
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				localCache.saveIsMyOrdersClicked(true);
				popupWindow.dismiss();
			}
		});
	}

	private void getDataFromServer(String uiid) {
		new GetSOrderCountTask(uiid) {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(Void result) {
				// On success each label becomes its name plus the count in parentheses: a count of
				// 3 for accepted gives "已受理(3)". On failure the labels keep their text and a toast
				// shows the message.
				if(getBaseResult().Code == 10000){
					no_orders.setText("未受理("+getOrderCount1()+")");
					yi_orders.setText("已受理("+getOrderCount2()+")");
					yi_done.setText("已完成("+getOrderCount3()+")");
					yi_pingjia.setText("已评价("+getOrderCount4()+")");
				}else{
					ToastUtil.show(MyOrdersActivity.this, getBaseResult().Message);
				}
			}
		}.run();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		isClick=false;
	}

	private void checkNetWorkOk() {
		boolean isNetworkInfoOk = getIsNetworkInfoOk(this);
		// A loading dialog is shown on resume while the network is down, unless one is already showing.
		if (!isNetworkInfoOk) {
			if (loadingDialog == null || !loadingDialog.isShowing()) {
				loadingDialog = createLoadingDialog(this);
				loadingDialog.show();
			}
		}

	}

	/**
	 * Runs on each new settings tap. A failing reply shows the server message and re-arms the icon
	 * so the user can retry.
	 */
	private void checkHasActivite() {
		uiid = localCache.getUIID();
		new HasActiviteTask(uiid) {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(Void result) {
				if (getBaseResult().Code == 10000) {
					// Result "1" means order taking is active and opens the settings screen; "0"
					// and any other value show the wait dialog instead.
					if ("0".equals(getBaseResult().Result)) {
						dialogShow();
					} else if ("1".equals(getBaseResult().Result)) {
						startActivity(new Intent(MyOrdersActivity.this, OrdersSettingActivity.class));
					} else {
						dialogShow();
					}
				} else {
					showTost(getBaseResult().Message);
					isClick = false;
				}
			}
		}.run();
	}

	/**
	 * A new dialog is built on each call and kept in the dialog field; its only button closes it.
	 */
	private void dialogShow() {
		dialog = new AlertDialog.Builder(this).setMessage("客服妹子小律正在抓紧帮您开通接单功能，请稍后再试～")
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						isClick=false;
					}
				}).create();
		dialog.show();
	}

	@Override
	public void onClick(View view) {
		// Each tab case does the same four steps. It marks its text selected, colors it and its
		// underline red while graying the others, swaps in its fragment, and refreshes that
		// fragment if it is already added.
		switch (view.getId()) {
		case R.id.no_orders:
			showSelected(no_orders, yi_orders, yi_done,yi_pingjia);
			showTextRed(no_orders, view_no_orders);
			showTextGray(yi_orders, view_yi_orders);
			showTextGray(yi_done, view_yi_done);
			showTextGray(yi_pingjia, view_yi_pingjia);
			currentFragment = TurnToActivityUtils.changFragment(currentFragment, orderNotAcceptedFragment,
					getSupportFragmentManager().beginTransaction());
			if(orderNotAcceptedFragment.isAdded()){
				orderNotAcceptedFragment.refresh();
			}
			break;
		case R.id.yi_orders:
			showSelected(yi_orders, yi_done, no_orders,yi_pingjia);
			showTextGray(no_orders, view_no_orders);
			showTextRed(yi_orders, view_yi_orders);
			showTextGray(yi_done, view_yi_done);
			showTextGray(yi_pingjia, view_yi_pingjia);
			currentFragment = TurnToActivityUtils.changFragment(currentFragment, orderAcceptedFragment,
					getSupportFragmentManager().beginTransaction());
			if(orderAcceptedFragment.isAdded()){
				orderAcceptedFragment.refresh();
			}
			break;
		case R.id.yi_done:
			showSelected(yi_done, no_orders, yi_orders,yi_pingjia);
			showTextGray(no_orders, view_no_orders);
			showTextGray(yi_orders, view_yi_orders);
			showTextRed(yi_done, view_yi_done);
			showTextGray(yi_pingjia, view_yi_pingjia);
			currentFragment = TurnToActivityUtils.changFragment(currentFragment, orderFinishedFragment,
					getSupportFragmentManager().beginTransaction());
			if(orderFinishedFragment.isAdded()){
				orderFinishedFragment.refresh();
			}
			break;
		case R.id.yi_pingjia:
			showSelected(yi_pingjia, no_orders, yi_orders,yi_done);
			showTextGray(no_orders, view_no_orders);
			showTextGray(yi_orders, view_yi_orders);
			showTextGray(yi_done, view_yi_done);
			showTextRed(yi_pingjia, view_yi_pingjia);
			currentFragment = TurnToActivityUtils.changFragment(currentFragment, orderAssessedFragment,
					getSupportFragmentManager().beginTransaction());
			if(orderAssessedFragment.isAdded()){
				orderAssessedFragment.refresh();
			}
			break;
		}
	}

	@Override
	public void onClickRightImage() {
		// A check starts only when none is pending, but the analytics events below fire on every
		// tap.
		if(!isClick){
			checkHasActivite();
			isClick = true;
		}
		MobclickAgent.onEvent(this, "40001");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("MyOrdersActivity", "40001");
		MobclickAgent.onEvent(MyOrdersActivity.this, "40001", map);
	}

	/**
	 * Gray text on a white underline marks an unselected tab; showTextRed uses red text and a red
	 * underline.
	 */
	private void showTextGray(TextView tv, View view) {
		tv.setTextColor(Color.GRAY);
		view.setBackgroundColor(getResources().getColor(R.color.white));
	}

	private void showTextRed(TextView tv, View view) {
		tv.setTextColor(Color.parseColor("#F24444"));
		view.setBackgroundColor(getResources().getColor(R.color.red_F24444));
	}

	/**
	 * Only the first view ends up selected; the order of the other three does not matter.
	 */
	private void showSelected(TextView tv1, TextView tv2, TextView tv3,TextView tv4) {
		tv1.setSelected(true);
		tv2.setSelected(false);
		tv3.setSelected(false);
		tv4.setSelected(false);
	}

	@Override
	public void onRefreshTitle(String uiid) {
		getDataFromServer(uiid);
	}

	//刷新各标签的订单数量
	@Override
	public void refreshTitle() {
		getDataFromServer(localCache.getUIID());
	}



}
