/*
 * Lets users swipe product rows of a RecyclerView backed by AssociatedProductAdapter, reporting
 * each completed left swipe to a SwipeListener by adapter position. The constructor prepares the
 * paints, icons and labels once. getSwipeDirs decides per row which directions may start.
 * onChildDraw paints a coloured background with a centred icon and label beside the row on each
 * frame. onSwiped hands the result to the listener, so setListener must be called before the first
 * swipe completes.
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.view.View;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.AssociatedProductAdapter;
import com.zalbezo.salesmate.utils.BitmapUtils;
import com.zalbezo.salesmate.utils.DisplayUtils;
import com.zalbezo.salesmate.webservices.models.Product;

public class SwipeActionCallback extends ItemTouchHelper.SimpleCallback {

    private Product product;
    private Paint archivePaint;
    private Paint strokePaint;
    private Paint textPaint;
    private Bitmap archiveIcon;
    SwipeListener listener;
    private String archiveText;
    private String removeText;
    private Paint deletePaint;
    private Bitmap removeIcon;
    private Context context;


    public SwipeActionCallback(Context context) {
        // Zero drag flags turn off drag-to-reorder, while LEFT and RIGHT are the default swipe
        // directions that getSwipeDirs then narrows per row.
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        this.context = context;
        this.archivePaint = new Paint();
        this.archivePaint.setColor(ContextCompat.getColor(context, R.color.email_archive));
        this.deletePaint = new Paint();
        this.deletePaint.setColor(ContextCompat.getColor(context, R.color.email_delete));
        this.strokePaint = new Paint();
        this.strokePaint.setStrokeWidth(5);
        this.strokePaint.setColor(Color.RED);
        this.textPaint = new Paint();
        this.textPaint.setARGB(255, 255, 255, 255);
        // The label size is 16sp converted to pixels, so it follows the user's font scale.
        this.textPaint.setTextSize(DisplayUtils.getInstance().spToPx(16, context));
        this.textPaint.setAntiAlias(true);
        this.archiveIcon = BitmapUtils.loadBitmap(context, R.drawable.ic_archive_white_24dp);
        this.removeIcon = BitmapUtils.loadBitmap(context, R.drawable.ic_remove_white);
        this.archiveText = "Archive";
        this.removeText = "Remove";
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false means no move is ever accepted, which matches the zero drag flags.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Only LEFT reaches the listener, and any other direction is ignored; a null listener here
        // would throw a NullPointerException.
        switch (direction) {
            case ItemTouchHelper.LEFT:
                listener.onProductSwiped(viewHolder.getAdapterPosition());
                break;
        }
    }

    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // NO_POSITION appears while a row is being removed or the adapter has pending changes, and
        // returning 0 stops such a row from being swiped.
        int pos = viewHolder.getAdapterPosition();
        if (pos == RecyclerView.NO_POSITION) {
            return 0;
        }
        // The cast assumes the attached adapter is an AssociatedProductAdapter; any other adapter
        // throws ClassCastException.
        AssociatedProductAdapter adapter = (AssociatedProductAdapter) recyclerView.getAdapter();
        // The field holds the product of whichever row was queried last and is overwritten on each
        // call.
        this.product = adapter.getItem(pos);
        // Every row with a valid position allows only left swipes, overriding the RIGHT flag given
        // to the constructor.
        return (ItemTouchHelper.LEFT);
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Drag and idle states skip the custom background and go straight to the default drawing.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            View itemView = viewHolder.itemView;
            int margin = DisplayUtils.getInstance().dpToPx(R.dimen.margin_medium, context);
            int bitmapWidth = removeIcon.getWidth();

            float left = itemView.getLeft();
            float right = itemView.getRight();
            float bottom = itemView.getBottom();
            float top = itemView.getTop();
            float width = right - left;
            float height = itemView.getBottom() - itemView.getTop();

            float x1, y1;
            // Draw the background
            if (dX > 0) {
                //Need to shift the right bound of the background
                canvas.drawRect(new RectF(left, top, dX, bottom), this.archivePaint);
                //Create a rect containing the bounds of the text
                Rect textBounds = new Rect();
                textPaint.getTextBounds(archiveText, 0, archiveText.length(), textBounds);
                float widthT = textBounds.width();
                float heightT = textBounds.height();
                x1 = left + margin;
                // Centres the stack of icon, margin and label vertically: with height 100, margin
                // 16, icon 48 and text height 20, y1 = top + 50 - 42 = top + 8.
                y1 = top + (height / 2 - (margin + bitmapWidth + heightT) / 2);
                Matrix matrix = new Matrix();
                // Centres the icon over the label; bitmapWidth is an int, so bitmapWidth / 2
                // truncates (25 gives 12).
                matrix.postTranslate(x1 + (widthT / 2 - bitmapWidth / 2), y1);
                canvas.drawBitmap(archiveIcon, matrix, textPaint);
                // The y argument is the text baseline, so the label sits one margin below the
                // icon's bottom edge.
                canvas.drawText(archiveText, x1, y1 + bitmapWidth + margin, textPaint);
            } else if (dX < 0) {
                // Because dX is negative here, the rectangle starts at right + dX and widens as
                // the row slides further left.
                canvas.drawRect(new RectF(right + dX, top, right, bottom), this.deletePaint);
                //Create a rect containing the bounds of the text
                Rect textBounds = new Rect();
                textPaint.getTextBounds(removeText, 0, removeText.length(), textBounds);
                float widthT = textBounds.width();
                float heightT = textBounds.height();
                // Measures from zero using the row width: width 1080, icon 48 and text 120 give x1
                // = 912.
                x1 = width - (removeIcon.getWidth() + widthT);
                timber.log.Timber.w(x1 + "");
                y1 = top + (height / 2 - (bitmapWidth + margin + heightT) / 2);
                Matrix matrix = new Matrix();
                matrix.postTranslate(x1 + (widthT / 2 - bitmapWidth / 2), y1);
                canvas.drawBitmap(removeIcon, matrix, textPaint);
                canvas.drawText(removeText, x1, y1 + bitmapWidth + margin, textPaint);

            }
        }
        // The superclass applies the dX and dY translation to the row, which exposes the
        // background drawn above.
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    public void setListener(SwipeListener listener) {
        this.listener = listener;
    }
}
