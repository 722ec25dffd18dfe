/*
 * Pairs a file block's row, used itself as root, with its icon and name views, which bind finds
 * under it by id.
 */
package app.chat.message;

import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.zalbezo.salesmatechatsdk.R;

/**
 * Written from its callers (the file block row): the views of item_block_file.
 */
public final class FileBlockBinding {
    public final RelativeLayout root;
    public final AppCompatImageView icon;
    public final AppCompatTextView name;

    public FileBlockBinding(RelativeLayout root, AppCompatImageView icon, AppCompatTextView name) {
        this.root = root;
        this.icon = icon;
        this.name = name;
    }

    /**
     * Neither lookup is checked: a missing id leaves that field null, and a view of another type
     * fails its cast.
     */
    public static FileBlockBinding bind(RelativeLayout view) {
        return new FileBlockBinding(view, (AppCompatImageView) view.findViewById(R.id.iv_file_icon),
                (AppCompatTextView) view.findViewById(R.id.txt_file_name));
    }
}
