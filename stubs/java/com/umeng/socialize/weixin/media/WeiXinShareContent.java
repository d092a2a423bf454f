/*
 * Stand-in for Umeng social WeiXinShareContent: the share content set for WeChat.
 */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
}
