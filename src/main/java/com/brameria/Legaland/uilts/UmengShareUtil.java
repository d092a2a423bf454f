/*
 * Builds and opens a Umeng share panel in three ordered steps. configPlatforms registers the
 * WeChat, Moments, QQ and SMS handlers and uses type to choose which platforms the panel lists.
 * setShareContent then attaches content for each platform, built from the message and URL.
 * openShare comes last, so the panel shows everything already configured. All settings are written
 * into the UMSocialService passed in, so the panel reflects whatever that controller holds when it
 * opens.
 */
package com.brameria.Legaland.uilts;

import android.app.Activity;
import android.content.Context;

import com.brameria.Legaland.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class UmengShareUtil {
	
	public static String shareMsg;

	/**
	 * The context is cast to Activity here and in addQQ, so callers must pass an Activity. Type 1
	 * lists WeChat, Moments and QQ, and type 2 lists WeChat, Moments, Sina and SMS. Any other
	 * value leaves the controller's platform list unchanged.
	 */
	public static void share(Context context, UMSocialService mController,String shareMsg,String shareurl,int type) {
		configPlatforms(context,mController,type);
    	setShareContent(context,mController,shareMsg,shareurl,type);
    	mController.openShare((Activity)context, false);
	}
	
	/**
	 * 根据不同的平台设置不同的分享内容</br>
	 * 
	 */
	private static void setShareContent(Context context, UMSocialService mController,String shareContent,String shareurl,int type) {
		// Tencent Weibo and QZone are dropped from the panel whatever the type.
		mController.getConfig().removePlatform(SHARE_MEDIA.TENCENT);
		mController.getConfig().removePlatform(SHARE_MEDIA.QZONE);
		// Plain text set on the controller itself; each platform object below carries its own copy
		// of the same text.
		mController.setShareContent(shareContent);
		UMImage localImage = new UMImage(context,
				R.drawable.ic_launcher);// 本地图片资源
		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setShareContent(shareContent);
		sinaContent.setShareImage(new UMImage(context,
				R.drawable.ic_launcher));
		mController.setShareMedia(sinaContent);
		SmsShareContent sms = new SmsShareContent();
		// SMS receives only the text, with no image or link.
		sms.setShareContent(shareContent); // 设置分享内容

		mController.setShareMedia(sms);

		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(shareContent);
		weixinContent.setTitle("律脉");
		// WeChat, QQ and Moments each get a link card with a title, the text, the launcher icon
		// and the target URL; Moments uses its own invitation title.
		weixinContent.setTargetUrl(shareurl);
		weixinContent.setShareMedia(localImage);
		mController.setShareMedia(weixinContent);

		// 配置QQ
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(shareContent);
		qqShareContent.setTitle("律脉");
		qqShareContent.setTargetUrl(shareurl);
		qqShareContent.setShareMedia(localImage);
		mController.setShareMedia(qqShareContent);

		// 配置朋友圈
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(shareContent);
		circleMedia.setTitle("诚邀您下载并注册律脉APP");
		circleMedia.setShareMedia(localImage);
		circleMedia.setTargetUrl(shareurl);
		mController.setShareMedia(circleMedia);
	}

	private static void configPlatforms(Context context,UMSocialService mController,int type) {
		// 添加微信平台
		addWXPlatform(context);
		//添加短信分享
		addSMS();
		//添加QQ
		addQQ(context);
		
		//分享到微信，微博，短信
		if(type==2){
			// For type 2, QQ is removed explicitly as well as being left out of the list below,
			// since addQQ registers it on every call.
			mController.getConfig().removePlatform(SHARE_MEDIA.QQ);
			mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA,SHARE_MEDIA.SMS);
			//设置分享面板上的平台显示顺序 ：微信，微信朋友圈，微博,短信
			mController.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA,SHARE_MEDIA.SMS);
		}else if(type==1){//分享到微信、微信朋友圈、QQ
			// Type 1 mirrors the other branch: SMS and Sina are removed explicitly before the list
			// is set.
			mController.getConfig().removePlatform(SHARE_MEDIA.SMS,SHARE_MEDIA.SINA);
			mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ);
			//设置分享面板上的平台显示顺序:微信，微信朋友圈，QQ
			mController.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ);
		}
	
	}

	// 添加qq平台
	private static void addQQ(Context context) {
		// appid与appkey
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity)context,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();
	}

	/**
	 * 添加微信平台分享
	 */
	private static void addWXPlatform(Context context) {
		String appId = "YOUR_WEIXIN_APP_ID";
		String appSecret = "YOUR_WEIXIN_APP_SECRET";
		// 添加微信
		UMWXHandler wxHandler = new UMWXHandler(context, appId, appSecret);
		wxHandler.addToSocialSDK();
		// 添加微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(context, appId, appSecret);
		// Both handlers share the same app id and secret; setToCircle(true) turns this second one
		// into the Moments target, so WEIXIN and WEIXIN_CIRCLE can both be offered.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	/**
	 * 添加短信平台
	 */
	private static void addSMS() {
		
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();
	}

	
}
