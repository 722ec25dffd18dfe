/*
 * Lists the threads of an email conversation as swipeable rows, with a collapsed mode that shows
 * only the first thread, a count row for the hidden ones and the last thread. The collapsed flag
 * is shared by getItemCount, getItemViewType, getThread, bindItem and removeItem, which together
 * map row positions to list indexes. In that mode row 0 is items[0], row 1 is the count row and
 * row 2 is the last element. Clicks inside a row are resolved through getThread and passed to one
 * of two caller-set listeners, and tapping the count row expands the list.
 */
package com.zalbezo.salesmate.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.adapter.SwipeItemAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.EmailThreadRow;
import com.zalbezo.salesmate.webservices.models.Email;
import com.zalbezo.salesmate.webservices.models.EmailAddressContact;
import com.zalbezo.salesmate.webservices.models.EmailThread;
import com.zalbezo.salesmate.webservices.models.FileAttachment;

public class EmailDetailThreadSwipeAdapter extends SwipeItemAdapter<EmailThread> {

    /**
     * When true the list shows three rows whatever its size. removeItem clears it once fewer than
     * four threads remain, and a tap on the count row also clears it.
     */
    private boolean collapsed = false;

    private Context context;

    /**
     * Receives content events from inside a thread row, such as header, attachment, link and
     * contact taps.
     */
    private EmailDetailListener detailListener;

    /**
     * Receives delete and reply taps from the swipe buttons and item clicks from the row header.
     */
    private ThreadActionListener<EmailThread> itemListener;

    /**
     * Collapsed mode always shows exactly three rows: the first thread, the count row and the last
     * thread.
     */
    @Override
    public int getItemCount() {
        if (collapsed) return 3;
        return super.getItemCount();
    }

    /**
     * With six threads collapsed, positions 0 and 2 are NORMAL and position 1 is the COUNT row.
     */
    @Override
    public int getItemViewType(int position) {

        if (collapsed && position == 1) return ViewType.COUNT.ordinal();

        return ViewType.NORMAL.ordinal();
    }

    /**
     * Routed through getThread so any caller asking by row position gets the collapsed mapping,
     * where row 2 is the last thread.
     */
    @Override
    public EmailThread getItem(int position) {
        return getThread(position);
    }

    public EmailDetailThreadSwipeAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getItemLayoutId(int position) {
        if (position == ViewType.COUNT.ordinal()) {
            return R.layout.r_email_detail_thread_list_count;
        } else {
            return R.layout.r_email_detail_thread_list;
        }
    }

    public void setDataChangeListener(EmailDetailListener detailListener) {
        this.detailListener = detailListener;
    }

    public void setItemBindListener(ThreadActionListener<EmailThread> itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Switches on the holder's own view type rather than on the position, so the cast matches the
     * holder that createViewHolder built for it.
     */
    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == ViewType.COUNT.ordinal()) {
            ViewHolderCount holderCount = (ViewHolderCount) holder;
            // The first and last threads are shown and the rest are hidden, so six threads give a
            // count of 4.
            int count = items.size() - 2;

            holderCount.tvCount.setText(count + "");
            // The count row has no swipe actions, so swiping it is turned off.
            holderCount.swipeLayout.setSwipeEnabled(false);
        } else {


            ViewHolder viewHolder = (ViewHolder) holder;

            // When collapsed only the first and the last thread are shown
            EmailThread emailThread;
            // Mirrors getThread: row 0 is items[0], and the only other normal row in collapsed
            // mode is row 2, the last element.
            if (collapsed) {
                if (position == 0) emailThread = items.get(0);
                else
                    emailThread = items.get(items.size() - 1);

            } else {
                emailThread = items.get(position);
            }

            viewHolder.emailThreadRow.setEmailThread(emailThread);

            // An expanded thread cannot be swiped right. Both branches set the flag because
            // holders are recycled between expanded and folded threads.
            if (emailThread.isExpanded()) {
                viewHolder.swipeLayout.setRightSwipeEnabled(false);
            } else {
                viewHolder.swipeLayout.setRightSwipeEnabled(true);
            }

        }
    }

    /**
     * Closes the row's swipe state through closeItem, then rebinds that one row.
     */
    public void refreshItem2(int position) {
        closeItem(position);
        notifyItemChanged(position);
    }

    /**
     * viewType is the ordinal from getItemViewType, so COUNT gets the count holder and every other
     * value gets the normal row holder.
     */
    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        if (viewType == ViewType.COUNT.ordinal()) return new ViewHolderCount(itemView);
        return new ViewHolder(itemView);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.r_email_detail_thread_list_swipe_layout;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    /**
     * Only sets the flag. The caller has to refresh the list, for instance with
     * notifyDataSetChanged, for the row count and types to change.
     */
    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    /**
     * In collapsed mode row 2 stands for the last thread, and rows 0 and 1 fall through to the
     * superclass lookup by position.
     */
    public EmailThread getThread(int position) {
        if (collapsed) {
            if (position == 2) return items.get(items.size() - 1);
        }
        return super.getItem(position);
    }

    /**
     * Maps the row position to a list index before removing, and ends collapsed mode once fewer
     * than four threads remain. For example, with four threads collapsed, deleting row 2 removes
     * items[3] and leaves three; collapsed turns off and all three rows are shown.
     */
    @Override
    public void removeItem(int position) {

        // Row 2 is the last thread here, so the last element is removed rather than items[2]. With
        // six threads the count row then reads 3.
        if (collapsed && position == 2) {
            items.remove(items.size() - 1);
            refreshItem2(2);
            if (items.size() < 4) collapsed = false;
            notifyDataSetChanged();
            return;
        }

        super.removeItem(position);

        // Other removals go through the superclass, and the same four-thread threshold then
        // applies.
        if (collapsed && items.size() < 4) {
            collapsed = false;
            notifyDataSetChanged();
        }
    }


    /**
     * Actions from the swipe buttons; plain item clicks come through the inherited onItemClick.
     */
    public interface ThreadActionListener<T> extends OnItemClickListener<T> {

        void onDelete(T item, int position);

        void onReply(T item, int position);

    }

    public interface EmailDetailListener {

        void onThreadClick(int position, EmailThread emailThread);

        void onEmailClick(int position, Email email);

        void onContactClick(int position, EmailAddressContact email);

        void onThreadStar(int position, EmailThread emailThread);

        void onLinkClick(String link);

        void onAttachmentClick(Email email, FileAttachment attachment);

        void onThreadExpand(int position, EmailThread emailThread);

        void onThreadMarkRead(int position, EmailThread emailThread);

        void onThreadArchive(int position, EmailThread emailThread);

        void onThreadForward(int position, EmailThread emailThread);

        void onThreadMove(int position, EmailThread emailThread);

    }

    /**
     * Holder for a normal thread row. Its listeners read the position at click time and resolve it
     * through getThread, so collapsed row 2 reaches the last thread.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.r_email_detail_thread_list_fl_delete)
        FrameLayout flDelete;
        @BindView(R.id.r_email_detail_thread_list_fl_reply)
        FrameLayout flReply;
        @BindView(R.id.r_email_detail_thread_list_v_email_thread)
        EmailThreadRow emailThreadRow;
        @BindView(R.id.r_email_detail_thread_list_swipe_layout)
        SwipeLayout swipeLayout;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            flDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        // A holder that is no longer laid out reports NO_POSITION, and the click
                        // is then dropped instead of reaching getThread with -1.
                        int pos = getLayoutPosition();
                        if (pos == RecyclerView.NO_POSITION) return;
                        EmailThread emailThread = getThread(pos);
                        itemListener.onDelete(emailThread, pos);
                    }
                }
            });

            flReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        int pos = getLayoutPosition();
                        if (pos == RecyclerView.NO_POSITION) return;
                        EmailThread emailThread = getThread(pos);
                        itemListener.onReply(emailThread, pos);
                    }
                }
            });

            // Row events are forwarded to detailListener under other callback names. Reschedule
            // goes to onThreadStar, reply to onThreadExpand, delete to onThreadMarkRead, resend to
            // onThreadArchive, reply-all to onThreadForward and forward to onThreadMove.
            emailThreadRow.setEmailThreadRowClickListener(new EmailThreadRow.EmailThreadListener() {

                @Override
                public void onReschedule() {
                    if (detailListener != null) {
                        int pos = getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) return;

                        EmailThread emailThread = getThread(pos);
                        detailListener.onThreadStar(pos, emailThread);
                    }
                }

                @Override
                public void onReply() {
                    if (detailListener != null) {
                        int pos = getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) return;

                        EmailThread emailThread = getThread(pos);
                        detailListener.onThreadExpand(pos, emailThread);
                    }
                }

                @Override
                public void onDelete() {
                    if (detailListener != null) {
                        int pos = getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) return;

                        EmailThread emailThread = getThread(pos);
                        detailListener.onThreadMarkRead(pos, emailThread);
                    }
                }

                @Override
                public void onResend() {
                    if (detailListener != null) {
                        int pos = getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) return;

                        EmailThread emailThread = getThread(pos);
                        detailListener.onThreadArchive(pos, emailThread);
                    }
                }

                @Override
                public void onReplyAll() {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;

                    EmailThread emailThread = getThread(pos);
                    detailListener.onThreadForward(pos, emailThread);
                }

                @Override
                public void onForward() {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;

                    EmailThread emailThread = getThread(pos);
                    detailListener.onThreadMove(pos, emailThread);
                }

                // Rebinds only this row through notifyItemChanged.
                @Override
                public void onReadMore() {
                    int pos = getAdapterPosition();
                    notifyItemChanged(pos);
                }

                @Override
                public void onDetailHeaderClick() {
                    if (detailListener != null) {
                        int pos = getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) return;
                        EmailThread emailThread = getThread(pos);
                        detailListener.onThreadClick(pos, emailThread);
                    }
                }

                @Override
                public void onAttachmentClick(FileAttachment attachment) {
                    if (detailListener != null) {
                        int pos = getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) return;
                        Email email = getThread(pos).getEmail();
                        detailListener.onAttachmentClick(email, attachment);
                    }
                }

                @Override
                public void onHeaderClick() {
                    if (itemListener != null) {
                        int pos = getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) return;
                        // While isItemOpen is true for this row the header tap is dropped, so it
                        // does not also count as an item click.
                        if (isItemOpen(pos)) return;
                        EmailThread emailThread = getThread(pos);
                        itemListener.onItemClick(emailThread, pos);

                    }
                }

                @Override
                public void onLinkClick(String link) {
                    detailListener.onLinkClick(link);
                }

                @Override
                public void onViewCountClick() {
                    if (detailListener != null) {
                        int pos = getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) return;
                        Email email = getThread(pos).getEmail();
                        detailListener.onEmailClick(pos, email);
                    }
                }

                @Override
                public void onContactClick(EmailAddressContact contact) {
                    int pos = getAdapterPosition();
                    detailListener.onContactClick(pos, contact);
                }
            });

        }

    }

    /**
     * Holder for the count row shown at position 1 in collapsed mode.
     */
    public class ViewHolderCount extends RecyclerView.ViewHolder {
        @BindView(R.id.r_email_detail_thread_list_v_email_thread_tv_count)
        AppTextView tvCount;

        @BindView(R.id.r_email_detail_thread_list_count_rl_container)
        RelativeLayout rlCountContainer;

        @BindView(R.id.r_email_detail_thread_list_swipe_layout)
        SwipeLayout swipeLayout;

        public ViewHolderCount(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            rlCountContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes the outer adapter's collapsed flag directly and refreshes everything,
                    // so every thread is listed again.
                    collapsed = false;
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * The ordinals serve as RecyclerView view types: NORMAL is 0 and COUNT is 1.
     */
    private enum ViewType {
        NORMAL, COUNT
    }
}
