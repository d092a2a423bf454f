/*
 * Grid view that turns off its own focusability on construction and measures tall enough to lay
 * out all of its rows.
 */
package com.easemob.chatuidemo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不可获取焦点、按内容完整展开高度的GridView
 */
public class CommonGridView extends GridView {

	public CommonGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFocusable(false);
	}

	public CommonGridView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.gridViewStyle);

	}

	public CommonGridView(Context context) {
		this(context, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The top two bits of a MeasureSpec hold the mode, so the size is shifted to fit in 30
		// bits. AT_MOST with this bound of 536870911 lets the grid take its full content height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
