/*
 * Two-page vertical pager built on ScrollView, expecting one LinearLayout child that holds a
 * YsnowScrollViewPageOne first page and a YsnowWebView second page. On its first measure pass it
 * finds both pages, sets each to the screen height and sets up the web view so that tapped links
 * open in WebActivity. On touch release it snaps to whichever page is closer, using a
 * quarter-screen threshold. It reports each snap to an optional OnClickPullDownListener. openMenu,
 * closeMenu and toggleMenu switch pages in code, and the ispageOne flag is shared with the touch
 * handling.
 */
package com.brameria.Legaland.homeslidingmenu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.brameria.Legaland.mine.WebActivity;
import com.umeng.analytics.MobclickAgent;

public class SlidingMenu extends ScrollView {
	private YsnowScrollViewPageOne wrapperMenu;
	private YsnowWebView wrapperContent;
	/**
	 * Screen height in pixels. It serves as each page's height, as the scroll offset of the second
	 * page and, divided by four, as the snap threshold.
	 */
	private int mScreenHeight;
	/**
	 * Guards the child lookup, web view setup and height assignment so they run only on the first
	 * onMeasure call.
	 */
	private boolean isSetted = false;
	private Intent intent;
	private Bundle bundle;
	/**
	 * Which page the view last snapped to. Touch release, openMenu and closeMenu update it, and it
	 * decides how the next release is judged.
	 */
	private boolean ispageOne = true;
	private Context context;

	/**
	 * Optional listener, checked for null before each call. It receives true when snapping to the
	 * second page and false for the first.
	 */
	OnClickPullDownListener onClickPullDownListener; 

	public OnClickPullDownListener getOnClickPullDownListener() {
		return onClickPullDownListener;
	}

	public void setOnClickPullDownListener(OnClickPullDownListener onClickPullDownListener) {
		this.onClickPullDownListener = onClickPullDownListener;
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;

		// 获取窗口管理器
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		// 获取宽高 -- 还有宽高单位
		DisplayMetrics outMetrics = new DisplayMetrics();

		wm.getDefaultDisplay().getMetrics(outMetrics);

		// px
		mScreenHeight = outMetrics.heightPixels;

	}

	public SlidingMenu(Context context) {
		this(context, null);
	}

	// 指定每个子View的高
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Requires the first child to be a LinearLayout whose children 0 and 1 are the two page
		// types, or the casts below throw.
		if (!isSetted) {
			// 获取侧边栏容器
			LinearLayout wrapper = (LinearLayout) getChildAt(0); 
			wrapperMenu = (YsnowScrollViewPageOne) wrapper.getChildAt(0);
			wrapperContent = (YsnowWebView) wrapper.getChildAt(1);
				
			//通过设置WebViewClient对象处理跳转,html页面的超链接在WebActivity中打开
			WebSettings webSettings = wrapperContent.getSettings();
			webSettings.setJavaScriptEnabled(true);//开启js功能
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//属性支持js弹窗
			// Intercepts link navigation inside the web page and opens the URL in WebActivity
			// under the "bean" extra. Returning true stops this WebView from loading it.
			wrapperContent.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					intent = new Intent(context, WebActivity.class);
					bundle = new Bundle();
					bundle.putString("bean", "工具_@_"+url);
					intent.putExtras(bundle);
					//统计工具点击
					MobclickAgent.onEvent(context, "10007");
					context.startActivity(intent);
					return true;// true表示此事件在此处被处理,不需要再广播
				}
			});
			// Heights are set before super.onMeasure so this same measure pass already lays out
			// both pages at one screen each.
			wrapperMenu.getLayoutParams().height = mScreenHeight;
			wrapperContent.getLayoutParams().height = mScreenHeight;

			//界面设置好了
			isSetted = true;
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

	// 布局变化时回到第一个子View
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		if (changed) {
			this.scrollTo(0, 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only the release is handled here, so ScrollView still does the dragging through the
		// default branch before the snap decides the final page.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			// 1.获取scrollHeight
			int scrollY = getScrollY();
			// 2.隐藏页或展示页
			int creteria = mScreenHeight / 4;
			if (ispageOne) {
				if (scrollY <= creteria) {
					// 第一页滑动范围不超过一屏高度的四分之一时回到第一页
					if (onClickPullDownListener != null) {
						onClickPullDownListener.clickPullDown(false);// false滑动到第一页
					}
					this.smoothScrollTo(0, 0);
				} else {
					// 滑动第一页滑到第二页
					if (onClickPullDownListener != null) {
						onClickPullDownListener.clickPullDown(true);// true滑动到第二页
					}
					this.smoothScrollTo(0, mScreenHeight);
					wrapperContent.loadUrl("http://www.tools.example/tool/lvmai");
					// Focus is dropped when moving to page two, and returning to page one does not
					// restore it.
					setFocusable(false);
					ispageOne = false;
				}
			} else {
				// 剩余滑动范围不小于一屏高度的四分之一时回到第一页
				int scrollpadding = mScreenHeight - scrollY;
				if (scrollpadding >= creteria) {
					if (onClickPullDownListener != null) {
						onClickPullDownListener.clickPullDown(false);// false滑动到第一页
					}
					this.smoothScrollTo(0, 0);
					ispageOne = true;
				} else {
					if (onClickPullDownListener != null) {
						onClickPullDownListener.clickPullDown(true);// true滑动到第二页
					}
					this.smoothScrollTo(0, mScreenHeight);
					// Loads the page only if the web view has no URL yet, so staying on page two
					// does not reload it.
					if (wrapperContent.getUrl() == null) {
						wrapperContent.loadUrl("http://www.tools.example/tool/lvmai");
					}
				}
			}
			return true;
		default:
			return super.onTouchEvent(ev);
		}

	}

	// 关闭
	public void closeMenu() {
		if (!ispageOne) {
			this.smoothScrollTo(0, 0);
			ispageOne = true;
		}
	}

	// 打开
	public void openMenu() {
		// Loads the tool page on every call, even when already on page two. Unlike touch snapping,
		// neither openMenu nor closeMenu notifies the listener.
		wrapperContent.loadUrl("http://www.tools.example/tool/lvmai");
		if (ispageOne) {
			this.smoothScrollTo(0, mScreenHeight);
			ispageOne = false;
		}
	}

	// 切换
	public void toggleMenu() {
		if (ispageOne) {
			openMenu();
		} else {
			closeMenu();
		}
	}

	public static interface OnClickPullDownListener {
		public void clickPullDown(boolean isPageTwo);
	}
}
