/*
 * Connects MultiSelectPickerBottomSheetDialogFragment to four views of an inflated layout and
 * later releases them. The constructor finds each view by id through Butter Knife's required
 * lookup, which throws if a view is missing or of another type, and assigns it to the fragment's
 * field. unbind nulls those fields so the fragment no longer holds the view tree.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppSwitch;

public class MultiSelectPickerBottomSheetDialogFragment_ViewBinding implements Unbinder
{
	private MultiSelectPickerBottomSheetDialogFragment target;
	
	public MultiSelectPickerBottomSheetDialogFragment_ViewBinding(MultiSelectPickerBottomSheetDialogFragment target, View source) {
		this.target = target;
		
		target.myFilter = Utils.findRequiredViewAsType(source, R.id.df_global_search_bottom_sheet_sw_my_record, "field 'myFilter'", AppSwitch.class);
		target.rlSwitch = Utils.findRequiredViewAsType(source, R.id.df_global_search_bottom_sheet_rl_switch, "field 'rlSwitch'", RelativeLayout.class);
		target.rvValues = Utils.findRequiredViewAsType(source, R.id.df_global_search_bottom_sheet_rv_values, "field 'rvValues'", SmartRecyclerView.class);
		target.btnDone = Utils.findRequiredViewAsType(source, R.id.df_global_search_bottom_sheet_btn_done, "field 'btnDone'", AppButton.class);
	}
	
	@Override
	public void unbind() {
		MultiSelectPickerBottomSheetDialogFragment target = this.target;
		// target doubles as the released flag. After the first unbind it is null, so a second call
		// throws instead of clearing the fields twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		
		target.myFilter = null;
		target.rlSwitch = null;
		target.rvValues = null;
		target.btnDone = null;
	}
}
