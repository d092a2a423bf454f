package com.brameria.Legaland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.brameria.Legaland.data.LocalCache;
import com.brameria.Legaland.lvquan.LvQuanMineActivity;
import com.brameria.Legaland.mine.MineActivity;
import com.brameria.Legaland.mine.SettingActivity;
import com.easemob.chatuidemo.activity.MainHXActivity;
import com.brameria.Legaland.login.ForgetPswStepOneActivity;
import com.brameria.Legaland.login.ForgetPswStepTwoActivity;
import com.brameria.Legaland.login.LoginActivity;
import com.brameria.Legaland.login.LoginGuideActivity;
import com.brameria.Legaland.regist.RegistSteTwoActivity;
import com.brameria.Legaland.regist.RegistStepOneActivity;
import com.brameria.Legaland.server.BackendServer;
import com.brameria.Legaland.welcome.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Before
	public void server() {
		Host.server();
	}

	@Test
	public void firstLaunchOffersTheUpdateShowsTheGuideAndThenTheChoiceToRegisterOrLogIn() {
		Host.server("version|VersionCode=2|VersionName=2.0|VersionDes=新版本|FMURI=/pages/legaland.apk|IsNeedUpdate=1");
		Host.launch(StartActivity.class);
		Activity welcome = Host.next(WelcomeActivity.class);
		Host.waitFor("the update offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		Host.confirm();
		Application app = RuntimeEnvironment.getApplication();
		Intent[] install = new Intent[1];
		Host.waitFor("the installer", () -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		ViewPager pager = welcome.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		pager.getChildAt(pager.getChildCount() - 1).performClick();
		Host.next(LoginGuideActivity.class);
		assertTrue(!LocalCache.getInstance(welcome).getIsFirstLogin());
	}

	@Test
	public void aLawyerRegistersWithAnSmsCodeAndIsLoggedIn() {
		Activity guide = Host.launch(LoginGuideActivity.class);
		Host.click(guide, R.id.regist_right_now);
		Activity one = Host.next(RegistStepOneActivity.class);
		String phone = "13700000009";
		Host.type(one, R.id.et_phonenumber, phone);
		Host.click(one, R.id.btn_get_code);
		Host.waitFor("the SMS code", () -> Host.sms(phone) != null);
		Host.type(one, R.id.et_identify, "000000".equals(Host.sms(phone)) ? "111111" : "000000");
		Host.click(one, R.id.btn_nextstep);
		Host.waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().contains("发送"));
		Host.type(one, R.id.et_identify, Host.sms(phone));
		Host.click(one, R.id.btn_nextstep);
		Activity two = Host.next(RegistSteTwoActivity.class);
		Host.type(two, R.id.et_new_psw, "abc12345");
		Host.type(two, R.id.et_confirm, "abc12345");
		Host.type(two, R.id.et_realname, "孙律师");
		Host.type(two, R.id.et_lawyer_number, "11101201510012345");
		Host.type(two, R.id.et_lawyer_organization, "北京测试律师事务所");
		Host.click(two, R.id.niv_law_pic);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Host.pickAndCrop(two);
		Host.click(two, R.id.btn_finish);
		Host.started(MainActivity.class);
		assertEquals(phone, LocalCache.getInstance(two).getUsername());
		assertTrue(!LocalCache.getInstance(two).getIsChecked());
	}

	@Test
	public void aLawyerLogsInAndAWrongPasswordShowsTheServersMessage() {
		Activity login = Host.launch(LoginActivity.class);
		Host.type(login, R.id.et_username, "1380000");
		Host.type(login, R.id.et_psw, Host.PASSWORD);
		Host.click(login, R.id.btn_login);
		assertEquals("您输入的手机号格式不正确,请重新输入", ShadowToast.getTextOfLatestToast());
		Host.type(login, R.id.et_username, Host.PHONE);
		Host.type(login, R.id.et_psw, "wrong123");
		Host.click(login, R.id.btn_login);
		Host.toast("手机号或密码错误");
		Host.type(login, R.id.et_psw, Host.PASSWORD);
		Host.click(login, R.id.btn_login);
		Host.started(MainActivity.class);
		assertEquals(Host.PHONE, LocalCache.getInstance(login).getUsername());
	}

	@Test
	public void aForgottenPasswordIsResetWithAnSmsCode() {
		Activity login = Host.launch(LoginActivity.class);
		Host.click(login, R.id.tv_forget_psw);
		Activity one = Host.next(ForgetPswStepOneActivity.class);
		Host.type(one, R.id.et_phonenumber, Host.PHONE);
		Host.click(one, R.id.btn_get_code);
		Host.waitFor("the SMS code", () -> Host.sms(Host.PHONE) != null);
		Host.type(one, R.id.et_identify, Host.sms(Host.PHONE));
		Host.click(one, R.id.btn_nextstep);
		Activity two = Host.next(ForgetPswStepTwoActivity.class);
		Host.type(two, R.id.et_new_psw, "new12345");
		Host.type(two, R.id.et_confirm, "new12345");
		// the account's phone changed meanwhile: the server refuses, and the screen stays
		BackendServer.reset("user|UIID=1001|role=lawyer|UIPhone=13800000009|pwd=lvshi123|active=1");
		Host.click(two, R.id.btn_finish);
		Host.toast("该手机号未注册");
		assertFalse(two.isFinishing());
		BackendServer.reset();
		Host.click(two, R.id.btn_finish);
		Activity again = Host.next(LoginActivity.class);
		Host.type(again, R.id.et_username, Host.PHONE);
		Host.type(again, R.id.et_psw, "new12345");
		Host.click(again, R.id.btn_login);
		Host.started(MainActivity.class);
	}

	@Test
	public void aLaterLaunchLogsInWithTheSavedAccountOrOffersTheChoiceWithoutOne() {
		LocalCache cache = LocalCache.getInstance(RuntimeEnvironment.getApplication());
		cache.saveIsFirstLogin(false);
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.9);
		here.setLongitude(116.4);
		Host.launch(StartActivity.class);
		shadowOf(locations).simulateLocation(here);
		Host.next(LoginGuideActivity.class);
		Host.login(Host.PHONE, Host.PASSWORD);
		Host.launch(StartActivity.class);
		shadowOf(locations).simulateLocation(here);
		Host.started(MainActivity.class);
	}

	@Test
	public void theMainScreenOpensItsFiveTabsAndAsksBeforeLeaving() {
		MainActivity main = (MainActivity) Host.launch(Host.login(Host.PHONE, Host.PASSWORD));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		Class<?>[] screens = { HomeActivityNew.class, MainHXActivity.class, MainHXActivity.class, LvQuanMineActivity.class,
				MineActivity.class };
		String[] targets = { null, "chat", "address", null, null };
		for (int tab = 0; tab < screens.length; tab++) {
			main.getTabHost().setCurrentTab(tab);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(screens[tab], main.getCurrentActivity().getClass());
			assertEquals(targets[tab], main.getCurrentActivity().getIntent().getStringExtra("hxactivity"));
		}
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定退出吗？", shadowOf(leave).getMessage());
		leave.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void loggingOutInSettingsOpensTheLoginAndTheNextLaunchDoesNotLogInByItself() {
		MainActivity main = (MainActivity) Host.launch(Host.login(Host.PHONE, Host.PASSWORD));
		main.getTabHost().setCurrentTab(4);
		Host.click(main.getCurrentActivity(), R.id.rl_setting);
		Activity settings = Host.next(SettingActivity.class);
		Host.click(settings, R.id.btn_logout);
		Host.started(LoginActivity.class);
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		LocalCache.getInstance(settings).saveIsFirstLogin(false);
		Host.launch(StartActivity.class);
		shadowOf(locations).simulateLocation(new Location(LocationManager.GPS_PROVIDER));
		Host.next(LoginGuideActivity.class);
	}
}
