package com.easemob.chatuidemo;

import android.content.Intent;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 应用的环信帮助类：在 HXSDKHelper 之上保存通讯录和群列表（内存中，并存入 UserDao）
 */
public class DemoHXSDKHelper extends HXSDKHelper {
	/** 通讯录，键为好友的环信 id 或“申请与通知”等固定项 */
	private Map<String, User> contactList;
	/** 群列表，键为 GBID */
	private Map<String, User> groupsContactList;
	private UserProfileManager userProManager;

	public Map<String, User> getContactList() {
		if (contactList == null) {
			contactList = new UserDao(appContext).getContactList();
		}
		return contactList;
	}

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	public Map<String, User> getGroupsContactList() {
		if (groupsContactList == null) {
			groupsContactList = new UserDao(appContext).getGroupsContactList();
		}
		return groupsContactList;
	}

	public void setGroupsContactList(Map<String, User> groupsContactList) {
		this.groupsContactList = groupsContactList;
		isGroupsSyncedWithServer = true;
		// 通知群聊界面刷新
		appContext.sendBroadcast(new Intent("groups"));
	}

	/** 用从服务器取得的资料更新通讯录中的好友，并存入 db */
	public void updateContactList(List<User> users) {
		for (User user : users) {
			getContactList().put(user.getUsername(), user);
		}
		new UserDao(appContext).saveContactList(new ArrayList<User>(getContactList().values()));
	}

	public UserProfileManager getUserProfileManager() {
		if (userProManager == null) {
			userProManager = new UserProfileManager(appContext);
		}
		return userProManager;
	}

	@Override
	protected void reset() {
		UserDao dao = new UserDao(appContext);
		dao.saveContactList(new ArrayList<User>());
		dao.saveGroupsContactList(new ArrayList<User>());
		contactList = null;
		groupsContactList = null;
	}
}
