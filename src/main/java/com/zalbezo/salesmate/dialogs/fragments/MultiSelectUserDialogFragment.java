/*
 * Shows a full-screen dialog where the user ticks several users in a searchable list, and passes
 * the ticked ones back through OnUsersSelectedListener. newInstance stores the form field, the
 * full user list and the preselected users in the arguments. onActivityCreated reads them back,
 * wraps each user in a TitledSelectable, fills the adapter and marks the preselected ones. Typing
 * in the search view swaps the adapter's items for a filtered subset of selectableUsers. The save
 * menu item maps the adapter's checked items back to the original ActiveUser objects.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.MultiSelectUserAdapter;
import com.zalbezo.salesmate.reyclerview.listeners.TitledSelectable;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.ModuleSearchView;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

@ToolbarConfig(titleRes = R.layout.df_multi_select_user)
public class MultiSelectUserDialogFragment extends BaseDialogFragment {

  @BindView(R.id.df_multi_select_user_toolbar)
  Toolbar toolbar;
  @BindView(R.id.df_multi_select_user_rv_data) SmartRecyclerView rvValues;
  @BindView(R.id.df_multi_select_user_et_search) ModuleSearchView searchView;
  /**
   * Wrappers for every user passed in, built once in onActivityCreated. The search filter always
   * starts from this full list and toSelectedUsers resolves ids against it, so it has to keep
   * holding the full list and not a filtered subset.
   */
  private List<TitledSelectable<ActiveUser>> selectableUsers;
  private List<ActiveUser> users;
  /**
   * Set by the caller through setLoadListener. When it is null, tapping save only hides the
   * keyboard.
   */
  private OnUsersSelectedListener listener;
  private FormField formField;
  private MultiSelectUserAdapter adapter;

  public void setLoadListener(OnUsersSelectedListener listener) {
    this.listener = listener;
  }

  /**
   * Create a new instance of DialogFragment with data.
   */
  public static MultiSelectUserDialogFragment newInstance(FormField formField, List<ActiveUser> users, List<ActiveUser> selectedUsers) {
    MultiSelectUserDialogFragment f = new MultiSelectUserDialogFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("EXTRA_FORM_FIELD", formField);
    // Both lists are cast to Serializable, so callers must pass a serializable List implementation
    // such as ArrayList. They are read back under the same keys in onActivityCreated.
    bundle.putSerializable("EXTRA_VALUES", (Serializable) users);
    bundle.putSerializable("EXTRA_SELECTED_VALUES", (Serializable) selectedUsers);
    f.setArguments(bundle);
    return f;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Translucent);
  }

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    dialog.getWindow().setBackgroundDrawableResource(R.color.white);
    // The title feature must be requested before the dialog gets its content, which is why it is
    // done while the dialog is created; the layout's own toolbar shows the title instead.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    return dialog;
  }

  /**
   * The close icon dismisses the dialog even after state has been saved. Although adapter is still
   * null when this runs, it is only read when the save item is clicked later.
   */
  private void notifyWhenLaidOut() {
    toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        dismissAllowingStateLoss();
      }
    });
    toolbar.inflateMenu(R.menu.df_multi_select_user);
    toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
      @Override public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.df_multi_select_user_save) {
          hideKeyboard();
          if (listener != null) {
            List<TitledSelectable<ActiveUser>> selectedUsers = adapter.getCheckedItems();
            // Checked wrappers are turned back into ActiveUser instances from the full list by id.
            // Nothing in this handler dismisses the dialog.
            List<ActiveUser> users = toSelectedUsers(selectedUsers);
            listener.onUsersSelected(users);
          }
        }
        // Returning false reports the menu click as not consumed here.
        return false;
      }
    });
    toolbar.setTitleTextColor(getResources().getColor(R.color.white));
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The toolbar is wired first. Its title is set further down, once formField has been read from
    // the arguments.
    notifyWhenLaidOut();
    formField = (FormField) getArguments().getSerializable("EXTRA_FORM_FIELD");
    users = (List<ActiveUser>) getArguments().getSerializable("EXTRA_VALUES");
    List<ActiveUser> selectedUsers = (List<ActiveUser>) getArguments().getSerializable("EXTRA_SELECTED_VALUES");
    // The preselected users are wrapped the same way, but as new wrapper objects distinct from
    // those in selectableUsers. They are only used to mark the checked state in the adapter.
    selectableUsers = toSelectableUsers(users);
    List<TitledSelectable<ActiveUser>> selectedUsersTitled =
        toSelectableUsers(selectedUsers);
    // Without a form field the toolbar keeps whatever title it already had.
    if (formField != null) {
      String title = formField.getDisplayName();
      toolbar.setTitle(title);
    }

    rvValues.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
    int dividerColor = ContextCompat.getColor(getContext(), R.color.app_divider_color);
    rvValues.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).color(dividerColor).showLastDivider().build());
    adapter = new MultiSelectUserAdapter();
    rvValues.setAdapter(adapter);
    adapter.clear();
    adapter.setItems(selectableUsers);
    // selectedUsersTitled is an empty list rather than null when no preselection was passed, so
    // this check only skips the call in that case.
    if (selectedUsers != null) {
      adapter.setCheckedItems(selectedUsersTitled);
    }
    setupSearch();
  }

  private void setupSearch() {
    searchView.setOnTextChangeListener(new ModuleSearchView.TextChangeListener() {
      @Override public void onSearchTextChanged(ModuleSearchView searchView, String query) {
        // The filter always runs over the full list, so both narrowing and widening a query work.
        // If nothing matches, the adapter is left cleared.
        List<TitledSelectable<ActiveUser>> matchedList = filterUsers(selectableUsers, query);
        adapter.clear();
        if (matchedList != null && matchedList.size() > 0) {
          adapter.setItems(matchedList);
          adapter.notifyDataSetChanged();
        }
      }

      // Clearing the search restores every user.
      @Override public void onSearchCleared(ModuleSearchView searchView) {
        adapter.clear();
        adapter.setItems(selectableUsers);
        adapter.notifyDataSetChanged();
      }
    });
  }

  /**
   * Keeps the users whose name contains the query, ignoring case; users with a null name never
   * match. For example, the query "an" keeps "Dana" and "ANNE" but not "Bob". toBlocking().first()
   * makes the filter run synchronously on the calling thread and yields one list, which is empty
   * when nothing matches.
   */
  private List<TitledSelectable<ActiveUser>> filterUsers(List<TitledSelectable<ActiveUser>> selectableUsers, final String query) {
    return Observable.from(selectableUsers).filter(new Func1<TitledSelectable<ActiveUser>, Boolean>() {
      @Override public Boolean call(TitledSelectable<ActiveUser> titledSelectable) {
        String name = titledSelectable.getValue().getName();
        if (name != null && name.toLowerCase().contains(query.toLowerCase())) {

          return true;
        }
        return false;
      }
    }).toList().toBlocking().first();
  }

  @Override public boolean usesEventBus() {
    return false;
  }

  /**
   * Resolves each checked wrapper to the ActiveUser in selectableUsers with the same id, keeping
   * the checked order. The inner loop stops at the first match, and checked ids absent from the
   * full list are dropped. With checked ids [7, 3] and a full list [3, 5, 7], the result is [user
   * 7, user 3].
   */
  public List<ActiveUser> toSelectedUsers(List<TitledSelectable<ActiveUser>> selectedUser) {
    List<ActiveUser> list = new ArrayList<>();
    for (int i = 0; i < selectedUser.size(); i++) {
      String id = selectedUser.get(i).getValue().getId();
      for (int j = 0; j < selectableUsers.size(); j++) {
        TitledSelectable<ActiveUser> activeUserTitledSelectable = selectableUsers.get(j);
        if (id.equals(activeUserTitledSelectable.getValue().getId())) {
          list.add(activeUserTitledSelectable.getValue());
          break;
        }
      }
    }
    return list;
  }

  /**
   * Wraps each user in a TitledSelectable whose value is the user and whose title is the user's
   * id. A null list yields an empty list, never null.
   */
  public List<TitledSelectable<ActiveUser>> toSelectableUsers(List<ActiveUser> selectedUsers) {
    List<TitledSelectable<ActiveUser>> list = new ArrayList<>();
    if (selectedUsers != null) {
      for (int i = 0; i < selectedUsers.size(); i++) {
        ActiveUser user = selectedUsers.get(i);
        TitledSelectable<ActiveUser> activeUserTitledSelectable = new TitledSelectable<>();
        activeUserTitledSelectable.setValue(user);
        activeUserTitledSelectable.setTitle(user.getId());
        list.add(activeUserTitledSelectable);
      }
    }
    return list;
  }

  /**
   * Receives the users resolved when the save menu item is tapped.
   */
  public interface OnUsersSelectedListener {
    void onUsersSelected(List<ActiveUser> selectedUsers);
  }
}
