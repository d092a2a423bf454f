package com.brameria.Legaland.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brameria.Legaland.Host;
import com.brameria.Legaland.R;
import com.brameria.Legaland.data.LocalCache;
import com.brameria.pinyin.ProvinceSelectPinYinActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The money jobs, each from the Mine tab after a real login, against the backend stand-in's balance, ledger and cards. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
	@Before
	public void server() {
		Host.server();
	}

	/** Logs in, opens the Mine tab (which caches the user's info and balance), taps the entry and opens its screen. */
	private static Activity fromMine(String phone, int entry, Class<? extends Activity> screen) {
		Host.login(phone, Host.PASSWORD);
		Activity mine = Host.launch(MineActivity.class);
		Host.waitFor("the user's info", () -> Host.text(mine, R.id.user_phone).equals(phone));
		Host.click(mine, entry);
		return Host.next(screen);
	}

	/** The list of the tab shown in My money. */
	private static ListView list(Activity money) {
		ViewGroup content = money.findViewById(R.id.fl_content);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i).isShown()) {
				return content.getChildAt(i).findViewById(R.id.xlistview);
			}
		}
		throw new AssertionError("no tab shown");
	}

	@Test
	public void myMoneyShowsTheBalanceAndPagesTheDetailsAndTheWithdrawalRecords() {
		String[] more = new String[9];
		for (int i = 0; i < more.length; i++) {
			more[i] = "ledger|ID=910" + (i + 4) + "|UIID=1001|LFMoney=10|LRemark=电话咨询订单收入|LFCreateTime=2015-05-0" + (i + 1)
					+ " 10:00|LFBalance=1000";
		}
		Host.server(more);
		Activity money = fromMine(Host.PHONE, R.id.ll_card, MyMoneyActivity.class);
		assertEquals("￥1280", Host.text(money, R.id.tv_money));
		ListView details = list(money);
		Host.waitFor("a page of details", () -> Host.rows(details) == 10);
		assertEquals(List.of("+200", "2015-07-02 15:00", "案件委托收入"), Host.row(details, 1));
		assertEquals(List.of("-100", "2015-06-30 09:00", "提现"), Host.row(details, 2));
		Host.loadMore(details, 12);
		assertFalse("a short page ends paging", Host.texts(details).contains("查看更多"));
		Host.pullDown(details);
		Host.waitFor("the first page again", () -> Host.rows(details) == 10);
		Host.loadMore(details, 12);

		Host.click(money, R.id.tv_jilu);
		ListView records = list(money);
		assertTrue(records != details);
		Host.waitFor("the withdrawal record", () -> Host.rows(records) == 1);
		assertEquals(List.of("100", "2015-06-30 09:00", "提现成功"), Host.row(records, 1));
	}

	@Test
	public void aWithdrawalWithTheSmsCodeWithinTheBalanceLowersItAndShowsInTheRecords() {
		Activity money = fromMine(Host.PHONE, R.id.ll_card, MyMoneyActivity.class);
		Host.click(money, R.id.bt_tixian);
		Activity tixian = Host.next(TiXianActivity.class);
		assertEquals("138****0001", Host.text(tixian, R.id.tv_number));
		Host.type(tixian, R.id.edt_count, "1281");
		Host.click(tixian, R.id.btn_submit);
		assertEquals("您的余额不足", ShadowToast.getTextOfLatestToast());

		Host.type(tixian, R.id.edt_count, "300");
		Host.click(tixian, R.id.btn_get_code);
		Host.waitFor("the SMS code", () -> Host.sms(Host.PHONE) != null);
		Host.waitFor("the countdown", () -> tixian.findViewById(R.id.ll_time_record).isShown());
		Host.type(tixian, R.id.edt_check_code, "000000".equals(Host.sms(Host.PHONE)) ? "111111" : "000000");
		Host.click(tixian, R.id.btn_submit);
		Host.toast("验证码错误");
		assertFalse(tixian.isFinishing());

		Host.type(tixian, R.id.edt_check_code, Host.sms(Host.PHONE));
		Host.click(tixian, R.id.btn_submit);
		Host.waitFor("the withdrawal", tixian::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		LocalCache cache = LocalCache.getInstance(tixian);
		assertEquals("980", cache.getLBMoney());
		assertEquals(List.of("1001", Host.PHONE, "张明"), List.of(cache.getUIID(), cache.getUIPhone(), cache.getUIName()));

		Activity again = Host.launch(new Intent(money, MyMoneyActivity.class));
		assertEquals("￥980", Host.text(again, R.id.tv_money));
		ListView details = list(again);
		Host.waitFor("the ledger line", () -> Host.rows(details) == 4);
		assertEquals("-300", Host.row(details, 1).get(0));
		Host.click(again, R.id.tv_jilu);
		ListView records = list(again);
		Host.waitFor("the new record", () -> Host.rows(records) == 2);
		assertEquals(List.of("300", "提现中"), List.of(Host.row(records, 1).get(0), Host.row(records, 1).get(2)));
	}

	@Test
	public void theWithdrawalScreenMasksOnlyTheMiddleOfThePhoneNumber() {
		Host.server("user|UIID=1005|role=lawyer|UIPhone=13800000000|pwd=lvshi123|UIName=周平|active=1|LBMoney=100");
		Activity money = fromMine("13800000000", R.id.ll_card, MyMoneyActivity.class);
		Host.click(money, R.id.bt_tixian);
		assertEquals("138****0000", Host.text(Host.next(TiXianActivity.class), R.id.tv_number));
	}

	@Test
	public void aCardIsBoundWithItsBankLookedUpAndThenModified() {
		Activity account = fromMine("13800000002", R.id.ll_my_account, MyAccountActivity.class);
		Host.waitFor("the bind entry", () -> account.findViewById(R.id.ll_binding).isShown());
		Host.click(account, R.id.ll_binding);
		Intent started = Host.started(BindingBankCardActivity.class);
		assertEquals(2, started.getIntExtra("type", 0));
		Activity bind = Host.launch(started);
		card(bind, "李华", "6225881234567890", "上海浦东支行", "上海,浦东新区", "310000,310115");
		Host.waitFor("the bank", () -> Host.text(bind, R.id.tv_account).equals("招商银行"));
		Host.click(bind, R.id.ll_right_txt);
		Host.waitFor("the binding", bind::isFinishing);
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());

		Activity list = Host.launch(new Intent(account, MyAccountActivity.class));
		Host.waitFor("the card", () -> Host.texts(list.findViewById(R.id.ll_content)).contains("6225881234567890"));
		assertFalse(list.findViewById(R.id.ll_binding).isShown());
		list.findViewById(R.id.ll_content).findViewById(R.id.tv_modify).performClick();
		started = Host.started(BindingBankCardActivity.class);
		assertEquals(1, started.getIntExtra("type", 0));
		Activity modify = Host.launch(started);
		card(modify, "李华", "6228481234567890", "广州天河支行", "广东,广州", "440000,440100");
		Host.waitFor("the bank", () -> Host.text(modify, R.id.tv_account).equals("中国农业银行"));
		Host.click(modify, R.id.ll_right_txt);
		Host.waitFor("the change", modify::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		Activity after = Host.launch(new Intent(account, MyAccountActivity.class));
		Host.waitFor("the changed card", () -> Host.texts(after.findViewById(R.id.ll_content)).equals(List.of("李华",
				"6228481234567890", "修改")));
	}

	/** Fills the card form, the region through the picker. */
	private static void card(Activity form, String name, String number, String branch, String second, String code) {
		Host.type(form, R.id.edt_username, name);
		Host.type(form, R.id.edt_number, number);
		Host.type(form, R.id.edt_bank_name, branch);
		Host.click(form, R.id.tv_province_city);
		Intent asked = Host.answer(form, Activity.RESULT_OK, new Intent().putExtra("second", second).putExtra("code", code));
		assertEquals(ProvinceSelectPinYinActivity.class.getName(), asked.getComponent().getClassName());
		assertEquals(second.replace(",", "   "), Host.text(form, R.id.tv_province_city));
	}
}
