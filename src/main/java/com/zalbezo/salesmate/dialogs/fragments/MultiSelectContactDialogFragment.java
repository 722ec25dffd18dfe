/*
 * Lets the user assemble a list of contacts for one form field in a full-screen dialog and reports
 * it through ContactSelectionListener when save is tapped. Arguments set by newInstance are read
 * in onViewCreated. That method prepares the toolbar, a swipeable list and a search field, then
 * either shows the passed contacts or fetches the record's linked contacts from SearchService. The
 * adapter holds the working list: server results, picker choices and swipes all edit it, and the
 * save action reads it.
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
import androidx.recyclerview.widget.ItemTouchHelper;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.MultiSelectContactAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.reyclerview.swipe.OnSwipeListener;
import com.zalbezo.salesmate.reyclerview.swipe.SwipeToDeleteCallback;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.api.SearchService;
import com.zalbezo.salesmate.webservices.events.ContactMultiLookUpRecordResEvent;
import com.zalbezo.salesmate.webservices.models.Contact;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.reqres.ContactMultiLookUpRecordRes;
import com.garlevia.uicomponents.annotations.MenuConfig;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ToolbarConfig(titleRes = R.layout.df_multi_select_contact)
@MenuConfig(menuRes = R.menu.df_multi_select_contact)
public class MultiSelectContactDialogFragment extends BaseDialogFragment {

  @BindView(R.id.df_multi_select_contact_toolbar)
  Toolbar toolbar;
  @BindView(R.id.df_multi_select_contact_tv_search)
  AppTextView tvSearch;
  @BindView(R.id.df_multi_select_contact_rv_data)
  SmartRecyclerView rvData;

  /**
   * Filled in onViewCreated and used afterwards by loadContacts and showAutoComplete, which
   * therefore depend on the view having been created.
   */
  private FormField formField;
  private String objectId;
  private String moduleName;
  /**
   * If true, a record id with an empty starting list does not start a fetch.
   */
  private boolean lookupLoad;
  private MultiSelectContactAdapter adapter;
  private SwipeToDeleteCallback touchCallback;

  /**
   * May stay null, in which case save just hides the keyboard.
   */
  private ContactSelectionListener selectionListener;

  public void setLoadListener(ContactSelectionListener listener) {
    selectionListener = listener;
  }

  @Override
  public boolean usesEventBus() {
    return true;
  }

  public interface ContactSelectionListener {
    void onSelected(List<Contact> contacts);
  }


  /**
   * The contacts are stored under the same key onViewCreated reads back. The cast to Serializable
   * throws unless the list implementation is serializable; a null list is allowed.
   */
  public static MultiSelectContactDialogFragment newInstance(boolean lookupLoad,
      List<Contact> selectedCompanies, FormField fieldModel,
      String objectId) {
    MultiSelectContactDialogFragment fragment = new MultiSelectContactDialogFragment();
    Bundle args = new Bundle();
    args.putSerializable("EXTRA_FORM_FIELD", fieldModel);
    args.putSerializable("EXTRA_SELECTED_COMPANIES",
        (Serializable) selectedCompanies);
    args.putString("EXTRA_OBJECT_ID", objectId);
    args.putBoolean("EXTRA_LOOKUP_LOAD", lookupLoad);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Translucent);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    dialog.getWindow().setBackgroundDrawableResource(R.color.white);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    return dialog;
  }

  /**
   * Close dismisses without a callback. Save reads the adapter's items and gives them to the
   * listener but leaves the dialog open.
   */
  private void notifyWhenLaidOut() {
    toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismissAllowingStateLoss();
      }
    });

    toolbar.inflateMenu(R.menu.df_multi_select_contact);

    toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.df_multi_select_contact_save) {
          hideKeyboard();
          // The list reflects every add and swipe made so far in this dialog.
          List<Contact> companyList = adapter.getItems();
          if (selectionListener != null) {
            selectionListener.onSelected(companyList);
          }
        }
        // The click counts as unhandled, and the dialog is not dismissed here.
        return false;
      }
    });
    toolbar.setTitleTextColor(getResources().getColor(R.color.white));
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Relies on the toolbar having been bound already, since it is configured directly.
    notifyWhenLaidOut();

    getView().requestFocus();
    String hint =
        AppPreferences.getInstance().getModuleByName("Contact").getSingularName();
    tvSearch.setHint("Search " + hint);
    lookupLoad = getArguments().getBoolean("EXTRA_LOOKUP_LOAD", false);
    // An absent id becomes an empty string, which the load test below treats as no record.
    objectId = getArguments().getString("EXTRA_OBJECT_ID", "");
    // Must be present; the module id and title are taken from it immediately.
    formField = (FormField) getArguments().getSerializable("EXTRA_FORM_FIELD");
    String moduleId = formField.getModuleId();
    moduleName = AppPreferences.getInstance().getRecordTypeName(moduleId);
    List<Contact> selectedContacts =
        (List<Contact>) getArguments().getSerializable("EXTRA_SELECTED_COMPANIES");
    String title = formField.getDisplayName();
    //Setup title
    toolbar.setTitle(title);
    rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
    rvData.setHasFixedSize(true);

    int color = ContextCompat.getColor(getContext(), R.color.app_divider_color);
    rvData.addItemDecoration(
        new HorizontalDividerItemDecoration.Builder(getContext()).color(color).showLastDivider()
            .build());

    // Stored in the field as well, because setupListeners later sets the swipe listener on the
    // field, not on this local.
    SwipeToDeleteCallback touchCallback = new SwipeToDeleteCallback(getContext());
    ItemTouchHelper helper = new ItemTouchHelper(touchCallback);
    helper.attachToRecyclerView(rvData);
    this.touchCallback = touchCallback;

    // Created before a fetch can start so that onEvent has somewhere to put results.
    adapter = new MultiSelectContactAdapter();
    rvData.setAdapter(adapter);

    // Example: no contacts, objectId "15", lookupLoad false leads to loadContacts. With lookupLoad
    // true the list starts empty. Three passed contacts are shown without a fetch. An empty list
    // with no id reaches the else branch and adds nothing. A null list adds nothing.
    if (selectedContacts != null && selectedContacts.size() == 0 &&
        objectId != null && !objectId.equals("")) {
      //Load Data
      if (!lookupLoad) {
        loadContacts();
      }
    } else if (selectedContacts != null) {
      adapter.addItems(selectedContacts);
    }
    setupListeners();
  }

  private void setupListeners() {
    touchCallback.setListener(new OnSwipeListener() {
      @Override
      public void onSwipe(int index) {
        // Removes the row at the position the swipe callback reports.
        adapter.removeItem(index);
      }
    });
    tvSearch.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showAutoComplete();
      }
    });
  }

  /**
   * Requests the name, email, designation and photo of contacts linked to objectId through this
   * field. The reply comes back as a ContactMultiLookUpRecordResEvent. If offline, a snackbar is
   * shown and no request is made.
   */
  private void loadContacts() {
    if (isNetworkConnected()) {
      showProgress();
      String parent = formField.getFieldName();
      String request = "name,email,designation,photo";
      addSubscription(
          SearchService.getInstance().searchContactRecords(moduleName, objectId, parent,
              request, "forward"));
    } else {
      showViewSnackbar(R.string.internet_not_available);
    }
  }

  /**
   * Runs on the main thread since it updates the adapter and layout. Fetched contacts are added
   * after any already present. A failed response closes the dialog and then shows a snackbar.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(ContactMultiLookUpRecordResEvent res) {
    hideProgress();
    if (!res.isError()) {
      ContactMultiLookUpRecordRes system = res.getContactMultiLookUpRecordRes();
      if (system != null) {
        List<Contact> contacts = system.getContacts();
        adapter.addItems(contacts);
        rvData.requestLayout();
      }
    } else {
      dismissAllowingStateLoss();
      showSnackbar(R.string.something_went_wrong);
    }
  }


  /**
   * Shows the contact search picker for this field; a chosen contact is added through addContact
   * and the picker is dismissed.
   */
  private void showAutoComplete() {

    ContactAutoCompleteDialogFragment dialog =
        ContactAutoCompleteDialogFragment.newInstance(formField);
    dialog.setLoadListener(new ContactAutoCompleteDialogFragment.ContactSelectionListener() {
      @Override
      public void onContactSelected(Contact contact) {
        addContact(contact);
        dialog.dismissAllowingStateLoss();
      }
    });
    dialog.showDialog(getFragmentManager());
  }

  /**
   * Skips a contact whose id matches one already in the adapter, checked one by one. Example: with
   * ids 3 and 5 present, choosing 5 is ignored and choosing 8 is appended. Listed contacts must
   * have a non-null id for the comparison.
   */
  private void addContact(Contact contact) {
    List<Contact> existingList = adapter.getItems();
    boolean isExist = false;
    for (int i = 0; i < existingList.size(); i++) {
      Contact zip = existingList.get(i);
      if (zip.getId().equals(contact.getId())) {
        isExist = true;
        break;
      }
    }
    if (!isExist) {
      adapter.addItem(contact);
      rvData.requestLayout();
    }
  }
}
