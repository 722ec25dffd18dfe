/*
 * Drives swipe-to-remove on the associated-products list. ItemTouchHelper asks getSwipeDirs which
 * directions a row may take, calls onChildDraw on each frame to paint the colored background, icon
 * and label behind the moving row, and calls onSwiped when a swipe completes. Only a completed
 * left swipe reaches the SwipeListener, which must be set before any swipe completes because it is
 * called without a null check.
 */
package com.zalbezo.salesmate.fragments.product.swipe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.AssociatedProductAdapter;
import com.zalbezo.salesmate.utils.BitmapLoader;
import com.zalbezo.salesmate.utils.DisplayUtils;
import com.zalbezo.salesmate.webservices.models.Product;

public class SwipeCallback extends ItemTouchHelper.SimpleCallback {
    private Context context;
    private Paint archivePaint;
    private Paint deletePaint;
    private Paint borderPaint;
    private Paint textPaint;
    private Bitmap archiveIcon;
    private Bitmap removeIcon;
    private Product swipingProduct;
    private String archiveLabel;
    private String removeLabel;
    /**
     * Set by setListener; onSwiped calls it without a null check.
     */
    SwipeListener listener;

    public SwipeCallback(Context context) {
        // Declares no drag directions and both swipe directions, but getSwipeDirs narrows what
        // each row may do.
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        this.context = context;
        archivePaint = new Paint();
        archivePaint.setColor(ContextCompat.getColor(context, R.color.email_archive));
        deletePaint = new Paint();
        deletePaint.setColor(ContextCompat.getColor(context, R.color.email_delete));
        borderPaint = new Paint();
        borderPaint.setStrokeWidth(5);
        borderPaint.setColor(Color.RED);
        textPaint = new Paint();
        textPaint.setARGB(255, 255, 255, 255);
        textPaint.setTextSize(DisplayUtils.getInstance().spToPx(16, context));
        textPaint.setAntiAlias(true);
        archiveIcon = BitmapLoader.getBitmap(context, R.drawable.ic_archive_white_24dp);
        removeIcon = BitmapLoader.getBitmap(context, R.drawable.ic_remove_white);
        archiveLabel = "Archive";
        removeLabel = "Remove";
    }

    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Rows with no adapter position, such as one being removed, get 0 and cannot be swiped.
        final int position = viewHolder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return 0;
        }
        // Assumes the RecyclerView's adapter is an AssociatedProductAdapter and records the
        // product under the finger.
        AssociatedProductAdapter adapter = (AssociatedProductAdapter) recyclerView.getAdapter();
        swipingProduct = adapter.getItem(position);
        // Only swiping to the left (remove) is allowed
        return ItemTouchHelper.LEFT;
    }


    @Override
    public void onChildDraw(final Canvas c, RecyclerView recyclerView,
                            final RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Custom drawing happens only while swiping; the super call at the end still moves the row
        // by dX.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            View itemView = viewHolder.itemView;
            float height = (float) itemView.getBottom() - (float) itemView.getTop();
            int margin = DisplayUtils.getInstance().dpToPx(R.dimen.margin_medium, context);
            int iconMargin = removeIcon.getWidth();
            float p1left = itemView.getLeft();
            float p1right = itemView.getRight();
            float p1Bot = itemView.getBottom();
            float p1Top = itemView.getTop();
            float width = p1right - p1left;
            // Draw the archive background
            if (dX > 0) {
                c.drawRect(new RectF(p1left, p1Top, dX, p1Bot), archivePaint);
                Rect bounds = new Rect();
                textPaint.getTextBounds(archiveLabel, 0, archiveLabel.length(), bounds);
                float textWidth = bounds.width();
                float textHeight = bounds.height();
                float textLeft = p1left + margin;
                // Centers the block of icon, margin and text vertically, e.g. row height 100, icon
                // 24, margin 16, text 20 gives a 60-high block and textTop = top + 20.
                float textTop = p1Top + ((height / 2) - ((iconMargin + margin + textHeight) / 2));
                Matrix matrix = new Matrix();
                // Puts the icon's left edge at half the label width minus half the icon width
                // (integer division) past textLeft, so it sits centered above the label.
                matrix.postTranslate((textWidth / 2f) - (iconMargin / 2) + textLeft, textTop);
                c.drawBitmap(archiveIcon, matrix, textPaint);
                // The label baseline goes one icon height plus the margin below textTop.
                c.drawText(archiveLabel, textLeft, textTop + iconMargin + margin, textPaint);
            }
            // Draw the remove background
            else if (dX < 0) {
                // dX is negative here, so the rectangle spans from the row's right edge back to
                // the current swipe offset.
                c.drawRect(new RectF(p1right + dX, p1Top, p1right, p1Bot), deletePaint);
                Rect bounds = new Rect();
                textPaint.getTextBounds(removeLabel, 0, removeLabel.length(), bounds);
                float textWidth = bounds.width();
                float textHeight = bounds.height();
                // Measured from the row width, not the row's left edge, so the icon width plus the
                // label width end at the right edge.
                float textLeft = width - (removeIcon.getWidth() + textWidth);
                timber.log.Timber.w("" + textLeft);
                float textTop = p1Top + ((height / 2) - ((iconMargin + margin + textHeight) / 2));
                Matrix matrix = new Matrix();
                matrix.postTranslate((textWidth / 2f) - (iconMargin / 2) + textLeft, textTop);
                c.drawBitmap(removeIcon, matrix, textPaint);
                c.drawText(removeLabel, textLeft, textTop + iconMargin + margin, textPaint);
            }
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returns false because no drag directions are declared and rows are never reordered.
        return false;
    }

    public void setListener(SwipeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (direction == ItemTouchHelper.LEFT) {
            // Passes the adapter position at the moment of the swipe; right swipes are not
            // forwarded.
            listener.onProductSwiped(viewHolder.getAdapterPosition());
        }
    }
}
