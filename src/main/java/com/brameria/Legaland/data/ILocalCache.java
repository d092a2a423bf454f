/*
 * Declares the key names and the read and write methods for the app's local settings store, which
 * LocalCache implements over SharedPreferences. Each KEY_ constant is implicitly public, static
 * and final and names one entry in that store. Most getters pair with a save method that uses the
 * same key. Some keys have no getter or setter declared here, and several savers and getters exist
 * only on the implementing class.
 */
package com.brameria.Legaland.data;

/**
* @Title:ILocalCache.java
* @Description:本地存储常量
*/ 
public interface ILocalCache {
	/**
	 * The string values are the names stored on disk: changing a value leaves data saved under the
	 * old name unreadable through the new key, while renaming only the constant changes nothing
	 * stored.
	 */
	static final String KEY_USERNAME="username";
	static final String KEY_PASSWORD="password";
	static final String KEY_UIPhone ="UIPhone";
	static final String KEY_UIName ="UIName";
	static final String KEY_UHeadImgUrl ="UHeadImgUrl";
	static final String KEY_Lon ="Lon";
	static final String KEY_Lat ="Lat";
	static final String KEY_UILawPic ="UILawPic";
	static final String KEY_UIID ="UIID";
	static final String KEY_FLAG ="flag";
	static final String KEY_DRAFT ="draft";
	static final String KEY_POSITION ="position";
	static final String KEY_LBMoney ="lbMoney";
	static final String KEY_HXID ="HXID";
	static final String KEY_ISFIRSTLOGIN ="IsFirstLogin";
	/**未读消息的数量*/
	static final String KEY_UNREADCOUNT ="UNREADCOUNT";
	/**请求添加好友的数量*/
	static final String KEY_UNREADCOUNTAPPLY ="UNREADCOUNTAPPLY";
	static final String KEY_UIJID ="UIJID";
	/**是否是第一次设置图案锁密码*/
	static final String KEY_ISFIRSTSETPATTERNLOCK = "LOCK";
	/**是否已有图案锁*/
	static final String KEY_IsPatternLockOpen = "IsPatternLockOpen";
	/**
	 * LocalCache reads IsFirstToCreate as true when unset, and IsChecked and every Is...Clicked
	 * key as false when unset.
	 */
	static final String KEY_IsFirstToCreate = "IsFirstToCreate";
	static final String KEY_IsChecked = "IsChecked";
	static final String KEY_IsGuideHomePageClicked = "IsGuideHomePageClicked";
	static final String KEY_IsAddressListClicked = "IsAddressListClicked";
	static final String KEY_IsGroupChatClicked = "IsGroupChatClicked";
	static final String KEY_IsLvQuanClicked = "IsLvQuanClicked";
	static final String KEY_IsMyOrdersClicked = "IsMyOrdersClicked";
	static final String KEY_IsMinePageClicked = "IsMinePageClicked";
	static final String KEY_IsAccountClicked = "IsAccountClicked";
	/**
	 * Despite its name, IsToken holds the token text itself, not a boolean.
	 */
	static final String KEY_IsToken ="IsToken";
	static final String KEY_MinutesTimeOut ="MinutesTimeOut";
	static final String KEY_TimeStamp ="TimeStamp";
	static final String KEY_LatLon="LatLon";
	
	/**
	 * In LocalCache the username and password getters return null when unset, while the other
	 * String getters return an empty string.
	 */
	String getUsername();
	String getPassword();
	
	String getUIPhone();
	
	String getUIName();	
	String getUHeadImgUrl();
	void saveUsernameAndPassword(String username, String password);

	/**
	 * Writes five values in one go, including the UIID also set by saveUIID and the lbMoney read
	 * back by getLBMoney.
	 */
	void saveUserInfo(String UIID, String UIPhone, String UIName,
					  String UHeadImgUrl, String lbMoney);
	
	

	String getLon();
	String getLat();
	/**
	 * Lon and Lat are stored apart from the combined value handled by saveLatLon and getLatLon.
	 */
	void saveLonLat(String Lon,String Lat);
	
	void saveUIID(String UIID);
	String getUIID();
	
	void saveUILawPic(String lawPic_URL);
	String getUILawPic();
	
	boolean getFlag();
	String getDraft();
	/**
	 * LocalCache returns -1 when no position is stored.
	 */
	int getPosition();
	
	boolean getIsFirstSetPatternLock();
	
	boolean getIsFirstLogin();
	/**
	 * Only the setter is declared here; LocalCache reads the value back through getUserJid.
	 */
	void saveUIJID(String UIJID);
	
	String getLBMoney();
	
	void saveHXId(String HXId);
	
	String getHXID();

	/**
	* 保存未读消息的数量
	 */
	void saveUnReadMsgCount(int UnReadMsgCount);

	/**
	 * Counts read as 0 when never saved.
	 */
	int getUnReadMsgCount();

	void saveApplyCount(int UnApplyCount);

	int getApplyCount();

	void saveIsChecked(boolean isChecked);

	boolean getIsChecked();

	void saveIsGuideHomePageClicked(boolean isClicked);
	boolean getIsGuideHomePageClicked();
	
	void saveIsAddressListClicked(boolean isClicked);
	boolean getIsAddressListClicked();
	
	void saveIsGroupChatClicked(boolean isClicked);
	boolean getIsGroupChatClicked();
	
	void saveIsLvQuanClicked(boolean isClicked);
	boolean getIsLvQuanClicked();
	
	void saveIsMyOrdersClicked(boolean isClicked);
	boolean getIsMyOrdersClicked();
	
	void saveIsMinePageClicked(boolean isClicked);
	boolean getIsMinePageClicked();
	
	void saveIsAccountClicked(boolean isClicked);
	boolean getIsAccountClicked();
	
	void saveToken(String token);
	String getToken();
	
	void saveTokenMinutesTimeOut(String miTimeOut);
	String getTokenMinutesTimeOut();
	
	void saveTokenTimeStamp(String timeStamp);
	String getTokenTimeStamp();
	
	void saveLatLon(String latlon);
	String getLatLon();

}
