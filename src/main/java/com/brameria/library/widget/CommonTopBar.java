/*
 * A reusable title bar that inflates its layout into itself, binds the child views through xUtils
 * field injection and handles their clicks in one place. Each tap is routed by view id to an
 * optional listener. The left image can also hide the keyboard and leave the activity, and the
 * left and right texts of the center selector change colour to show which side is chosen. The host
 * must be an Activity, because the constructor casts its Context. The progress indicator can be
 * switched off through a flag.
 */
package com.brameria.library.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.Legaland.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class CommonTopBar extends FrameLayout implements View.OnClickListener {
	@ViewInject(R.id.txt_header_title)
	private TextView txt_title;

	@ViewInject(R.id.ll_left_img)
	private LinearLayout ll_left_img;

	@ViewInject(R.id.iv_left)
	private ImageView iv_left;

	@ViewInject(R.id.txt_left)
	private TextView txt_left;

	@ViewInject(R.id.txt_center)
	private TextView txt_center;

	@ViewInject(R.id.txt_right)
	private TextView txt_right;

	@ViewInject(R.id.ll_select)
	private LinearLayout ll_select;

	@ViewInject(R.id.iv_select)
	private ImageView iv_select;

	@ViewInject(R.id.ll_right_img)
	private LinearLayout ll_right_img;

	@ViewInject(R.id.iv_right)
	private ImageView iv_right;

	@ViewInject(R.id.tv_message)
	private TextView tv_message;

	@ViewInject(R.id.ll_right_txt)
	private LinearLayout ll_right_txt;

	@ViewInject(R.id.txt_right_two)
	private TextView txt_right_two;

	@ViewInject(R.id.ll_title_progressbar)
	private RelativeLayout ll_title_progressbar;

	@ViewInject(R.id.select_center)
	private LinearLayout select_center;

	@ViewInject(R.id.ll_title_up)
	private RelativeLayout ll_title_up;

	/**
	 * While true, which is the default, tapping the left image area hides the keyboard, calls
	 * onBackPressed and then finish; setIsBack(false) turns this off.
	 */
	private boolean isBack = true;

	/**
	 * Gates showProgressBar. Only dismissProgressBar(boolean) changes it, so passing false there
	 * makes later showProgressBar calls do nothing until true is passed again.
	 */
	private boolean isShowProgress = true;

	private Activity mContext;

	public CommonTopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Throws ClassCastException for any Context that is not an Activity, such as the
		// application context.
		this.mContext = (Activity) context;

		mContext.getLayoutInflater().inflate(R.layout.header_common_bar, this,
				true);
		// Must run after inflate, because it fills the @ViewInject fields by finding their ids
		// among the views just inflated; before that the listener calls below would hit null
		// fields.
		ViewUtils.inject(this);

		// Only these seven views get this listener, and onClick tells them apart by id, so a new
		// clickable child needs both a line here and a case there.
		ll_right_img.setOnClickListener(this);
		ll_left_img.setOnClickListener(this);
		ll_right_txt.setOnClickListener(this);
		txt_left.setOnClickListener(this);
		txt_center.setOnClickListener(this);
		txt_right.setOnClickListener(this);
		ll_select.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		switch (vId) {
		case R.id.ll_left_img:
			// Even when the bar has already left the activity, the left-image listener below is
			// still called afterwards.
			if (isBack) {
				InputMethodManager imm = (InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(ll_left_img.getWindowToken(), 0);
				// 隐藏软键盘
				mContext.onBackPressed();
				mContext.finish();
			}
			if (onClickLeftImageListener != null) {
				onClickLeftImageListener.onClickLeftImage();
			}
			break;

		// The left and right texts go through the public select methods so that their colours
		// change; the center text only reports position 2 and recolours nothing.
		case R.id.txt_left:
			clickCenterLeft();
			break;
		case R.id.txt_center:
			if (onClickCenterSelector != null) {
				onClickCenterSelector.onClickCenterSelector(2);
			}
			break;

		case R.id.txt_right:
			clickCenterRight();
			break;
		case R.id.ll_select:
			if (onClickSelectImageListener != null) {
				onClickSelectImageListener.onClickSelectImage(iv_select);
			}
			break;

		case R.id.ll_right_img:
			if (onClickRightImageListener != null) {
				onClickRightImageListener.onClickRightImage();
			}
			break;
		case R.id.ll_right_txt:
			if (onClickRightTxtListener != null) {
				onClickRightTxtListener.onClickRightTxt();
			}
			break;
		}
	}

	/**
	 * Marks the right side as chosen (right green, left white) and reports position 1. Calling it
	 * from code fires the listener exactly as a tap would.
	 */
	public void clickCenterRight() {
		txt_left.setTextColor(getResources().getColor(R.color.white));
		txt_right.setTextColor(getResources().getColor(R.color.green_01A276));
		if (onClickCenterSelector != null) {
			onClickCenterSelector.onClickCenterSelector(1);
		}
	}

	/**
	 * Mirror of clickCenterRight: the left text turns green, the right text turns white, and
	 * position 0 is reported.
	 */
	public void clickCenterLeft() {
		txt_left.setTextColor(getResources().getColor(R.color.green_01A276));
		txt_right.setTextColor(getResources().getColor(R.color.white));
		if (onClickCenterSelector != null) {
			onClickCenterSelector.onClickCenterSelector(0);
		}

	}

	public void setTitle(String title) {
		txt_title.setText(title);
	}

	/**
	 * Replaces the plain title with the selector group. The center text's visibility is not
	 * touched, so it stays whatever the layout or an earlier three-text call left it.
	 */
	public void setCenterSelect(String leftText, String rightText) {
		select_center.setVisibility(View.VISIBLE);
		txt_title.setVisibility(View.GONE);
		txt_left.setText(leftText);
		txt_right.setText(rightText);
	}

	/**
	 * Reports position 0 to the listener but, unlike clickCenterLeft, does not recolour the texts,
	 * so the colours shown may not match the reported side.
	 */
	public void setDefault() {
		if (onClickCenterSelector != null) {
			onClickCenterSelector.onClickCenterSelector(0);
		}
	}

	/**
	 * The only method here that shows the center text; nothing in this class hides it again.
	 */
	public void setCenterSelect(String leftText, String centerText,
			String rightText) {
		select_center.setVisibility(View.VISIBLE);
		txt_title.setVisibility(View.GONE);
		txt_center.setVisibility(View.VISIBLE);
		txt_left.setText(leftText);
		txt_center.setText(centerText);
		txt_right.setText(rightText);
	}

	public void setOnClickCenterSelector(
			OnClickCenterSelector onClickCenterSelector) {
		this.onClickCenterSelector = onClickCenterSelector;
	}

	/**
	 * The two flags work independently: for example, (false, true) hides the right image area and
	 * shows the right text area.
	 */
	public void setRightToGone(boolean ll_right_show, boolean ll_right_txt_show) {
		if (ll_right_show) {
			ll_right_img.setVisibility(View.VISIBLE);
		} else {
			ll_right_img.setVisibility(View.GONE);
		}

		if (ll_right_txt_show) {
			ll_right_txt.setVisibility(View.VISIBLE);
		} else {
			ll_right_txt.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the select area. A tap on it hands iv_select to the listener, which can then change
	 * that image itself.
	 */
	public void setSelectImage(int drawableRes) {

		ll_select.setVisibility(View.VISIBLE);
		iv_select.setImageResource(drawableRes);
	}

	public void setRightImage(int drawableRes) {
		iv_right.setImageResource(drawableRes);
	}

	/**
	 * Looks the view up by id among this bar's descendants instead of returning the injected
	 * field.
	 */
	public ImageView getRightImage() {
		ImageView view = (ImageView) findViewById(R.id.iv_right);
		return view;
	}

	/**
	 * Also forces the right image area visible. The count becomes its decimal text, so 3 shows as
	 * "3".
	 */
	public void setMessage(int messageCount) {
		ll_right_img.setVisibility(View.VISIBLE);
		tv_message.setVisibility(View.VISIBLE);
		tv_message.setText(messageCount + "");
	}

	/**
	 * Hides only the count badge; the right image area stays visible.
	 */
	public void setMessageGone() {
		tv_message.setVisibility(View.GONE);
	}

	public void setHeaderRightText(String headerRightText) {
		txt_right_two.setText(headerRightText);
	}

	public void setHeaderRightTextBack(int resid) {
		txt_right_two.setBackgroundResource(resid);
	}

	public void setOnClickRightImageListener(
			OnClickRightImageListener onClickRightImageListener) {
		this.onClickRightImageListener = onClickRightImageListener;
	}

	public void setOnClickSelectImageListener(
			OnClickSelectImageListener onClickSelectImageListener) {
		this.onClickSelectImageListener = onClickSelectImageListener;
	}

	public void setOnClickRightTxtListener(
			OnClickRightTxtListener onClickRightTxtListener) {
		this.onClickRightTxtListener = onClickRightTxtListener;
	}

	public void setLeftImageToVisibility(boolean isShow) {
		if (isShow) {
			ll_left_img.setVisibility(View.VISIBLE);
		} else {
			ll_left_img.setVisibility(View.GONE);
		}

	}

	public void setLeftImage(int drawableRes) {
		iv_left.setImageResource(drawableRes);
	}

	public void setOnClickLeftImageListener(
			OnClickLeftImageListener onClickLeftImageListener) {
		this.onClickLeftImageListener = onClickLeftImageListener;
	}

	public void setIsBack(boolean isBack) {
		this.isBack = isBack;
	}

	public void setLeftImageGone() {
		ll_left_img.setVisibility(View.GONE);
	}

	public interface OnClickLeftImageListener {
		public void onClickLeftImage();
	}

	public interface OnClickSelectImageListener {
		public void onClickSelectImage(ImageView iv_select);
	}

	public interface OnClickCenterSelector {
		public void onClickCenterSelector(int position);
	}

	public interface OnClickRightImageListener {
		public void onClickRightImage();
	}

	public interface OnClickRightTxtListener {
		public void onClickRightTxt();
	}

	/**
	 * Each listener stays null until its setter is called. Every dispatch in onClick checks for
	 * null, so an unset listener makes that tap a no-op, apart from the left image's back
	 * behaviour.
	 */
	private OnClickLeftImageListener onClickLeftImageListener;
	private OnClickSelectImageListener onClickSelectImageListener;
	private OnClickCenterSelector onClickCenterSelector;
	private OnClickRightImageListener onClickRightImageListener;
	private OnClickRightTxtListener onClickRightTxtListener;

	private void cancel() {
		InputMethodManager input = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Without this check, getCurrentFocus can return null when no view has focus, and reading
		// its window token would throw.
		if (mContext.getCurrentFocus() != null) {
			input.hideSoftInputFromWindow(mContext.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void showProgressBar() {
		if (isShowProgress) {
			ll_title_progressbar.setVisibility(View.VISIBLE);
		}
	}

	public void dismissProgressBar() {
		ll_title_progressbar.setVisibility(View.GONE);
	}

	/**
	 * Hides the bar and also stores the flag, so dismissProgressBar(false) keeps the bar hidden
	 * through later showProgressBar calls.
	 */
	public void dismissProgressBar(boolean isShowProgress) {
		this.isShowProgress = isShowProgress;
		ll_title_progressbar.setVisibility(View.GONE);
	}

	/**
	 * Expects a color resource id, which is resolved through getResources().getColor; a raw ARGB
	 * value is not a resource id and the lookup would fail.
	 */
	public void setBackGround(int ColorId) {
		ll_title_up.setBackgroundColor(getResources().getColor(ColorId));
	}

}
