package com.brameria.Legaland.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.Legaland.Host;
import com.brameria.Legaland.R;
import com.brameria.Legaland.common.bean.FieldBean;
import com.brameria.Legaland.data.LocalCache;
import com.brameria.Legaland.login.LoginActivity;
import com.brameria.Legaland.mine.bean.UserInfoBean;
import com.brameria.Legaland.mine.pattern.CreateGesturePasswordActivity;
import com.brameria.Legaland.mine.pattern.UnlockGesturePasswordActivity;
import com.brameria.Legaland.mine.unlockview.LockPatternView;
import com.brameria.Legaland.server.BackendServer;
import com.brameria.pinyin.ProvinceSelectPinYinActivity;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
	@Before
	public void server() {
		Host.server();
	}

	/** Logged in through the login screen, then the Mine tab (MainActivity's fourth) with my summary loaded. */
	private static MineActivity mine() {
		Host.login(Host.PHONE, Host.PASSWORD);
		return reopenMine();
	}

	private static MineActivity reopenMine() {
		MineActivity mine = Host.launch(MineActivity.class);
		Host.waitFor("my summary", () -> Host.text(mine, R.id.user_name).length() > 0);
		return mine;
	}


	private static void topRight(Activity activity) {
		Host.click(activity, R.id.ll_right_txt);
	}

	private static void finished(Activity activity) {
		Host.waitFor(activity.getClass().getSimpleName() + " closing", activity::isFinishing);
	}

	/** Taps "from the album" in the photo choice, with no earlier request left over. */
	private static void album(Activity caller) {
		while (shadowOf(caller).getNextStartedActivityForResult() != null) {
		}
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
	}

	/** Taps the row of a list that shows the label. */
	private static void tapRow(Activity activity, int listId, String label) {
		ListView list = activity.findViewById(listId);
		int[] at = { -1 };
		Host.waitFor("the row " + label, () -> (at[0] = Host.position(list, label)) >= 0);
		list.performItemClick(list.getAdapter().getView(at[0], null, list), at[0], at[0]);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Draws a pattern through the cells (0-8, row by row) with one finger. */
	private static void draw(Activity activity, int viewId, int... cells) {
		LockPatternView view = activity.findViewById(viewId);
		Host.waitFor("the pattern view laid out", () -> view.getWidth() > 0);
		float size = view.getWidth() / 3f;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= cells.length; i++) {
			int cell = cells[Math.min(i, cells.length - 1)];
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(t, t + i, action, size * (cell % 3) + size / 2, size * (cell / 3) + size / 2, 0);
			view.dispatchTouchEvent(e);
			e.recycle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next activity the app started, or null when it started none. */
	private static Intent anyStarted() {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static boolean shownInMemory(String url) {
		for (String key : ImageLoader.getInstance().getMemoryCache().keys()) {
			if (key.startsWith(url + "_")) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void theMineTabShowsMySummary() {
		MineActivity mine = mine();
		assertEquals("张明", Host.text(mine, R.id.user_name));
		assertEquals(Host.PHONE, Host.text(mine, R.id.user_phone));
		assertEquals("￥1280", Host.text(mine, R.id.tv_balance));
		String avatar = LocalCache.getInstance(mine).getUHeadImgUrl();
		assertTrue(avatar.endsWith("/img/head_1001.png"));
		Host.waitFor("the avatar", () -> shownInMemory(avatar));
	}

	@Test
	public void aNewAvatarFromTheAlbumIsCroppedUploadedAndShown() {
		MineActivity mine = mine();
		String old = LocalCache.getInstance(mine).getUHeadImgUrl();
		Host.click(mine, R.id.user_pic);
		album(mine);
		Host.pickAndCrop(mine);
		Host.toast("修改成功");
		MineActivity again = reopenMine();
		String avatar = LocalCache.getInstance(again).getUHeadImgUrl();
		assertTrue(avatar, avatar.contains("/files/") && !avatar.equals(old));
		Host.waitFor("the new avatar", () -> shownInMemory(avatar));
	}

	private static PersonalProfileActivity profile(MineActivity mine) {
		Host.click(mine, R.id.iv_to_info);
		return (PersonalProfileActivity) Host.next(PersonalProfileActivity.class);
	}

	/** Runs the app's own screen the caller started for a result, and hands its result back. */
	private interface Screen {
		void use(Activity screen);
	}

	private static void forResult(Activity caller, Class<? extends Activity> type, Screen use) {
		Intent started = Host.started(type);
		Activity screen = Host.launch(started);
		use.use(screen);
		finished(screen);
		Host.result(caller, screen, started);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the check box of a field in the list as drawn. */
	private static void tick(Activity fields, String name) {
		ListView list = fields.findViewById(R.id.lv_field);
		Host.waitFor("the field list", () -> list.getChildCount() > 0);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((FieldBean) list.getAdapter().getItem(i)).FIName)) {
				list.getChildAt(i - list.getFirstVisiblePosition()).findViewById(R.id.cb_field).performClick();
				return;
			}
		}
		throw new AssertionError("no field " + name);
	}

	@Test
	public void mySexDistrictAndFieldsAreSavedAndShownAfterAReload() {
		PersonalProfileActivity profile = profile(mine());
		assertEquals("男", Host.text(profile, R.id.tv_sex));
		Host.click(profile, R.id.rl_sex);
		ShadowDialog.getLatestDialog().findViewById(R.id.textView2).performClick();
		Host.waitFor("the new sex", () -> "女".equals(Host.text(profile, R.id.tv_sex)));

		Host.click(profile, R.id.rl_province);
		forResult(profile, ProvinceSelectPinYinActivity.class, area -> {
			tapRow(area, R.id.listview, "浙江");
			tapRow(area, R.id.listview, "杭州");
		});
		Host.waitFor("the new district", () -> Host.text(profile, R.id.tv_district).startsWith("浙江"));

		assertEquals("婚姻家庭 劳动纠纷", Host.text(profile, R.id.tv_field));
		Host.click(profile, R.id.rl_field);
		forResult(profile, FieldChoiceActivityForPersonal.class, fields -> {
			tick(fields, "合同纠纷");
			tick(fields, "交通事故");
			Host.toast("最多选三项");
			tick(fields, "劳动纠纷");
			tick(fields, "刑事辩护");
			topRight(fields);
		});
		assertEquals("婚姻家庭 合同纠纷 刑事辩护", Host.text(profile, R.id.tv_field));

		PersonalProfileActivity reloaded = profile(reopenMine());
		assertEquals("女", Host.text(reloaded, R.id.tv_sex));
		assertEquals("浙江  杭州", Host.text(reloaded, R.id.tv_district));
		assertEquals("婚姻家庭 合同纠纷 刑事辩护", Host.text(reloaded, R.id.tv_field));
	}

	@Test
	public void aChosenFieldBelowTheScreenCountsTowardsTheThree() {
		Host.server("user|UIID=1005|role=lawyer|UIPhone=13800000005|pwd=lvshi123|UIName=周平|active=1|fields=1,2,99");
		Host.login("13800000005", Host.PASSWORD);
		PersonalProfileActivity profile = profile(reopenMine());
		assertEquals("婚姻家庭 劳动纠纷 其他", Host.text(profile, R.id.tv_field));
		Host.click(profile, R.id.rl_field);
		forResult(profile, FieldChoiceActivityForPersonal.class, fields -> {
			tick(fields, "合同纠纷");
			Host.toast("最多选三项");
			topRight(fields);
		});
		assertEquals("婚姻家庭 劳动纠纷 其他", Host.text(profile, R.id.tv_field));
	}

	@Test
	public void myMailFirmAndBriefAreCheckedSavedAndShownAfterAReload() {
		PersonalProfileActivity profile = profile(mine());
		Host.click(profile, R.id.rl_modify_mail);
		forResult(profile, MailModifyActivity.class, mail -> {
			Host.type(mail, R.id.et_modify_mail, "zhang.at.example");
			topRight(mail);
			Host.toast("邮箱格式有误");
			Host.type(mail, R.id.et_modify_mail, "zhang@newmail.example");
			topRight(mail);
		});
		assertEquals("zhang@newmail.example", Host.text(profile, R.id.tv_mail));

		Host.click(profile, R.id.rl_orginization);
		forResult(profile, MailModifyActivity.class, firm -> {
			Host.type(firm, R.id.et_modify_mail, "广州明法律所");
			topRight(firm);
			Host.toast("律所必须以“律师事务所”为结尾");
			Host.type(firm, R.id.et_modify_mail, "广州新明律师事务所");
			topRight(firm);
		});
		assertEquals("广州新明律师事务所", Host.text(profile, R.id.tv_orginization));

		Host.click(profile, R.id.rl_brief);
		forResult(profile, BriefModifyActivity.class, brief -> {
			StringBuilder tooLong = new StringBuilder();
			while (tooLong.length() <= 50) {
				tooLong.append("擅长");
			}
			Host.type(brief, R.id.et_modify_brief, tooLong.toString());
			topRight(brief);
			Host.toast("您输入的内容超过规定长度");
			Host.type(brief, R.id.et_modify_brief, "专注合同纠纷");
			assertEquals("44", Host.text(brief, R.id.tv_length));
			topRight(brief);
		});
		assertEquals("专注合同纠纷", Host.text(profile, R.id.tv_brief));

		PersonalProfileActivity reloaded = profile(reopenMine());
		assertEquals("zhang@newmail.example", Host.text(reloaded, R.id.tv_mail));
		assertEquals("广州新明律师事务所", Host.text(reloaded, R.id.tv_orginization));
		assertEquals("专注合同纠纷", Host.text(reloaded, R.id.tv_brief));
	}

	@Test
	public void aNewLicencePhotoIsUploadedAndMineReloadsMyInfo() {
		MineActivity mine = mine();
		PersonalProfileActivity profile = profile(mine);
		Host.click(profile, R.id.ll_modify_lawinfo);
		Activity law = Host.next(LawInfoModify.class);
		assertEquals("14401201010123456", Host.text(law, R.id.tv_lawnumber));
		Host.click(law, R.id.tv_upload_again);
		album(law);
		Host.answer(law, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Host.photo("licence.png"))));
		((TextView) mine.findViewById(R.id.user_name)).setText("");
		topRight(law);
		finished(law);
		Host.waitFor("Mine reloading my info", () -> "张明".equals(Host.text(mine, R.id.user_name)));

		Host.click(profile(reopenMine()), R.id.ll_modify_lawinfo);
		Activity again = Host.next(LawInfoModify.class);
		String onServer = ((UserInfoBean) again.getIntent().getSerializableExtra("bean")).UILawPic;
		assertTrue(onServer, onServer.contains("/files/"));
		assertEquals(onServer, LocalCache.getInstance(again).getUILawPic());
		assertEquals(View.VISIBLE, again.findViewById(R.id.iv_image).getVisibility());
	}

	@Test
	public void myPhoneNumberChangesWithAnSmsCodeAndTheNewOneLogsIn() {
		Host.click(profile(mine()), R.id.rl_modify_phone_number);
		Activity phone = Host.next(PhoneNumberModifyactivity.class);
		assertEquals("138****0001", Host.text(phone, R.id.tv_oldNumber));
		String number = "13700000077";
		Host.type(phone, R.id.et_old_psw, Host.PASSWORD);
		Host.type(phone, R.id.et_new_phone_number, number);
		Host.click(phone, R.id.tv_check_recode);
		Host.toast("验证码发送成功");
		Host.type(phone, R.id.et_check_code, "000000".equals(Host.sms(number)) ? "111111" : "000000");
		Host.click(phone, R.id.btn_next_step);
		Host.toast("验证码错误");
		Host.type(phone, R.id.et_check_code, Host.sms(number));
		Host.click(phone, R.id.btn_next_step);
		Host.started(LoginActivity.class);
		Host.login(number, Host.PASSWORD);
	}

	@Test
	public void myQrCodeIsGeneratedWhenThereIsNoneThenFetchedAndSaved() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		signedInWithoutTheLoginScreen();
		MineActivity mine = reopenMine();
		Host.click(mine, R.id.rl_erweima);
		Activity qr = Host.next(TwoDimensionCodeActivity.class);
		Host.waitFor("the offer to generate one", () -> qr.findViewById(R.id.btn_create).getVisibility() == View.VISIBLE);
		topRight(qr);
		Host.confirm();
		Host.toast("保存图片失败");
		Host.click(qr, R.id.btn_create);
		LocalCache cache = LocalCache.getInstance(qr);
		Host.waitFor("the uploaded code", () -> cache.getQPicForMine().contains("/files/"));
		assertEquals(View.GONE, qr.findViewById(R.id.btn_create).getVisibility());
		String created = cache.getQPicForMine();

		cache.saveQPicToLocal("");
		Host.click(mine, R.id.rl_erweima);
		Activity again = Host.next(TwoDimensionCodeActivity.class);
		Host.waitFor("the fetched code", () -> created.equals(cache.getQPicForMine()));
		assertEquals(View.VISIBLE, again.findViewById(R.id.iv_image_qrcode).getVisibility());
		topRight(again);
		Host.confirm();
		Host.toast("保存成功");
		File[] saved = new File(Environment.getExternalStorageDirectory(), "download_test").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].length() > 0);
	}

	/** What the login screen stores for the seeded lawyer, without its own steps (which also make the QR code). */
	private static void signedInWithoutTheLoginScreen() {
		LocalCache cache = LocalCache.getInstance(RuntimeEnvironment.getApplication());
		cache.saveUIID("1001");
		cache.saveHXId("1001");
		cache.saveUsernameAndPassword(Host.PHONE, Host.PASSWORD);
	}

	@Test
	public void recommendingTheAppOffersTheInviteToShare() {
		MineActivity mine = mine();
		while (anyStarted() != null) {
		}
		Host.click(mine, R.id.rl_recommend);
		Intent chooser = anyStarted();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("/download/app/"));
	}

	@Test
	public void myMiniSiteChangesItsTemplateAndASavedProfileSectionComesBack() {
		MineActivity mine = mine();
		Host.click(mine, R.id.rl_my_weizhan);
		Activity site = Host.next(MyWeiZhanActivity.class);
		WebView page = site.findViewById(R.id.webview);
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/MicroSite/Home/Index/1001"));
		Host.click(site, R.id.bt_changemodel);
		forResult(site, ChangeModelActivity.class, models -> {
			WebView templates = models.findViewById(R.id.webview);
			assertTrue(shadowOf(templates).getLastLoadedUrl().endsWith("/MicroSite/Home/template/1001"));
			shadowOf(templates).getWebViewClient().shouldOverrideUrlLoading(templates, "http://site.example/MicroSite/Home/Index/1001?model=2");
		});
		assertEquals("http://site.example/MicroSite/Home/Index/1001?model=2", shadowOf(page).getLastLoadedUrl());

		topRight(site);
		Activity sections = Host.next(ConsummatePerDataActivity.class);
		Host.click(sections, R.id.tv_occupation_experience);
		Activity experience = Host.next(ContentEditActivity.class);
		Host.waitFor("my saved experience", () -> Host.text(experience, R.id.edittext).startsWith("2005年起执业"));
		Host.click(sections, R.id.tv_success_case);
		Activity cases = Host.next(ContentEditActivity.class);
		topRight(cases);
		Host.toast("您还没有输入任何内容");
		Host.type(cases, R.id.edittext, "代理一起劳动争议案件，为当事人追回欠薪。");
		topRight(cases);
		Host.toast("提交成功");
		finished(cases);
		Host.click(sections, R.id.tv_success_case);
		Activity reopened = Host.next(ContentEditActivity.class);
		Host.waitFor("the saved case", () -> "代理一起劳动争议案件，为当事人追回欠薪。".equals(Host.text(reopened, R.id.edittext)));
	}

	@Test
	public void feedbackIsCountedAndSent() {
		MineActivity mine = mine();
		Host.click(mine, R.id.rl_feedback);
		Activity feedback = Host.next(FeedBackActivity.class);
		topRight(feedback);
		Host.toast("反馈内容不能为空");
		Host.type(feedback, R.id.et_feedback, new String(new char[310]).replace('\0', '长'));
		assertEquals("0", Host.text(feedback, R.id.tv_limit));
		Host.type(feedback, R.id.et_feedback, "希望增加案件日程提醒");
		assertEquals("290", Host.text(feedback, R.id.tv_limit));
		topRight(feedback);
		Host.toast("反馈成功");
		finished(feedback);
	}

	private static SettingActivity settings(MineActivity mine) {
		Host.click(mine, R.id.rl_setting);
		return (SettingActivity) Host.next(SettingActivity.class);
	}

	@Test
	public void newMessageSwitchesAreKept() {
		SettingActivity settings = settings(mine());
		Host.click(settings, R.id.tv_msg_notice);
		Activity notice = Host.next(NewMessageNoticeActivity.class);
		LocalCache cache = LocalCache.getInstance(notice);
		Host.click(notice, R.id.sb_voice);
		assertFalse(cache.getReceiverMessage_Voice());
		assertTrue(cache.getReceiverMessage_Shark());
		Host.click(notice, R.id.sb_new_message_notice);
		assertFalse(cache.getReceiverMessage());
		assertFalse(cache.getReceiverMessage_Shark());
		assertFalse(cache.getReceiverMessage_quite());
		Host.click(notice, R.id.sb_new_message_notice);
		Host.click(notice, R.id.sb_shark);
		assertTrue(cache.getReceiverMessage());
		assertTrue(cache.getReceiverMessage_Shark());
		assertFalse(cache.getReceiverMessage_Voice());
	}

	@Test
	public void aChangedPasswordLogsIn() {
		SettingActivity settings = settings(mine());
		Host.click(settings, R.id.tv_modify_psw);
		Activity password = Host.next(ModifyPasswordActivity.class);
		Host.type(password, R.id.et_old_psw, "wrong123");
		Host.type(password, R.id.et_new_psw, "new12345");
		Host.type(password, R.id.et_confirm_psw, "new12345");
		Host.click(password, R.id.btn_finish);
		Host.toast("您输的密码有误");
		Host.type(password, R.id.et_old_psw, Host.PASSWORD);
		Host.type(password, R.id.et_confirm_psw, "new12346");
		Host.click(password, R.id.btn_finish);
		Host.toast("两次密码输入不一致");
		Host.type(password, R.id.et_confirm_psw, "new12345");
		// meanwhile changed on another device: the server refuses, and the screen stays
		BackendServer.reset("user|UIID=1001|role=lawyer|UIPhone=" + Host.PHONE + "|pwd=other123|active=1");
		Host.click(password, R.id.btn_finish);
		Host.toast("原密码错误");
		assertFalse(password.isFinishing());
		BackendServer.reset();
		Host.click(password, R.id.btn_finish);
		Host.toast("修改成功");
		Host.started(LoginActivity.class);
		Host.login(Host.PHONE, "new12345");
	}

	@Test
	public void theChatHistoryIsCleared() {
		SettingActivity settings = settings(mine());
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.setReceipt("1002");
		message.addBody(new TextMessageBody("你好"));
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			public void onSuccess() {
			}

			public void onProgress(int progress, String status) {
			}

			public void onError(int code, String error) {
			}
		});
		assertEquals(1, EMChatManager.getInstance().getAllConversations().size());
		Host.click(settings, R.id.tv_clear_all_cache);
		Host.confirm();
		Host.toast("清除成功");
		assertEquals(0, EMChatManager.getInstance().getAllConversations().size());
	}

	@Test
	public void theImageCacheShowsItsSizeAndIsCleared() throws Exception {
		MineActivity mine = mine();
		File cached = new File(ImageLoader.getInstance().getDiskCache().getDirectory(), "picture");
		try (FileOutputStream out = new FileOutputStream(cached)) {
			out.write(new byte[3 * 1024 * 1024]);
		}
		SettingActivity settings = settings(mine);
		assertTrue(Host.text(settings, R.id.tv_cachesize), Host.text(settings, R.id.tv_cachesize).startsWith("3.0"));
		Host.click(settings, R.id.ll_clear_cache);
		Host.confirm();
		Host.toast("清理成功");
		assertEquals("0.00M", Host.text(settings, R.id.tv_cachesize));
		assertFalse(cached.exists());
	}

	private static final int[] Z = { 0, 1, 2, 4, 6, 7, 8 }, L = { 0, 3, 6, 7, 8 }, N = { 6, 3, 0, 4, 8, 5, 2 };

	/** Draws the new pattern twice on the screen that records one. */
	private static void record(int... cells) {
		Activity create = Host.next(CreateGesturePasswordActivity.class);
		draw(create, R.id.gesturepwd_create_lockview, cells);
		assertEquals("再次绘制图案进行确认", Host.text(create, R.id.gesturepwd_create_text));
		draw(create, R.id.gesturepwd_create_lockview, cells);
		Host.toast("手势密码设置成功");
		finished(create);
	}

	@Test
	public void theGestureLockGuardsMyProfileAndCanBeChangedSwitchedOffAndResetWithMyPassword() {
		MineActivity mine = mine();
		Host.click(settings(mine), R.id.tv_pattern_lock);
		Activity lock = Host.next(SetPatternLockActivity.class);
		Host.click(lock, R.id.switchButton);
		Activity guide = Host.next(UnlockGesturePasswordActivity.class);
		Host.click(guide, R.id.gesturepwd_guide_btn);
		record(Z);

		Host.click(lock, R.id.tv_modify_lock);
		Activity old = Host.next(UnlockGesturePasswordActivity.class);
		draw(old, R.id.gesturepwd_unlock_lockview, L);
		assertEquals("密码错误，还可以再输入4次", Host.text(old, R.id.gesturepwd_unlock_text));
		draw(old, R.id.gesturepwd_unlock_lockview, Z);
		record(L);

		Host.click(lock, R.id.switchButton);
		profile(mine);
		assertEquals(null, anyStarted());
		Host.click(lock, R.id.switchButton);
		profile(mine);
		Activity unlock = Host.next(UnlockGesturePasswordActivity.class);
		draw(unlock, R.id.gesturepwd_unlock_lockview, Z);
		assertEquals("密码错误，还可以再输入4次", Host.text(unlock, R.id.gesturepwd_unlock_text));
		unlock.onBackPressed();
		assertFalse(unlock.isFinishing());

		Host.click(unlock, R.id.gesturepwd_unlock_forget);
		Activity forgot = Host.next(ModifyPatternLockActivity.class);
		Host.type(forgot, R.id.et_password, "wrong123");
		Host.click(forgot, R.id.tv_commit);
		Host.toast("您输入的密码不正确");
		Host.type(forgot, R.id.et_password, Host.PASSWORD);
		Host.click(forgot, R.id.tv_commit);
		record(N);
		draw(unlock, R.id.gesturepwd_unlock_lockview, N);
		finished(unlock);

		Host.click(mine, R.id.iv_to_info);
		ActivityController<?> profile = Robolectric.buildActivity(PersonalProfileActivity.class,
				Host.started(PersonalProfileActivity.class)).setup();
		Host.click(profile.get(), R.id.ll_modify_lawinfo);
		Host.started(LawInfoModify.class);
		profile.pause().stop().restart().resume();
		assertEquals("a screen of the app opened from the profile does not ask", null, anyStarted());
		appImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
		profile.pause().stop();
		appImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		profile.restart().resume();
		Host.next(UnlockGesturePasswordActivity.class);
	}

	/** How the system ranks the app's process: in the foreground, or left for another app. */
	private static void appImportance(int importance) {
		ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo("com.brameria.Legaland",
				Process.myPid(), null);
		app.importance = importance;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(List.of(app));
	}

	@Test
	public void aboutShowsTheServersVersionOffersTheUpdateAndOpensHotlineHelpAndAgreement() throws Exception {
		Host.server("version|VersionCode=2|VersionName=2.0|VersionDes=新版本|FMURI=/pages/legaland.apk|IsNeedUpdate=0");
		Host.click(settings(mine()), R.id.ll_about);
		Activity about = Host.next(AboutActivity.class);
		Host.waitFor("the version", () -> "2.0".equals(Host.text(about, R.id.current_version)));
		Host.click(about, R.id.rl_update_version);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().contains("2.0"));

		Host.click(about, R.id.rl_zixunkefu);
		Host.confirm();
		Intent dial = anyStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-0000-000", dial.getDataString());

		Host.click(about, R.id.rl_help);
		Activity help = Host.next(GuideActivity.class);
		ViewPager pager = help.findViewById(R.id.pager);
		assertEquals(8, pager.getAdapter().getCount());
		pager.setCurrentItem(7);
		finished(help);

		Host.click(about, R.id.rl_xieyi);
		Activity agreement = Host.next(XieYiActivity.class);
		String page = shadowOf((WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl();
		assertTrue(page.startsWith("file:///android_asset/"));
		try (InputStream in = agreement.getAssets().open(page.substring("file:///android_asset/".length()))) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("用户协议"));
		}
	}
}
