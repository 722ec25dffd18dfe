/*
 * Base for delegates that render the BlockData entries inside a message's nested list. It gets the
 * activity's LayoutInflater once, and forwards the list adapter's onCreateViewHolder,
 * isForViewType and onBindViewHolder calls to the subclass's createHolder, accepts and bind. Each
 * item is cast to BlockData before accepts, so the list must hold only blocks.
 */
package app.chat.message;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.adapter.BaseItemAdapter;
import app.chat.adapter.BaseViewHolder;
import app.message.BlockData;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class ItemAdapterBase extends BaseItemAdapter {

    /**
     * Shared with subclasses for inflating block layouts in createHolder.
     */
    public final LayoutInflater inflater;

    public ItemAdapterBase(@NonNull FragmentActivity activity) {
        super();
        Intrinsics.checkNotNullParameter(activity, "activity");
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
        return accepts((BlockData) list.get(i));
    }

    @Override
    public final void onBindViewHolder(List list, int i, RecyclerView.ViewHolder viewHolder, List list2) {
        Intrinsics.checkNotNullParameter(list, "items");
        Intrinsics.checkNotNullParameter(list2, "payloads");
        bind(list, i, (BaseViewHolder) viewHolder);
    }

    @NonNull
    public abstract BaseViewHolder createHolder(@NonNull ViewGroup viewGroup);

    public abstract boolean accepts(@NonNull BlockData blockData);

    public abstract void bind(@NonNull List<BlockData> list, int i, @NonNull BaseViewHolder baseViewHolder);
}
