/*
 * Ties the dialog's view fields to its inflated layout and later releases them. The constructor
 * looks up eight view ids in the source view and assigns each to the matching field of
 * AdvanceFilterDialogFragment. unbind sets the same eight fields back to null and works only once
 * per binding.
 */
package com.zalbezo.salesmate.dialogs.fragments.advanceFilter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppTextView;

public class AdvanceFilterDialogFragment_ViewBinding implements Unbinder {
    private AdvanceFilterDialogFragment target;

    /**
     * Each lookup is required: a missing id or a view of another class makes the lookup throw with
     * the quoted field description, so the layout must contain all eight ids with these types.
     */
    public AdvanceFilterDialogFragment_ViewBinding(AdvanceFilterDialogFragment target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.df_advance_filter_toolbar, "field 'toolbar'", Toolbar.class);
        target.spMatchAllFilter = Utils.findRequiredViewAsType(source, R.id.df_advance_filter_sp_match_all_filter, "field 'spMatchAllFilter'", AppCompatSpinner.class);
        target.fabAddField = Utils.findRequiredViewAsType(source, R.id.df_advance_filter_fab_add_field, "field 'fabAddField'", FloatingActionButton.class);
        target.rvData = Utils.findRequiredViewAsType(source, R.id.df_advance_filter_rv_data, "field 'rvData'", SmartRecyclerView.class);
        target.tvClearAll = Utils.findRequiredViewAsType(source, R.id.df_advance_filter_tv_clear_all, "field 'tvClearAll'", AppTextView.class);
        target.llActivityType = Utils.findRequiredViewAsType(source, R.id.df_advance_filter_ll_activity_type, "field 'llActivityType'", LinearLayout.class);
        target.tvActivityTypeTitle = Utils.findRequiredViewAsType(source, R.id.df_advance_filter_tv_activity_type_title, "field 'tvActivityTypeTitle'", AppTextView.class);
        target.tvActivityType = Utils.findRequiredViewAsType(source, R.id.df_advance_filter_tv_activity_type, "field 'tvActivityType'", AppTextView.class);
    }

    @Override
    public void unbind() {
        AdvanceFilterDialogFragment target = this.target;
        // The binding drops its target before clearing the fields, so a second unbind call fails
        // with this exception instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled so the fragment holds no view references after unbinding; any use
        // of them after this point must expect null.
        target.toolbar = null;
        target.spMatchAllFilter = null;
        target.fabAddField = null;
        target.rvData = null;
        target.tvClearAll = null;
        target.llActivityType = null;
        target.tvActivityTypeTitle = null;
        target.tvActivityType = null;
    }
}
