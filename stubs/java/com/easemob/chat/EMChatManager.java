package com.easemob.chat;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.easemob.EMCallBack;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Stand-in for the Easemob chat SDK 2.x com.easemob.chat.EMChatManager (the SDK jar is not served). The
 * chat service runs in the app's own process with no IM server: login keeps a session in
 * SharedPreferences so it survives a restart, the chat options are kept there too, and the messages of
 * the logged-in user are kept in a local SQLite database ("chat_<user>.db"), so what is sent can be
 * read back. No message arrives from anyone else.
 */
public class EMChatManager {
	private static final String PREFS = "easemob_chat";
	private static final String TABLE = "message";
	private static final EMChatManager instance = new EMChatManager();

	private Context context;
	private SharedPreferences prefs;
	private String currentUser;
	private SQLiteOpenHelper dbHelper;

	public static EMChatManager getInstance() {
		return instance;
	}

	/** 由 HXSDKHelper.onInit 调用：恢复保存的登录状态 */
	public synchronized void init(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		closeDb();
		currentUser = prefs.getString("user", null);
	}

	/** 登录：用户名和密码都不为空即成功，结果异步回调到主线程 */
	public void login(final String username, final String password, final EMCallBack callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
					callback.onError(-1, "用户名或密码为空");
					return;
				}
				synchronized (EMChatManager.this) {
					closeDb();
					currentUser = username;
					prefs.edit().putString("user", username).commit();
				}
				callback.onSuccess();
			}
		});
	}

	public synchronized void logout() {
		closeDb();
		currentUser = null;
		if (prefs != null) {
			prefs.edit().remove("user").remove("nick").commit();
		}
	}

	public synchronized boolean isLoggedIn() {
		return currentUser != null;
	}

	/** 载入当前用户的本地会话 */
	public synchronized void loadAllConversations() {
		if (currentUser != null) {
			db();
		}
	}

	public synchronized boolean updateCurrentUserNick(String nick) {
		if (currentUser == null) {
			return false;
		}
		prefs.edit().putString("nick", nick).commit();
		return true;
	}

	public EMConversation getConversation(String username) {
		return new EMConversation(username);
	}

	/** 有消息的全部会话，键为会话对方 */
	public synchronized Hashtable<String, EMConversation> getAllConversations() {
		Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
		if (currentUser == null) {
			return conversations;
		}
		Cursor cursor = db().query(true, TABLE, new String[] { "conversation" }, null, null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				conversations.put(cursor.getString(0), new EMConversation(cursor.getString(0)));
			}
		} finally {
			cursor.close();
		}
		return conversations;
	}

	/** 保存并“发出”一条消息，随后回调 */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		synchronized (this) {
			if (currentUser == null) {
				callback.onError(-1, "未登录");
				return;
			}
			message.from = currentUser;
			message.msgTime = System.currentTimeMillis();
			ContentValues values = new ContentValues();
			values.put("msgid", message.msgId);
			values.put("conversation", message.getUserName());
			values.put("chattype", message.chatType.ordinal());
			values.put("direct", message.direct.ordinal());
			values.put("sender", message.from);
			values.put("receiver", message.to);
			values.put("body", message.body == null ? "" : message.body.getMessage());
			values.put("time", message.msgTime);
			db().insert(TABLE, null, values);
		}
		callback.onSuccess();
	}

	public synchronized EMMessage getMessage(String msgId) {
		List<EMMessage> messages = query("msgid = ?", msgId, null, null);
		return messages.isEmpty() ? null : messages.get(0);
	}

	public synchronized boolean clearConversation(String username) {
		if (currentUser == null) {
			return false;
		}
		db().delete(TABLE, "conversation = ?", new String[] { username });
		return true;
	}

	public synchronized boolean deleteAllConversation() {
		if (currentUser == null) {
			return false;
		}
		db().delete(TABLE, null, null);
		return true;
	}

	public synchronized EMChatOptions getChatOptions() {
		EMChatOptions options = new EMChatOptions();
		options.notificationEnable = prefs.getBoolean("notification", true);
		options.noticeBySound = prefs.getBoolean("sound", true);
		options.noticedByVibrate = prefs.getBoolean("vibrate", true);
		return options;
	}

	public synchronized void setChatOptions(EMChatOptions options) {
		prefs.edit().putBoolean("notification", options.notificationEnable).putBoolean("sound", options.noticeBySound)
				.putBoolean("vibrate", options.noticedByVibrate).commit();
	}

	synchronized List<EMMessage> loadMessages(String username) {
		return query("conversation = ?", username, "time, rowid", null);
	}

	synchronized EMMessage loadLastMessage(String username) {
		List<EMMessage> messages = query("conversation = ?", username, "time DESC, rowid DESC", "1");
		return messages.isEmpty() ? null : messages.get(0);
	}

	private List<EMMessage> query(String selection, String arg, String orderBy, String limit) {
		List<EMMessage> messages = new ArrayList<EMMessage>();
		if (currentUser == null) {
			return messages;
		}
		Cursor cursor = db().query(TABLE, new String[] { "msgid", "chattype", "direct", "sender", "receiver", "body", "time" },
				selection, new String[] { arg }, null, null, orderBy, limit);
		try {
			while (cursor.moveToNext()) {
				EMMessage message = new EMMessage(EMMessage.Direct.values()[cursor.getInt(2)]);
				message.msgId = cursor.getString(0);
				message.chatType = EMMessage.ChatType.values()[cursor.getInt(1)];
				message.from = cursor.getString(3);
				message.to = cursor.getString(4);
				message.body = new TextMessageBody(cursor.getString(5));
				message.msgTime = cursor.getLong(6);
				messages.add(message);
			}
		} finally {
			cursor.close();
		}
		return messages;
	}

	private SQLiteDatabase db() {
		if (dbHelper == null) {
			dbHelper = new SQLiteOpenHelper(context, "chat_" + currentUser + ".db", null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					db.execSQL("CREATE TABLE " + TABLE + " (msgid TEXT PRIMARY KEY, conversation TEXT, chattype INTEGER,"
							+ " direct INTEGER, sender TEXT, receiver TEXT, body TEXT, time INTEGER)");
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
		return dbHelper.getWritableDatabase();
	}

	private void closeDb() {
		if (dbHelper != null) {
			dbHelper.close();
			dbHelper = null;
		}
	}
}
