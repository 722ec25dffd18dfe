/*
 * Pairs an image block's row, used itself as root, with the image view that bind finds under it by
 * id.
 */
package app.chat.message;

import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.zalbezo.salesmatechatsdk.R;

/**
 * Written from its callers (the image block row): the views of item_block_image.
 */
public final class ImageBlockBinding {
    public final RelativeLayout root;
    public final AppCompatImageView image;

    public ImageBlockBinding(RelativeLayout root, AppCompatImageView image) {
        this.root = root;
        this.image = image;
    }

    /**
     * A missing iv_image leaves image null; another view type fails the cast.
     */
    public static ImageBlockBinding bind(RelativeLayout view) {
        return new ImageBlockBinding(view, (AppCompatImageView) view.findViewById(R.id.iv_image));
    }
}
