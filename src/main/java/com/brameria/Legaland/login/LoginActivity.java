/*
 * Runs the phone-number login screen. On creation it asks GetLatLong for a location fix and runs
 * the client-version check, then fills in cached credentials. Tapping login checks the phone
 * number and password and posts them, with the JPush registration ID and an optional position, to
 * the login endpoint. On code 10000 it stores the returned IDs and token, starts the QR-code
 * upload and signs into the Easemob chat server with the returned chat credentials. That chat
 * callback loads groups and conversations, seeds fixed contacts, then opens MainActivity.
 * currentUsername and currentPassword link the form step to the later chat callback.
 */
package com.brameria.Legaland.login;

import com.brameria.Legaland.Constants;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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
import com.google.zxing.WriterException;
import com.brameria.Legaland.LegalandApplication;
import com.brameria.Legaland.MainActivity;
import com.brameria.Legaland.R;
import com.brameria.Legaland.location.GetLatLong;
import com.brameria.Legaland.mine.bean.QRCodeBean;
import com.brameria.Legaland.mine.bean.VersionBean;
import com.brameria.Legaland.mine.unlockview.LockPatternUtils;
import com.brameria.Legaland.regist.RegistStepOneActivity;
import com.brameria.Legaland.task.CreateQRCodeTask;
import com.brameria.Legaland.task.GetClientVersionTask;
import com.brameria.Legaland.uilts.StringUtil;
import com.brameria.Legaland.updateversion.UpdateManager;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.encoding.EncodingHandler;
import com.brameria.library.util.SmartLog;
import com.brameria.library.util.Verification;
import com.brameria.library.widget.ClearEditText;
import com.brameria.library.widget.CommonTopBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the top-bar callback and GetLatLong's listener, so the location fix is delivered back
 * through getLatLon.
 */
@SuppressLint("HandlerLeak")
public class LoginActivity extends BaseActivity implements CommonTopBar.OnClickLeftImageListener,
		GetLatLong.OnGetLatLonListener {
	private ToggleButton switchButton;
	private CommonTopBar commonTopBar;
	private ClearEditText et_username;
	private EditText et_psw;
	private Button btn_login;
	private TextView tv_forget_psw;
	private TextView tv_regist_quick;
	private Intent intent;
	/**
	 * Stays null until getLatLon fires; secondLogin sends a Position field only when this is set,
	 * so a login before the fix arrives omits it.
	 */
	private BDLocation mBDlocation;
	private GetLatLong getLatLong;
	/**
	 * Set by login() after validation and read again in the chat-login success callback, which
	 * caches this pair; each attempt overwrites them.
	 */
	private String currentUsername;
	private String currentPassword;
	/**
	 * Request code that onActivityResult matches to recognise the registration screen's result.
	 */
	private final int REQUEST_REGISTER = 1;
	/**
	 * Chat-server credentials copied from the login response and passed to login(String, String).
	 */
	private String hXUIID;
	private String hXUIPwd;
	public static final int login_ok = 1;
	public static final int login_error = 0;
	private LockPatternUtils utils;
	private VersionBean versionBean;

	@Override
	public void setContentView() {
		// Starts the location lookup before the layout is inflated; the fix arrives later through
		// getLatLon.
		getLatLong = new GetLatLong();
		getLatLong.setGetLatLonListener(this);
		getLatLong.getLatLon(this);
		initData("1");
		setContentView(R.layout.activity_login);
	}

	/**
	 * Runs GetClientVersionTask with the given type. On result code 10000 it keeps the VersionBean
	 * and hands it to UpdateManager only when IsNeedUpdate is the string "1"; any other code shows
	 * the server's message.
	 */
	private void initData(final String type) {
		new GetClientVersionTask(type) {

			@Override
			protected void onPreExecute() {

			}

			protected void onPostExecute(Void result) {
				if (getResultCode() == 10000) {
					versionBean = getVersionBean();
					if (versionBean.IsNeedUpdate.equals("1")) {
						new UpdateManager(LoginActivity.this, versionBean).checkUpdate(true);
					}
				} else {
					Toast.makeText(LoginActivity.this, getResultMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}.run();
	}

	@Override
	public void init() {
		commonTopBar = (CommonTopBar) findViewById(R.id.comm_top_bar);
		commonTopBar.setLeftImageGone();
		commonTopBar.setTitle("登录");
		et_username = (ClearEditText) findViewById(R.id.et_username);
		et_psw = (EditText) findViewById(R.id.et_psw);

		// Restores the pair that the chat-login success callback saved with
		// saveUsernameAndPassword, so the last successful login is prefilled.
		if (StringUtil.isNotNull(localCache.getUsername())) {
			et_username.setText(localCache.getUsername());
		}
		if (StringUtil.isNotNull(localCache.getPassword())) {
			et_psw.setText(localCache.getPassword());
		}

		Editable ea = et_username.getText();
		// Puts the cursor after the prefilled phone number.
		et_username.setSelection(ea.length());
		et_username.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Whenever the phone field becomes empty the password is wiped too, so a cached
			// password is not left in place for a different number.
			@Override
			public void afterTextChanged(Editable s) {
				if (StringUtil.isNullOrEmpty(s.toString())) {
					et_psw.setText("");
				}
			}
		});

		btn_login = (Button) findViewById(R.id.btn_login);
		tv_forget_psw = (TextView) findViewById(R.id.tv_forget_psw);
		tv_regist_quick = (TextView) findViewById(R.id.tv_regist_quick);

		switchButton = (ToggleButton) findViewById(R.id.switchButton);
		switchButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			private String password;

			// on shows the password as plain text and off masks it. Both branches then move the
			// cursor back to the end of the text after swapping the transformation.
			@Override
			public void onToggle(boolean on) {
				if (on) {
					et_psw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					password = et_psw.getText().toString();
					et_psw.setSelection(password.length());
				} else {
					et_psw.setTransformationMethod(PasswordTransformationMethod.getInstance());
					password = et_psw.getText().toString();
					et_psw.setSelection(password.length());
				}
			}
		});

		// All three views send their clicks to onClick below.
		btn_login.setOnClickListener(this);
		tv_forget_psw.setOnClickListener(this);
		tv_regist_quick.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			login();
			break;
		case R.id.tv_forget_psw:
			intent = new Intent(this, ForgetPswStepOneActivity.class);
			// Tells the forgot-password flow that it was opened from the login screen.
			intent.putExtra("fromLogin", true);
			startActivity(intent);
			break;

		case R.id.tv_regist_quick:
			intent = new Intent(this, RegistStepOneActivity.class);
			// Started for a result so onActivityResult can put the registered phone number into
			// the form.
			startActivityForResult(intent, REQUEST_REGISTER);
			break;

		default:
			break;
		}
	}

	/**
	 * Checks run in order: empty phone, mobile format, empty password. The progress dialog and
	 * network call start only when all three pass. Both values are trimmed, so " 123 " is sent as
	 * "123" and a password of only spaces counts as empty.
	 */
	private void login() {

		currentUsername = et_username.getText().toString().trim();

		if (TextUtils.isEmpty(currentUsername)) {
			Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
		} else if (!Verification.isMobile(currentUsername)) {
			Toast.makeText(this, "您输入的手机号格式不正确,请重新输入", Toast.LENGTH_SHORT).show();
		} else {

			currentPassword = et_psw.getText().toString().trim();

			if (TextUtils.isEmpty(currentPassword)) {
				Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
			} else {

				showDialog("正在登录...");
				secondLogin(currentUsername, currentPassword);

			}
		}

	}

	private void secondLogin(String currentUsername, String currentPassword) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// The Authorization header is added only when a token was cached by an earlier successful
		// login; it carries the "Basic:" prefix.
		if (!TextUtils.isEmpty(localCache.getToken())) {
			params.setHeader("Authorization", "Basic:" + localCache.getToken());
		}
		params.addBodyParameter("UIPhone", currentUsername);

		params.addBodyParameter("UIPwd", currentPassword);
		params.addBodyParameter("PhoneType", "1");
		if (mBDlocation != null) {
			// Longitude comes before latitude, e.g. "116.4,39.9".
			params.addBodyParameter("Position", mBDlocation.getLongitude() + "," + mBDlocation.getLatitude());
		}
		// ClientID
		String clientID = JPushInterface.getRegistrationID(LoginActivity.this);
		params.addBodyParameter("ClientID", clientID);
		// The request is sent from a new thread, and its result is handled in the callback below.
		new Thread(new Runnable() {

			public void run() {
				http.send(HttpRequest.HttpMethod.POST, Constants.USER_LOGIN, params,
						new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String result = responseInfo.result;
							JSONObject jsonObject = new JSONObject(result);
							int code = jsonObject.getInt("Code");
							// Every field read below must be present; a missing one throws
							// JSONException, which the catch turns into a failure toast and closes
							// the dialog.
							if (10000 == code) {
								JSONObject json = jsonObject.getJSONObject("Result");
								String UIPhone = json.getString("UIPhone");
								hXUIID = json.getString("HXUIID");
								hXUIPwd = json.getString("HXUIPwd");
								String UIName = json.getString("UIName");
								String UIID = json.getString("UIID");
								String UIPic = json.getString("UIPic");
								String Token = json.getString("Token");
								// Starts the chat-server login; the progress dialog stays open
								// until that callback closes it.
								login(hXUIID, hXUIPwd);
								//缓存二维码图片到本地
								createQRCode(UIID);
								
								// The saved token becomes the Authorization header on the next
								// login.
								localCache.saveUIID(UIID);
								localCache.saveHXId(hXUIID);
								localCache.saveToken(Token);
								// 保存用户信息
								UserUtil.setHXId(LoginActivity.this, hXUIID);
								UserUtil.setUserId(LoginActivity.this, UIID);
								UserUtil.setUIPic(LoginActivity.this, UIPic);
								UserUtil.setUIName(LoginActivity.this, UIName);
							} else if (10004 == code) {
								String message = jsonObject.getString("Message");
								Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
								dissMissDialog();
							} else {
								String message = jsonObject.getString("Message");
								Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
								dissMissDialog();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							dissMissDialog();
							Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String msg) {
						dissMissDialog();
						Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
						dissMissDialog();
					}
				});
			}
		}).start();
	}

	/**
	 * Signs into the chat server with the credentials from the login response. On success it
	 * resumes JPush if stopped, records the phone and password in the application and local cache,
	 * loads groups and conversations and seeds contacts. If that loading fails it logs out of chat
	 * and stays here; otherwise it opens MainActivity.
	 */
	public void login(String name, String pwd) {
		final long start = System.currentTimeMillis();
		// 调用sdk登陆方法登陆聊天服务器
		EMChatManager.getInstance().login(name, pwd, new EMCallBack() {
			private Intent intent;

			@Override
			public void onSuccess() {

				if (JPushInterface.isPushStopped(LegalandApplication.application)) {
					JPushInterface.resumePush(LegalandApplication.application);
				}

				// sdk登录成功后，初始化App
				LegalandApplication.getInstance().setUserName(currentUsername);
				LegalandApplication.getInstance().setPassword(currentPassword);

				// 缓存本地用户名跟密码
				localCache.saveUsernameAndPassword(currentUsername, currentPassword);
				try {

					// 加载所有本地群和会话
					EMGroupManager.getInstance().loadAllGroups();
					EMChatManager.getInstance().loadAllConversations();

					// 处理好友和群组
					initializeContacts();
				} catch (Exception e) {
					e.printStackTrace();
					// 取好友或者群聊失败，不让进入主页面
					runOnUiThread(new Runnable() {
						public void run() {
							dissMissDialog();
							// Signs out of the chat session that just opened, so a login whose
							// data failed to load does not stay signed in.
							HXSDKHelper.getInstance().logout(true, null);
							Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_LONG).show();

						}
					});
					// Returning here keeps the user on the login screen instead of reaching
					// MainActivity.
					return;
				}
				// 更新当前用户的nickname
				boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(
						LegalandApplication.currentUserNick.trim());
				// A failed nickname update is only logged and does not stop the login.
				if (!updatenick) {
					Log.e("LoginActivity", "update current user nick fail");
				}

				dissMissDialog();
				// 进入主页面
				intent = new Intent(LoginActivity.this, MainActivity.class);
				startActivity(intent);

				// Finishing removes the login screen from the back stack once MainActivity is
				// open.
				finish();
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, final String message) {
				// Wrapped in runOnUiThread so the dialog and toast run on the main thread,
				// whichever thread delivers this callback.
				runOnUiThread(new Runnable() {
					public void run() {
						dissMissDialog();

						Toast.makeText(getApplicationContext(), "登录失败" + message, Toast.LENGTH_SHORT).show();

					}
				});
			}
		});
	}

	/**
	 * Builds four fixed entries (new friends, groups, phone contacts, robots), keyed by the same
	 * string as their username. It stores them in DemoHXSDKHelper's in-memory contact list and
	 * saves them through UserDao.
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
		// 添加"通讯录"
		User user = new User();
		user.setUsername("address_list");
		user.setNick("手机通讯录");
		user.setHeader("");
		userlist.put("address_list", user);

		// 添加"Robot"
		User robotUser = new User();
		String strRobot = getResources().getString(R.string.robot_chat);
		robotUser.setUsername("item_robots");
		robotUser.setNick(strRobot);
		robotUser.setHeader("");
		userlist.put("item_robots", robotUser);

		// 存入内存
		((DemoHXSDKHelper) HXSDKHelper.getInstance()).setContactList(userlist);
		// 存入db
		UserDao dao = new UserDao(LoginActivity.this);
		List<User> users = new ArrayList<User>(userlist.values());
		dao.saveContactList(users);
	}

	@Override
	public void onClickLeftImage() {
		// Exits the same way as the back key in onKeyDown.
		LegalandApplication.closeActivity();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK from registration is handled, and only the returned phone number is put
		// back into the form.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_REGISTER:
				String phone = data.getStringExtra("phone");
				String tv = data.getStringExtra("password");
				et_username.setText(phone);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Encodes the micro-site address with the UIID appended into a 350-pixel QR bitmap. It then
	 * passes the bitmap to the four-argument overload with an empty GBID and the UIID as QCode. A
	 * WriterException is only logged, and nothing is uploaded.
	 */
	private void createQRCode(String uiid) {
		  String urlcode = "";
	       if ("http://www.lawportal.example/api".equals("http://www.lawportal.example/api")) {//正式地址
	           urlcode = "http://www.lawportal.example/MicroSite/Home/Index/";
	       } else {
	           // 测试用
	           urlcode = "http://192.168.1.6/MicroSite/Home/Index/";
	       }
		try {
			Bitmap qrCodeBitmap = EncodingHandler.createQRCode(urlcode+uiid, 350);
			createQRCode(uiid, "", uiid, qrCodeBitmap);
		} catch (WriterException e) {
			SmartLog.w(TAG, " 创建失败", e);
		}
	}
	/**
	 * Uploads the bitmap through CreateQRCodeTask with type "1". On code 10000 it saves the
	 * returned QPic to the local cache; any other code shows the server message.
	 */
	private void createQRCode(final String uiid, final String GBID, final String QCode, final Bitmap qrCodeBitmap) {
		new CreateQRCodeTask(uiid, GBID, QCode, qrCodeBitmap, "1") {


			@Override
			protected void onPreExecute() {

			}

			@Override
			protected void onPostExecute(Void result) {
				if (getResultCode() == 10000) {
					QRCodeBean qrCodeBean = getQRCodeBean();
					localCache.saveQPicToLocal(qrCodeBean.QPic);
				} else {
					Toast.makeText(LoginActivity.this, getResultMessage(), Toast.LENGTH_SHORT).show();
				}
			}

		}.run();

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the app through LegalandApplication on key-down, and returning true
		// stops the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			LegalandApplication.closeActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void getLatLon(BDLocation location) {
		// Keeps the delivered fix and stops the location service, so later login attempts reuse
		// this single position.
		mBDlocation = location;
		getLatLong.stopService();

	}

}
