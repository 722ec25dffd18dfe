/*
 * Colours each team inbox row as it is swiped and chooses which swipe directions the current
 * folder allows. A right swipe reports an archive and a left swipe reports a delete to the
 * SwipeListener. The owner must supply the folder, lock flag, action mode and listener through the
 * setters; until a folder is set, no row can be swiped. getSwipeDirs combines canArchive and
 * canDelete, onChildDraw paints the coloured band with its icon and label under the moving row,
 * and onSwiped forwards the row's adapter position.
 */
package com.zalbezo.salesmate.fragments.teaminbox.swipe;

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
import com.zalbezo.salesmate.utils.DisplayUtils;
import com.zalbezo.salesmate.utils.BitmapLoader;
import com.zalbezo.salesmate.webservices.models.TeamInboxFolder;
import com.zalbezo.salesmate.webservices.models.TeamInboxFolderName;
import timber.log.Timber;

public class TeamInboxSwipeCallback extends ItemTouchHelper.SimpleCallback {

    /**
     * Receives the swipe results. It must be set before any swipe finishes, because onSwiped calls
     * it without a null check.
     */
    SwipeListener listener;
    private Paint strokePaint;
    private TeamInboxFolder folder;
    private Context context;
    private Paint archivePaint;
    private Paint deletePaint;
    private Paint textPaint;
    private Bitmap archiveIcon;
    private Bitmap deleteIcon;
    private String archiveLabel;
    private String deleteLabel;
    /**
     * When true, archiving is turned off for every folder type, but deleting is allowed even for
     * folder types that would otherwise refuse it.
     */
    private boolean locked = false;
    /**
     * While this is non-null, no row can be swiped.
     */
    private ActionMode actionMode;


    /**
     * Both directions are registered as the default; getSwipeDirs narrows them per row. The
     * paints, icons and labels are built once here so that drawing every frame creates no new
     * resources.
     */
    public TeamInboxSwipeCallback(Context context) {
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        this.context = context;
        archivePaint = new Paint();
        archivePaint.setColor(ContextCompat.getColor(context, R.color.email_archive));
        deletePaint = new Paint();
        deletePaint.setColor(ContextCompat.getColor(context, R.color.email_delete));
        strokePaint = new Paint();
        strokePaint.setStrokeWidth(5f);
        strokePaint.setColor(Color.RED);
        textPaint = new Paint();
        textPaint.setARGB(0xFF, 0xFF, 0xFF, 0xFF);
        textPaint.setTextSize(DisplayUtils.getInstance().spToPx(13, context));
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        archiveIcon = BitmapLoader.getBitmap(context, R.drawable.ic_archive_white_24dp);
        deleteIcon = BitmapLoader.getBitmap(context, R.drawable.ic_delete_white_24dp);
        archiveLabel = "Archive";
        deleteLabel = "Delete";
    }

    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // A row that is being removed or rebound has no adapter position, so it is locked against
        // swiping.
        if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return 0;
        if (actionMode != null)
            return 0;
        // Example: a DEFAULT folder named like the Sent folder gives canArchive false and
        // canDelete true, so only LEFT (delete) is returned.
        if (canArchive() && canDelete())
            return ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        if (canDelete())
            return ItemTouchHelper.LEFT;
        if (canArchive())
            return ItemTouchHelper.RIGHT;
        return 0;
    }

    /**
     * Archiving is allowed in CONFIGURED and ALL folders, and in DEFAULT folders except outbox,
     * sent, spam, scheduled, trash and archive. Those names are matched ignoring case. Any other
     * folder type refuses.
     */
    private boolean canArchive() {
        if (folder == null) return false;
        if (isLocked())
            return false;
        TeamInboxFolder.TeamInboxFolderType folderType = folder.getTeamInboxFolderType();
        switch (folderType) {
            case CONFIGURED:
            case ALL:
                return true;
            case DEFAULT:
                String teamFolder = folder.getTeamInbox().getName();
                if (teamFolder.equalsIgnoreCase(TeamInboxFolderName.OUTBOX.value) || teamFolder.equalsIgnoreCase(TeamInboxFolderName.SENT.value) ||
                        teamFolder.equalsIgnoreCase(TeamInboxFolderName.SPAM.value) || teamFolder.equalsIgnoreCase(TeamInboxFolderName.SCHEDULED.value) ||
                        teamFolder.equalsIgnoreCase(TeamInboxFolderName.TRASH.value) || teamFolder.equalsIgnoreCase(TeamInboxFolderName.ARCHIVE.value))
                    return false;
                else
                    return true;
            default:
                return false;
        }
    }

    /**
     * Deleting is allowed in CONFIGURED, DEFAULT and ALL folders, and in every folder while
     * locked.
     */
    private boolean canDelete() {
        if (folder == null) return false;
        if (isLocked())
            return true;
        TeamInboxFolder.TeamInboxFolderType folderType = folder.getTeamInboxFolderType();
        switch (folderType) {
            case CONFIGURED:
            case DEFAULT:
            case ALL:
                return true;
            default:
                return false;

        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Dragging to reorder is not supported, so no move is ever accepted.
        return false;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            View itemView = viewHolder.itemView;
            // The same icon width is also used as the icon's vertical extent in the layout sums
            // below.
            int margin = DisplayUtils.getInstance().dpToPx(R.dimen.margin_medium, context);
            int width = deleteIcon.getWidth();
            // Draw Background
            float left = itemView.getLeft(), top = itemView.getTop(), right = itemView.getRight(), bottom = itemView.getBottom(), x_center = right - left, y_center = itemView.getBottom() - itemView.getTop();
            if (dX > 0) {
                //swipe right
                c.drawRect(new RectF(left, top, dX, bottom), archivePaint);
                Rect bounds = new Rect();
                textPaint.getTextBounds(archiveLabel, 0, archiveLabel.length(), bounds);
                float iconStartLeft = left + margin;
                float textWidth = bounds.width(), textHeight = bounds.height();
                // This centres the block of icon, gap and label vertically. Example: a row 100
                // high with icon 24, margin 16 and text height 10 gives a block of 50, so the icon
                // starts at top + 25.
                float iconStartTop = top + (y_center / 2 - ((width + margin + textHeight) / 2));
                Matrix matrix = new Matrix();
                // Shifting by half the difference between the text and icon widths centres the
                // icon horizontally over the label.
                matrix.postTranslate((textWidth / 2) - (width / 2) + iconStartLeft, iconStartTop);
                c.drawBitmap(archiveIcon, matrix, textPaint);
                // The label's baseline sits one icon height plus the margin below the icon's top.
                c.drawText(archiveLabel, iconStartLeft, iconStartTop + width + margin, textPaint);
            } else if (dX < 0) {
                //swipe left
                c.drawRect(new RectF(right + dX, top, right, bottom), deletePaint);
                Rect bounds = new Rect();
                textPaint.getTextBounds(deleteLabel, 0, deleteLabel.length(), bounds);
                float textWidth = bounds.width(), textHeight = bounds.height();
                // The icon and label are placed back from the row's right edge by their combined
                // width. Example: width 1080, icon 48 and text 100 give 932.
                float iconStartLeft = x_center - (deleteIcon.getWidth() + textWidth);
                Timber.d("" + iconStartLeft);
                float iconStartTop = top + (y_center / 2 - ((width + margin + textHeight) / 2));
                Matrix matrix = new Matrix();
                matrix.postTranslate((textWidth / 2) - (width / 2) + iconStartLeft, iconStartTop);
                c.drawBitmap(deleteIcon, matrix, textPaint);
                c.drawText(deleteLabel, iconStartLeft, iconStartTop + width + margin, textPaint);
            }
        }
        // Always called so that ItemTouchHelper still moves the row itself, including during
        // non-swipe states.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    public void setListener(SwipeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Any direction other than LEFT is treated as an archive.
        if (direction == ItemTouchHelper.LEFT)
            listener.onDelete(viewHolder.getAdapterPosition());
        else
            listener.onArchive(viewHolder.getAdapterPosition());
    }

    public void setFolder(TeamInboxFolder folder) {
        this.folder = folder;
    }

    private boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setActionMode(ActionMode actionMode) {
        this.actionMode = actionMode;
    }
}
