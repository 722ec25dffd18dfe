/*
 * Shows a full-screen dialog where the user builds a list of companies for one form field. When
 * the save menu item is tapped, it hands that list to CompanySelectionListener. newInstance packs
 * the field, the starting list, a record id and a lookup flag into the arguments. onViewCreated
 * unpacks them, wires the toolbar, list, swipe and search, and then either fills the adapter from
 * the given list or asks SearchService for the linked companies. The adapter is the one store of
 * the current list: the search result event, the autocomplete picker and swipe-to-delete all
 * change it, and save reads it back.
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
import com.zalbezo.salesmate.adapter.MultiSelectCompanyAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.reyclerview.swipe.OnSwipeListener;
import com.zalbezo.salesmate.reyclerview.swipe.SwipeToDeleteCallback;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.api.SearchService;
import com.zalbezo.salesmate.webservices.events.CompanyMultiLookUpRecordResEvent;
import com.zalbezo.salesmate.webservices.models.Company;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.reqres.CompanyMultiLookUpRecordRes;
import com.garlevia.uicomponents.annotations.MenuConfig;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ToolbarConfig(titleRes = R.layout.df_multi_select_company)
@MenuConfig(menuRes = R.menu.df_multi_select_company)
public class MultiSelectCompanyDialogFragment extends BaseDialogFragment {

  @BindView(R.id.df_multi_select_company_toolbar)
  Toolbar toolbar;
  @BindView(R.id.df_multi_select_company_tv_search)
  AppTextView tvSearch;
  @BindView(R.id.df_multi_select_company_rv_data)
  SmartRecyclerView rvData;

  /**
   * Set from the arguments in onViewCreated and read later by loadCompanies and showAutoComplete,
   * so both need the view to have been created first.
   */
  private FormField formField;
  private String objectId;
  private String moduleName;
  /**
   * When true, an empty starting list with a record id does not trigger a server load, so the list
   * simply starts empty.
   */
  private boolean lookupLoad;
  private MultiSelectCompanyAdapter adapter;
  private SwipeToDeleteCallback touchCallback;

  /**
   * Optional; when it is null, tapping save only hides the keyboard.
   */
  private CompanySelectionListener selectionListener;

  public void setLoadListener(CompanySelectionListener listener) {
    selectionListener = listener;
  }

  @Override
  public boolean usesEventBus() {
    return true;
  }

  public interface CompanySelectionListener {
    void onSelected(List<Company> contacts);
  }


  /**
   * The list is cast to Serializable, so the caller must pass a serializable List implementation
   * such as ArrayList or the cast throws at runtime; null passes through.
   */
  public static MultiSelectCompanyDialogFragment newInstance(boolean lookupLoad,
      List<Company> selectedCompanies, FormField fieldModel,
      String objectId) {
    MultiSelectCompanyDialogFragment fragment = new MultiSelectCompanyDialogFragment();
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
   * Sets up the toolbar: the close icon dismisses without reporting anything, and the save item
   * passes the adapter's current items to the listener.
   */
  private void notifyWhenLaidOut() {
    toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismissAllowingStateLoss();
      }
    });

    toolbar.inflateMenu(R.menu.df_multi_select_company);

    toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.df_multi_select_company_save) {
          hideKeyboard();
          // Whatever the adapter holds at the moment of the tap is the result, including changes
          // from swipes and picks.
          List<Company> companyList = adapter.getItems();
          if (selectionListener != null) {
            selectionListener.onSelected(companyList);
          }
        }
        // Returning false reports the click as not consumed, and nothing here dismisses, so the
        // dialog stays open after save.
        return false;
      }
    });
    toolbar.setTitleTextColor(getResources().getColor(R.color.white));
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The toolbar must already be bound at this point, since notifyWhenLaidOut configures it
    // directly.
    notifyWhenLaidOut();

    getView().requestFocus();
    String hint =
        AppPreferences.getInstance().getModuleByName("Company").getSingularName();
    tvSearch.setHint("Search " + hint);
    lookupLoad = getArguments().getBoolean("EXTRA_LOOKUP_LOAD", false);
    // Defaults to an empty string when absent, which the load check below treats like no record.
    objectId = getArguments().getString("EXTRA_OBJECT_ID", "");
    // The form field must be present in the arguments, because its module id and display name are
    // read right away.
    formField = (FormField) getArguments().getSerializable("EXTRA_FORM_FIELD");
    String moduleId = formField.getModuleId();
    moduleName = AppPreferences.getInstance().getRecordTypeName(moduleId);
    List<Company> selectedCompanies =
        (List<Company>) getArguments().getSerializable("EXTRA_SELECTED_COMPANIES");
    String title = formField.getDisplayName();
    //Setup title
    toolbar.setTitle(title);
    rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
    rvData.setHasFixedSize(true);

    int color = ContextCompat.getColor(getContext(), R.color.app_divider_color);
    rvData.addItemDecoration(
        new HorizontalDividerItemDecoration.Builder(getContext()).color(color).showLastDivider()
            .build());

    // The local callback is also kept in the field, because setupListeners runs at the end and
    // attaches the swipe listener through that field.
    SwipeToDeleteCallback touchCallback = new SwipeToDeleteCallback(getContext());
    ItemTouchHelper helper = new ItemTouchHelper(touchCallback);
    helper.attachToRecyclerView(rvData);
    this.touchCallback = touchCallback;

    // The adapter exists before any load starts, so onEvent always has a list to add results to.
    adapter = new MultiSelectCompanyAdapter();
    rvData.setAdapter(adapter);

    // Example: an empty list with objectId "42" and lookupLoad false calls loadCompanies. The same
    // with lookupLoad true shows nothing. A list of two companies is added as is, with no request.
    // An empty list with an empty objectId falls to the else branch and adds nothing. A null list
    // adds nothing.
    if (selectedCompanies != null && selectedCompanies.size() == 0 &&
        objectId != null && !objectId.equals("")) {
      //Load Data
      if (!lookupLoad) {
        loadCompanies();
      }
    } else if (selectedCompanies != null) {
      adapter.addItems(selectedCompanies);
    }
    setupListeners();
  }

  private void setupListeners() {
    touchCallback.setListener(new OnSwipeListener() {
      @Override
      public void onSwipe(int index) {
        // The index is the swiped row's position as reported by the swipe callback.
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
   * Asks the server for the companies linked to objectId through this field, requesting name,
   * website and photo. The answer arrives later as a CompanyMultiLookUpRecordResEvent. Without a
   * connection, only a snackbar is shown and the list stays empty.
   */
  private void loadCompanies() {
    if (isNetworkConnected()) {
      showProgress();
      String parent = formField.getFieldName();
      String request = "name,website,photo";
      addSubscription(
          SearchService.getInstance().searchCompanyRecords(moduleName, objectId, parent,
              request, "forward"));
    } else {
      showViewSnackbar(R.string.internet_not_available);
    }
  }

  /**
   * Delivered on the main thread because it touches the adapter and views. Results are appended to
   * what the adapter already holds. On error the whole dialog closes before the snackbar is shown.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(CompanyMultiLookUpRecordResEvent res) {
    hideProgress();
    if (!res.isError()) {
      CompanyMultiLookUpRecordRes system = res.getCompanyMultiLookUpRecordRes();
      if (system != null) {
        List<Company> contacts = system.getCompanies();
        adapter.addItems(contacts);
        rvData.requestLayout();
      }
    } else {
      dismissAllowingStateLoss();
      showSnackbar(R.string.something_went_wrong);
    }
  }


  /**
   * Opens the company search picker for the same field; each company chosen there goes through
   * addCompany and then closes the picker.
   */
  private void showAutoComplete() {

    CompanyAutoCompleteDialogFragment dialog =
        CompanyAutoCompleteDialogFragment.newInstance(formField);
    dialog.setLoadListener(new CompanyAutoCompleteDialogFragment.OnCompanySelectedListener() {
      @Override
      public void onCompanySelected(Company company) {
        addCompany(company);
        dialog.dismissAllowingStateLoss();
      }
    });
    dialog.showDialog(getFragmentManager());
  }

  /**
   * Appends a company unless one with the same id is already listed, using a linear scan. Example:
   * with ids 7 and 9 listed, picking 9 changes nothing and picking 11 appends it. Listed items
   * need a non-null id, since equals is called on it.
   */
  private void addCompany(Company company) {
    List<Company> existingList = adapter.getItems();
    boolean isExist = false;
    for (int i = 0; i < existingList.size(); i++) {
      Company zip = existingList.get(i);
      if (zip.getId().equals(company.getId())) {
        isExist = true;
        break;
      }
    }
    if (!isExist) {
      adapter.addItem(company);
      rvData.requestLayout();
    }
  }
}
