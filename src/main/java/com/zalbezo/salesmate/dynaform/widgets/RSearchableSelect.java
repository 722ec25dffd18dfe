/*
 * Single-choice lookup field that stores an id and its display title. Lookup entries are fetched
 * lazily on focus while a progress bar shows, and are kept in an adapter built in setup, so setup
 * must run before any focus or tap. Tapping opens a dialog listing the entries. A pick goes
 * through setValue, which shows the title and notifies the form host and value callback, and then
 * the id is passed to the selection listener. A null or empty value falls back to the logged-in
 * user only for the field named "owner".
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.LookupRecyclerAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.SearchableItemDialogFragment;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.api.SearchService;
import com.zalbezo.salesmate.webservices.events.LookupResEvent;
import com.zalbezo.salesmate.webservices.models.FieldOptionLookup;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.LookUpEntry;
import com.zalbezo.salesmate.webservices.models.ValueField;

import java.util.List;

public class RSearchableSelect extends FormWidget {

    @BindView(R.id.v_rsearchable_spinner_tv_spinner)
    AppTextView tvValue;
    @BindView(R.id.v_rsearchable_spinner_pb_progress)
    ProgressBar progressBar;
    @BindView(R.id.v_rsearchable_spinner_tv_label)
    AppTextView tvLabel;
    @BindView(R.id.v_rsearchable_spinner_tv_error)
    AppTextView tvError;
    private String selectedId = "";
    private String selectedValue = "";
    private LookupRecyclerAdapter adapter;
    private boolean lookupLoaded = false;
    /**
     * Set by both setFormHost and setOnValueSelectedListener; whichever runs last wins.
     */
    private OnValueSelectedListener listener2;
    /**
     * Must be set before the field is tapped, as the dialog is shown through its child fragment
     * manager.
     */
    private Fragment parentFragment;

    public void setParentFragment(Fragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    public RSearchableSelect(Context context, FormField field) {
        super(context, field, WidgetType.SPINNER, ValueFormat.INTEGER);
    }

    public void setFormHost(OnValueSelectedListener listener) {
        this.listener2 = listener;
    }

    /**
     * Hears the ids picked in the lookup dialog (the same listener setFormHost sets).
     */
    public void setOnValueSelectedListener(OnValueSelectedListener listener) {
        this.listener2 = listener;
    }

    @Override
    public void setup() {
        hideKeyboardOnFocus();
        FieldOptionLookup lookupObj = field.getFieldOptions().getFieldOptionLookup();
        adapter = new LookupRecyclerAdapter(lookupObj, tvValue.getContext());

        tvValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.size() > 0) {
                    // Clears any filter left from an earlier search, so the dialog starts with
                    // every entry.
                    adapter.getFilter().filter("");
                    SearchableItemDialogFragment<LookUpEntry> dialog = new SearchableItemDialogFragment<>();
                    // Search turns on above ten entries: 11 entries get a search box and a "Search
                    // ..." title, while 10 get a plain list.
                    if (adapter.size() > 10) {
                        dialog.setSearchEnabled(true);
                        dialog.setTitle2("Search " + field.getDisplayName());
                    } else {
                        dialog.setSearchEnabled(false);
                        dialog.setTitle2(field.getDisplayName());
                    }

                    dialog.setAdapter(adapter);
                    dialog.setLoadListener(new SearchableItemDialogFragment.SelectionListener<LookUpEntry>() {
                        @Override
                        public void onItemSelected(LookUpEntry item) {
                            ValueField newSelection = createValue(item.getId(), item.getTitle());
                            setValue(newSelection);
                            // The listener hears the id only after setValue has stored it and
                            // notified the host.
                            if (listener2 != null) listener2.onValueSelected(newSelection.getId());
                        }
                    });
                    dialog.showDialog(parentFragment.getChildFragmentManager());
                }
            }
        });
        tvValue.setHint("Add " + field.getDisplayName());
    }

    @Override
    public String serialize() {
        // The id of the current selection; "" until something is chosen or the owner default
        // applies.
        return selectedId;
    }

    @Override
    public void setLabel(String label) {
        if (field.isRequired()) {
            tvLabel.setText(context.getString(R.string.require_field_label, field.getDisplayName()));
        } else tvLabel.setText(field.getDisplayName());
    }

    @Override
    public void showError(String error) {
        tvError.setVisibility(View.VISIBLE);
        tvError.setText(error);
        if (view.getParent() != null) {
            view.getParent().requestChildFocus(tvLabel, tvLabel);
        }
    }

    @Override
    public void clearError() {
        tvError.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setValue(ValueField value) {
        // A null value, or one with an empty id, does not clear the field; it only applies the
        // owner default, so other fields keep their previous selection.
        if (value == null || value.getId().equals("")) {
            setDefaultOwner();
        } else {
            selectedId = value.getId();
            selectedValue = value.getValue();
            tvValue.setText(selectedValue);
            if (formHost != null) formHost.onSearchableValueSelected(this, value);
            if (valueCallback != null) valueCallback.apply(this);
        }
    }

    private void setDefaultOwner() {
        // Only the field named "owner" gets a default, taken from the stored login response. The
        // host is told, but valueCallback is not run.
        if (field.getFieldName().equals("owner")) {
            String id = AppPreferences.getInstance().getLoginRes().getId();
            String displayName = AppPreferences.getInstance().getLoginRes().getFullName();
            selectedId = id;
            selectedValue = displayName;
            tvValue.setText(displayName);

            if (formHost != null) {
                formHost.onSearchableValueSelected(this, ValueField.create(selectedId, selectedValue));
            }
        }
    }

    @Override
    public ValueField getValueField() {
        return createValue(selectedId, selectedValue);
    }

    public void disableInput() {
        tvValue.setEnabled(false);
    }

    @Override
    public boolean isValidatable() {
        return true;
    }

    public void selectById(String ownerId) {
        // Selects the loaded entry whose id matches, going through setValue. Does nothing when the
        // lookup has not loaded or no entry matches.
        if (adapter == null || adapter.getItemCount() <= 0) return;
        AppPreferences.getInstance().getLoginRes().getId();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            LookUpEntry item = adapter.getItem(i);
            if (item.getId().equals(ownerId)) {
                setValue(createValue(item.getId(), item.getTitle()));
                return;
            }
        }
    }


    @Override
    public void onFocusChanged() {
        // Posting to the main looper runs the load on the UI thread after the current event
        // finishes.
        Handler refresh = new Handler(Looper.getMainLooper());
        refresh.post(new Runnable() {
            @Override
            public void run() {
                listener.onInteraction();
                // lookupLoaded is set only after a successful load. A failed load is reported as
                // onValueChanged false and is retried on the next focus.
                if (!lookupLoaded) {
                    progressBar.setVisibility(View.VISIBLE);
                    adapter.loadLookup(new SearchService.LookupCallback() {
                        @Override
                        public void onLookupResult(LookupResEvent lookupRes) {
                            progressBar.setVisibility(View.GONE);
                            if (!lookupRes.isError()) {
                                List<LookUpEntry> lookupOptions = lookupRes.getLookupRes().getLookUpEntryList();
                                // Clearing before adding replaces any earlier entries rather than
                                // appending to them.
                                adapter.clear();
                                adapter.addItems(lookupOptions);
                                lookupLoaded = true;
                                listener.onValueChanged(RSearchableSelect.this, true);
                            } else {
                                listener.onValueChanged(RSearchableSelect.this, false);
                            }
                        }
                    });
                } else listener.onValueChanged(RSearchableSelect.this, true);

            }
        });


    }

    @Override
    public int getLayoutId() {
        return R.layout.v_rsearchable_spinner;
    }

    /**
     * Receives the id of an entry picked in the lookup dialog.
     */
    public interface OnValueSelectedListener {
        void onValueSelected(String id);
    }
}
