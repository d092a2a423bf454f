package com.brameria.Legaland.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import com.brameria.Legaland.R;

/**
 * 分段选择控件：横向排列的单选按钮，第一个按钮用左分段背景，其余用右分段背景
 */
public class SegmentedRadioGroup extends RadioGroup {

	public SegmentedRadioGroup(Context context) {
		super(context);
	}

	public SegmentedRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).setBackgroundResource(i == 0 ? R.drawable.segment_radio_left : R.drawable.segment_radio_right);
		}
	}
}
