/*
 * Stand-in for ActiveAndroid: the app never initializes or uses its database, so there is nothing to dispose.
 */
package com.activeandroid;

public final class ActiveAndroid {

	public static void dispose() {
	}
}
