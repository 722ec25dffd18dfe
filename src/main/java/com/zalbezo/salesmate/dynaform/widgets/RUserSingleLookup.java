/*
 * Form widget for choosing one user. Tapping the text opens a list dialog backed by an adapter
 * filled with cached or fetched active users. The chosen user's id and name go through setValue,
 * which shows the name, reveals the clear icon and fires the value callback. serialize and
 * getValueField both read selectedId and selectedName. clearSelection empties both and hides the
 * icon without firing the callback.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.UserSingleAutoCompleteAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.SearchableItemDialogFragment;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.api.ApiSubscriber;
import com.zalbezo.salesmate.webservices.api.AuthService;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.zalbezo.salesmate.webservices.reqres.ActiveUsersRes;

import java.util.List;

public class RUserSingleLookup extends FormWidget {

  private Fragment parentFragment;
  /**
   * Created in setup after any initial setValue; loadUsers fills it and the click handler reads
   * it.
   */
  private UserSingleAutoCompleteAdapter adapter;
  @BindView(R.id.v_user_single_lookup_widget_tv_auto_complete) AppTextView tvName;
  @BindView(R.id.v_user_single_lookup_widget_tv_label) AppTextView tvLabel;
  @BindView(R.id.v_user_single_lookup_widget_tv_error) AppTextView tvError;
  @BindView(R.id.v_user_single_lookup_widget_iv_clear) AppCompatImageView ivClear;
  private String selectedId = "", selectedName = "";

  public RUserSingleLookup(Context context, FormField field, Fragment fragment) {
    super(context, field, WidgetType.USER_SINGLE_LOOKUP, ValueFormat.JSON_OBJECT);
    this.parentFragment = fragment;
  }

  @Override public void setup() {
    if (field.getValueField() != null) {
      setValue(field.getValueField());
    }
    String hint = "Add " + field.getDisplayName();
    adapter = new UserSingleAutoCompleteAdapter();
    tvName.setHint(hint);
    tvName.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Clears any leftover filter so the dialog opens with the full list.
        adapter.getFilter().filter("");
        SearchableItemDialogFragment<ActiveUser> dialog =
            new SearchableItemDialogFragment<>();
        // For example, 11 users turn search on with the title "Search Owner"; 10 or fewer users
        // show the plain display name.
        if (adapter.size() > 10) {
          dialog.setSearchEnabled(true);
          dialog.setTitle2("Search " + field.getDisplayName());
        } else {
          dialog.setSearchEnabled(false);
          dialog.setTitle2(field.getDisplayName());
        }
        dialog.setAdapter(adapter);
        dialog.setLoadListener(new SearchableItemDialogFragment.SelectionListener<ActiveUser>() {
          @Override public void onItemSelected(ActiveUser o) {
            // The value is built in the same id-then-name order that getValueField uses, so
            // setValue reads it back consistently.
            ValueField valueField = createValue(o.getId(), o.getName());
            setValue(valueField);
          }
        });
        dialog.showDialog(parentFragment.getChildFragmentManager());
      }
    });

    ivClear.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        clearSelection();
      }
    });
    loadUsers();
  }

  private void loadUsers() {
    // Cached users fill the adapter at once. Otherwise they are added when the fetch succeeds, and
    // a failed fetch adds nothing.
    List<ActiveUser> activeUsers = AppPreferences.getInstance().getActiveUsers();
    if (activeUsers == null) {
      AuthService.getInstance().fetchActiveUsers(new ApiSubscriber<ActiveUsersRes>() {
        @Override public void onSuccess(ActiveUsersRes res) {
          if (res != null && res.getResult().isSuccess()) {
            List<ActiveUser> activeUsers = res.getActiveUserList();
            AppPreferences.getInstance().setActiveUsers(activeUsers);
            adapter.addItems(activeUsers);
          }
        }

        @Override public void onFailure(RestError error) {

        }
      });
    } else {
      adapter.addItems(activeUsers);
    }
  }

  public void clearSelection() {
    selectedId = "";
    selectedName = "";
    tvName.setText("");
    ivClear.setVisibility(View.GONE);
  }

  @Override public String serialize() {
    // For example, id "7" and name "Ann" give {"id":"7","name":"Ann"}. With no selection the
    // result is "" rather than "{}".
    if (selectedId == null || selectedId.equals("")) {
      return "";
    }
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("id", selectedId);
    jsonObject.addProperty("name", selectedName);
    return jsonObject.toString();
  }

  @Override public void setLabel(String label) {
    if (field.isRequired()) {
      tvLabel.setText(context.getString(R.string.require_field_label, field.getDisplayName()));
    } else {
      tvLabel.setText(field.getDisplayName());
    }
  }

  @Override public void showError(String error) {
    tvError.setVisibility(View.VISIBLE);
    tvError.setText(error);
    tvName.requestFocus();
  }

  @Override public void clearError() {
    tvError.setVisibility(View.INVISIBLE);
    tvName.requestFocus();
  }

  @Override public void setValue(ValueField valueField) {
    // A null value or an empty id is ignored, so the current selection is kept.
    if (valueField == null || valueField.getId().equals("")) {
      return;
    }
    selectedId = valueField.getId();
    selectedName = valueField.getValue();
    tvName.setText(selectedName);
    // The clear icon shows only when there is a name to clear.
    if (selectedName != null && !selectedName.equals("")) {
      ivClear.setVisibility(View.VISIBLE);
    } else {
      ivClear.setVisibility(View.GONE);
    }
    // No callback is set during construction, so an initial value from setup fires nothing.
    if (valueCallback != null) {
      valueCallback.apply(this);
    }
  }

  @Override public void onFocusChanged() {
    // listener must be set before this is called.
    listener.onInteraction();
    listener.onValueChanged(this, false);
  }

  @Override public ValueField getValueField() {
    return ValueField.create(selectedId, selectedName);
  }

  @Override public boolean isValidatable() {
    return true;
  }

  @Override public int getLayoutId() {
    return R.layout.v_user_single_lookup_widget;
  }
}
