package com.brameria.library.view.swipemenu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 列表中的一行：原来的内容在上，菜单按钮藏在右侧之外；左滑 offset 像素时内容左移、菜单跟着露出
 */
class SwipeMenuLayout extends FrameLayout {

	interface OnMenuItemClickListener {
		void onMenuItemClick(SwipeMenuLayout layout, SwipeMenu menu, int index);
	}

	private final View contentView;
	private final LinearLayout menuView;
	private int menuWidth;
	private int offset;
	private int position;

	SwipeMenuLayout(View contentView, final SwipeMenu menu, final OnMenuItemClickListener listener) {
		super(contentView.getContext());
		this.contentView = contentView;
		Context context = getContext();
		menuView = new LinearLayout(context);
		List<SwipeMenuItem> items = menu.getMenuItems();
		for (int i = 0; i < items.size(); i++) {
			SwipeMenuItem item = items.get(i);
			ImageView itemView = new ImageView(context);
			itemView.setScaleType(ImageView.ScaleType.CENTER);
			itemView.setBackgroundDrawable(item.getBackground());
			itemView.setImageDrawable(item.getIcon());
			final int index = i;
			itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onMenuItemClick(SwipeMenuLayout.this, menu, index);
				}
			});
			menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
			menuWidth += item.getWidth();
		}
		addView(contentView);
		addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		setOffset(0);
	}

	View getContentView() {
		return contentView;
	}

	int getMenuWidth() {
		return menuWidth;
	}

	int getOffset() {
		return offset;
	}

	/** 露出菜单的宽度，限制在 0 到菜单总宽之间 */
	void setOffset(int offset) {
		this.offset = Math.max(0, Math.min(menuWidth, offset));
		contentView.setTranslationX(-this.offset);
		menuView.setTranslationX(menuWidth - this.offset);
	}

	boolean isOpen() {
		return offset > 0;
	}

	int getPosition() {
		return position;
	}

	void setPosition(int position) {
		this.position = position;
	}
}
