/*
 * Stand-in for Umeng social SmsHandler: the SMS share platform (no settings).
 */
package com.umeng.socialize.sso;

public class SmsHandler extends UMSsoHandler {
}
