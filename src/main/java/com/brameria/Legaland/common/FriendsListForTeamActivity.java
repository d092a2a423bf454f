/*
 * Lets the user pick friends, either to return them to the caller or to invite them into a
 * discussion group. The launching Intent's flag, groupId and list extras are read in
 * setContentView, before init runs. initData then fetches the current user's friends over HTTP,
 * drops the user and any existing group members, and binds the rest to the list. A row tap returns
 * one Friend, and with flag 2 the adapter's choose-one callback does the same. The top bar's right
 * text either returns the chosen list or, with flag 1, asks for confirmation and posts one
 * AddGroupMember request per chosen friend before returning.
 */
package com.brameria.Legaland.common;

import com.brameria.Legaland.Constants;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.easemob.chatuidemo.utils.UserUtil;
import com.brameria.Legaland.R;
import com.brameria.Legaland.common.adapter.FriendsListForTeamAdapter;
import com.brameria.Legaland.entity.Friend;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.widget.CommonTopBar;
import com.brameria.library.xlistview.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 好友列表
 */
public class FriendsListForTeamActivity extends BaseActivity implements CommonTopBar.OnClickRightTxtListener {
	/**
	 * -1 equals Activity.RESULT_OK, and every path here that sets a result uses it.
	 */
	private final int RESULTCODE = -1;
	private FriendsListForTeamAdapter adapter;
	private XListView xlistview;
	private CommonTopBar commonTopBar;
	private List<Friend> friends;
	int flag = 0;// 0 已经建立回话列表里面的好友列表 1已经建立讨论组选择好友 2新建回话
					// 列表里面的好友列表
	private String groupId;

	@Override
	public void setContentView() {
		setContentView(R.layout.friends_list_activity);
		Intent intent = getIntent();
		flag = intent.getIntExtra("flag", 0);
		groupId = intent.getStringExtra("groupId");
		// This is null when no "list" extra was passed, and initData then skips the group-member
		// filter.
		groupFriends = (List<Friend>) intent.getSerializableExtra("list");
	}

	@Override
	public void init() {
		commonTopBar = (CommonTopBar) findViewById(R.id.comm_top_bar);
		commonTopBar.setTitle("好友列表");
		commonTopBar.setLeftImage(R.drawable.back); // 设置左键
		commonTopBar.setRightToGone(false, true);
		commonTopBar.setHeaderRightText("完成");
		commonTopBar.setOnClickRightTxtListener(this);
		xlistview = (XListView) findViewById(R.id.xlistview);
		// 设置加载更多
		xlistview.setPullLoadEnable(false);
		// 设置下拉刷新
		xlistview.setPullRefreshEnable(false);
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The offset of one skips the first row of the XListView, which does not map to an
				// entry of friends.
				bundle.putSerializable("bean", friends.get(position - 1));
				intent.putExtras(bundle);
				setResult(RESULTCODE, intent);
				finish();
			}
		});
		initData();
	}

	List<Friend> groupFriends;

	/** 初始化数据方法 */
	private void initData() {
		// Only flag 2 builds the adapter with true, and only with that flag does the choose-one
		// callback return a friend.
		if (flag == 2)
			adapter = new FriendsListForTeamAdapter(true);
		else
			adapter = new FriendsListForTeamAdapter(false);
		showDialog("正在获取好友...");
		// 获取好友列表
		HttpUtils http = new HttpUtils();
		// 设置当前请求的缓存时间
		http.configCurrentHttpCacheExpiry(0);

		// 设置默认的http缓存时间
		http.configDefaultHttpCacheExpiry(0);
		// The friend list is requested for the id of the logged-in user, and the same id is later
		// used to drop the user's own entry from the results.
		String url = Constants.GET_FRIENDS_LIST + "?userId=" + UserUtil.getUserId(getApplicationContext());
		RequestParams params = new RequestParams();
		// The Authorization header is sent only when a token is stored; otherwise the request goes
		// without it.
		if (!TextUtils.isEmpty(localCache.getToken())) {
			params.setHeader("Authorization", "Basic:" + localCache.getToken());
		}
		http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				dissMissDialog();
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					int code = jsonObject.getInt("Code");
					if (10000 == code) {
						// Result holds a JSON object as text, so it is parsed a second time to
						// reach its list array, whose items supply FRName, UIPic and UserRefId.
						String Result = jsonObject.getString("Result");
						Log.i(TAG, Result);
						JSONObject jsonRes = new JSONObject(Result);
						JSONArray list = jsonRes.getJSONArray("list");
						friends = new ArrayList<Friend>();
						for (int i = 0; i < list.length(); i++) {
							Friend friend = new Friend();
							JSONObject item = list.getJSONObject(i);
							friend.name = item.getString("FRName");
							friend.pic = item.getString("UIPic");
							friend.friendid = item.getString("UserRefId");

							friends.add(friend);
						}
						// 自己不要自己
						String uiid = UserUtil.getUserId(getApplicationContext());
						// friendid carries UserRefId, so comparing it with the user id finds the
						// user's own entry.
						for (int i = 0; i < friends.size(); i++) {
							if (uiid.equals(friends.get(i).friendid)) {
								friends.remove(i);
							}
						}
						// 群员不要群员
						if (groupFriends != null)
							friends.removeAll(groupFriends);

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dissMissDialog();
								adapter.setData(friends);
								xlistview.setAdapter(adapter);
								adapter.notifyDataSetChanged();
								// The listener is set after setData, and it only acts for flag 2,
								// handing back the single chosen friend.
								adapter.setOnChooseOneListenr(new FriendsListForTeamAdapter.OnChooseOneListenr() {

									@Override
									public void onChooseOne(Friend bean) {
										if (flag == 2) {
											Intent intent = new Intent();
											intent.putExtra("bean", bean);
											setResult(RESULTCODE, intent);
											finish();
										}

									}
								});
							}
						});
					} else {
						// A code other than 10000 closes the dialog and shows the server's
						// Message; friends is not assigned on this path.
						dissMissDialog();
						String message = jsonObject.getString("Message");
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A parse failure only logs and closes the dialog, and no adapter is attached
					// to the list.
					dissMissDialog();
				}
			}
		});
	}

	/**
	 * This is kept as a field so the dialog's own button handlers can dismiss it.
	 */
	AlertDialog dialog1;

	@Override
	public void onClick(View v) {
	}

	/** The returned list holds the friends chosen, not only those confirmed as added. */
	private void returnChosen() {
		// Closes the sending progress dialog that was opened before the confirm dialog, then
		// returns the chosen list.
		dissMissDialog();
		Intent intent = new Intent();
		intent.putExtra("list", (Serializable) adapter.getChooseFriends());
		setResult(RESULTCODE, intent);
		finish();
	}

	@Override
	public void onClickRightTxt() {
		// Only flag 1 goes through the confirm-and-invite path; other flags return the choice
		// directly.
		if (flag == 1) {
			if (adapter.getChooseFriends() == null || adapter.getChooseFriends().size() == 0) {
				// With nothing chosen, the activity finishes without setResult, so the caller
				// receives RESULT_CANCELED.
				finish();
			} else {// 向讨论组添加群员
				// The progress dialog is shown before the confirm dialog, and cancelling closes
				// both.
				showDialog("正在发送邀请...");
				dialog1 = new AlertDialog.Builder(FriendsListForTeamActivity.this).setTitle("添加好友").setMessage("是否添加好友？")
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {// 添加取消按钮

							@Override
							public void onClick(DialogInterface dialogInterface, int which) {
								dialog1.dismiss();
								dissMissDialog();
							}
						}).setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialogInterface, int which) {
								dialog1.dismiss();
								// Sends one POST per chosen friend, and each reply shows its own
								// toast. A Result of true means that member was added. The list goes
								// back once every reply has come.
								final int[] waiting = { adapter.getChooseFriends().size() };
								for (int i = 0; i < adapter.getChooseFriends().size(); i++) {
									Friend friend = adapter.getChooseFriends().get(i);
									HttpUtils http = new HttpUtils();
									RequestParams params = new RequestParams();
									if (!TextUtils.isEmpty(localCache.getToken())) {
										params.setHeader("Authorization", "Basic:" + localCache.getToken());
									}
									String url = Constants.SERVER_URL + "/GroupBase/AddGroupMember";
									// GBID takes the groupId extra from the launching Intent,
									// which is null if none was passed.
									params.addBodyParameter("GBID", groupId);
									params.addBodyParameter("UserID", friend.friendid);
									http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

										@Override
										public void onSuccess(ResponseInfo<String> responseInfo) {
											try {
												final String result = responseInfo.result;
												JSONObject jsonObject = new JSONObject(result);
												int code = jsonObject.getInt("Code");
												if (10000 == code) {
													boolean delete = jsonObject.getBoolean("Result");
													if (delete)
														Toast.makeText(getApplicationContext(), "成功", Toast.LENGTH_SHORT)
																.show();
													else
														Toast.makeText(getApplicationContext(), "失败", Toast.LENGTH_SHORT)
																.show();
												} else {
													String message = jsonObject.getString("Message");
													Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
															.show();
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
											// The count drops after the reply is handled, even
											// when parsing failed, so a malformed reply still
											// counts toward returning.
											if (--waiting[0] == 0)
												returnChosen();
										}

										@Override
										public void onFailure(HttpException error, String msg) {

											Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
											// A failed request counts as a reply too, so a failure
											// does not keep the activity waiting.
											if (--waiting[0] == 0)
												returnChosen();
										}
									});
								}
							}
						}).create();
				dialog1.show();
			}

		} else {
			// For flags 0 and 2, the adapter's chosen list is returned as it is, which may be
			// empty or null.
			Intent intent = new Intent();
			intent.putExtra("list", (Serializable) adapter.getChooseFriends());
			setResult(RESULTCODE, intent);
			finish();
		}
	}
}
