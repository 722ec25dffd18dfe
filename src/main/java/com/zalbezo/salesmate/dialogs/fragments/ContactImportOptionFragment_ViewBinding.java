/*
 * Binds the fragment's view fields to the views in the inflated layout and clears them again. The
 * constructor looks up each id in the source view and assigns it with a type check. unbind nulls
 * every one of those fields and can succeed only once per binding.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppTextView;

public class ContactImportOptionFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind; a null value marks the binding as already cleared.
     */
    private ContactImportOptionFragment target;

    public ContactImportOptionFragment_ViewBinding(ContactImportOptionFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing from the layout or the view has
        // another type. The quoted field name is used in that failure message.
        target.spOwner = Utils.findRequiredViewAsType(source, R.id.df_contact_import_sp_owner, "field 'spOwner'", AppCompatSpinner.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.df_contact_import_tv_title, "field 'tvTitle'", AppTextView.class);
        target.rbMergeRecord = Utils.findRequiredViewAsType(source, R.id.df_contact_import_rd_merge_record, "field 'rbMergeRecord'", RadioButton.class);
        target.rbCreateMultipleRecord = Utils.findRequiredViewAsType(source, R.id.df_contact_import_rd_create_multiple_records, "field 'rbCreateMultipleRecord'", RadioButton.class);
        target.rbSkipRecord = Utils.findRequiredViewAsType(source, R.id.df_contact_import_rd_skip_record, "field 'rbSkipRecord'", RadioButton.class);
        target.rbAlwaysOverwrite = Utils.findRequiredViewAsType(source, R.id.df_contact_import_rd_always_overwrite, "field 'rbAlwaysOverwrite'", RadioButton.class);
        target.rbOnlyWhenValuePresent = Utils.findRequiredViewAsType(source, R.id.df_contact_import_rd_only_when_value_present, "field 'rbOnlyWhenValuePresent'", RadioButton.class);
        target.llHandleBlankColumns = Utils.findRequiredViewAsType(source, R.id.df_contact_import_ll_handle_blank_columns, "field 'llHandleBlankColumns'", LinearLayout.class);
        target.crMergeRecord = Utils.findRequiredViewAsType(source, R.id.df_contact_import_cr_merge_record, "field 'crMergeRecord'", ConstraintLayout.class);
        target.crCreateMultipleRecord = Utils.findRequiredViewAsType(source, R.id.df_contact_import_cr_create_multiple_records, "field 'crCreateMultipleRecord'", ConstraintLayout.class);
        target.crSkipRecord = Utils.findRequiredViewAsType(source, R.id.df_contact_import_cr_skip_record, "field 'crSkipRecord'", ConstraintLayout.class);
        target.crAlwaysOverwrite = Utils.findRequiredViewAsType(source, R.id.df_contact_import_cr_always_overwrite, "field 'crAlwaysOverwrite'", ConstraintLayout.class);
        target.crOnlyWhenValuePresent = Utils.findRequiredViewAsType(source, R.id.df_contact_import_cr_only_when_value_present, "field 'crOnlyWhenValuePresent'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        ContactImportOptionFragment target = this.target;
        // A second unbind throws instead of silently doing nothing, because the target was already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before the fields are reset, so the binding no longer holds the
        // fragment.
        this.target = null;

        // Every field set in the constructor is reset here. After unbind the fragment's views are
        // null and must not be used until bound again.
        target.spOwner = null;
        target.tvTitle = null;
        target.rbMergeRecord = null;
        target.rbCreateMultipleRecord = null;
        target.rbSkipRecord = null;
        target.rbAlwaysOverwrite = null;
        target.rbOnlyWhenValuePresent = null;
        target.llHandleBlankColumns = null;
        target.crMergeRecord = null;
        target.crCreateMultipleRecord = null;
        target.crSkipRecord = null;
        target.crAlwaysOverwrite = null;
        target.crOnlyWhenValuePresent = null;
    }
}
