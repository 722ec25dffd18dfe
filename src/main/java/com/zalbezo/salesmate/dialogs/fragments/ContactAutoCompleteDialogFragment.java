/*
 * Shows a searchable contact picker for one form field. Typed text is debounced and sent as a name
 * search, and the results plus a trailing "create new" row fill a list; taps on that list go to a
 * ContactSelectionListener. The form field arrives as a serialized argument and sets the title. It
 * also decides whether the trailing row may open a create-contact sub form. A Timer holds the one
 * pending search and addSubscription holds the request in flight, and every text change and the
 * dismissal reset both before anything new starts.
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

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.adapter.ContactAutoCompleteAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.moduleListSorting.SortOrder;
import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.webservices.events.ContactSearchByViewResEvent;
import com.zalbezo.salesmate.webservices.models.Contact;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.zalbezo.salesmate.webservices.reqres.ContactSearchByViewRes;
import com.zalbezo.salesmate.webservices.api.ContactService;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ToolbarConfig(titleRes = R.layout.df_contact_auto_complete)
public class ContactAutoCompleteDialogFragment extends BaseDialogFragment {
    @BindView(R.id.df_contact_auto_complete_rv_data)
    SmartRecyclerView rvData;
    @BindView(R.id.df_contact_auto_complete_et_search)
    AppEditText etSearch;
    @BindView(R.id.df_contact_auto_complete_pb_progress)
    SmoothProgressBar pbProgress;
    private String searchQuery = "";
    private ContactSelectionListener listener;
    /**
     * The single pending debounce timer, or null when no search is waiting.
     */
    Timer timer;
    private FormField formField;
    private ContactAutoCompleteAdapter adapter;

    public static ContactAutoCompleteDialogFragment newInstance(FormField formField) {
        ContactAutoCompleteDialogFragment fragment = new ContactAutoCompleteDialogFragment();
        Bundle bundle = new Bundle();
        // Read back under the same key in onViewCreated, before onActivityCreated uses it for the
        // title.
        bundle.putSerializable("EXTRA_FORM_FIELD", formField);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        return dialog;
    }

    @Override
    public boolean usesEventBus() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before onActivityCreated, so formField is set by the time the title needs it.
        formField = (FormField) getArguments().getSerializable("EXTRA_FORM_FIELD");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().setTitle("Search " + formField.getDisplayName());
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        rvData.setRecyclerViewType(SmartRecyclerView.RecyclerViewType.VERTICAL);
        int color = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).color(color).build());
        adapter = new ContactAutoCompleteAdapter();
        rvData.setAdapter(adapter);
        notifyWhenLaidOut();
    }

    private void notifyWhenLaidOut() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                final String query = editable.toString();
                // Each change first cancels the waiting timer and drops any search in flight, so
                // only the latest text can start a search.
                cancelPendingSearch();
                clearSearchState();
                // Fewer than three non-blank characters clears the list instead of searching. For
                // example, " ab " trims to "ab", which has length 2, so the list empties and the
                // progress bar hides.
                if (query.trim().length() < 3) {
                    hideProgress4();
                    adapter.clear();
                } else {
                    // Debounce: search only after typing pauses for a second
                    timer = new Timer();
                    // Fires once after 1000 ms unless the next keystroke cancels it. Typing "jo",
                    // "joh" and "john" each within a second searches only for "john", one second
                    // after the last key.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // A Timer runs its task on its own background thread, so the adapter
                            // and views are touched only after posting back to the main looper.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    searchQuery = query;
                                    adapter.clear();
                                    searchContacts();
                                }
                            });
                        }
                    }, 1000);
                }

            }
        });
        adapter.setDelegateManager(new OnItemClickListener() {
            @Override
            public void onItemClick(Object item, int position) {
                selectContact((Contact) item, position);
            }

            private void selectContact(Contact contact, int position) {
                // With no listener set, taps are ignored.
                if (listener != null) {
                    String query = etSearch.getText().toString();
                    // Id "-1" marks the appended "create new" entry
                    if (contact.getId().equals("-1")) {
                        SubFormDialogFragment.FormType formType = null;
                        String fieldName = formField.getFieldName();
                        // Only contact-type fields open the create-contact sub form. For any other
                        // field formType stays null, and tapping the row does nothing.
                        if (fieldName.equals("contact") || fieldName.equals("primaryContact") ||
                                formField.getDataType() == FieldDataType.CONTACT_MULTIPLE_LOOKUP) {
                            formType = SubFormDialogFragment.FormType.CREATE_CONTACT;
                        }
                        if (formType != null) {
                            // The typed text is handed to the sub form. The contact it creates
                            // becomes a Contact with only its id and its value as the name, and is
                            // passed to the listener like any picked row.
                            getMainActivity().showSubForm(ContactAutoCompleteDialogFragment.this, query, formType, new MainActivity.SubFormCallback() {
                                @Override
                                public void onSubFormValue(SubFormDialogFragment.FormType formType, ValueField valueField) {
                                    Contact contactForContactSelection = new Contact();
                                    contactForContactSelection.setId(valueField.getId());
                                    contactForContactSelection.setName(valueField.getValue());
                                    listener.onContactSelected(contactForContactSelection);
                                }
                            });
                        }
                    } else {
                        listener.onContactSelected(contact);
                    }
                }
            }
        });
    }

    private void searchContacts() {
        showProgress4();
        // Registered through addSubscription so that clearSearchState can drop it when the text
        // changes again or the dialog closes. Results are ordered ascending by "name".
        addSubscription(ContactService.getInstance().searchByName(searchQuery, 50, 0, 1, "name", SortOrder.ASCENDING));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ContactSearchByViewResEvent event) {
        // Progress hides on any result. On an error or a null body, the list stays as the timer
        // task cleared it, with no rows.
        hideProgress4();
        if (!event.isError()) {
            ContactSearchByViewRes contactSearchByViewRes = event.getContactSearchByViewRes();
            if (contactSearchByViewRes != null) {
                List<Contact> list = contactSearchByViewRes.getContactList();
                appendCreateOption(list);
                // The create row is added to the returned list itself before the list reaches the
                // adapter, so it always appears last.
                adapter.addItems(list);
            }
        }
    }

    private void appendCreateOption(List<Contact> list) {
        // The create row's name is empty when there are results and holds the no-result text when
        // there are none. For example, 3 contacts give 4 rows with the last one unnamed, and 0
        // contacts give a single row.
        String designation = list.size() > 0 ? "" : getContext().getString(R.string.r_auto_complete_no_result_found);
        Contact obj = new Contact();
        obj.setName(designation);
        Module contactModule = AppPreferences.getInstance().getModuleByName("Contact");
        // The "create new" caption is set only for contact-type fields, matching the check in
        // selectContact. Other fields still get the row with id "-1" but no caption.
        if (formField.getFieldName().equals("contact") || formField.getFieldName().equals("primaryContact") ||
                formField.getDataType() == FieldDataType.CONTACT_MULTIPLE_LOOKUP) {
            obj.setDesignation(getContext().getString(R.string.r_auto_complete_create_new, contactModule.getSingularName()));
        }
        obj.setId("-1");
        list.add(obj);
    }

    private void cancelPendingSearch() {
        if (timer != null) {
            // A cancelled Timer cannot schedule again, so it is dropped and afterTextChanged
            // builds a new one. purge removes the cancelled task from its queue.
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    private void clearSearchState() {
        clearSubscriptions();
    }

    private void showProgress4() {
        pbProgress.setVisibility(View.VISIBLE);
    }

    private void hideProgress4() {
        pbProgress.setVisibility(View.GONE);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Dropping the request and the waiting timer keeps a search from starting or touching the
        // list after the dialog is gone.
        clearSearchState();
        cancelPendingSearch();
        super.onDismiss(dialog);
    }

    public void setLoadListener(ContactSelectionListener listener) {
        this.listener = listener;
    }

    public interface ContactSelectionListener {
        void onContactSelected(Contact contact);
    }
}
