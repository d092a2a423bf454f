package com.brameria.Legaland.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brameria.Legaland.HomeActivityNew;
import com.brameria.Legaland.Host;
import com.brameria.Legaland.R;
import com.brameria.Legaland.orders.bean.MyOrdersBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The order jobs, each from Home after a real login as the activated lawyer, against the backend stand-in's orders and services. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
	@Before
	public void server() {
		Host.server();
	}

	/** Logs in, opens Home and taps its orders tile. */
	private static Activity myOrders() {
		Host.login(Host.PHONE, Host.PASSWORD);
		Activity home = Host.launch(HomeActivityNew.class);
		Host.click(home, R.id.ll_home_order);
		return Host.next(MyOrdersActivity.class);
	}

	private static List<String> tabs(Activity orders) {
		return List.of(Host.text(orders, R.id.no_orders), Host.text(orders, R.id.yi_orders), Host.text(orders, R.id.yi_done),
				Host.text(orders, R.id.yi_pingjia));
	}

	/** The lists of the tabs opened so far, in the order they were first opened. */
	private static ListView list(Activity orders, int opened) {
		ViewGroup content = orders.findViewById(R.id.fl_content);
		return content.getChildAt(opened).findViewById(R.id.xlistview);
	}

	/** Waits for the confirm dialog with this message and taps its positive button. */
	private static void confirm(String message) {
		Host.waitFor("the dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		Host.confirm();
	}

	/** Ten more new orders on the server, older than the two it holds: twelve new orders in all. */
	private static void tenMoreNewOrders() {
		String[] more = new String[10];
		for (int i = 0; i < more.length; i++) {
			more[i] = "order|SOID=41" + (10 + i) + "|lawyer=1001|client=2002|STID=10002|OPState=1|TotalMoney=200.0000|PayMoney=200.0000"
					+ "|PayState=1|PayType=2|CreateTime=2015-07-0" + (i % 5 + 1) + " 08:00|TimeFormat=1小时|Contact=刘先生"
					+ "|Phone=13900000002|province=110000|city=110105|Des=见面咨询|BudgetPrice=|SOComment=|Remind=0";
		}
		Host.server(more);
	}

	@Test
	public void myOrdersShowFourTabsWithTheirCountsAndPageEachList() {
		tenMoreNewOrders();
		Activity orders = myOrders();
		Host.waitFor("the counts", () -> tabs(orders).equals(List.of("未受理(12)", "已受理(1)", "已完成(1)", "已评价(1)")));
		ListView fresh = list(orders, 0);
		Host.waitFor("a page of new orders", () -> Host.rows(fresh) == 10);
		assertEquals(List.of("订单编号：4001", "2015-07-09 14:20", "电话咨询", "30分钟", "￥50", "查看详情"), Host.row(fresh, 1));
		Host.loadMore(fresh, 12);
		assertFalse("a short page ends paging", Host.texts(fresh).contains("查看更多"));

		Host.click(orders, R.id.yi_orders);
		ListView accepted = list(orders, 1);
		Host.waitFor("the accepted order", () -> Host.rows(accepted) == 1);
		assertTrue(Host.row(accepted, 1).containsAll(List.of("订单编号：4003", "在线委托", "免费")));
		Host.click(orders, R.id.yi_done);
		Host.waitFor("the finished order", () -> Host.rows(list(orders, 2)) == 1);
		assertEquals("订单编号：4004", Host.row(list(orders, 2), 1).get(0));
		Host.click(orders, R.id.yi_pingjia);
		Host.waitFor("the rated order", () -> Host.rows(list(orders, 3)) == 1);
		assertEquals("订单编号：4005", Host.row(list(orders, 3), 1).get(0));
	}

	@Test
	public void anAcceptedOrderMovesToTheAcceptedTabAndTheClientIsRemindedOnce() {
		tenMoreNewOrders();
		Activity orders = myOrders();
		Host.click(orders, R.id.yi_orders);
		ListView accepted = list(orders, 1);
		Host.waitFor("the accepted order", () -> Host.rows(accepted) == 1);
		Host.click(orders, R.id.no_orders);
		ListView fresh = list(orders, 0);
		Host.waitFor("the new orders", () -> Host.rows(fresh) == 10 && tabs(orders).get(0).equals("未受理(12)"));
		Host.loadMore(fresh, 12);
		fresh.performItemClick(fresh.getChildAt(1), 1, 1);
		Intent started = Host.started(MyOrderDetailActivity.class);
		assertEquals("4001", started.getStringExtra("soid"));
		Activity detail = Host.launch(started);
		Host.waitFor("the detail", () -> Host.text(detail, R.id.tv_order_code).equals("4001"));
		assertEquals(List.of("已下单", "陈女士", "13900000001", "￥50", "30分钟", "接受订单"), List.of(Host.text(detail, R.id.tv_state),
				Host.text(detail, R.id.tv_chenghu), Host.text(detail, R.id.tv_shouji), Host.text(detail, R.id.tv_money),
				Host.text(detail, R.id.tv_time), Host.text(detail, R.id.tv_accept)));

		Host.click(detail, R.id.rl_accept);
		confirm("是否接受订单？");
		Host.waitFor("the acceptance", () -> "接单成功".equals(ShadowToast.getTextOfLatestToast()));
		Host.waitFor("the accepted detail", () -> Host.text(detail, R.id.tv_state).equals("已受理"));
		assertEquals("提醒客户完成订单", Host.text(detail, R.id.tv_accept));
		Host.waitFor("the lists and counts after the broadcast", () -> Host.rows(accepted) == 2
				&& tabs(orders).subList(0, 2).equals(List.of("未受理(11)", "已受理(2)")));
		Host.waitFor("a full first page of new orders", () -> Host.rows(fresh) == 10);
		fresh.setSelection(fresh.getCount() - 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("paging starts again", Host.texts(fresh).contains("查看更多"));
		assertEquals("4001", ((MyOrdersBean) accepted.getAdapter().getItem(1)).SOID);

		Host.click(detail, R.id.rl_accept);
		confirm("点击确认！提醒客户完成订单，服务款才会到账哦～");
		Host.waitFor("the reminder", () -> ShadowToast.getTextOfLatestToast().startsWith("已提醒成功"));
		assertFalse(detail.findViewById(R.id.ll_accept).isShown());
		Activity again = Host.launch(new Intent(orders, MyOrderDetailActivity.class).putExtra("soid", "4001"));
		Host.waitFor("the detail", () -> Host.text(again, R.id.tv_state).equals("已受理"));
		assertFalse("a reminded order offers no second reminder", again.findViewById(R.id.ll_accept).isShown());
	}

	private static boolean on(Activity settings, int id) {
		return ReflectionHelpers.getField(settings.findViewById(id), "toggleOn");
	}

	private static Activity settings(Activity from) {
		Activity settings = Host.launch(new Intent(from, OrdersSettingActivity.class));
		Host.waitFor("the settings", () -> Host.text(settings, R.id.tv_state).length() > 0);
		return settings;
	}

	@Test
	public void orderSettingsSaveEachServiceWithItsPriceRefuseALeadingZeroAndComeBackWhenReopened() {
		Activity orders = myOrders();
		Host.click(orders, R.id.ll_right_img);
		Activity settings = Host.next(OrdersSettingActivity.class);
		Host.waitFor("the services", () -> Host.text(settings, R.id.edittext_appointment).equals("200.00"));
		Host.waitFor("the services", () -> Host.text(settings, R.id.edittext_phone).equals("50.00"));
		assertEquals(List.of("接单中", "接单中", "暂停接单", "接单中"), List.of(Host.text(settings, R.id.tv_state),
				Host.text(settings, R.id.tv_state_phone), Host.text(settings, R.id.tv_state_appointment), Host.text(settings, R.id.tv_state_entrust)));
		assertFalse("an open service's price is locked", settings.findViewById(R.id.edittext_phone).isEnabled());

		Host.click(settings, R.id.switchButton_phone);
		assertTrue(settings.findViewById(R.id.edittext_phone).isEnabled());
		Host.type(settings, R.id.edittext_phone, "05");
		assertEquals("", Host.text(settings, R.id.edittext_phone));
		assertEquals("输入价格格式有误", ShadowToast.getTextOfLatestToast());
		Host.type(settings, R.id.edittext_phone, "60");
		Host.click(settings, R.id.switchButton_phone);
		Host.click(settings, R.id.switchButton_appointment);
		Host.click(settings, R.id.switchButton_online);
		Host.click(settings, R.id.btn_save);
		Host.toast("保存成功");
		Host.type(settings, R.id.edittext_appointment, "250");
		Host.click(settings, R.id.btn_save);
		Host.toast("保存成功");

		Activity again = settings(orders);
		Host.waitFor("the saved services", () -> Host.text(again, R.id.edittext_phone).equals("60.00")
				&& Host.text(again, R.id.tv_state_appointment).equals("接单中") && Host.text(again, R.id.tv_state_entrust).equals("暂停接单"));
		assertTrue(on(again, R.id.switchButton_phone) && on(again, R.id.switchButton_appointment));
		assertFalse(on(again, R.id.switchButton_online));

		Host.click(again, R.id.switchButton);
		Host.toast("关闭成功");
		Activity closed = settings(orders);
		assertEquals(List.of("暂停接单", "暂停接单", "暂停接单", "暂停接单"), List.of(Host.text(closed, R.id.tv_state),
				Host.text(closed, R.id.tv_state_phone), Host.text(closed, R.id.tv_state_appointment), Host.text(closed, R.id.tv_state_entrust)));
		assertFalse(on(closed, R.id.switchButton) || on(closed, R.id.switchButton_phone));
		Host.click(closed, R.id.switchButton);
		Host.waitFor("the services again", () -> "开启成功".equals(ShadowToast.getTextOfLatestToast())
				&& Host.text(closed, R.id.edittext_phone).equals("60.00") && on(closed, R.id.switchButton_appointment));
	}
}
