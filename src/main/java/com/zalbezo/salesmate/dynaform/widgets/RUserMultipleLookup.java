/*
 * Form widget for choosing several users. Tapping the text opens a multi-select dialog fed with
 * the cached or fetched list of active users. The picked users are turned into a JSON array string
 * and passed through setValue, which parses it into selectedUsers and shows their names separated
 * by commas. serialize rebuilds a JSON array of id and name from selectedUsers, while
 * getValueField returns the last raw string given to setValue. The value callback fires after each
 * dialog selection.
 */
package com.zalbezo.salesmate.dynaform.widgets;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.MultiSelectUserDialogFragment;
import com.zalbezo.salesmate.dynaform.validators.JsonArrayValidator;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.api.ApiSubscriber;
import com.zalbezo.salesmate.webservices.api.AuthService;
import com.zalbezo.salesmate.webservices.deserializers.JsonUtil;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.ValueField;
import com.zalbezo.salesmate.webservices.reqres.ActiveUsersRes;

import java.util.ArrayList;
import java.util.List;

public class RUserMultipleLookup extends FormWidget {

  /**
   * Stays null until the cache or the fetch supplies it, so a dialog opened before then receives
   * null.
   */
  private List<ActiveUser> activeUsers;
  private List<ActiveUser> selectedUsers;
  private String value;
  private Fragment parentFragment;
  @BindView(R.id.v_user_multiple_lookup_widget_tv_auto_complete) AppTextView tvName;
  @BindView(R.id.v_user_multiple_lookup_widget_tv_label) AppTextView tvLabel;
  @BindView(R.id.v_user_multiple_lookup_widget_tv_error) AppTextView tvError;

  public RUserMultipleLookup(Context context, FormField field, Fragment fragment) {
    super(context, field, WidgetType.USER_MULTI_LOOKUP, ValueFormat.JSON_ARRAY_OBJECT);
    this.parentFragment = fragment;
    // value and selectedUsers have no initializers, so anything setValue stored during setup in
    // the super constructor survives. These checks only supply defaults when setup set nothing.
    if (value == null) {
      value = "";
    }
    if (selectedUsers == null) {
      selectedUsers = new ArrayList<>();
    }
  }

  @Override public void setup() {
    if (field.getValueField() != null) {
      setValue(field.getValueField());
    }
    // For example, the display name "Owners" gives the hint "Add Owners".
    String hint = "Add " + field.getDisplayName();
    tvName.setHint(hint);
    tvName.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        MultiSelectUserDialogFragment dialog =
            MultiSelectUserDialogFragment.newInstance(field, activeUsers, selectedUsers);
        dialog.setLoadListener(new MultiSelectUserDialogFragment.OnUsersSelectedListener() {
          @Override public void onUsersSelected(List<ActiveUser> activeUsers) {
            // The chosen users are serialized with the shared Gson and then parsed back through
            // setValue. This rebuilds selectedUsers and the text the same way as for a stored
            // value.
            String selectedItemName = ApiGson.getInstance().getGson().toJson(activeUsers);
            setValue(ValueField.create(selectedItemName));
            if (valueCallback != null) {
              valueCallback.apply(RUserMultipleLookup.this);
            }
            dialog.dismissAllowingStateLoss();
          }
        });
        // parentFragment is read at click time, after the constructor has assigned it.
        dialog.showDialog(parentFragment.getChildFragmentManager());
      }
    });
    loadActiveUsers();
  }

  private void loadActiveUsers() {
    // A cached list is used as is. Otherwise the list is fetched and cached, and a failed or
    // unsuccessful fetch leaves activeUsers null.
    activeUsers = AppPreferences.getInstance().getActiveUsers();
    if (activeUsers == null) {
      AuthService.getInstance().fetchActiveUsers(new ApiSubscriber<ActiveUsersRes>() {
        @Override public void onSuccess(ActiveUsersRes res) {
          if (res != null && res.getResult().isSuccess()) {
            activeUsers = res.getActiveUserList();
            AppPreferences.getInstance().setActiveUsers(activeUsers);
          }
        }

        @Override public void onFailure(RestError error) {

        }
      });
    }
  }

  /**
   * Joins names with commas and no spaces: Ann, Bo and Cy give "Ann,Bo,Cy", and an empty list
   * gives "".
   */
  public static String joinUserNames(List<ActiveUser> activeUsers) {
    StringBuilder stringBuilder = new StringBuilder();
    for (int i = 0; i < activeUsers.size(); i++) {
      ActiveUser activeUser = activeUsers.get(i);
      if (i == 0) {
        stringBuilder.append(activeUser.getName());
      } else {
        stringBuilder.append(",").append(activeUser.getName());
      }
    }
    return stringBuilder.toString();
  }

  /**
   * For example, one selected user with id "7" and name "Ann" gives [{"id":"7","name":"Ann"}]; a
   * null or empty selectedUsers gives "[]".
   */
  @Override public String serialize() {
    JsonArray jsonArray = new JsonArray();
    if(selectedUsers != null) {
        for (int i = 0; i < selectedUsers.size(); i++) {
          ActiveUser activeUser = selectedUsers.get(i);
          String id = activeUser.getId();
          String name = activeUser.getName();
          JsonObject jsonObject = new JsonObject();
          jsonObject.addProperty("id", id);
          jsonObject.addProperty("name", name);
          jsonArray.add(jsonObject);
        }
        return jsonArray.toString();
    }else{
       return jsonArray.toString();

    }
  }

  @Override public void setLabel(String label) {
    // Required fields show the display name formatted through require_field_label; other fields
    // show the display name as is.
    if (field.isRequired()) {
      tvLabel.setText(
          context.getString(R.string.require_field_label, field.getDisplayName()));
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
    // INVISIBLE keeps the space of the error line, so the layout does not shift.
    tvError.setVisibility(View.INVISIBLE);
    tvName.requestFocus();
  }

  @Override public void setValue(ValueField valueField) {
    // A null input changes nothing. A non-null input always resets selectedUsers, but a null or
    // empty string leaves the previous text in tvName.
    if (valueField != null) {
      value = valueField.getValue();
      selectedUsers = new ArrayList<>();
      if (value != null && !value.equals("")) {
        // The string must be a JSON array of objects, each with an "id". The name is taken from
        // "name", or else built from "firstName" and "lastName".
        JsonArray jsonArray = ApiGson.getInstance().getGson().fromJson(value, JsonArray.class);
        for (int j = 0; j < jsonArray.size(); j++) {
          JsonObject jsonObject = jsonArray.get(j).getAsJsonObject();
          ActiveUser activeUser = new ActiveUser();
          String id = jsonObject.get("id").getAsString();
          String name = "";
          if(JsonUtil.hasProperty(jsonObject,"name") && !jsonObject.get("name").isJsonNull()) {
             name = jsonObject.get("name").getAsString();
          }else{
            try {
               // For example, {"id":"7","firstName":"Ann"} gives the name "Ann " with a trailing
               // space. Any exception here leaves the name as "".
               name =
                 ((JsonUtil.hasProperty(jsonObject, "firstName") && !jsonObject.get("firstName").isJsonNull())
                   ? jsonObject.get("firstName").getAsString() : "") + " "
                   + ((JsonUtil.hasProperty(jsonObject, "lastName") && !jsonObject.get("lastName")
                   .isJsonNull()) ? jsonObject.get("lastName").getAsString() : "");

            }catch (Exception ignored){}
          }

          String imagePath;
          // A missing or null imagePath becomes "".
          if(JsonUtil.hasProperty(jsonObject, "imagePath") && !jsonObject.get("imagePath").isJsonNull()) {
            imagePath = jsonObject.get("imagePath").getAsString();
          }else{
            imagePath = "";
          }
          activeUser.setId(id);
          activeUser.setLastName(name);
          activeUser.setImagePath(imagePath);
          selectedUsers.add(activeUser);
        }
        String selectedName = joinUserNames(selectedUsers);
        tvName.setText(selectedName);
      }
    }
  }

  @Override public void onFocusChanged() {
    // listener must be set before this is called.
    listener.onInteraction();
    // if field required, add validator
    if (field.isRequired()) {
      // Each call made while the field is required appends another JsonArrayValidator to items.
      addItem(new JsonArrayValidator("This field is required"));
    }
    listener.onValueChanged(this, true);
  }

  @Override public ValueField getValueField() {
    // Returns the raw string last passed to setValue, not the array that serialize rebuilds. An
    // input that used firstName and lastName therefore keeps its original shape here.
    return ValueField.create(value);
  }

  @Override public boolean isValidatable() {
    return true;
  }

  @Override public int getLayoutId() {
    return R.layout.v_user_multiple_lookup_widget;
  }
}
