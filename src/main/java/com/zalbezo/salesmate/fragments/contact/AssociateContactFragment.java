/*
 * Shows and edits the contacts associated with a record, in one of two modes chosen by the factory
 * methods. In immediate mode the list is fetched from and written back through ContactService, and
 * the results arrive as bus events handled by the onEvent methods. In lazy mode the list comes
 * from the arguments and is handed back as a sticky AssociatedContactAddEvent on save. A contact
 * is picked through an auto-complete lookup dialog, added with an optional job title, and removed
 * after a confirmation dialog. The adapter holds the working list, and onPause copies it into
 * associatedContacts so that a later restoreArguments can refill the view.
 */
package com.zalbezo.salesmate.fragments.contact;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.AssociatedContactsAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.AutoCompleteDialogFragment;
import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;
import com.zalbezo.salesmate.events.AssociatedContactAddEvent;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.reyclerview.adapter.SwipeItemAdapter;
import com.zalbezo.salesmate.reyclerview.views.RecyclerStateView;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppButton;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.api.ContactService;
import com.zalbezo.salesmate.webservices.events.AssociatedContactsResEvent;
import com.zalbezo.salesmate.webservices.events.RemoveContactAssociationResEvent;
import com.zalbezo.salesmate.webservices.events.UpdateContactResEvent;
import com.zalbezo.salesmate.webservices.models.AssociatedContact;
import com.zalbezo.salesmate.webservices.models.FieldOption;
import com.zalbezo.salesmate.webservices.models.FieldOptionLookup;
import com.zalbezo.salesmate.webservices.models.FieldOptionsType;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.LookUpEntry;
import com.zalbezo.salesmate.webservices.models.LookupType;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.garlevia.uicomponents.annotations.MenuConfig;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.fragments.ToolbarFragment;
import com.garlevia.uicomponents.dialogs.BuilderDialogFragment;
import com.garlevia.uicomponents.drawable.EventBusHolder;
import com.garlevia.uicomponents.drawable.ToolbarUtils;
import com.garlevia.uicomponents.state.ErrorType;
import com.garlevia.uicomponents.views.ContentLoadErrorView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@MenuConfig(menuRes = R.menu.f_associated_contacts)
@ScreenConfig(layout = R.layout.a_associated_contacts, keepAlive = true)
public class AssociateContactFragment extends ErrorHandlingFragment {

    @BindView(R.id.f_associated_contacts_tv_job_title)
    AppEditText tvJobTitle;
    @BindView(R.id.f_associated_contacts_tv_name)
    AppTextView tvUserName;
    @BindView(R.id.f_associated_contacts_btn_add)
    AppButton btnAdd;
    @BindView(R.id.f_associated_contacts_rv_data)
    SmartRecyclerView rvData;
    @BindView(R.id.f_associated_contacts_state_view)
    RecyclerStateView emptyView;
    @BindView(R.id.f_associated_contacts_tv_title)
    AppTextView tvListTitle;
    @BindView(R.id.f_associated_contacts_ll_edit)
    LinearLayout llEditContainer;

    /**
     * Read from the arguments in restoreArguments and checked again on every remove and save to
     * choose between local-only and server-backed handling.
     */
    private OpenMode openMode;
    /**
     * Adapter position remembered when a server removal is requested, so the
     * RemoveContactAssociationResEvent handler knows which row to drop once the call succeeds.
     */
    private int removePosition;
    /**
     * The module looked up by the name "Contact"; it is assigned only in onToolbarReady and
     * supplies the edit permission and the names used in titles.
     */
    Module module;
    private Module contactModule;
    int selectedPosition;
    private ValueField selectedContact;
    private AssociatedContactsAdapter adapter;
    /**
     * Snapshot of the adapter items taken in onPause; when it is non-null, restoreArguments reuses
     * it instead of the arguments or a fresh network load.
     */
    List<AssociatedContact> associatedContacts;
    /**
     * Filled from the arguments only in immediate mode and sent with both the load and the update
     * requests.
     */
    private String contactId = "";
    /**
     * Applied to the save menu item in onPrepareOptionsMenu; change it through setSaveMenuVisible
     * so the menu is rebuilt.
     */
    boolean saveMenuVisible = true;

    public enum OpenMode {
        IMMEDIATE_UPDATE_MODE,
        LAZY_UPDATE_MODE
    }

    /**
     * Opens the screen in immediate mode, where changes go to the server for the given contact id.
     */
    public static AssociateContactFragment createWithContactId(String contactId) {
        AssociateContactFragment fragment = new AssociateContactFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_CONTACT_ID", contactId);
        bundle.putSerializable("EXTRA_OPEN_MODE", OpenMode.IMMEDIATE_UPDATE_MODE);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Opens the screen in lazy mode, where edits stay local until save; the list must have a
     * Serializable implementation, otherwise the cast throws ClassCastException.
     */
    public static AssociateContactFragment createWithAssociatedContacts(List<AssociatedContact> associatedContacts) {
        AssociateContactFragment fragment = new AssociateContactFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_ASSOCIATED_CONTACTS", (Serializable) associatedContacts);
        bundle.putSerializable("EXTRA_OPEN_MODE", OpenMode.LAZY_UPDATE_MODE);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews(Bundle instance) {
        // Read here because restoreArguments uses contactModule for the name hint and the lookup
        // field uses it for its labels.
        contactModule = AppPreferences.getInstance().getModuleByName("Contact");
    }

    @Override
    public void restoreArguments(Bundle bundle) {
        openMode = (OpenMode) getArguments().getSerializable("EXTRA_OPEN_MODE");
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        tvUserName.setHint(getResources().getString(R.string.f_loop_in_contact_tap_to_search, contactModule.getSingularName().toLowerCase()));

        // In immediate mode a user without edit permission gets a read-only view, with the add
        // controls and the save menu hidden; lazy mode always allows editing.
        if (openMode == OpenMode.IMMEDIATE_UPDATE_MODE) {
            if (module.isCanEdit()) {
                llEditContainer.setVisibility(View.VISIBLE);
            } else {
                llEditContainer.setVisibility(View.GONE);
                setSaveMenuVisible(false);
            }
        } else {
            llEditContainer.setVisibility(View.VISIBLE);
        }


        tvListTitle.setText(getString(R.string.f_associated_contacts_tv_list_title, module.getPluralName()));


        adapter = new AssociatedContactsAdapter(getContext());


        emptyView.setIconAndMessage(R.drawable.ic_icon_contact, getString(R.string.f_associated_contacts_no_contacts, module.getPluralName().toLowerCase()));
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        rvData.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).showLastDivider().build());
        rvData.setStateView(emptyView);
        rvData.setAdapter(adapter);
        rvData.setState(SmartRecyclerView.ViewState.EMPTY);

        // Switches the recycler between its normal and empty states whenever the item count
        // changes, for example when removing the last row shows the empty message.
        adapter.setDataChangeListener(new SwipeItemAdapter.OnDataChangeListener<AssociatedContact>() {
            @Override
            public void onDataChanged(SwipeItemAdapter<AssociatedContact> adapter) {
                if (adapter.getItemCount() > 0)
                    rvData.setState(SmartRecyclerView.ViewState.NORMAL);
                else {
                    rvData.setState(SmartRecyclerView.ViewState.EMPTY);
                }
            }
        });

        // Contacts kept from onPause take precedence over the initial arguments
        if (openMode == OpenMode.LAZY_UPDATE_MODE) {
            // Reached after a pause, when onPause has stored the adapter items, so edits made
            // before the pause are not replaced by the original arguments.
            List<AssociatedContact> existingContacts = associatedContacts;
            if (existingContacts != null) {
                adapter.addItems(existingContacts);
            } else {
                associatedContacts = (List<AssociatedContact>) getArguments().getSerializable("EXTRA_ASSOCIATED_CONTACTS");
                adapter.addItems(associatedContacts);
            }
        } else {
            contactId = getArguments().getString("EXTRA_CONTACT_ID");
            List<AssociatedContact> existingContacts = associatedContacts;
            if (existingContacts != null) {
                adapter.addItems(existingContacts);
            } else {
                // Only the first time in immediate mode is the list fetched from the server; after
                // that the snapshot is reused.
                loadAssociatedContacts();
            }
        }
    }

    @Override
    public void onPause() {
        // Taken before super.onPause so that the adapter state is captured while the view still
        // exists.
        associatedContacts = adapter.getItems();
        super.onPause();
    }

    /**
     * Starts the server call only; the row itself is removed later, by the
     * RemoveContactAssociationResEvent handler, using removePosition.
     */
    public void removeAssociation(String contactId) {
        if (isNetworkConnected()) {
            showProgress();
            addSubscription(ContactService.getInstance().removeContactAssociation(contactId));
        } else {
            showInternetNotAvailableError();
        }
    }

    public void loadAssociatedContacts() {
        if (isNetworkConnected()) {
            showLoading();
            // The request is keyed by the plural name of the "Company" module and by contactId;
            // its result arrives as an AssociatedContactsResEvent.
            addSubscription(ContactService.getInstance().getAssociatedContacts(AppPreferences.getInstance().getModulePluralName("Company"), contactId));
        } else {
            // While offline, nothing is requested and a retry view is shown instead, whose retry
            // calls this method again.
            showErrorWithRetry(new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    loadAssociatedContacts();
                }
            }, ErrorType.INTERNET_NOT_AVAILABLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AssociatedContactsResEvent event) {
        // The loading state is ended first on both outcomes, so that the error view can replace it
        // when the call fails.
        showContent();
        if (!event.isError()) {
            List<AssociatedContact> associatedContactList = event.getAssociatedContactRes().getAssociatedContactList();
            adapter.addItems(associatedContactList, true);
        } else {
            showRestEventError(event, new ContentLoadErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    loadAssociatedContacts();
                }
            });
        }
    }

    /**
     * In lazy mode a confirmed removal drops the row at once; in immediate mode it needs edit
     * permission and goes through removeAssociation, so the row stays until the server confirms.
     */
    private void confirmRemove(final AssociatedContact contact, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle(R.string.alert)
                .setMessage(R.string.f_associated_contacts_df_delete_message)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (openMode == OpenMode.LAZY_UPDATE_MODE) {
                            adapter.removeItem(position);
                        } else {
                            if (module.isCanEdit()) {
                                removePosition = position;
                                removeAssociation(contact.getContactId());
                            } else {
                                showPermissionDeniedError();
                            }
                        }
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // The builder is wrapped in a dialog fragment on the child fragment manager, so the dialog
        // is managed by this fragment's lifecycle.
        new BuilderDialogFragment(builder).show(getChildFragmentManager(), "");
    }

    @Override
    public void loadData() {

        setMenuItemListener(new ToolbarFragment.MenuItemListener() {
            @Override
            public void onMenuItemSelected(MenuItem item, View view) {
                if (item.getItemId() == R.id.f_associated_contacts_save) {
                    saveAssociations();
                }
            }
        });

        // Routes row actions from the adapter: a remove request goes to the confirmation dialog
        // and a tap opens that contact's detail screen.
        adapter.setDataChangeListener(new AssociatedContactsAdapter.AssociatedContactActionListener() {
            @Override
            public void onRemove(Object obj, int position) {
                requestRemove((AssociatedContact) obj, position);
            }

            @Override
            public void onItemClick(Object obj, int position) {
                openContact((AssociatedContact) obj, position);
            }

            public void requestRemove(AssociatedContact contact, int position) {
                selectedPosition = position;
                confirmRemove(contact, position);
            }

            public void openContact(AssociatedContact contact, int position) {
                String contactId = contact.getContactId();
                getMainActivity().openContactDetail(contactId);
            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add does nothing until a contact has been picked in the lookup dialog, and
                // addContact clears the pick afterwards.
                if (selectedContact != null) {
                    addContact(selectedContact);
                }
            }
        });

        tvUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AutoCompleteDialogFragment autoComplete = AutoCompleteDialogFragment.newInstance(buildContactLookupField());
                autoComplete.setSelectionListener(new AutoCompleteDialogFragment.LookupSelectionListener() {
                    @Override
                    public void onEntrySelected(LookUpEntry entry, String searchText) {
                        // An entry whose id is "-1" is not taken as a selection, but the dialog is
                        // still dismissed below.
                        if (!entry.getId().equals("-1")) {
                            selectedContact = ValueField.create(entry.getId(), entry.getTitle());
                            tvUserName.setText(selectedContact.getValue());
                            if (entry.getKeyValueMap() != null) {
                                // Prefill the job title with the contact's designation when available
                                String designation = entry.getKeyValueMap().get("designation");
                                if (designation != null && !designation.trim().equals(""))
                                    tvJobTitle.setText(designation);
                            }
                        }
                        // Dismissing with state loss allowed avoids an exception if the selection
                        // comes in after the host state has been saved.
                        autoComplete.dismissAllowingStateLoss();
                    }
                });
                autoComplete.showDialog(getChildFragmentManager());
            }
        });
    }

    /**
     * In lazy mode the whole list goes back to the caller as a sticky event, so a subscriber
     * registered later still receives it, and the screen closes. In immediate mode an empty list
     * just closes the screen with no request, and a non-empty list is sent only when the user has
     * edit permission.
     */
    private void saveAssociations() {
        if (openMode == OpenMode.LAZY_UPDATE_MODE) {
            AssociatedContactAddEvent event = new AssociatedContactAddEvent();
            event.setAssociatedContactList(adapter.getItems());
            EventBusHolder.getInstance().getEventBus().postSticky(event);
            getActivity().onBackPressed();
        } else {
            if (module.isCanEdit()) {
                List<AssociatedContact> list = adapter.getItems();
                if (list != null && list.size() > 0) {
                    updateAssociations(contactId, adapter.getItems());
                } else {
                    getActivity().onBackPressed();
                }
            } else {
                showPermissionDeniedError();
            }
        }
    }

    /**
     * Offline, the user gets an error and the screen stays open; online, success is reported by
     * the UpdateContactResEvent handler, which closes the screen.
     */
    private void updateAssociations(String contactId, List<AssociatedContact> associatedContactList) {
        if (isNetworkConnected()) {
            showProgress();
            addSubscription(ContactService.getInstance()
                    .updateAssociatedContacts(contactId, associatedContactList));
        } else {
            showInternetNotAvailableError();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RemoveContactAssociationResEvent event) {
        hideProgress();
        if (!event.isError()) {
            // Uses the position stored when the removal was confirmed, so a second removal
            // confirmed before this response arrives would overwrite it.
            adapter.removeItem(removePosition);
        } else {
            showRestEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateContactResEvent event) {
        hideProgress();
        // The screen closes only after a successful update; on error it stays open with the edits
        // still in the adapter.
        if (!event.isError()) {
            getActivity().onBackPressed();
        } else {
            showRestEvent(event);
        }
    }

    /**
     * The job title is trimmed and may be empty. Both inputs and selectedContact are cleared
     * afterwards.
     */
    private void addContact(ValueField selectedContact) {
        String id = selectedContact.getId();
        String jobTitle = tvJobTitle.getText().toString().trim();
        String contactName = selectedContact.getValue();
        adapter.addItem(new AssociatedContact(id, contactName, jobTitle));
        tvJobTitle.setText("");
        tvUserName.setText("");
        this.selectedContact = null;
    }

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        // Assigns module here as a side effect; restoreArguments and the permission checks depend
        // on this assignment.
        toolbar.setTitle(getString(R.string.f_associated_contacts_title, (module = AppPreferences.getInstance().getModuleByName("Contact")).getPluralName()));
        ToolbarUtils.tintNavigationIcon(R.color.white, toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Describes a required lookup field for the auto-complete dialog, which queries the
     * "/lookups/contacts" endpoint with parameter "q", shows each entry's "name" as its title and
     * "email" as its description, and labels the field with the contact module's names.
     */
    private FormField buildContactLookupField() {
        String groupName = getString(R.string.associated_contact_group_title, contactModule.getPluralName());
        FormField formField = new FormField();
        formField.setFieldName("contact");
        formField.setId("1002");
        formField.setIsRequired(true);
        formField.setDataType(FieldDataType.LOOKUP);
        formField.setGroupName(groupName);
        formField.setGroupSortOrder(1);
        formField.setSortOrder(0);
        formField.setDisplayName(contactModule.getSingularName());
        FieldOption fieldOption = new FieldOption();
        fieldOption.setFieldOptionsType(FieldOptionsType.LOOK_UP);
        FieldOptionLookup fieldOptionLookup = new FieldOptionLookup();
        fieldOptionLookup.setLookupType(LookupType.AUTO_COMPLETE);
        fieldOptionLookup.setQueryParam("q");
        fieldOptionLookup.setUrl("/lookups/contacts");
        List<String> titleFields = new ArrayList<>();
        titleFields.add("name");
        fieldOptionLookup.setTitle(new java.util.ArrayList<>(titleFields));
        List<String> descFields = new ArrayList<>();
        descFields.add("email");
        fieldOptionLookup.setDesc(new java.util.ArrayList<>(descFields));
        fieldOption.setFieldOptionLookup(fieldOptionLookup);
        formField.setFieldOptions(fieldOption);
        return formField;
    }

    /**
     * Invalidating the options menu makes the platform call onPrepareOptionsMenu again, which
     * applies the new flag.
     */
    public void setSaveMenuVisible(boolean visible) {
        this.saveMenuVisible = visible;
        getActivity().invalidateOptionsMenu();
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Stops at the first item with the save id, so any other menu items keep their own
        // visibility.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getItemId() == R.id.f_associated_contacts_save) {
                timber.log.Timber.d("Changing Menu Visibility false");
                menu.getItem(i).setVisible(saveMenuVisible);
                break;
            }
        }
        super.onPrepareOptionsMenu(menu);
    }
}
