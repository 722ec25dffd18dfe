/*
 * Shows a full-screen dialog where the user picks one or more activity types from a searchable
 * checklist. On creation it reads the "Task" module for titles, builds the full list from the
 * cached "type" field options, and preselects the values passed in the arguments. Search rebuilds
 * the adapter from the full list. Done maps the adapter's selection back to the original values
 * and delivers them to the target fragment through onActivityResult. If the options can't be
 * found, it shows an error and dismisses itself.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.MultiSelectActivityTypesAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.reyclerview.listeners.TitledSelectable;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.ModuleSearchView;
import com.zalbezo.salesmate.webservices.models.FieldOption;
import com.zalbezo.salesmate.webservices.models.FieldOptionIconisedValues;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.IconisedValue;
import com.zalbezo.salesmate.webservices.reqres.EditableFieldRes;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.drawable.ToolbarUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

@ToolbarConfig(titleRes = R.layout.df_select_activity_types)
public class SelectActivityTypesDialogFragment extends BaseDialogFragment {

    @BindView(R.id.df_select_activity_types_toolbar)
    Toolbar toolbar;
    @BindView(R.id.df_select_activity_types_rv_values)
    SmartRecyclerView rvValues;
    @BindView(R.id.df_select_activity_types_v_search)
    ModuleSearchView searchView;
    @BindView(R.id.df_select_activity_types_tv_clear_all)
    AppTextView tvClearAll;
    @BindView(R.id.df_select_activity_types_tv_select_all)
    AppTextView tvSelectAll;
    @BindView(R.id.df_select_activity_type_tv_select_title)
    AppTextView tvSelectTitle;

    /**
     * Full list of wrapped options, built once in onActivityCreated; every search filters from it,
     * and extractValues matches selections back against it.
     */
    private List<TitledSelectable<IconisedValue>> allItems;
    /**
     * Values preselected from the arguments; it is read only in populateAdapter, and onDoneClicked
     * reads the live selection from the adapter instead.
     */
    private List<TitledSelectable<IconisedValue>> selectedItems;
    private MultiSelectActivityTypesAdapter adapter;
    /**
     * Set in setupToolbar and read again in onDoneClicked for the snackbar text, so setupToolbar
     * must run before Done can be pressed.
     */
    private com.zalbezo.salesmate.webservices.models.Module module;
    private String singularName;
    /**
     * When false, Done with nothing selected shows a snackbar instead of returning an empty list.
     */
    private boolean allowBlankAction;

    @Override
    public boolean usesEventBus() {
        return false;
    }

    public SelectActivityTypesDialogFragment() {
    }

    public static SelectActivityTypesDialogFragment newInstance(Bundle args) {
        SelectActivityTypesDialogFragment fragment = new SelectActivityTypesDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent theme is overridden with a white window background in onCreateDialog.
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Translucent);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawableResource(R.color.white);
        // Android only accepts window features before content is added, so the no-title feature is
        // requested here, before the dialog is returned.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    public void setupToolbar(Toolbar toolbar) {
        // Besides styling the toolbar, this fills module and singularName, which the title text
        // and onDoneClicked read later.
        module = AppPreferences.getInstance().getModuleByName("Task");
        singularName = module.getSingularName();
        // For a singular name of "Call", the title becomes "Call Types".
        toolbar.setTitle(singularName + " Types");
        toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.white));
        ToolbarUtils.tintCloseIcon(R.color.white, toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike dismiss, this does not throw if the fragment's state has already been
                // saved.
                dismissAllowingStateLoss();
            }
        });
        toolbar.inflateMenu(R.menu.df_select_activity_type);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.df_select_activity_type_done) {
                    onDoneClicked();
                }
                // Returning false leaves the click unconsumed even after handling Done.
                return false;
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs first because the select-title text below formats singularName, which setupToolbar
        // sets.
        setupToolbar(toolbar);
        // Defaults to false, so a blank selection is rejected unless the caller opts in.
        allowBlankAction = getArguments().getBoolean("EXTRA_ALLOW_BLANK_ACTION_DONE", false);
        selectedItems = wrapItems((List<IconisedValue>) getArguments().getSerializable("EXTRA_SELECTED_VALUES"));
        tvSelectTitle.setText(getResources().getString(R.string.select_activity_types, singularName));
        rvValues.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        int dividerColor = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        rvValues.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(dividerColor)
                .showLastDivider()
                .build());
        adapter = new MultiSelectActivityTypesAdapter();
        rvValues.setAdapter(adapter);
        // A null result means some link in the cached field chain was missing, and the dialog
        // closes instead of showing an empty list.
        List<IconisedValue> items = notifyWhenLaidOut();
        if (items != null) {
            allItems = wrapItems(items);
            populateAdapter();
            setupListeners();
        } else {
            showSnackbar(R.string.something_went_wrong);
            dismissAllowingStateLoss();
        }
    }

    /**
     * Returns the iconised values of the activity "type" field, or null when any part of the chain is missing.
     */
    @Nullable
    private List<IconisedValue> notifyWhenLaidOut() {
        EditableFieldRes editableFieldRes = AppPreferences.getInstance().getEditableFieldRes();
        if (editableFieldRes == null) {
            return null;
        }
        // Only the "type" entry of the activity field map is used; each following lookup is
        // null-checked.
        FormField formField = editableFieldRes.getActivityFieldMap().get("type");
        if (formField == null) {
            return null;
        }
        FieldOption fieldOption = formField.getFieldOptions();
        if (fieldOption == null) {
            return null;
        }
        FieldOptionIconisedValues fieldOptionValues = fieldOption.getFieldOptionIconisedValues();
        if (fieldOptionValues == null) {
            return null;
        }
        return fieldOptionValues.getIconisedValueList();
    }

    private void populateAdapter() {
        // Clearing first keeps repeated calls from adding the items twice.
        adapter.clear();
        adapter.addItems(allItems);
        if (selectedItems != null) {
            adapter.selectItems(selectedItems);
        }
    }

    private void setupListeners() {
        tvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter.selectAll();
            }
        });
        tvClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter.deselectAll();
            }
        });
        searchView.setOnTextChangeListener(new ModuleSearchView.TextChangeListener() {
            @Override
            public void onSearchTextChanged(ModuleSearchView searchBox, String text) {
                // Always filters allItems, not the adapter's current contents, so widening a query
                // (e.g. "em" back to "e") brings back items that the narrower query hid.
                List<TitledSelectable<IconisedValue>> filteredData = filterItems(allItems, text);
                adapter.clear();
                if (filteredData != null && filteredData.size() > 0) {
                    adapter.addItems(filteredData);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSearchCleared(ModuleSearchView searchBox) {
                // Clearing the search restores the whole list, not the last filtered list.
                adapter.clear();
                adapter.addItems(allItems);
                adapter.notifyDataSetChanged();
            }
        });
    }

    // Case-insensitive match of the query against each item's name.
    private List<TitledSelectable<IconisedValue>> filterItems(List<TitledSelectable<IconisedValue>> items, final String query) {
        // Collects synchronously on the calling thread through a blocking RxJava chain. Items with
        // a null name never match, and matching ignores case on both sides, so "CALL" matches
        // "Call".
        return Observable.from(items)
                .filter(new Func1<TitledSelectable<IconisedValue>, Boolean>() {
                    @Override
                    public Boolean call(TitledSelectable<IconisedValue> dfLineItem) {
                        String itemName = dfLineItem.getValue().getName();
                        if (itemName != null && itemName.toLowerCase().contains(query.toLowerCase())) {
                            return true;
                        }
                        return false;
                    }
                })
                .toList()
                .toBlocking()
                .first();
    }

    private void onDoneClicked() {
        // This local shadows the selectedItems field, so Done uses what is ticked now, not what
        // was passed in.
        List<TitledSelectable<IconisedValue>> selectedItems = adapter.getSelectedItems();
        if (!allowBlankAction && selectedItems.size() <= 0) {
            showViewSnackbar(getString(R.string.df_select_user_atleast_one_activity_type_should_be_selected, module.getSingularName().toLowerCase()));
        } else {
            Intent intent = new Intent();
            // The list from extractValues is an ArrayList, which makes the Serializable cast
            // succeed.
            intent.putExtra("EXTRA_SELECTED_VALUES", (Serializable) extractValues(selectedItems));
            // The result goes straight to the target fragment's onActivityResult with the stored
            // request code, so the caller must set a target fragment before showing the dialog.
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            dismissAllowingStateLoss();
        }
    }

    /**
     * Maps the given items back to the original values by matching names.
     */
    public List<IconisedValue> extractValues(List<TitledSelectable<IconisedValue>> items) {
        List<IconisedValue> extractedItems = new ArrayList<>();
        // Output order follows the selection. Each selected name takes the first allItems entry
        // with an equal name, and names with no match are dropped. For example, selecting "Email"
        // then "Call" from [Call, Email] yields [Email, Call].
        for (int i = 0; i < items.size(); i++) {
            String selectedItemName = items.get(i).getValue().getName();
            for (int j = 0; j < allItems.size(); j++) {
                TitledSelectable<IconisedValue> value = allItems.get(j);
                if (selectedItemName.equals(value.getValue().getName())) {
                    extractedItems.add(value.getValue());
                    break;
                }
            }
        }
        return extractedItems;
    }

    private List<TitledSelectable<IconisedValue>> wrapItems(List<IconisedValue> items) {
        List<TitledSelectable<IconisedValue>> selectionItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            IconisedValue item = items.get(i);
            // Each value is wrapped with its name as the title that the adapter displays.
            TitledSelectable<IconisedValue> selectable = new TitledSelectable();
            selectable.setValue(item);
            selectable.setTitle(item.getName());
            selectionItems.add(selectable);
        }
        return selectionItems;
    }

}
