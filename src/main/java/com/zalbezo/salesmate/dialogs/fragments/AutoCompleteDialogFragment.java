/*
 * Shows a searchable list of lookup records for one form field and hands the tapped record to a
 * LookupSelectionListener. Every text change cancels the pending Timer and the in-flight request.
 * A trimmed query of three or more characters schedules a one-second Timer whose task hops to the
 * main thread and starts a request built from the field's lookup URL and query parameter. The
 * response is parsed into entries and a synthetic entry with id "-1" is appended; tapping that
 * entry opens a sub form to create a company or contact, and its result is reported as a
 * selection. The timer and subscription fields are the shared state that each keystroke and
 * onDismiss clear, and onViewCreated must read the field from the arguments before
 * onActivityCreated uses it.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.adapter.LookupAutoCompleteDialogAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.webservices.RetrofitProvider;
import com.zalbezo.salesmate.webservices.api.ApiSubscriber;
import com.zalbezo.salesmate.webservices.api.SearchService;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.models.FieldOptionLookup;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.LookUpEntry;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.zalbezo.salesmate.webservices.reqres.LookupRes;

import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscription;

@ToolbarConfig(titleRes = R.layout.df_auto_complete)
public class AutoCompleteDialogFragment extends BaseDialogFragment {

    @BindView(R.id.df_auto_complete_et_search)
    AppEditText             etSearch;
    @BindView(R.id.df_auto_complete_rv_data)
    SmartRecyclerView       rvData;
    @BindView(R.id.df_auto_complete_pb_progress)
    SmoothProgressBar       pbProgress;
    LookupAutoCompleteDialogAdapter adapter;
    FieldOptionLookup fieldOptionLookup;
    /**
     * Most recently scheduled search timer, or null when nothing is pending; the posted search
     * compares itself against this field to tell whether it is still current.
     */
    Timer   timer;
    FormField   formField;
    private LookupSelectionListener listener;
    /**
     * Request for the current query, kept so the next keystroke or onDismiss can unsubscribe it
     * before results reach the adapter.
     */
    private Subscription subscription;

    @Override
    public boolean usesEventBus() {
        return false;
    }

    /**
     * The field travels in the arguments Bundle under EXTRA_FORM_FIELD so onViewCreated can read
     * it back, including after the fragment is recreated.
     */
    public static AutoCompleteDialogFragment newInstance(FormField formField) {
        AutoCompleteDialogFragment autoCompleteDialogFragment = new AutoCompleteDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_FORM_FIELD", formField);
        autoCompleteDialogFragment.setArguments(bundle);
        return autoCompleteDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // ADJUST_NOTHING keeps the dialog window from resizing when the keyboard opens;
        // onActivityCreated sets the mode again with the keyboard shown.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before onActivityCreated, which reads the display name and lookup options from
        // this field.
        formField = (FormField) getArguments().getSerializable("EXTRA_FORM_FIELD");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().setTitle("Search " + formField.getDisplayName());
        // STATE_VISIBLE opens the keyboard together with the dialog so typing can start at once,
        // while ADJUST_NOTHING is kept from onCreateDialog.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        int dividerColor = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(dividerColor)
                .build());
        // The lookup options supply the endpoint path, the query parameter name and the parsing
        // rules used by fetchLookupResults.
        fieldOptionLookup = formField.getFieldOptions().getFieldOptionLookup();
        adapter = new LookupAutoCompleteDialogAdapter();
        rvData.setAdapter(adapter);
        etSearch.setVisibility(View.VISIBLE);
        fieldOptionLookup = formField.getFieldOptions().getFieldOptionLookup();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                final String searchText = s.toString();
                // Cancelling the pending timer and request first means only the latest text can
                // produce results; e.g. typing "acm" then "acme" within a second drops the "acm"
                // search.
                notifyWhenLaidOut();
                cancelSubscription();
                // The trimmed length decides: "  ab " trims to "ab" (2) and just clears the list,
                // while "abc" (3) schedules a search; the untrimmed text is what gets sent.
                if (searchText.trim().length() < 3) {
                    hideProgress2();
                    adapter.clear();
                } else {
                    // Search only after typing has paused for one second
                    timer = new Timer();
                    // Captures which timer this task belongs to, because the field may be replaced
                    // or nulled before the task runs.
                    final Timer scheduledTimer = timer;
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // A TimerTask runs on the Timer's own background thread, so the work
                            // is posted to the main looper where the adapter and views may be
                            // touched.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // A newer keystroke or onDismiss replaced or cleared the field
                                    // after this task was scheduled, so this stale search is
                                    // dropped.
                                    if (timer != scheduledTimer) {
                                        return;
                                    }
                                    adapter.clear();
                                    // Kept in the field so cancelSubscription can stop it if the
                                    // text changes again or the dialog closes.
                                    subscription = fetchLookupResults(fieldOptionLookup, searchText);
                                }
                            });
                        }
                    }, 1000);
                }
            }
        });

        adapter.setDelegateManager(new OnItemClickListener<LookUpEntry>() {
            @Override
            public void onItemClick(LookUpEntry entry, int position) {
                handleEntryClick(entry, position);
            }

            public void handleEntryClick(final LookUpEntry lookUpEntry, int position) {
                // With no listener set, taps do nothing, including taps on the create row.
                if (listener != null) {
                    // The text at tap time is passed on, both to the listener and as the starting
                    // text of a new record.
                    String searchText = etSearch.getText().toString();
                    // "-1" is the id addCreateNewEntry gives the synthetic create row; any other
                    // id is a search hit and is selected directly.
                    if (lookUpEntry.getId().equals("-1")) {
                        String fieldName = formField.getFieldName();
                        SubFormDialogFragment.FormType formType = null;
                        // The company test runs first, so a field matching both tests opens the
                        // company form.
                        if (fieldName.equals("company")
                                || fieldName.equals("primaryCompany")
                                || formField.getDataType() == FieldDataType.COMPANY_SINGLE_LOOKUP) {
                            formType = SubFormDialogFragment.FormType.CREATE_COMPANY;
                        } else if (fieldName.equals("contact")
                                || fieldName.equals("primaryContact")
                                || formField.getDataType() == FieldDataType.CONTACT_SINGLE_LOOKUP) {
                            formType = SubFormDialogFragment.FormType.CREATE_CONTACT;
                        }
                        // A field that matches neither test leaves formType null, and tapping the
                        // create row then does nothing.
                        if (formType != null) {
                            getMainActivity().showSubForm(AutoCompleteDialogFragment.this, searchText, formType, new MainActivity.SubFormCallback() {
                                @Override
                                public void onSubFormValue(SubFormDialogFragment.FormType formType, ValueField field) {
                                    // The created record is wrapped as a LookUpEntry with its id
                                    // and its value as title, so the listener gets the same shape
                                    // as for a search hit.
                                    LookUpEntry entry = new LookUpEntry();
                                    entry.setId(field.getId());
                                    entry.setTitle(field.getValue());
                                    listener.onEntrySelected(entry, searchText);
                                }
                            });
                        }
                    } else {
                        listener.onEntrySelected(lookUpEntry, searchText);
                    }
                }
            }
        });
    }

    /**
     * Held only in a field, so it does not survive recreation of the fragment and has to be set
     * again by the caller.
     */
    public void setSelectionListener(LookupSelectionListener selectionListener) {
        this.listener = selectionListener;
    }

    /**
     * Cancels the pending search timer: cancel stops the scheduled task, purge drops it from the
     * timer's queue, and null tells the posted check in afterTextChanged that no search is
     * current.
     */
    private void notifyWhenLaidOut() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * Unsubscribing stops onSuccess and onFailure from running, so results for old text never
     * reach the adapter.
     */
    private void cancelSubscription() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    private void showProgress2() {
        pbProgress.setVisibility(View.VISIBLE);
    }

    private void hideProgress2() {
        pbProgress.setVisibility(View.GONE);
    }

    /**
     * Builds the URL as base + "/" + API version + "/" + endpoint + "?" + param + "=" + encoded
     * text; e.g. base "B", version "v2", url "/lookup/contacts", param "q" and text "ann lee" give
     * "B/v2/lookup/contacts?q=ann%20lee".
     */
    private Subscription fetchLookupResults(final FieldOptionLookup fieldOptionLookup, final String searchText) {
        showProgress2();
        String baseUrl = RetrofitProvider.getInstance().getBaseUrl();
        String urlEndPoint = fieldOptionLookup.getUrl();
        // Only one leading slash is removed, which prevents a double slash after the version
        // segment.
        if (urlEndPoint.startsWith("/")) {
            urlEndPoint = urlEndPoint.replaceFirst("/", "");
        }
        String queryParam = fieldOptionLookup.getQueryParam();
        String endPointUrl = String.format("%s%s?%s=%s", baseUrl + "/" + AppPreferences.getInstance().getApiVersion() + "/", urlEndPoint, queryParam, Uri.encode(searchText));
        // The request runs on the io scheduler and its callbacks are delivered on the main thread,
        // so they can update views.
        return RetrofitProvider.getInstance().getMainApi()
                .fetchLookupByUrl(endPointUrl)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<LookupRes>() {
                    @Override
                    public void onFailure(RestError restError) {
                        // On failure the spinner is hidden and the list stays as it was cleared
                        // before the request, with no create row.
                        hideProgress2();
                    }

                    @Override
                    public void onSuccess(LookupRes lookupRes) {
                        hideProgress2();
                        String json = lookupRes.getJsonString();
                        // The response body is parsed as raw JSON, using the field's lookup
                        // options to map it to entries.
                        List<LookUpEntry> entries = SearchService.getInstance().parseLookupEntries(fieldOptionLookup, json);
                        // Both branches do the same thing: the create row is appended, so an empty
                        // result still shows one row offering to create a record.
                        if (entries.size() > 0) {
                            addCreateNewEntry(entries);
                            adapter.addItems(entries);
                        } else {
                            addCreateNewEntry(entries);
                            adapter.addItems(entries);
                        }
                    }
                });
    }

    // Appends an entry with id "-1" that offers creating a new record
    private void addCreateNewEntry(List<LookUpEntry> entries) {
        // With results the create row has an empty title; with none it carries the "no result
        // found" text.
        String title = entries.size() > 0 ? "" : getContext().getString(R.string.r_auto_complete_no_result_found);
        LookUpEntry lookUpEntry = new LookUpEntry();
        lookUpEntry.setTitle(title);
        // Both modules are looked up, but only the one matching the field's type is used for the
        // description.
        Module contactModule = AppPreferences.getInstance().getModuleByName("Contact");
        Module companyModule = AppPreferences.getInstance().getModuleByName("Company");

        // The row has no photo; the row binder reads both photo and description, so they start empty.
        lookUpEntry.setPhoto("");
        lookUpEntry.setDesc("");
        // The description names the module to create; if both checks match, the contact text, set
        // last, wins, and if neither matches it stays empty.
        if (formField.getFieldName().equals("company")
                || formField.getFieldName().equals("primaryCompany")
                || formField.getDataType() == FieldDataType.COMPANY_SINGLE_LOOKUP) {
            lookUpEntry.setDesc(getContext().getString(R.string.r_auto_complete_create_new, companyModule.getSingularName()));
        }
        if (formField.getFieldName().equals("contact")
                || formField.getFieldName().equals("primaryContact")
                || formField.getDataType() == FieldDataType.CONTACT_SINGLE_LOOKUP) {
            lookUpEntry.setDesc(getContext().getString(R.string.r_auto_complete_create_new, contactModule.getSingularName()));
        }
        // handleEntryClick recognises the create row by this id.
        lookUpEntry.setId("-1");
        // Mutates the caller's list, so the create row ends up as its last item.
        entries.add(lookUpEntry);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Stops the request and the pending timer so nothing touches the adapter or spinner after
        // the dialog closes.
        cancelSubscription();
        notifyWhenLaidOut();
        super.onDismiss(dialog);
    }

    /**
     * Receives the chosen entry together with the search text as it was when the entry was tapped.
     */
    public interface LookupSelectionListener {
        void onEntrySelected(LookUpEntry entry, String searchText);
    }
}
