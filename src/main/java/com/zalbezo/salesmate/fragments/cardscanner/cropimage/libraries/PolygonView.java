package com.zalbezo.salesmate.fragments.cardscanner.cropimage.libraries;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.zalbezo.salesmate.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Overlay over the crop preview that shows the crop quad and lets the user drag its corners.
 * Points are keyed 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right, in preview-bitmap
 * coordinates. The view is laid out padding_medium larger than the preview on each side, so
 * points are drawn and touched with that offset.
 */
public class PolygonView extends FrameLayout {

    private Map<Integer, PointF> points = new HashMap<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float offset;
    private final float pointRadius;
    private int draggedKey = -1;

    public PolygonView(Context context) {
        this(context, null);
    }

    public PolygonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        offset = getResources().getDimension(R.dimen.padding_medium);
        pointRadius = offset;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        pointPaint.setStyle(Paint.Style.FILL);
        setPointColor(Color.BLUE);
        // A FrameLayout draws nothing of its own unless told to.
        setWillNotDraw(false);
    }

    public Map<Integer, PointF> getPoints() {
        return points;
    }

    public void setPoints(Map<Integer, PointF> pointFMap) {
        points = new HashMap<>();
        for (Map.Entry<Integer, PointF> entry : pointFMap.entrySet()) {
            points.put(entry.getKey(), new PointF(entry.getValue().x, entry.getValue().y));
        }
        invalidate();
    }

    public void setPointColor(int color) {
        linePaint.setColor(color);
        pointPaint.setColor(color);
        invalidate();
    }

    /**
     * Keys the corners of a detected outline: the smallest x + y is top-left, the largest
     * bottom-right, the smallest y - x top-right and the largest bottom-left. An empty list gives
     * an empty map.
     */
    public Map<Integer, PointF> getOrderedPoints(List<PointF> pointFS) {
        Map<Integer, PointF> orderedPoints = new HashMap<>();
        for (PointF pointF : pointFS) {
            float sum = pointF.x + pointF.y;
            float diff = pointF.y - pointF.x;
            if (!orderedPoints.containsKey(0) || sum < orderedPoints.get(0).x + orderedPoints.get(0).y) {
                orderedPoints.put(0, pointF);
            }
            if (!orderedPoints.containsKey(3) || sum > orderedPoints.get(3).x + orderedPoints.get(3).y) {
                orderedPoints.put(3, pointF);
            }
            if (!orderedPoints.containsKey(1) || diff < orderedPoints.get(1).y - orderedPoints.get(1).x) {
                orderedPoints.put(1, pointF);
            }
            if (!orderedPoints.containsKey(2) || diff > orderedPoints.get(2).y - orderedPoints.get(2).x) {
                orderedPoints.put(2, pointF);
            }
        }
        return orderedPoints;
    }

    /**
     * True when all four corners are present and lie on their own sides: top-left left of
     * top-right and above bottom-left, bottom-right right of bottom-left and below top-right.
     */
    public boolean isValidShape(Map<Integer, PointF> pointFMap) {
        if (pointFMap.size() != 4) {
            return false;
        }
        PointF topLeft = pointFMap.get(0);
        PointF topRight = pointFMap.get(1);
        PointF bottomLeft = pointFMap.get(2);
        PointF bottomRight = pointFMap.get(3);
        return topLeft.x < topRight.x && bottomLeft.x < bottomRight.x
                && topLeft.y < bottomLeft.y && topRight.y < bottomRight.y;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (points.size() != 4) {
            return;
        }
        drawLine(canvas, points.get(0), points.get(1));
        drawLine(canvas, points.get(1), points.get(3));
        drawLine(canvas, points.get(3), points.get(2));
        drawLine(canvas, points.get(2), points.get(0));
        for (PointF pointF : points.values()) {
            canvas.drawCircle(pointF.x + offset, pointF.y + offset, pointRadius, pointPaint);
        }
    }

    private void drawLine(Canvas canvas, PointF from, PointF to) {
        canvas.drawLine(from.x + offset, from.y + offset, to.x + offset, to.y + offset, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX() - offset;
        float y = event.getY() - offset;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                draggedKey = nearestKey(x, y);
                return draggedKey != -1;
            case MotionEvent.ACTION_MOVE:
                if (draggedKey == -1) {
                    return false;
                }
                // Corners stay inside the preview, which is the view less the offset on each side.
                float maxX = getWidth() - 2 * offset;
                float maxY = getHeight() - 2 * offset;
                points.get(draggedKey).set(Math.max(0, Math.min(x, maxX)), Math.max(0, Math.min(y, maxY)));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean dragged = draggedKey != -1;
                draggedKey = -1;
                return dragged;
            default:
                return false;
        }
    }

    /**
     * The corner within three point radii of the touch, the closest if several, or -1.
     */
    private int nearestKey(float x, float y) {
        int nearest = -1;
        float nearestDistance = 3 * pointRadius;
        for (Map.Entry<Integer, PointF> entry : points.entrySet()) {
            float distance = (float) Math.hypot(entry.getValue().x - x, entry.getValue().y - y);
            if (distance <= nearestDistance) {
                nearest = entry.getKey();
                nearestDistance = distance;
            }
        }
        return nearest;
    }
}
