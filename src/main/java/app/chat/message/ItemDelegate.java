package app.chat.message;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.E_2;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.binding.ViewBindings;
import app.chat.adapter.BaseViewHolder;
import app.message.MessageItem;
import app.module.ApplicationModule;
import app.runtime.KotlinIntrinsics;

import java.util.List;

/**
 * Delegate that accepts every item and binds nothing into its PlaceholderHolder, so a matching row
 * shows only its inflated layout.
 */
public final class ItemDelegate extends MessageAdapterBase {
    @Override
    public final boolean accepts(MessageItem messageItem) {
        KotlinIntrinsics.checkNotNullParameter(messageItem, "item");
        return true;
    }

    @Override
    public final BaseViewHolder createHolder(ViewGroup viewGroup) {
        KotlinIntrinsics.checkNotNullParameter(viewGroup, "parent");
        // Inflated with attachToRoot false; the RecyclerView attaches the row itself.
        LinearLayout linearLayout = (LinearLayout) ViewBindings.bind(inflater.inflate(2131558556, viewGroup, false)).root;
        KotlinIntrinsics.checkNotNullExpressionValue(linearLayout, "inflate(inflater, parent, false).root");
        PlaceholderHolder equalityHolder = new PlaceholderHolder(linearLayout);
        ViewBindings.bind(linearLayout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(1, false);
        return equalityHolder;
    }

    @Override
    public final void bind(List<? extends MessageItem> list, int i, BaseViewHolder baseViewHolder) {
        KotlinIntrinsics.checkNotNullParameter(list, "items");
        PlaceholderHolder viewHolder = (PlaceholderHolder) baseViewHolder;
        MessageItem item = list.get(i);
    }

    public ItemDelegate(E_2 fragment, ApplicationModule messageAdapterListener) {
        super(fragment, messageAdapterListener);
    }
}
