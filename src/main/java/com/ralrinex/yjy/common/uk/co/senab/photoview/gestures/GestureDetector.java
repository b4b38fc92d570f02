/*
 * Contract for feeding MotionEvents in and reporting drags and scales through a set listener.
 */
package com.ralrinex.yjy.common.uk.co.senab.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    public boolean isScaling();

    public boolean isDragging();

    public void setOnGestureListener(OnGestureListener listener);

    public boolean onTouchEvent(MotionEvent ev);

}
