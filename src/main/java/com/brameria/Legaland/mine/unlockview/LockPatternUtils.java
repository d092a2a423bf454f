package com.brameria.Legaland.mine.unlockview;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.util.List;

/**
 * 手势密码的保存、校验和清除。只保存图案的 SHA-1 摘要，存放在单独的 SharedPreferences 中
 */
public class LockPatternUtils {
	/** 图案至少要连接的点数 */
	public static final int MIN_LOCK_PATTERN_SIZE = 4;
	/** 连续输错这么多次后暂停输入 */
	public static final int FAILED_ATTEMPTS_BEFORE_TIMEOUT = 5;

	private static final String PREFS = "lock_pattern";
	private static final String KEY_PATTERN = "pattern";
	private static LockPatternUtils lockPatternUtils;
	private SharedPreferences sp;

	private LockPatternUtils(Context context) {
		sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	synchronized public static LockPatternUtils getLockPatternUtils(Context context) {
		if (lockPatternUtils == null) {
			lockPatternUtils = new LockPatternUtils(context);
		}
		return lockPatternUtils;
	}

	/** 是否已经设置过手势密码 */
	public boolean savedPatternExists() {
		return sp.getString(KEY_PATTERN, null) != null;
	}

	/** 保存新的手势密码 */
	public void saveLockPattern(List<LockPatternView.Cell> pattern) {
		sp.edit().putString(KEY_PATTERN, patternToHash(pattern)).commit();
	}

	/** 画出的图案和保存的是否一致 */
	public boolean checkPattern(List<LockPatternView.Cell> pattern) {
		String saved = sp.getString(KEY_PATTERN, null);
		return saved != null && saved.equals(patternToHash(pattern));
	}

	/** 清除手势密码 */
	public void clearLock() {
		sp.edit().remove(KEY_PATTERN).commit();
	}

	/** 点按顺序编号为 0~8 后取 SHA-1 */
	private static String patternToHash(List<LockPatternView.Cell> pattern) {
		byte[] bytes = new byte[pattern.size()];
		for (int i = 0; i < bytes.length; i++) {
			LockPatternView.Cell cell = pattern.get(i);
			bytes[i] = (byte) (cell.row * 3 + cell.column);
		}
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
