/*
 * Holds permission name strings as constants that other code can refer to instead of repeating the
 * literals.
 */
package com.brameria.Legaland;

/** application标记 ：permission_name 的简单类 */
public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.easemob.chatuidemo.permission.C2D_MESSAGE";
		public static final String JPUSH_MESSAGE = "com.brameria.Legaland.permission.JPUSH_MESSAGE";
	}
}
