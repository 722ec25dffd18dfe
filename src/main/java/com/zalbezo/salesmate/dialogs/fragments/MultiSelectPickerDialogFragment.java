/*
 * Shows a dialog where the user ticks any number of string options, can narrow the list with a
 * text search, and gets the ticked items back on Done. newInstance stores the full list and the
 * preselected list as arguments. onActivityCreated reads them back, fills a
 * StringMultiselectAdapter and wires up the search box and the Done button. values holds the full
 * list and is shared by two parts: the search callbacks swap the adapter's contents from it, and
 * the Done handler reads the selection flags from it.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.StringMultiselectAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.TitledSelectable;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.ModuleSearchView;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.dialogs.ContentLoadDialogFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

@ToolbarConfig(titleRes = R.layout.df_multiselect)
public class MultiSelectPickerDialogFragment extends BaseDialogFragment
{
	
	@BindView(R.id.df_multiselect_rv_values)
	SmartRecyclerView rvValues;
	
	@BindView(R.id.df_multiselect_v_search)
	ModuleSearchView searchView;
	
	@BindView(R.id.df_multiselect_btn_done)
	AppButton btnDone;
	
	@BindView(R.id.df_multiselect_tv_title)
	AppTextView tvTitle;
	
	@BindView(R.id.df_ll_dialog_container)
	LinearLayout llDialogContainer;
	private StringMultiselectAdapter adapter;
	List<TitledSelectable<String>> values;
	private OnValuesSelectedListener listener;
	
	@Override
	public boolean usesEventBus() {
		return false;
	}
	
	public interface OnValuesSelectedListener
	{
		void onValuesSelected(List<TitledSelectable<String>> selectedItems, String commaSeparatedValues,
		                      String commaSeparatedLabels);
	}
	
	/**
	 * Only this OnValuesSelectedListener overload sets the listener field. The overload taking a
	 * LayoutReadyListener, used further down, is inherited.
	 */
	public void setLoadListener(OnValuesSelectedListener listener) {
		this.listener = listener;
	}
	
	public static MultiSelectPickerDialogFragment newInstance(List<TitledSelectable<String>> values,
	                                                          List<TitledSelectable<String>> selectedValues) {
		MultiSelectPickerDialogFragment fragment = new MultiSelectPickerDialogFragment();
		Bundle bundle = new Bundle ();
		// Each cast throws ClassCastException here if that list's implementation isn't
		// Serializable.
		bundle.putSerializable ("EXTRA_VALUES", (Serializable) values);
		bundle.putSerializable ("EXTRA_SELECTED_VALUES", (Serializable) selectedValues);
		fragment.setArguments (bundle);
		return fragment;
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		setStyle (STYLE_NO_TITLE, R.style.alert_dialog_theme);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated (savedInstanceState);
		
		tvTitle.setText (getTitle ());
		
		values = (List<TitledSelectable<String>>) getArguments ().getSerializable ("EXTRA_VALUES");
		List<TitledSelectable<String>> selectedValues = (List<TitledSelectable<String>>) getArguments ()
				.getSerializable ("EXTRA_SELECTED_VALUES");

		// Search is only offered for longer lists
		if(values != null && values.size () > 10) {
			searchView.updateClearButton ("");
			searchView.setVisibility (View.VISIBLE);
		} else {
			searchView.setVisibility (View.GONE);
		}
		
		rvValues.setRecyclerViewType (SmartRecyclerView.Orientation.VERTICAL);
		
		adapter = new StringMultiselectAdapter ();
		rvValues.setAdapter (adapter);
		adapter.clear ();
		adapter.addItems (values);
		if (selectedValues != null)
			adapter.setSelectedItems (selectedValues);

		btnDone.setOnClickListener (new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					List<TitledSelectable<String>> checked = new ArrayList<> ();
					// Walks the full values list rather than what the adapter currently shows, so
					// a ticked item stays in the result even while a search hides it.
					for (int i = 0; i < values.size (); i++) {
						TitledSelectable<String> item = values.get (i);
						if (item.isSelected ())
							checked.add (item);
					}
					listener.onValuesSelected (checked, joinValues (checked), joinLabels (checked));
				}
				// Dismisses whether or not a listener is set, so Done always closes the dialog.
				dismissAllowingStateLoss ();
			}
		});

		searchView.setOnTextChangeListener (new ModuleSearchView.TextChangeListener() {
			@Override
			public void onSearchTextChanged(ModuleSearchView view, final String text) {
				// The adapter is cleared first. An empty match leaves it cleared, and only a
				// non-empty result is added back.
				List<TitledSelectable<String>> filtered = filterValues (values, text);
				adapter.clear ();
				if (filtered != null && filtered.size () > 0) {
					adapter.addItems (filtered);
					adapter.notifyDataSetChanged ();
				}
			}
			
			@Override
			public void onSearchCleared(ModuleSearchView view) {
				adapter.clear ();
				adapter.addItems (values);
				adapter.notifyDataSetChanged ();
			}
		});
		// Once laid out, cap the list height and stop listening
		setLoadListener (new ContentLoadDialogFragment.LayoutReadyListener () {
			@Override
			public void onReady() {
				final int maxRvHeight = getContext ().getResources ().getDimensionPixelSize (R.dimen.df_multiselect_max_height);
				if(rvValues.getMeasuredHeight () > maxRvHeight) {
					// For example, a list measuring 900 px against a 600 px limit is set to 600
					// px, while one measuring 400 px is left unchanged.
					rvValues.getLayoutParams ().height = maxRvHeight;
				}
				// The cast selects the LayoutReadyListener overload. A bare null would also match
				// this class's OnValuesSelectedListener overload and would not compile.
				setLoadListener ((ContentLoadDialogFragment.LayoutReadyListener) null);
			}
		});
	}

	/**
	 * Keeps items whose value, not their title, contains the query ignoring case, and collects
	 * them synchronously on the calling thread. An empty query keeps every item with a non-null
	 * value, and items with a null value never match.
	 */
	private List<TitledSelectable<String>> filterValues(List<TitledSelectable<String>> values, final String query) {
		return Observable.from (values)
				.filter (new Func1<TitledSelectable<String>, Boolean> () {
					@Override
					public Boolean call(TitledSelectable<String> item) {
						String value = item.getValue ();
						if (value == null || !value.toLowerCase ().contains (query.toLowerCase ())) {
							return false;
						}
						return true;
					}
				}).toList ().toBlocking ().first ();
	}
	
	/**
	 * Joins item values with commas and no spaces, so values a, b, c give "a,b,c". An empty list
	 * gives an empty string, and a null value is written as the text null.
	 */
	public static String joinValues(List<TitledSelectable<String>> values) {
		StringBuilder result = new StringBuilder ();
		for (int i = 0; i < values.size (); i++) {
			TitledSelectable<String> item = values.get (i);
			if (i == 0)
				result.append (item.getValue ());
			else {
				result.append (",");
				result.append (item.getValue ());
			}
		}
		return result.toString ();
	}
	
	/**
	 * Uses the same joining as joinValues but over titles, so the labels line up position by
	 * position with the values string.
	 */
	public static String joinLabels(List<TitledSelectable<String>> values) {
		StringBuilder result = new StringBuilder ();
		for (int i = 0; i < values.size (); i++) {
			TitledSelectable<String> item = values.get (i);
			if (i == 0)
				result.append (item.getTitle ());
			else {
				result.append (",");
				result.append (item.getTitle ());
			}
		}
		return result.toString ();
	}
}
