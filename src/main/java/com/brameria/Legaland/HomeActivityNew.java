/*
 * Runs a lawyer's home screen. init reads the cached UIID, sends the push registration id, caches
 * the user profile, sizes the banner and tool panels from the screen width, and loads the
 * order-taking state, the ad carousel and the order and answer counts. The toggle and the
 * order-settings entry both go through checkHasActivite. It asks the server whether service may be
 * used, then either opens or closes all services or opens the settings screen. A "0" answer forces
 * the toggle off and may lead to the one-time guide popup. onRestart sets isRefreshOrder, so
 * returning to the screen refreshes the counts and service state without rebuilding the carousel.
 * Scanner results come back through onActivityResult and diResult.
 */
package com.brameria.Legaland;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.easemob.chatuidemo.activity.FriendInfoActivity;
import com.easemob.chatuidemo.activity.GroupInfoActivity;
import com.brameria.Legaland.answer.AnswerActivity;
import com.brameria.Legaland.answer.AnswerMyReplyActivity;
import com.brameria.Legaland.answer.RecommendAnswerActivity;
import com.brameria.Legaland.common.CaptureActivity;
import com.brameria.Legaland.common.bean.AdsBean;
import com.brameria.Legaland.homeslidingmenu.SlidingMenu;
import com.brameria.Legaland.mine.WebActivity;
import com.brameria.Legaland.mine.adapter.MyViewPagerAdapter;
import com.brameria.Legaland.orders.MyOrdersActivity;
import com.brameria.Legaland.orders.OrdersSettingActivity;
import com.brameria.Legaland.orders.bean.LawyerServerBean;
import com.brameria.Legaland.task.GetAds;
import com.brameria.Legaland.task.GetLawyerServerTask;
import com.brameria.Legaland.task.GetUserInfoTask;
import com.brameria.Legaland.task.HasActiviteTask;
import com.brameria.Legaland.task.OpenAllServiceTask;
import com.brameria.Legaland.task.UpdateUserInfoTask;
import com.brameria.Legaland.uilts.ToastUtil;
import com.brameria.Legaland.uilts.TurnToActivityUtils;
import com.brameria.Legaland.uilts.UmengShareUtil;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.widget.MyViewPager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.zcw.togglebutton.ToggleButton;

import java.util.HashMap;
import java.util.List;

public class HomeActivityNew extends BaseActivity implements
		ToggleButton.OnToggleChanged, MyViewPagerAdapter.OnClickAdsImgListener,
		SlidingMenu.OnClickPullDownListener {

	/**
	 * Request code for the QR scanner; onActivityResult passes a result to diResult only when it
	 * carries this code.
	 */
	private final int RequestCode = 1;
	private Intent intent;
	/**
	 * Read from the cache in init and again in onToggle; GetAds and GetUserInfoTask read this
	 * field rather than the cache.
	 */
	private String uiid;
	private LinearLayout ll_home_answer;
	private ToggleButton toggleButton;
	private TextView tv_status;
	/**
	 * Last service state from the server; OrderSwitch "0" means order-taking is on.
	 */
	private LawyerServerBean serverBean;
	private TextView tv_order_count;
	private TextView tv_tuijian;
	private TextView tv_huifu;
	private PopupWindow popupWindow;
	private LinearLayout ll_home_tools;
	/**
	 * Holds one indicator image per ad; its weight sum is set to the ad count, so each weight-1
	 * child gets an equal share of the width.
	 */
	LinearLayout ll_point;
	private AlertDialog dialog;
	/**
	 * The indicator currently drawn as selected; onPageSelected swaps it.
	 */
	ImageView currentImg;
	private MyViewPager myViewPager;
	private LinearLayout ll_tools_pagerTwo;
	private ImageView iv_home_tools_bg;

	/**
	 * 友盟
	 */
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	private String groupID;
	private ImageView iv_pulldown;
	private SlidingMenu slidingMenu;
	/**
	 * Rebuilt on each web-tool click to carry the page title and address to WebActivity.
	 */
	private Bundle bundle;
	/**
	 * False during init, so the first getAds builds the carousel; onRestart sets it true and
	 * nothing resets it, so later fetches only update counts.
	 */
	private boolean isRefreshOrder;

	@Override
	public void setContentView() {
		setContentView(R.layout.home_modify_new);
	}

	@Override
	public void init() {
		// Must be set before getUserInfo, which reads the uiid field.
		uiid = localCache.getUIID();
		if (getIsNetworkInfoOk(this)) {
			// Sends the JPush registration id so the server can push to this device.
			updateUserInfo();
			getUserInfo();
		} else {
			ToastUtil.show(this, "网络错误");
		}
		ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setOnClickListener(this);
		ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
		iv_right.setOnClickListener(this);
		iv_pulldown = (ImageView) findViewById(R.id.iv_pulldown);
		iv_pulldown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				slidingMenu.openMenu();
				iv_pulldown.setVisibility(View.GONE);
			}
		});
		ll_home_tools = (LinearLayout) findViewById(R.id.ll_home_tools);
		// Heights come from integer arithmetic on the screen width, e.g. width 1080 gives
		// 1080*5/18 = 300.
		setLayoutParams(ll_home_tools, getScreenWidth(), getScreenWidth() * 5
				/ 18);
		ll_tools_pagerTwo = (LinearLayout) findViewById(R.id.ll_tools_pagerTwo);
		setLayoutParams(ll_tools_pagerTwo, getScreenWidth(),
				getScreenWidth() * 2 / 3);
		iv_home_tools_bg = (ImageView) findViewById(R.id.iv_home_tools_bg);
		// For width 1080: 2160/7 = 308.57, truncated to 308.
		setLayoutParams(iv_home_tools_bg, getScreenWidth(), getScreenWidth()
				* 2 / 7);
		slidingMenu = (SlidingMenu) findViewById(R.id.expanded_menu);
		slidingMenu.setOnClickPullDownListener(this);
		myViewPager = (MyViewPager) findViewById(R.id.myViewPager);
		ll_point = (LinearLayout) findViewById(R.id.ll_point);
		// The banner is a third of the width, 360 for a 1080 screen.
		setLayoutParams(myViewPager, getScreenWidth(), getScreenWidth() / 3);
		LinearLayout ll_answer = (LinearLayout) findViewById(R.id.ll_answer);
		// For width 1080: 4320/11 = 392.7, truncated to 392; the order panel below uses the same
		// size.
		setLayoutParams(ll_answer, getScreenWidth(), getScreenWidth() * 4 / 11);
		ImageView iv_answer = (ImageView) findViewById(R.id.iv_answer);
		// Square icon; for width 1080, 10800/43 = 251.
		setLayoutParams(iv_answer, getScreenWidth() * 10 / 43,
				getScreenWidth() * 10 / 43);
		LinearLayout ll_order = (LinearLayout) findViewById(R.id.ll_order);
		setLayoutParams(ll_order, getScreenWidth(), getScreenWidth() * 4 / 11);
		ImageView iv_prder = (ImageView) findViewById(R.id.iv_prder);
		setLayoutParams(iv_prder, getScreenWidth() * 10 / 43,
				getScreenWidth() * 10 / 43);
		ll_home_answer = (LinearLayout) findViewById(R.id.ll_home_answer);
		ll_home_answer.setOnClickListener(this);
		findViewById(R.id.ll_home_order).setOnClickListener(this);
		tv_status = (TextView) findViewById(R.id.tv_status);
		toggleButton = (ToggleButton) findViewById(R.id.switchButton);
		toggleButton.setOnToggleChanged(this);
		findViewById(R.id.tv_sifajianding).setOnClickListener(this);
		findViewById(R.id.tv_susong).setOnClickListener(this);
		findViewById(R.id.tv_gongzheng).setOnClickListener(this);
		findViewById(R.id.tv_sifajianding_tools).setOnClickListener(this);
		findViewById(R.id.tv_susong_tools).setOnClickListener(this);
		findViewById(R.id.tv_gongzheng_tools).setOnClickListener(this);
		findViewById(R.id.tv_lianggao_tools).setOnClickListener(this);
		findViewById(R.id.tv_lvshi_tools).setOnClickListener(this);
		tv_tuijian = (TextView) findViewById(R.id.tv_tuijian);
		tv_huifu = (TextView) findViewById(R.id.tv_huifu);
		tv_order_count = (TextView) findViewById(R.id.tv_order_count);
		// Stays hidden until getAds reports a non-zero order count.
		tv_order_count.setVisibility(View.GONE);
		findViewById(R.id.ll_home_tuijian).setOnClickListener(this);
		findViewById(R.id.ll_order_setting).setOnClickListener(this);
		findViewById(R.id.ll_home_huifu).setOnClickListener(this);
		// When offline, the toast above is the only feedback and neither service state nor ads are
		// loaded.
		if (getIsNetworkInfoOk(this)) {
			getLawyerServer();
			// isRefreshOrder is still false here, so the carousel and indicators are built.
			getAds(isRefreshOrder);
		}
	}

	/**
	 * @param isRefreshOrder
	 *            true时只刷新数量，不重建轮播图
	 */
	private void getAds(final boolean isRefreshOrder) {
		// Success is code 10000; any other code leaves the carousel and counts unchanged.
		new GetAds(uiid) {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(Void result) {
				if (getBaseResult().Code == 10000) {
					if (isRefreshOrder) {
						// 不用管
					} else {
						// Build path only: indicators get equal widths and the pager gets a new
						// adapter.
						ll_point.setWeightSum(getBeans().size());
						initViewPgerData(getBeans());
					}
					// The count string is parsed as an integer, so it must be numeric. "0" hides
					// the badge and e.g. "3" shows it with the text "3".
					if (Integer.parseInt(getOrderCount()) == 0) {
						tv_order_count.setVisibility(View.GONE);
					} else {
						tv_order_count.setVisibility(View.VISIBLE);
						tv_order_count.setText(getOrderCount());
					}
					// Recommended and reply counts are shown as the server sends them, with no
					// zero check.
					tv_tuijian.setText(getQRecommendCount());
					tv_huifu.setText(getQIReplyCount());

				}

			}

		}.run();
	}

	/**
	 * Opens or closes the sliding menu depending on its current state.
	 */
	public void toggleMenu(View v) {
		slidingMenu.toggleMenu();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Refresh path after returning to this screen: counts and service state only.
		if (getIsNetworkInfoOk(this)) {
			isRefreshOrder = true;
			getAds(isRefreshOrder);
			getLawyerServer();
		} else {
			ToastUtil.show(this, "网络错误");
		}
	}

	private void updateUserInfo() {
		String UIID = localCache.getUIID();
		// Only the UIID and the push registration id carry values; the other fields are sent as
		// empty strings.
		new UpdateUserInfoTask(UIID, "", "", "", "", "", "", "", "", "",
				JPushInterface.getRegistrationID(this)) {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(Void result) {
				getResultCode();

			}
		}.run();

	}

	/**
	 * @param beans
	 *            轮播图数据
	 */
	public void initViewPgerData(List<AdsBean> beans) {
		// This activity is the ad click listener, and onClickAdsImg does nothing.
		MyViewPagerAdapter adapter = new MyViewPagerAdapter(this);
		adapter.setOnClickAdsImgListener(this);
		adapter.setList(beans);
		myViewPager.setAdapter(adapter);
		// One weight-1 indicator per ad; the first is drawn selected and becomes currentImg.
		for (int i = 0; i < beans.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1));
			if (i == 0) {
				imageView.setImageResource(R.drawable.ads_red);
			} else {
				imageView.setImageResource(R.drawable.ads_alpha);

			}
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			ll_point.addView(imageView);
			if (i == 0) {
				currentImg = imageView;
			}
		}
		// currentImg stays null only when the list is empty and nothing was set before.
		if (currentImg != null) {
			currentImg.setImageResource(R.drawable.ads_red);
		}
		myViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// The page index is reduced modulo the indicator count, e.g. with 3 ads page 4
				// maps to indicator 1.
				int pos = arg0 % ll_point.getChildCount();
				ImageView imageView = (ImageView) ll_point.getChildAt(pos);
				imageView.setImageResource(R.drawable.ads_red);
				// The new indicator turns red before the previous one is greyed, then becomes the
				// current one.
				currentImg.setImageResource(R.drawable.ads_alpha);
				currentImg = imageView;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	@Override
	public void onClick(View arg0) {
		// Each case either opens a screen or starts the order-service check, and most also log an
		// analytics event.
		switch (arg0.getId()) {
		case R.id.iv_right:
			// Shares the invite text and download link through the Umeng controller kept in
			// mController.
			UmengShareUtil.share(
					this,
					mController,
					"我邀请您下载并注册律脉APP，下载地址：http://www.lex.example/download/lvmai/",
					"http://www.lex.example/download/lvmai/", 2);
			break;
		case R.id.iv_left:
			// Started for a result with RequestCode, so the scan comes back through
			// onActivityResult.
			intent = new Intent(this, CaptureActivity.class);
			startActivityForResult(intent, RequestCode);
			MobclickAgent.onEvent(this, "10099");
			break;
		case R.id.ll_home_answer:// 答疑解惑界面
			intent = new Intent(this, AnswerActivity.class);
			startActivity(intent);
			MobclickAgent.onEvent(this, "10003");
			break;
		case R.id.ll_home_tuijian:
			TurnToActivityUtils.TurnToNormalActivity(this,
					RecommendAnswerActivity.class, null);
			break;
		case R.id.ll_home_huifu:
			TurnToActivityUtils.TurnToNormalActivity(this,
					AnswerMyReplyActivity.class, null);
			break;
		case R.id.ll_home_order:// 点击订单界面
			TurnToActivityUtils.TurnToNormalActivity(this,
					MyOrdersActivity.class, null);
			MobclickAgent.onEvent(this, "10004");
			break;
		case R.id.ll_order_setting:// 接单设置
			// on=false and b=true take the settings branch in checkHasActivite rather than
			// switching services.
			checkHasActivite(false, true);
			MobclickAgent.onEvent(this, "40001");
			// The same event id is logged a second time with a map that names the screen.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("MyOrdersActivity", "40001");
			MobclickAgent.onEvent(this, "40001", map);
			break;
		case R.id.tv_sifajianding:
			intent = new Intent(this, WebActivity.class);
			bundle = new Bundle();
			// The extra holds a page title and an address joined by "_@_".
			bundle.putString("bean",
					"司法鉴定费_@_http://www.lex.example/tool/attorneys");
			intent.putExtras(bundle);
			MobclickAgent.onEvent(this, "10007");
			startActivity(intent);
			break;
		case R.id.tv_susong:
			intent = new Intent(this, WebActivity.class);
			bundle = new Bundle();
			bundle.putString("bean",
					"诉讼费_@_http://www.lex.example/tool/Litigation");
			intent.putExtras(bundle);
			MobclickAgent.onEvent(this, "10007");
			startActivity(intent);
			break;
		case R.id.tv_gongzheng:
			intent = new Intent(this, WebActivity.class);
			bundle = new Bundle();
			bundle.putString("bean",
					"公证费_@_http://www.lex.example/Tool/notarial");
			intent.putExtras(bundle);
			MobclickAgent.onEvent(this, "10007");
			startActivity(intent);
			break;
		// The tool-panel entries open the same pages as the first three cases above.
		case R.id.tv_sifajianding_tools:
			intent = new Intent(this, WebActivity.class);
			bundle = new Bundle();
			bundle.putString("bean",
					"司法鉴定费_@_http://www.lex.example/tool/attorneys");
			intent.putExtras(bundle);
			MobclickAgent.onEvent(this, "10007");
			startActivity(intent);
			break;
		case R.id.tv_susong_tools:
			intent = new Intent(this, WebActivity.class);
			bundle = new Bundle();
			bundle.putString("bean",
					"诉讼费_@_http://www.lex.example/tool/Litigation");
			intent.putExtras(bundle);
			MobclickAgent.onEvent(this, "10007");
			startActivity(intent);
			break;
		case R.id.tv_gongzheng_tools:
			intent = new Intent(this, WebActivity.class);
			bundle = new Bundle();
			bundle.putString("bean",
					"公证费_@_http://www.lex.example/Tool/notarial");
			intent.putExtras(bundle);
			MobclickAgent.onEvent(this, "10007");
			startActivity(intent);
			break;
		case R.id.tv_lianggao_tools:
			intent = new Intent(this, WebActivity.class);
			bundle = new Bundle();
			bundle.putString("bean",
					"两高案例_@_http://www.lex.example/anli");
			intent.putExtras(bundle);
			MobclickAgent.onEvent(this, "10007");
			startActivity(intent);
			break;
		case R.id.tv_lvshi_tools:
			intent = new Intent(this, WebActivity.class);
			bundle = new Bundle();
			bundle.putString("bean",
					"律师费_@_http://www.lex.example/tool/legalfee");
			intent.putExtras(bundle);
			MobclickAgent.onEvent(this, "10007");
			startActivity(intent);
			break;
		default:
			break;

		}
	}

	/**
	 * 检查客户是否可以关闭服务（没有服务），开启服务（有服务）
	 * 
	 * @param on
	 *            :true 请求开启服务 否则请求关闭服务
	 * @param b
	 *            :true 点击接单设置
	 */
	private void checkHasActivite(final boolean on,final boolean b) {
		// This local copy shadows the field and is passed on to OpenAllService.
		final String uiid = localCache.getUIID();
		new HasActiviteTask(uiid) {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(Void result) {
				if (getBaseResult().Code == 10000) {
					// "0" forces the toggle off and shows the dialog whichever caller started the
					// check.
					if ("0".equals(getBaseResult().Result)) {// 没有服务，关闭toggleButton

						toggleButton.setToggleOff();
						tv_status.setText(getString(R.string.orders_time_out));
						tv_status.setTextColor(getResources().getColor(R.color.gray));
						dialogShow();

					} else if ("1".equals(getBaseResult().Result)) {
						// In this branch Result is "1", so the settings click opens
						// OrdersSettingActivity.
						if(b){//当点击接单设置时
							if ("0".equals(getBaseResult().Result)) {
								showTost("此功能暂未开启，请您完善资料后重试");
							} else if ("1".equals(getBaseResult().Result)) {//跳转接单设置界面
								startActivity(new Intent(HomeActivityNew.this,OrdersSettingActivity.class));
							}
						}else{
							// The status text changes before the server confirms; a failure shows
							// only a toast and leaves the new text in place.
							if (on) {// 请求开启服务
								tv_status
										.setText(getString(R.string.orders_starting));
								tv_status
										.setTextColor(getResources().getColor(
												R.color.blue_4D8AF3));
								// Toggling on sends "0" (open) and toggling off sends "1" (close),
								// matching OpenAllService.
								OpenAllService(uiid, "0");

							} else {// 请求关闭服务
								tv_status
										.setText(getString(R.string.orders_time_out));
								tv_status.setTextColor(getResources().getColor(
										R.color.gray));
								OpenAllService(uiid, "1");

							}
						}

					}
				} else {
					// Any code other than 10000 shows the server message; Results other than "0"
					// and "1" do nothing.
					showTost(getBaseResult().Message);
				}
			}
		}.run();
	}

	/**
	 * 申请开启全部服务或关闭所有服务
	 * 
	 * @param uiid
	 * @param isOpen
	 *            "0"，开启；"1"，关闭
	 */
	private void OpenAllService(String uiid, final String isOpen) {
		new OpenAllServiceTask(uiid, isOpen) {
			@Override
			protected void onPreExecute() {
				// The same progress text is shown for both opening and closing.
				showDialog("开启中");
			}

			@Override
			protected void onPostExecute(Void result) {
				dissMissDialog();
				if (getBaseResult().Code == 10000) {
					// Only "0" and "1" produce a success toast; other values just close the
					// dialog.
					switch (isOpen) {
					case "0":
						showTost("开启成功");
						break;
					case "1":
						showTost("关闭成功");
						break;
					}

				} else {
					showTost(getBaseResult().Message);
				}
			}

		}.run();
	}

	/**
	 * 获取律师的服务
	 */
	private void getLawyerServer() {
		String uiid = localCache.getUIID();
		new GetLawyerServerTask(uiid) {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(Void result) {
				// A null base result is ignored without feedback.
				if (getBaseResult() != null) {
					if (getBaseResult().Code == 10000) {
						serverBean = getLawyerServerBean();
						// Sets the toggle and status to match the server, e.g. "0" turns the
						// toggle on with blue text.
						if ("0".equals(serverBean.OrderSwitch)) {//开启接单服务
							tv_status
									.setText(getString(R.string.orders_starting));
							tv_status.setTextColor(getResources().getColor(
									R.color.blue_4D8AF3));
							toggleButton.setToggleOn();
						} else {
							tv_status
									.setText(getString(R.string.orders_time_out));
							toggleButton.setToggleOff();
						}
					} else {
						showTost(getBaseResult().Message);
					}
				}
			}
		}.run();
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		/**
		 * 使用SSO授权必须添加如下代码
		 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(arg0);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(arg0, arg1, arg2);
		}
		// Only a successful return with RequestCode reaches diResult.
		if (arg1 == RESULT_OK) {
			switch (arg0) {
			case RequestCode:
				diResult(arg2);
				break;
			}
		}
	}

	/**
	 * The scan result decides the target. With a comma, the text before the first comma is a group
	 * id for GroupInfoActivity. Without one, the result is taken to be the microsite URL plus a user
	 * id, and the part after its last '/' is the username for FriendInfoActivity.
	 */
	private void diResult(Intent intent) {

		// Examples: "g12,abc" opens the group "g12"; "a/b/u42" opens user "u42"; text without '/'
		// gives lastIndexOf -1, so the whole string is used.
		String result = intent.getExtras().getString("result");// 获得扫描的结果资源
		if (result.contains(",")) {
			groupID = result.split(",")[0];
			Intent intent2 = new Intent(this, GroupInfoActivity.class);
			intent2.putExtra("gbid", groupID);
			startActivity(intent2);
		} else {
			// 用户二维码是 微站地址+UIID（登录、注册、我的、二维码页生成，域名各不相同），取最后一段
			groupID = result.substring(result.lastIndexOf("/") + 1);
			Intent intent2 = new Intent(this, FriendInfoActivity.class);
			intent2.putExtra("username", groupID);
			startActivity(intent2);
		}
	}

	@Override
	public void onToggle(boolean on) {

		// Reloads the UIID, then checks server permission before switching (b=false).
		uiid = localCache.getUIID();
		checkHasActivite(on,false);
	}

	@Override
	public void onClickAdsImg(AdsBean item) {
	}

	private void getUserInfo() {

		// On success the profile is stored in the local cache; otherwise the server message is
		// toasted.
		new GetUserInfoTask(uiid, "1") {

			@Override
			protected void onPreExecute() {

			}

			@Override
			protected void onPostExecute(Void result) {
				if (getResultCode() == 10000) {
					localCache.saveUserInfo(getUserInfo().UIID,
							getUserInfo().UIPhone, getUserInfo().UIName,
							getUserInfo().UIPic, getUserInfo().LBMoney);
				} else {
					Toast.makeText(HomeActivityNew.this, getResultMessage(), Toast.LENGTH_SHORT)
							.show();
				}

			}
		}.run();
	}

	/**
	 * 开启接单功能提示
	 */
	private void dialogShow() {
		// Closing the dialog with its button leads to doGuide, which may show the guide popup.
		dialog = new AlertDialog.Builder(this)
				.setMessage("客服妹子小律正在抓紧帮您开通接单功能，请稍后再试～")
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						doGuide();
					}
				}).create();
		dialog.show();

	}
	/**
	 * 用户开始引导操作
	 */
	private void doGuide() {
        // The guide appears only while the cached clicked-flag is false.
        boolean isGuideHomePageClicked = localCache.getIsGuideHomePageClicked();
        if (!isGuideHomePageClicked) {
			showPop();
		}
		
	}

	/**
	 * Message 0 shows the guide popup again; the popup's click handler is the only sender shown.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showPop();

				break;

			default:
				break;
			}
		}

	};

	/**
	 * 用户首次进入——弹出引导框
	 */
	private void showPop() {
		View contentView = View.inflate(this, R.layout.pop_guide_homepage, null);
		ImageView iv_guide = (ImageView) contentView.findViewById(R.id.iv_guide);
		iv_guide.setImageResource(R.drawable.guide_homepage);
		// The popup covers the whole screen and is centred on the answer panel. It is neither
		// focusable nor outside-touchable, so the content click handler is what dismisses it.
		popupWindow = new PopupWindow(contentView, getScreenWidth(), getScreenHeight());
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(false);
		popupWindow.setFocusable(false);
		popupWindow.showAtLocation(ll_home_answer, Gravity.CENTER, 0, 0);
		contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The flag is saved before dismissing, so later calls to doGuide skip the popup.
				localCache.saveIsGuideHomePageClicked(true);
				popupWindow.dismiss();
				if (!localCache.getIsGuideHomePageClicked()) {
					handler.sendEmptyMessage(0);
				}

			}
		});

	}

	@Override
	public void clickPullDown(boolean b) {
		// true hides the pull-down arrow and false shows it; clicking the arrow also hides it when
		// it opens the menu.
		if (b) {
			iv_pulldown.setVisibility(View.GONE);
		} else {
			iv_pulldown.setVisibility(View.VISIBLE);
		}
	}

}
