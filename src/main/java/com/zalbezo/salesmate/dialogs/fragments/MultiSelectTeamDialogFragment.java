/*
 * Presents a dialog listing teams for multiple selection, with a search box and a toolbar whose
 * Done action reports the checked teams. onActivityCreated reads the team lists from the
 * arguments, wraps each Team in a TitledSelectable, and hands the wrappers to a
 * MultiSelectTeamAdapter. items keeps the full wrapped list, which the search callbacks use and
 * which extractTeams uses to map the adapter's checked wrappers back to Team objects. The
 * arguments must carry the lists under EXTRA_VALUES and EXTRA_SELECTED_VALUES before the fragment
 * is shown.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.MultiSelectTeamAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.TitledSelectable;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.ModuleSearchView;
import com.zalbezo.salesmate.webservices.models.Team;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

@ToolbarConfig(titleRes = R.layout.df_multi_select_team)
public class MultiSelectTeamDialogFragment extends BaseDialogFragment
{
	
	@BindView(R.id.df_multi_select_team_rv_data)
	SmartRecyclerView rvValues;
	
	@BindView(R.id.df_multi_select_team_et_search)
	ModuleSearchView searchView;
	
	@BindView(R.id.df_multi_select_team_toolbar)
	Toolbar toolbar;
	private MultiSelectTeamAdapter adapter;
	private List<Team> teams;
	private List<TitledSelectable<Team>> items;
	private OnTeamsSelectedListener listener;
	
	
	public interface OnTeamsSelectedListener
	{
		void onTeamsSelected(List<Team> selectedItems);
	}
	
	@Override
	public boolean usesEventBus() {
		return false;
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		setStyle (STYLE_NORMAL, R.style.Theme_AppCompat_Translucent);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog (savedInstanceState);
		dialog.getWindow ().setBackgroundDrawableResource (R.color.white);
		// Android requires window features to be requested before content is set on the dialog, so
		// the request is made here on the freshly built dialog.
		dialog.requestWindowFeature (Window.FEATURE_NO_TITLE);
		return dialog;
	}
	
	private void setupToolbar() {
		toolbar.setTitle ("Select Teams");
		toolbar.setNavigationIcon (R.drawable.ic_close_white_24dp);
		toolbar.setNavigationOnClickListener (new View.OnClickListener () {
			@Override
			public void onClick(View v) {
				// Closing through the navigation icon dismisses without calling the listener, so
				// any ticks are discarded.
				dismissAllowingStateLoss ();
			}
		});
		toolbar.inflateMenu (R.menu.df_common_action_done);
		toolbar.setOnMenuItemClickListener (new Toolbar.OnMenuItemClickListener () {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				if (item.getItemId () == R.id.df_common_action_done) {
					// Done hides the keyboard and notifies the listener but leaves the dialog
					// open. The handler returns false for every item, Done included.
					hideKeyboard ();
					if (listener != null) {
						List<TitledSelectable<Team>> titledTeams = adapter.getCheckedItems ();
						List<Team> teams = extractTeams (titledTeams);
						listener.onTeamsSelected (teams);
					}
				}
				return false;
			}
		});
		toolbar.setTitleTextColor (getResources ().getColor (R.color.white));
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated (savedInstanceState);
		setupToolbar ();
		
		teams = (List<Team>) getArguments ().getSerializable ("EXTRA_VALUES");
		List<Team> selectedValues = (List<Team>) getArguments ().getSerializable ("EXTRA_SELECTED_VALUES");
		// Each wrapTeams call builds fresh wrappers, so selectedItems are different objects from
		// those in items even for the same teams.
		items = wrapTeams (teams);
		List<TitledSelectable<Team>> selectedItems = wrapTeams (selectedValues);
		
		rvValues.setRecyclerViewType (SmartRecyclerView.Orientation.VERTICAL);
		
		int dividerColor = ContextCompat.getColor (getContext (), R.color.app_divider_color);
		rvValues.addItemDecoration (new HorizontalDividerItemDecoration.Builder (getContext ())
				.color (dividerColor)
				.showLastDivider ()
				.build ());
		adapter = new MultiSelectTeamAdapter ();
		rvValues.setAdapter (adapter);
		adapter.clear ();
		adapter.setItems (items);
		if (selectedValues != null)
			adapter.setCheckedItems (selectedItems);
		
		setupSearch ();
	}
	
	private void setupSearch() {
		searchView.setOnTextChangeListener (new ModuleSearchView.TextChangeListener () {
			@Override
			public void onSearchTextChanged(ModuleSearchView view, final String text) {
				// Filtering always starts from the full items list, so widening a query brings
				// back rows that an earlier, narrower query removed.
				List<TitledSelectable<Team>> filtered = filterItems (items, text);
				adapter.clear ();
				if (filtered != null && filtered.size () > 0) {
					adapter.setItems (filtered);
					adapter.notifyDataSetChanged ();
				}
			}
			
			@Override
			public void onSearchCleared(ModuleSearchView view) {
				adapter.clear ();
				adapter.setItems (items);
				adapter.notifyDataSetChanged ();
			}
		});
	}
	
	/**
	 * Matches on the team's name, ignoring case, even though wrapTeams sets the title to the id.
	 * Teams with a null name never match.
	 */
	private List<TitledSelectable<Team>> filterItems(List<TitledSelectable<Team>> values, final String query) {
		return Observable.from (values)
				.filter (new Func1<TitledSelectable<Team>, Boolean> () {
					@Override
					public Boolean call(TitledSelectable<Team> item) {
						String teamValue = item.getValue ().getName ();
						if (teamValue != null && teamValue.toLowerCase ().contains (query.toLowerCase ())) {
							return true;
						}
						return false;
					}
				}).toList ().toBlocking ().first ();
	}
	
	/**
	 * For each checked wrapper, in the order given, finds the first entry in items with the same
	 * id and adds that entry's Team. For example, checked [B, A] against items [A, B, C] yields
	 * [B, A], taken from items. Ids absent from items are dropped, and a null id makes equals
	 * throw.
	 */
	public List<Team> extractTeams(List<TitledSelectable<Team>> titledTeam) {
		List<Team> teams = new ArrayList<> ();
		for (int i = 0; i < titledTeam.size (); i++) {
			TitledSelectable<Team> item = titledTeam.get (i);
			String id = item.getValue ().getId ();
			for (int j = 0; j < items.size (); j++) {
				TitledSelectable<Team> selectable = items.get (j);
				if (id.equals (selectable.getValue ().getId ())) {
					teams.add (selectable.getValue ());
					break;
				}
			}
		}
		return teams;
	}
	
	/**
	 * A null list yields an empty list, so callers never receive null. Each wrapper's title is the
	 * team id.
	 */
	public List<TitledSelectable<Team>> wrapTeams(List<Team> teams) {
		List<TitledSelectable<Team>> titledSelectables = new ArrayList<> ();
		if (teams != null) {
			for (int i = 0; i < teams.size (); i++) {
				Team team = teams.get (i);
				TitledSelectable<Team> titledSelectable = new TitledSelectable<> ();
				titledSelectable.setValue (team);
				titledSelectable.setTitle (team.getId ());
				titledSelectables.add (titledSelectable);
			}
		}
		return titledSelectables;
	}
	
}
