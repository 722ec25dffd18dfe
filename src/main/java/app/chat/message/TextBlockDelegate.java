package app.chat.message;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.chat.ThemeColors;
import app.chat.adapter.BaseViewHolder;
import app.message.BlockData;
import app.message.HtmlBlockDataItem;
import app.message.TextBlockDataItem;

import com.zalbezo.salesmatechatsdk.R;
import com.zalbezo.salesmatechatsdk.app.view.htmltextview.HtmlTextView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Written from its callers (ChatHeaderAdapter and the text rows' holders): a message's text
 * block, kind 0 plain text as written, any other kind an HTML block rendered with its lists,
 * links and quotes.
 */
public final class TextBlockDelegate extends ItemAdapterBase {
    public final int kind;

    public TextBlockDelegate(FragmentActivity activity, int kind) {
        super(activity);
        this.kind = kind;
    }

    @Override
    public final boolean accepts(@NonNull BlockData blockData) {
        Intrinsics.checkNotNullParameter(blockData, "item");
        return this.kind == 0 ? blockData instanceof TextBlockDataItem : blockData instanceof HtmlBlockDataItem;
    }

    @Override
    public final BaseViewHolder createHolder(@NonNull ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        HtmlTextView view = (HtmlTextView) this.inflater.inflate(this.kind == 0 ? R.layout.item_block_text : R.layout.item_block_html, viewGroup, false);
        // A bubble tinted with the theme's primary colour (the visitor's own) gives its text that
        // colour's contrast.
        if (viewGroup.getBackgroundTintList() != null) {
            view.setTextColor(ThemeColors.contrastTextColor(ThemeColors.getPrimaryColor()));
        }
        if (this.kind == 0) {
            return new HtmlTextHolder(view);
        }
        return new HtmlTextHolder2(view);
    }

    @Override
    public final void bind(@NonNull List<BlockData> list, int i, @NonNull BaseViewHolder baseViewHolder) {
        Intrinsics.checkNotNullParameter(list, "items");
        if (this.kind == 0) {
            ((HtmlTextHolder) baseViewHolder).binding.text.setText(((TextBlockDataItem) list.get(i)).getText());
        } else {
            ((HtmlTextHolder2) baseViewHolder).formatter.text.setHtml(((HtmlBlockDataItem) list.get(i)).getText());
        }
    }
}
