/*
 * Declares what a touch gesture detector provides: it takes MotionEvents, reports whether scaling
 * is in progress, and accepts an OnGestureListener.
 */
package com.brameria.Legaland.lvquan.uk.co.senab.photoview.gestures;

import android.view.MotionEvent;

/**
 * The definition of a gesture detector
 */
public interface GestureDetector {
    public boolean onTouchEvent(MotionEvent ev);

    public boolean isScaling();

    public void setOnGestureListener(OnGestureListener listener);
}
