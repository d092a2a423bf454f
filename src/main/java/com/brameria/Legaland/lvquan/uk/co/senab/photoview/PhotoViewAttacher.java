package com.brameria.Legaland.lvquan.uk.co.senab.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.OverScroller;

import com.brameria.Legaland.lvquan.uk.co.senab.photoview.gestures.GestureDetector;
import com.brameria.Legaland.lvquan.uk.co.senab.photoview.gestures.OnGestureListener;
import com.brameria.Legaland.lvquan.uk.co.senab.photoview.gestures.ScaleDragGestureDetector;
import com.brameria.Legaland.lvquan.uk.co.senab.photoview.log.Logger;
import com.brameria.Legaland.lvquan.uk.co.senab.photoview.log.LoggerDefault;

/**
 * 给 ImageView 加上双指缩放、拖动、甩动、双击放大、单击和长按。
 * 图片先居中适应控件（mBaseMatrix），用户的缩放平移叠加在 mSuppMatrix 上。
 * 换了图片或控件尺寸后调用 update()。
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener,
		ViewTreeObserver.OnGlobalLayoutListener {

	private static final String LOG_TAG = "PhotoViewAttacher";
	private static final Logger LOG = new LoggerDefault();
	private static final float MIN_SCALE = 1.0f;
	private static final float MID_SCALE = 2.0f;
	private static final float MAX_SCALE = 3.0f;

	private final ImageView mImageView;
	private final GestureDetector mScaleDragDetector;
	private final android.view.GestureDetector mGestureDetector;
	private final OverScroller mScroller;
	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDrawMatrix = new Matrix();
	private final RectF mDisplayRect = new RectF();
	private final float[] mMatrixValues = new float[9];
	private int mViewWidth, mViewHeight;
	/** 图片左/右边缘已贴住控件边缘，此时横向拖动交给父控件（如 ViewPager） */
	private boolean mAtLeftEdge = true, mAtRightEdge = true;
	private int mFlingX, mFlingY;

	private OnPhotoTapListener mPhotoTapListener;
	private OnViewTapListener mViewTapListener;
	private View.OnLongClickListener mLongClickListener;

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = imageView;
		Context context = imageView.getContext();
		imageView.setOnTouchListener(this);
		imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		imageView.setScaleType(ScaleType.MATRIX);
		mScroller = new OverScroller(context);
		mScaleDragDetector = new ScaleDragGestureDetector(context);
		mScaleDragDetector.setOnGestureListener(this);
		mGestureDetector = new android.view.GestureDetector(context,
				new android.view.GestureDetector.SimpleOnGestureListener() {
					@Override
					public void onLongPress(MotionEvent e) {
						if (mLongClickListener != null) {
							mLongClickListener.onLongClick(mImageView);
						}
					}

					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						RectF rect = getDisplayRect();
						if (mPhotoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
							// 点在图片上：报告在图片内的相对位置（0~1）
							mPhotoTapListener.onPhotoTap(mImageView, (e.getX() - rect.left) / rect.width(),
									(e.getY() - rect.top) / rect.height());
							return true;
						}
						if (mViewTapListener != null) {
							mViewTapListener.onViewTap(mImageView, e.getX(), e.getY());
							return true;
						}
						return false;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						// 双击在原始大小和两倍之间切换
						float scale = getScale();
						float factor = (scale < MID_SCALE ? MID_SCALE : MIN_SCALE) / scale;
						mSuppMatrix.postScale(factor, factor, e.getX(), e.getY());
						checkAndDisplayMatrix();
						return true;
					}
				});
		update();
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		this.mPhotoTapListener = listener;
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		this.mViewTapListener = listener;
	}

	public void setOnLongClickListener(View.OnLongClickListener listener) {
		this.mLongClickListener = listener;
	}

	/**
	 * 图片或控件大小变化后重新计算：缩放复位，图片居中适应控件
	 */
	public void update() {
		mViewWidth = mImageView.getWidth();
		mViewHeight = mImageView.getHeight();
		mSuppMatrix.reset();
		mBaseMatrix.reset();
		Drawable d = mImageView.getDrawable();
		if (d != null && mViewWidth > 0 && mViewHeight > 0 && d.getIntrinsicWidth() > 0
				&& d.getIntrinsicHeight() > 0) {
			mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, mViewWidth, mViewHeight), Matrix.ScaleToFit.CENTER);
		}
		checkAndDisplayMatrix();
	}

	@Override
	public void onGlobalLayout() {
		if (mImageView.getWidth() != mViewWidth || mImageView.getHeight() != mViewHeight) {
			update();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		ViewParent parent = v.getParent();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			// 放大时先不让父控件抢走拖动，拖到边缘再放开（见 onDrag）
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
			break;
		}
		try {
			mScaleDragDetector.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// 多指触摸时偶尔会给出无效的手指序号，丢掉这一次事件
			LOG.w(LOG_TAG, "onTouchEvent", e);
		}
		mGestureDetector.onTouchEvent(ev);
		return true;
	}

	@Override
	public void onDrag(float dx, float dy) {
		if (mScaleDragDetector.isScaling()) {
			return;
		}
		mSuppMatrix.postTranslate(dx, dy);
		checkAndDisplayMatrix();
		ViewParent parent = mImageView.getParent();
		if (parent != null && ((mAtLeftEdge && dx >= 1f) || (mAtRightEdge && dx <= -1f))) {
			parent.requestDisallowInterceptTouchEvent(false);
		}
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
		RectF rect = getDisplayRect();
		if (rect == null) {
			return;
		}
		int left = Math.round(rect.left), top = Math.round(rect.top);
		// 图片比控件大的方向才能甩动，范围是图片边缘贴住控件边缘为止
		int minX = left, maxX = left, minY = top, maxY = top;
		if (rect.width() > mViewWidth) {
			minX = Math.round(mViewWidth - rect.width());
			maxX = 0;
		}
		if (rect.height() > mViewHeight) {
			minY = Math.round(mViewHeight - rect.height());
			maxY = 0;
		}
		mFlingX = left;
		mFlingY = top;
		mScroller.fling(left, top, (int) velocityX, (int) velocityY, minX, maxX, minY, maxY);
		mImageView.postOnAnimation(mFlingRunnable);
	}

	private final Runnable mFlingRunnable = new Runnable() {
		@Override
		public void run() {
			if (mScroller.isFinished() || !mScroller.computeScrollOffset()) {
				return;
			}
			int x = mScroller.getCurrX(), y = mScroller.getCurrY();
			mSuppMatrix.postTranslate(x - mFlingX, y - mFlingY);
			mFlingX = x;
			mFlingY = y;
			checkAndDisplayMatrix();
			mImageView.postOnAnimation(this);
		}
	};

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		float scale = getScale();
		float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor));
		if (target != scale) {
			mSuppMatrix.postScale(target / scale, target / scale, focusX, focusY);
			checkAndDisplayMatrix();
		}
	}

	private float getScale() {
		mSuppMatrix.getValues(mMatrixValues);
		return mMatrixValues[Matrix.MSCALE_X];
	}

	private Matrix getDrawMatrix() {
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		return mDrawMatrix;
	}

	/** 图片当前显示在控件里的位置，没有图片时为 null */
	private RectF getDisplayRect() {
		Drawable d = mImageView.getDrawable();
		if (d == null) {
			return null;
		}
		mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		getDrawMatrix().mapRect(mDisplayRect);
		return mDisplayRect;
	}

	/**
	 * 图片比控件小的方向居中，比控件大的方向不留空白，然后显示
	 */
	private void checkAndDisplayMatrix() {
		RectF rect = getDisplayRect();
		if (rect != null) {
			float dx = 0, dy = 0;
			if (rect.height() <= mViewHeight) {
				dy = (mViewHeight - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < mViewHeight) {
				dy = mViewHeight - rect.bottom;
			}
			if (rect.width() <= mViewWidth) {
				dx = (mViewWidth - rect.width()) / 2 - rect.left;
				mAtLeftEdge = mAtRightEdge = true;
			} else if (rect.left >= 0) {
				dx = -rect.left;
				mAtLeftEdge = true;
				mAtRightEdge = false;
			} else if (rect.right <= mViewWidth) {
				dx = mViewWidth - rect.right;
				mAtLeftEdge = false;
				mAtRightEdge = true;
			} else {
				mAtLeftEdge = mAtRightEdge = false;
			}
			mSuppMatrix.postTranslate(dx, dy);
		}
		mImageView.setImageMatrix(getDrawMatrix());
	}

	/** 单击落在图片上 */
	public interface OnPhotoTapListener {
		/**
		 * @param x 点击处在图片宽度上的比例（0~1）
		 * @param y 点击处在图片高度上的比例（0~1）
		 */
		void onPhotoTap(View view, float x, float y);
	}

	/** 单击落在控件上（图片之外，或没设 OnPhotoTapListener 时） */
	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}
}
