/*
 * Shows a list of teammates in a RecyclerView, each row with a name, designation, avatar image,
 * and buttons to remove the teammate or make them owner. bindItem styles a row from the teammate's
 * assigned flag: an owner row gets a star icon and a formatted name with the buttons hidden, while
 * other rows show the plain name and the buttons. The row holder's click handlers either remove
 * the item or call assignOwner. assignOwner moves the assigned flag across the whole list and
 * redraws it, and the handler then posts a TeamMateAssignEvent on the shared event bus. The list
 * of items is held by MultiItemTypeAdapter.
 */
package com.zalbezo.salesmate.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.events.TeamMateAssignEvent;
import com.zalbezo.salesmate.reyclerview.adapter.MultiItemTypeAdapter;
import com.zalbezo.salesmate.utils.FormatUtils;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.Teammate;
import com.garlevia.image.ImageLoader;
import com.garlevia.uicomponents.drawable.AvatarDrawable;
import com.garlevia.uicomponents.utils.ColorPalette;
import com.garlevia.uicomponents.utils.EventBusProvider;
import com.garlevia.uicomponents.utils.ViewUtils;

import java.util.List;

/**
 * Adapter to display team mates list.
 */

public class TeamMatesAdapter extends MultiItemTypeAdapter<Teammate>
{
    /**
     * Fixed for the adapter's lifetime, so rows hidden by bindItem never need to be made visible
     * again.
     */
    private boolean showRemoveButton = true;
    private Context context;
    int selectedPosition = -1;

    public TeamMatesAdapter(Context context)
    {
        this.context = context;
        showRemoveButton = true;
    }

    public TeamMatesAdapter(Context context, boolean showRemoveButton)
    {
        this.context = context;
        this.showRemoveButton = showRemoveButton;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, int position)
    {
        ViewHolder holder = (ViewHolder) viewHolder;
        Teammate teammate = items.get(position);
        // An assigned teammate is the owner, so the remove and assign buttons are hidden for that
        // row.
        if (teammate.isAssigned())
        {
            holder.llButtons.setVisibility(View.GONE);
            holder.tvContactName.setText(context.getString(R.string.r_team_mate_owner_name, teammate.getUserName()));
            Drawable drawable = ViewUtils.getDrawable(context.getResources(), R.drawable.ic_star);
            holder.tvContactName.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        }
        else
        {
            holder.llButtons.setVisibility(View.VISIBLE);
            holder.tvContactName.setText(teammate.getUserName());
            // Clears any star left from when this recycled holder last showed the owner.
            holder.tvContactName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        }
        ViewUtils.setTextOrHide(holder.tvDesignation, teammate.getDesignation());

        // The initials of the trimmed user name are the avatar's text and also the key the palette
        // uses to pick its color.
        String fullName = FormatUtils.getInitials(teammate.getUserName().trim());
        AvatarDrawable drawableBuild = ViewUtils.buildMessage(fullName, ColorPalette.earthPalette.colorFor(fullName), ((int) context.getResources().getDimension(R.dimen.round_image_small)), context.getResources().getDimensionPixelSize(R.dimen.font_size_small));
        String path = teammate.getImagePath();

       // With an empty path there is nothing to fetch, so the initials avatar itself is shown.
       // Otherwise it serves as the placeholder while the image loads.
       if (!path.equals(""))
        {
            ImageLoader.getInstance().with(context).load(path)//specify the image path
                    .placeholder(drawableBuild)
                    .into(holder.ivImage);
        }
        else
       {
           ImageLoader.getInstance().with(context)
                   .loadDrawable(drawableBuild)
                   .into(holder.ivImage);
        }


        // The icon is made INVISIBLE rather than GONE, so it still takes up its space in the row.
        if (!showRemoveButton)
        {
            holder.ivRemove.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Every teammate whose id matches is flagged, and every other teammate is cleared, so the
     * previous owner loses the flag. Example: with A, B(owner), C, assignOwner(C's id) leaves A
     * and B unassigned and C assigned. An id that matches no one leaves no owner.
     */
    public void assignOwner(String userId)
    {
        if (items.size() > 0)
        {
            for (int index = 0; index < items.size(); index++)
            {
                Teammate teammate = items.get(index);
                if (teammate.getUserId().equals(userId))
                {
                    teammate.setAssigned(true);
                }
                else
                {
                    teammate.setAssigned(false);
                }

            }
        }
        // Redraws the whole list, because both the old owner's row and the new owner's row change.
        notifyDataSetChanged();

    }


    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType)
    {
        return new ViewHolder(view);
    }

    @Override
    public List<Teammate> getItems()
    {
        return items;
    }

    @Override
    public void addItem(Teammate item)
    {
        // An item already present, as judged by contains, is dropped without notice.
        if( !items.contains(item) )
        super.addItem(item);
    }

    @Override
    public int getItemViewType2(int i)
    {
        // Every row uses the same layout, so the holder never depends on the view type.
        return R.layout.r_team_mate;
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.r_team_mate_tv_contact_name)
        AppTextView tvContactName;
        @BindView(R.id.r_team_mate_tv_designation)
        AppTextView tvDesignation;
        @BindView(R.id.r_team_mate_iv_remove)
        ImageView ivRemove;
        @BindView(R.id.r_team_mate_tv_owner)
        AppTextView ivAssignAsOwner;
        @BindView(R.id.r_team_mate_iv_image)
        RoundedImageView ivImage;
        @BindView(R.id.r_team_mate_ll_buttons)
        LinearLayout llButtons;

        public ViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ivRemove.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    int position = getAdapterPosition();
                    // Ignores clicks on a holder with no current adapter position, such as one
                    // whose item has just been removed.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Uses the position at click time, not at bind time, so it is still right
                    // after earlier removals.
                    removeItem(position);
                }
            });

            ivAssignAsOwner.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Teammate item = getItem(position);
                    // The list is updated before the event is posted, so listeners see the new
                    // owner already applied to the adapter.
                    assignOwner(item.getUserId());
                    TeamMateAssignEvent event = new TeamMateAssignEvent();
                    event.setUserId(item.getUserId());
                    event.setUserName(item.getUserName());
                    EventBusProvider.getInstance().getBus().post(event);
                }
            });


        }
    }
}
