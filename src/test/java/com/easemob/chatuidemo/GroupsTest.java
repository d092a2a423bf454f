package com.easemob.chatuidemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.Legaland.Host;
import com.brameria.Legaland.MainActivity;
import com.brameria.Legaland.R;
import com.brameria.Legaland.common.FriendsListForTeamActivity;
import com.brameria.Legaland.message.TransferGroupActivity;
import com.brameria.Legaland.message.TwoCodeForGroup;
import com.brameria.pinyin.ProvinceSelectPinYinActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.activity.AddContactActivity;
import com.easemob.chatuidemo.activity.AlertDialog;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.FieldChoiceActivity;
import com.easemob.chatuidemo.activity.GroupInfoActivity;
import com.easemob.chatuidemo.activity.GroupsNewActivity;
import com.easemob.chatuidemo.activity.ModifyGroupName;
import com.easemob.chatuidemo.activity.NewFriendsMsgActivity;
import com.easemob.chatuidemo.activity.NewGroupActivity;
import com.easemob.chatuidemo.activity.ReportActivity;
import com.easemob.chatuidemo.activity.SearchResultActivity;
import com.easemob.chatuidemo.domain.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The group jobs from the Contacts tab: my groups, creating one, its info and management, and joining one. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {
	/** 李华 (1002, 张明's friend 李律师): member of 6001 (张明's), owner of 6002 (上海合同法务群, with 王强 1003). */
	private static final String LI = "13800000002";

	@Before
	public void server() {
		Host.server();
	}

	/** Logs in as the lawyer with this phone and opens the Contacts tab. */
	private static Activity contactsTab(String phone) {
		MainActivity main = (MainActivity) Host.launch(Host.login(phone, Host.PASSWORD));
		main.getTabHost().setCurrentTab(2);
		shadowOf(Looper.getMainLooper()).idle();
		return main.getLocalActivityManager().getCurrentActivity();
	}

	/** Taps the contacts' fixed row with this name (item_groups, item_new_friends). */
	private static void tapContactsRow(Activity contacts, String username) {
		ListView list = contacts.findViewById(R.id.listview);
		Host.waitFor("the contacts", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (username.equals(((User) list.getAdapter().getItem(i)).getUsername())) {
				list.performItemClick(null, i, i);
			}
		}
	}

	private static GroupsNewActivity myGroups(String phone) {
		tapContactsRow(contactsTab(phone), "item_groups");
		return (GroupsNewActivity) Host.next(GroupsNewActivity.class);
	}

	private static List<String> rows(Activity groups) {
		return Host.texts(groups.findViewById(R.id.list_groups));
	}

	/** Taps the row (or grid cell) that shows this text. */
	private static void tap(AdapterView<?> list, String text) {
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Host.texts(list.getChildAt(i)).contains(text)) {
				int position = list.getFirstVisiblePosition() + i;
				list.performItemClick(list.getChildAt(i), position, position);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no row shows " + text + ": " + Host.texts(list));
	}

	/** Taps the view that shows this text (a button with no id). */
	private static void tapText(Activity activity, String text) {
		View view = find(activity.getWindow().getDecorView(), text);
		assertTrue("nothing shows " + text, view != null);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Opens the group requests from the contacts and waits for the row showing this note. */
	private static View groupRequestRow(Activity contacts, String note) {
		tapContactsRow(contacts, "item_new_friends");
		Activity requests = Host.next(NewFriendsMsgActivity.class);
		Host.click(requests, R.id.txt_right);
		View[] row = new View[1];
		Host.waitFor("the request listed", () -> (row[0] = find(requests.getWindow().getDecorView(), note)) != null);
		return (View) row[0].getParent().getParent();
	}

	/** From my groups: the group's chat. */
	private static Activity chat(GroupsNewActivity groups, String name) {
		Host.waitFor("the group in my groups", () -> rows(groups).contains(name));
		tap((ListView) groups.findViewById(R.id.list_groups), name);
		return Host.next(ChatActivity.class);
	}

	/** The group's info from the chat's title bar, loaded. */
	private static GroupInfoActivity info(Activity chat) {
		Host.click(chat, R.id.ll_right_img);
		return loaded((GroupInfoActivity) Host.next(GroupInfoActivity.class));
	}

	private static GroupInfoActivity groupInfo(GroupsNewActivity groups, String name) {
		return info(chat(groups, name));
	}

	private static GroupInfoActivity loaded(GroupInfoActivity info) {
		TextView count = info.findViewById(R.id.tv_user_number);
		Host.waitFor("the group info", () -> count.getText().length() > 0);
		return info;
	}

	private static GroupInfoActivity reopen(GroupInfoActivity info) {
		return loaded((GroupInfoActivity) Host.launch(info.getIntent()));
	}

	/** Runs the field picker the caller started and picks the field with this name. */
	private static void pickField(Activity caller, String name) {
		Intent asked = Host.started(FieldChoiceActivity.class);
		Activity picker = Host.launch(asked);
		ListView fields = picker.findViewById(R.id.lv_field);
		Host.waitFor("the fields", () -> fields.getAdapter() != null && fields.getChildCount() > 0);
		tap(fields, name);
		Host.result(caller, picker, asked);
	}

	/** Answers the region picker the caller started, in the picker's form. */
	private static void pickRegion(Activity caller, String names, String codes) {
		Intent asked = Host.answer(caller, Activity.RESULT_OK, new Intent().putExtra("second", names).putExtra("code", codes));
		assertEquals(ProvinceSelectPinYinActivity.class.getName(), asked.getComponent().getClassName());
	}

	/** Runs the friend picker the caller started, checks whom it offers, ticks one and taps 完成 (and confirms). */
	private static void pickFriend(Activity caller, String name, String notOffered, boolean confirm) {
		Intent asked = Host.started(FriendsListForTeamActivity.class);
		Activity picker = Host.launch(asked);
		ListView friends = picker.findViewById(R.id.xlistview);
		Host.waitFor("the friends", () -> friends.getAdapter() != null && find(friends, name) != null);
		assertNull(notOffered + " is offered", find(friends, notOffered));
		View row = find(friends, name);
		while (row.getParent() != friends) {
			row = (View) row.getParent();
		}
		row.performClick();
		Host.click(picker, R.id.ll_right_txt);
		if (confirm) {
			Host.confirm();
		}
		Host.waitFor("the friends picked", picker::isFinishing);
		Host.result(caller, picker, asked);
	}

	@Test
	public void myGroupsListsMineOpensTheGroupChatAndAsksBeforeForwardingIntoAGroup() {
		GroupsNewActivity groups = myGroups(Host.PHONE);
		Host.waitFor("my groups", () -> !rows(groups).isEmpty());
		assertEquals(Arrays.asList("婚姻家庭律师交流群"), rows(groups));
		tap((ListView) groups.findViewById(R.id.list_groups), "婚姻家庭律师交流群");
		Activity chat = Host.next(ChatActivity.class);
		assertEquals("6001", chat.getIntent().getStringExtra("groupId"));
		Host.type(chat, R.id.edittext, "周五下午开会");
		Host.click(chat, R.id.tv_send);
		ListView messages = chat.findViewById(R.id.listview);
		Host.waitFor("the message sent", () -> messages.getAdapter().getCount() == 1);
		messages.getOnItemLongClickListener().onItemLongClick(messages, null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		GroupsNewActivity forward = (GroupsNewActivity) Host.next(GroupsNewActivity.class);
		Host.waitFor("my groups", () -> !rows(forward).isEmpty());
		tap((ListView) forward.findViewById(R.id.list_groups), "婚姻家庭律师交流群");
		Intent ask = Host.started(AlertDialog.class);
		Activity dialog = Host.launch(ask);
		assertTrue(Host.texts(dialog.getWindow().getDecorView()).contains("确认转发到婚姻家庭律师交流群？"));
		Host.click(dialog, R.id.tv_cancel);
		Host.result(forward, dialog, ask);
		assertNull("a cancelled forward goes nowhere", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertFalse(forward.isFinishing());
		tap((ListView) forward.findViewById(R.id.list_groups), "婚姻家庭律师交流群");
		ask = Host.started(AlertDialog.class);
		dialog = Host.launch(ask);
		Host.click(dialog, R.id.tv_commit);
		Host.result(forward, dialog, ask);
		Intent into = Host.started(ChatActivity.class);
		assertEquals("6001", into.getStringExtra("groupId"));
		assertEquals(((EMMessage) messages.getAdapter().getItem(0)).getMsgId(),
				into.getStringExtra("forward_msg_id"));
		assertTrue(forward.isFinishing());
	}

	@Test
	public void aNewGroupWithAPictureRegionFieldAndAFriendShowsInMyGroups() {
		GroupsNewActivity groups = myGroups(Host.PHONE);
		tapText(groups, "建群");
		NewGroupActivity create = (NewGroupActivity) Host.next(NewGroupActivity.class);
		Host.type(create, R.id.et_group_name, "劳动纠纷律师群");
		Host.click(create, R.id.iv_header);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Host.answer(create, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Host.photo("group.png"))));
		Host.click(create, R.id.rl_province);
		pickRegion(create, "浙江,杭州", "330000,330100");
		Host.click(create, R.id.rl_field);
		pickField(create, "劳动纠纷");
		AdapterView<?> grid = create.findViewById(R.id.gridview);
		grid.performItemClick(null, 0, 0);
		pickFriend(create, "李律师", "张明", false);
		assertEquals(2, grid.getAdapter().getCount());
		Host.click(create, R.id.ll_right_txt);
		Host.waitFor("the group made", create::isFinishing);
		assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
		GroupInfoActivity info = groupInfo(groups, "劳动纠纷律师群");
		assertEquals("劳动纠纷", Host.text(info, R.id.tv_userinfo_field));
		assertEquals("浙江 杭州", Host.text(info, R.id.tv_userinfo_district));
		assertEquals("2人", Host.text(info, R.id.tv_user_number));
		assertTrue(Host.texts(info.findViewById(R.id.cgv_member)).containsAll(Arrays.asList("张明", "李华")));
	}

	@Test
	public void theOwnerRenamesChangesFieldAndRegionShowsTheQrCodeAndDissolves() {
		GroupsNewActivity groups = myGroups(Host.PHONE);
		GroupInfoActivity info = groupInfo(groups, "婚姻家庭律师交流群");
		assertEquals("婚姻家庭", Host.text(info, R.id.tv_userinfo_field));
		assertEquals("广东 广州", Host.text(info, R.id.tv_userinfo_district));
		assertEquals("2人", Host.text(info, R.id.tv_user_number));
		Host.click(info, R.id.rl_modified_group_name);
		Intent asked = Host.started(ModifyGroupName.class);
		Activity rename = Host.launch(asked);
		Host.type(rename, R.id.edittext, "婚姻家庭律师沙龙");
		Host.click(rename, R.id.ll_right_txt);
		Host.waitFor("the new name saved", rename::isFinishing);
		Host.result(info, rename, asked);
		assertEquals("婚姻家庭律师沙龙", Host.text(info, R.id.tv_group_name));
		Host.click(info, R.id.rl_userinfo_field);
		pickField(info, "劳动纠纷");
		Host.click(info, R.id.rl_userinfo_district);
		pickRegion(info, "浙江,杭州", "330000,330100");
		GroupInfoActivity again = reopen(info);
		assertEquals("婚姻家庭律师沙龙", Host.text(again, R.id.tv_group_name));
		assertEquals("劳动纠纷", Host.text(again, R.id.tv_userinfo_field));
		assertEquals("浙江 杭州", Host.text(again, R.id.tv_userinfo_district));

		Host.click(again, R.id.tv_group_QR_code);
		Activity qr = Host.next(TwoCodeForGroup.class);
		Host.waitFor("the QR code", () -> Host.text(qr, R.id.tv_text).length() > 0);
		assertEquals("扫描上方二维码，加入婚姻家庭律师沙龙群", Host.text(qr, R.id.tv_text));
		assertEquals(View.VISIBLE, qr.findViewById(R.id.iv_header).getVisibility());

		Host.click(again, R.id.tv_Operation_group);
		assertEquals("解散群", Host.text(again, R.id.tv_Operation_group));
		Host.confirm();
		Host.waitFor("the group dissolved", again::isFinishing);
		Host.waitFor("my groups emptied", () -> rows(groups).isEmpty());
	}

	@Test
	public void theOwnerAddsAFriendRemovesAMemberAndTransfersTheGroup() {
		Host.server("friend|UIID=1001|FriendID=1003|FRName=王律师");
		GroupInfoActivity info = groupInfo(myGroups(Host.PHONE), "婚姻家庭律师交流群");
		AdapterView<?> members = info.findViewById(R.id.cgv_member);
		tap(members, "添加");
		pickFriend(info, "王律师", "李律师", true);
		Host.waitFor("three members", () -> Host.text(info, R.id.tv_user_number).equals("3人"));
		assertTrue(Host.texts(members).contains("王强"));

		tap(members, "删除");
		View li = find(members, "李华");
		((View) li.getParent()).findViewById(R.id.img_del).performClick();
		Host.confirm();
		Host.waitFor("the member removed", () -> Host.text(info, R.id.tv_user_number).equals("2人"));
		assertFalse(Host.texts(members).contains("李华"));

		Host.click(info, R.id.rl_group_attorn);
		Intent asked = Host.started(TransferGroupActivity.class);
		Activity transfer = Host.launch(asked);
		ListView others = transfer.findViewById(R.id.listview);
		tap(others, "王强");
		Host.click(transfer, R.id.tv_del);
		Host.confirm();
		Host.waitFor("the group transferred", transfer::isFinishing);
		Host.result(info, transfer, asked);
		Host.waitFor("the owner's controls gone", () -> Host.text(info, R.id.tv_Operation_group).equals("退出群"));
		assertFalse(Host.texts(members).contains("添加"));
	}

	@Test
	public void aMemberSetsHisNameClearsTheHistoryReportsAndQuits() {
		GroupsNewActivity groups = myGroups(LI);
		Host.waitFor("my groups", () -> rows(groups).size() == 2);
		Activity chat = chat(groups, "婚姻家庭律师交流群");
		Host.type(chat, R.id.edittext, "大家好");
		Host.click(chat, R.id.tv_send);
		Host.waitFor("the message sent", () -> EMChatManager.getInstance().getConversation("6001").getAllMessages().size() == 1);
		GroupInfoActivity info = info(chat);
		assertEquals("退出群", Host.text(info, R.id.tv_Operation_group));
		assertEquals(View.GONE, info.findViewById(R.id.rl_modified_group_name).getVisibility());
		assertEquals("婚姻家庭律师交流群", Host.text(info, R.id.tv_group_name1));

		Host.click(info, R.id.rl_my_group_info);
		Intent asked = Host.started(ModifyGroupName.class);
		Activity myName = Host.launch(asked);
		Host.type(myName, R.id.edittext, "李四");
		Host.click(myName, R.id.ll_right_txt);
		Host.waitFor("my name saved", myName::isFinishing);
		Host.result(info, myName, asked);
		assertEquals("李四", Host.text(info, R.id.tv_my_name));
		assertTrue(Host.texts(reopen(info).findViewById(R.id.cgv_member)).contains("李四"));

		Host.click(info, R.id.tv_clear_record);
		Host.confirm();
		assertEquals("清除聊天记录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, EMChatManager.getInstance().getConversation("6001").getAllMessages().size());

		Host.click(info, R.id.tv_report);
		Intent report = Host.started(ReportActivity.class);
		assertEquals("6001", report.getStringExtra("username"));
		assertEquals("1", report.getStringExtra("reporttype"));

		Host.click(info, R.id.tv_Operation_group);
		Host.confirm();
		Host.waitFor("quit", info::isFinishing);
		Host.waitFor("the group gone from my groups", () -> rows(groups).equals(Arrays.asList("上海合同法务群")));
	}

	@Test
	public void aNonMemberAsksToJoinWithANoteAndOnceTheOwnerAgreesIsListed() {
		Activity contacts = contactsTab(Host.PHONE);
		Host.click(contacts, R.id.iv_new_contact);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.ll_searchfriend).performClick();
		Activity search = Host.next(AddContactActivity.class);
		Host.click(search, R.id.txt_right);
		Host.type(search, R.id.edt_search, "上海");
		Host.click(search, R.id.btn_submit);
		Activity found = Host.next(SearchResultActivity.class);
		tap((ListView) found.findViewById(R.id.xListView), "上海合同法务群");
		GroupInfoActivity info = loaded((GroupInfoActivity) Host.next(GroupInfoActivity.class));
		assertEquals("申请加入群", Host.text(info, R.id.tv_Operation_group));
		Host.type(info, R.id.et_yanzheng, "想加入合同法务交流");
		Host.click(info, R.id.tv_Operation_group);
		Host.confirm();
		Host.toast("发送成功");

		DemoHXSDKHelper.getInstance().logout(true, null);
		Activity owners = contactsTab(LI);
		View requestRow = groupRequestRow(owners, "附加信息：申请加入上海合同法务群群！   想加入合同法务交流");
		requestRow.findViewById(R.id.user_state).performClick();
		TextView state = requestRow.findViewById(R.id.tv_agree_info);
		Host.waitFor("the request agreed", () -> "已同意".equals(state.getText().toString()));

		tapContactsRow(owners, "item_groups");
		GroupInfoActivity group = groupInfo((GroupsNewActivity) Host.next(GroupsNewActivity.class), "上海合同法务群");
		assertEquals("3人", Host.text(group, R.id.tv_user_number));
		assertTrue(Host.texts(group.findViewById(R.id.cgv_member)).contains("张明"));
	}

	@Test
	public void agreeingToAJoinRequestWhenTheGroupIsFullShowsTheServersMessageAndKeepsTheButtons() {
		Host.server("group|GBID=6001|owner=1001|GBName=婚姻家庭律师交流群|FIID=1|province=440000|city=440100|GBSize=2|GBType=1");
		View requestRow = groupRequestRow(contactsTab(Host.PHONE), "附加信息：申请加入婚姻家庭律师交流群群！   申请加入交流群");
		requestRow.findViewById(R.id.user_state).performClick();
		Host.toast("群成员已满");
		assertTrue(requestRow.findViewById(R.id.user_state).isShown());
	}
}
