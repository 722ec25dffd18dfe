/*
 * Lets the user swipe team inbox email rows left to delete and right to archive, drawing a
 * coloured background with an icon and label under the row while it slides. The owner passes in
 * the current folder through setTeamInboxFolder, which getSwipeDirs reads on each swipe to allow
 * both, one or neither direction. It also passes in a SwipeActionListener through setListener,
 * which onSwiped calls with the row's adapter position. Paints, icons and labels are built once in
 * the constructor and reused by onChildDraw on every frame.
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.view.View;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.utils.BitmapUtils;
import com.zalbezo.salesmate.utils.DisplayUtils;
import com.zalbezo.salesmate.webservices.models.TeamInboxFolder;
import com.zalbezo.salesmate.webservices.models.TeamInboxFolderName;

public class SwipeActionCallback extends ItemTouchHelper.SimpleCallback {

    private final String archiveLabel;
    private final String deleteLabel;
    private Paint archivePaint;
    private Paint deletePaint;
    private Paint borderPaint;
    private Paint textPaint;
    private Bitmap archiveIcon;
    private Bitmap deleteIcon;
    /**
     * Kept so onChildDraw can convert the margin dimension to pixels.
     */
    private Context context;
    SwipeActionListener listener;
    /**
     * Null until setTeamInboxFolder is called, and while null no swipe direction is enabled.
     */
    private TeamInboxFolder teamInboxFolder;

    public SwipeActionCallback(Context context) {
        // No drag directions, and both swipe directions by default; getSwipeDirs narrows this per
        // row.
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
        // Opaque white, used for both labels and also as the paint when drawing the icons.
        textPaint.setARGB(255, 255, 255, 255);
        textPaint.setTextSize(DisplayUtils.getInstance().spToPx(16, context));
        textPaint.setAntiAlias(true);


        archiveIcon = BitmapUtils.loadBitmap(context, R.drawable.ic_archive_white_24dp);
        deleteIcon = BitmapUtils.loadBitmap(context, R.drawable.ic_delete_white_24dp);

        archiveLabel = "Archive";
        deleteLabel = "Delete";
    }

    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // -1 means the row has no adapter position, so swiping is disabled for it.
        if (viewHolder.getAdapterPosition() == -1) {
            return 0;
        }
        // Left maps to delete and right to archive, matching onSwiped. Example: a DEFAULT folder
        // named Sent can be deleted from but not archived, so only LEFT is returned.
        if (canArchive() && canDelete()) {
            return ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else if (canDelete()) {
            return ItemTouchHelper.LEFT;
        } else if (canArchive()) {
            return ItemTouchHelper.RIGHT;
        } else {
            return 0;
        }

    }

    private boolean canArchive() {
        if (teamInboxFolder == null) {
            return false;
        }
        TeamInboxFolder.TeamInboxFolderType type = teamInboxFolder.getTeamInboxFolderType();
        switch (type) {
            case ALL:
            case CONFIGURED:
                return true;
            // Default folders can be archived except outbox, sent, spam, scheduled, trash and
            // archive, whose names are compared ignoring case.
            case DEFAULT:
                String name = teamInboxFolder.getTeamInbox().getName();
                return !(name.equalsIgnoreCase(TeamInboxFolderName.OUTBOX.value) || name.equalsIgnoreCase(TeamInboxFolderName.SENT.value) || name.equalsIgnoreCase(TeamInboxFolderName.SPAM.value) || name.equalsIgnoreCase(TeamInboxFolderName.SCHEDULED.value) || name.equalsIgnoreCase(TeamInboxFolderName.TRASH.value) || name.equalsIgnoreCase(TeamInboxFolderName.ARCHIVE.value));
            default:
                return false;
        }
    }

    private boolean canDelete() {
        if (teamInboxFolder == null) {
            return false;
        }
        TeamInboxFolder.TeamInboxFolderType type = teamInboxFolder.getTeamInboxFolderType();
        // Every DEFAULT folder allows delete, unlike in canArchive; any other type falls to false.
        switch (type) {
            case ALL:
            case CONFIGURED:
            case DEFAULT:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // swiping left deletes, swiping right archives
        if (direction == ItemTouchHelper.LEFT) {
            // setListener must have been called before a swipe completes.
            listener.onDelete(viewHolder.getAdapterPosition());
        } else {
            // Any direction other than LEFT is treated as archive; getSwipeDirs only ever enables
            // LEFT and RIGHT.
            listener.onArchive(viewHolder.getAdapterPosition());
        }

    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                    float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Only swipes are decorated; other action states go straight to the default drawing below.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            View itemView = viewHolder.itemView;
            final int margin = DisplayUtils.getInstance().dpToPx(R.dimen.margin_medium, context);
            // The delete icon's width serves as the icon size in both branches, for both the
            // horizontal and the vertical layout.
            final int iconSize = deleteIcon.getWidth();

            float left = itemView.getLeft();
            float right = itemView.getRight();

            float bottom = itemView.getBottom();
            float top = itemView.getTop();

            float width = right - left;
            float height = itemView.getBottom() - itemView.getTop();

            // Positive dX is a rightward (archive) swipe: the background starts at the row's left
            // edge and the content starts one margin in.
            if (dX > 0) {
               RectF area = new RectF((float) left, (float) top, dX, (float) bottom);
                c.drawRect(area, archivePaint);

                Rect labelBounds = new Rect();
                textPaint.getTextBounds(archiveLabel, 0, archiveLabel.length(), labelBounds);
                float labelWidth = labelBounds.width();
                float labelHeight = labelBounds.height();
                float startingPoint = left + margin;

                // icon and label are centred vertically as one block
                float iconTop = top + ((height / 2 - (margin + iconSize + labelHeight) / 2));
                Matrix iconMatrix = new Matrix();
                // Centres the icon over the label: x = startingPoint + labelWidth/2 - iconSize/2,
                // where iconSize/2 is integer division.
                iconMatrix.postTranslate(labelWidth / 2.0f - iconSize / 2 + startingPoint, iconTop);

                c.drawBitmap(archiveIcon, iconMatrix, textPaint);
                c.drawText(archiveLabel, startingPoint, iconTop + iconSize + margin, textPaint);
            } else if (dX < 0) {
               // Negative dX is a leftward (delete) swipe: the background spans from right + dX to
               // the row's right edge.
               RectF area = new RectF(right + dX, (float) top, (float) right, bottom);
                c.drawRect(area, deletePaint);


                Rect labelBounds = new Rect();
                textPaint.getTextBounds(deleteLabel, 0, deleteLabel.length(), labelBounds);
                float labelWidth = labelBounds.width();
                float labelHeight = labelBounds.height();

                // The block's left start is measured back from the row width by the icon width
                // plus the label width.
                float startingPoint = (width - (deleteIcon.getWidth() + labelWidth));
                timber.log.Timber.w("" + startingPoint);
                float iconTop = (top + ((height / 2 - (iconSize + margin + labelHeight) / 2)));
                Matrix iconMatrix = new Matrix();
                iconMatrix.postTranslate(labelWidth / 2.0f - iconSize / 2 + startingPoint, iconTop);

                c.drawBitmap(deleteIcon, iconMatrix, textPaint);
                c.drawText(deleteLabel, startingPoint, iconTop + iconSize + margin, textPaint);
            }
        }

        // Always delegated, so ItemTouchHelper still applies its default drawing of the swiped row
        // over the painted background.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    public void setListener(SwipeActionListener listener){
        this.listener = listener;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Drag reordering is never performed; the constructor also enables no drag directions.
        return false;
    }

    public void setTeamInboxFolder(TeamInboxFolder teamInboxFolder) {
        // Read on each getSwipeDirs call, so a new folder changes the allowed directions from the
        // next swipe on.
        this.teamInboxFolder = teamInboxFolder;
    }
}
