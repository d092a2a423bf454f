package com.brameria.Legaland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.brameria.Legaland.answer.AnswerItemDetailActivity;
import com.brameria.Legaland.data.LocalCache;
import com.brameria.Legaland.login.LoginActivity;
import com.brameria.Legaland.lvquan.LvquanDetailActivity;
import com.brameria.Legaland.mine.MyMoneyActivity;
import com.brameria.Legaland.orders.MyOrderDetailActivity;
import com.brameria.Legaland.orders.OrdersSettingActivity;
import com.brameria.Legaland.receiver.AlarmReceiver;
import com.brameria.Legaland.server.BackendServer;
import com.brameria.Legaland.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	@Before
	public void server() {
		Host.server();
	}

	/** The push service's broadcast when the user opens a notification. */
	private static void open(String extra) {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.addCategory("com.brameria.Legaland").putExtra(JPushInterface.EXTRA_EXTRA, extra));
	}

	@Test
	public void anOpenedNotificationOpensItsScreenOrTheLoginWhenLoggedOut() {
		open("{\"state\":\"1\",\"id\":\"3001\"}");
		Host.started(LoginActivity.class);
		Host.login(Host.PHONE, Host.PASSWORD);
		open("{\"state\":\"1\",\"id\":\"3001\"}");
		assertEquals("3001", Host.started(AnswerItemDetailActivity.class).getStringExtra("bean"));
		open("{\"state\":\"2\",\"id\":\"4001\",\"stid\":\"10001\"}");
		Intent order = Host.started(MyOrderDetailActivity.class);
		assertEquals("4001", order.getStringExtra("soid"));
		open("{\"state\":\"3\",\"id\":\"0\"}");
		Host.started(MyMoneyActivity.class);
		open("{\"state\":\"4\",\"id\":\"0\"}");
		Host.started(OrdersSettingActivity.class);
		open("{\"state\":\"7\",\"id\":\"5001\",\"stid\":\"1002\"}");
		assertEquals("5001_@_1002", Host.started(LvquanDetailActivity.class).getStringExtra("bean"));
	}

	@Test
	public void theAlarmFetchesANewTokenThatLaterRequestsSend() {
		Host.login(Host.PHONE, Host.PASSWORD);
		LocalCache cache = LocalCache.getInstance(RuntimeEnvironment.getApplication());
		String loginToken = cache.getToken();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(RuntimeEnvironment.getApplication(), AlarmReceiver.class));
		Host.waitFor("the new token", () -> !cache.getToken().equals(loginToken));
		assertFalse(cache.getTokenMinutesTimeOut().isEmpty());
		Host.launch(MyMoneyActivity.class);
		Host.waitFor("a request with the new token", () -> ("Basic:" + cache.getToken()).equals(BackendServer.lastAuthorization()));
	}

	@Test
	public void theShareCallbackIsRegisteredAndOpens() throws Exception {
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
				new ComponentName(RuntimeEnvironment.getApplication(), WXEntryActivity.class), PackageManager.GET_META_DATA);
		assertTrue(info.exported);
		Activity callback = Host.launch(WXEntryActivity.class);
		assertTrue(callback.isFinishing());
	}
}
