/*
 * Stand-in for xUtils 2 DbUtils: stores objects in Android SQLite, one table per class with a column
 * for each instance field of a simple type (String, numbers, boolean). The @Id field is the primary
 * key, @Unique fields are UNIQUE. Values always go to SQLite as parameters.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Unique;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DbUtils {

	private final SQLiteDatabase db;

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	public static DbUtils create(Context context, String dbName) {
		return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
	}

	public void createTableIfNotExist(Class<?> type) throws DbException {
		try {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(tableName(type))).append(" (");
			List<Field> fields = columns(type);
			for (int i = 0; i < fields.size(); i++) {
				Field f = fields.get(i);
				sql.append(i == 0 ? "" : ", ").append(quote(f.getName())).append(' ').append(sqlType(f.getType()));
				if (f.isAnnotationPresent(Id.class)) {
					sql.append(" PRIMARY KEY");
				}
				if (f.isAnnotationPresent(Unique.class)) {
					sql.append(" UNIQUE");
				}
			}
			db.execSQL(sql.append(')').toString());
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	/** Inserts the object; a row with the same key already there makes it throw. */
	public void save(Object entity) throws DbException {
		createTableIfNotExist(entity.getClass());
		try {
			db.insertOrThrow(quote(tableName(entity.getClass())), null, values(entity, columns(entity.getClass())));
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** Inserts all objects in one transaction: all of them or, on an error, none. */
	public void saveAll(List<?> entities) throws DbException {
		db.beginTransaction();
		try {
			for (Object entity : entities) {
				save(entity);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Writes the named columns (all if none are named) into the row with the object's key. */
	public void update(Object entity, String... columnNames) throws DbException {
		try {
			Class<?> type = entity.getClass();
			Field id = idField(type);
			if (id == null) {
				throw new IllegalArgumentException("no @Id field in " + type.getName());
			}
			List<Field> set = new ArrayList<Field>();
			List<String> names = Arrays.asList(columnNames);
			for (Field f : columns(type)) {
				if (f != id && (names.isEmpty() || names.contains(f.getName()))) {
					set.add(f);
				}
			}
			Object key = id.get(entity);
			db.update(quote(tableName(type)), values(entity, set), quote(id.getName()) + " = ?",
					new String[] { String.valueOf(key) });
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** Every row of the class's table as new objects, or null when the table does not exist. */
	public <T> List<T> findAll(Class<T> type) throws DbException {
		Cursor c = null;
		try {
			c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
					new String[] { tableName(type) });
			boolean exists = c.moveToFirst();
			c.close();
			if (!exists) {
				return null;
			}
			Constructor<T> ctor = type.getDeclaredConstructor();
			ctor.setAccessible(true);
			List<Field> fields = columns(type);
			List<T> list = new ArrayList<T>();
			c = db.query(quote(tableName(type)), null, null, null, null, null, null);
			while (c.moveToNext()) {
				T item = ctor.newInstance();
				for (Field f : fields) {
					int i = c.getColumnIndex(f.getName());
					if (i >= 0 && !c.isNull(i)) {
						f.set(item, read(c, i, f.getType()));
					}
				}
				list.add(item);
			}
			return list;
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	private static String tableName(Class<?> type) {
		return type.getName().replace('.', '_');
	}

	private static String quote(String name) {
		return '"' + name + '"';
	}

	private static Field idField(Class<?> type) {
		for (Field f : columns(type)) {
			if (f.isAnnotationPresent(Id.class)) {
				return f;
			}
		}
		return null;
	}

	/** The instance fields of supported types, from the class and its superclasses. */
	private static List<Field> columns(Class<?> type) {
		List<Field> list = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int mod = f.getModifiers();
				if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !f.isSynthetic() && sqlType(f.getType()) != null) {
					f.setAccessible(true);
					list.add(f);
				}
			}
		}
		return list;
	}

	private static String sqlType(Class<?> t) {
		if (t == String.class) {
			return "TEXT";
		}
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
				|| t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
			return "INTEGER";
		}
		if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
			return "REAL";
		}
		return null;
	}

	private static ContentValues values(Object entity, List<Field> fields) throws IllegalAccessException {
		ContentValues cv = new ContentValues();
		for (Field f : fields) {
			Object v = f.get(entity);
			String name = f.getName();
			if (v == null) {
				cv.putNull(name);
			} else if (v instanceof Boolean) {
				cv.put(name, (Boolean) v ? 1 : 0);
			} else if (v instanceof String) {
				cv.put(name, (String) v);
			} else if (v instanceof Double || v instanceof Float) {
				cv.put(name, ((Number) v).doubleValue());
			} else {
				cv.put(name, ((Number) v).longValue());
			}
		}
		return cv;
	}

	private static Object read(Cursor c, int i, Class<?> t) {
		if (t == String.class) {
			return c.getString(i);
		}
		if (t == int.class || t == Integer.class) {
			return c.getInt(i);
		}
		if (t == long.class || t == Long.class) {
			return c.getLong(i);
		}
		if (t == short.class || t == Short.class) {
			return c.getShort(i);
		}
		if (t == byte.class || t == Byte.class) {
			return (byte) c.getInt(i);
		}
		if (t == boolean.class || t == Boolean.class) {
			return c.getInt(i) != 0;
		}
		if (t == float.class || t == Float.class) {
			return c.getFloat(i);
		}
		return c.getDouble(i);
	}
}
