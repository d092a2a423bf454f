/*
 * Launch screen that decides where the user goes next. If the cached first-login flag is set, it
 * opens the welcome screen. Otherwise it asks for a location fix, and the location callback checks
 * the network and the stored credentials. From there it either opens the login guide or posts the
 * credentials to the login endpoint. A successful response supplies chat-server credentials, which
 * log the user into the chat SDK and are cached with the token and profile. Groups and
 * conversations are then loaded and built-in contacts saved before the main screen opens. A
 * "start" broadcast instead routes to main or login, depending on whether the chat SDK reports a
 * logged-in user.
 */
package com.brameria.Legaland;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.easemob.chatuidemo.utils.UserUtil;
import com.iflytek.cloud.SpeechUtility;
import com.brameria.Legaland.location.GetLatLong;
import com.brameria.Legaland.login.LoginActivity;
import com.brameria.Legaland.login.LoginGuideActivity;
import com.brameria.Legaland.uilts.StringUtil;
import com.brameria.Legaland.uilts.ToastUtil;
import com.brameria.Legaland.uilts.TurnToActivityUtils;
import com.brameria.Legaland.welcome.WelcomeActivity;
import com.brameria.library.activity.BaseActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends BaseActivity implements GetLatLong.OnGetLatLonListener {
	
	/**
	 * Hidden just before leaving for the welcome or login guide screens.
	 */
	ProgressBar progressBar1;
	private StartActivity self = this;
	// 线程睡眠时间
	private static final int sleepTime = 0;
	/**
	 * Created only when the first-login flag is clear; getLatLon calls stopService on it.
	 */
	private GetLatLong getLatLong;
	/**
	 * Chat-server credentials taken from the login response and passed to login.
	 */
	private String hXUIID;
	private String hXUIPwd;
	// 本地存储的用户名和密码
	private String currentUsername;
	/**
	 * Read from the cache in getLatLon and written back only after the chat login succeeds.
	 */
	private String currentPassword;
	/**
	 * Stays null until a location fix arrives; while null, the login request carries no Position.
	 */
	private BDLocation mBDlocation;

	/**
	 * Registered in setContentView and unregistered in onDestroy, so both calls always run on the
	 * same instance.
	 */
	StartReceiver startReceiver;
	
	@Override
	public void setContentView() {
		// The location callback drives all routing when this is not a first login; the first-login
		// case is handled in init.
		if (!localCache.getIsFirstLogin()) {
			getLatLong = new GetLatLong();
			getLatLong.setGetLatLonListener(this);
			getLatLong.getLatLon(this);
		}
		startReceiver = new StartReceiver();
		registerReceiver(startReceiver, new IntentFilter("start"));
		setContentView(R.layout.activity_start);
		SpeechUtility.createUtility(this, "appid=YOUR_APP_ID");
		// 统计的地方---开始
		//测试页面的去留 
		MobclickAgent.openActivityDurationTrack(false);
		//启用友盟在线参数
		MobclickAgent.updateOnlineConfig(StartActivity.this);
		AnalyticsConfig.enableEncrypt(true);
		//启用友盟在线参数---end---
		MobclickAgent.updateOnlineConfig(StartActivity.this);
		// 统计的地方---结束
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	public void init() {
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		// On a first login, the welcome screen is opened and this activity finishes without
		// waiting for location.
		if (localCache.getIsFirstLogin()) {
			progressBar1.setVisibility(View.GONE);
			// 第一次登录
			TurnToActivityUtils.TurnToNormalActivity(StartActivity.this,
					WelcomeActivity.class, null);
			finish();
		}
	}
	/**
	 * 登录接口
	 * 
	 * @param username
	 * @param password
	 */
	private void dologin(final String username, final String password) {
		secondLogin(username, password);
	}

	/**
	 * 使用本地保存的账号自动登录
	 * 
	 * @param username
	 * @param password
	 */
	private void secondLogin(final String username, final String password) {
		final HttpUtils http = new HttpUtils();
		final RequestParams params = new RequestParams();
		// The Authorization header is sent only when a token from an earlier login is cached.
		if (!TextUtils.isEmpty(localCache.getToken())){
			params.setHeader("Authorization", "Basic:" + localCache.getToken());
		}
		params.addBodyParameter("UIPhone", username);
		params.addBodyParameter("UIPwd", password);
		params.addBodyParameter("PhoneType", "1");
		
		if(mBDlocation != null){
			// The position is sent as "longitude,latitude", for example "116.4,39.9".
			params.addBodyParameter("Position", mBDlocation.getLongitude() + "," + mBDlocation.getLatitude());
		}
		
		// The push registration ID is sent so the server can target this device.
		params.addBodyParameter("ClientID", JPushInterface.getRegistrationID(this));// 极光id
		 new Thread(new Runnable() {
		
		 @Override
		 public void run() {
		 http.send(HttpRequest.HttpMethod.POST, Constants.USER_LOGIN, params, new
		 RequestCallBack<String>() {
		
		 @Override
		 public void onSuccess(ResponseInfo<String> responseInfo) {
		 try {
		 String result = responseInfo.result;
		
		 JSONObject jsonObject = new JSONObject(result);
		 int code = jsonObject.getInt("Code");
		
		 // Only code 10000 counts as success; any other code shows the server's Message and leaves
		 // the user on this screen.
		 if (10000 == code) {
			 JSONObject json = jsonObject.getJSONObject("Result");
			 
			// getString throws JSONException when the key is absent, which skips everything below,
			// so no state is saved.
			json.getString("UIPhone");
			hXUIID = json.getString("HXUIID");
			hXUIPwd = json.getString("HXUIPwd");
			String UIName = json.getString("UIName");
			String UIUIID = json.getString("UIID");
			String UIPic = json.getString("UIPic");
			String Token = json.getString("Token");
			
			// The chat login callback saves currentUsername and currentPassword, not the chat
			// values read here.
			login(hXUIID, hXUIPwd);

				// The user ID, chat ID and token are cached so later requests and the
				// Authorization header can use them.
				localCache.saveUIID(UIUIID);
				localCache.saveHXId(hXUIID);
			localCache.saveToken(Token);
			UserUtil.setHXId(StartActivity.this, hXUIID);
			UserUtil.setUserId(StartActivity.this, UIUIID);
			UserUtil.setUIPic(StartActivity.this, UIPic);
			UserUtil.setUIName(StartActivity.this, UIName);
		 } else if (10004 == code) {
		// 失败
			String message = jsonObject.getString("Message");
			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
		
		 } else {
		
			String message = jsonObject.getString("Message");
			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
		
		 }
		
		 } catch (JSONException e) {
		
		e.printStackTrace();
		
			}
		 }
		
		@Override
		public void onFailure(HttpException error, String msg) {
			// Transport failure: the dialog is closed and the library's message is shown.
			dissMissDialog();
		 Toast.makeText(getApplicationContext(), msg,
		 0).show();
		 dissMissDialog();
		
			}
		 });
		
		 }
		 }).start();
	}
	/**
	 * Logs into the chat SDK. On success it saves the app credentials, loads groups and
	 * conversations, builds the contact list and opens the main screen; an error only shows a
	 * toast.
	 */
	public void login(String hXUIID, String hXUIPwd) {
		EMChatManager.getInstance().login(hXUIID, hXUIPwd, new EMCallBack() {

			@Override
			public void onSuccess() {
				LegalandApplication.getInstance().setUserName(currentUsername);
				LegalandApplication.getInstance().setPassword(currentPassword);
				localCache.saveUsernameAndPassword(currentUsername, currentPassword);
				
				try {
					// ** 第一次登录或者之前logout后，加载所有本地群和回话
					// ** manually load all local groups and
					// conversations
					EMGroupManager.getInstance().loadAllGroups();
					EMChatManager.getInstance().loadAllConversations();
					// 处理好友和群组
					initializeContacts();
				} catch (Exception e) {
					e.printStackTrace();
					// 取好友或者群聊失败，不让进入主页面
					runOnUiThread(new Runnable() {
						public void run() {
							HXSDKHelper.getInstance().logout(true, null);
							Toast.makeText(getApplicationContext(),
									"登录失败", Toast.LENGTH_LONG).show();
						}
					});
					// Returning here keeps the user off the main screen after the forced logout.
					return;
				}
				// 更新当前用户的nickname 此方法的作用是在ios离线推送时能够显示用户nick
				boolean updatenick = EMChatManager.getInstance()
						.updateCurrentUserNick(
								LegalandApplication.currentUserNick.trim());
				// A failed nickname update is only logged and does not block entry.
				if (!updatenick) {
					Log.e("LoginActivity", "update current user nick fail");
				}
				dissMissDialog();
				final Intent intent = new Intent(StartActivity.this,
						MainActivity.class);
				startActivity(intent);
				// Finishing keeps Back from returning to the launch screen.
				StartActivity.this.finish();
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, final String message) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						dissMissDialog();
						Toast.makeText(getApplicationContext(), "登录失败" + message,
								0).show();

					}
				});

			}
		});
	}

	/**
	 * Runs 1500 ms after the "start" broadcast. It opens the main screen if the chat SDK reports a
	 * logged-in user, loading groups and conversations first; otherwise it opens the login screen.
	 */
	private void turnToMain() {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (DemoHXSDKHelper.getInstance().isLogined()) {
					long start = System.currentTimeMillis();
					//** manually load all local groups and conversations
					EMGroupManager.getInstance().loadAllGroups();
					EMChatManager.getInstance().loadAllConversations();
					long costTime = System.currentTimeMillis() - start;
					//wait
					if (sleepTime - costTime > 0) {
						try {
							Thread.sleep(sleepTime - costTime);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					startActivity(new Intent(self, MainActivity.class));
					finish();
				} else {
					try {
						Thread.sleep(sleepTime);
					} catch (InterruptedException e) {
					}
					startActivity(new Intent(self, LoginActivity.class));
					finish();
				}
			}
		}, 1500);
	}
	
	/**
	 * Builds four fixed entries, each keyed by its username, and hands them to the SDK helper as
	 * the contact list. The same entries are then saved to the local database.
	 */
	private void initializeContacts() {
		Map<String, User> userlist = new HashMap<String, User>();
		// 添加user"申请与通知"
		User newFriends = new User();
		newFriends.setUsername("item_new_friends");
		String strChat = "Invitation and notification";
		newFriends.setNick(strChat);
		userlist.put("item_new_friends", newFriends);
		// 添加"群聊"
		User groupUser = new User();
		String strGroup = getResources().getString(R.string.group_chat);
		groupUser.setUsername("item_groups");
		groupUser.setNick(strGroup);
		groupUser.setHeader("");
		userlist.put("item_groups", groupUser);
		
		//自己的通讯录
		User mUser = new User();
		mUser.setUsername("address_list");
		mUser.setNick("手机通讯录");
		mUser.setHeader("");
		userlist.put("address_list", mUser);

		// 添加"机器人助手"
		User robotUser = new User();
		String strRobot = getResources().getString(R.string.robot_chat);
		robotUser.setUsername("item_robots");
		robotUser.setNick(strRobot);
		robotUser.setHeader("");
		userlist.put("item_robots", robotUser);
		((DemoHXSDKHelper) HXSDKHelper.getInstance()).setContactList(userlist);
		
		UserDao dao = new UserDao(StartActivity.this);
		List<User> users = new ArrayList<User>(userlist.values());
		// The values are copied into a list because the DAO takes a List, not the map.
		dao.saveContactList(users);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Push lifecycle calls are paired: resume after super, pause before super.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registration in setContentView.
		unregisterReceiver(startReceiver);
	}
	@Override
	public void onClick(View v) {

	}

	@Override
	public void getLatLon(BDLocation location) {
		mBDlocation = location;
		getLatLong.stopService();
		if (localCache.getIsFirstLogin()) {
			progressBar1.setVisibility(View.GONE);
			// 第一次登录
			TurnToActivityUtils.TurnToNormalActivity(StartActivity.this,
					WelcomeActivity.class, null);
			finish();
		}else {
			// 判断网络是否OK
			if (getIsNetworkInfoOk(this)) {
				// 从本地读用户名和密码
				currentUsername = localCache.getUsername();
				currentPassword = localCache.getPassword();
				// 判断用户名和密码是否为空
				if (StringUtil.isNullOrEmpty(currentUsername)
						|| StringUtil.isNullOrEmpty(currentPassword)) {
					progressBar1.setVisibility(View.GONE);

					// 延迟跳转
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// 跳转到登录引导界面
							startActivity(new Intent(StartActivity.this,
									LoginGuideActivity.class));
							finish();
						}
					}, sleepTime);
				} else {
					// 做登录操作
					dologin(currentUsername, currentPassword);
				}
			} else {
				// Without a network, the login guide opens at once and no login is attempted.
				ToastUtil.show(this, "网络错误");

				startActivity(new Intent(StartActivity.this,
						LoginGuideActivity.class));
				finish();
			}

		}
	}

	/**
	 * Reacts to the "start" action registered in setContentView by scheduling turnToMain.
	 */
	class StartReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			turnToMain();
		}
		
	}
}
