package com.easemob.chatuidemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.easemob.chatuidemo.domain.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录和群列表的本地存储（SQLite），重启后仍可读出
 */
public class UserDao {
	private static final String DB_NAME = "users.db";
	private static final String TABLE = "users";
	private static final int KIND_CONTACT = 0;
	private static final int KIND_GROUP = 1;

	private final SQLiteOpenHelper helper;

	public UserDao(Context context) {
		helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE + " (kind INTEGER, username TEXT, nick TEXT, avatar TEXT,"
						+ " header TEXT, count TEXT, PRIMARY KEY (kind, username))");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/** 保存通讯录（整体替换） */
	public void saveContactList(List<User> contactList) {
		save(KIND_CONTACT, contactList);
	}

	/** 保存群列表（整体替换） */
	public void saveGroupsContactList(List<User> groupList) {
		save(KIND_GROUP, groupList);
	}

	public Map<String, User> getContactList() {
		return load(KIND_CONTACT);
	}

	public Map<String, User> getGroupsContactList() {
		return load(KIND_GROUP);
	}

	private void save(int kind, List<User> users) {
		// 各 UserDao 实例共用同一个数据库文件
		synchronized (UserDao.class) {
			SQLiteDatabase db = helper.getWritableDatabase();
			db.beginTransaction();
			try {
				db.delete(TABLE, "kind = ?", new String[] { String.valueOf(kind) });
				for (User user : users) {
					ContentValues values = new ContentValues();
					values.put("kind", kind);
					values.put("username", user.getUsername());
					values.put("nick", user.getNick());
					values.put("avatar", user.getAvatar());
					values.put("header", user.getHeader());
					values.put("count", user.getCount());
					db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
				helper.close();
			}
		}
	}

	private Map<String, User> load(int kind) {
		Map<String, User> users = new HashMap<String, User>();
		synchronized (UserDao.class) {
			Cursor cursor = helper.getReadableDatabase().query(TABLE,
					new String[] { "username", "nick", "avatar", "header", "count" }, "kind = ?",
					new String[] { String.valueOf(kind) }, null, null, null);
			try {
				while (cursor.moveToNext()) {
					User user = new User();
					user.setUsername(cursor.getString(0));
					user.setNick(cursor.getString(1));
					user.setAvatar(cursor.getString(2));
					user.setHeader(cursor.getString(3));
					user.setCount(cursor.getString(4));
					users.put(user.getUsername(), user);
				}
			} finally {
				cursor.close();
				helper.close();
			}
		}
		return users;
	}
}
