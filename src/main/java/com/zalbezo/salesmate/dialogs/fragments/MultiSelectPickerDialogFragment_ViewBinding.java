/*
 * Binds the five views that MultiSelectPickerDialogFragment declares with @BindView, including
 * llDialogContainer, into its fields, and clears them on unbind. Each lookup is a required one. A
 * layout that lacks any of these ids, or holds a view of another type under one, therefore fails
 * when the binding is built rather than later when the field is used.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.ModuleSearchView;

public class MultiSelectPickerDialogFragment_ViewBinding implements Unbinder
{
	private MultiSelectPickerDialogFragment target;
	
	public MultiSelectPickerDialogFragment_ViewBinding(MultiSelectPickerDialogFragment target, View source) {
		this.target = target;
		
		target.llDialogContainer = Utils.findRequiredViewAsType(source, R.id.df_ll_dialog_container, "field 'llDialogContainer'", LinearLayout.class);
		target.rvValues = Utils.findRequiredViewAsType(source, R.id.df_multiselect_rv_values, "field 'rvValues'", SmartRecyclerView.class);
		target.searchView = Utils.findRequiredViewAsType(source, R.id.df_multiselect_v_search, "field 'searchView'", ModuleSearchView.class);
		target.btnDone = Utils.findRequiredViewAsType(source, R.id.df_multiselect_btn_done, "field 'btnDone'", AppButton.class);
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.df_multiselect_tv_title, "field 'tvTitle'", AppTextView.class);
	}
	
	@Override
	public void unbind() {
		MultiSelectPickerDialogFragment target = this.target;
		// A null target means unbind already ran, so a repeated call throws rather than doing
		// nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		
		target.llDialogContainer = null;
		target.rvValues = null;
		target.searchView = null;
		target.btnDone = null;
		target.tvTitle = null;
	}
}
