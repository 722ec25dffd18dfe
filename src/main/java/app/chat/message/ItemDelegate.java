/*
 * Catch-all row type: accepts any item, inflates the item_message_unknown layout into a
 * PlaceholderHolder and fills in nothing from the item when binding.
 */
package app.chat.message;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.adapter.BaseViewHolder;
import app.chat.adapter.MessageAdapterListener;
import app.message.MessageItem;

import com.zalbezo.salesmatechatsdk.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ItemDelegate extends MessageAdapterBase {
    @Override
    public final boolean accepts(MessageItem messageItem) {
        Intrinsics.checkNotNullParameter(messageItem, "item");
        // Returns true whatever the item's type, user or bot flag.
        return true;
    }

    @Override
    public final BaseViewHolder createHolder(ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // The layout's root must be a LinearLayout, or this cast throws.
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.item_message_unknown, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(linearLayout, "inflate(inflater, parent, false).root");
        PlaceholderHolder equalityHolder = new PlaceholderHolder(linearLayout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(linearLayout.getContext(), RecyclerView.VERTICAL, false);
        return equalityHolder;
    }

    /**
     * Leaves the row exactly as inflated; no field of the item is shown.
     */
    @Override
    public final void bind(List<? extends MessageItem> list, int i, BaseViewHolder baseViewHolder) {
        Intrinsics.checkNotNullParameter(list, "items");
        PlaceholderHolder viewHolder = (PlaceholderHolder) baseViewHolder;
        MessageItem item = list.get(i);
    }

    public ItemDelegate(FragmentActivity fragment, MessageAdapterListener messageAdapterListener) {
        super(fragment, messageAdapterListener);
    }
}
