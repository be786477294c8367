/*
 * Turns raw touch events on a view into swipe, tap and double-tap callbacks. onTouch hands every
 * event to a GestureDetector, and its inner listener classifies the gesture. The listener then
 * calls one of the empty hook methods at the bottom, which callers override to react.
 */
package com.obteria.tvfellow.remote.remotecontrol;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener {

    private GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context ctx) {
        gestureDetector = new GestureDetector(ctx, new GestureListener());

    }

    /**
     * Returns true whatever the detector decides, so the view keeps getting the rest of each
     * gesture and its own onTouchEvent, and with it any click handling, is skipped.
     */
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Log.e("OSTL", "onSingleTapUp");
            // The detector reports the first tap's release here even when a second tap follows, so
            // a double tap calls onSingleClick before onDoubleClick.
            onSingleClick();
            super.onSingleTapUp(e);
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Log.e("OSTL", "onDoubleTap");
            onDoubleClick();
            super.onDoubleTap(e);
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = true;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // The dominant axis decides between a horizontal and a vertical swipe
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    // Distance is in pixels and velocity in pixels per second. For example, a
                    // fling from (100, 200) to (350, 260) with velocityX 800 gives diffX 250,
                    // which beats diffY 60 and clears both limits of 100, so onSwipeRight runs.
                    // Equal distances on both axes fall to the vertical branch.
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                    }
                } else {
                    if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffY > 0) {
                            onSwipeDown();
                        } else {
                            onSwipeUp();
                        }
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // Always true, even when neither axis clears its limits or an exception was caught, so
            // the fling counts as handled without any callback.
            return result;
        }
    }

    public void onSwipeUp() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    public void onSwipeDown() {
    }

    public void onDoubleClick() {
    }

    public void onSingleClick(){
    }
}
