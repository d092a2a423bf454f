package com.brameria.Legaland.view.sort;

import android.content.Context;
import android.util.AttributeSet;

import com.brameria.library.xlistview.XListView;

/**
 * 放在 ScrollView 里的 XListView：按全部行的高度测量，不再自己滚动
 */
public class ScrollListView extends XListView {

	public ScrollListView(Context context) {
		super(context);
	}

	public ScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
