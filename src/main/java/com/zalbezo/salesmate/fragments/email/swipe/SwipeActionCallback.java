/*
 * Paints the coloured background, icon and label behind an email-thread row while it is swiped,
 * and turns a finished swipe into a delete (left) or archive (right) call on the registered
 * SwipeActionListener. It gets the row's thread from EmailThreadsAdapter and uses the thread's
 * folder type to decide which swipe directions are allowed. getSwipeDirs stores that thread in a
 * field, and canArchive and canDelete then read it. While an ActionMode is set through
 * setActionMode, swiping is switched off.
 */
package com.zalbezo.salesmate.fragments.email.swipe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.ActionMode;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.EmailThreadsAdapter;
import com.zalbezo.salesmate.utils.BitmapLoader;
import com.zalbezo.salesmate.utils.DisplayUtils;
import com.zalbezo.salesmate.webservices.models.EmailFolderType;
import com.zalbezo.salesmate.webservices.models.EmailThread;

import timber.log.Timber;

public class SwipeActionCallback extends ItemTouchHelper.SimpleCallback {
    private Paint archivePaint;
    private Paint deletePaint;
    private Paint strokePaint;
    private Paint textPaint;
    /**
     * Both icons are loaded once in the constructor and drawn for every frame of a swipe, so
     * onChildDraw does no resource loading itself.
     */
    private Bitmap archiveIcon;
    private Bitmap deleteIcon;

    /**
     * Kept so onChildDraw can turn the margin dimension into pixels on each draw.
     */
    private Context context;
    private String archiveLabel;
    private String deleteLabel;
    /**
     * While this is non-null, getSwipeDirs returns 0 for every row, so no row can be swiped.
     */
    private ActionMode actionMode = null;
    SwipeActionListener listener;

    /**
     * Shared state: getSwipeDirs assigns it before it calls canArchive or canDelete, which read it
     * and take no argument of their own.
     */
    private EmailThread selectedThread;

    public SwipeActionCallback(Context context) {
        // ACTION_STATE_IDLE is 0, so no drag directions are enabled. Left and right are only the
        // default swipe directions, because getSwipeDirs decides them for each row.
        super(ItemTouchHelper.ACTION_STATE_IDLE, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        this.context = context;
        archivePaint = new Paint();
        archivePaint.setColor(ContextCompat.getColor(context, R.color.email_archive));

        deletePaint = new Paint();
        deletePaint.setColor(ContextCompat.getColor(context, R.color.email_delete));

        strokePaint = new Paint();
        strokePaint.setStrokeWidth(5.0f);
        strokePaint.setColor(Color.RED);

        textPaint = new Paint();
        textPaint.setARGB(255, 255, 255, 255);
        // The label is 13sp, converted to pixels so it scales with the user's font-size setting.
        textPaint.setTextSize(DisplayUtils.getInstance().spToPx(13, context));
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));

        archiveIcon = BitmapLoader.getBitmap(context, R.drawable.ic_archive_white_24dp);
        deleteIcon = BitmapLoader.getBitmap(context, R.drawable.ic_delete_white_24dp);

        archiveLabel = "Archive";
        deleteLabel = "Delete";
    }

    /**
     * Called for each row as a touch starts. It returns 0 (not swipeable) for a row with no
     * adapter position or while an action mode is active. Otherwise LEFT means delete and RIGHT
     * means archive, each allowed only if the thread's folder permits that action.
     */
    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return 0;
        }
        if (actionMode != null)
            return 0;
        // The cast requires that the RecyclerView is backed by an EmailThreadsAdapter.
        EmailThreadsAdapter adapter = (EmailThreadsAdapter) recyclerView.getAdapter();
        selectedThread = adapter.getItem(position);
        boolean canDelete = canDelete();
        boolean canArchive = canArchive();
        if (canDelete && canArchive) {
            return ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else if (canArchive()) {
            return ItemTouchHelper.RIGHT;
        } else if (canDelete()) {
            return ItemTouchHelper.LEFT;
        }
        return 0;
    }

    /**
     * Archiving is allowed only for threads in the SENT, SYNCED or INBOX folders; every other
     * folder type returns false.
     */
    private boolean canArchive() {

        EmailFolderType folderType = selectedThread.getEmailFolderType();
        switch (folderType) {
            case SENT:
            case SYNCED:
            case INBOX:
                return true;
        }
        return false;
    }

    /**
     * Deletion is allowed for eight folder types; any folder type not listed returns false and
     * blocks the left swipe.
     */
    private boolean canDelete() {

        EmailFolderType folderType = selectedThread.getEmailFolderType();
        switch (folderType) {
            case SENT:
            case SYNCED:
            case INBOX:
            case FORWARDED:
            case TRASH:
            case SCHEDULED:
            case OUTBOX:
            case ARCHIVE:
                return true;
        }
        return false;
    }

    /**
     * Rows are never reordered, so any move request is refused.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            View itemView = viewHolder.itemView;
            int margin = DisplayUtils.getInstance().dpToPx(R.dimen.margin_medium, context);
            // The delete icon's width is used as the icon size on both sides, so both icons are
            // treated as the same size.
            int size = deleteIcon.getWidth();

            float left = itemView.getLeft();
            float right = itemView.getRight();
            float bottom = itemView.getBottom();
            float top = itemView.getTop();
            float rowWidth = right - left;
            float rowHeight = itemView.getBottom() - itemView.getTop();
            if (dX > 0) {
                // During a right swipe dX is positive, and the green-side rectangle runs from the
                // row's left edge to dX pixels, which matches the width the row has moved.
                c.drawRect(new RectF(left, top, dX, bottom), archivePaint);
                Rect rect = new Rect();
                textPaint.getTextBounds(archiveLabel, 0, archiveLabel.length(), rect);
                float textWidth = rect.width();
                float textHeight = rect.height();

                float startX = left + margin;
                // This centres the icon, margin and label as one stack. For example, with
                // rowHeight 72, margin 16, size 24 and textHeight 10, startY = top + 36 - 25 = top
                // + 11.
                float startY = top + (rowHeight / 2.0f - (margin + size + textHeight) / 2.0f);
                Matrix matrix = new Matrix();
                // Centres the icon over the label: with textWidth 48 and size 24, the icon starts
                // at startX + 24 - 12 = startX + 12. size / 2 is integer division.
                float translateX = startX + (textWidth / 2.0f - size / 2);
                matrix.postTranslate(translateX, startY);
                c.drawBitmap(archiveIcon, matrix, textPaint);


                // The y argument of drawText is the baseline, placed one icon height plus one
                // margin below the icon's top (top + 51 in the example above).
                c.drawText(archiveLabel, startX, startY + size + margin, textPaint);

            } else if (dX < 0) {
                // During a left swipe dX is negative, so right + dX is the left edge of the
                // uncovered strip at the row's right end.
                c.drawRect(new RectF(right + dX, top, right, bottom), deletePaint);
                Rect rect = new Rect();
                textPaint.getTextBounds(deleteLabel, 0, deleteLabel.length(), rect);
                float textWidth = rect.width();
                float textHeight = rect.height();
                float m = textWidth + deleteIcon.getWidth();
                // Places the label so that it ends one icon width before rowWidth. For example,
                // with rowWidth 1080, textWidth 48 and icon width 24, startX = 1080 - 72 = 1008.
                float startX = rowWidth - m;
                Timber.d(startX + "");
                float startY = top + (rowHeight / 2.0f - (size + margin + textHeight) / 2.0f);
                Matrix matrix = new Matrix();
                float translateX = startX + (textWidth / 2.0f - size / 2);
                matrix.postTranslate(translateX, startY);
                c.drawBitmap(deleteIcon, matrix, textPaint);

                c.drawText(deleteLabel, startX, startY + size + margin, textPaint);
            }
        }
        // Must always run, because the base implementation is what moves the item view by dX and
        // dY.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    public void setListener(SwipeActionListener listener) {
        this.listener = listener;
    }

    /**
     * Any direction other than LEFT is treated as archive. setListener must be called before a
     * swipe can finish, since listener is used without a check.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (direction == ItemTouchHelper.LEFT)
            listener.onDelete(viewHolder.getAdapterPosition());
        else
            listener.onArchive(viewHolder.getAdapterPosition());
    }

    /**
     * Set this while a multi-select action mode is open and clear it to null when the mode ends,
     * so swiping is enabled again.
     */
    public void setActionMode(ActionMode actionMode) {
        this.actionMode = actionMode;
    }
}
