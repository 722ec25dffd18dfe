/*
 * Connects the enroll-sequence dialog's view fields to views in its layout and later releases
 * them. The constructor finds each view by id in source and assigns it, cast to the field's type,
 * to the matching field on target. unbind clears those same fields and the stored target, so it
 * succeeds once per binding and throws on any later call.
 */
package com.zalbezo.salesmate.dialogs.fragments.sequence;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppRadioButton;
import com.zalbezo.salesmate.views.AppTextView;

public class EnrollSequenceDialogFragment_ViewBinding implements Unbinder {
    /**
     * Holds the bound fragment until unbind; null afterwards, which marks the binding as cleared.
     */
    private EnrollSequenceDialogFragment fragment;

    /**
     * findRequiredViewAsType throws when an id is missing from source or its view has another
     * type, naming the field from the description string, so the layout must contain all thirteen
     * views.
     */
    public EnrollSequenceDialogFragment_ViewBinding(EnrollSequenceDialogFragment target, View source) {
        this.fragment = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.df_enroll_sequence_toolbar, "field 'toolbar'", Toolbar.class);
        target.spSelectSequence = Utils.findRequiredViewAsType(source, R.id.df_enroll_sequence_sp_select_sequence, "field 'spSelectSequence'", AppCompatSpinner.class);
        target.spEmail = Utils.findRequiredViewAsType(source, R.id.df_enroll_sequence_sp_email, "field 'spEmail'", AppCompatSpinner.class);
        target.spNumber = Utils.findRequiredViewAsType(source, R.id.df_enroll_sequence_sp_number, "field 'spNumber'", AppCompatSpinner.class);
        target.spStage = Utils.findRequiredViewAsType(source, R.id.df_enroll_sequence_sp_stage, "field 'spStage'", AppCompatSpinner.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.df_enroll_sequence_tv_date, "field 'tvDate'", AppTextView.class);
        target.rbImmediate = Utils.findRequiredViewAsType(source, R.id.df_enroll_sequence_rb_immediate, "field 'rbImmediate'", AppRadioButton.class);
        target.rbSchedule = Utils.findRequiredViewAsType(source, R.id.df_enroll_sequence_rb_schedule, "field 'rbSchedule'", AppRadioButton.class);
        target.rlDateSelection = Utils.findRequiredViewAsType(source, R.id.df_enroll_sequence_rl_date_selection, "field 'rlDateSelection'", RelativeLayout.class);
        target.llEmail = Utils.findRequiredViewAsType(source, R.id.df_enroll_sequence_ll_email, "field 'llEmail'", LinearLayout.class);
        target.llNumber = Utils.findRequiredViewAsType(source, R.id.df_enroll_sequence_ll_number, "field 'llNumber'", LinearLayout.class);
        target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.df_enroll_sequence_ll_empty_view, "field 'llEmptyView'", LinearLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.df_enroll_sequence_scrollview, "field 'scrollView'", ScrollView.class);
    }

    @Override
    public void unbind() {
        EnrollSequenceDialogFragment target = this.fragment;
        // A second call finds fragment already null and throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The target reference is dropped first, then every view field is set to null, so the
            // fragment no longer holds its views after unbind.
            this.fragment = null;
            target.toolbar = null;
            target.spSelectSequence = null;
            target.spEmail = null;
            target.spNumber = null;
            target.spStage = null;
            target.tvDate = null;
            target.rbImmediate = null;
            target.rbSchedule = null;
            target.rlDateSelection = null;
            target.llEmail = null;
            target.llNumber = null;
            target.llEmptyView = null;
            target.scrollView = null;
        }
    }
}
