/*
 * Shows related emails as swipeable rows and sends two actions to one listener. A tap on the row
 * body arrives as an item click, and a tap on the delete area as a delete request. It reports
 * through its own listener field rather than a delegate, and when no listener is set, taps do
 * nothing. The base class gets the same row layout and swipe layout id for every position.
 */
package com.zalbezo.salesmate.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.SwipeItemAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.views.EmailRowView;
import com.zalbezo.salesmate.webservices.models.Email;

public class RelatedEmailsAdapter extends SwipeItemAdapter<Email> {

    private RelatedEmailsAdapter.EmailActionListener<Email> listener;
    private Context context;

    public RelatedEmailsAdapter(Context context) {
        this.context = context;
    }

    public void setDataChangeListener(RelatedEmailsAdapter.EmailActionListener<Email> listener) {
        this.listener = listener;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Email email = items.get(position);
        viewHolder.emailRowView.setEmail(email);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    /**
     * Returns a view id inside the row layout, not a layout, and the same id for every position.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.r_related_email_swipe_layout;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.r_related_email;
    }

    /**
     * The type parameter named Email shadows the Email model class inside this interface, and the
     * adapter supplies the model type as its argument. onItemClick comes from OnItemClickListener,
     * and onDelete is added for the delete area.
     */
    public interface EmailActionListener<Email> extends OnItemClickListener<Email> {
        void onDelete(Email item, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.v_email_row_view)
        EmailRowView emailRowView;
        @BindView(R.id.r_related_email_fl_delete)
        FrameLayout flDelete;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Both handlers read the adapter position at tap time and pass it along with the item
            // at that position.
            flDelete.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at tap time, so setting it after rows exist still takes
                    // effect.
                    if (listener != null) {
                        int postion = getAdapterPosition();
                        if (postion == RecyclerView.NO_POSITION) {
                            return;
                        }
                        Email item = getItem(postion);
                        listener.onDelete(item, postion);
                    }
                }
            });
            emailRowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        int postion = getAdapterPosition();
                        if (postion == RecyclerView.NO_POSITION) {
                            return;
                        }
                        Email item = getItem(postion);
                        listener.onItemClick(item, postion);
                    }
                }
            });
        }
    }
}
