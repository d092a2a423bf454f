/*
 * Shows and edits a chat group's profile. It fetches the group's details from the server using the
 * group id in the intent extra "gbid", then fills the text rows and a member grid. It also chooses
 * which actions apply, depending on whether the current user owns the group, has joined it, or has
 * not joined. Row clicks open picker or editor screens for a result. onActivityResult writes the
 * returned values into the views, and region and field choices are posted back through submit.
 * Joining, leaving, dissolving and deleting a member each ask for confirmation in a dialog before
 * sending a POST. The parsed response and the isMyGroup flag are shared by most click handlers,
 * and several of them do nothing until a fetch has filled response.
 */
package com.easemob.chatuidemo.activity;

import com.brameria.Legaland.Constants;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.bean.FieldBean;
import com.easemob.chatuidemo.utils.UserUtil;
import com.brameria.Legaland.R;
import com.brameria.Legaland.common.FriendsListForTeamActivity;
import com.brameria.Legaland.common.adapter.GroupMemberAdapter;
import com.brameria.Legaland.common.adapter.GroupMemberAdapter.DeleteGroupMemberListener;
import com.brameria.Legaland.entity.Friend;
import com.brameria.Legaland.message.TransferGroupActivity;
import com.brameria.Legaland.message.TwoCodeForGroup;
import com.brameria.Legaland.message.bean.GroupInfoResponse;
import com.brameria.Legaland.message.bean.GroupMemberBean;
import com.brameria.pinyin.ProvinceSelectPinYinActivity;
import com.brameria.Legaland.uilts.TurnToActivityUtils;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.widget.CustomGridView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.zcw.togglebutton.ToggleButton;
import com.zcw.togglebutton.ToggleButton.OnToggleChanged;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on its own rows. It also receives member-delete requests from GroupMemberAdapter
 * through DeleteGroupMemberListener, and sends those to the server from delete().
 */
public class GroupInfoActivity extends BaseActivity implements
		OnClickListener, DeleteGroupMemberListener {
	private CustomGridView cgv_member;
	/**
	 * Holds the grid's member list. For an owner, the list ends with two pseudo-members whose
	 * UserId is "+" (add) and "-" (toggle delete mode), appended by the fetch callback.
	 */
	private GroupMemberAdapter adapter;
	/**
	 * The tv_Operation_group click creates this client and params with the token header.
	 * exitGroup, joinGroup and operateGroup then add body fields and send with them. delete()
	 * replaces both with fresh instances.
	 */
	private HttpUtils http;
	private RequestParams params;
	private EditText et_yanzheng;
	/**
	 * Read from et_yanzheng when the join dialog is built, so text typed while the dialog is open
	 * is not included in the request.
	 */
	private String faContent;
	/**
	 * Refers to whichever confirmation dialog was created last. Every button handler dismisses
	 * through this field rather than through its dialog argument.
	 */
	android.app.AlertDialog dialog1;
	private ToggleButton tb_setting;
	private RelativeLayout rl_group_attorn;
	private RelativeLayout rl_modified_group_name;
	private TextView tv_group_name1;
	private TextView tv_group_name;
	private TextView tv_userinfo_district;
	private TextView tv_userinfo_field;
	private RelativeLayout rl_userinfo_district;
	private RelativeLayout rl_userinfo_field;
	private TextView tv_group_QR_code;
	private RelativeLayout rl_my_group_info;
	private TextView tv_my_name;
	private TextView tv_user_number;
	private TextView tv_chat_record;
	private TextView tv_clear_record;
	private TextView tv_report;
	private TextView tv_Operation_group;
	/**
	 * Keeps the last field chosen in FieldChoiceActivity. A REQUEST_LINGYU result with no data
	 * therefore resubmits the previous choice, if there was one.
	 */
	private FieldBean lingYu;
	private RelativeLayout rl_group_name1;
	/**
	 * Group id from the launching intent. It is sent as GBID in requests and also used as the
	 * conversation id passed to clearConversation.
	 */
	private String gbid;
	private static final int REQUEST_CODE_EMPTY_HISTORY = 1;
	private String url;
	private Intent intent;
	/**
	 * Request codes that route onActivityResult. REQUEST_CODE_EMPTY_HISTORY (1) and each of these
	 * values are distinct, so the switch there has no overlapping cases.
	 */
	private final int REQUEST_LINGYU = 1005;
	private final int REQUEST_DIYU = 1004;
	/**
	 * Written by submit when it parses a region code and sent with every submit. A field-only
	 * submit passes an empty region, so it resends whatever these last held, which is empty before
	 * any region pick.
	 */
	public String province = "";
	public String city = "";
	/**
	 * Last region code returned by the region picker. submit runs on every REQUEST_DIYU result, so
	 * a cancelled pick resends the previous code, or null before the first pick.
	 */
	private String code;
	/**
	 * Scratch holder for names and region labels returned by child screens. It is only copied into
	 * a TextView.
	 */
	private String name;
	private final int REQUESTCODE_FRIENDS = 2;
	private final int REQUESU_CHAGE_GROUP_NAME = 1002;
	private final int REQUESU_CHAGE_MY_NAME = 1001;
	private final int REQUESU_ZhuanRang_Group = 1003;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before getDataFromServer because the fetch callback writes to the
		// views and the adapter that initView binds.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_profile);
		initView();
		getDataFromServer();
	}

	private void initView() {
		gbid = getIntent().getStringExtra("gbid");
		rl_group_attorn = (RelativeLayout) findViewById(R.id.rl_group_attorn);
		tv_user_number = (TextView) findViewById(R.id.tv_user_number);
		cgv_member = (CustomGridView) findViewById(R.id.cgv_member);
		rl_modified_group_name = (RelativeLayout) findViewById(R.id.rl_modified_group_name);
		rl_group_name1 = (RelativeLayout) findViewById(R.id.rl_group_name1);
		tv_group_name = (TextView) findViewById(R.id.tv_group_name);
		tv_group_name1 = (TextView) findViewById(R.id.tv_group_name1);
		rl_userinfo_district = (RelativeLayout) findViewById(R.id.rl_userinfo_district);
		rl_userinfo_field = (RelativeLayout) findViewById(R.id.rl_userinfo_field);
		tv_userinfo_district = (TextView) findViewById(R.id.tv_userinfo_district);
		tv_userinfo_field = (TextView) findViewById(R.id.tv_userinfo_field);
		tb_setting = (ToggleButton) findViewById(R.id.tb_setting);
		tv_group_QR_code = (TextView) findViewById(R.id.tv_group_QR_code);
		rl_my_group_info = (RelativeLayout) findViewById(R.id.rl_my_group_info);
		tv_my_name = (TextView) findViewById(R.id.tv_my_name);
		tv_chat_record = (TextView) findViewById(R.id.tv_chat_record);
		tv_clear_record = (TextView) findViewById(R.id.tv_clear_record);
		tv_report = (TextView) findViewById(R.id.tv_report);
		et_yanzheng = (EditText) findViewById(R.id.et_yanzheng);
		tv_Operation_group = (TextView) findViewById(R.id.tv_Operation_group);
		rl_group_attorn.setOnClickListener(this);
		rl_modified_group_name.setOnClickListener(this);
		rl_userinfo_district.setOnClickListener(this);
		rl_userinfo_field.setOnClickListener(this);
		tv_group_QR_code.setOnClickListener(this);
		rl_my_group_info.setOnClickListener(this);
		tv_chat_record.setOnClickListener(this);
		tv_clear_record.setOnClickListener(this);
		tv_report.setOnClickListener(this);
		tv_Operation_group.setOnClickListener(this);
		adapter = new GroupMemberAdapter(GroupInfoActivity.this);
		adapter.setDeleteGroupMemberListener(this);

		// The per-group receive setting is stored locally by gbid. It starts the toggle in the
		// saved state, and each toggle change saves the new value immediately, with no server
		// call.
		boolean isReciver = localCache.getGroupIsReceive(gbid);

		if (isReciver) {
			tb_setting.setToggleOn();
		} else {
			tb_setting.setToggleOff();
		}
		tb_setting.setOnToggleChanged(new OnToggleChanged() {

			@Override
			public void onToggle(boolean on) {
				localCache.saveGroupIsReceiver(gbid, on);
			}
		});
		// Positions in the grid include the pseudo-members, so the click handler checks UserId to
		// tell adding, delete-mode toggling and opening a profile apart.
		cgv_member.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				GroupMemberBean member = (GroupMemberBean) parent.getAdapter()
						.getItem(position);
				if ("+".equals(member.UserId)) {
					// 添加群成员
					Intent fIntent = new Intent(GroupInfoActivity.this,
							FriendsListForTeamActivity.class);

					// flag 1 and groupId tell the friend picker which group to add members to. Its
					// result comes back under REQUESTCODE_FRIENDS.
					fIntent.putExtra("flag", 1);
					fIntent.putExtra("groupId", gbid);

					// Turns the current members into Friend objects passed as "list". For an
					// owner, beans also holds the "+" and "-" entries at this point, so those are
					// copied too.
					if (response.beans != null) {
						List<Friend> list = new ArrayList<Friend>();
						for (int i = 0; i < response.beans.size(); i++) {
							GroupMemberBean bean = response.beans.get(i);
							Friend bean2 = new Friend();
							bean2.friendid = bean.UserId;
							bean2.name = bean.UserName;
							bean2.pic = bean.UserPic;
							list.add(bean2);
						}
						fIntent.putExtra("list", (Serializable) list);
					}
					startActivityForResult(fIntent, REQUESTCODE_FRIENDS);

				} else if ("-".equals(member.UserId)) {
					// 删除群成员
					if (adapter.isShowDel()) {
						// A second tap on "-" leaves delete mode. Entering it passes isMyGroup, so
						// for a non-owner the adapter is set to false and no delete mode appears.
						adapter.isShowDel(false);
						adapter.notifyDataSetChanged();
					} else {
						// 判断是否为我的群
						adapter.isShowDel(isMyGroup);
						adapter.notifyDataSetChanged();
					}
				} else {
					// 查看群用户信息
					TurnToActivityUtils.turnToUserInfoActivity(
							GroupInfoActivity.this, member.UserId);
				}
			}
		});
	}

	/**
	 * Null until the first fetch that returns Code 10000. Each successful fetch replaces it with a
	 * new object.
	 */
	private GroupInfoResponse response;

	/**
	 * 获取群信息
	 * */
	public void getDataFromServer() {
		// Starts a worker thread that builds and sends the GET request. All parsing and view
		// updates happen in the request callbacks.
		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpUtils http = new HttpUtils();
				// A cache expiry of zero makes each call reach the server. That way a refetch
				// after adding, deleting or transferring shows the new state rather than a stored
				// reply.
				http.configCurrentHttpCacheExpiry(0);
				http.configDefaultHttpCacheExpiry(0);
				RequestParams params = new RequestParams();
				// Adds the Authorization header only when a token is cached, in the form "Basic:"
				// followed by the token.
				if (!TextUtils.isEmpty(localCache.getToken()))
					params.setHeader("Authorization",
							"Basic:" + localCache.getToken());
				// For example, gbid "g1" and user "u1" produce GET_group_info +
				// "?GBID=g1&UIID=u1". UIID lets the server report whether this user has joined
				// (IsJion).
				String url = Constants.GET_group_info + "?GBID="
						+ gbid
						+ "&UIID=" + UserUtil.getUserId(getApplicationContext());
				http.send(HttpMethod.GET, url, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error, String msg) {
								Toast.makeText(getApplicationContext(), msg,
										Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									JSONObject object = new JSONObject(
											responseInfo.result);
									// Code 10000 is the success case. Any other code shows the
									// server's Message in a toast, and the views keep their
									// earlier values.
									int Code = object.getInt("Code");
									if (Code == 10000) {
										// Result arrives as a JSON string nested in the outer
										// object, so it is parsed a second time.
										String Result = object
												.getString("Result");
										Log.i(TAG, Result);
										JSONObject resultObject = new JSONObject(
												Result);
										// response is assigned before the keys are read. getString
										// throws JSONException on a missing key, which skips the
										// rest of this block and leaves response partly filled.
										response = new GroupInfoResponse();
										response.ISJION = resultObject
												.getString("IsJion");
										response.UIID = resultObject
												.getString("UIID");
										response.GBID = resultObject
												.getString("GBID");
										response.GBName = resultObject
												.getString("GBName");
										tv_group_name.setText(response.GBName);
										response.GBDes = resultObject
												.getString("GBDes");
										response.FIName = resultObject
												.getString("FIName");
										tv_userinfo_field
												.setText(response.FIName);

										response.GBProvince = resultObject
												.getString("GBProvince");
										response.GBPic = resultObject
												.getString("GBPic");
										response.GBCity = resultObject
												.getString("GBCity");
										// The region row shows province and city joined by a
										// space, such as "P C".
										tv_userinfo_district.setText(response.GBProvince +" "+ response.GBCity);
										response.GBSize = resultObject
												.getString("GBSize");
										response.GRUName = resultObject
												.getString("GRUName");
										tv_my_name.setText(response.GRUName);
										response.UIName = resultObject
												.getString("UIName");

										// Each element of GroupRefUser becomes one GroupMemberBean
										// with UserPic, UserName and UserId. A missing key ends
										// parsing through the JSONException handler.
										JSONArray jsonArray = resultObject
												.getJSONArray("GroupRefUser"); 
										List<GroupMemberBean> beans = new ArrayList<GroupMemberBean>();
										for (int i = 0; i < jsonArray.length(); i++) {
											GroupMemberBean groupMemberBean = new GroupMemberBean();
											JSONObject object2 = (JSONObject) jsonArray
													.get(i);
											groupMemberBean.UserPic = object2
													.getString("UserPic");
											groupMemberBean.UserName = object2
													.getString("UserName");
											groupMemberBean.UserId = object2
													.getString("UserId"); 
											beans.add(groupMemberBean);
										}  
										response.beans = beans;
										// The count is taken before the owner's pseudo-members are
										// appended. For example, 3 members show "3人", while an
										// owner's grid holds 5 items.
										tv_user_number
												.setText((response.beans == null ? "0"
														: response.beans.size())
														+ "人");
										if (response.beans == null) {
											response.beans = new ArrayList<GroupMemberBean>();
										}
										// Ownership means the logged-in user id equals the group's
										// UIID. That alone decides the owner UI and the dissolve
										// action.
										if (UserUtil
												.getUserId(getApplicationContext())
												.equals(response.UIID)) {
											// 拥有者
											tv_Operation_group
													.setText(R.string.dissolution_group);
											tv_Operation_group
													.setVisibility(View.VISIBLE);
											rl_group_attorn
													.setVisibility(View.VISIBLE);
											// isMyGroup becomes true only here, after response is
											// filled. Handlers that check isMyGroup can therefore
											// read response.
											isMyGroup = true;

											// The "+" and "-" entries go at the end, in that
											// order. onActivityResult counts on them being the
											// last two items when it inserts new members.
											GroupMemberBean addBean = new GroupMemberBean();
											addBean.UserId = "+";
											addBean.UserName = "添加";

											GroupMemberBean delBean = new GroupMemberBean();
											delBean.UserId = "-";
											delBean.UserName = "删除";

											response.beans.add(addBean);
											response.beans.add(delBean);
										} else {
											// 不是拥有者
											if ("1".equals(response.ISJION)) {
												// 加入了群
												tv_Operation_group
														.setText(R.string.quit_group);
												tv_Operation_group
														.setVisibility(View.VISIBLE);
											} else {
												// 未加入群
												tv_Operation_group
														.setText(R.string.add_group);
												tv_Operation_group
														.setVisibility(View.VISIBLE);
												et_yanzheng
														.setVisibility(View.VISIBLE);
											}
											// Non-owners lose the editable group-name row. They
											// see a plain read-only name row instead.
											isMyGroup = false;
											rl_modified_group_name
													.setVisibility(View.GONE);
											rl_group_name1
													.setVisibility(View.VISIBLE);
											tv_group_name1
													.setText(response.GBName);
										}

										// The list is handed to the adapter with delete mode
										// reset, so a refetch leaves delete mode off. The adapter
										// is then attached or reattached to the grid.
										adapter.setList(response.beans);
										adapter.isShowDel(false);
										cgv_member.setAdapter(adapter);

									} else {
										String message = object
												.getString("Message");
										Toast.makeText(
												getApplicationContext(),
												message, Toast.LENGTH_SHORT)
												.show();
									}

								} catch (JSONException e) {
									// Parse errors are only printed, so the screen keeps whatever
									// was set before the exception.
									e.printStackTrace();
								}
							}

						});
			}
		}).start();

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_group_attorn: // 群转让
			// Transfer needs loaded data and ownership. When it returns, the
			// REQUESU_ZhuanRang_Group result triggers a refetch so the new owner's view applies.
			if (response != null && isMyGroup)
				TurnToActivityUtils.TurnToNormalActivityForResult(this,
						TransferGroupActivity.class, REQUESU_ZhuanRang_Group,
						response);
			break;
		case R.id.rl_modified_group_name: // 修改群昵称
			// ModifyGroupName is opened with type "0" to rename the group. The rl_my_group_info
			// case opens the same screen with type "1" to change the user's name within the group.
			if (isMyGroup) {
				intent = new Intent();
				intent.setClass(this, ModifyGroupName.class);
				intent.putExtra("gbid", response.GBID);
				intent.putExtra("name", response.GBName);
				intent.putExtra("type", "0");
				startActivityForResult(intent, REQUESU_CHAGE_GROUP_NAME);
			}
			break;
		case R.id.rl_userinfo_district: // 地域
			// Only the owner can open the region picker. Its result arrives under REQUEST_DIYU and
			// is submitted from onActivityResult.
			if (isMyGroup) {
				Intent intent2 = new Intent(this,
						ProvinceSelectPinYinActivity.class);
				startActivityForResult(intent2, REQUEST_DIYU);
			}

			break;
		case R.id.rl_userinfo_field: // 领域
			if (isMyGroup) {
				Intent intent2 = new Intent(GroupInfoActivity.this,
						FieldChoiceActivity.class);
				startActivityForResult(intent2, REQUEST_LINGYU);
			}

			break;
		case R.id.tv_group_QR_code: // 群二维码
			// The whole parsed response is passed to the QR screen, so this waits until a fetch
			// has succeeded.
			if (response == null) break;
			TurnToActivityUtils
					.TurnToNormalActivity(this, TwoCodeForGroup.class, response);
			break;
		case R.id.rl_my_group_info: // 我在群的信息（昵称）
			if (response == null) break;
			intent = new Intent();
			intent.setClass(this, ModifyGroupName.class);
			intent.putExtra("gbid", response.GBID);
			intent.putExtra("name", response.GRUName);
			intent.putExtra("type", "1");
			startActivityForResult(intent, REQUESU_CHAGE_MY_NAME);
			break;
		// The confirm button clears the locally stored conversation keyed by gbid. No server call
		// is made.
		case R.id.tv_clear_record: // 清除聊天记录
			String confirmMessage = getResources().getString(
					R.string.Whether_to_empty_all_chats);
			dialog1 = new AlertDialog.Builder(this)
					.setMessage(confirmMessage)
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog1.dismiss();
								}
							})
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog1.dismiss();
									EMChatManager.getInstance()
											.clearConversation(gbid);
									Toast.makeText(getApplicationContext(),
											"清除聊天记录成功", Toast.LENGTH_SHORT)
											.show();
								}
							}).create();
			dialog1.show();
			break;
		case R.id.tv_report: // 举报
			if (response == null) break;
			intent = new Intent();
			intent.setClass(this, ReportActivity.class);
			// The report screen receives the group id under the extra "username", with reporttype
			// "1".
			intent.putExtra("username", response.GBID);
			intent.putExtra("reporttype", "1");
			startActivity(intent);
			break;
		case R.id.tv_Operation_group: // 加入、退出或者解散
			// Prepares a fresh client and params with the token header, which the chosen method
			// then fills and sends. The branch uses the same owner and IsJion tests as the fetch
			// callback.
			http = new HttpUtils();
			params = new RequestParams();
			if (!TextUtils.isEmpty(localCache.getToken()))
				params.setHeader("Authorization",
						"Basic:" + localCache.getToken());
			if (UserUtil.getUserId(this).equals(response.UIID)) {
				// 拥有者，只能解散
				operateGroup();
			} else {
				// 不是拥有者
				if ("1".equals(response.ISJION)) {
					// 加入了群,只能退出
					exitGroup();

				} else {
					// 未加入群,只能加入
					joinGroup();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Asks for confirmation, then POSTs GBID and the user's id to the quit endpoint using the
	 * params prepared in onClick.
	 */
	private void exitGroup() {
		dialog1 = new AlertDialog.Builder(this)
				.setTitle("退出该群")
				.setMessage("是否退出该群？")
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog1.dismiss();
							}
						})
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog1.dismiss();
								url = Constants.quiteGroup; // 地址
								params.addBodyParameter("GBID", gbid);
								params.addBodyParameter("UserID",
										UserUtil.getUserId(getApplicationContext()));
								http.send(HttpMethod.POST, url, params,
										new RequestCallBack<String>() {

											@Override
											public void onSuccess(
													ResponseInfo<String> responseInfo) {
												try {
													String result = responseInfo.result;
													JSONObject jsonObject = new JSONObject(
															result);
													int Code = jsonObject
															.getInt("Code");
													// The user has left only if Code is 10000 and Result
													// is true. Code 10000 with Result false shows a
													// generic failure toast.
													if (10000 == Code) {
														boolean delete = jsonObject
																.getBoolean("Result");

														if (delete) {
															dissMissDialog();
															// Sends the "homepage" broadcast with "from-group"
															// and an "updateGroupList" broadcast so other
															// screens can reload the group list. It then closes
															// this screen.
															Intent intent = new Intent(
																	"homepage");
															intent.putExtra(
																	"homepage",
																	"from-group");
															sendBroadcast(intent);
															// 首页重新取群列表，群聊界面随之刷新
															sendBroadcast(new Intent("updateGroupList"));
															finish();
															// The toast uses the application context, so it
															// still appears after finish().
															Toast.makeText(
																	getApplicationContext(),
																	"您已成功退出此群",
																	Toast.LENGTH_SHORT)
																	.show();
														} else {
															Toast.makeText(
																	getApplicationContext(),
																	"操作失败",
																	Toast.LENGTH_SHORT)
																	.show();
														}
													} else {
														String message = jsonObject
																.getString("Message");
														Toast.makeText(
																getApplicationContext(),
																message,
																Toast.LENGTH_SHORT)
																.show();
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}

											@Override
											public void onFailure(
													HttpException error,
													String msg) {
												Toast.makeText(
														getApplicationContext(),
														msg,
														Toast.LENGTH_SHORT)
														.show();
											}
										});
							}
						}).create();
		dialog1.show();
	}

	/**
	 * The join request also sends the owner id as GBUserID and the verification text as FAContent
	 * to /FriendAuth/JoinGroup.
	 */
	private void joinGroup() {
		faContent = et_yanzheng.getText().toString().trim();
		dialog1 = new AlertDialog.Builder(this)
				.setTitle("加入该群")
				.setMessage("是否加入该群？")
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog1.dismiss();
							}
						})
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog1.dismiss();
								params.addBodyParameter("GBUserID",
										response.UIID);
								params.addBodyParameter("FAContent", faContent);
								url = Constants.SERVER_URL + "/FriendAuth/JoinGroup"; // 地址
								params.addBodyParameter("GBID", gbid);
								params.addBodyParameter("UserID",
										UserUtil.getUserId(getApplicationContext()));
								http.send(HttpMethod.POST, url, params,
										new RequestCallBack<String>() {

											@Override
											public void onSuccess(
													ResponseInfo<String> responseInfo) {
												try {
													String result = responseInfo.result;
													JSONObject jsonObject = new JSONObject(
															result);
													int Code = jsonObject
															.getInt("Code");
													if (10000 == Code) {
														boolean delete = jsonObject
																.getBoolean("Result");

														// Success only confirms the request was sent. The
														// screen stays open and the join state is not
														// refetched, so the button keeps offering to join.
														if (delete) {
															dissMissDialog();
															Toast.makeText(
																	getApplicationContext(),
																	"发送成功",
																	Toast.LENGTH_SHORT)
																	.show();
														} else {
															Toast.makeText(
																	getApplicationContext(),
																	"操作失败",
																	Toast.LENGTH_SHORT)
																	.show();
														}
													} else {
														String message = jsonObject
																.getString("Message");
														Toast.makeText(
																getApplicationContext(),
																message,
																Toast.LENGTH_SHORT)
																.show();
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}

											@Override
											public void onFailure(
													HttpException error,
													String msg) {
												Toast.makeText(
														getApplicationContext(),
														msg,
														Toast.LENGTH_SHORT)
														.show();
											}
										});
							}
						}).create();
		dialog1.show();
	}

	/**
	 * Dissolving follows the same confirm, POST and broadcast sequence as exitGroup, but targets
	 * dissolveGroup and is reached only by the owner.
	 */
	private void operateGroup() {
		dialog1 = new AlertDialog.Builder(this)
				.setTitle("解散该群")
				.setMessage("是否解散该群？")
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog1.dismiss();
							}
						})
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog1.dismiss();
								url = Constants.dissolveGroup; // 地址
								params.addBodyParameter("GBID", gbid);
								params.addBodyParameter("UserID",
										UserUtil.getUserId(getApplicationContext()));
								http.send(HttpMethod.POST, url, params,
										new RequestCallBack<String>() {

											@Override
											public void onSuccess(
													ResponseInfo<String> responseInfo) {
												try {
													String result = responseInfo.result;
													JSONObject jsonObject = new JSONObject(
															result);
													int Code = jsonObject
															.getInt("Code");
													if (10000 == Code) {
														boolean delete = jsonObject
																.getBoolean("Result");

														if (delete) {
															dissMissDialog();
															Intent intent = new Intent(
																	"homepage");
															intent.putExtra(
																	"homepage",
																	"from-group");
															sendBroadcast(intent);
															// 首页重新取群列表，群聊界面随之刷新
															sendBroadcast(new Intent("updateGroupList"));
															finish();
															Toast.makeText(
																	getApplicationContext(),
																	"您已成功解散此群",
																	Toast.LENGTH_SHORT)
																	.show();
														} else {
															Toast.makeText(
																	getApplicationContext(),
																	"操作失败",
																	Toast.LENGTH_SHORT)
																	.show();
														}
													} else {
														String message = jsonObject
																.getString("Message");
														Toast.makeText(
																getApplicationContext(),
																message,
																Toast.LENGTH_SHORT)
																.show();
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}

											@Override
											public void onFailure(
													HttpException error,
													String msg) {
												Toast.makeText(
														getApplicationContext(),
														msg,
														Toast.LENGTH_SHORT)
														.show();
											}
										});
							}
						}).create();
		dialog1.show();
	}

	/**
	 * False until a fetch shows that the current user owns the group. It gates renaming, region,
	 * field, transfer and member delete mode.
	 */
	boolean isMyGroup = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked here. Each case treats a null data intent as "nothing
		// returned".
		switch (requestCode) {
		case REQUEST_CODE_EMPTY_HISTORY:
			// 清空聊天记录
			EMChatManager.getInstance().clearConversation(gbid);
			break;
		case REQUESTCODE_FRIENDS:
			if (data != null) {
				// The friend picker returns the selected Friend list under "list". The broad catch
				// also covers a null or mistyped extra.
				try {
					List<Friend> friends = (List<Friend>) data
							.getSerializableExtra("list");

					List<GroupMemberBean> beans = new ArrayList<GroupMemberBean>();
					for (int i = 0; i < friends.size(); i++) {
						Friend friend = friends.get(i);
						GroupMemberBean bean = new GroupMemberBean();
						bean.UserId = friend.friendid;
						bean.UserName = friend.name;
						bean.UserPic = friend.pic;
						beans.add(bean);
					}

					// 添加到最后第二个之前
					int i = adapter.getList() == null ? 0 : (adapter.getList()
							.size() - 2);
					// The index sits just before the last two items. For example, an owner list of
					// 5 real members plus "+" and "-" (size 7) gives index 5, so new members
					// appear before the pseudo-entries. getDataFromServer then replaces the list
					// with the server's version.
					adapter.getList().addAll(i, beans);
					adapter.notifyDataSetChanged();
					// 刷新群成员
					getDataFromServer();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		case REQUESU_CHAGE_MY_NAME:
			// 更换我的群名
			if (data != null) {
				name = data.getStringExtra("name");
				tv_my_name.setText(name);
			}
			break;
		case REQUESU_CHAGE_GROUP_NAME:
			// 更换群名
			if (data != null) {
				name = data.getStringExtra("name");
				tv_group_name.setText(name);
			}
			break;
		case REQUESU_ZhuanRang_Group:
			getDataFromServer();
			break;
		// The picker returns a display label under "second" and a code under "code". submit splits
		// the code on a comma into province and city.
		case REQUEST_DIYU:
			if (data != null) {
				name = data.getStringExtra("second");
				code = data.getStringExtra("code");
				tv_userinfo_district.setText(name);
			}
			submit(code, "");
			break;
		case REQUEST_LINGYU:
			if (data != null) {
				lingYu = (FieldBean) data.getSerializableExtra("bean");
				tv_userinfo_field.setText(lingYu.FIName);
			}
			// 未选择过领域时不提交
			if (lingYu != null) {
				// The region is passed as "", so submit leaves province and city as they were and
				// sends them with the new FIID.
				submit("", lingYu.FIID);
			}
			break;
		}
		// The superclass is called after every case, including request codes not matched here.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Empty implementations of BaseActivity hooks. The layout is set in onCreate, and setup
	 * happens in initView.
	 */
	@Override
	public void setContentView() {

	}

	@Override
	public void init() {

	}

	/**
	 * Recomputes the action button and isMyGroup from response, then shows or hides the transfer
	 * row. Unlike the fetch callback, it does not change the name rows, the verification field or
	 * the member list.
	 */
	public void isMyGroup() {
		if (UserUtil.getUserId(getApplicationContext()).equals(response.UIID)) {
			tv_Operation_group.setText(R.string.dissolution_group);
			tv_Operation_group.setVisibility(View.VISIBLE);
			isMyGroup = true;
		} else {
			if ("1".equals(response.ISJION)) {
				tv_Operation_group.setText(R.string.quit_group);
				tv_Operation_group.setVisibility(View.VISIBLE);
			} else {
				tv_Operation_group.setText(R.string.add_group);
				tv_Operation_group.setVisibility(View.VISIBLE);
			}
			isMyGroup = false;
		}
		if (isMyGroup) {
			rl_group_attorn.setVisibility(View.VISIBLE);
			isMyGroup = true;
		} else {
			rl_group_attorn.setVisibility(View.GONE);
			isMyGroup = false;
		}
	}

	/**
	 * Called by the adapter when a member's delete control is tapped in delete mode. After
	 * confirmation it POSTs the group id and the member's UserId with a freshly built client and
	 * params.
	 */
	@Override
	public void delete(final GroupMemberBean bean) {

		// A null bean does nothing, so no dialog appears.
		if (bean != null) {
			dialog1 = new AlertDialog.Builder(this)
					.setTitle("删除好友")
					.setMessage("是否删除该好友？")
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog1.dismiss();
								}
							})
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog1.dismiss();
									http = new HttpUtils();
									params = new RequestParams();
									if (!TextUtils.isEmpty(localCache
											.getToken()))
										params.setHeader("Authorization",
												"Basic:"
														+ localCache.getToken());
									url = Constants.SERVER_URL + "/GroupBase/DeleteGroupMember";
									params.addBodyParameter("GBID", response.GBID);
									params.addBodyParameter("UserID", bean.UserId);
									http.send(HttpMethod.POST, url, params,
											new RequestCallBack<String>() {

												@Override
												public void onSuccess(
														ResponseInfo<String> responseInfo) {
													try {
														String result = responseInfo.result;
														JSONObject jsonObject = new JSONObject(
																result);
														int Code = jsonObject
																.getInt("Code");
														if (10000 == Code) {
															boolean delete = jsonObject
																	.getBoolean("Result");

															if (delete) {
																Toast.makeText(
																		getApplicationContext(),
																		"成功",
																		Toast.LENGTH_SHORT)
																		.show();
																// The member is removed locally for immediate
																// feedback. The refetch that follows then replaces
																// the whole list with the server's copy.
																adapter.getList()
																		.remove(bean);
																adapter.notifyDataSetChanged();
																getDataFromServer();
															} else {
																Toast.makeText(
																		getApplicationContext(),
																		"失败",
																		Toast.LENGTH_SHORT)
																		.show();
															}
														} else {
															String message = jsonObject
																	.getString("Message");
															Toast.makeText(
																	getApplicationContext(),
																	message,
																	Toast.LENGTH_SHORT)
																	.show();
														}
													} catch (JSONException e) {
														e.printStackTrace();
													}
												}

												@Override
												public void onFailure(
														HttpException error,
														String msg) {
													Toast.makeText(
															getApplicationContext(),
															msg,
															Toast.LENGTH_SHORT)
															.show();
												}
											});
								}
							}).create();
			dialog1.show();
		}
	}

	/**
	 * Sends the group's region and field to CHANGE_GROUPiNFO. diYuCode has the form
	 * "province,city", for example "A,B" gives province A and city B. "全部地区,B" clears both, and
	 * "A,全部地区" keeps A and clears the city. A null, empty or comma-less code leaves province and
	 * city at their previous values.
	 */
	public void submit(String diYuCode, String lingYuCode) {
		String UIID = UserUtil.getUserId(getApplicationContext());

		if (!TextUtils.isEmpty(diYuCode)) {
			int index = diYuCode.indexOf(",");
			if (index != -1) {
				province = diYuCode.substring(0, index);
				city = diYuCode.substring(index + 1);
				// 如果选全国，不传，为空
				if (province.equals("全部地区")) {
					province = "";
					city = "";
				} else if (city.equals("全部地区")) {
					province = diYuCode.substring(0, index);
					city = "";
				} else {
					int indexTemp = diYuCode.indexOf(",");
					province = diYuCode.substring(0, indexTemp);
					city = diYuCode.substring(indexTemp + 1);

				}
			}
		}

		HttpUtils http = new HttpUtils();
		String url = Constants.CHANGE_GROUPiNFO; // 地址
		RequestParams params = new RequestParams();
		if (!TextUtils.isEmpty(localCache.getToken()))
			params.setHeader("Authorization",
					"Basic:" + localCache.getToken());
		params.addBodyParameter("GBID", gbid);
		params.addBodyParameter("UserID", UIID);
		// All five fields are sent on every call. A region-only call sends FIID as "", and a
		// field-only call resends the stored province and city.
		params.addBodyParameter("ProvinceCode", province);
		params.addBodyParameter("CityCode", city);
		params.addBodyParameter("FIID", lingYuCode);

		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String result = responseInfo.result;
							JSONObject jsonObject = new JSONObject(result);
							int Code = jsonObject.getInt("Code");
							if (10000 == Code) {
								// On success the Result value is read but not used. Only a
								// non-10000 code or a network failure produces a toast.
								jsonObject.getBoolean("Result");
							} else {
								String message = jsonObject.getString("Message");
								Toast.makeText(getApplicationContext(),
										message, Toast.LENGTH_SHORT).show();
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

}
