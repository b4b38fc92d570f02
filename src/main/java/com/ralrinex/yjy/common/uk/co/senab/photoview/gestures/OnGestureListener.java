/*
 * Callbacks a gesture detector fires: drag deltas, fling start point and velocity, and scale
 * factor around a focus.
 */
package com.ralrinex.yjy.common.uk.co.senab.photoview.gestures;

public interface OnGestureListener {

    public void onDrag(float dx, float dy);

    public void onFling(float startX, float startY, float velocityX,
            float velocityY);

    public void onScale(float scaleFactor, float focusX, float focusY);

}
