package com.brameria.Legaland.homeslidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 首页第二页的工具网页（SlidingMenu 的第二个子 View）：网页没滚到顶时自己滚动，
 * 在顶部往下拉时交给 SlidingMenu 回到第一页
 */
public class YsnowWebView extends WebView {

	public YsnowWebView(Context context) {
		super(context);
	}

	public YsnowWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(getScrollY() > 0);
		}
		return super.onTouchEvent(ev);
	}
}
