/*
 * Stand-in for Umeng social SinaShareContent: the share content set for Sina Weibo.
 */
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
