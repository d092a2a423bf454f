/*
 * Turns an incoming chat message into a friend-request notification: push() looks up the message's
 * sender on the server, then posts a system notification that opens NewFriendsMsgActivity. The
 * lookup runs on a new thread, and its callback fills applyName and nickName from the reply before
 * building the notification. A reply with any other code shows the server's message as a toast
 * instead.
 */
package com.brameria.Legaland.push;

import com.brameria.Legaland.Constants;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.activity.NewFriendsMsgActivity;
import com.brameria.Legaland.R;
import com.brameria.Legaland.data.LocalCache;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class Push {

	private EMMessage emMessage;
	private String applyName;
	private String nickName;
	private Context context;

	public Push(Context context, EMMessage emMessage) {
		this.context = context;
		this.emMessage = emMessage;
	}

	public void push() {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The message's user name is sent as the UIID to look up.
		getDataFromServer(emMessage.getUserName(), nm);
	}

	private void getDataFromServer(final String uiid,
			final NotificationManager nm) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpUtils httpUtils = new HttpUtils();
				// Zero cache expiry makes each lookup go to the server instead of reusing a cached
				// reply.
				httpUtils.configCurrentHttpCacheExpiry(0);
				httpUtils.configDefaultHttpCacheExpiry(0);
				RequestParams params = new RequestParams();
				// The Authorization header, "Basic:" followed by the token, is only added when a
				// token is cached.
				if (!TextUtils.isEmpty(LocalCache.getInstance(context)
						.getToken())) {
					params.setHeader("Authorization", "Basic:"
							+ LocalCache.getInstance(context).getToken());
				}
				httpUtils.send(HttpRequest.HttpMethod.GET, Constants.SERVER_URL
						+ "/user/GetUserInfo" + "?" + "UIID=" + uiid + "&"
						+ "LoginUserId=" + LocalCache.getInstance(context).getUIID(), params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								try {
									JSONObject object = new JSONObject(
											arg0.result);
									int code = object.getInt("Code");
									// On code 10000, Result holds a JSON string, which is parsed a
									// second time to read the user fields.
									if (code == 10000) {
										String Result = object
												.getString("Result");
										JSONObject resultObject = new JSONObject(
												Result);
										applyName = resultObject
												.getString("UIName");
										nickName = resultObject
												.getString("FRName");
										String title = "律脉添加好友通知";
										String content = applyName
												+ "请求添加您为好友";
										Notification notification = new Notification(
												R.drawable.ic_launcher, "添加好友通知",
												System.currentTimeMillis());
										Intent intent = new Intent(context,
												NewFriendsMsgActivity.class);
										PendingIntent pi = PendingIntent
												.getActivity(context, 0,
														intent, 0);
										notification.setLatestEventInfo(
												context, title, content, pi);
										// The fixed id 1 means each new request notification
										// replaces the one shown before.
										nm.notify(1, notification);
									} else {
										String message = object
												.getString("Message");
										Toast.makeText(context, message,
												Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									// Malformed JSON or a missing key ends here, and neither a
									// notification nor a toast is shown.
									e.printStackTrace();
								}
							}
						});
			}
		}).start();
	}

}
