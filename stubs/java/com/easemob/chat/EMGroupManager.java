package com.easemob.chat;

/**
 * Stand-in for the Easemob chat SDK 2.x com.easemob.chat.EMGroupManager. The app keeps its groups on its
 * own server (GroupBase/*), so the in-process chat service holds no group list of its own.
 */
public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return instance;
	}

	/** 载入本地群组：本服务不在本地保存群组，没有可载入的 */
	public void loadAllGroups() {
	}
}
