/*
 * Stand-in for the swipe-layout library's SwipeLayout (not served here), written on the
 * platform's ViewDragHelper. The last child is the surface; the other children are bottom views
 * bound to an edge with addDrag(DragEdge, View). Dragging the surface sideways reveals the bottom
 * view of that edge; releasing past half its width opens it, otherwise it closes. Open and close
 * are reported to the listeners added with addSwipeListener. Without addDrag calls, the child
 * under the surface is the Right edge view (revealed by a swipe to the left).
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class SwipeLayout extends FrameLayout {

    /**
     * Only Left and Right exist in this stub, so rows can swipe only sideways; the library's
     * DragEdge also has Top and Bottom.
     */
    public enum DragEdge {
        Left, Right
    }

    public enum Status {
        Middle, Open, Close
    }

    /**
     * This stub's listener has only onOpen and onClose; the library's SwipeListener also declares
     * onStartOpen, onStartClose, onUpdate and onHandRelease, which nothing here calls.
     */
    public interface SwipeListener {
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private final Map<DragEdge, View> drags = new EnumMap<>(DragEdge.class);
    private final List<SwipeListener> listeners = new ArrayList<>();
    private final ViewDragHelper dragHelper;
    private boolean swipeEnabled = true;
    private boolean leftSwipeEnabled = true;
    private boolean rightSwipeEnabled = true;
    private int offset;
    private DragEdge pendingOpen;
    private Status reported = Status.Close;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    /**
     * Binds a bottom view to an edge.
     */
    public void addDrag(DragEdge edge, View child) {
        drags.put(edge, child);
        requestLayout();
    }

    /**
     * Closes the row, sliding the surface back when smooth is true.
     */
    public void close(boolean smooth) {
        pendingOpen = null;
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        if (smooth) {
            if (dragHelper.smoothSlideViewTo(surface, getPaddingLeft(), surface.getTop())) {
                ViewCompat.postOnAnimation(this, settle);
            }
        } else {
            dragHelper.abort();
            moveSurfaceTo(0);
            dispatchStatus();
        }
    }

    /**
     * Opens the bottom view of the given edge.
     */
    public void open(DragEdge edge, boolean smooth) {
        View bottom = getDragView(edge);
        View surface = getSurfaceView();
        if (bottom == null || surface == null) {
            return;
        }
        if (getWidth() == 0) {
            pendingOpen = edge;
            return;
        }
        int target = edge == DragEdge.Right ? -bottom.getWidth() : bottom.getWidth();
        if (smooth) {
            if (dragHelper.smoothSlideViewTo(surface, getPaddingLeft() + target, surface.getTop())) {
                ViewCompat.postOnAnimation(this, settle);
            }
        } else {
            dragHelper.abort();
            moveSurfaceTo(target);
            dispatchStatus();
        }
    }

    public DragEdge getOpenEdge() {
        return offset < 0 ? DragEdge.Right : DragEdge.Left;
    }

    public Status getOpenStatus() {
        if (offset == 0) {
            return Status.Close;
        }
        View bottom = getDragView(getOpenEdge());
        if (bottom != null && Math.abs(offset) >= bottom.getWidth()) {
            return Status.Open;
        }
        return Status.Middle;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public void setRightSwipeEnabled(boolean enabled) {
        rightSwipeEnabled = enabled;
    }

    public void setLeftSwipeEnabled(boolean enabled) {
        leftSwipeEnabled = enabled;
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        listeners.remove(listener);
    }

    private View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View getDragView(DragEdge edge) {
        View view = drags.get(edge);
        if (view == null && drags.isEmpty() && edge == DragEdge.Right && getChildCount() > 1) {
            view = getChildAt(getChildCount() - 2);
        }
        return view;
    }

    private void moveSurfaceTo(int newOffset) {
        View surface = getSurfaceView();
        if (surface != null) {
            surface.offsetLeftAndRight(newOffset - offset);
        }
        offset = newOffset;
        updateBottomVisibility();
        invalidate();
    }

    private void updateBottomVisibility() {
        View right = getDragView(DragEdge.Right);
        View left = getDragView(DragEdge.Left);
        if (right != null) {
            right.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        }
        if (left != null) {
            left.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        }
    }

    private void dispatchStatus() {
        Status now = getOpenStatus();
        if (now == Status.Middle || now == reported) {
            return;
        }
        reported = now;
        for (SwipeListener listener : new ArrayList<>(listeners)) {
            if (now == Status.Open) {
                listener.onOpen(this);
            } else {
                listener.onClose(this);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        View rightView = getDragView(DragEdge.Right);
        if (rightView != null && rightView != surface) {
            int r = getWidth() - getPaddingRight();
            rightView.layout(r - rightView.getMeasuredWidth(), rightView.getTop(), r, rightView.getBottom());
        }
        View leftView = getDragView(DragEdge.Left);
        if (leftView != null && leftView != surface) {
            int l = getPaddingLeft();
            leftView.layout(l, leftView.getTop(), l + leftView.getMeasuredWidth(), leftView.getBottom());
        }
        surface.offsetLeftAndRight(offset);
        updateBottomVisibility();
        if (pendingOpen != null) {
            DragEdge edge = pendingOpen;
            pendingOpen = null;
            open(edge, false);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            if (dragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(SwipeLayout.this, this);
            } else {
                dispatchStatus();
            }
        }
    };

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return swipeEnabled && child == getSurfaceView()
                    && ((rightSwipeEnabled && getDragView(DragEdge.Right) != null)
                    || (leftSwipeEnabled && getDragView(DragEdge.Left) != null));
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            View right = getDragView(DragEdge.Right);
            View leftView = getDragView(DragEdge.Left);
            int min = getPaddingLeft() - (rightSwipeEnabled && right != null ? right.getWidth() : 0);
            int max = getPaddingLeft() + (leftSwipeEnabled && leftView != null ? leftView.getWidth() : 0);
            return Math.max(min, Math.min(max, left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            offset = left - getPaddingLeft();
            updateBottomVisibility();
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int target = 0;
            float fling = dragHelper.getMinVelocity() * 4;
            if (offset < 0) {
                View right = getDragView(DragEdge.Right);
                int w = right == null ? 0 : right.getWidth();
                if (xvel < -fling || (xvel <= fling && -offset > w / 2)) {
                    target = -w;
                }
            } else if (offset > 0) {
                View leftView = getDragView(DragEdge.Left);
                int w = leftView == null ? 0 : leftView.getWidth();
                if (xvel > fling || (xvel >= -fling && offset > w / 2)) {
                    target = w;
                }
            }
            dragHelper.settleCapturedViewAt(getPaddingLeft() + target, releasedChild.getTop());
            ViewCompat.postOnAnimation(SwipeLayout.this, settle);
        }
    }
}
