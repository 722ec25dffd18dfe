/*
 * Looks up every view the condition dialog fragment uses in its inflated layout, stores each one
 * in a field of that fragment, and sets them all back to null on unbind. ButterKnife's
 * findRequiredViewAsType throws if an id is absent from the layout or the view is not of the
 * expected class, so construction either binds all eleven fields or fails. The binding can be
 * unbound only once, because a second call finds the target already cleared and throws.
 */
package com.zalbezo.salesmate.dialogs.fragments.advanceFilterCondition;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppTextView;

import me.kaede.tagview.TagView;

public class AdvanceFilterConditionDialogFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment between construction and unbind; null afterwards, which is how a repeated
     * unbind is detected.
     */
    private AdvanceFilterConditionDialogFragment target;

    public AdvanceFilterConditionDialogFragment_ViewBinding(AdvanceFilterConditionDialogFragment target, View source) {
        this.target = target;

        // The quoted text only names the field in the exception thrown when the view is missing or
        // has the wrong type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.df_advance_filter_condition_toolbar, "field 'toolbar'", Toolbar.class);
        target.spCondition = Utils.findRequiredViewAsType(source, R.id.df_advance_filter_condition_sp_condition, "field 'spCondition'", AppCompatSpinner.class);
        target.tvFieldLabel = Utils.findRequiredViewAsType(source, R.id.df_advance_filter_tv_field_label, "field 'tvFieldLabel'", AppTextView.class);
        target.rlText = Utils.findRequiredViewAsType(source, R.id.df_advance_filter_condition_rl_text, "field 'rlText'", RelativeLayout.class);
        target.tvValue = Utils.findRequiredViewAsType(source, R.id.df_advance_filter_condition_tv_text_value, "field 'tvValue'", AppTextView.class);
        target.etText = Utils.findRequiredViewAsType(source, R.id.df_advance_filter_condition_et_text, "field 'etText'", AppEditText.class);
        target.llTag = Utils.findRequiredViewAsType(source, R.id.df_advance_filter_condition_ll_tag, "field 'llTag'", LinearLayout.class);
        target.tagView = Utils.findRequiredViewAsType(source, R.id.df_advance_filter_condition_tgv_values, "field 'tagView'", TagView.class);
        target.etTagText = Utils.findRequiredViewAsType(source, R.id.df_advance_filter_condition_et_tag, "field 'etTagText'", AppCompatMultiAutoCompleteTextView.class);
        target.rlIconisedSelect = Utils.findRequiredViewAsType(source, R.id.df_advance_filter_condition_rl_iconised_select, "field 'rlIconisedSelect'", RelativeLayout.class);
        target.spIconisedSelect = Utils.findRequiredViewAsType(source, R.id.df_advance_filter_condition_sp_iconised_select, "field 'spIconisedSelect'", AppCompatSpinner.class);
    }

    @Override
    public void unbind() {
        AdvanceFilterConditionDialogFragment target = this.target;
        // The target is read into a local and then cleared before the fields are reset, so a
        // second unbind throws instead of silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field lets the fragment outlive its view without keeping references to the
        // destroyed views.
        target.toolbar = null;
        target.spCondition = null;
        target.tvFieldLabel = null;
        target.rlText = null;
        target.tvValue = null;
        target.etText = null;
        target.llTag = null;
        target.tagView = null;
        target.etTagText = null;
        target.rlIconisedSelect = null;
        target.spIconisedSelect = null;
    }
}
