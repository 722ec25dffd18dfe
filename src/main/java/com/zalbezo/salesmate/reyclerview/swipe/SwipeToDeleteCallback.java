/*
 * Lets rows be swiped left only, with no drag reordering, and paints a coloured background with a
 * delete icon and label over the area the swipe uncovers. The constructor prepares the paints,
 * icon bitmap and label once, so onChildDraw, which runs on each frame of the swipe, only measures
 * and draws. When a swipe completes, onSwiped passes the row's adapter position to the listener
 * set through setListener. If no listener is set, the swipe goes unreported.
 */
package com.zalbezo.salesmate.reyclerview.swipe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.salesmate.R;
import com.garlevia.uicomponents.utils.ViewUtils;
import com.zalbezo.salesmate.utils.DisplayUtils;

import timber.log.Timber;

public class SwipeToDeleteCallback extends ItemTouchHelper.SimpleCallback {

    private Paint strokePaint;
    private Paint backgroundPaint;
    private Context context;
    OnSwipeListener listener;
    private String label;
    private Paint textPaint;
    private Bitmap icon;

    public SwipeToDeleteCallback(Context context) {
        // A drag flag of 0 disables moving, and LEFT is the only swipe direction.
        super(0, ItemTouchHelper.LEFT);
        this.context = context;
        backgroundPaint = new Paint();
        backgroundPaint.setColor(ContextCompat.getColor(context, R.color.email_delete));
        strokePaint = new Paint();
        strokePaint.setStrokeWidth(5f);
        strokePaint.setColor(Color.RED);

        textPaint = new Paint();
        textPaint.setARGB(255, 255, 255, 255);
        textPaint.setTextSize(DisplayUtils.getInstance().spToPx(13, context));
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));

        icon = ViewUtils.getBitmap(context, R.drawable.ic_delete_white_24dp);
        label = "Remove";
    }


    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // A holder with no adapter position returns no swipe directions, so it cannot start a
        // swipe.
        if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return 0;
        return ItemTouchHelper.LEFT;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (direction == ItemTouchHelper.LEFT && listener != null) {
            // Nothing here changes the adapter; removing or restoring the row is left to the
            // listener.
            listener.onSwipe(viewHolder.getAdapterPosition());
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        // Custom painting happens only in the swipe state; other states go straight to the default
        // drawing below.
        if(actionState == ItemTouchHelper.ACTION_STATE_SWIPE){
            final View itemView = viewHolder.itemView;
            int margin = DisplayUtils.getInstance().dpToPx(R.dimen.margin_medium,context);
            int iconWidth = icon.getWidth();
            float left = itemView.getLeft();
            float right = itemView.getRight();
            float bot = itemView.getBottom();
            float top = itemView.getTop();
            float w = right - left;
            float h = itemView.getBottom() - itemView.getTop();

            if (dX < 0) {
                // dX is negative when dragging left, so the filled area runs from right + dX to
                // right; with right 1080 and dX -300, it covers 780 to 1080.
                RectF rect = new RectF(right + dX, top, right, bot);
                c.drawRect(rect, backgroundPaint);
                Rect textRect = new Rect();
                textPaint.getTextBounds(label, 0, label.length(), textRect);

                float textWidth = textRect.width();
                float textHeight = textRect.height();

                // The icon-and-label block ends at w, the row width; with w 1000, an icon 72 wide
                // and text 120 wide, startX is 1000-192=808.
                float startX = w - (icon.getWidth() + textWidth);

                // Logs startX at warning level on every swipe frame.
                Timber.w(startX + "");

                // icon and label are centered vertically as one block, icon above label
                float startY = top + ((h / 2) - ((iconWidth + margin + textHeight) / 2));
                Matrix matrix = new Matrix();

                // Puts the icon's left edge at the label's centre minus half the icon width; with
                // the numbers above, that is 808+60-36=832.
                matrix.postTranslate(startX + (textWidth / 2) - (iconWidth / 2), startY);

                c.drawBitmap(icon, matrix, textPaint);
                // The label baseline goes one icon width plus the margin below startY, so the
                // icon's width also serves as its height.
                c.drawText(label, startX, startY + icon.getWidth() + margin, textPaint);
            }
        }


        // Runs for every action state; the default drawing moves the row by dX, so the painted
        // area shows beside it.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    public void setListener(OnSwipeListener listener) {
        this.listener = listener;
    }
}
