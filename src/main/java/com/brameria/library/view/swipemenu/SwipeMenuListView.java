package com.brameria.library.view.swipemenu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import com.brameria.library.xlistview.XListView;

/**
 * 行可左滑出菜单的 XListView：左滑一行露出 SwipeMenuCreator 建的按钮，点按钮回调 onMenuItemClick
 * （position 为数据位置，不含刷新头）。
 */
public class SwipeMenuListView extends XListView implements SwipeMenuLayout.OnMenuItemClickListener {

	private static final int TOUCH_NONE = 0;
	private static final int TOUCH_X = 1;
	private static final int TOUCH_Y = 2;

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;
	private OnSwipeListener onSwipeListener;

	private int touchSlop;
	private float downX;
	private float downY;
	private int touchState = TOUCH_NONE;
	private SwipeMenuLayout touchView;
	private SwipeMenuLayout openView;
	private int startOffset;

	public SwipeMenuListView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		this.onMenuItemClickListener = onMenuItemClickListener;
	}

	public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
		this.onSwipeListener = onSwipeListener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public void onMenuItemClick(SwipeMenuLayout layout, SwipeMenu menu, int index) {
		layout.setOffset(0);
		if (onMenuItemClickListener != null) {
			onMenuItemClickListener.onMenuItemClick(layout.getPosition(), menu, index);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			onDown(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (checkSwipe(ev)) {
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (touchState == TOUCH_NONE && checkSwipe(ev)) {
				// 列表自己不再处理这次触摸（按下态、点击、下拉）
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (touchState == TOUCH_X) {
				touchView.setOffset((int) (startOffset + downX - ev.getX()));
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (touchState == TOUCH_X) {
				// 露出过半就展开，否则收起
				boolean open = touchView.getOffset() > touchView.getMenuWidth() / 2;
				touchView.setOffset(open ? touchView.getMenuWidth() : 0);
				openView = open ? touchView : null;
				touchState = TOUCH_NONE;
				if (onSwipeListener != null) {
					onSwipeListener.onSwipeEnd(touchView.getPosition());
				}
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void onDown(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		touchState = TOUCH_NONE;
		int position = pointToPosition((int) downX, (int) downY);
		View view = getChildAt(position - getFirstVisiblePosition());
		touchView = view instanceof SwipeMenuLayout ? (SwipeMenuLayout) view : null;
		// 按到别的行时收起已展开的菜单
		if (openView != null && openView != touchView) {
			openView.setOffset(0);
			openView = null;
		}
		startOffset = touchView == null ? 0 : touchView.getOffset();
	}

	/** 横向移动超过阈值且有菜单时进入侧滑 */
	private boolean checkSwipe(MotionEvent ev) {
		if (touchState == TOUCH_NONE) {
			float dx = Math.abs(ev.getX() - downX);
			float dy = Math.abs(ev.getY() - downY);
			if (touchView != null && touchView.getMenuWidth() > 0 && dx > touchSlop && dx > dy) {
				touchState = TOUCH_X;
				if (onSwipeListener != null) {
					onSwipeListener.onSwipeStart(touchView.getPosition());
				}
			} else if (dy > touchSlop) {
				touchState = TOUCH_Y;
			}
		}
		return touchState == TOUCH_X;
	}

	/** 把每一行包进 SwipeMenuLayout */
	private class MenuAdapter implements WrapperListAdapter {

		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeMenuLayout layout = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
			View content = adapter.getView(position, layout == null ? null : layout.getContentView(), parent);
			if (layout == null || layout.getContentView() != content) {
				if (content.getParent() instanceof ViewGroup) {
					((ViewGroup) content.getParent()).removeView(content);
				}
				SwipeMenu menu = new SwipeMenu(getContext());
				if (menuCreator != null) {
					menuCreator.create(menu);
				}
				layout = new SwipeMenuLayout(content, menu, SwipeMenuListView.this);
			}
			layout.setOffset(0);
			layout.setPosition(position);
			return layout;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}
}
