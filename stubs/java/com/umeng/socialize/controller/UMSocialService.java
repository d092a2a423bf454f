/*
 * Stand-in for Umeng social UMSocialService: keeps the share text and the per-platform content, and
 * openShare offers the share through Android's ACTION_SEND chooser (the text plus the target link).
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;

import java.util.LinkedHashMap;
import java.util.Map;

public class UMSocialService {

	private final SocializeConfig config = new SocializeConfig();
	private final Map<Class<?>, BaseShareContent> media = new LinkedHashMap<Class<?>, BaseShareContent>();
	private String shareContent;

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setShareMedia(BaseShareContent content) {
		media.put(content.getClass(), content);
	}

	public void openShare(Activity activity, boolean forceShowPanel) {
		String text = shareContent;
		String url = null;
		String title = null;
		for (BaseShareContent c : media.values()) {
			if (text == null) {
				text = c.getShareContent();
			}
			if (url == null) {
				url = c.getTargetUrl();
			}
			if (title == null) {
				title = c.getTitle();
			}
		}
		if (text == null) {
			text = "";
		}
		if (url != null && !text.contains(url)) {
			text = text.isEmpty() ? url : text + "\n" + url;
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, text);
		if (title != null) {
			send.putExtra(Intent.EXTRA_SUBJECT, title);
		}
		activity.startActivity(Intent.createChooser(send, "分享到"));
	}
}
