/*
 * Lists the groups held in DemoHXSDKHelper's group contact map, and opens or forwards to the group
 * the user taps. init creates the list and adapter, fills them through getGroupsList, and
 * registers a receiver for the "groups" action. getGroupsList runs again on every onResume and on
 * every such broadcast, rebuilding groupsList from the map each time. A tap opens ChatActivity for
 * that group or, when the screen was started with type "1", first asks for confirmation through
 * AlertDialog. Once that returns RESULT_OK, onActivityResult restarts ChatActivity with
 * forward_msg_id. The receiver is unregistered in onDestroy.
 */
package com.easemob.chatuidemo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.domain.User;
import com.brameria.Legaland.R;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.util.NetWorkImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 群聊界面
 *
 */
public class GroupsNewActivity extends BaseActivity {
	/**
	 * Request code for the forwarding confirmation. onActivityResult matches on it.
	 */
	protected static final int SUCCESSCODE = 1000;
	/**
	 * Lets the anonymous classes below refer to this activity without writing
	 * GroupsNewActivity.this.
	 */
	private GroupsNewActivity self = this;
	private GroupsAdapter adapter;
	private ListView groupListView;
	private List<User> groupsList;
	private PopupWindow popupWindow;
	private String forward_msg_id;
	/**
	 * When this is "1", a tap forwards a message instead of opening the chat.
	 */
	private String type;
	/**
	 * Set when a row is tapped in forward mode, and read once the confirmation comes back.
	 */
	private User selectGroup;

	@Override
	public void setContentView() {
		setContentView(R.layout.groups_xml);// 初始化加载布局文件
		// 获取从转发传递过来的参数
		forward_msg_id = getIntent().getStringExtra("forward_msg_id");
		type = getIntent().getStringExtra("type");
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what 0 shows the guide; any other value is ignored.
			switch (msg.what) {
			case 0:
				showPopGuide();
				break;

			default:
				break;
			}
		};
	};

	private void showPopGuide() {// 加号上的导航界面
		// 找到PopupWindow绑定的布局文件
		View view = View.inflate(this, R.layout.pop_guide_homepage, null);
		// 给引导页面设置图片
		ImageView iv_guide = (ImageView) view.findViewById(R.id.iv_guide);
		iv_guide.setImageResource(R.drawable.guide_chatgroup);

		// The popup is sized to the whole screen, so the guide covers the list.
		popupWindow = new PopupWindow(view, getScreenWidth(),
				getScreenHeight());
		// 二、设置PopupWindow的背景
		// 必须要设置背景,否则没有动画效果
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 3.点击弹出框外部不关闭
		popupWindow.setOutsideTouchable(false);
		// 4.不获取popupwindow焦点
		popupWindow.setFocusable(false);
		// 5.设置PopupWindow的显示和隐藏的位置
		popupWindow.showAtLocation(groupListView, Gravity.CENTER, 0, 0);
		// The window is neither focusable nor touchable outside itself, so tapping the guide image
		// closes it here.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Records that the user has dismissed the group-chat guide.
				localCache.saveIsGroupChatClicked(true);
				popupWindow.dismiss();
			}
		});
	}

	private void initNew() {
		groupListView = (ListView) findViewById(R.id.list_groups);
		groupListView.setEmptyView(findViewById(R.id.img_nothing));
		// groupsList must exist before the adapter is set, because getCount reads its size.
		groupsList = new ArrayList<User>();
		adapter = new GroupsAdapter();
		groupListView.setAdapter(adapter);
	}

	/**
	 * Any broadcast with the "groups" action reloads the list from the SDK map.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			getGroupsList();
		}
	};

	private void initbrondcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("groups");
		this.registerReceiver(receiver, filter);
	}

	@Override
	public void init() {// 数据初始化
		initNew();
		getGroupsList();
		initbrondcast();// 注册广播接收者
						// 创建群组成功通过发送广播,告诉GroupsActivity界面有群组增加,即时更新界面改群组
		localCache.getIsGroupChatClicked();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the list when the user comes back from a chat or from creating a group.
		getGroupsList();
	}

	@Override
	public void onClick(View v) {// 建群点击事件
		// 跳转到建群界面
		self.startActivity(new Intent(self, NewGroupActivity.class));
	}

	private class GroupsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return groupsList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.row_group, null);
				// The ViewHolder constructor stores itself as the view's tag, so the getTag call
				// below works for both new and recycled views.
				new ViewHolder(convertView);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			// Cancels a pending avatar load left over from the row's previous group, then resets
			// the avatar and name before filling them again.
			Picasso.with(self).cancelRequest(holder.netWorkImageView);
			holder.netWorkImageView.setImageResource(R.drawable.default_avatar);
			holder.name.setText("");
			//判断群组列表中是否包含当前群组
			if (((DemoHXSDKHelper) HXSDKHelper.getInstance())
					.getGroupsContactList().containsKey(
							groupsList.get(position).getUsername())) {
				String image = ((DemoHXSDKHelper) HXSDKHelper.getInstance())
						.getGroupsContactList()
						.get(groupsList.get(position).getUsername())
						.getAvatar();
				// An empty avatar string keeps the default image.
				if (!image.isEmpty()) {
					Picasso.with(self).load(image)
							.placeholder(R.drawable.default_avatar)
							.into(holder.netWorkImageView);
				}
				holder.name.setText(((DemoHXSDKHelper) HXSDKHelper
						.getInstance()).getGroupsContactList()
						.get(groupsList.get(position).getUsername()).getNick());
			}

			return convertView;
		}

		class ViewHolder {
			NetWorkImageView netWorkImageView;
			TextView name;

			public ViewHolder(View convertView) {
				netWorkImageView = (NetWorkImageView) convertView
						.findViewById(R.id.avatar);
				name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(this);
			}

		}

	}

	// 获得群组列表
	public void getGroupsList() {
		// The list is emptied and refilled, so its order follows the map's iteration order at the
		// time of this call.
		groupsList.clear();
		// 获取群组列表框架
		Map<String, User> users = ((DemoHXSDKHelper) HXSDKHelper.getInstance())
				.getGroupsContactList();
		// 轮循,加载列表
		for (Map.Entry<String, User> entry : users.entrySet()) {
			groupsList.add(entry.getValue());
		}

		// 设置监听单击屏幕触发事件
		groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 进入群聊
				if (!"1".equals(type)) {
					Intent intent = new Intent(self, ChatActivity.class);
					// These are the same chatType and groupId extras that onActivityResult uses
					// when it opens a forwarded chat.
					intent.putExtra("chatType", 2);
					intent.putExtra("groupId", groupsList.get(position)
							.getUsername());
					startActivityForResult(intent, 0);
				} else {
					// 转发到群聊
					selectGroup = groupsList.get(position);
					Intent intent = new Intent(GroupsNewActivity.this,
							AlertDialog.class);
					intent.putExtra("cancel", true);
					intent.putExtra("titleIsCancel", true);
					intent.putExtra(
							"msg",
							getString(R.string.confirm_forward_to,
									selectGroup.getNick()));
					startActivityForResult(intent, SUCCESSCODE);
				}
			}
		});

		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in init, so the activity does not keep a registered
		// receiver after it is destroyed.
		this.unregisterReceiver(receiver);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a confirmed forward reaches this branch. Chat results use request code 0, and
		// canceled dialogs do not return RESULT_OK.
		if (requestCode == SUCCESSCODE && resultCode == RESULT_OK) {// 转发到群组:结束当前ChatActivity,再打开群聊界面
			try {// 关闭当前整个聊天界面
				// Any exception is swallowed, including a null activityInstance, so forwarding
				// still goes ahead when no chat is open.
				ChatActivity.activityInstance.finish();
			} catch (Exception e) {
			}
			Intent intent = new Intent(this, ChatActivity.class);
			// If no group was selected, nothing is started and this screen stays open.
			if (selectGroup != null) {// 跳转到聊天界面
				intent.putExtra("groupId", selectGroup.getUsername());
				intent.putExtra("forward_msg_id", forward_msg_id);
				intent.putExtra("chatType", 2);
				// 开始聊天
				startActivityForResult(intent, 0);
				// 关闭
				finish();
			}
		}

	}
}
