package com.easemob.chatuidemo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brameria.Legaland.Constants;
import com.easemob.EMValueCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.domain.User;
import com.easemob.chatuidemo.utils.UserUtil;
import com.brameria.library.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 好友资料：从服务器（user/GetUserInfo）取回好友的名字和头像
 */
public class UserProfileManager {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public UserProfileManager(Context context) {
		this.context = context;
	}

	/** 在后台逐个取好友资料，完成后在主线程回调 */
	public void asyncFetchContactInfosFromServer(final List<String> usernames, final EMValueCallBack<List<User>> callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<User> users = new ArrayList<User>();
				try {
					for (String username : usernames) {
						JSONObject object = new JSONObject(HttpUtil.get(Constants.GETUSERINFO + "?UIID="
								+ username + "&LoginUserId=" + UserUtil.getUserId(context)));
						if (object.getInt("Code") != 10000) {
							continue;
						}
						JSONObject result = new JSONObject(object.getString("Result"));
						User user = new User();
						user.setUsername(username);
						String remark = result.optString("FRName");
						user.setNick(TextUtils.isEmpty(remark) ? result.optString("UIName") : remark);
						user.setAvatar(result.optString("UIPic"));
						users.add(user);
					}
				} catch (final Exception e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onError(-1, e.getMessage());
						}
					});
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onSuccess(users);
					}
				});
			}
		}).start();
	}

	/** 好友资料已更新：通知通讯录刷新 */
	public void notifyContactInfosSyncListener(boolean success) {
		HXSDKHelper.getInstance().notifyContactsSyncListener(success);
	}
}
