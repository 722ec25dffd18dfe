/*
 * Binds the title text and the data container of a related item holder by id from the row's root
 * view, and clears both on unbind. A missing view or one of the wrong type fails with an exception
 * naming the field. A second unbind throws because the target is already null.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class RelatedItemsAdapter$ViewHolder_ViewBinding implements Unbinder {
    private RelatedItemsAdapter.ViewHolder target;

    public RelatedItemsAdapter$ViewHolder_ViewBinding(RelatedItemsAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_related_item_tv_title,
                "field 'tvTitle'", AppTextView.class);

        target.rlContainer = Utils.findRequiredViewAsType(source, R.id.r_related_item_rl_data_container,
                "field 'rlContainer'", RelativeLayout.class);
    }

    @Override public void unbind() {
        RelatedItemsAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.rlContainer = null;
    }
}
