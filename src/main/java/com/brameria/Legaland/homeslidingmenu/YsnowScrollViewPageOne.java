package com.brameria.Legaland.homeslidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 首页上下两页中的第一页（SlidingMenu 的第一个子 View）：自身还能向下滚动时不让 SlidingMenu 拦截手势，
 * 滚到底后再往上拉由 SlidingMenu 翻到第二页
 */
public class YsnowScrollViewPageOne extends ScrollView {

	public YsnowScrollViewPageOne(Context context) {
		super(context);
	}

	public YsnowScrollViewPageOne(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(canScrollVertically(1));
		}
		return super.onInterceptTouchEvent(ev);
	}
}
