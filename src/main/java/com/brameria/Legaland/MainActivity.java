package com.brameria.Legaland;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.activity.MainHXActivity;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.easemob.chatuidemo.utils.UserUtil;
import com.brameria.Legaland.data.LocalCache;
import com.brameria.Legaland.login.LoginActivity;
import com.brameria.Legaland.lvquan.LvQuanMineActivity;
import com.brameria.Legaland.mine.MineActivity;
import com.brameria.library.activity.IActivity;
import com.brameria.library.widget.CommonTopBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity implements IActivity {
	/**
	 * 顶部标题栏
	 */
	public CommonTopBar mainTitle;
	
	/**
	 * 控制home消息跳转
	 */
	private boolean fromHomeMessage = false;
	private boolean fromHomelvquan =false;
	//首页顶单按钮跳转
	private boolean fromHomedingdan =false;

	private Intent intent1;
	private Intent intent2;

	/**
	 * 短消息提示数量
	 */
	TextView tv_msgCount;
	private CountChanged countChanged;
	private UpdateGroupList updateGroupList;
	
	
	private TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		updateGroupList = new UpdateGroupList();
		registerReceiver(updateGroupList, new IntentFilter("updateGroupList"));
		//判断弹出
		if (!LocalCache.getInstance(this).getIsChecked()) {
			dialogShow(LocalCache.getInstance(this).getUIName());
		}
		countChanged = new CountChanged();
		registerReceiver(countChanged, new IntentFilter("COUNT"));
		if (savedInstanceState != null && savedInstanceState.getBoolean("account_removed", false)) {
			DemoHXSDKHelper.getInstance().logout(true, null);
			finish();
			startActivity(new Intent(this, LoginActivity.class));
			return;
		} else if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
			finish();
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		setContentView();
		init();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_main);
	}

	@Override
	public void init() {
		 
		intent1=new Intent(this, MainHXActivity.class);
		intent1.putExtra("hxactivity", "chat");
		intent2=new Intent(this, MainHXActivity.class);
		intent2.putExtra("hxactivity", "address");
		tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec(getString(R.string.main_home)).setIndicator(getTabView(R.string.main_home, R.drawable.main_home, 1))
						.setContent(new Intent(this, HomeActivityNew.class)));
		tabHost.addTab(tabHost.newTabSpec(getString(R.string.main_message))
				.setIndicator(getTabView(R.string.main_message, R.drawable.main_message, 2)).setContent(intent1));
		tabHost.addTab(tabHost.newTabSpec(getString(R.string.main_law_constants))
				.setIndicator(getTabView(R.string.main_law_constants, R.drawable.main_address, 3)).setContent(intent2));
		tabHost.addTab(tabHost.newTabSpec(getString(R.string.main_lvquan))
				.setIndicator(getTabView(R.string.main_lvquan, R.drawable.main_constants, 4)).setContent(new Intent(this, LvQuanMineActivity.class)));
		tabHost.addTab(tabHost.newTabSpec(getString(R.string.main_mine)).setIndicator(getTabView(R.string.main_mine, R.drawable.main_mine, 5))
				.setContent(new Intent(this, MineActivity.class)));
		
		fromHomeMessage = getIntent().getBooleanExtra("fromHomeMessage",false);
		fromHomelvquan=getIntent().getBooleanExtra("fromHomelvquan",false);
		fromHomedingdan=getIntent().getBooleanExtra("fromHomedingdan", false);
		if (fromHomeMessage) {
			tabHost.setCurrentTab(1);
		} else if(fromHomelvquan){
			tabHost.setCurrentTab(2);
		}else if(fromHomedingdan){
			tabHost.setCurrentTab(3);
		}
		
		LegalandApplication.unDestroyActivityList.add(this);
		// 刷新服务端的群列表
		getGroupsList();
	}

	@SuppressLint("InflateParams")
	private View getTabView(int name, int resId, int type) {
		View view = getLayoutInflater().inflate(R.layout.tab_main_bottom, null);
		TextView tv_text = (TextView) view.findViewById(R.id.tab_main_bottom_text);
		tv_text.setText(name);
		ImageView iv = (ImageView) view.findViewById(R.id.tab_main_bottom_iv);
		iv.setImageResource(resId);
		/** 消息标签显示未读消息与好友申请数之和 */
		if (type == 2) {
			tv_msgCount = (TextView) view.findViewById(R.id.tv_msgCount);
			int msg = LocalCache.getInstance(this).getUnReadMsgCount() + LocalCache.getInstance(this).getApplyCount();
			tv_msgCount.setVisibility(View.GONE);
			if (msg > 0) {
				if (msg >= 99) tv_msgCount.setText("99+"); else tv_msgCount.setText(msg + "");
				tv_msgCount.setVisibility(View.VISIBLE);
			} else {
				tv_msgCount.setVisibility(View.GONE);
			}
			LegalandApplication.application.setUnReadMsgCount();

		}
		return view;
	}

	

	private int mHour = -1;
	private int mMinute = -1;
	@SuppressWarnings("unused")
	private Calendar calendar;
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			showSystemExitDialog();
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}

	}

	/**退出确认对话框*/
	private void showSystemExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog ad = builder.setMessage("您确定退出吗？").setTitle("友情提示").setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				LegalandApplication.closeActivity();
			}
		}).create();
		ad.getWindow().setWindowAnimations(R.style.exitStyle);
		ad.show();
	}
	
	/**环信群聊列表的获取并存储*/
	public void getGroupsList() {
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(0);
		http.configDefaultHttpCacheExpiry(0);
		RequestParams params = new RequestParams();
		if (!TextUtils.isEmpty(LocalCache.getInstance(MainActivity.this).getToken())) {
			params.setHeader("Authorization","Basic:"+ LocalCache.getInstance(MainActivity.this).getToken());
		}
		http.send(HttpRequest.HttpMethod.GET, Constants.GETMYGROUP + "?userId=" + UserUtil.getUserId(MainActivity.this) + "&gbType=1",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(getApplicationContext(), arg1, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							JSONObject object = new JSONObject(arg0.result);
							int Code = object.getInt("Code");
							if (Code == 10000) {
								String Result = object.getString("Result");
								JSONArray temp1 = new JSONObject(Result).getJSONArray("list");
								
								Context context=HXSDKHelper.getInstance().getAppContext();
								Map<String, User> userlist = new HashMap<String, User>();
								List<User> users = new ArrayList<User>();
								for (int i = 0; i < temp1.length(); i++) {
									
									User user = new User();
									user.setUsername(temp1.getJSONObject(i).getString("GBID"));
									 user.setAvatar(temp1.getJSONObject(i).getString("GBPic"));
									user.setNick(temp1.getJSONObject(i).getString("GBName"));
									user.setCount(temp1.getJSONObject(i).getString("Count"));
									userlist.put(temp1.getJSONObject(i).getString("GBID"), user);
									
								}

								((DemoHXSDKHelper) HXSDKHelper.getInstance()).setGroupsContactList(userlist);
								UserDao dao = new UserDao(context);
								List<User> groupsConList = new ArrayList<User>(userlist.values());
								dao.saveGroupsContactList(groupsConList);
								HXSDKHelper.getInstance().notifyContactsSyncListener(true);

								
							}else if(Code==10005){
								Map<String, User> userlist = new HashMap<String, User>();
								((DemoHXSDKHelper) HXSDKHelper.getInstance()).setGroupsContactList(userlist);
								Context context=HXSDKHelper.getInstance().getAppContext();
								UserDao dao = new UserDao(context);
								List<User> groupsConList = new ArrayList<User>(userlist.values());
								dao.saveGroupsContactList(groupsConList);
								HXSDKHelper.getInstance().notifyContactsSyncListener(true);
								
							} else {
								Toast.makeText(getApplicationContext(),"", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(countChanged);
		unregisterReceiver(updateGroupList);
	}
	
	private AlertDialog dialog;
	private void dialogShow(String name) {
		dialog = new AlertDialog.Builder(this)
				.setMessage(
						name
								+ "律师您好，恭喜您成功注册为律脉用户，我们会在一个工作\t日内对您提交的信息进行审核，通过后即可接单啦！")
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						LocalCache.getInstance(MainActivity.this).saveIsChecked(
								true);
						dialog.dismiss();
					}
				}).create();
		dialog.show();
	}
	

	class CountChanged extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			int count = LegalandApplication.application.getUnReadCount() + LocalCache.getInstance(MainActivity.this).getApplyCount();
			if (count > 0) {
				if (count >= 99) tv_msgCount.setText("99+"); else tv_msgCount.setText(count+"");
				tv_msgCount.setVisibility(View.VISIBLE);
			} else {
				tv_msgCount.setVisibility(View.GONE);
			}
		}
	}
	class UpdateGroupList extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			getGroupsList();
		}
		
	}
}
