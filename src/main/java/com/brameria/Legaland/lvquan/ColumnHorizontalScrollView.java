package com.brameria.Legaland.lvquan;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 律圈顶部可横向滑动的标签栏。标签超出屏幕时，按滑动位置显示左右两侧的阴影，
 * 右边还有没露出的标签时显示“更多”箭头。
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {
	/** 放标签的容器 */
	private View ll_content;
	private ImageView leftImage;
	private ImageView rightImage;
	private View ll_more;
	private int mScreenWitdh = 0;

	public ColumnHorizontalScrollView(Context context) {
		super(context);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 传入标签容器和两侧阴影、“更多”按钮，rl_column 是整个标签栏
	 */
	public void setParam(Activity activity, int mScreenWitdh, LinearLayout paramView, ImageView paramImageView1,
			ImageView paramImageView2, LinearLayout ll_more_columns, RelativeLayout rl_column) {
		this.mScreenWitdh = mScreenWitdh;
		this.ll_content = paramView;
		this.leftImage = paramImageView1;
		this.rightImage = paramImageView2;
		this.ll_more = ll_more_columns;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateShade();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// 标签加进来或宽度变化后也要刷新阴影
		updateShade();
	}

	private void updateShade() {
		if (ll_content == null) {
			return;
		}
		int visibleWidth = getWidth() > 0 ? getWidth() : mScreenWitdh;
		int contentWidth = ll_content.getWidth();
		boolean moreLeft = getScrollX() > 0;
		boolean moreRight = contentWidth - getScrollX() > visibleWidth;
		leftImage.setVisibility(moreLeft ? View.VISIBLE : View.GONE);
		rightImage.setVisibility(moreRight ? View.VISIBLE : View.GONE);
		ll_more.setVisibility(moreRight ? View.VISIBLE : View.GONE);
	}
}
