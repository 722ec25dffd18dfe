/*
 * Base for delegates that render whole chat messages. It stores the screen's listener and the
 * activity's inflater, forwards creation and type checks to createHolder and accepts, and before
 * handing each bind to the subclass fills the date header (txt_date) and sets the alpha of the
 * block list (rv_blocks). Both views are found by id, so layouts without them skip that step.
 * Items must be MessageItem, as they are cast before accepts.
 */
package app.chat.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.chat.adapter.BaseItemAdapter;
import app.chat.adapter.BaseViewHolder;
import app.chat.adapter.MessageAdapterListener;
import app.message.MessageItem;
import app.util.FragmentUtils;

import com.zalbezo.salesmatechatsdk.R;

import kotlin.jvm.internal.Intrinsics;

public abstract class MessageAdapterBase extends BaseItemAdapter {

    /**
     * Asked whether the chat session is on when a CommentDelegate's first item gets its date
     * header.
     */
    public final MessageAdapterListener listener;
    public final LayoutInflater inflater;

    public MessageAdapterBase(@NonNull FragmentActivity activity, @NonNull MessageAdapterListener messageAdapterListener) {
        super();
        Intrinsics.checkNotNullParameter(messageAdapterListener, "messageAdapterListener");
        listener = messageAdapterListener;
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        Intrinsics.checkNotNullExpressionValue(layoutInflater, "activity.layoutInflater");
        inflater = layoutInflater;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        return createHolder(viewGroup);
    }

    @Override
    public final boolean isForViewType(int i, List list) {
        Intrinsics.checkNotNullParameter(list, "items");
        return accepts((MessageItem) list.get(i));
    }

    @Override
    public final void onBindViewHolder(List list, int i, RecyclerView.ViewHolder viewHolder, List list2) {
        Intrinsics.checkNotNullParameter(list, "items");
        Intrinsics.checkNotNullParameter(list2, "payloads");
        MessageItem messageItem = (MessageItem) list.get(i);
        AppCompatTextView appCompatTextView = (AppCompatTextView) viewHolder.itemView.findViewById(R.id.txt_date);
        if (appCompatTextView != null) {
            boolean formatDate;
            // Revision 2 shows the "sending" text instead of a date, revisions 4 and 5 hide the
            // header, and any other revision goes through the grouping check below.
            if (messageItem.revision == 2) {
                Context context = appCompatTextView.getContext();
                appCompatTextView.setText(context.getString(R.string.chat_message_sending));
                appCompatTextView.setVisibility(View.VISIBLE);
            } else if (messageItem.revision == 4 || messageItem.revision == 5) {
                appCompatTextView.setText("");
                appCompatTextView.setVisibility(View.GONE);
            } else {
                // The header is hidden when the previous message has the same user and date.
                formatDate = i != 0;
                // Example: two messages from user "u1" whose created dates format to the same
                // string give true at index 1, so the header is hidden; a different user id or
                // formatted date, or index 0, shows it.
                if (formatDate) {
                    MessageItem last = (MessageItem) list.get(i - 1);
                    MessageItem current = (MessageItem) list.get(i);
                    formatDate = Intrinsics.areEqual(last.getUserId(), current.getUserId());
                    if (formatDate) {
                        String lastDate = FragmentUtils.formatDate(last.getCreatedDate());
                        String currentDate = FragmentUtils.formatDate(current.getCreatedDate());
                        formatDate = Intrinsics.areEqual(lastDate, currentDate);
                    }
                } else {
                    formatDate = false;
                }
                if (!formatDate) {
                    appCompatTextView.setVisibility(View.VISIBLE);
                    String formattedDate = FragmentUtils.formatDate(messageItem.getCreatedDate());
                    appCompatTextView.setText(formattedDate);
                    // Only the first item of a CommentDelegate gets a session-state suffix;
                    // the screen says whether its chat session is on.
                    if (this instanceof CommentDelegate && i == 0) {
                        if (listener.isSessionActive()) {
                            appCompatTextView.append(" " + appCompatTextView.getContext().getString(R.string.chat_message_session_active));
                        } else {
                            appCompatTextView.append(" " + appCompatTextView.getContext().getString(R.string.chat_message_session_ended));
                        }
                    }
                } else {
                    appCompatTextView.setText("");
                    appCompatTextView.setVisibility(View.GONE);
                }
            }
        }
        RecyclerView container = (RecyclerView) viewHolder.itemView.findViewById(R.id.rv_blocks);
        if (container != null) {
            // A non-empty deleted date marks a deleted message; its blocks are drawn at half
            // alpha, and others are reset to full because views are recycled.
            boolean deleted = ((MessageItem) list.get(i)).getDeletedDate().length() > 0;
            if (deleted) {
                container.setAlpha(0.5f);
            } else {
                container.setAlpha(1f);
            }
        }
        // The subclass bind runs last, after the header and alpha are set.
        bind(list, i, (BaseViewHolder) viewHolder);
    }

    public abstract boolean accepts(@NonNull MessageItem messageItem);

    public abstract void bind(@NonNull List<? extends MessageItem> list, int i, @NonNull BaseViewHolder baseViewHolder);

    @NonNull
    public abstract BaseViewHolder createHolder(@NonNull ViewGroup viewGroup);
}
