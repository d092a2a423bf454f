/*
 * Stand-in for Umeng analytics AnalyticsConfig: nothing is sent, so the setting does nothing.
 */
package com.umeng.analytics;

public class AnalyticsConfig {

	public static void enableEncrypt(boolean enabled) {
	}
}
