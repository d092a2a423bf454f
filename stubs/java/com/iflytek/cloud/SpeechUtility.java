/*
 * Stand-in for iFlytek SpeechUtility: the app starts the speech service once and never uses it, so this does nothing.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

	public static void createUtility(Context context, String params) {
	}
}
