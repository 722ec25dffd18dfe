package app.chat.message;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.salesmatechatsdk.R;

/**
 * Written from its callers (the rating request's row, its remark watcher and save action): the
 * views of item_message_rating.
 */
public final class RatingBinding {
    public final LinearLayout root;
    public final RecyclerView recyclerView;
    /** The remark field. */
    public final AppCompatEditText editText;
    /** The remark's save control. */
    public final AppCompatImageView imageView;

    public RatingBinding(LinearLayout root, RecyclerView recyclerView, AppCompatEditText editText, AppCompatImageView imageView) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.editText = editText;
        this.imageView = imageView;
    }

    public static RatingBinding bind(View view) {
        return new RatingBinding((LinearLayout) view, (RecyclerView) view.findViewById(R.id.rv_emoji),
                (AppCompatEditText) view.findViewById(R.id.edt_remark), (AppCompatImageView) view.findViewById(R.id.iv_remark_save));
    }
}
