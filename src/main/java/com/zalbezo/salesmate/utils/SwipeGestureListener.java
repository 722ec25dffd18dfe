/*
 * Turns a fling between two touch points into one of four swipe directions and forwards it to the
 * SwipeListener passed to the constructor. onFling gets a direction code from getSwipeDirection,
 * based on the angle of the movement, then logs the direction through Timber and calls the
 * matching callback. It returns true only when a direction was found, which marks the fling as
 * consumed.
 */
package com.zalbezo.salesmate.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    private SwipeListener listener;

    public SwipeGestureListener(SwipeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = false;
        float start_x = e1.getX();
        float start_y = e1.getY();
        float end_x = e2.getX();
        float end_y = e2.getY();
        switch (getSwipeDirection(start_x, start_y, end_x, end_y)) {
            case 1:
                timber.log.Timber.e("top");
                listener.onSwipeTop();
                result = true;
                break;

            case 2:
                timber.log.Timber.e("left");
                listener.onSwipeLeft();
                result = true;
                break;

            case 3:
                timber.log.Timber.e("down");
                listener.onSwipeDown();
                result = true;
                break;

            case 4:
                timber.log.Timber.e("right");
                listener.onSwipeRight();
                result = true;
                break;
        }
        return result;
    }

    private int getSwipeDirection(float p1X, float p1Y, float p2X, float p2Y) {
        // The y difference is start minus end because screen y grows downward, so an upward swipe
        // gives a positive angle. atan2 yields -180 to 180 degrees: above 45 up to 135 is up (1),
        // from 135 or below -135 is left (2), -135 up to below -45 is down (3), and above -45 up
        // to 45 is right (4). Exactly -45 falls in no range and returns 0.
        Double angleRad = Math.atan2(p1Y - p2Y, p2X - p1X);
        double angleDeg = Math.toDegrees(angleRad);

        if (angleDeg > 45 && angleDeg <= 135) {
            return 1;
        } else if ((angleDeg >= 135 && angleDeg <= 180) || (angleDeg < -135 && angleDeg >= -180)) {
            return 2;
        } else if (angleDeg < -45 && angleDeg >= -135) {
            return 3;
        } else if (angleDeg > -45 && angleDeg <= 45) {
            return 4;
        } else {
            return 0;
        }
    }

    /**
     * onFling calls at most one of these methods per fling.
     */
    public interface SwipeListener {
        void onSwipeTop();

        void onSwipeDown();

        void onSwipeLeft();

        void onSwipeRight();
    }
}
