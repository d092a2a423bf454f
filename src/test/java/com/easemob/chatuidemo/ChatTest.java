package com.easemob.chatuidemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.brameria.Legaland.Host;
import com.brameria.Legaland.R;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.MainHXActivity;
import com.easemob.chatuidemo.fragment.ChatAllHistoryFragment;
import com.easemob.chatuidemo.fragment.ContactlistFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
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

	/** Taps a row of a list, as a user does. */
	private static void tap(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static ChatActivity send(ChatActivity chat, String text) {
		Host.type(chat, R.id.edittext, text);
		Host.click(chat, R.id.tv_send);
		return chat;
	}

	@Test
	public void theMessagesTabListsTheLatestChatFirstOpensItAndSwitchesToContactsAndBack() {
		Host.login(Host.PHONE, Host.PASSWORD);
		Intent chat = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
		send(Host.launch(new Intent(chat).putExtra("userId", "1003")), "王律师您好");
		send(Host.launch(new Intent(chat).putExtra("userId", "1002")), "明天开庭吗？");
		MainHXActivity tab = tab("chat");
		ChatAllHistoryFragment chats = part(tab, ChatAllHistoryFragment.class);
		ContactlistFragment contacts = part(tab, ContactlistFragment.class);
		ListView rows = list(chats);
		List<List<String>> shown = rows(rows);
		assertEquals(2, shown.size());
		assertTrue(shown.toString(), shown.get(0).contains("李律师") && shown.get(0).contains("明天开庭吗？"));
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
}
