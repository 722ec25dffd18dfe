package app.ui.holder;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.salesmatechatsdk.app.view.AppTextView;

/**
 * Holds a section's root layout, list, title and action. All are final and set once in the
 * constructor.
 */
public final class SectionBinding {

    public final LinearLayout root;
    public final RecyclerView recyclerView;
    public final AppTextView title;
    public final AppTextView action;

    public SectionBinding(
            LinearLayout root,
            RecyclerView list,
            AppTextView title,
            AppTextView subtitle) {

        this.root = root;
        this.recyclerView = list;
        this.title = title;
        this.action = subtitle;
    }
}
