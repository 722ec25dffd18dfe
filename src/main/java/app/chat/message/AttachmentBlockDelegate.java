/*
 * Renders one kind of message block, chosen by kind. accepts picks the block class, createHolder
 * inflates the matching layout into the matching holder, and bind casts the block and holder back
 * to that same pair. The three switches must stay in step: if the holder made for a kind differs
 * from the one bind casts to, binding fails with ClassCastException. File and image rows get their
 * tap handler from the listener, with this delegate as the target and 3 or 4 as the action.
 */
package app.chat.message;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.chat.adapter.BaseViewHolder;
import app.chat.adapter.MessageAdapterListener;
import app.message.BlockData;
import app.message.DeleteBlockDataItem;
import app.message.FileAttachmentBlock;
import app.message.FileAttachmentData;
import app.message.FileBlockDataItem;
import app.util.FragmentUtils;

import com.zalbezo.salesmatechatsdk.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Written from its callers (ChatHeaderAdapter, the attachment rows' holders and the screen's file
 * and image actions): a message's block of kind 0 a file (FileBlockDataItem, its name; a tap is
 * the screen's action 3), 1 an image (FileAttachmentBlock, the picture; a tap is action 4), any
 * other a deleted block (DeleteBlockDataItem, its line).
 */
public final class AttachmentBlockDelegate extends ItemAdapterBase {
    /**
     * Builds the tap handlers for file and image rows.
     */
    public final MessageAdapterListener callbacks;
    /**
     * 0 for files, 1 for images, and any other value for deleted blocks. The same value drives all
     * three switches.
     */
    public final int kind;

    public AttachmentBlockDelegate(FragmentActivity activity, MessageAdapterListener messageAdapterListener, int kind) {
        super(activity);
        this.callbacks = messageAdapterListener;
        this.kind = kind;
    }

    @Override
    public final boolean accepts(@NonNull BlockData blockData) {
        Intrinsics.checkNotNullParameter(blockData, "item");
        // Any kind other than 0 or 1, including a negative one, takes deleted blocks.
        switch (this.kind) {
            case 0:
                return blockData instanceof FileBlockDataItem;
            case 1:
                return blockData instanceof FileAttachmentBlock;
            default:
                return blockData instanceof DeleteBlockDataItem;
        }
    }

    @Override
    public final BaseViewHolder createHolder(@NonNull ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        switch (this.kind) {
            case 0:
                // attachToRoot is false because the list adds the row itself. With true, inflate
                // would return the parent, and the cast to RelativeLayout would fail.
                return new RelativeItemHolder((RelativeLayout) this.inflater.inflate(R.layout.item_block_file, viewGroup, false));
            case 1:
                return new RelativeBindingHolder((RelativeLayout) this.inflater.inflate(R.layout.item_block_image, viewGroup, false));
            default:
                return new LinearItemHolder((LinearLayout) this.inflater.inflate(R.layout.item_block_deleted, viewGroup, false));
        }
    }

    @Override
    public final void bind(@NonNull List<BlockData> list, int i, @NonNull BaseViewHolder baseViewHolder) {
        Intrinsics.checkNotNullParameter(list, "items");
        // i must be a valid index into list. Otherwise get throws.
        BlockData block = list.get(i);
        switch (this.kind) {
            case 0: {
                FileBlockBinding binding = ((RelativeItemHolder) baseViewHolder).binding;
                FileAttachmentData attachment = ((FileBlockDataItem) block).getFileAttachmentData();
                // A file block without attachment data shows an empty name, and its tap still
                // sends action 3.
                binding.name.setText(attachment != null ? attachment.getName() : "");
                binding.root.setOnClickListener(this.callbacks.clickListener(this, block, 3));
                return;
            }
            case 1: {
                ImageBlockBinding binding = ((RelativeBindingHolder) baseViewHolder).binding;
                FileAttachmentData attachment = ((FileAttachmentBlock) block).getFileAttachmentData();
                // Without attachment data, loadImage gets a null URL.
                FragmentUtils.loadImage(binding.image, attachment != null ? attachment.getUrl() : null, null);
                binding.root.setOnClickListener(this.callbacks.clickListener(this, block, 4));
                return;
            }
            default: {
                // Deleted blocks get no tap handler.
                String text = ((DeleteBlockDataItem) block).getText();
                // A deleted block without its own line shows the row's default one.
                if (text.length() > 0) {
                    ((LinearItemHolder) baseViewHolder).binding.text.setText(text);
                } else {
                    ((LinearItemHolder) baseViewHolder).binding.text.setText(R.string.chat_message_deleted);
                }
            }
        }
    }
}
