package com.brameria.Legaland.mine.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 顶部搜索框：用给定的布局盖在标题栏的位置上，宽度铺满屏幕
 */
public class SearchDialog extends Dialog {

	public SearchDialog(Activity activity, int layoutRes) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutRes);
		Window window = getWindow();
		window.setBackgroundDrawable(new ColorDrawable(0x00000000));
		window.setGravity(Gravity.TOP);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}
}
