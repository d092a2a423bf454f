/*
 * Runs the second step of lawyer registration: it collects a password, its confirmation, a real
 * name, a 17-character certificate number, an organization name and a cropped certificate photo,
 * then submits them with the device's push registration ID. The photo flow runs through the picker
 * dialog, onActivityResult and cropImageUri, and ends with the cropped file held in
 * mCurrentPhotoFile. After the server accepts the registration, secondLogin posts the same phone
 * and password to the login endpoint and caches the returned IDs and token. It then starts the
 * chat-server login and QR-code generation. A successful chat login loads groups and
 * conversations, seeds the contact list and opens MainActivity.
 */
package com.brameria.Legaland.regist;

import com.brameria.Legaland.Constants;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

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
import com.brameria.Legaland.mine.bean.QRCodeBean;
import com.brameria.Legaland.mine.utils.XiuGaiTouXiangUtil;
import com.brameria.Legaland.task.CreateQRCodeTask;
import com.brameria.Legaland.task.RegisterTask;
import com.brameria.Legaland.uilts.ToastUtil;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.encoding.EncodingHandler;
import com.brameria.library.util.NetWorkImageView;
import com.brameria.library.util.SmartLog;
import com.brameria.library.util.Verification;
import com.brameria.library.widget.CommonTopBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册，第二步
 * 
 */
public class RegistSteTwoActivity extends BaseActivity {
	CommonTopBar commonTopBar;
	/**
	 * Taken from the launching intent, and later passed to secondLogin and saved after the chat
	 * login succeeds.
	 */
	private String phone;
	/**
	 * Set by register() only after validation; the login callbacks read it back.
	 */
	private String password;
	private AlertDialog dialog;
	private EditText et_new_psw;
	private EditText et_confirm;
	private EditText et_realname;
	private EditText et_lawyer_number;
	private EditText et_lawyer_organization;
	private TextView upload_again;
	/**
	 * First holds the file returned by the album or camera, then is replaced by the cropped file.
	 * If the crop is cancelled, it keeps the uncropped file, and register() accepts that.
	 */
	private File mCurrentPhotoFile;
	private NetWorkImageView niv_law_pic;
	private TextView tv_upload_law_pic;
	private XiuGaiTouXiangUtil instance;
	public static String cameraPath;
	/**
	 * Static crop target, assigned in cropImageUri just before the crop activity starts and read
	 * when request 103 returns.
	 */
	private static Uri mURL;
	/**
	 * Filled from the login response's Result object before login(hXUIID, hXUIPwd) is called.
	 */
	private String hXUIID;
	private String hXUIPwd;

	@Override
	public void setContentView() {
		setContentView(R.layout.regist_steptwo_activity);
	}

	@Override
	public void init() {
		// Supplied by the first registration step; it stays null if the extra is absent.
		phone = getIntent().getStringExtra("phone");
		commonTopBar = (CommonTopBar) findViewById(R.id.common_top_bar);
		commonTopBar.setRightToGone(false, false);
		commonTopBar.setTitle(getString(R.string.regist_regist));
		commonTopBar.setLeftImage(R.drawable.back);
		et_new_psw = (EditText) findViewById(R.id.et_new_psw);
		et_confirm = (EditText) findViewById(R.id.et_confirm);
		et_realname = (EditText) findViewById(R.id.et_realname);
		et_lawyer_number = (EditText) findViewById(R.id.et_lawyer_number);
		niv_law_pic = (NetWorkImageView) findViewById(R.id.niv_law_pic);
		niv_law_pic.setOnClickListener(this);
		tv_upload_law_pic = (TextView) findViewById(R.id.upload_law_pic);
		upload_again = (TextView) findViewById(R.id.upload_again);
		upload_again.setOnClickListener(this);
		et_lawyer_organization = (EditText) findViewById(R.id.et_lawyer_organization);
		// Helper that shows the photo-source chooser and turns album or camera results into a
		// File.
		instance = XiuGaiTouXiangUtil.getInstance(this);
		findViewById(R.id.btn_finish).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The certificate image and the upload-again label open the same chooser, so both paths
		// end in onActivityResult.
		switch (v.getId()) {
		case R.id.btn_finish:
			register();
			break;
		case R.id.niv_law_pic:
			instance.showPaiZhaoAlertDialog(this);
			break;
		case R.id.upload_again:
			instance.showPaiZhaoAlertDialog(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Album and camera results share one branch. resultCode is not checked there, so a null
		// File from doResult is the only thing that stops the crop.
		switch (requestCode) {
		// 相册或拍照返回，进入裁剪
		case XiuGaiTouXiangUtil.REQUEST_ALBUM:
		case XiuGaiTouXiangUtil.REQUEST_CAMERA:
			mCurrentPhotoFile = instance.doResult(requestCode, data, null);
			if (mCurrentPhotoFile != null) {
				if (mCurrentPhotoFile != null) {
					// Requests a square 320x320 crop; 103 is the request code that the crop branch
					// below matches.
					cropImageUri(Uri.fromFile(mCurrentPhotoFile), 320, 320,
							103);
				}
			} 
			break;
		// 裁剪完成
		case 103:
			// A cancelled crop, or a missing target Uri, leaves the image view and
			// mCurrentPhotoFile unchanged.
			if (resultCode != RESULT_OK || mURL == null) {
				break;
			}
			// The crop app wrote its output to mURL, so that path becomes the photo that
			// register() uploads.
			mCurrentPhotoFile = new File(mURL.getPath());
			LegalandApplication.displayImageFromSDCard(mCurrentPhotoFile.getPath(), niv_law_pic);
			upload_again.setVisibility(View.VISIBLE);
			upload_again.setOnClickListener(this);
			break;
		}
	}

	private void register() {
		// The password is trimmed, but the organization on the next line is not, so trailing
		// spaces make the suffix check fail.
		password = et_new_psw.getText().toString().trim();
		String layer_orginization = et_lawyer_organization.getText().toString();
		// Checks run in a fixed order, and the first failure shows one toast and stops. The task
		// starts only when every check passes.
		if (TextUtils.isEmpty(password)) {
			Toast.makeText(this, "请您输入密码！", Toast.LENGTH_SHORT).show();
		} else if (password.length() < 6) {
			Toast.makeText(this, "密码长度不能小于6位！", Toast.LENGTH_SHORT).show();
		} else if (password.length() > 25) {
			Toast.makeText(this, "密码长度不能大于25位！", Toast.LENGTH_SHORT).show();
		} else if (!Verification.isPasswordOk(password)) {
			Toast.makeText(this, "密码为6~25位的数字和字母组合!", Toast.LENGTH_SHORT).show();
		} else {
			String password_confirm = et_confirm.getText().toString().trim();
			if (TextUtils.isEmpty(password_confirm)) {
				Toast.makeText(this, "请您输入确认密码！", Toast.LENGTH_SHORT).show();
			} else if (!password.equals(password_confirm)) {
				Toast.makeText(this, "两次密码输入不一样", Toast.LENGTH_SHORT).show();
			} else {
				String name = et_realname.getText().toString().trim();
				if (TextUtils.isEmpty(name)) {
					Toast.makeText(this, "请您输入真实姓名！", Toast.LENGTH_SHORT).show();
				} else {
					String lawyerNumber = et_lawyer_number.getText().toString()
							.trim();
					if (TextUtils.isEmpty(lawyerNumber)) {
						Toast.makeText(this, "请您输入律师证书号！", Toast.LENGTH_SHORT)
								.show();
					} else if (lawyerNumber.length() >= 17 && lawyerNumber.length() <= 17) {
						if (mCurrentPhotoFile == null) {
							Toast.makeText(this, "请上传执业证照片",
									Toast.LENGTH_SHORT).show();
						}else if(TextUtils.isEmpty(layer_orginization)){
							Toast.makeText(this, "请填写你所在的律师机构",
									Toast.LENGTH_SHORT).show();
						}else if(layer_orginization.length() < 5){
							Toast.makeText(this, "律所必须以“律所事务所”为结尾”",
									Toast.LENGTH_SHORT).show();
						}else if(!"律师事务所".equals(layer_orginization.substring(layer_orginization.length()-5, layer_orginization.length()))){
							Toast.makeText(this, "律所必须以“律所事务所”为结尾”",
									Toast.LENGTH_SHORT).show();
						} else {
							// Arguments are passed in this order: phone, password, real name,
							// certificate number, organization, local photo path and push
							// registration ID.
							new RegisterTask(phone, password, name,lawyerNumber,layer_orginization, mCurrentPhotoFile.getPath(),JPushInterface.getRegistrationID(this)) {
								private ProgressDialog dialog;

								@Override
								protected void onPreExecute() {
									dialog = new ProgressDialog(RegistSteTwoActivity.this);
									dialog.setMessage("正在注册...");
									dialog.show();
								}

								@Override
								protected void onPostExecute(Void result) {
									dialog.dismiss();
									
									// 10000 is the success code this class checks for
									// registration, login and QR-code upload.
									if (getResultCode() == 10000) {
										
										// Resets the stored "clicked" flags to false before the
										// new account logs in.
										localCache.saveIsChecked(false);
										localCache.saveIsGuideHomePageClicked(false);
										localCache.saveIsAddressListClicked(false);
										localCache.saveIsGroupChatClicked(false);
										localCache.saveIsLvQuanClicked(false);
										localCache.saveIsMyOrdersClicked(false);
										localCache.saveIsMinePageClicked(false);
										localCache.saveIsAccountClicked(false);
										
										ToastUtil.show(RegistSteTwoActivity.this, "注册成功");
										// The progress dialog shown here is closed by
										// dissMissDialog on the login failure paths or in the
										// chat-login callbacks.
										showDialog("正在登录...");
										secondLogin(RegistSteTwoActivity.this.phone, RegistSteTwoActivity.this.password);
										// 跳到下一页
									} else {
										// Falls back to a generic retry message when the server
										// sends none.
										if (TextUtils.isEmpty(getResultMessage())) {
											Toast.makeText(
													RegistSteTwoActivity.this,
													"注册失败，请重试！",
													Toast.LENGTH_SHORT).show();
										} else {
											Toast.makeText(
													RegistSteTwoActivity.this,
													getResultMessage(),
													Toast.LENGTH_SHORT).show();
										}
									}
								}
							}.run();
						}
					} else {
						Toast.makeText(this, "请输入正确的执业证号", Toast.LENGTH_SHORT).show();
					}
				}
			}

		}
	}

	/**
	 * Launches the system crop action with a 1:1 aspect ratio. The output goes to a new randomly
	 * named file, not to returned data.
	 */
	private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");

		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		// Creating the File object does not touch the disk. The directory is created next, so the
		// crop app has somewhere to write.
		File f = new File(XiuGaiTouXiangUtil.PHOTO_DIR, getUUID() + ".png");
		if(!XiuGaiTouXiangUtil.PHOTO_DIR.exists()){
			XiuGaiTouXiangUtil.PHOTO_DIR.mkdirs();
		}
		// Stored before startActivityForResult, because the result intent carries no file
		// location.
		mURL = Uri.fromFile(f);

		Log.i("test", "target" + mURL);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mURL);
		// With return-data false, the cropped image is read only from the EXTRA_OUTPUT file.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 生成去掉连字符的UUID
	 */
	public static String getUUID() {
		String uuid = UUID.randomUUID().toString();
		// A UUID string is 36 characters with hyphens at indexes 8, 13, 18 and 23. These
		// substrings skip exactly those four positions, leaving 32 hex characters.
		return uuid.substring(0, 8) + uuid.substring(9, 13)
				+ uuid.substring(14, 18) + uuid.substring(19, 23)
				+ uuid.substring(24);
	}


	private void dialogShow(String name, final String password) {
		// The confirm button returns phone and password to the caller with RESULT_OK and then
		// finishes this screen.
		dialog = new AlertDialog.Builder(this)
				.setMessage(name + "律师您好，恭喜您成功注册为律脉用户，我们会在一个工作\t"
						+ "日内对您提交的信息进行审核，通过后即可接单啦！")
				.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								Intent intent = new Intent();
								intent.putExtra("phone", phone);
								intent.putExtra("password", password);
								setResult(RESULT_OK, intent);
								finish();
							}
						}).create();
		dialog.show();
	}

	private void secondLogin(String currentUsername, String currentPassword) {
		// A cached token is sent as an Authorization header only when one exists. The body carries
		// the phone, the password, PhoneType "1", an empty Position and the push registration ID.
		final HttpUtils http = new HttpUtils();
		final RequestParams params = new RequestParams();
		if (!TextUtils.isEmpty(localCache.getToken())) {
			params.setHeader("Authorization", "Basic:" + localCache.getToken());
		}
		params.addBodyParameter("UIPhone", currentUsername);
		params.addBodyParameter("UIPwd", currentPassword);
		params.addBodyParameter("PhoneType", "1");
		params.addBodyParameter("Position", "");
		params.addBodyParameter("ClientID",JPushInterface.getRegistrationID(this));
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The request is started from a new background thread, and the callback handles
				// the reply.
				http.send(HttpRequest.HttpMethod.POST,
						Constants.USER_LOGIN, params,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								try {
									String result = responseInfo.result;
									JSONObject jsonObject = new JSONObject(
											result);
									int code = jsonObject.getInt("Code");
									// On success the Result object is read with getString. A
									// missing key throws JSONException, and the catch below then
									// closes the progress dialog.
									if (10000 == code) {
										JSONObject json = jsonObject
												.getJSONObject("Result");
										// The value is discarded, but the call still requires
										// UIPhone to be present.
										json.getString("UIPhone");
										hXUIID = json
												.getString("HXUIID");
										hXUIPwd = json
												.getString("HXUIPwd");
										String uIName = json.getString("UIName");
										String uIID = json
												.getString("UIID");
										String UIPic = json.getString("UIPic");
										String Token = json.getString("Token");
										// The chat login runs asynchronously, so the IDs, token
										// and user profile below are cached before or while it
										// completes.
										login(hXUIID, hXUIPwd);
										createQRCode(uIID);
										localCache.saveUIID(uIID);
										localCache.saveHXId(hXUIID);
										localCache.saveToken(Token);

										UserUtil.setHXId(
												RegistSteTwoActivity.this,
												hXUIID);
										UserUtil.setUserId(
												RegistSteTwoActivity.this, uIID);
										UserUtil.setUIPic(
												RegistSteTwoActivity.this, UIPic);
										UserUtil.setUIName(
												RegistSteTwoActivity.this,
												uIName);
									} else if (10004 == code) {
										String message = jsonObject
												.getString("Message");
										Toast.makeText(getApplicationContext(),
												message, Toast.LENGTH_SHORT)
												.show();
										dissMissDialog();
									} else {
										String message = jsonObject
												.getString("Message");
										Toast.makeText(getApplicationContext(),
												message, Toast.LENGTH_SHORT)
												.show();
										dissMissDialog();
									}
								} catch (JSONException e) {
									e.printStackTrace();
									dissMissDialog();
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								dissMissDialog();
								Toast.makeText(getApplicationContext(), msg,
										Toast.LENGTH_SHORT).show();
								dissMissDialog();
							}
						});
			}
		}).start();
	}
	
	private void createQRCode(String uiid){
		String urlcode = null;
		if("http://www.lawyer-app.example/api".equals("http://www.lawyer-app.example/api")){
			urlcode = "http://www.lawyer-app.example/MicroSite/Home/Index/";
		}else{
			urlcode = "http://192.168.1.6/MicroSite/Home/Index/";
		}
		try {
			// The QR content is the base URL chosen above with the user ID appended, encoded as a
			// 350-pixel bitmap.
			Bitmap qrCodeBitmap = EncodingHandler
					.createQRCode(urlcode+uiid, 350);
			// The user ID is passed as both UIID and QCode, with an empty group ID.
			createQRCode(uiid, "", uiid, qrCodeBitmap);
		} catch (WriterException e) {
			// If encoding fails, the error is only logged and nothing is uploaded.
			SmartLog.w(TAG, " 创建失败", e);
		}
	}
	
	private void createQRCode(String UIID, String GBID, String QCode, Bitmap bitmap){
		// Type "1" is passed with the bitmap. On success the returned QPic is stored locally;
		// otherwise the server message is shown.
		new CreateQRCodeTask(UIID, GBID, QCode,bitmap, "1") {
			
			@Override
			protected void onPreExecute() {}
			
			@Override
			protected void onPostExecute(Void result) {
				if (getResultCode() == 10000) {
					QRCodeBean qrCodeBean = getQRCodeBean();
					localCache.saveQPicToLocal(qrCodeBean.QPic);
				} else {
					Toast.makeText(RegistSteTwoActivity.this, getResultMessage(),
							Toast.LENGTH_SHORT).show();
				}
			}
		}.run();

	}
	
	public void login(String hXUIID,final String hXUIPwd) { // 登录成功之后，才能回到主界面去
		// 调用sdk登陆方法登陆聊天服务器

		long start = System.currentTimeMillis();
		// Logs in to the chat server with the credentials from the login response. Only onSuccess
		// opens MainActivity.
		EMChatManager.getInstance().login(hXUIID, hXUIPwd,// 登录聊天服务器的用户名和密码
				new EMCallBack() {// 回调

					@Override
					public void onSuccess() {
						// 登陆成功，保存用户名密码
						LegalandApplication.getInstance().setUserName(phone);
						// The app-level phone and password from registration are saved, not the
						// chat credentials.
						LegalandApplication.getInstance().setPassword(password);
						localCache.saveUsernameAndPassword(phone, password);
						try {
							// ** 第一次登录或者之前logout后再登录，加载所有本地群和回话
							// ** manually load all local groups and
							// classes(conversations)
							EMGroupManager.getInstance().loadAllGroups();
							EMChatManager.getInstance()
									.loadAllConversations();
							// 处理好友和群组
							initializeContacts();
						} catch (Exception e) {
							// A failure while loading groups, conversations or contacts logs the
							// chat session out. The return then skips navigation to the main
							// screen.
							e.printStackTrace();
							// 取好友或者群聊失败，不让进入主页面
							runOnUiThread(new Runnable() {
								public void run() {
									HXSDKHelper.getInstance()
											.logout(true, null);
									Toast.makeText(
											getApplicationContext(),
											"登录失败",
											Toast.LENGTH_LONG).show();
								}
							});
							return;
						}
						// 更新当前用户的nickname
						boolean updatenick = EMChatManager.getInstance()
								.updateCurrentUserNick(
										LegalandApplication.currentUserNick.trim());
						// A failed nickname update is only logged and does not block entry to the
						// main screen.
						if (!updatenick) {
							Log.e("RegistSteTwoActivity",
									"update current user nick fail");
						}
						dissMissDialog();
						Intent intent = new Intent(
								RegistSteTwoActivity.this,
								MainActivity.class);
						// Finishing after startActivity removes this registration screen from the
						// back stack.
						startActivity(intent);
						finish();

					}

					@Override
					public void onProgress(int progress, String status) {
					}

					@Override
					public void onError(int code, final String message) {
						// 登陆失败
						runOnUiThread(new Runnable() {
							public void run() {
								// Closes the progress dialog and appends the chat error message to
								// the failure toast.
								dissMissDialog();
								Toast.makeText(
										getApplicationContext(),
										"登录失败" + message, Toast.LENGTH_SHORT)
										.show();
							}
						});
					}
				});
	}
	
	private void initializeContacts() {
		// Builds four fixed pseudo-contacts, each keyed by its own username, so putting one again
		// would replace the earlier entry.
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

		// 添加"手机通讯录"
		User user = new User();
		user.setUsername("address_list");
		user.setNick("手机通讯录");
		user.setHeader("");
		userlist.put("address_list", user);
		// 添加"机器人"
		User robotUser = new User();
		String strRobot = getResources().getString(R.string.robot_chat);
		robotUser.setUsername("item_robots");
		robotUser.setNick(strRobot);
		robotUser.setHeader("");
		userlist.put("item_robots", robotUser);
		
		// 存入内存
		((DemoHXSDKHelper) HXSDKHelper.getInstance())
		.setContactList(userlist);

		// 存入db
		UserDao dao = new UserDao(this);
		// The list follows HashMap iteration order, so the saved contacts have no fixed order.
		List<User> users = new ArrayList<User>(userlist.values());
		// The same four entries are stored both in the in-memory contact list and in the local
		// database.
		dao.saveContactList(users);
	}

}
