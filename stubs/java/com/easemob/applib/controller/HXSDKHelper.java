package com.easemob.applib.controller;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.applib.model.HXSDKModel;
import com.easemob.chat.EMChatManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Easemob 2.x UI demo's applib layer (com.easemob.applib.controller.HXSDKHelper), the
 * base of the app's DemoHXSDKHelper: it starts the in-process chat service, keeps the HX id and password,
 * tells the login state, logs out and tells the contact-sync listeners when the contacts were synced.
 */
public abstract class HXSDKHelper {

	/** 联系人同步完成的监听 */
	public interface HXSyncListener {
		void onSyncSucess(boolean success);
	}

	private static HXSDKHelper me;
	protected Context appContext;
	protected HXSDKModel hxModel;
	protected boolean isGroupsSyncedWithServer;
	private final List<HXSyncListener> syncContactsListeners = new ArrayList<HXSyncListener>();

	public HXSDKHelper() {
		me = this;
	}

	/** 应用创建的那个实例 */
	public static HXSDKHelper getInstance() {
		return me;
	}

	public synchronized boolean onInit(Context context) {
		appContext = context;
		hxModel = new HXSDKModel(context);
		EMChatManager.getInstance().init(context);
		return true;
	}

	public Context getAppContext() {
		return appContext;
	}

	public HXSDKModel getModel() {
		return hxModel;
	}

	public String getHXId() {
		return hxModel.getHXId();
	}

	public void setHXId(String hxId) {
		hxModel.saveHXId(hxId);
	}

	public String getPassword() {
		return hxModel.getPwd();
	}

	public void setPassword(String password) {
		hxModel.savePassword(password);
	}

	public boolean isLogined() {
		return EMChatManager.getInstance().isLoggedIn();
	}

	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		EMChatManager.getInstance().logout();
		setPassword(null);
		isGroupsSyncedWithServer = false;
		reset();
		if (callback != null) {
			callback.onSuccess();
		}
	}

	/** 退出登录时清除子类保存的用户数据 */
	protected void reset() {
	}

	public void addSyncContactListener(HXSyncListener listener) {
		synchronized (syncContactsListeners) {
			syncContactsListeners.add(listener);
		}
	}

	public void removeSyncContactListener(HXSyncListener listener) {
		synchronized (syncContactsListeners) {
			syncContactsListeners.remove(listener);
		}
	}

	public void notifyContactsSyncListener(boolean success) {
		List<HXSyncListener> listeners;
		synchronized (syncContactsListeners) {
			listeners = new ArrayList<HXSyncListener>(syncContactsListeners);
		}
		for (HXSyncListener listener : listeners) {
			listener.onSyncSucess(success);
		}
	}

	public boolean isGroupsSyncedWithServer() {
		return isGroupsSyncedWithServer;
	}

	/** 通知 SDK 应用已可接收消息事件；本服务没有服务器推来的事件，无事可做 */
	public void notifyForRecevingEvents() {
	}
}
