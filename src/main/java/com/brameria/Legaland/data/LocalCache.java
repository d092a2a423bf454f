/*
 * Persists login details, profile fields, location, token data, counters and UI flags as key/value
 * pairs in one private SharedPreferences file named after the app package. getInstance creates a
 * single shared instance lazily. Every save method opens an Editor, writes, and calls commit,
 * which writes to disk before returning. Every getter reads with a fixed default, so an unsaved
 * key yields null, an empty string, -1, 0, true or false depending on the method. Most keys come
 * from ILocalCache, but a few settings use string literals instead.
 */
package com.brameria.Legaland.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * @Title:LocalCache.java
 * @Description:本地存储操作实现类
 */
public class LocalCache implements ILocalCache {
	/**
	 * Backing store opened once in the constructor; every read and write in this class goes
	 * through it.
	 */
	private SharedPreferences sp;
	/**
	 * Shared instance, null until the first getInstance call.
	 */
	private static LocalCache localCache;

	/**
	 * Private so that instances come only from getInstance. The Context only opens the preferences
	 * file and is not stored in a field.
	 */
	private LocalCache(Context context) {
		sp = context.getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE);
	}

	/**
	 * @Description: 获取无泄漏风险的LocalCache引用;
	 */
	synchronized public static LocalCache getInstance(Context context) {
		// The method is synchronized, so two threads calling at once cannot each build an
		// instance. Only the first caller's Context picks the file; later Context arguments are
		// ignored.
		if (localCache == null) {
			localCache = new LocalCache(context);
		}
		return localCache;
	}

	@Override
	public String getUsername() {
		// Username and password default to null, unlike the other strings here, which default to
		// an empty string, so null means never saved.
		return sp.getString(ILocalCache.KEY_USERNAME, null);
	}

	@Override
	public String getPassword() {
		return sp.getString(ILocalCache.KEY_PASSWORD, null);
	}

	@Override
	public String getUIPhone() {
		return sp.getString(ILocalCache.KEY_UIPhone, "");
	}

	@Override
	public String getUIName() {
		return sp.getString(ILocalCache.KEY_UIName, "");
	}

	@Override
	public String getUHeadImgUrl() {
		return sp.getString(ILocalCache.KEY_UHeadImgUrl, "");
	}

	@Override
	public void saveUsernameAndPassword(String username, String password) {
		Editor editor = sp.edit();
		// A null username leaves the stored one unchanged: saving (null, "x") keeps the old
		// username and replaces only the password.
		if (null != username)
			editor.putString(ILocalCache.KEY_USERNAME, username);
		// The password is written even when null; SharedPreferences treats putString with null as
		// removing the key, so getPassword then returns null.
		editor.putString(ILocalCache.KEY_PASSWORD, password);
		editor.commit();
	}

	@Override
	public void saveUserInfo(String UIID, String UIPhone, String UIName,
			String UHeadImgUrl, String lbMoney) {
		Editor editor = sp.edit();
		// All five profile values go through one Editor and one commit, so they are written
		// together; a null argument removes its key.
		editor.putString(ILocalCache.KEY_UIID, UIID);
		editor.putString(ILocalCache.KEY_UIPhone, UIPhone);
		editor.putString(ILocalCache.KEY_UIName, UIName);
		editor.putString(ILocalCache.KEY_UHeadImgUrl, UHeadImgUrl);
		editor.putString(ILocalCache.KEY_LBMoney, lbMoney);
		editor.commit();

	}

	/**
	 * Writes only the head image key that saveUserInfo also sets, so whichever call runs later
	 * wins.
	 */
	public void saveUHeaderPic(String url) {
		Editor editor = sp.edit();
		editor.putString(ILocalCache.KEY_UHeadImgUrl, url);
		editor.commit();

	}

	@Override
	public String getLon() {
		return sp.getString(ILocalCache.KEY_Lon, "");
	}

	@Override
	public String getLat() {
		return sp.getString(ILocalCache.KEY_Lat, "");
	}

	@Override
	public void saveLonLat(String Lon, String Lat) {
		SharedPreferences.Editor editor = sp.edit();
		// Longitude and latitude go under separate keys. saveLatLon keeps a combined string under
		// its own key, and nothing here keeps the two forms in step.
		editor.putString(ILocalCache.KEY_Lon, Lon);
		editor.putString(ILocalCache.KEY_Lat, Lat);
		editor.commit();

	}

	@Override
	public void saveUILawPic(String lawPic_URL) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(ILocalCache.KEY_UILawPic, lawPic_URL);
		editor.commit();
	}

	@Override
	public String getUILawPic() {
		return sp.getString(ILocalCache.KEY_UILawPic, "");
	}

	@Override
	public void saveUIID(String UIID) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(ILocalCache.KEY_UIID, UIID);
		editor.commit();
	}

	@Override
	public String getUIID() {
		return sp.getString(ILocalCache.KEY_UIID, "");
	}

	@Override
	public boolean getFlag() {
		// An unset flag reads as true.
		return sp.getBoolean(ILocalCache.KEY_FLAG, true);
	}

	public void saveFlag(boolean b) {
		Editor editor = sp.edit();
		editor.putBoolean(ILocalCache.KEY_FLAG, b);
		editor.commit();
	}

	@Override
	public String getDraft() {
		return sp.getString(ILocalCache.KEY_DRAFT, "");
	}

	public void saveDraft(String draftContent) {
		Editor editor = sp.edit();
		editor.putString(ILocalCache.KEY_DRAFT, draftContent);
		editor.commit();
	}

	@Override
	public int getPosition() {
		// -1 means no position has been saved through savePosition.
		return sp.getInt(ILocalCache.KEY_POSITION, -1);
	}

	public void savePosition(int draftPosition) {
		Editor editor = sp.edit();
		editor.putInt(ILocalCache.KEY_POSITION, draftPosition);
		editor.commit();
	}

	@Override
	public boolean getIsFirstSetPatternLock() {
		// The key constant's value is LOCK, so this flag is stored under that name. It reads true
		// until saveIsFirstSetPatternLock(false) runs.
		return sp.getBoolean(ILocalCache.KEY_ISFIRSTSETPATTERNLOCK, true);
	}

	public void saveIsFirstSetPatternLock(boolean b) {
		Editor editor = sp.edit();
		editor.putBoolean(ILocalCache.KEY_ISFIRSTSETPATTERNLOCK, b);
		editor.commit();
	}

	public void saveIsFirstLogin(boolean b) {
		Editor editor = sp.edit();
		editor.putBoolean(ILocalCache.KEY_ISFIRSTLOGIN, b);
		editor.commit();
	}

	@Override
	public boolean getIsFirstLogin() {
		return sp.getBoolean(ILocalCache.KEY_ISFIRSTLOGIN, true);
	}

	@Override
	public void saveUIJID(String UIJID) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(ILocalCache.KEY_UIJID, UIJID);
		editor.commit();
	}

	/**
	 * Reads the value stored by saveUIJID, or an empty string if none was saved.
	 */
	public String getUserJid() {
		return sp.getString(ILocalCache.KEY_UIJID, "");
	}

	/********************************************* 以下为环信获取保存的 *************************************************/

	// 是否新消息提示
	public void saveReceiverMessage(boolean b) {
		Editor editor = sp.edit();
		// The notification settings use literal keys, and each of the four reads true when
		// unsaved.
		editor.putBoolean("is_new_msg_receiver", b);
		editor.commit();
	}

	// 是否新消息提示
	public boolean getReceiverMessage() {
		return sp.getBoolean("is_new_msg_receiver", true);
	}

	// 是否铃声
	public void saveReceiverMessage_Voice(boolean b) {
		Editor editor = sp.edit();
		editor.putBoolean("is_new_msg_receiver_voice", b);
		editor.commit();
	}

	// 是否铃声
	public boolean getReceiverMessage_Voice() {
		return sp.getBoolean("is_new_msg_receiver_voice", true);
	}

	// 是否震动
	public void saveReceiverMessage_Shark(boolean b) {
		Editor editor = sp.edit();
		editor.putBoolean("is_new_msg_receiver_shark", b);
		editor.commit();
	}

	// 是否震动
	public boolean getReceiverMessage_Shark() {
		return sp.getBoolean("is_new_msg_receiver_shark", true);
	}

	// 是否安静时间
	public void saveReceiverMessage_quite(boolean b) {
		Editor editor = sp.edit();
		editor.putBoolean("is_new_msg_receiver_quite", b);
		editor.commit();
	}

	// 是否安静时间
	public boolean getReceiverMessage_quite() {
		return sp.getBoolean("is_new_msg_receiver_quite", true);
	}

	// 是否群消息接受
	public void saveGroupIsReceiver(String groupid, boolean b) {
		Editor editor = sp.edit();
		// The group id itself is the key, in the same file as every other setting; an unsaved
		// group reads as true in getGroupIsReceive.
		editor.putBoolean(groupid, b);
		editor.commit();
	}

	// 是否群消息接受
	public boolean getGroupIsReceive(String groupId) {
		return sp.getBoolean(groupId, true);
	}

	/********************************************* 以上为环信获取保存的 *************************************************/

	public void saveQPicToLocal(String imgUrl) {
		Editor editor = sp.edit();
		// This literal key is shared with getQPicForMine, which returns an empty string when
		// nothing was saved.
		editor.putString("QPicForMine", imgUrl);
		editor.commit();
	}

	public String getQPicForMine() {
		String imgUrl = sp.getString("QPicForMine", "");
		return imgUrl;
	}

	/**
	 * @return 是否开启图案锁
	 */
	public boolean getIsPatternLockOpen() {
		// Defaults to false, the opposite of the first-set pattern-lock flag, so a fresh install
		// reads as no lock open and first setup pending.
		return sp.getBoolean(ILocalCache.KEY_IsPatternLockOpen, false);
	}

	public void saveIsPatternLockOpen(boolean b) {
		Editor editor = sp.edit();
		editor.putBoolean(ILocalCache.KEY_IsPatternLockOpen, b);
		editor.commit();
	}

	public boolean getIsFirstToCreate() {
		return sp.getBoolean(ILocalCache.KEY_IsFirstToCreate, true);
	}

	public void saveIsFirstToCreate(boolean b) {
		Editor editor = sp.edit();
		editor.putBoolean(ILocalCache.KEY_IsFirstToCreate, b);
		editor.commit();
	}

	@Override
	public String getLBMoney() {
		return sp.getString(ILocalCache.KEY_LBMoney, "");
	}

	@Override
	public void saveHXId(String HXId) {
		Editor editor = sp.edit();
		editor.putString(ILocalCache.KEY_HXID, HXId);
		editor.commit();
	}

	@Override
	public String getHXID() {
		return sp.getString(ILocalCache.KEY_HXID, "");
	}

	@Override
	public void saveUnReadMsgCount(int UnReadMsgCount) {
		Editor editor = sp.edit();
		editor.putInt(ILocalCache.KEY_UNREADCOUNT, UnReadMsgCount);
		editor.commit();
	}

	@Override
	public int getUnReadMsgCount() {
		// Counts are stored as int and default to 0; this count and getApplyCount use different
		// keys.
		return sp.getInt(ILocalCache.KEY_UNREADCOUNT, 0);
	}

	@Override
	public void saveApplyCount(int UnApplyCount) {
		Editor editor = sp.edit();
		editor.putInt(ILocalCache.KEY_UNREADCOUNTAPPLY, UnApplyCount);
		editor.commit();
	}

	@Override
	public int getApplyCount() {
		return sp.getInt(ILocalCache.KEY_UNREADCOUNTAPPLY, 0);
	}

	@Override
	public void saveIsChecked(boolean isChecked) {
		Editor editor = sp.edit();
		editor.putBoolean(ILocalCache.KEY_IsChecked, isChecked);
		editor.commit();
	}

	@Override
	public boolean getIsChecked() {
		// IsChecked and every Is...Clicked getter below default to false until their save method
		// runs with true.
		return sp.getBoolean(ILocalCache.KEY_IsChecked, false);
	}

	@Override
	public void saveIsGuideHomePageClicked(boolean isClicked) {
		Editor editor = sp.edit();
		editor.putBoolean(ILocalCache.KEY_IsGuideHomePageClicked, isClicked);
		editor.commit();
		
	}

	@Override
	public boolean getIsGuideHomePageClicked() {
		return sp.getBoolean(ILocalCache.KEY_IsGuideHomePageClicked, false);
	}

	@Override
	public void saveIsAddressListClicked(boolean isClicked) {
		Editor editor = sp.edit();
		editor.putBoolean(ILocalCache.KEY_IsAddressListClicked, isClicked);
		editor.commit();
		
	}

	@Override
	public boolean getIsAddressListClicked() {
		return sp.getBoolean(ILocalCache.KEY_IsAddressListClicked, false);
	}

	@Override
	public void saveIsGroupChatClicked(boolean isClicked) {
		Editor editor = sp.edit();
		editor.putBoolean(ILocalCache.KEY_IsGroupChatClicked, isClicked);
		editor.commit();
		
	}

	@Override
	public boolean getIsGroupChatClicked() {
		return sp.getBoolean(ILocalCache.KEY_IsGroupChatClicked, false);
	}

	@Override
	public void saveIsLvQuanClicked(boolean isClicked) {
		Editor editor = sp.edit();
		editor.putBoolean(ILocalCache.KEY_IsLvQuanClicked, isClicked);
		editor.commit();
		
	}

	@Override
	public boolean getIsLvQuanClicked() {
		return sp.getBoolean(ILocalCache.KEY_IsLvQuanClicked, false);
	}

	@Override
	public void saveIsMyOrdersClicked(boolean isClicked) {
		Editor editor = sp.edit();
		editor.putBoolean(ILocalCache.KEY_IsMyOrdersClicked, isClicked);
		editor.commit();
		
	}

	@Override
	public boolean getIsMyOrdersClicked() {
		return sp.getBoolean(ILocalCache.KEY_IsMyOrdersClicked, false);
	}

	@Override
	public void saveIsMinePageClicked(boolean isClicked) {
		Editor editor = sp.edit();
		editor.putBoolean(ILocalCache.KEY_IsMinePageClicked, isClicked);
		editor.commit();
		
	}

	@Override
	public boolean getIsMinePageClicked() {
		return sp.getBoolean(ILocalCache.KEY_IsMinePageClicked, false);
	}

	@Override
	public void saveIsAccountClicked(boolean isClicked) {
		Editor editor = sp.edit();
		editor.putBoolean(ILocalCache.KEY_IsAccountClicked, isClicked);
		editor.commit();
		
	}

	@Override
	public boolean getIsAccountClicked() {
		return sp.getBoolean(ILocalCache.KEY_IsAccountClicked, false);
	}

	@Override
	public void saveToken(String token) {
		Editor editor = sp.edit();
		// remove and putString on the same key share one Editor. At commit, removals are applied
		// before puts, so the new token is what remains. Timeout and timestamp below follow the
		// same pattern.
		editor.remove(ILocalCache.KEY_IsToken);
		editor.putString(ILocalCache.KEY_IsToken, token);
		editor.commit();
	}

	@Override
	public String getToken() {
		// Returns an empty string when no token has been saved.
		return sp.getString(ILocalCache.KEY_IsToken, "");
	}

	@Override
	public void saveTokenMinutesTimeOut(String miTimeOut) {
		Editor editor = sp.edit();
		editor.remove(ILocalCache.KEY_MinutesTimeOut);
		editor.putString(ILocalCache.KEY_MinutesTimeOut, miTimeOut);
		editor.commit();
		
	}

	@Override
	public String getTokenMinutesTimeOut() {
		return sp.getString(ILocalCache.KEY_MinutesTimeOut, "");
	}

	@Override
	public void saveTokenTimeStamp(String timeStamp) {
		Editor editor = sp.edit();
		editor.remove(ILocalCache.KEY_TimeStamp);
		editor.putString(ILocalCache.KEY_TimeStamp, timeStamp);
		editor.commit();
		
	}

	@Override
	public String getTokenTimeStamp() {
		return sp.getString(ILocalCache.KEY_TimeStamp, "");
	}

	@Override
	public void saveLatLon(String latlon) {
		Editor editor = sp.edit();
		// Stored as one string, separate from the Lon and Lat keys written by saveLonLat.
		editor.putString(ILocalCache.KEY_LatLon, latlon);
		editor.commit();
		
	}

	@Override
	public String getLatLon() {
		// Empty string when saveLatLon was never called.
		return sp.getString(ILocalCache.KEY_LatLon, "");
	}
}
