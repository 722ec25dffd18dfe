/*
 * Binds the toolbar, team list and search view of MultiSelectTeamDialogFragment by id through
 * Butter Knife's required lookups, which throw if any view is missing or of the wrong type. unbind
 * nulls the same three fields so the fragment drops its references to the view tree.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.ModuleSearchView;

public class MultiSelectTeamDialogFragment_ViewBinding implements Unbinder
{
	private MultiSelectTeamDialogFragment target;
	
	public MultiSelectTeamDialogFragment_ViewBinding(MultiSelectTeamDialogFragment target, View source) {
		this.target = target;
		
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.df_multi_select_team_toolbar, "field 'toolbar'", Toolbar.class);
		target.rvValues = Utils.findRequiredViewAsType(source, R.id.df_multi_select_team_rv_data, "field 'rvValues'", SmartRecyclerView.class);
		target.searchView = Utils.findRequiredViewAsType(source, R.id.df_multi_select_team_et_search, "field 'searchView'", ModuleSearchView.class);
	}
	
	@Override
	public void unbind() {
		MultiSelectTeamDialogFragment target = this.target;
		// Clearing target before the fields makes a second unbind throw instead of repeating the
		// release on an already released fragment.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		
		target.toolbar = null;
		target.rvValues = null;
		target.searchView = null;
	}
}
