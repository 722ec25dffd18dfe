/*
 * Lets the user search companies by name for a form field and pick one or create a new one. Text
 * typed into the search box is debounced by a Timer. After the delay, the query is stored on the
 * main thread and CompanyWebService is asked for matches. Results arrive on the event bus in
 * onEvent, get a create entry with id "-1" appended, and fill the adapter. Picking a real company
 * passes it to the selection listener; picking the "-1" entry opens a company sub form seeded with
 * the typed text and passes on what it returns.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.adapter.CompanyAutoCompleteAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.moduleListSorting.SortOrder;
import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.webservices.api.CompanyWebService;
import com.zalbezo.salesmate.webservices.events.CompanySearchByViewResEvent;
import com.zalbezo.salesmate.webservices.models.Company;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.zalbezo.salesmate.webservices.reqres.CompanySearchByViewRes;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ToolbarConfig(titleRes = R.layout.df_company_auto_complete)
public class CompanyAutoCompleteDialogFragment extends BaseDialogFragment {

    @BindView(R.id.df_company_auto_complete_rv_data)
    SmartRecyclerView rvData;

    @BindView(R.id.df_company_auto_complete_et_search)
    AppEditText etSearch;

    @BindView(R.id.df_company_auto_complete_pb_progress)
    SmoothProgressBar pbProgress;

    private CompanyAutoCompleteAdapter adapter;
    /**
     * Pending debounce timer; replaced on each text change and cancelled on dismiss.
     */
    Timer searchTimer;
    /**
     * Last text that passed the debounce; searchCompanies sends it as the name query.
     */
    private String searchQuery = "";
    private FormField formField;

    /**
     * Receives the chosen company; while no listener is set, item clicks do nothing.
     */
    private OnCompanySelectedListener selectionListener;

    public interface OnCompanySelectedListener {
        void onCompanySelected(Company company);
    }

    public void setLoadListener(OnCompanySelectedListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public CompanyAutoCompleteDialogFragment() {
    }

    /**
     * Stores the form field under EXTRA_FORM_FIELD; onViewCreated reads it back.
     */
    public static CompanyAutoCompleteDialogFragment newInstance(FormField formField) {
        CompanyAutoCompleteDialogFragment dialogFragment = new CompanyAutoCompleteDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_FORM_FIELD", formField);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The window is told not to resize or pan when the keyboard opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        formField = (FormField) getArguments().getSerializable("EXTRA_FORM_FIELD");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Uses formField, so onViewCreated must have read it first; the title is "Search "
        // followed by the field's display name.
        getDialog().setTitle("Search " + formField.getDisplayName());
        // Asks for the keyboard to be shown when the dialog opens.
        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);

        int dividerColor = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(dividerColor)
                .build());

        adapter = new CompanyAutoCompleteAdapter();
        rvData.setAdapter(adapter);

        // Runs after the adapter is created, since both the text watcher and the click handler use
        // it.
        notifyWhenLaidOut();
    }

    private void notifyWhenLaidOut() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                final String text = s.toString();
                // Any earlier timer and in-flight search are dropped first, so only the latest
                // text can fill the list.
                cancelSearchTimer();
                clearPendingSearch();
                // Fewer than three non-space characters clears the list without searching. For
                // example, " ab " trims to length 2 and clears, while "acme" starts a search 1000
                // ms later unless another edit comes first.
                if (text.trim().length() < 3) {
                    hideProgress3();
                    adapter.clear();
                } else {
                    searchTimer = new Timer();
                    searchTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Timer tasks run on a background thread, so the work is posted to the
                            // main looper before it touches the adapter and views.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The untrimmed text becomes the query.
                                    searchQuery = text;
                                    adapter.clear();
                                    searchCompanies();
                                }
                            });
                        }
                    }, 1000L);
                }
            }
        });

        adapter.setDelegateManager(new OnItemClickListener<Company>() {
            @Override
            public void onItemClick(Company item, int position) {
                if (selectionListener != null) {
                    String searchText = etSearch.getText().toString();
                    Company company = item;
                    // "-1" marks the entry added by appendCreateOption, not a stored company.
                    if (item.getId().equals("-1")) {
                        String fieldName = formField.getFieldName();
                        SubFormDialogFragment.FormType formType = null;
                        // Only company, primaryCompany and multi-company lookup fields can create
                        // a company; for other fields, picking the "-1" entry does nothing.
                        if (fieldName.equals("company") ||
                                fieldName.equals("primaryCompany") ||
                                formField.getDataType() == FieldDataType.COMPANY_MULTIPLE_LOOKUP) {
                            formType = SubFormDialogFragment.FormType.CREATE_COMPANY;
                        }
                        if (formType != null) {
                            // The sub form is seeded with the current search text. Its callback
                            // builds a Company from the returned id and value and passes that to
                            // the listener.
                            getMainActivity().showSubForm(CompanyAutoCompleteDialogFragment.this, searchText, formType, new MainActivity.SubFormCallback() {
                                @Override
                                public void onSubFormValue(SubFormDialogFragment.FormType formType, ValueField valueField) {
                                    Company cmp = new Company();
                                    cmp.setId(valueField.getId());
                                    cmp.setName(valueField.getValue());
                                    selectionListener.onCompanySelected(cmp);
                                }
                            });
                        }
                    } else {
                        selectionListener.onCompanySelected(company);
                    }
                }
            }

        });
    }

    private void searchCompanies() {
        // The progress bar shown here is hidden in onEvent; the request carries the stored query,
        // fixed numeric arguments, "name" and ascending order.
        showProgress3();
        addSubscription(CompanyWebService.getInstance().searchCompaniesByName(searchQuery, 50, 0, 1,
                "name", SortOrder.ASCENDING));
    }

    @Override
    public boolean usesEventBus() {
        return true;
    }

    /**
     * Runs on the main thread and hides the progress bar whatever the outcome. On success it adds
     * the companies plus the create entry; on error, or with a null response, the list is left as
     * it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CompanySearchByViewResEvent event) {
        hideProgress3();
        if (!event.isError()) {
            CompanySearchByViewRes companySearchByViewRes = event.getCompanySearchByViewRes();
            if (companySearchByViewRes != null) {
                List<Company> companies = companySearchByViewRes.getCompanyList();
                appendCreateOption(companies);
                adapter.addItems(companies);
            }
        }
    }

    /**
     * Appends one entry with id "-1" to the given list, changing it in place. Its name is empty
     * when there are matches and the no-result text when there are none. Its website holds the
     * create text, built from the Company module's singular name, only for company-type fields.
     * For example, zero matches on a company field give one entry showing the no-result text and
     * the create line.
     */
    private void appendCreateOption(List<Company> companyList) {
        String errorText;
        if (companyList.size() > 0) {
            errorText = "";
        } else {
            errorText = getContext().getString(R.string.r_auto_complete_no_result_found);
        }

        Company company = new Company();
        company.setName(errorText);

        Module companyModule = AppPreferences.getInstance().getModuleByName("Company");
        if (formField.getFieldName().equals("company") ||
                formField.getFieldName().equals("primaryCompany") ||
                formField.getDataType() == FieldDataType.COMPANY_MULTIPLE_LOOKUP) {
            company.setWebsite(getContext().getString(R.string.r_auto_complete_create_new, companyModule.getSingularName()));
        }
        company.setId("-1");
        companyList.add(company);

    }

    /**
     * Cancels the timer so its task does not run, and nulls it so the next change starts a fresh
     * one.
     */
    private void cancelSearchTimer() {
        if (searchTimer != null) {
            searchTimer.cancel();
            searchTimer.purge();
            searchTimer = null;
        }
    }

    /**
     * Search requests are registered through addSubscription, and this clears those subscriptions.
     */
    private void clearPendingSearch() {
        clearSubscriptions();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Stops the search request and the timer before dismissing, so a queued search cannot
        // start after the dialog closes.
        clearPendingSearch();
        cancelSearchTimer();
        super.onDismiss(dialogInterface);
    }

    /**
     * Shows the bar while a search runs; it is hidden on a result or when the text becomes too
     * short.
     */
    private void showProgress3() {
        pbProgress.setVisibility(View.VISIBLE);

    }

    private void hideProgress3() {
        pbProgress.setVisibility(View.GONE);
    }
}
