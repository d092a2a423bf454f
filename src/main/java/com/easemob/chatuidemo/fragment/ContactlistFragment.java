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
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.activity.FriendInfoActivity;
import com.easemob.chatuidemo.activity.GroupsNewActivity;
import com.easemob.chatuidemo.activity.NewFriendsMsgActivity;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.easemob.chatuidemo.utils.UserUtil;
import com.easemob.chatuidemo.utils.UserUtils;
import com.easemob.util.HanziToPinyin;
import com.brameria.Legaland.R;
import com.brameria.library.adapter.BaseAdapter;
import com.brameria.Legaland.addresslist.activity.AddressListActivity;
import com.brameria.Legaland.task.GetFriendList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯录：申请与通知、群聊、手机通讯录三个固定项，下面是按拼音首字母排列的好友
 */
public class ContactlistFragment extends Fragment {
	/** 未读数变化时通知宿主 */
	public interface RefreshCount {
		void refresh(int count);
	}

	/** 显示在列表顶部的固定项 */
	private static final String[] FIXED_ITEMS = { "item_new_friends", "item_groups", "address_list" };
	private static final int[] FIXED_ICONS = { R.drawable.icon_new_friend, R.drawable.icon_contacts_group,
			R.drawable.icon_contacts_phone };
	/** 没有对应界面的固定项，不显示 */
	private static final String ITEM_ROBOTS = "item_robots";

	private RefreshCount refreshCount;
	private ContactAdapter adapter;
	private final List<User> contactList = new ArrayList<User>();
	private HXSDKHelper.HXSyncListener syncListener;

	public void setRefreshCount(RefreshCount refreshCount) {
		this.refreshCount = refreshCount;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_contact_list, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ListView listView = (ListView) getView().findViewById(R.id.listview);
		adapter = new ContactAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String username = contactList.get(position).getUsername();
				if ("item_new_friends".equals(username)) {
					startActivity(new Intent(getActivity(), NewFriendsMsgActivity.class));
				} else if ("item_groups".equals(username)) {
					startActivity(new Intent(getActivity(), GroupsNewActivity.class));
				} else if ("address_list".equals(username)) {
					startActivity(new Intent(getActivity(), AddressListActivity.class));
				} else {
					startActivity(new Intent(getActivity(), FriendInfoActivity.class).putExtra("username", username));
				}
			}
		});
		// 通讯录同步（如修改备注后）完成时刷新
		syncListener = new HXSDKHelper.HXSyncListener() {
			@Override
			public void onSyncSucess(boolean success) {
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							refresh();
						}
					});
				}
			}
		};
		HXSDKHelper.getInstance().addSyncContactListener(syncListener);
		getContactsFromServer();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (syncListener != null) {
			HXSDKHelper.getInstance().removeSyncContactListener(syncListener);
		}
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

	/** 从内存中的通讯录重新生成列表 */
	public void refresh() {
		if (adapter == null) {
			return;
		}
		Map<String, User> users = ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getContactList();
		contactList.clear();
		List<User> friends = new ArrayList<User>();
		for (User user : users.values()) {
			if (!isFixedItem(user.getUsername())) {
				if (TextUtils.isEmpty(user.getHeader())) {
					user.setHeader(getHeader(getShowName(user)));
				}
				friends.add(user);
			}
		}
		Collections.sort(friends, new Comparator<User>() {
			@Override
			public int compare(User lhs, User rhs) {
				// “#”排在字母之后
				int byHeader = ("#".equals(lhs.getHeader()) ? "{" : lhs.getHeader())
						.compareTo("#".equals(rhs.getHeader()) ? "{" : rhs.getHeader());
				return byHeader != 0 ? byHeader : getShowName(lhs).compareTo(getShowName(rhs));
			}
		});
		for (String item : FIXED_ITEMS) {
			if (users.containsKey(item)) {
				contactList.add(users.get(item));
			}
		}
		contactList.addAll(friends);
		adapter.notifyDataSetChanged();
		if (refreshCount != null) {
			User newFriends = users.get("item_new_friends");
			refreshCount.refresh(newFriends == null ? 0 : newFriends.getUnreadMsgCount());
		}
	}

	/** 从服务器取好友列表（FriendRef/List），保留固定项，存入内存和 db 后通知刷新 */
	private void getContactsFromServer() {
		new GetFriendList(UserUtil.getHXId(getActivity())) {
			@Override
			protected void onPostExecute(Void result) {
				if (getActivity() == null || getResult() == null) {
					return;
				}
				try {
					JSONObject object = new JSONObject(getResult());
					// 10005 means no friends, as MainActivity reads it for the groups; other codes change nothing.
					if (object.getInt("Code") != 10000 && object.getInt("Code") != 10005) {
						return;
					}
					JSONArray list = object.getInt("Code") == 10000
							? new JSONObject(object.getString("Result")).getJSONArray("list") : new JSONArray();
					DemoHXSDKHelper helper = (DemoHXSDKHelper) HXSDKHelper.getInstance();
					Map<String, User> users = new HashMap<String, User>();
					for (User user : helper.getContactList().values()) {
						if (isFixedItem(user.getUsername())) {
							users.put(user.getUsername(), user);
						}
					}
					for (int i = 0; i < list.length(); i++) {
						JSONObject item = list.getJSONObject(i);
						User user = new User();
						user.setUsername(item.getString("HXUserId"));
						user.setAvatar(item.getString("UIPic"));
						user.setNick(item.getString("FRName"));
						user.setHeader(getHeader(getShowName(user)));
						users.put(user.getUsername(), user);
					}
					helper.setContactList(users);
					new UserDao(getActivity()).saveContactList(new ArrayList<User>(users.values()));
					helper.notifyContactsSyncListener(true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.run();
	}

	private static boolean isFixedItem(String username) {
		return Arrays.asList(FIXED_ITEMS).contains(username) || ITEM_ROBOTS.equals(username);
	}

	private static String getShowName(User user) {
		return TextUtils.isEmpty(user.getNick()) ? user.getUsername() : user.getNick();
	}

	/** 名字的拼音首字母（大写），不是字母时为“#” */
	private static String getHeader(String name) {
		if (TextUtils.isEmpty(name)) {
			return "#";
		}
		List<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(name.substring(0, 1));
		if (tokens.isEmpty()) {
			return "#";
		}
		String header = tokens.get(0).target.substring(0, 1)
				.toUpperCase();
		return header.charAt(0) >= 'A' && header.charAt(0) <= 'Z' ? header : "#";
	}

	private class ContactAdapter extends BaseAdapter<User> {

		ContactAdapter() {
			super(getActivity(), contactList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.row_contact, parent, false);
			}
			User user = contactList.get(position);
			ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
			TextView header = (TextView) convertView.findViewById(R.id.catalog);
			TextView unread = (TextView) convertView.findViewById(R.id.unread_msg_number);
			int fixed = Arrays.asList(FIXED_ITEMS).indexOf(user.getUsername());
			if (fixed >= 0) {
				avatar.setImageResource(FIXED_ICONS[fixed]);
				header.setVisibility(View.GONE);
			} else {
				UserUtils.setUserAvatar(getActivity(), user.getUsername(), avatar);
				// 每个字母的第一位好友上显示字母
				boolean first = position == 0 || !user.getHeader().equals(contactList.get(position - 1).getHeader());
				header.setVisibility(first ? View.VISIBLE : View.GONE);
				header.setText(user.getHeader());
			}
			((TextView) convertView.findViewById(R.id.name)).setText(getShowName(user));
			unread.setVisibility(user.getUnreadMsgCount() > 0 ? View.VISIBLE : View.GONE);
			unread.setText(String.valueOf(user.getUnreadMsgCount()));
			return convertView;
		}
	}
}
