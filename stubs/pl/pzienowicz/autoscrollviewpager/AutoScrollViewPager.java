/*
 * Stand-in for the auto-scroll ViewPager library (not served here): a ViewPager that moves to the
 * next page every setInterval(ms) once startAutoScroll() starts it, wrapping to the first page;
 * stopAutoScroll() stops it.
 * A touch pauses it until the finger is lifted.
 */
package pl.pzienowicz.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class AutoScrollViewPager extends ViewPager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int interval = 3000;
    private boolean running;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                int next = (getCurrentItem() + 1) % getAdapter().getCount();
                setCurrentItem(next, next != 0);
            }
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(int intervalMillis) {
        this.interval = intervalMillis;
    }

    /**
     * Starts scrolling.
     */
    public void startAutoScroll() {
        running = true;
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, interval);
    }

    /**
     * Stops scrolling.
     */
    public void stopAutoScroll() {
        running = false;
        handler.removeCallbacks(tick);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (running) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(tick);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(tick);
                handler.postDelayed(tick, interval);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
