/*
 * Text block that can collapse to two lines or expand to full length. A toggle row switches
 * between the two states and swaps an arrow image. setText decides whether the toggle is needed by
 * estimating characters per line as screen width divided by 16dp in pixels.
 */
package com.brameria.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.Legaland.R;
import com.brameria.library.util.DensityUtil;

public class MyTextView extends LinearLayout implements View.OnClickListener {

	private static final int SHOW_CONTENT_NONE_STATE = 0;
	private static final int SHRINK_UP_STATE = 1;
	private static final int SPREAD_STATE = 2;

	private TextView mContentText;// 视频内容详述文本
	private LinearLayout mShowMore;// 下拉控件

	private ImageView mImageSpread;// 下拉imageview
	private ImageView mImageShrinkUp;// 上拉imageview

	/**
	 * onClick flips between SHRINK_UP_STATE and SPREAD_STATE; any other value leaves the view
	 * unchanged.
	 */
	private int mState = SHRINK_UP_STATE;// 默认收起
	private static final int VIDEO_CONTENT_DESC_MAX_LINE = 2;// 收起时默认最多展示的行数

	public MyTextView(Context context) {
		this(context, null);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.my_textview, this, true);
		mContentText = (TextView) findViewById(R.id.text_content);
		mShowMore = (LinearLayout) findViewById(R.id.show_more);
		mImageSpread = (ImageView) findViewById(R.id.spread);
		mImageShrinkUp = (ImageView) findViewById(R.id.shrink_up);
		mShowMore.setOnClickListener(this);
	}

	/**
	 * A null argument throws at length(). Setting new text does not reset mState or the line
	 * limit, so expanded text stays expanded.
	 */
	public void setText(String contet) {
		mContentText.setText(contet);
		int w = DensityUtil.getWidth(getContext());
		int singlePx = DensityUtil.dpToPx(getContext(), 16);
		int oneLine = w / singlePx;
		// For example, with oneLine at 20, a text longer than 40 characters needs more than 2 lines,
		// so the toggle shows. A text of 40 characters or fewer fits, so it is hidden.
		if (contet.length() > oneLine * VIDEO_CONTENT_DESC_MAX_LINE) {
			mShowMore.setVisibility(View.VISIBLE);
		} else {
			mShowMore.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Sets the line limit, then requests layout so the view is measured again at its new
		// height, then swaps which arrow is visible.
		if (mState == SPREAD_STATE) {
			mContentText.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE);
			mContentText.requestLayout();
			mImageShrinkUp.setVisibility(View.GONE);
			mImageSpread.setVisibility(View.VISIBLE);
			mState = SHRINK_UP_STATE;
		} else if (mState == SHRINK_UP_STATE) {
			mContentText.setMaxLines(Integer.MAX_VALUE);
			mContentText.requestLayout();
			mImageShrinkUp.setVisibility(View.VISIBLE);
			mImageSpread.setVisibility(View.GONE);
			mState = SPREAD_STATE;
		}
	}

}
