package com.easemob.chatuidemo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.domain.User;
import com.brameria.Legaland.R;
import com.brameria.library.adapter.BaseAdapter;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 最近会话：按最后一条消息的时间倒序，点击进入聊天
 */
public class ChatAllHistoryFragment extends Fragment {
	private ListView listView;
	private ConversationAdapter adapter;
	/** 每个会话的最后一条消息 */
	private final List<EMMessage> lastMessages = new ArrayList<EMMessage>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_conversation_history, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView = (ListView) getView().findViewById(R.id.listview);
		listView.setEmptyView(getView().findViewById(R.id.img_nothing));
		adapter = new ConversationAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EMMessage message = lastMessages.get(position);
				Intent intent = new Intent(getActivity(), ChatActivity.class);
				if (message.getChatType() == EMMessage.ChatType.GroupChat) {
					intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
					intent.putExtra("groupId", message.getUserName());
				} else {
					intent.putExtra("userId", message.getUserName());
				}
				startActivity(intent);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isHidden()) {
			refresh();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			refresh();
		}
	}

	/** 重新读取会话列表 */
	public void refresh() {
		if (adapter == null) {
			return;
		}
		lastMessages.clear();
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			EMMessage last = conversation.getLastMessage();
			if (last != null) {
				lastMessages.add(last);
			}
		}
		// 最近的会话在前
		Collections.sort(lastMessages, new Comparator<EMMessage>() {
			@Override
			public int compare(EMMessage lhs, EMMessage rhs) {
				long l = lhs.getMsgTime(), r = rhs.getMsgTime();
				return l == r ? 0 : (l > r ? -1 : 1);
			}
		});
		adapter.notifyDataSetChanged();
	}

	private class ConversationAdapter extends BaseAdapter<EMMessage> {
		private final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

		ConversationAdapter() {
			super(getActivity(), lastMessages);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.row_chat_history, parent, false);
			}
			EMMessage message = lastMessages.get(position);
			boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
			DemoHXSDKHelper helper = (DemoHXSDKHelper) HXSDKHelper.getInstance();
			User user = group ? helper.getGroupsContactList().get(message.getUserName())
					: helper.getContactList().get(message.getUserName());
			ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
			int defaultAvatar = group ? R.drawable.icon_default_group : R.drawable.default_avatar;
			if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
				Picasso.with(getActivity()).load(user.getAvatar()).placeholder(defaultAvatar).into(avatar);
			} else {
				avatar.setImageResource(defaultAvatar);
			}
			((TextView) convertView.findViewById(R.id.name)).setText(user != null && !TextUtils.isEmpty(user.getNick())
					? user.getNick() : message.getUserName());
			((TextView) convertView.findViewById(R.id.message)).setText(message.getBody().getMessage());
			((TextView) convertView.findViewById(R.id.tv_time)).setText(format.format(new Date(message.getMsgTime())));
			return convertView;
		}
	}
}
