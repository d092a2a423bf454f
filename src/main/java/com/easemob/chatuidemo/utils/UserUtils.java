package com.easemob.chatuidemo.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.domain.User;
import com.brameria.Legaland.R;
import com.squareup.picasso.Picasso;

/**
 * 通讯录用户的显示
 */
public class UserUtils {

	/** 显示通讯录中该用户的头像，没有时显示默认头像 */
	public static void setUserAvatar(Context context, String username, ImageView imageView) {
		User user = ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getContactList().get(username);
		if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
			Picasso.with(context).load(user.getAvatar()).placeholder(R.drawable.default_avatar).into(imageView);
		} else {
			imageView.setImageResource(R.drawable.default_avatar);
		}
	}
}
