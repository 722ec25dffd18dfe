/*
 * Looks up the five views of the global search bottom sheet in the given source view and assigns
 * them to the fragment's fields. unbind nulls the same five fields. The constructor must run
 * before the fragment reads those fields. unbind works once: it clears the stored target, so a
 * second call fails the null check.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppSwitch;
import com.zalbezo.salesmate.views.AppTextView;

public class GloabalSearchBottomSheetDialogFragment_ViewBinding implements Unbinder {
    private GloabalSearchBottomSheetDialogFragment target;

    public GloabalSearchBottomSheetDialogFragment_ViewBinding(GloabalSearchBottomSheetDialogFragment target, View source) {
        this.target = target;

        target.tvModuleTitle = Utils.findRequiredViewAsType(source, R.id.df_global_search_bottom_sheet_tv_module_title, "field 'tvModuleTitle'", AppTextView.class);
        target.tvSelectTitle = Utils.findRequiredViewAsType(source, R.id.df_global_search_bottom_sheet_tv_select_title, "field 'tvSelectTitle'", AppTextView.class);
        target.rlSwitch = Utils.findRequiredViewAsType(source, R.id.df_global_search_bottom_sheet_rl_switch, "field 'rlSwitch'", RelativeLayout.class);
        // The switch is stored in the field named showMyRecord. The quoted description is used
        // only in the exception message when the lookup fails.
        target.showMyRecord = Utils.findRequiredViewAsType(source, R.id.df_global_search_bottom_sheet_sw_my_record, "field 'showMyRecord'", AppSwitch.class);
        target.btnDone = Utils.findRequiredViewAsType(source, R.id.df_global_search_bottom_sheet_btn_done, "field 'btnDone'", AppButton.class);
    }

    @Override
    public void unbind() {
        GloabalSearchBottomSheetDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before nulling the fields makes any repeated unbind stop at the check
        // above rather than touch the fragment again.
        this.target = null;

        target.tvModuleTitle = null;
        target.tvSelectTitle = null;
        target.rlSwitch = null;
        target.showMyRecord = null;
        target.btnDone = null;
    }
}
