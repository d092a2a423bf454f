/*
 * Keeps four string values under the keys UserId, UIPic, HXId and UIName in the private preference
 * file user_xml. Each setter opens the file, writes one key and commits. Each getter reads its key
 * back with an empty string as the default, so an unset value comes back as "" rather than null.
 */
package com.easemob.chatuidemo.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class UserUtil {

	public static final String USER_XML = "user_xml";
	
	public static void setUserId(Context context,String UserId){
		SharedPreferences sp = context.getSharedPreferences(USER_XML, context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("UserId", UserId);
		// commit writes synchronously before returning, so a getter called right afterwards reads
		// the new value.
		edit.commit();
	}
	
	public static String getUserId(Context context){		
			SharedPreferences sp = context.getSharedPreferences(USER_XML, context.MODE_PRIVATE);
			return sp.getString("UserId", "");
	}
	
	public static void setUIPic(Context context,String UIPic){
		SharedPreferences sp = context.getSharedPreferences(USER_XML, context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("UIPic", UIPic);
		edit.commit();
	}
	
	public static String getUIPic(Context context){		
			SharedPreferences sp = context.getSharedPreferences(USER_XML, context.MODE_PRIVATE);
			return sp.getString("UIPic", "");
	}
	
	public static void setHXId(Context context,String HXId){
		SharedPreferences sp = context.getSharedPreferences(USER_XML, context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("HXId", HXId);
		edit.commit();
	}
	
	public static String getHXId(Context context){		
			SharedPreferences sp = context.getSharedPreferences(USER_XML, context.MODE_PRIVATE);
			return sp.getString("HXId", "");
	}
	
	public static void setUIName(Context context,String UIName){
		SharedPreferences sp = context.getSharedPreferences(USER_XML, context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("UIName", UIName);
		edit.commit();
	}
	
	public static String getUIName(Context context){		
			SharedPreferences sp = context.getSharedPreferences(USER_XML, context.MODE_PRIVATE);
			return sp.getString("UIName", "");
	}
	
}
