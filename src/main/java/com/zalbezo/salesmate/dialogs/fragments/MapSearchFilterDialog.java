/*
 * Lets the user pick a search radius in miles and which record kinds to show, then hands the
 * choice back to the target fragment. The arguments carry the previous radius, the option position
 * and a FilterType, which setupOptions restores into a horizontal list of five mile options and
 * three radio buttons. The toolbar menu item applies the choice. A preset option is delivered at
 * once, while the custom option goes through the Saripaar validator, whose success callback does
 * the delivery. deliverResult writes the same three keys into an Intent, calls the target's
 * onActivityResult and dismisses.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Max;
import com.mobsandgeeks.saripaar.annotation.Min;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.MapMileOptionsAdapter;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppRadioButton;
import com.zalbezo.salesmate.views.AppRadioGroup;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.models.MapMilesOption;
import com.zalbezo.salesmate.webservices.models.Module;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

@ToolbarConfig(titleRes = R.layout.df_map_search_filter)
public class MapSearchFilterDialog extends BaseDialogFragment {
    /**
     * These keys are read from the arguments in setupOptions and written again into the result
     * Intent in deliverResult, so a result's extras have the same shape the dialog takes as input.
     */
    public static String extraMile = "EXTRA_MILE";
    public static String extraOptPosition = "EXTRA_OPT_POSITION";
    public static String extraRecordType = "EXTRA_RECORD_TYPE";

    /**
     * Each value matches one radio button; setupOptions maps a value to a button and
     * notifyWhenLaidOut maps the checked button back.
     */
    public enum FilterType {
        ALL,
        ONLY_CONTACT,
        ONLY_COMPANIES
    }

    @BindView(R.id.df_map_search_toolbar)
    Toolbar toolbar;
    @BindView(R.id.df_map_search_filter_tv_miles_desc)
    AppTextView tvMilesDesc;
    @BindView(R.id.df_map_search_filter_rv_mile_options)
    SmartRecyclerView rvMileOptions;
    @BindView(R.id.df_map_search_filter_ll_custom_miles)
    LinearLayout llCustomMiles;
    @BindView(R.id.df_map_search_filter_rg)
    AppRadioGroup radioGroup;
    @BindView(R.id.df_map_search_filter_rb_all)
    AppRadioButton rbAll;
    @BindView(R.id.df_map_search_filter_rb_only_contact)
    AppRadioButton rbContact;
    @BindView(R.id.df_map_search_filter_rb_only_companies)
    AppRadioButton rbCompany;
    @BindView(R.id.df_map_search_filter_et_miles)
    @Min(value = 1, messageResId = R.string.df_map_filter_maximum_range_msg, sequence = 1)
    @Max(value = 100, messageResId = R.string.df_map_filter_maximum_range_msg, sequence = 2)
    @Order(1)
    AppEditText etCustomMiles;

    /**
     * Both stay null until onViewCreated's call chain creates them; the toolbar callback reads
     * adapter only when clicked, by which time it exists.
     */
    MapMileOptionsAdapter adapter;
    Validator validator;
    // Position of the custom miles option in the options list
    public int customOptionPosition = 4;

    /**
     * A missing int key reads as 0, which selects the 2-mile option at position 0; the FilterType
     * under extraRecordType must be present.
     */
    public static MapSearchFilterDialog newInstance(final Bundle extras) {
        MapSearchFilterDialog dialog = new MapSearchFilterDialog();
        dialog.setArguments(extras);
        return dialog;
    }

    @Override
    public boolean usesEventBus(){
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Translucent);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The title feature is turned off here, before the DialogFragment sets the dialog's
        // content, since window features must be requested before content is added.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawableResource(R.color.white);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar();
        // Plural module names label the two radio buttons and lower-cased singular names fill the
        // description, so both modules must be found under these names.
        Module contactModule = AppPreferences.getInstance().getModuleByName("Contact");
        Module companyModule = AppPreferences.getInstance().getModuleByName("Company");
        // The validator must exist before setupListeners attaches its listener. setupOptions must
        // also run first, because it creates the adapter that setupListeners wires up.
        validator = new Validator(this);
        validator.setValidationMode(Validator.Mode.IMMEDIATE);
        setupOptions();
        setupListeners();
        rbContact.setText(getString(R.string.df_map_search_filter_only_contacts,
                contactModule.getPluralName()));
        rbCompany.setText(getString(R.string.df_map_search_filter_only_companies,
                companyModule.getPluralName()));
        tvMilesDesc.setText(getString(R.string.df_map_search_filter_desc,
                contactModule.getSingularName().toLowerCase(), companyModule.getSingularName().toLowerCase()));
    }

    /**
     * Builds five fixed options, each with an id, a label and a mile value. The custom option is
     * added fifth, so it sits at position 4, and it carries 0 miles because its value comes from
     * the text field instead.
     */
    private void setupOptions() {
        adapter = new MapMileOptionsAdapter(getContext());
        List<MapMilesOption> options = new ArrayList<>();
        options.add(new MapMilesOption(1, getString(R.string.miles_2), 2));
        options.add(new MapMilesOption(2, getString(R.string.miles_5), 5));
        options.add(new MapMilesOption(3, getString(R.string.miles_10), 10));
        options.add(new MapMilesOption(4, getString(R.string.miles_20), 20));
        options.add(new MapMilesOption(5, getString(R.string.miles_custom), 0));
        adapter.addItems(options);
        rvMileOptions.setAdapter(adapter);
        rvMileOptions.setRecyclerViewType(SmartRecyclerView.Orientation.HORIZONTAL);
        rvMileOptions.addItemDecoration(new VerticalDividerItemDecoration.Builder(getContext()).build());

        int miles = getArguments().getInt(extraMile);
        int position = getArguments().getInt(extraOptPosition);
        FilterType filterType = (FilterType) getArguments().getSerializable(extraRecordType);
        if(filterType.equals(FilterType.ALL)){
            rbAll.setChecked(true);
        }
        else if(filterType.equals(FilterType.ONLY_CONTACT)){
            rbContact.setChecked(true);
        }
        else{
            rbCompany.setChecked(true);
        }

        // Both branches select the saved position; only the custom one also refills the field with
        // the saved miles and shows its layout, e.g. position 4 with 35 miles shows "35".
        if(position == customOptionPosition){
            adapter.setSelectedPosition(position);
            etCustomMiles.setText(String.valueOf(miles));
            llCustomMiles.setVisibility(View.VISIBLE);
        }
        else{
            adapter.setSelectedPosition(position);
        }

    }

    /**
     * The close icon dismisses without sending a result; dismissAllowingStateLoss lets this work
     * even after the host's state was saved.
     */
    private void setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Any menu item applies the current choice. A preset such as position 3 is
                // delivered at once as (3, 20). For the custom option an empty field gets an
                // error; otherwise validation runs, and delivery happens only in
                // onValidationSucceeded.
                int position = adapter.getSelectedPosition();
                if (position == customOptionPosition) {
                    if (!etCustomMiles.getText().toString().trim().equals("")) {
                        validator.validate();
                    } else {
                        etCustomMiles.setError(getString(R.string.map_search_filter_dialog_custom_miles_empy_msg));
                        etCustomMiles.requestFocus();
                    }
                } else {
                    deliverResult(position, adapter.getItem(position).getMiles());
                }
                return true;
            }
        });
        toolbar.inflateMenu(R.menu.df_map_search_dialog_menu);
    }

    private void setupListeners() {
        // Shows the custom miles layout only while the custom option is chosen. The match is on
        // the option's label text, not its position, so the custom label must stay distinct from
        // the preset labels.
        adapter.setDelegateManager(new OnItemClickListener() {
            @Override
            public void onItemClick(Object object, int position) {
                MapMilesOption opt = (MapMilesOption) object;
                onOptionSelected(opt, position);
            }

            public void onOptionSelected(MapMilesOption opt, int position) {
                if (opt.getText().equals(getString(R.string.miles_custom)))
                    llCustomMiles.setVisibility(View.VISIBLE);
                else {
                    llCustomMiles.setVisibility(View.GONE);
                }
            }
        });
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                // This runs only once Min and Max pass, so the trimmed text holds a value from 1
                // to 100. validate is only called for the custom position, so the result is e.g.
                // (4, 35).
                int position = adapter.getSelectedPosition();
                int miles = Integer.valueOf(etCustomMiles.getText().toString().trim());
                deliverResult(position, miles);
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                // For each failing edit text, the first failed rule's message is shown on it and
                // it takes focus; views of other types are left untouched.
                for (int i = 0; i < errors.size(); i++) {
                    ValidationError error = errors.get(i);
                    if (error.getFailedRules() != null && error.getFailedRules().size() > 0) {
                        String message = error.getFailedRules().get(0).getMessage(getContext());
                        View view = error.getView();
                        if (view instanceof AppEditText) {
                            AppEditText et = (AppEditText) view;
                            et.requestFocus();
                            et.setError(message);
                        }
                    }
                }
            }
        });
    }

    /**
     * Logs the filter change to analytics, then reports RESULT_OK with the target's request code
     * and closes the dialog. The record type is read from the radio group via notifyWhenLaidOut.
     */
    private void deliverResult(int position, int miles) {
        registerFragment(this, AnalyticsEvent.FILTER_CHANGE);
        Intent intent = new Intent();
        intent.putExtra(extraMile, miles);
        intent.putExtra(extraOptPosition, position);
        intent.putExtra(extraRecordType, notifyWhenLaidOut());
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        dismissAllowingStateLoss();
    }

    /**
     * If neither the companies nor the contacts button is checked, including when no button is
     * checked, the result is ALL.
     */
    public FilterType notifyWhenLaidOut() {
        if (radioGroup.getCheckedRadioButtonId() == R.id.df_map_search_filter_rb_only_companies) {
            return FilterType.ONLY_COMPANIES;
        } else if (radioGroup.getCheckedRadioButtonId() == R.id.df_map_search_filter_rb_only_contact) {
            return FilterType.ONLY_CONTACT;
        } else {
            return FilterType.ALL;
        }
    }
}
