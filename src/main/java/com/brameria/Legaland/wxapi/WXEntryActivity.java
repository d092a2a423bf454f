package com.brameria.Legaland.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 作用：添加微信Activity
 */

public class WXEntryActivity extends WXCallbackActivity{

}
