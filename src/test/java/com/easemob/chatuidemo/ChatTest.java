package com.easemob.chatuidemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.Legaland.Host;
import com.brameria.Legaland.R;
import com.brameria.Legaland.addresslist.activity.AddressListActivity;
import com.brameria.Legaland.WebForCaptureActivity;
import com.brameria.Legaland.login.LoginActivity;
import com.brameria.Legaland.mine.SettingActivity;
import com.brameria.pinyin.ProvinceSelectPinYinActivity;
import com.easemob.chatuidemo.activity.AddContactActivity;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.FieldChoiceActivity;
import com.easemob.chatuidemo.activity.FriendInfoActivity;
import com.easemob.chatuidemo.activity.GroupInfoActivity;
import com.easemob.chatuidemo.activity.GroupsNewActivity;
import com.easemob.chatuidemo.activity.MainHXActivity;
import com.easemob.chatuidemo.activity.NewFriendsMsgActivity;
import com.easemob.chatuidemo.activity.ReportActivity;
import com.easemob.chatuidemo.activity.SearchResultActivity;
import com.easemob.chatuidemo.fragment.ChatAllHistoryFragment;
import com.easemob.chatuidemo.fragment.ContactlistFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	private static final String HIS_REQUEST = "附加信息：您好，我是北京的王强律师，想加您为好友";

	@Before
	public void server() {
		Host.server();
	}

	/** The Messages ("chat") or Contacts ("address") tab of the main screen. */
	private static MainHXActivity tab(String which) {
		return Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainHXActivity.class).putExtra("hxactivity", which));
	}

	/** One of the two lists the tab switches between. */
	private static <T extends Fragment> T part(MainHXActivity tab, Class<T> type) {
		for (Fragment f : tab.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	private static ListView list(Fragment part) {
		return part.getView().findViewById(R.id.listview);
	}

	/** The Contacts tab's list once my friends came from the server. */
	private static ListView friends() {
		ListView friends = list(part(tab("address"), ContactlistFragment.class));
		Host.waitFor("the friends", () -> rows(friends).size() > 3);
		return friends;
	}

	/** The friend requests, opened from the Contacts tab's first row. */
	private static ListView requests() {
		ListView contacts = list(part(tab("address"), ContactlistFragment.class));
		tap(contacts, 0);
		ListView requests = Host.next(NewFriendsMsgActivity.class).findViewById(R.id.xlistview);
		Host.waitFor("the requests", () -> rows(requests).toString().contains("附加信息"));
		return requests;
	}

	/** What a shown list's rows say, row by row. */
	private static List<List<String>> rows(ListView list) {
		List<List<String>> out = new ArrayList<List<String>>();
		for (int i = 0; i < list.getChildCount(); i++) {
			List<String> row = Host.texts(list.getChildAt(i));
			if (!row.isEmpty()) {
				out.add(row);
			}
		}
		return out;
	}

	/** The first shown row that says the text. */
	private static int rowWith(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Host.texts(list.getChildAt(i)).contains(text)) {
				return i;
			}
		}
		throw new AssertionError("no row with " + text + " in " + rows(list));
	}

	/** Taps a row of a list, as a user does. */
	private static void tap(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Logs out from the settings screen and logs in as another lawyer. */
	private static void relogin(String phone) {
		Host.click(Host.launch(SettingActivity.class), R.id.btn_logout);
		Host.started(LoginActivity.class);
		Host.login(phone, Host.PASSWORD);
	}

	/** A profile once the server's answer is shown. */
	private static FriendInfoActivity profile(Intent intent) {
		FriendInfoActivity profile = (FriendInfoActivity) Host.launch(intent);
		Host.waitFor("the profile", () -> ((TextView) profile.findViewById(R.id.user_username)).length() > 0);
		return profile;
	}

	private static Intent profileOf(String uiid) {
		return new Intent(RuntimeEnvironment.getApplication(), FriendInfoActivity.class).putExtra("username", uiid);
	}

	private static ChatActivity chatWith(String uiid) {
		return Host.launch(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", uiid));
	}

	/** The adapter position of the first row whose view says the text (shown or not). */
	private static int position(ListView list, String text) {
		int at = Host.position(list, text);
		if (at < 0) {
			throw new AssertionError("no row with " + text);
		}
		return at;
	}

	/** Runs one of the app's pickers the activity started for a result: taps the rows, hands the choice back. */
	private static void pick(Activity caller, Class<? extends Activity> picker, int list, String... rows) {
		Intent asked = Host.started(picker);
		Activity screen = Host.launch(asked);
		for (String row : rows) {
			ListView view = screen.findViewById(list);
			Host.waitFor(row, () -> view.getAdapter() != null && view.getAdapter().getCount() > 0);
			tap(view, position(view, row));
		}
		assertTrue(screen.isFinishing());
		Host.result(caller, screen, asked);
	}

	/** Taps the "+" on the tab's title bar and one entry of its menu. */
	private static void plus(MainHXActivity tab, int entry) {
		Host.click(tab, R.id.iv_new_contact);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
	}

	private static ChatActivity send(ChatActivity chat, String text) {
		Host.type(chat, R.id.edittext, text);
		Host.click(chat, R.id.tv_send);
		return chat;
	}



	@Test
	public void theMessagesTabListsTheLatestChatFirstOpensItAndSwitchesToContactsAndBack() {
		Host.login(Host.PHONE, Host.PASSWORD);
		send(chatWith("1003"), "王律师您好");
		send(chatWith("1002"), "明天开庭吗？");
		MainHXActivity tab = tab("chat");
		ChatAllHistoryFragment chats = part(tab, ChatAllHistoryFragment.class);
		ContactlistFragment contacts = part(tab, ContactlistFragment.class);
		ListView rows = list(chats);
		Host.waitFor("the friend's remark on the latest chat", () -> rows(rows).get(0).contains("李律师"));
		assertEquals(2, rows(rows).size());
		assertTrue(rows(rows).toString(), rows(rows).get(0).contains("明天开庭吗？"));
		tap(rows, 1);
		ChatActivity opened = (ChatActivity) Host.next(ChatActivity.class);
		assertTrue(Host.texts(opened.getWindow().getDecorView()).contains("王律师您好"));

		Host.click(tab, R.id.tv_constacts);
		assertTrue(contacts.getView().isShown());
		assertTrue(!chats.getView().isShown());
		Host.click(tab, R.id.tv_message);
		assertTrue(chats.getView().isShown());
		assertTrue(!contacts.getView().isShown());
	}

	@Test
	public void aChatWithAFriendFromHisProfileShowsTheMessagesAndLeadsTheRecentList() {
		Host.login(Host.PHONE, Host.PASSWORD);
		send(chatWith("1003"), "早");
		ListView friends = friends();
		tap(friends, rowWith(friends, "李律师"));
		FriendInfoActivity profile = profile(Host.started(FriendInfoActivity.class));
		assertEquals("发消息", Host.text(profile, R.id.tv_send));
		Host.click(profile, R.id.tv_send);
		ChatActivity chat = send(send((ChatActivity) Host.next(ChatActivity.class), "李律师好"), "合同我看过了");
		ListView messages = chat.findViewById(R.id.listview);
		assertEquals(2, rows(messages).size());
		assertTrue(rows(messages).get(1).contains("合同我看过了"));
		ListView recent = list(part(tab("chat"), ChatAllHistoryFragment.class));
		assertEquals(2, rows(recent).size());
		assertTrue(rows(recent).get(0).contains("合同我看过了"));
	}

	@Test
	public void theContactsTabListsMyFriendsFromTheServerAndTheRowsForRequestsGroupsAndPhoneContacts() {
		Host.login(Host.PHONE, Host.PASSWORD);
		MainHXActivity tab = tab("address");
		ListView rows = list(part(tab, ContactlistFragment.class));
		Host.waitFor("the friends", () -> rows(rows).size() > 3);
		assertEquals(4, rows(rows).size());
		assertTrue(rows(rows).get(3).contains("李律师"));
		tap(rows, rowWith(rows, "群聊"));
		Host.started(GroupsNewActivity.class);
		tap(rows, rowWith(rows, "手机通讯录"));
		Host.started(AddressListActivity.class);
		tap(rows, 0);
		Host.started(NewFriendsMsgActivity.class);
		tap(rows, 3);
		assertEquals("1002", Host.started(FriendInfoActivity.class).getStringExtra("username"));
		Host.click(tab, R.id.tv_message);
		assertTrue(part(tab, ChatAllHistoryFragment.class).getView().isShown() && !rows.isShown());
		Host.click(tab, R.id.tv_constacts);
		assertTrue(rows.isShown() && !part(tab, ChatAllHistoryFragment.class).getView().isShown());
	}

	@Test
	public void aRequestWithANoteIsAgreedByTheOtherLawyerSoBothListEachOtherAndAnotherIsRefused() {
		Host.login(Host.PHONE, Host.PASSWORD);
		FriendInfoActivity profile = profile(profileOf("1003"));
		assertEquals("添加好友", Host.text(profile, R.id.tv_send));
		Host.type(profile, R.id.et_yanzheng, "我是广州的张明律师");
		Host.click(profile, R.id.tv_send);
		Host.toast("请求成功");

		relogin("13800000003");
		ListView requests = requests();
		View mine = requests.getChildAt(rowWith(requests, "附加信息：我是广州的张明律师"));
		assertTrue(Host.texts(requests.getChildAt(rowWith(requests, HIS_REQUEST))).contains("等待验证"));
		mine.findViewById(R.id.user_state).performClick();
		Host.waitFor("the agreement", () -> Host.texts(mine).contains("已同意"));
		assertTrue(rows(friends()).toString().contains("张明"));

		relogin(Host.PHONE);
		assertTrue(rows(friends()).toString().contains("王强"));
		ListView mySide = requests();
		View his = mySide.getChildAt(rowWith(mySide, HIS_REQUEST));
		his.findViewById(R.id.user_disagree).performClick();
		Host.waitFor("the refusal", () -> Host.texts(his).contains("已拒绝"));
		ListView again = requests();
		assertTrue(Host.texts(again.getChildAt(rowWith(again, HIS_REQUEST))).contains("已拒绝"));
	}

	@Test
	public void agreeingOnTheProfileOfARequestDeletedMeanwhileShowsTheServersMessageAndOpensNoChat() {
		Host.login(Host.PHONE, Host.PASSWORD);
		ListView requests = requests();
		int his = rowWith(requests, HIS_REQUEST);
		tap(requests, his);
		FriendInfoActivity profile = profile(Host.started(FriendInfoActivity.class));
		requests.getOnItemLongClickListener().onItemLongClick(requests, requests.getChildAt(his), his, his);
		Host.confirm();
		Host.toast("删除成功");
		Host.click(profile, R.id.tv_agree);
		Host.toast("申请不存在");
		assertFalse(profile.isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void theMessagesTabRecreatedLikeOnARotationShowsOneListAndItsTitle() {
		Host.login(Host.PHONE, Host.PASSWORD);
		ActivityController<MainHXActivity> tab = Robolectric.buildActivity(MainHXActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainHXActivity.class).putExtra("hxactivity", "chat")).setup();
		MainHXActivity again = tab.recreate().get();
		assertEquals(1, again.getSupportFragmentManager().getFragments().stream().filter(f -> f != null && f.isAdded()).count());
		assertEquals("聊天", Host.text(again, R.id.tv_title));
	}

	@Test
	public void aFriendsProfileSetsARemarkClearsTheChatReportsAndDeletesHim() {
		Host.login(Host.PHONE, Host.PASSWORD);
		send(chatWith("1002"), "在吗");
		FriendInfoActivity profile = profile(profileOf("1002"));
		assertTrue(Host.texts(profile.findViewById(R.id.ll_district)).contains("上海  黄浦区"));
		Host.click(profile, R.id.ll_modify_nickname);
		EditText remark = (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertEquals("李律师", remark.getText().toString());
		remark.setText("华律师");
		Host.confirm();
		Host.waitFor("the remark", () -> "华律师".equals(Host.text(profile, R.id.user_nickname)));
		assertTrue(rows(friends()).toString().contains("华律师"));

		Host.click(profile, R.id.tv_clear_record);
		Host.confirm();
		assertEquals(0, list(part(tab("chat"), ChatAllHistoryFragment.class)).getAdapter().getCount());

		Host.click(profile, R.id.tv_report);
		Activity report = Host.next(ReportActivity.class);
		assertEquals("0", report.getIntent().getStringExtra("reporttype"));
		Host.type(report, R.id.edt_content, "发布虚假广告");
		Host.click(report, R.id.btn_submit);
		Host.toast("举报成功");

		Host.click(profile, R.id.rl_del);
		Host.confirm();
		Host.toast("删除成功");
		assertTrue(profile.isFinishing());
		ListView friends = list(part(tab("address"), ContactlistFragment.class));
		Host.waitFor("the friend gone", () -> rows(friends).size() == 3);
	}

	@Test
	public void lawyersAreFoundByKeywordRegionAndFieldPageByPageAndAResultOpensTheProfile() {
		String[] others = new String[17];
		for (int i = 0; i < 15; i++) {
			others[i] = "user|UIID=" + (1101 + i) + "|role=lawyer|UIPhone=137000011" + (10 + i) + "|UIName=广州律师" + i
					+ "|active=1|province=440000|city=440100|UIFirm=广州天河律师事务所|fields=1";
		}
		others[15] = "user|UIID=1120|role=lawyer|UIPhone=13700001120|UIName=劳动律师|province=440000|city=440100|UIFirm=广州劳动律师事务所|fields=2";
		others[16] = "user|UIID=1121|role=lawyer|UIPhone=13700001121|UIName=深圳律师|province=440000|city=440100|UIFirm=深圳福田律师事务所|fields=1";
		Host.server(others);
		Host.login(Host.PHONE, Host.PASSWORD);
		plus(tab("address"), R.id.ll_searchfriend);
		Activity search = Host.next(AddContactActivity.class);
		Host.type(search, R.id.edt_search, "广州");
		Host.click(search, R.id.rl_province);
		pick(search, ProvinceSelectPinYinActivity.class, R.id.listview, "广东", "广州");
		Host.click(search, R.id.rl_field);
		pick(search, FieldChoiceActivity.class, R.id.lv_field, "婚姻家庭");
		assertEquals("广东 广州", Host.text(search, R.id.tv_province));
		Host.click(search, R.id.btn_submit);

		Activity results = Host.next(SearchResultActivity.class);
		ListView list = results.findViewById(R.id.xListView);
		HeaderViewListAdapter pages = (HeaderViewListAdapter) list.getAdapter();
		assertEquals(15, pages.getWrappedAdapter().getCount());
		assertTrue(rows(list).toString(), rows(list).get(1).containsAll(Arrays.asList("张明", "广东 广州", "婚姻家庭 劳动纠纷 ")));
		View more = pages.getView(pages.getCount() - 1, null, list);
		assertTrue(Host.says(more, "查看更多"));
		more.performClick();
		Host.waitFor("the second page", () -> pages.getWrappedAdapter().getCount() == 16);
		tap(list, position(list, "广州律师14"));
		assertEquals("1115", Host.started(FriendInfoActivity.class).getStringExtra("username"));
	}

	@Test
	public void aScannedUserCodeOpensTheProfileAGroupCodeTheGroupAndAnythingElseTheWebPage() {
		Host.login(Host.PHONE, Host.PASSWORD);
		MainHXActivity tab = tab("chat");
		plus(tab, R.id.ll_onesweep);
		Host.answer(tab, Activity.RESULT_OK, new Intent().putExtra("result", "1003,0"));
		assertEquals("1003", Host.started(FriendInfoActivity.class).getStringExtra("username"));
		plus(tab, R.id.ll_onesweep);
		Host.answer(tab, Activity.RESULT_OK, new Intent().putExtra("result", "6001,1"));
		assertEquals("6001", Host.started(GroupInfoActivity.class).getStringExtra("gbid"));
		plus(tab, R.id.ll_onesweep);
		String page = System.getProperty("legaland.server").replace("/api", "/pages/ad1.html");
		Host.answer(tab, Activity.RESULT_OK, new Intent().putExtra("result", page));
		WebView web = Host.next(WebForCaptureActivity.class).findViewById(R.id.webview);
		assertEquals(page, shadowOf(web).getLastLoadedUrl());
	}

	/** The device's address book: contacts (id, name) and their numbers, as the contacts provider serves them. */
	public static class Phonebook extends Host.DeviceData {
		private static final String[][] PEOPLE = { { "1", "赵阿姨", "139 1234 5678" }, { "2", "王强", "13800000003" },
				{ "3", "李华", "138-0000-0002" } };

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor;
			if (uri.getPath().equals("/contacts")) {
				cursor = new MatrixCursor(new String[] { "_id", "display_name", "has_phone_number" });
				for (String[] p : PEOPLE) {
					cursor.addRow(new Object[] { p[0], p[1], 1 });
				}
			} else {
				cursor = new MatrixCursor(new String[] { "data1" });
				for (String[] p : PEOPLE) {
					if (selection.equals("contact_id=" + p[0])) {
						cursor.addRow(new Object[] { p[2] });
					}
				}
			}
			return cursor;
		}
	}

	@Test
	public void phoneContactsAreMatchedOnTheServerSortedByLetterSearchableAndOfferInviteChatOrAdd() {
		Robolectric.buildContentProvider(Phonebook.class).create("com.android.contacts");
		Host.login(Host.PHONE, Host.PASSWORD);
		ListView friends = friends();
		tap(friends, rowWith(friends, "手机通讯录"));
		Activity phone = Host.next(AddressListActivity.class);
		ListView rows = phone.findViewById(R.id.listview);
		Host.waitFor("the matched contacts", () -> rows(rows).toString().contains("赵阿姨"));
		List<List<String>> shown = rows(rows).subList(rows(rows).size() - 3, rows(rows).size());
		assertEquals(Arrays.asList("L", "李华", "138-0000-0002"), shown.get(0));
		assertEquals(Arrays.asList("W", "王强", "13800000003"), shown.get(1));
		assertEquals(Arrays.asList("Z", "赵阿姨", "13912345678", "邀请"), shown.get(2));

		Host.type(phone, R.id.et_classes_search, "wang");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(rows(rows).toString().contains("王强"));
		assertTrue(!rows(rows).toString().contains("李华") && !rows(rows).toString().contains("赵阿姨"));
		rows.getChildAt(rowWith(rows, "王强")).findViewById(R.id.iv_addfriend).performClick();
		assertEquals("1003", Host.started(FriendInfoActivity.class).getStringExtra("username"));
		Host.type(phone, R.id.et_classes_search, "");
		shadowOf(Looper.getMainLooper()).idle();
		rows.getChildAt(rowWith(rows, "李华")).findViewById(R.id.iv_sendmessage).performClick();
		assertEquals("1002", Host.started(ChatActivity.class).getStringExtra("userId"));
		rows.getChildAt(rowWith(rows, "赵阿姨")).findViewById(R.id.tv_state).performClick();
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("13912345678", sms.getStringExtra("address"));
	}
}
