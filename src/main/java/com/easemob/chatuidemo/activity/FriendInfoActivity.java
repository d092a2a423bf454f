/*
 * Shows another user's profile, fetched from the server by the id passed in the launching intent,
 * and offers actions that depend on the relationship the reply reports. onCreate reads the intent
 * extras, binds views in initView, then getDataFromServer fills the views and chooses which action
 * controls to show. Later taps go through onClick to methods that POST to the server with the
 * saved token, then update views or leave the screen based on the reply. Values set while loading,
 * such as frName and the text of tv_send, steer what onClick does later. A successful nickname
 * change also rebuilds the cached contact list through getFriendList and setUserHearder.
 */
package com.easemob.chatuidemo.activity;

import com.brameria.Legaland.Constants;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMValueCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.easemob.chatuidemo.utils.UserUtil;
import com.easemob.chatuidemo.view.CircleImageView;
import com.easemob.util.HanziToPinyin;
import com.brameria.Legaland.R;
import com.brameria.library.activity.BaseActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself, so one onClick switch on view id handles every clickable
 * view registered in initView.
 */
public class FriendInfoActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tvUsername, tvNickName;
	/**
	 * Holds the activity itself for use as a Context inside anonymous listeners, where this would
	 * name the listener.
	 */
	private FriendInfoActivity self = FriendInfoActivity.this;
	private static final int REQUEST_CODE_EMPTY_HISTORY = 1;
	/**
	 * username, verifytype, reason and faid come from the launching intent. frName and isMyFriend
	 * come from the profile reply. faContent holds the trimmed verification text sent by
	 * addFriend.
	 */
	private String username, verifytype, reason, faid, frName, isMyFriend,
			faContent;
	private RelativeLayout rl_del;
	private EditText et_yanzheng;
	/**
	 * Shared by the clear-record and delete dialogs; their buttons dismiss whichever dialog was
	 * built last through this field.
	 */
	android.app.AlertDialog dialog1;
	private TextView tv_chat_record, tv_clear_record, ll_yanzheng, tv_sign,
			tv_field, tv_field1, tv_field2;
	private CircleImageView headAvatar;

	private TextView tv_district, tv_yanzheng, tv_send, tv_agree, tv_disagree,
			tv_report;
	private LinearLayout ll_send, ll_agree, ll_district, ll_field,
			ll_modify_nickname;
	private ImageView iv_user_sex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_profile);
		// An absent extra leaves the field null; username is used unchecked in the profile URL and
		// in every later request.
		username = getIntent().getStringExtra("username");
		verifytype = getIntent().getStringExtra("verifytype");
		reason = getIntent().getStringExtra("reason");
		faid = getIntent().getStringExtra("faid");
		initView();
		// initView must run first, since the reply handler writes straight into the bound views.
		getDataFromServer();
	}

	/**
	 * Empty, as is init below; onCreate sets the layout and calls initView itself.
	 */
	public void setContentView() {
	}

	public void init() {
	}

	private void initView() {
		headAvatar = (CircleImageView) findViewById(R.id.user_head_avatar);
		tvUsername = (TextView) findViewById(R.id.user_username);
		tvNickName = (TextView) findViewById(R.id.user_nickname);

		tv_sign = (TextView) findViewById(R.id.tv_sign);
		tv_field = (TextView) findViewById(R.id.tv_field);
		tv_field1 = (TextView) findViewById(R.id.tv_field1);
		tv_field2 = (TextView) findViewById(R.id.tv_field2);
		tv_district = (TextView) findViewById(R.id.tv_district);

		iv_user_sex = (ImageView) findViewById(R.id.iv_user_sex);

		rl_del = (RelativeLayout) findViewById(R.id.rl_del);

		tv_chat_record = (TextView) findViewById(R.id.tv_chat_record);
		tv_clear_record = (TextView) findViewById(R.id.tv_clear_record);

		ll_yanzheng = (TextView) findViewById(R.id.ll_yanzheng);
		et_yanzheng = (EditText) findViewById(R.id.et_yanzheng);
		tv_yanzheng = (TextView) findViewById(R.id.tv_yanzheng);
		ll_district = (LinearLayout) findViewById(R.id.ll_district);
		ll_field = (LinearLayout) findViewById(R.id.ll_field);
		ll_send = (LinearLayout) findViewById(R.id.ll_send);
		ll_agree = (LinearLayout) findViewById(R.id.ll_agree);
		tv_send = (TextView) findViewById(R.id.tv_send);
		tv_agree = (TextView) findViewById(R.id.tv_agree);
		tv_disagree = (TextView) findViewById(R.id.tv_disagree);
		tv_report = (TextView) findViewById(R.id.tv_report);
		ll_modify_nickname = (LinearLayout) findViewById(R.id.ll_modify_nickname);

		// Only these eight views get this listener. The others are display-only, or are containers
		// such as ll_send and ll_agree whose visibility the profile reply sets.
		rl_del.setOnClickListener(this);
		tv_chat_record.setOnClickListener(this);
		tv_clear_record.setOnClickListener(this);
		tv_send.setOnClickListener(this);
		tv_agree.setOnClickListener(this);
		tv_disagree.setOnClickListener(this);
		tv_report.setOnClickListener(this);
		ll_modify_nickname.setOnClickListener(this);
	}

	/**
	 * Fetches the profile of username as seen by the logged-in user and renders it; the reply also
	 * decides which relationship controls appear. A failed request does nothing, so the screen
	 * keeps what the layout showed after initView.
	 */
	private void getDataFromServer() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpUtils httpUtils = new HttpUtils();
				// Zero expiry for both the current and the default cache, so reopening the same
				// profile asks the server again instead of reusing an earlier reply.
				httpUtils.configCurrentHttpCacheExpiry(0);// 设置中最大存储毫秒
				httpUtils.configDefaultHttpCacheExpiry(0);// 设置默认存储时间
				RequestParams params = new RequestParams();
				// The Authorization header is attached only when a token is stored; otherwise the
				// request goes out without it. Every request in this class follows the same rule.
				if (!TextUtils.isEmpty(localCache.getToken())) {
					params.setHeader("Authorization", "Basic:"
							+ localCache.getToken());
				}
				// UIID is the viewed user and LoginUserId the logged-in user, both taken as they
				// are into the query string.
				httpUtils.send(
						HttpRequest.HttpMethod.GET,
						Constants.GETUSERINFO + "?UIID="
								+ username
								+ "&LoginUserId="
								+ UserUtil.getUserId(getApplicationContext()),
						params, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error,
									String msg) {
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									JSONObject object = new JSONObject(
											responseInfo.result);
									// Code 10000 marks success, as in every reply handled in this
									// class. Result is itself a JSON string, so it is parsed a
									// second time.
									if (object.getInt("Code") == 10000) {
										String Result = object
												.getString("Result");
										JSONObject resultObject = new JSONObject(
												Result);
										tvUsername.setText(resultObject
												.getString("UIName"));
										// "0" and "1" each choose one of two icons; any other
										// value, including an empty string, hides the icon.
										if ("0".equals(resultObject
												.getString("UISex"))) {
											iv_user_sex
													.setImageResource(R.drawable.xingbie_nan);
										} else if ("1".equals(resultObject
												.getString("UISex"))) {
											iv_user_sex
													.setImageResource(R.drawable.xingbie_nv);
										} else {
											iv_user_sex
													.setVisibility(View.GONE);
										}
										// Picasso shows default_img until the UIPic image has
										// loaded.
										Picasso.with(getApplicationContext())
												.load(resultObject
														.getString("UIPic"))
												.placeholder(
														R.drawable.default_img)
												.into(headAvatar);
										// isNull is checked first because getString on a JSON null
										// yields the text "null", which would otherwise be shown.
										// UICity is read only when a province is present, and it
										// is joined to the province with two spaces.
										if (!resultObject.isNull("UIProvince")
												&& !TextUtils.isEmpty(resultObject
														.getString("UIProvince"))) {
											ll_district.setVisibility(View.VISIBLE);
											tv_district
													.setText(resultObject
															.getString("UIProvince")
															+ "  "
															+ resultObject
																	.getString("UICity"));
										}
										// An empty signature is replaced by a fixed placeholder
										// text, so the line is never blank.
										if (!"".equals(resultObject
												.getString("UISignature"))) {
											tv_sign.setText(resultObject
													.getString("UISignature"));
										} else {
											tv_sign.setText("他什么都没写哦～");
										}
										// UserField is a comma list of up to three entries.
										// Example: "a,b" splits into two, so tv_field shows a,
										// tv_field1 shows b and tv_field2 is hidden. An empty
										// string splits into one empty entry and hides the whole
										// row. Four or more entries hit default and leave the row
										// as the layout had it.
										String[] strings = resultObject
												.getString("UserField").split(
														",");
										switch (strings.length) {
										case 1:
											if ("".equals(strings[0])) {
												ll_field.setVisibility(View.GONE);
											} else {
												ll_field.setVisibility(View.VISIBLE);
												tv_field.setText(strings[0]);
												tv_field1
														.setVisibility(View.GONE);
												tv_field2
														.setVisibility(View.GONE);
											}
											break;
										case 2:
											ll_field.setVisibility(View.VISIBLE);
											tv_field.setText(strings[0]);
											tv_field1.setText(strings[1]);
											tv_field2.setVisibility(View.GONE);
											break;
										case 3:
											ll_field.setVisibility(View.VISIBLE);
											tv_field.setText(strings[0]);
											tv_field1.setText(strings[1]);
											tv_field2.setText(strings[2]);
											break;

										default:
											break;
										}
										// frName keeps the raw remark, even when empty, so the
										// nickname dialog can prefill it; only the label falls
										// back to a placeholder.
										frName = resultObject
												.getString("FRName");
										if ("".equals(resultObject
												.getString("FRName"))) {
											tvNickName.setText("备注名");
										} else {
											tvNickName
													.setText(resultObject
															.getString("FRName"));
										}

										isMyFriend = resultObject
												.getString("IsMyFriend");
										// Three cases follow: the user's own profile, a
										// non-friend, or a friend. The chosen case sets tv_send's
										// text, which onClick later reads to decide between
										// opening a chat and sending a request.
										if (UserUtil.getUserId(
												getApplicationContext())
												.equals(username)) {
											username = UserUtil
													.getUserId(getApplicationContext());
											tv_report.setVisibility(View.GONE);
											ll_modify_nickname
													.setVisibility(View.VISIBLE);
											tvNickName
													.setVisibility(View.VISIBLE);
										} else if ("0".equals(isMyFriend)) {
											// A non-friend with verifytype "0" gets agree and
											// disagree controls, plus the request reason from the
											// intent. Any other verifytype shows a verification
											// text box and a button to send a friend request.
											if ("0".equals(verifytype)) {
												ll_agree.setVisibility(View.VISIBLE);
												ll_yanzheng
														.setVisibility(View.VISIBLE);
												tv_yanzheng
														.setVisibility(View.VISIBLE);
												tv_yanzheng.setText(reason);
											} else {
												ll_modify_nickname
														.setVisibility(View.GONE);
												tv_send.setText("添加好友");
												ll_send.setVisibility(View.VISIBLE);
												et_yanzheng
														.setVisibility(View.VISIBLE);
											}
										} else {
											ll_modify_nickname
													.setVisibility(View.VISIBLE);
											tvNickName
													.setVisibility(View.VISIBLE);
											ll_send.setVisibility(View.VISIBLE);
											tv_send.setText("发消息");
											rl_del.setVisibility(View.VISIBLE);
											tv_clear_record
													.setVisibility(View.VISIBLE);
										}
									} else {
										// A non-10000 code shows the server's Message; a missing
										// Message key throws and falls into the catch below.
										String message = object
												.getString("Message");
										Toast.makeText(
												getApplicationContext(),
												message, Toast.LENGTH_SHORT)
												.show();
									}
								} catch (JSONException e) {
									// A missing or mistyped key stops rendering partway: views
									// already set keep their new values, and the rest keep the
									// layout's.
									e.printStackTrace();
									Toast.makeText(getApplicationContext(),
											"访问失败", Toast.LENGTH_SHORT).show();
								}
							}
						});
			}
		}).start();

	}

	/**
	 * Dispatches every registered click by view id; the dialogs are built afresh on each tap.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_chat_record:
			// Only shows a toast; no records are loaded.
			Toast.makeText(self, "获取聊天记录", Toast.LENGTH_SHORT).show();
			break;
		case R.id.tv_clear_record:
			String st5 = getResources().getString(
					R.string.Whether_to_empty_all_chats);
			dialog1 = new AlertDialog.Builder(self).setMessage(st5)
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog1.dismiss();
						}
					}).setPositiveButton("确定", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog1.dismiss();
							// Clears the local conversation with username only after confirmation;
							// no server request is made.
							EMChatManager.getInstance().clearConversation(
									username);
							Toast.makeText(getApplicationContext(), "清除聊天记录成功",
									Toast.LENGTH_SHORT).show();
						}
					}).create();
			dialog1.show();
			break;
		case R.id.tv_report:
			Intent intent2 = new Intent();
			intent2.setClass(self, ReportActivity.class);
			intent2.putExtra("username", username);
			// reporttype "0" is passed to ReportActivity along with the reported user's id.
			intent2.putExtra("reporttype", "0");
			startActivity(intent2);
			break;
		case R.id.tv_send:
			// The action depends on the label set by getDataFromServer; if the label matches
			// neither text, the tap does nothing.
			if ("发消息".equals(tv_send.getText().toString())) {
				Intent intent = new Intent(getApplicationContext(),
						ChatActivity.class);
				intent.putExtra("userId", username);
				// CLEAR_TOP reuses an existing ChatActivity in the task and drops activities above
				// it; finish closes this profile so back does not return here.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else if ("添加好友".equals(tv_send.getText().toString())) {
				addFriend();
			}
			break;
		case R.id.rl_del:
			dialog1 = new AlertDialog.Builder(self)
					.setTitle("删除好友")
					.setMessage("是否删除好友？")
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog1.dismiss();
						}
					}).setPositiveButton("删除", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog1.dismiss();
							deleteFriend();
						}
					}).create();
			dialog1.show();
			break;
		case R.id.ll_modify_nickname:

			// After a successful update on this screen, notonce is set and the last submitted nick
			// is used to prefill, because frName still holds the value loaded from the server.
			final EditText editText = new EditText(this);
			if (notonce) {
				editText.setText(nick);
			} else {
				editText.setText(frName);

			}
			new AlertDialog.Builder(this)
					.setTitle(R.string.setting_nickname)
					.setIcon(android.R.drawable.ic_dialog_info).setView(editText)
					.setPositiveButton(R.string.dl_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							final String nickString = editText.getText().toString();
							// The text is sent as typed, so an empty entry clears the remark; on
							// success the label then shows the placeholder.
							updateRemoteNick(nickString);
						}
					}).setNegativeButton(R.string.dl_cancel, null).show();
			break;
		case R.id.tv_disagree:
			disagreeFriend();
			break;
		case R.id.tv_agree:
			agreeFriend();
			break;
		default:
			break;
		}
	}

	/**
	 * Rejects pending request faid by posting FAAgree "2" to the same endpoint that agreeFriend
	 * uses with "1". On success it only hides the agree/disagree row; isRefused handles a
	 * non-10000 reply.
	 */
	private void disagreeFriend() {
		HttpUtils http = new HttpUtils();
		String url = Constants.SERVER_URL + "/FriendAuth/AgreeAddFriend";
		RequestParams params = new RequestParams();
		if (!TextUtils.isEmpty(localCache.getToken())) {
			params.setHeader("Authorization", "Basic:" + localCache.getToken());
		}
		params.addBodyParameter("FAID", faid);
		params.addBodyParameter("FAAgree", "2");
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// When isRefused returns true it has already shown a toast, so this
						// handler just stops.
						if (isRefused(getApplicationContext(), responseInfo.result)) {
							return;
						}
						Toast.makeText(getApplicationContext(), "已拒绝",
								Toast.LENGTH_SHORT).show();
						ll_agree.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getApplicationContext(),
								"访问失败" + error.fillInStackTrace(),
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Accepts request faid with FAAgree "1", then opens a chat with username and closes this
	 * screen, the same way the send-message button does.
	 */
	private void agreeFriend() {
		HttpUtils http = new HttpUtils();
		String url = Constants.SERVER_URL + "/FriendAuth/AgreeAddFriend";
		RequestParams params = new RequestParams();
		if (!TextUtils.isEmpty(localCache.getToken())) {
			params.setHeader("Authorization", "Basic:" + localCache.getToken());
		}
		params.addBodyParameter("FAID", faid);
		params.addBodyParameter("FAAgree", "1");
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (isRefused(getApplicationContext(), responseInfo.result)) {
							return;
						}
						Toast.makeText(getApplicationContext(), "已同意",
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(getApplicationContext(),
								ChatActivity.class);
						intent.putExtra("userId", username);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getApplicationContext(),
								"访问失败" + error.fillInStackTrace(),
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/** True, after showing the server's message (访问失败 if the reply is not JSON), unless Code is 10000. */
	public static boolean isRefused(Context context, String result) {
		// getInt throws when Code is missing or not numeric; that lands in the catch and counts as
		// refused.
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (10000 == jsonObject.getInt("Code")) {
				return false;
			}
			Toast.makeText(context,
					jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(context, "访问失败",
					Toast.LENGTH_SHORT).show();
		}
		// Reached from both the non-10000 path and the catch, so any reply that is not a clean
		// success returns true.
		return true;
	}

	/**
	 * Removes username from the logged-in user's friends. The screen closes only when Code is
	 * 10000 and Result is true; a JSON parse error is only logged, with no toast.
	 */
	private void deleteFriend() {
		HttpUtils http = new HttpUtils();
		String url = Constants.delFriend;
		RequestParams params = new RequestParams();
		if (!TextUtils.isEmpty(localCache.getToken())) {
			params.setHeader("Authorization", "Basic:" + localCache.getToken());
		}
		params.addBodyParameter("UserRefID", username);
		params.addBodyParameter("UserID",
				UserUtil.getUserId(getApplicationContext()));

		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String result = responseInfo.result;
							JSONObject jsonObject = new JSONObject(result);
							int code = jsonObject.getInt("Code");
							if (10000 == code) {
								boolean delete = jsonObject.getBoolean("Result");
								// Result false means the call was answered with code 10000 but
								// nothing was deleted; the screen then stays open.
								if (delete) {
									Toast.makeText(getApplicationContext(),
											"删除成功", Toast.LENGTH_SHORT).show();
									finish();
								} else {
									Toast.makeText(getApplicationContext(),
											"删除失败", Toast.LENGTH_SHORT).show();
								}

							} else {
								String message = jsonObject.getString("Message");
								Toast.makeText(getApplicationContext(), message,
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getApplicationContext(), msg,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Progress dialog for updateRemoteNick; each reply path, including the parse-error path,
	 * dismisses it.
	 */
	private ProgressDialog dialog;
	/**
	 * Last nickname submitted, used to prefill the edit dialog once notonce is true.
	 */
	private String nick;

	/**
	 * 更新服务器端昵称
	 * 
	 */
	private void updateRemoteNick(final String nickName) {
		// The progress dialog is shown before the thread starts and is dismissed from the
		// callbacks.
		dialog = ProgressDialog.show(this, getString(R.string.dl_update_nick),
				getString(R.string.dl_waiting));
		nick = nickName;
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpUtils http = new HttpUtils();
				String url = Constants.SERVER_URL + "/FriendRef/UpdateFriend";
				RequestParams params = new RequestParams();
				if (!TextUtils.isEmpty(localCache.getToken())) {
					params.setHeader("Authorization", "Basic:"
							+ localCache.getToken());
				}
				params.addBodyParameter("UserRefID", username);
				// FRName carries the new remark that UserId gives to the friend UserRefID.
				params.addBodyParameter("FRName", nickName);
				params.addBodyParameter("UserId",
						UserUtil.getUserId(getApplicationContext()));

				http.send(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								try {
									String result = responseInfo.result;
									JSONObject jsonObject = new JSONObject(result);
									int code = jsonObject.getInt("Code");
									if (10000 == code) {
										boolean update = jsonObject
												.getBoolean("Result");
										if (update) {
											dialog.dismiss();
											Toast.makeText(
													FriendInfoActivity.this,
													getString(R.string.toast_updatenick_success),
													Toast.LENGTH_SHORT).show();
											// Refreshes the cached contact list so it holds the
											// new remark; the label on this screen is updated
											// directly below.
											getFriendList();
											if ("".equals(nickName)) {
												tvNickName
														.setText("备注名");
											} else {
												tvNickName.setText(nickName);
											}
											// From now on, the edit dialog is prefilled with nick
											// rather than the loaded frName.
											notonce = true;
										} else {
											Toast.makeText(
													FriendInfoActivity.this,
													getString(R.string.toast_updatenick_fail),
													Toast.LENGTH_SHORT).show();
											dialog.dismiss();
										}

									} else {
										dialog.dismiss();
										String message = jsonObject
												.getString("Message");
										Toast.makeText(getApplicationContext(),
												message, Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
									dialog.dismiss();
									Toast.makeText(
											FriendInfoActivity.this,
											getString(R.string.toast_updatenick_fail),
											Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								dialog.dismiss();
								Toast.makeText(getApplicationContext(), msg,
										Toast.LENGTH_SHORT).show();
							}
						});
			}
		}).start();
	}

	/**
	 * False until a nickname update succeeds on this screen.
	 */
	private boolean notonce = false;
	private ProgressDialog progressDialog;

	/**
	 * Sends a friend request to username, with the trimmed text of et_yanzheng as the message.
	 * Here the sender is identified by getHXId, while deleteFriend and updateRemoteNick send
	 * getUserId.
	 */
	public void addFriend() {
		faContent = et_yanzheng.getText().toString().trim();
		progressDialog = new ProgressDialog(this);
		String stri = getResources().getString(R.string.Is_sending_a_request);
		progressDialog.setMessage(stri);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		HttpUtils http = new HttpUtils();
		String url = Constants.SERVER_URL + "/FriendAuth/AddFriend";
		RequestParams params = new RequestParams();
		if (!TextUtils.isEmpty(localCache.getToken())) {
			params.setHeader("Authorization", "Basic:" + localCache.getToken());
		}
		params.addBodyParameter("UserRefID", username);
		params.addBodyParameter("UserID",
				UserUtil.getHXId(getApplicationContext()));
		params.addBodyParameter("FAContent", faContent);

		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The dialog is dismissed before the reply is parsed, so a parse error
						// still closes it but shows no toast.
						progressDialog.dismiss();
						try {
							String result = responseInfo.result;
							JSONObject jsonObject = new JSONObject(result);
							int code = jsonObject.getInt("Code");
							if (10000 == code) {
								boolean addFriend = jsonObject.getBoolean("Result");
								// Either result only shows a toast; the screen stays open in both
								// cases.
								if (addFriend) {
									Toast.makeText(getApplicationContext(),
											"请求成功", Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(getApplicationContext(),
											"请求失败", Toast.LENGTH_SHORT).show();

								}

							} else {
								String message = jsonObject.getString("Message");
								Toast.makeText(getApplicationContext(), message,
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						progressDialog.dismiss();
						Toast.makeText(getApplicationContext(),
								"访问失败" + error.fillInStackTrace(),
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request code 1 clears the conversation with username whatever resultCode the returning
		// activity set.
		case REQUEST_CODE_EMPTY_HISTORY:
			// 清空会话
			EMChatManager.getInstance().clearConversation(username);

			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Downloads the logged-in user's friend list and replaces the in-memory and stored contact
	 * lists with it, plus three fixed entries. Called after a successful nickname update, so the
	 * cached contacts get the new remark.
	 */
	public void getFriendList() {
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(0);// 设置中最大存储毫秒
		http.configDefaultHttpCacheExpiry(0);// 设置默认存储时间

		RequestParams params = new RequestParams();
		if (!TextUtils.isEmpty(localCache.getToken())) {
			params.setHeader("Authorization", "Basic:" + localCache.getToken());
		}
		http.send(HttpRequest.HttpMethod.GET,
				Constants.GET_FRIENDS_LIST + "?userId="
						+ UserUtil
								.getHXId(FriendInfoActivity.this), params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getApplicationContext(), msg,
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject object = new JSONObject(responseInfo.result);
							// A non-10000 reply still goes through addItem with an empty map, so
							// the stored list then holds only the three fixed entries.
							if (object.getInt("Code") == 10000) {
								// 获取好友列表
								String Result = object.getString("Result");
								JSONArray temp = new JSONObject(Result)
										.getJSONArray("list");

								Context context = HXSDKHelper.getInstance()
										.getAppContext();
								Map<String, User> userlist = new HashMap<String, User>();
								ArrayList<String> userNames = new ArrayList<String>();
								// Each friend is keyed by HXUserId, so a repeated id overwrites
								// the earlier entry. The nick is the remark FRName, and
								// setUserHearder derives the index letter from it.
								for (int i = 0; i < temp.length(); i++) {
									User user = new User();
									user.setUsername(temp.getJSONObject(i)
											.getString("HXUserId"));
									user.setAvatar(temp.getJSONObject(i).getString(
											"UIPic"));
									user.setNick(temp.getJSONObject(i).getString(
											"FRName"));
									setUserHearder(temp.getJSONObject(i).getString(
											"HXUserId"), user);
									userlist.put(temp.getJSONObject(i).getString(
											"HXUserId"), user);
								}
								addItem(context, userlist, userNames);
							} else {
								Context context = HXSDKHelper.getInstance()
										.getAppContext();
								Map<String, User> userlist = new HashMap<String, User>();
								ArrayList<String> userNames = new ArrayList<String>();
								addItem(context, userlist, userNames);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					// Adds the three fixed entries under the keys item_new_friends, item_groups
					// and address_list, then saves the map to memory and the database and notifies
					// listeners. A server friend whose HXUserId equals one of these keys is
					// replaced by the fixed entry.
					private void addItem(Context context,
							Map<String, User> userlist, ArrayList<String> userNames) {
						User newFriends = new User();
						newFriends.setUsername("item_new_friends");
						String strChat = context
								.getString(R.string.Application_and_notify);
						newFriends.setNick(strChat);

						userlist.put("item_new_friends", newFriends);
						// 添加"群聊"
						User groupUser = new User();
						String strGroup = context.getString(R.string.group_chat);
						groupUser.setUsername("item_groups");
						groupUser.setNick(strGroup);
						// Only the groups entry is given an empty header here; the other two fixed
						// entries get no header set.
						groupUser.setHeader("");
						userlist.put("item_groups", groupUser);

						// 添加通讯录
						User phoneUser = new User();
						String strphone = context.getString(R.string.phone);
						phoneUser.setUsername("address_list");
						phoneUser.setNick(strphone);
						userlist.put("address_list", phoneUser);
						// 存入内存
						((DemoHXSDKHelper) HXSDKHelper.getInstance())
								.setContactList(userlist);
						// 存入db
						UserDao dao = new UserDao(context);
						List<User> users = new ArrayList<User>(userlist.values());
						dao.saveContactList(users);

						HXSDKHelper.getInstance().notifyContactsSyncListener(true);

						// Receiving events is signalled only when the group sync has also
						// finished.
						if (HXSDKHelper.getInstance().isGroupsSyncedWithServer()) {
							HXSDKHelper.getInstance().notifyForRecevingEvents();
						}
						((DemoHXSDKHelper) HXSDKHelper.getInstance())
								.getUserProfileManager().asyncFetchContactInfosFromServer(
										userNames, new EMValueCallBack<List<User>>() {

											// On success, the fetched profiles are merged into the
											// contact list and profile listeners are told; errors
											// are ignored.
											@Override
											public void onSuccess(List<User> uList) {
												((DemoHXSDKHelper) HXSDKHelper
														.getInstance())
														.updateContactList(uList);
												((DemoHXSDKHelper) HXSDKHelper
														.getInstance())
														.getUserProfileManager()
														.notifyContactInfosSyncListener(
																true);
											}

											@Override
											public void onError(int error, String errorMsg) {
											}
										});
					}

				});

	}

	/**
	 * Sets the index header from the nick, or from the username when the nick is empty. A leading
	 * digit gives "#"; otherwise the first character goes through HanziToPinyin and the first
	 * letter of its target is uppercased. Example: nick "9Lives" gives "#". If the nick and
	 * username are both empty, charAt(0) throws.
	 */
	private static void setUserHearder(String username, User user) {
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getNick();
		} else {
			headerName = user.getUsername();
		}
		// item_new_friends always gets an empty header, whatever its nick.
		if (username.equals("item_new_friends")) {
			user.setHeader("");
		} else if (Character.isDigit(headerName.charAt(0))) {
			user.setHeader("#");
		} else {
			ArrayList<HanziToPinyin.Token> headerNames = HanziToPinyin.getInstance().get(
					headerName.substring(0, 1));
			String header = headerNames.get(0).target.substring(0, 1)
					.toUpperCase();
			char header2 = header.toLowerCase().charAt(0);
			// The letter is compared in lower case, so 'Z' and 'z' both pass; any other character,
			// such as a symbol, falls back to "#".
			if (header2 < 'a' || header2 > 'z') {
				header = "#";
			}
			user.setHeader(header);
		}
	}

}
