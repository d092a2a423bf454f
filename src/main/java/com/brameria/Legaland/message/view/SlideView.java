package com.brameria.Legaland.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.brameria.Legaland.R;

/**
 * 可左滑的列表行：内容放在 view_content 中，左滑露出右侧的删除区域 holder。
 * 滑动开始、完全打开、收回时通过 OnSlideListener 通知
 */
public class SlideView extends LinearLayout {
	/** 已收回 */
	public static final int SLIDE_STATUS_OFF = 0;
	/** 开始滑动 */
	public static final int SLIDE_STATUS_START_SCROLL = 1;
	/** 完全打开 */
	public static final int SLIDE_STATUS_ON = 2;

	private ViewGroup viewContent;
	private View holder;
	private Scroller scroller;
	private OnSlideListener onSlideListener;
	private int touchSlop;
	private float downX, downY;
	private int downScrollX;
	private boolean sliding;

	public interface OnSlideListener {
		void onSlide(View view, int status);
	}

	public SlideView(Context context) {
		this(context, null);
	}

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		inflate(context, R.layout.activity_listview_delete_slide_view_merge, this);
		viewContent = (ViewGroup) findViewById(R.id.view_content);
		holder = findViewById(R.id.holder);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setContentView(View view) {
		viewContent.removeAllViews();
		viewContent.addView(view);
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		this.onSlideListener = onSlideListener;
	}

	/** 收回删除区域 */
	public void shrink() {
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
		if (getScrollX() != 0) {
			scrollTo(0, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			recordDown(ev);
			return false;
		case MotionEvent.ACTION_MOVE:
			// 子控件（如删除按钮）按下后横向滑动，也由本控件处理
			return startSlideIfNeeded(ev);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			recordDown(ev);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (sliding || startSlideIfNeeded(ev)) {
				int x = downScrollX - (int) (ev.getX() - downX);
				scrollTo(Math.max(0, Math.min(x, holder.getWidth())), 0);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (sliding) {
				settle();
			} else if (getScrollX() != 0) {
				smoothScrollTo(0);
				notifySlide(SLIDE_STATUS_OFF);
			} else {
				// 轻点：本控件消费了触摸，列表收不到，由这里转交列表的条目点击
				performItemClick();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (sliding) {
				settle();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void recordDown(MotionEvent ev) {
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
		downX = ev.getX();
		downY = ev.getY();
		downScrollX = getScrollX();
		sliding = false;
	}

	private boolean startSlideIfNeeded(MotionEvent ev) {
		float dx = ev.getX() - downX, dy = ev.getY() - downY;
		if (!sliding && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
			sliding = true;
			ViewParent parent = getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
			notifySlide(SLIDE_STATUS_START_SCROLL);
		}
		return sliding;
	}

	/** 松手后滑过一半就完全打开，否则收回 */
	private void settle() {
		sliding = false;
		if (getScrollX() > holder.getWidth() / 2) {
			smoothScrollTo(holder.getWidth());
			notifySlide(SLIDE_STATUS_ON);
		} else {
			smoothScrollTo(0);
			notifySlide(SLIDE_STATUS_OFF);
		}
	}

	private void smoothScrollTo(int x) {
		scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	private void notifySlide(int status) {
		if (onSlideListener != null) {
			onSlideListener.onSlide(this, status);
		}
	}

	private void performItemClick() {
		if (getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) getParent();
			int position = list.getPositionForView(this);
			if (position != AdapterView.INVALID_POSITION) {
				list.performItemClick(this, position, list.getItemIdAtPosition(position));
			}
		}
	}
}
