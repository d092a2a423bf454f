/*
 * Shows a list of group verification messages fetched from the server. A tap opens the sender's
 * detail screen, and a long press deletes the message after a confirmation dialog. initView builds
 * the list and starts getNewFirend, whose callback fills totalList, wraps it in a NewGroupAdapter
 * and posts to handler; the handler attaches the adapter the first time and only refreshes it
 * after that. Both item handlers index totalList with the row position minus one, and a confirmed
 * delete removes that entry and refreshes the adapter.
 */
package com.easemob.chatuidemo.fragment;

import com.brameria.Legaland.Constants;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.activity.FriendInfoActivity;
import com.easemob.chatuidemo.adapter.NewGroupAdapter;
import com.easemob.chatuidemo.bean.NewFriendBean;
import com.easemob.chatuidemo.domain.User;
import com.easemob.chatuidemo.utils.UserUtil;
import com.brameria.Legaland.R;
import com.brameria.Legaland.data.LocalCache;
import com.brameria.library.activity.BaseFragment;
import com.brameria.library.xlistview.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewGroupNotifyFragment extends BaseFragment implements AdapterView.OnItemClickListener ,AdapterView.OnItemLongClickListener{
   private NewGroupAdapter adapter;
   private XListView  xlistview;
   private final String TAG="NewFriendNotifyFragment";
   private NewFriendBean newFriendBean;
   /**
    * Backing list shared by the adapter, the tap handler and the delete callback; the list row at
    * position n maps to index n-1 here.
    */
   private List<NewFriendBean> totalList;
   private static final int OK=0;
   private static final int FIRST=1;
   /**
    * Counts loads that reached Code 10000; while it is 0 the adapter has not yet been attached to
    * the list view.
    */
   private int getTime=0;
   AlertDialog dialog;
   public LocalCache localCache;
   

	/**
	 * FIRST attaches the adapter to the list view, and OK only notifies the adapter that is
	 * already attached.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case OK:
		          adapter.notifyDataSetChanged();
				break;
			case FIRST:
				xlistview.setAdapter(adapter);	
			    break;
			}
		}
	};
  
  

	public NewGroupNotifyFragment() {
		localCache=LocalCache.getInstance(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		return initView(inflater);
	}
	
	private View initView(LayoutInflater inflater) {
		View view=inflater.inflate(R.layout.fragment_listview, null);
		xlistview=(XListView) view.findViewById(R.id.xlistview);
		// Pull-to-refresh and load-more are both off, so getNewFirend runs once each time the view
		// is created.
		xlistview.setPullRefreshEnable(false);	
		xlistview.setPullLoadEnable(false);
		view.findViewById(R.id.img_nothing).setVisibility(View.GONE);
		// Reset so the first load after the view is rebuilt takes the FIRST path in the handler.
		getTime=0;
		getNewFirend();
		totalList=new ArrayList<NewFriendBean>();
		xlistview.setOnItemClickListener(this);
		xlistview.setOnItemLongClickListener(this);
		// 设置红圈标识消失
		User user = ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getContactList().get("item_new_friends");
		// Clears the unread counter on the contact-list entry stored under the key
		// "item_new_friends".
		user.setUnreadMsgCount(0);
		return view;
	}

	@Override
	public void onClick(View view) {
    
    
	}
	
	public void   getNewFirend(){
		HttpUtils http = new HttpUtils();
		// A one-millisecond cache expiry keeps a repeated GET from being answered out of the
		// HttpUtils cache.
		http.configDefaultHttpCacheExpiry(1L);
		RequestParams params=new RequestParams();
		// The Authorization header is added only when a non-empty token is cached; otherwise the
		// request goes out without it.
		if (!TextUtils.isEmpty(LocalCache.getInstance(getActivity())
				.getToken()))
			params.setHeader("Authorization", "Basic:"+
					LocalCache.getInstance(getActivity())
					.getToken());
		// Asks for the current HX user's verification messages, with isGroup=1 selecting group
		// requests.
		http.send(HttpRequest.HttpMethod.GET,Constants.verfiy + "?userId="+UserUtil.getHXId(getActivity())
				+"&isGroup=1", params,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On failure the server's message is shown and the list is left as it was.
				showTost(arg1);
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					int code = object.getInt("Code");
					// Only Code 10000 is parsed. Any other code, or a JSONException, leaves the
					// list unchanged and shows nothing.
					if (code == 10000) {
						String Result = object.getString("Result");
						Log.i(TAG, "服务器获取信息："+Result);
						// Result holds a JSON string that is parsed a second time; the entries sit
						// under its "list" key.
						JSONObject result = new JSONObject(Result);
						JSONArray temp = result.getJSONArray("list");
						// Every field is read with getString, so a missing key throws and stops
						// the loop. Entries added before that point stay in totalList.
						for (int i = 0; i < temp.length(); i++) {
							JSONObject temp1 = temp.getJSONObject(i);
							newFriendBean=new NewFriendBean();
							newFriendBean.setName(temp1.getString("UIName"));
							newFriendBean.setFaID(temp1.getString("FAID"));
							newFriendBean.setAvator(temp1.getString("UIPic"));
							newFriendBean.setReason(temp1.getString("FAContent"));
							newFriendBean.setFaagree(temp1.getString("FAAgree"));
							newFriendBean.setUuid(temp1.getString("UIID"));
							newFriendBean.setVerifyType(temp1.getString("VerifyType"));
							newFriendBean.setMsgType(temp1.getString("MsgType"));
							newFriendBean.setFATime(temp1.getString("FATime"));
							newFriendBean.setGBID(temp1.getString("GBID"));
							newFriendBean.setGBName(temp1.getString("GBName"));
							newFriendBean.setGBPic(temp1.getString("GBPic"));
							newFriendBean.setGBUserId(temp1.getString("GBUserId"));
							totalList.add(newFriendBean);
							
						}
						
						// A new adapter is built on each successful load over the same totalList
						// instance.
						adapter=new NewGroupAdapter(getActivity(),totalList);
						// On the first load getTime is 0, so FIRST is sent; on later loads it is 1
						// or more, so OK is sent.
						if(getTime<1){
							handler.sendEmptyMessage(FIRST);
						}else{
						handler.sendEmptyMessage(OK);
						}
						getTime++;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			});
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), FriendInfoActivity.class);
		// Tapping the row at position 1 sends the sender id, verify type, reason and FAID of
		// totalList entry 0.
		intent.putExtra("username", totalList.get(position-1).getUuid());
		intent.putExtra("verifytype", totalList.get(position-1).getVerifyType());   
		intent.putExtra("reason", totalList.get(position-1).getReason());
		intent.putExtra("faid", totalList.get(position-1).getFaID());
		
		startActivity(intent);
		
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		 // Nothing is sent to the server unless the positive button is pressed; the negative
		 // button only closes the dialog.
		 dialog=new AlertDialog.Builder(getActivity())
		.setMessage("是否删除此条验证消息？")
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
		
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				HttpUtils httpUtils = new HttpUtils();
				// Both the current and the default cache expiry are set to 0, so the delete POST
				// is not answered from cache.
				httpUtils.configCurrentHttpCacheExpiry(0);
				httpUtils.configDefaultHttpCacheExpiry(0);
				
				RequestParams params = new RequestParams();
				if (!TextUtils.isEmpty(localCache.getToken()))
					params.setHeader("Authorization", "Basic:"
							+ localCache.getToken());
				
				String url = Constants.delverify;
				
				// When VerifyType is "0", UserRefID is the current user and UserID is the row's
				// Uuid. Any other value, including null, swaps the two.
				if("0".equals(totalList.get(position-1).getVerifyType())){
					params.addBodyParameter("UserRefID", UserUtil.getUserId(getActivity()));
					params.addBodyParameter("UserID", totalList.get(position-1).getUuid());
					
				}else {
					params.addBodyParameter("UserRefID", totalList.get(position-1).getUuid());
					params.addBodyParameter("UserID", UserUtil.getUserId(getActivity()));
				}
				httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<String>() {
					
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String result;
								try {
									result = responseInfo.result;
									JSONObject jsonObject = new JSONObject(
											result);
									int code = jsonObject.getInt("Code");
									// Code 10000 with Result true removes entry position-1 and
									// refreshes the adapter. Result false shows a failure toast,
									// and any other code shows the server's Message.
									if (10000 == code) {
										boolean delete = jsonObject
												.getBoolean("Result");
										if (delete) {
											Toast.makeText(getActivity(),
													"删除成功", Toast.LENGTH_SHORT)
													.show();
											totalList.remove(position-1);
											adapter.notifyDataSetChanged();
										} else {
											Toast.makeText(getActivity(),
													"操作失败",
													Toast.LENGTH_SHORT).show();
										}
									} else {
										String message = jsonObject
												.getString("Message");
										Toast.makeText(getActivity(), message,
												Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
									// A reply that is not valid JSON or lacks a field shows a
									// failure toast.
									showTost("操作失败");
								}
					
							}
							@Override
							public void onFailure(HttpException error, String msg) {
								Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
							}
						});
			}
	}).create();
		 dialog.show();
		 
		// Returning true consumes the long press, so onItemClick does not also run for it.
		return true;
	}

	
	}
