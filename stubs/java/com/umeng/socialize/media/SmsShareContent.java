/*
 * Stand-in for Umeng social SmsShareContent: the share content set for SMS.
 */
package com.umeng.socialize.media;

public class SmsShareContent extends BaseShareContent {
}
