package com.brameria.Legaland;

/** 
 * 存储广播常量
 */
public class BroadCastAction {

	/**有新消息时发广播*/
	public static final String NEW_MSG_ACTION = "new_msg_in";
	/**更新recent页面action*/
	public static final String NEW_RECENTT_ACTION = "new_RECRNT_in";
	/**单点登录 有人之星单点登录操作 退出当前账号*/
	public static final String SINGLE_LOGIN_ACTION = "single_login_flag";
	
}
