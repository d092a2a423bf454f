/*
 * Handles push broadcasts from the JPush library by logging each action and, when the user opens a
 * notification, starting a matching screen. The notification's extra JSON is parsed into a
 * ReceiverNotifyBean whose state picks the target activity, while id and stid fill that activity's
 * extras. Each state that routes somewhere first checks the locally cached user id and opens the
 * login screen instead when it is empty. Registration, custom message, received notification, rich
 * push and connection change actions are only logged.
 */
package com.brameria.Legaland;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.brameria.Legaland.answer.AnswerItemDetailActivity;
import com.brameria.Legaland.data.LocalCache;
import com.brameria.Legaland.login.LoginActivity;
import com.brameria.Legaland.lvquan.LvquanDetailActivity;
import com.brameria.Legaland.mine.MyMoneyActivity;
import com.brameria.Legaland.orders.MyOrderDetailActivity;
import com.brameria.Legaland.orders.OrdersSettingActivity;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	/**
	 * One log tag for every log call here, so a single filter shows all receiver output.
	 */
	private static final String TAG = "JPush";
	/**
	 * Each branch overwrites this with the intent it is about to start.
	 */
	private Intent intent1;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// printBundle walks every extra key, so the log shows the whole payload of each broadcast.
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知" + bundle.getSerializable(""));
			String jsonString = bundle.getString(JPushInterface.EXTRA_EXTRA);
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知++++++++++++内容" + jsonString);
			// Maps the JSON keys state, id and stid onto the bean's public fields of the same
			// names.
			ReceiverNotifyBean bean = JSONObject.parseObject(jsonString, ReceiverNotifyBean.class);
			// 通知未带附加数据时不做跳转
			if (bean == null || bean.state == null) {
				return;
			}
			// The switch on a String needs the null check above, because switching on a null
			// string throws.
			switch (bean.state) {
			case "1":
				// TextUtils.isEmpty treats both null and "" as no logged-in user, so either one
				// sends the user to login rather than the target screen.
				if (TextUtils.isEmpty(LocalCache.getInstance(context).getUIID())) {
					intent1 = new Intent(context, LoginActivity.class);
					// NEW_TASK is needed to start an activity from a receiver's context, and
					// CLEAR_TOP reuses an existing instance by dropping the activities above it.
					intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent1);
				} else {
					intent1 = new Intent(context, AnswerItemDetailActivity.class);
					intent1.putExtra("bean", bean.id);
					intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent1);
				}

				break;
			case "2":
				if (TextUtils.isEmpty(LocalCache.getInstance(context).getUIID())) {
					intent1 = new Intent(context, LoginActivity.class);
					intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent1);
				} else {

					intent1 = new Intent(context, MyOrderDetailActivity.class);
					intent1.putExtra("bean", bean.id);
					// stid sets the "falg" extra: "10000" gives 1, "10001" gives 2, and any other
					// value, including a missing one, gives 3.
					if ("10000".equals(bean.stid)) {
						intent1.putExtra("falg", 1);
					} else if ("10001".equals(bean.stid)) {
						intent1.putExtra("falg", 2);
					} else {
						intent1.putExtra("falg", 3);
					}
					// The same id is passed under both "bean" and "soid".
					intent1.putExtra("soid", bean.id);
					intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent1);
				}
				break;
			case "3":
				if (TextUtils.isEmpty(LocalCache.getInstance(context).getUIID())) {
					intent1 = new Intent(context, LoginActivity.class);
					intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent1);
				} else {
					intent1 = new Intent(context, MyMoneyActivity.class);
					intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					intent1.putExtra("fromMine", true);
					// The balance comes from the local cache, not from the notification payload.
					intent1.putExtra("money", LocalCache.getInstance(context).getLBMoney());
					context.startActivity(intent1);
				}
				break;
			case "4":
				if (TextUtils.isEmpty(LocalCache.getInstance(context).getUIID())) {
					intent1 = new Intent(context, LoginActivity.class);
					intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent1);
				} else {
					intent1 = new Intent(context, OrdersSettingActivity.class);
					intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent1);
				}
				break;
			case "7":
				if (TextUtils.isEmpty(LocalCache.getInstance(context).getUIID())) {
					intent1 = new Intent(context, LoginActivity.class);
					intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent1);
				} else {
					// For id "12" and stid "5", the extra becomes "12_@_5".
					intent1 = new Intent(context, LvquanDetailActivity.class);
					// 详情页读取 "SalonID_@_UserID"
					intent1.putExtra("bean", bean.id + "_@_" + bean.stid);
					intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent1);
				}
				break;
			// State "0" and any unlisted state open nothing, so tapping the notification has no
			// effect in the app.
			case "0":
				break;
			default:
				break;
			}

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// Defaults to false when the broadcast carries no connection flag.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Each key starts on a new line, and an empty bundle yields an empty string.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			// These two keys hold an int and a boolean, so they are read with typed getters;
			// getString would return null for them.
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

}
