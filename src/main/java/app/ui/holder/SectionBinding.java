package app.ui.holder;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.salesmatechatsdk.app.view.AppTextView;

/**
 * Holds a section's root layout, list, title and subtitle. All are final and set once in the
 * constructor.
 */
public final class SectionBinding {

    public final LinearLayout root;
    public final RecyclerView list;
    public final AppTextView title;
    public final AppTextView subtitle;

    public SectionBinding(
            LinearLayout root,
            RecyclerView list,
            AppTextView title,
            AppTextView subtitle) {

        this.root = root;
        this.list = list;
        this.title = title;
        this.subtitle = subtitle;
    }
}
