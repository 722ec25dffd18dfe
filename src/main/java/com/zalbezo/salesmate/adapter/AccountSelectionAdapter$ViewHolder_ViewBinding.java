/*
 * Fills an account selection row holder's title and container fields from the row view, by id, and
 * unbind sets both back to null and drops the holder. A missing id or a view of the wrong class
 * makes the constructor throw. A second unbind throws IllegalStateException.
 */
package com.zalbezo.salesmate.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class AccountSelectionAdapter$ViewHolder_ViewBinding implements Unbinder {
    private AccountSelectionAdapter.ViewHolder target;

    public AccountSelectionAdapter$ViewHolder_ViewBinding( AccountSelectionAdapter.ViewHolder target, View source ) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_account_selection_tv_title, "field 'tvTitle'", AppTextView.class);
        target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AccountSelectionAdapter.ViewHolder target = this.target;
        if ( target == null ) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.llContainer = null;
    }
}
