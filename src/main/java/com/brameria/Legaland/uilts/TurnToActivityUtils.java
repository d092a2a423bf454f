/*
 * Static helpers that open screens from an Activity. They start explicit intents to a given class,
 * optionally carrying one Serializable under the "bean" extra, with or without a request code.
 * They also launch the system image picker and camera for onActivityResult, and open
 * FriendInfoActivity keyed by "username". Two more helpers swap fragments inside R.id.fl_content
 * and hide the soft keyboard. None keep state: each call builds its own intent or works on the
 * transaction passed in.
 */
package com.brameria.Legaland.uilts;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.inputmethod.InputMethodManager;

import com.easemob.chatuidemo.activity.FriendInfoActivity;
import com.brameria.Legaland.R;

import java.io.File;
import java.io.Serializable;

public class TurnToActivityUtils {

	/**
	 * 普通的activity 之间跳转
	 * 	
	 * @param activity
	 * @param c
	 * @param sera
	 */
	public static void TurnToNormalActivity(Activity activity,Class c,Serializable sera){
		Intent intent=new Intent(activity,c);
		// A null payload leaves the extra out, so the target activity reading "bean" gets null.
		if (sera!=null) {
			intent.putExtra("bean", sera);
		}
		activity.startActivity(intent);
	}
	
	/**
	 * 普通的activity 之间跳转
	 * 
	 * @param activity
	 * @param c
	 * @param requestCode
	 * @param sera
	 */
	public static void TurnToNormalActivityForResult(Activity activity,
			Class c, int requestCode, Serializable sera) {
		Intent intent = new Intent(activity, c);
		if (sera != null) {
			intent.putExtra("bean", sera);
		}
		activity.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Hides the current fragment and shows the chosen one, adding it to R.id.fl_content on first
	 * use so later switches only toggle visibility. Choosing the fragment that is already current
	 * commits nothing. The return value is the new current fragment for the caller to keep.
	 */
	public static Fragment changFragment(Fragment currFragment,Fragment chooseFragment,FragmentTransaction ft){
		if(currFragment!=chooseFragment){
			ft.hide(currFragment);
			if(chooseFragment.isAdded()){
				ft.show(chooseFragment);
			}else{
				ft.add(R.id.fl_content, chooseFragment);
			}
			// Allowing state loss keeps the commit from throwing if the switch happens after the
			// activity has saved its instance state.
			ft.commitAllowingStateLoss();
		}
		return chooseFragment;
	}
	public static void turnToChoosePict(Activity context, final int requestCode) {
		try {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			context.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	//跳转到照相界面
	public static void turnToCamera(Activity context,File file, final int requestCode)
			throws Exception {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT tells the camera app to write the full image into this file, so the caller
		// reads the photo from the file it passed.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		context.startActivityForResult(intent, requestCode);
	}
	
	//跳转到照相界面
	public static void takePhoto(Activity activity, int requestCode,String path) {
		Intent intent_cam = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent_cam.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(path)));
		activity.startActivityForResult(intent_cam, requestCode);
	}
	public static void hideKeyboard(Activity activity) {
		try {
			InputMethodManager inputMethodManage = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// If no view has focus, getCurrentFocus returns null and this line throws; the catch
			// below logs it, so the method returns without raising an Exception.
			IBinder windowToken = activity.getCurrentFocus()
					.getWindowToken();
			if (windowToken != null) {
				inputMethodManage.hideSoftInputFromWindow(windowToken,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void turnToUserInfoActivity(Activity activity,String uid){
		Intent intent=new Intent(activity,FriendInfoActivity.class);
		intent.putExtra("username",uid);
		activity.startActivity(intent);
		
	}
}
