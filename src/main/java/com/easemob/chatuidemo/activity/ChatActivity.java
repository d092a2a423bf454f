package com.easemob.chatuidemo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.domain.User;
import com.easemob.chatuidemo.utils.UserUtil;
import com.easemob.chatuidemo.utils.UserUtils;
import com.brameria.Legaland.R;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.widget.CommonTopBar;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 聊天界面：extra chatType 1 单聊（userId）/ 2 群聊（groupId），forward_msg_id 为要转发进来的消息
 */
public class ChatActivity extends BaseActivity {
	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;
	/** 当前的聊天界面，转发时由群列表关闭 */
	public static ChatActivity activityInstance = null;

	private int chatType;
	/** 对方的环信 id 或群 id */
	private String toChatUsername;
	private ListView listView;
	private EditText mEditTextContent;
	private MessageAdapter adapter;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_chat);
	}

	@Override
	public void init() {
		activityInstance = this;
		chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);
		toChatUsername = getIntent().getStringExtra(chatType == CHATTYPE_SINGLE ? "userId" : "groupId");

		CommonTopBar topBar = (CommonTopBar) findViewById(R.id.comm_top_bar);
		topBar.setLeftImage(R.drawable.back);
		topBar.setTitle(getChatName());
		topBar.setRightToGone(true, false);
		topBar.setRightImage(chatType == CHATTYPE_GROUP ? R.drawable.to_group_details_normal : R.drawable.personal_info);
		topBar.setOnClickRightImageListener(new CommonTopBar.OnClickRightImageListener() {
			@Override
			public void onClickRightImage() {
				if (chatType == CHATTYPE_GROUP) {
					startActivity(new Intent(ChatActivity.this, GroupInfoActivity.class).putExtra("gbid", toChatUsername));
				} else {
					startActivity(new Intent(ChatActivity.this, FriendInfoActivity.class).putExtra("username",
							toChatUsername));
				}
			}
		});

		listView = (ListView) findViewById(R.id.listview);
		mEditTextContent = (EditText) findViewById(R.id.edittext);
		findViewById(R.id.tv_send).setOnClickListener(this);
		adapter = new MessageAdapter();
		listView.setAdapter(adapter);
		// 长按消息转发到群
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				new AlertDialog.Builder(ChatActivity.this)
						.setItems(new String[] { getString(R.string.forward) }, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(ChatActivity.this, GroupsNewActivity.class);
								intent.putExtra("type", "1");
								intent.putExtra("forward_msg_id", messages.get(position).getMsgId());
								startActivity(intent);
							}
						}).show();
				return true;
			}
		});

		String forwardMsgId = getIntent().getStringExtra("forward_msg_id");
		if (forwardMsgId != null) {
			forwardMessage(forwardMsgId);
		}
		refresh();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_send) {
			String content = mEditTextContent.getText().toString();
			if (!TextUtils.isEmpty(content.trim())) {
				sendText(content);
				mEditTextContent.setText("");
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (activityInstance == this) {
			activityInstance = null;
		}
	}

	private String getChatName() {
		DemoHXSDKHelper helper = (DemoHXSDKHelper) HXSDKHelper.getInstance();
		User user = chatType == CHATTYPE_GROUP ? helper.getGroupsContactList().get(toChatUsername)
				: helper.getContactList().get(toChatUsername);
		return user != null && !TextUtils.isEmpty(user.getNick()) ? user.getNick() : toChatUsername;
	}

	private void sendText(String content) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		if (chatType == CHATTYPE_GROUP) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		message.addBody(new TextMessageBody(content));
		message.setReceipt(toChatUsername);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						refresh();
					}
				});
			}

			@Override
			public void onError(int code, final String message) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showTost("发送失败：" + message);
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	/** 把转发的消息发到本会话 */
	private void forwardMessage(String forwardMsgId) {
		EMMessage forwardMsg = EMChatManager.getInstance().getMessage(forwardMsgId);
		if (forwardMsg != null) {
			sendText(forwardMsg.getBody().getMessage());
		}
	}

	private void refresh() {
		messages.clear();
		messages.addAll(EMChatManager.getInstance().getConversation(toChatUsername).getAllMessages());
		adapter.notifyDataSetChanged();
		listView.setSelection(messages.size() - 1);
	}

	private class MessageAdapter extends BaseAdapter {
		private final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return messages.get(position).direct == EMMessage.Direct.SEND ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EMMessage message = messages.get(position);
			boolean send = message.direct == EMMessage.Direct.SEND;
			if (convertView == null) {
				convertView = LayoutInflater.from(ChatActivity.this).inflate(
						send ? R.layout.row_sent_message : R.layout.row_received_message, parent, false);
			}
			((TextView) convertView.findViewById(R.id.tv_time)).setText(format.format(new Date(message.getMsgTime())));
			((TextView) convertView.findViewById(R.id.tv_content)).setText(message.getBody().getMessage());
			ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
			if (send) {
				String myPic = UserUtil.getUIPic(ChatActivity.this);
				if (!TextUtils.isEmpty(myPic)) {
					Picasso.with(ChatActivity.this).load(myPic).placeholder(R.drawable.default_avatar).into(avatar);
				} else {
					avatar.setImageResource(R.drawable.default_avatar);
				}
			} else {
				UserUtils.setUserAvatar(ChatActivity.this, message.getFrom(), avatar);
			}
			return convertView;
		}
	}
}
