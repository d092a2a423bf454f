package com.brameria.Legaland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brameria.Legaland.answer.AnswerActivity;
import com.brameria.Legaland.answer.AnswerMyReplyActivity;
import com.brameria.Legaland.answer.RecommendAnswerActivity;
import com.brameria.Legaland.common.CaptureActivity;
import com.brameria.Legaland.data.LocalCache;
import com.brameria.Legaland.mine.WebActivity;
import com.brameria.Legaland.orders.MyOrdersActivity;
import com.brameria.Legaland.orders.OrdersSettingActivity;
import com.easemob.chatuidemo.activity.FriendInfoActivity;
import com.easemob.chatuidemo.activity.GroupInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Home (tab 0) after a real login, against the backend stand-in's seeded lawyers, questions and orders. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private static final String NOT_ACTIVATED = "13800000004";

	private ActivityController<MainActivity> main;

	@Before
	public void server() {
		Host.server();
	}

	/** Logs in as a user does and opens the main screen, whose tab 0 is Home; waits for the order-taking state. */
	private HomeActivityNew home(String phone) {
		main = Robolectric.buildActivity(MainActivity.class, Host.login(phone, Host.PASSWORD)).setup();
		return shown((HomeActivityNew) main.get().getLocalActivityManager().getCurrentActivity());
	}

	private static HomeActivityNew shown(HomeActivityNew home) {
		TextView status = home.findViewById(R.id.tv_status);
		Host.waitFor("the order-taking state", () -> status.getText().length() > 0);
		return home;
	}

	private static boolean switchedOn(HomeActivityNew home) {
		return ReflectionHelpers.getField(home.findViewById(R.id.switchButton), "toggleOn");
	}

	/** Waits for a dialog other than the one given and returns it. */
	private static AlertDialog nextDialog(AlertDialog before) {
		Host.waitFor("a dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void openingHomeSyncsTheProfileAndShowsTheAdsAndTheBadges() {
		HomeActivityNew home = home(Host.PHONE);
		LinearLayout dots = home.findViewById(R.id.ll_point);
		Host.waitFor("the ads", () -> dots.getChildCount() == 3);
		assertEquals(View.VISIBLE, home.findViewById(R.id.tv_order_count).getVisibility());
		assertEquals("2", Host.text(home, R.id.tv_order_count));
		assertEquals("4", Host.text(home, R.id.tv_tuijian));
		assertEquals("1", Host.text(home, R.id.tv_huifu));
		LocalCache cache = LocalCache.getInstance(home);
		Host.waitFor("the profile", () -> "1280".equals(cache.getLBMoney()));
		assertEquals("张明", cache.getUIName());
	}

	@Test
	public void comingBackToHomeRefreshesTheBadgesWithoutAddingDots() {
		HomeActivityNew home = home(Host.PHONE);
		LinearLayout dots = home.findViewById(R.id.ll_point);
		Host.waitFor("the ads", () -> dots.getChildCount() == 3);
		Host.server("order|SOID=4008|lawyer=1001|client=2003|STID=10000|OPState=1|TotalMoney=50.0000|PayMoney=50.0000|PayState=1|PayType=1|CreateTime=2015-07-09 15:00|TimeFormat=30分钟|Contact=孙小姐|Phone=13900000003|province=310000|city=310101|Des=咨询|BudgetPrice=|SOComment=|Remind=0");
		main.pause().stop().restart().start().resume();
		Host.waitFor("the new order count", () -> "3".equals(Host.text(home, R.id.tv_order_count)));
		assertEquals(3, dots.getChildCount());
	}

	@Test
	public void theSwitchShowsTheServersStateAndAnActivatedLawyerTurnsOrderTakingOffAndOn() {
		HomeActivityNew home = home(Host.PHONE);
		assertEquals("接单中", Host.text(home, R.id.tv_status));
		assertTrue(switchedOn(home));
		Host.click(home, R.id.switchButton);
		Host.toast("关闭成功");
		assertEquals("暂停接单", Host.text(home, R.id.tv_status));

		HomeActivityNew again = shown(Host.launch(HomeActivityNew.class));
		assertEquals("暂停接单", Host.text(again, R.id.tv_status));
		assertFalse(switchedOn(again));
		Host.click(again, R.id.switchButton);
		Host.toast("开启成功");
		assertEquals("接单中", Host.text(again, R.id.tv_status));
	}

	@Test
	public void forALawyerNotYetActivatedTheSwitchFallsBackOffAndADialogExplains() {
		HomeActivityNew home = home(NOT_ACTIVATED);
		assertFalse(switchedOn(home));
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		Host.click(home, R.id.switchButton);
		AlertDialog notice = nextDialog(before);
		assertEquals("客服妹子小律正在抓紧帮您开通接单功能，请稍后再试～", shadowOf(notice).getMessage().toString());
		assertFalse(switchedOn(home));
		assertEquals("暂停接单", Host.text(home, R.id.tv_status));
	}

	@Test
	public void theOrderSettingsEntryOpensTheSettingsForAnActivatedLawyer() {
		HomeActivityNew home = home(Host.PHONE);
		Host.click(home, R.id.ll_order_setting);
		Host.started(OrdersSettingActivity.class);
	}

	@Test
	public void aScannedGroupCodeOpensTheGroupAndAScannedUserCodeOpensThatUser() {
		HomeActivityNew home = home(Host.PHONE);
		Host.click(home, R.id.iv_left);
		Host.started(CaptureActivity.class);
		Host.answer(home, Activity.RESULT_OK, new Intent().putExtra("result", "6001,1"));
		assertEquals("6001", Host.started(GroupInfoActivity.class).getStringExtra("gbid"));
		// a user's code as LoginActivity.createQRCode makes it: the microsite address and the user's id
		Host.click(home, R.id.iv_left);
		Host.started(CaptureActivity.class);
		Host.answer(home, Activity.RESULT_OK,
				new Intent().putExtra("result", "http://www.lawportal.example/MicroSite/Home/Index/1002"));
		assertEquals("1002", Host.started(FriendInfoActivity.class).getStringExtra("username"));
	}

	@Test
	public void theShareIconOffersTheInvitation() {
		HomeActivityNew home = home(Host.PHONE);
		Host.click(home, R.id.iv_right);
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("我邀请您下载并注册"));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("下载地址：http://www.lex.example/download/"));
	}

	@Test
	public void theTilesOpenThePoolTheRecommendedQuestionsMyRepliesAndMyOrders() {
		HomeActivityNew home = home(Host.PHONE);
		Host.click(home, R.id.ll_home_answer);
		Host.started(AnswerActivity.class);
		Host.click(home, R.id.ll_home_tuijian);
		Host.started(RecommendAnswerActivity.class);
		Host.click(home, R.id.ll_home_huifu);
		Host.started(AnswerMyReplyActivity.class);
		Host.click(home, R.id.ll_home_order);
		Host.started(MyOrdersActivity.class);
	}

	@Test
	public void aFeeToolOpensItsPageAndTheArrowOpensTheToolsPageWhoseLinksOpenToo() {
		HomeActivityNew home = home(Host.PHONE);
		Host.click(home, R.id.tv_susong);
		Activity fee = Host.next(WebActivity.class);
		assertEquals("诉讼费", Host.text(fee, R.id.txt_header_title));
		assertEquals("http://www.lex.example/tool/Litigation",
				shadowOf((WebView) fee.findViewById(R.id.webview)).getLastLoadedUrl());

		Host.click(home, R.id.iv_pulldown);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ViewGroup menu = home.findViewById(R.id.expanded_menu);
		assertTrue(menu.getScrollY() > 0);
		assertEquals(View.GONE, home.findViewById(R.id.iv_pulldown).getVisibility());
		WebView tools = (WebView) ((ViewGroup) menu.getChildAt(0)).getChildAt(1);
		assertTrue(shadowOf(tools).getLastLoadedUrl().startsWith("http://www.tools.example/tool/"));
		shadowOf(tools).getWebViewClient().shouldOverrideUrlLoading(tools, "http://www.tools.example/tool/legalfee");
		assertEquals("工具_@_http://www.tools.example/tool/legalfee", Host.started(WebActivity.class).getStringExtra("bean"));
	}

	@Test
	public void theFirstUseGuideShowsOnceAndGoesOnATap() {
		HomeActivityNew home = home(NOT_ACTIVATED);
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		Host.click(home, R.id.switchButton);
		AlertDialog notice = nextDialog(before);
		notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		PopupWindow guide = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(guide.isShowing());
		guide.getContentView().performClick();
		assertFalse(guide.isShowing());

		Host.click(home, R.id.switchButton);
		nextDialog(notice).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(guide, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}
}
