/*
 * Stand-in for the slide-side-menu library's SlideSideMenuTransitionLayout (not served here),
 * written on the platform's view animations. The first child is the side menu, the last child
 * the content. openSideMenu() slides the content aside (and shrinks it a little) to show the menu;
 * closeSideMenu() slides it back and returns whether the menu was open. While open, a tap on the
 * content closes it.
 * setLocked(true) keeps the menu from opening. The state listener (a_2) hears c() when a move
 * starts, a() when the menu is open and b() when it is closed.
 */
package com.lemonade.widgets.slidesidemenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

public class SlideSideMenuTransitionLayout extends FrameLayout {

    public interface a_2 {
        void a();

        void b();

        void c();
    }

    private static final float CONTENT_SCALE = 0.85f;
    private static final float OPEN_FRACTION = 0.7f;

    private a_2 stateListener;
    private boolean locked;
    private boolean open;

    public SlideSideMenuTransitionLayout(Context context) {
        this(context, null);
    }

    public SlideSideMenuTransitionLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideSideMenuTransitionLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSideMenuStateListener(a_2 listener) {
        this.stateListener = listener;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isOpen() {
        return open;
    }

    private View getContent() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View getMenu() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View menu = getMenu();
        if (menu != null) {
            menu.setVisibility(INVISIBLE);
        }
    }

    /**
     * Opens the menu, unless locked or already open.
     */
    public void openSideMenu() {
        View content = getContent();
        if (locked || open || content == null) {
            return;
        }
        open = true;
        View menu = getMenu();
        if (menu != null) {
            menu.setVisibility(VISIBLE);
        }
        if (stateListener != null) {
            stateListener.c();
        }
        content.setPivotX(0);
        content.setPivotY(getHeight() / 2f);
        content.animate().translationX(getWidth() * OPEN_FRACTION).scaleX(CONTENT_SCALE).scaleY(CONTENT_SCALE)
                .setDuration(250).setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (stateListener != null) {
                            stateListener.a();
                        }
                    }
                }).start();
    }

    /**
     * Closes the menu. Returns true if it was open.
     */
    public boolean closeSideMenu() {
        View content = getContent();
        if (!open || content == null) {
            return false;
        }
        open = false;
        if (stateListener != null) {
            stateListener.c();
        }
        content.animate().translationX(0).scaleX(1f).scaleY(1f)
                .setDuration(250).setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        View menu = getMenu();
                        if (menu != null && !open) {
                            menu.setVisibility(INVISIBLE);
                        }
                        if (stateListener != null) {
                            stateListener.b();
                        }
                    }
                }).start();
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (open && content != null && ev.getX() >= content.getX()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = getContent();
        if (open && content != null && event.getX() >= content.getX()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                closeSideMenu();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
