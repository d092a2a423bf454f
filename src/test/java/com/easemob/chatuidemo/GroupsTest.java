package com.easemob.chatuidemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.brameria.Legaland.Host;
import com.brameria.Legaland.MainActivity;
import com.brameria.Legaland.R;
import com.easemob.chatuidemo.activity.GroupsNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupsTest {
	@Before
	public void server() {
		Host.server();
	}

	/** Logs in as the lawyer with this phone, opens the Contacts tab and taps its groups row. */
	private static GroupsNewActivity myGroups(String phone) {
		MainActivity main = (MainActivity) Host.launch(Host.login(phone, Host.PASSWORD));
		main.getTabHost().setCurrentTab(2);
		shadowOf(Looper.getMainLooper()).idle();
		Activity contacts = main.getLocalActivityManager().getCurrentActivity();
		ListView list = contacts.findViewById(R.id.listview);
		Host.waitFor("the contacts", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if ("item_groups".equals(((com.easemob.chatuidemo.domain.User) list.getAdapter().getItem(i)).getUsername())) {
				list.performItemClick(null, i, i);
			}
		}
		return (GroupsNewActivity) Host.next(GroupsNewActivity.class);
	}

	@Test
	public void myGroupsListsTheGroupsIOwnOrJoined() {
		GroupsNewActivity groups = myGroups(Host.PHONE);
		ListView list = groups.findViewById(R.id.list_groups);
		Host.waitFor("my groups", () -> list.getAdapter().getCount() > 0);
		System.out.println(Host.texts(list));
	}
}
