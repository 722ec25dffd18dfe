/*
 * Builds or edits one advanced-filter rule for a single form field inside a full-screen dialog.
 * onActivityCreated reads the open mode and the field (or an existing QueryRule) from the
 * arguments, fills the condition spinner, and shows the input widget that fits the field's data
 * type. Picking a condition switches which widgets are visible, and tapping the value row opens a
 * picker chosen by condition and data type; each picker writes its result into tvValue's text and
 * tag. The done action runs submitRule, which reads those widgets, builds a QueryRule and hands it
 * with the list position to the target fragment. The fields condition, formField, selectedValues
 * and tvValue's tag are the state these steps share, so nothing but the static factory can run
 * before onActivityCreated.
 */
package com.zalbezo.salesmate.dialogs.fragments.advanceFilterCondition;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import timber.log.Timber;

import butterknife.BindView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.FieldOptionConditionSpinnerAdapter;
import com.zalbezo.salesmate.adapter.LookupRecyclerAdapter;
import com.zalbezo.salesmate.adapter.StringSpinnerAdapter2;
import com.zalbezo.salesmate.adapter.TagAutoCompleteAdapter;
import com.zalbezo.salesmate.adapter.TeamsAdapter;
import com.zalbezo.salesmate.adapter.UserSingleAutoCompleteAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.AutoCompleteDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.BaseDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.DatePickerDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.MultiSelectPickerDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.SearchableItemDialogFragment;
import com.zalbezo.salesmate.dialogs.fragments.TimePickerDialogFragment;
import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;
import com.zalbezo.salesmate.reyclerview.listeners.TitledSelectable;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.webservices.api.ApiSubscriber;
import com.zalbezo.salesmate.webservices.api.AuthService;
import com.zalbezo.salesmate.webservices.api.SearchService;
import com.zalbezo.salesmate.webservices.events.LookupResEvent;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.FieldOption;
import com.zalbezo.salesmate.webservices.models.FieldOptionCondition;
import com.zalbezo.salesmate.webservices.models.FieldOptionLookup;
import com.zalbezo.salesmate.webservices.models.FieldOptionsType;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.IconisedValue;
import com.zalbezo.salesmate.webservices.models.LookUpEntry;
import com.zalbezo.salesmate.webservices.models.LookupType;
import com.zalbezo.salesmate.webservices.models.Subscription;
import com.zalbezo.salesmate.webservices.models.Team;
import com.zalbezo.salesmate.webservices.models.query.QueryRule;
import com.zalbezo.salesmate.webservices.reqres.ActiveUsersRes;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.drawable.ToolbarUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.kaede.tagview.Tag;
import me.kaede.tagview.TagView;

import org.joda.time.DateTime;

@ToolbarConfig(titleRes = R.layout.df_advance_filter_condition)
public class AdvanceFilterConditionDialogFragment extends BaseDialogFragment {

    /**
     * Holds one chip per tag value for TAG fields; addTags fills it and joinTagTexts turns it back
     * into the value that is sent.
     */
    @BindView(R.id.df_advance_filter_condition_tgv_values) TagView tagView;
    @BindView(R.id.df_advance_filter_condition_toolbar) Toolbar toolbar;
    @BindView(R.id.df_advance_filter_tv_field_label) AppTextView tvFieldLabel;
    /**
     * Clickable value row: a tap calls notifyWhenLaidOut, which opens the picker for the current
     * condition and data type. It is also shown for team selection.
     */
    @BindView(R.id.df_advance_filter_condition_rl_text) RelativeLayout rlText;
    /**
     * Its items come from setupConditionSpinner; selections made by the user reach
     * ConditionItemSelectedListener.
     */
    @BindView(R.id.df_advance_filter_condition_sp_condition) AppCompatSpinner spCondition;
    /**
     * Free-text input for text and number fields, and also the day-count input for the relative
     * date conditions (see showDaysInput).
     */
    @BindView(R.id.df_advance_filter_condition_et_text) AppEditText etText;
    /**
     * Shows the picked value. For lookup, user and team pickers its tag carries the id, and
     * submitRule sends the tag while showing the text.
     */
    @BindView(R.id.df_advance_filter_condition_tv_text_value) AppTextView tvValue;
    @BindView(R.id.df_advance_filter_condition_ll_tag) LinearLayout llTag;
    /**
     * Typing area for new tags; comma-separated tokens become chips in tagView.
     */
    @BindView(R.id.df_advance_filter_condition_et_tag) AppCompatMultiAutoCompleteTextView etTagText;
    /**
     * Container for the spinner shared by SELECT and ICONISED_SELECT fields.
     */
    @BindView(R.id.df_advance_filter_condition_rl_iconised_select) RelativeLayout rlIconisedSelect;
    @BindView(R.id.df_advance_filter_condition_sp_iconised_select) AppCompatSpinner spIconisedSelect;


    /**
     * Created only in loadActiveUsers. openUserPicker dereferences it, so the user picker relies
     * on loadActiveUsers having run for user lookup fields in onActivityCreated.
     */
    private UserSingleAutoCompleteAdapter userAdapter;

    /**
     * A single instance serves as both the touch and the selection listener of spCondition, so its
     * touched flag can link the two events.
     */
    private ConditionItemSelectedListener conditionListener = new ConditionItemSelectedListener();

    /**
     * The arguments must hold EXTRA_OPEN_FROM; with AddField they also need EXTRA_FORM_FIELD, and
     * with EditField they need EXTRA_POSITION and EXTRA_QUERY_RULE. onActivityCreated reads
     * exactly these keys.
     */
    public static AdvanceFilterConditionDialogFragment newInstance(Bundle args) {
        AdvanceFilterConditionDialogFragment fragment = new AdvanceFilterConditionDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Currently chosen condition. setupConditionSpinner assigns it first,
     * updateConditionVisibility replaces it on each user choice, and submitRule reads it.
     */
    private FieldOptionCondition condition;
    /**
     * Starting value for the date and time pickers; null until a picker is first opened, when it
     * becomes midnight of today, and then the last picked value.
     */
    private DateTime selectedDate;
    private TagAutoCompleteAdapter tagAdapter;
    private FieldOptionConditionSpinnerAdapter conditionAdapter;
    /**
     * Stays -1 for AddField; for EditField it is the index from the arguments. returnResult sends
     * it back unchanged so the caller can tell a new rule from an edited one.
     */
    private int position = -1;
    private LookupRecyclerAdapter lookupAdapter;
    /**
     * Filled only for owner-type field names when the subscription has teams enabled. While it is
     * null, tapping the value row with the team condition does nothing.
     */
    private List<Team> teams;
    private Subscription subscription;
    private TeamsAdapter teamsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies a translucent AppCompat theme to the dialog; onCreateDialog then paints the
        // window background white.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Translucent);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The white background covers the translucent theme, and the title bar is removed because
        // the bound Toolbar serves as the header.
        dialog.getWindow().setBackgroundDrawableResource(R.color.white);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Adds appropriate title and actions to a given toolbar.
     *
     * @param toolbar {@link Toolbar}
     */
    public void setupToolbar(Toolbar toolbar) {
        // A generic title at first; onActivityCreated replaces it with the field's display name
        // once the arguments have been read.
        toolbar.setTitle(getString(R.string.advance_filter_select_field));
        toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.white));
        ToolbarUtils.tintNavigationIcon(R.color.white, toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing through the navigation icon returns no result to the target fragment.
                // The state-loss variant avoids an exception if the host state was already saved.
                AdvanceFilterConditionDialogFragment.this.dismissAllowingStateLoss();
            }
        });
        toolbar.inflateMenu(R.menu.df_common_action_done);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.df_common_action_done) {
                    // submitRule may stop early on a blank value and show a snackbar; the dialog
                    // closes only through returnResult.
                    submitRule();
                }
                // Returning false reports the click as not consumed.
                return false;
            }
        });
    }

    /**
     * Set in onActivityCreated and dereferenced by almost every other method, so those methods can
     * only run after that point.
     */
    private FormField formField = null;
    /**
     * Non-null only in EditField mode. Throughout onActivityCreated a non-null rule is the signal
     * to prefill the widgets with the stored values.
     */
    private QueryRule queryRule;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The toolbar is set up first so that the field name can replace its generic title a few
        // steps later.
        setupToolbar(this.toolbar);
        // The subscription must be read before setupConditionSpinner, which uses it to decide
        // whether to offer BELONGS_TO_TEAM.
        subscription = AppPreferences.getInstance().getSubscription();

        // The extra is required: switching on a null enum value throws NullPointerException.
        OpenFrom openFrom = (OpenFrom) getArguments().getSerializable("EXTRA_OPEN_FROM");

        switch (openFrom) {
            case AddField:
                formField = (FormField) getArguments().getSerializable("EXTRA_FORM_FIELD");
                break;
            case EditField:
                // In edit mode the field is taken from the stored rule rather than from a separate
                // argument.
                position = getArguments().getInt("EXTRA_POSITION");
                queryRule = (QueryRule) getArguments().getSerializable("EXTRA_QUERY_RULE");
                formField = queryRule.getFormField();
                break;
        }
        tvFieldLabel.setText(formField.getDisplayName());
        toolbar.setTitle(formField.getDisplayName());

        FieldDataType dataType = formField.getDataType();
        // The spinner is set up before the data-type switch because the DATE branch below switches
        // on condition, which setupConditionSpinner assigns.
        setupConditionSpinner(dataType);

        String fieldName = formField.getFieldName();
        // Uses the same rule as setupConditionSpinner, so teams are loaded exactly when
        // BELONGS_TO_TEAM is in the spinner.
        if (ownerFieldNames.contains(fieldName)) {
            if (subscription != null && subscription.isTeamEnabled()) {
                teams = AppPreferences.getInstance().getTeams();
            }
        }

        // Stays empty in AddField mode; setupIconisedSpinner then skips preselection and the
        // spinner shows its first item.
        String text = "";
        switch (dataType) {
            case TEXT:
            case NAME:
            case PHONE:
            case MOBILE:
            case PERCENTAGE:
            case DECIMAL:
            case CURRENCY:
            case INTEGER:
            case BIG_INTEGER:
            case EMAIL:
            case URL:
            case CONTACT_SINGLE_LOOKUP:
            case COMPANY_SINGLE_LOOKUP:
                // Text, number and single contact or company lookup fields all take their value
                // from etText.
                if (queryRule != null)
                    etText.setText(queryRule.getValueToShow());
                etText.setVisibility(View.VISIBLE);
                break;
            case TAG:
                llTag.setVisibility(View.VISIBLE);
                // The adapter supplies suggestions, and CommaTokenizer lets the user type several
                // comma-separated tags in one field.
                tagAdapter = new TagAutoCompleteAdapter(getContext());
                etTagText.setAdapter(tagAdapter);
                etTagText.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
                if (queryRule != null)
                    addTags(queryRule.getValueToShow());
                break;
            case MULTI_SELECT:
                if (queryRule != null) {
                    String value = queryRule.getValueToShow();
                    tvValue.setText(value);
                    // Rebuilds the previous choices from the shown text so the multi-select picker
                    // opens with them preselected; toSelectItems trims each piece.
                    selectedValues = toSelectItems(StringUtils.splitToList(value));
                }
                rlText.setVisibility(View.VISIBLE);
                break;
            case DATE:
            case TIME:
            case DATE_TIME:
                // Absolute date conditions keep their value in tvValue, while the day-count
                // conditions keep a number in etText. Conditions not listed here leave both
                // widgets empty.
                switch (condition) {
                    case IS_DATE:
                    case IS_NOT_DATE:
                    case BEFORE:
                    case AFTER:
                        if (queryRule != null)
                            tvValue.setText(queryRule.getValueToShow());
                        break;
                    case MORE_THAN:
                    case EXACTLY:
                    case LESS_THAN_DATE:
                        if (queryRule != null) {
                            String value = queryRule.getValueToShow();
                            etText.setText(value);
                        }
                        break;
                }
                rlText.setVisibility(View.VISIBLE);
                break;
            case BOOLEAN:
            case CHECKBOX:
                // Boolean and checkbox fields have no value input; the label is hidden and only
                // the condition spinner remains.
                tvFieldLabel.setVisibility(View.GONE);
                break;
            case SELECT:
                rlIconisedSelect.setVisibility(View.VISIBLE);
                // The option values are the spinner labels. submitRule later looks up the key at
                // the same position.
                List<String> values = formField.getFieldOptions().getFieldOptionValues().getValues();
                setupIconisedSpinner(queryRule != null ? queryRule.getValueToShow() : text, values);
                break;
            case ICONISED_SELECT:
                rlIconisedSelect.setVisibility(View.VISIBLE);
                if (queryRule != null)
                    text = queryRule.getValueToShow();
                // Only the names of the iconised values are shown, and submitRule sends the name
                // at the selected position.
                List<IconisedValue> iconisedValueList = formField.getFieldOptions().getFieldOptionIconisedValues().getIconisedValueList();
                List<String> strings = new ArrayList<>();
                for (int i = 0; i < iconisedValueList.size(); i++) {
                    strings.add(iconisedValueList.get(i).getName());
                }
                setupIconisedSpinner(text, strings);
                break;
            case USER_SINGLE_LOOKUP:
            case USER_MULTIPLE_LOOKUP:
                rlText.setVisibility(View.VISIBLE);
                if (queryRule != null) {
                    String valueToShow = queryRule.getValueToShow();
                    String valueToSend = queryRule.getValueToSend();
                    tvValue.setText(valueToShow);
                    // The text holds the name to display and the tag holds the id; submitRule
                    // sends the tag.
                    tvValue.setTag(valueToSend);
                }
                // The user list is loaded now so the user picker already has entries when the row
                // is tapped.
                loadActiveUsers();
                break;
            case CONTACT_MULTIPLE_LOOKUP:
            case COMPANY_MULTIPLE_LOOKUP:
                rlText.setVisibility(View.VISIBLE);
                if (queryRule != null) {
                    String valueToShow = queryRule.getValueToShow();
                    String valueToSend = queryRule.getValueToSend();
                    tvValue.setText(valueToShow);
                    tvValue.setTag(valueToSend);
                }
                break;
            case LOOKUP:
                rlText.setVisibility(View.VISIBLE);
                if (queryRule != null) {
                    String valueToShow = queryRule.getValueToShow();
                    String valueToSend = queryRule.getValueToSend();
                    tvValue.setText(valueToShow);
                    tvValue.setTag(valueToSend);
                }

                FieldOption fieldOption = formField.getFieldOptions();
                FieldOptionsType optionsType = fieldOption.getFieldOptionsType();
                // Only LOOK_UP options prepare anything here. AUTO_COMPLETE waits until the row is
                // tapped, while PREFETCH loads every entry now so openLookupPicker can show them,
                // with a progress indicator until the callback arrives.
                switch (optionsType) {
                    case LOOK_UP:
                        FieldOptionLookup lookupOption = fieldOption.getFieldOptionLookup();
                        LookupType lookupType = lookupOption.getLookupType();
                        switch (lookupType) {
                            case AUTO_COMPLETE:
                                break;
                            case PREFETCH:
                                showProgress();
                                lookupAdapter = new LookupRecyclerAdapter(lookupOption, getContext());
                                lookupAdapter.loadLookup(new SearchService.LookupCallback() {
                                    @Override
                                    public void onLookupResult(LookupResEvent event) {
                                        hideProgress();
                                        // On error the adapter stays empty, and openLookupPicker
                                        // then opens nothing.
                                        if (!event.isError()) {
                                            List<LookUpEntry> entryList = event
                                                    .getLookupRes()
                                                    .getLookUpEntryList();
                                            // Clearing first keeps the adapter from holding
                                            // duplicates if this callback runs again.
                                            lookupAdapter.clear();
                                            lookupAdapter.addItems(entryList);
                                        }
                                    }
                                });
                                break;
                        }
                        break;
                }
                break;
        }
        // Sets the keyboard type after the widgets are chosen; for the relative date conditions,
        // showDaysInput later switches it to numbers.
        applyInputType();
        // In edit mode the stored condition may hide or show widgets (for example HAS_ANY_VALUE
        // hides the input), so visibility is applied here. In AddField mode this call is skipped,
        // and the widgets stay as the data-type switch left them until the user picks a condition.
        if (queryRule != null) {
            updateConditionVisibility(condition);
        }
        // Listeners are attached after all programmatic setup, and the touched flag in
        // ConditionItemSelectedListener ignores the spinner's own initial selection event.
        bindListeners();
    }

    private void bindListeners() {
        // Touch only raises a flag; onItemSelected acts only when that flag is set, so only
        // selections the user makes change the form.
        spCondition.setOnItemSelectedListener(conditionListener);
        spCondition.setOnTouchListener(conditionListener);
        rlText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap on the value row goes through notifyWhenLaidOut, which picks the
                // dialog to open.
                notifyWhenLaidOut();
            }
        });
        etTagText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard Done action turns whatever was typed into chips and clears the
                // input; returning false leaves the default handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String e = etTagText.getText().toString();
                    addTags(e);
                    etTagText.setText("");
                }
                return false;
            }
        });
        // By the time this runs, the chosen suggestion has been written into the field, so the
        // whole current text is split into chips and the input cleared.
        etTagText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String e = etTagText.getText().toString();
                addTags(e);
                etTagText.setText("");
            }
        });
    }

    /**
     * Uses the active users cached in preferences when present. Otherwise it fetches them with a
     * progress indicator, and a failed fetch leaves the adapter empty.
     */
    private void loadActiveUsers() {
        userAdapter = new UserSingleAutoCompleteAdapter();
        List<ActiveUser> activeUsers = AppPreferences.getInstance().getActiveUsers();
        if (activeUsers == null) {
            showProgress();
            AuthService.getInstance().fetchActiveUsers(new ApiSubscriber<ActiveUsersRes>() {
                @Override
                public void onFailure(RestError error) {
                    hideProgress();
                }

                @Override
                public void onSuccess(ActiveUsersRes activeUsersRes) {
                    hideProgress();
                    // Only a successful response is cached, so later openings read the cache and
                    // skip the network call.
                    if (activeUsersRes != null && activeUsersRes.getResult().isSuccess()) {
                        List<ActiveUser> activeUserList = activeUsersRes.getActiveUserList();
                        AppPreferences.getInstance().setActiveUsers(activeUserList);
                        userAdapter.addItems(activeUserList);
                    }
                }
            });
        } else {
            userAdapter.addItems(activeUsers);
        }
    }

    /**
     * Multi-select choices made so far; they are passed as the preselection each time the picker
     * opens, and replaced when the picker returns items.
     */
    private List<TitledSelectable<String>> selectedValues = new ArrayList<>();
    /**
     * Field names that get the BELONGS_TO_TEAM condition when teams are enabled, and whose value
     * is cleared on every user change of condition.
     */
    private List<String> ownerFieldNames = Arrays.asList("owner", "createdBy", "lastModifiedBy",
            "lastNoteAddedBy", "lastActivityBy");

    /**
     * The team condition is checked before the data type, so owner fields open the team picker
     * instead of the user picker. teams being null does nothing; an empty list shows a snackbar
     * instead.
     */
    public void notifyWhenLaidOut() {

        if ((FieldOptionCondition) spCondition.getSelectedItem() == FieldOptionCondition.BELONGS_TO_TEAM) {
            if (teams != null) {
                if (teams.size() > 0) {
                    openTeamPicker();
                } else {
                    showViewSnackbar("Teams are not available");
                }
            }
        } else {
            // Each case number is a position in FieldDataType, so reordering or inserting
            // constants there changes which picker opens. Data types that match no case, such as
            // those entered through etText, open nothing.
            FieldDataType dataType = formField.getDataType();
            // Cases are positions (ordinals) of FieldDataType constants
            switch (dataType.ordinal()) {
                case 18:
                    openMultiSelectPicker(toSelectItems(formField.getFieldOptions().getFieldOptionValues().getValues()), selectedValues);
                    break;
                case 25:
                    openDatePicker();
                    break;
                case 27:
                    openDateOnlyPicker();
                    break;
                case 20:
                case 22:
                    openAutoComplete();
                    break;
                case 23:
                case 24:
                    openUserPicker();
                    break;
                case 16:
                    FieldOption fieldOption = formField.getFieldOptions();
                    FieldOptionsType optionsType = fieldOption.getFieldOptionsType();
                    switch (optionsType) {
                        case LOOK_UP:
                            FieldOptionLookup lookupOption = fieldOption.getFieldOptionLookup();
                            LookupType lookupType = lookupOption.getLookupType();
                            switch (lookupType) {
                                case AUTO_COMPLETE:
                                    // For the relatedTo field, the id of the Deal module is
                                    // appended to the lookup URL, and the title list is set to the
                                    // single entry "title" with an empty description list, before
                                    // the auto-complete dialog opens.
                                    if (formField.getFieldName().equals("relatedTo")) {
                                        String moduleId = AppPreferences
                                                .getInstance()
                                                .getModuleByName("Deal").getId();
                                        lookupOption.setUrl(lookupOption.getUrl() + moduleId);
                                        ArrayList<String> desc = new ArrayList<>();
                                        ArrayList<String> title = new ArrayList<>();
                                        title.add("title");
                                        lookupOption.setTitle(title);
                                        lookupOption.setDesc(desc);
                                        Timber.d("Lookup url updated ");
                                    }
                                    openAutoComplete();
                                    break;
                                case PREFETCH:
                                    // Uses the entries prefetched in onActivityCreated;
                                    // openLookupPicker does nothing if none arrived.
                                    openLookupPicker();
                                    break;
                            }
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Wraps each string in a TitledSelectable titled with the trimmed text and leaves selection
     * state unset. Null or empty input gives an empty list; for example [" A", "B "] gives items
     * titled "A" and "B".
     */
    private List<TitledSelectable<String>> toSelectItems(List<String> values) {
        List<TitledSelectable<String>> selectItems = new ArrayList<>();
        if (values != null && values.size() > 0) {
            for (int i = 0; i < values.size(); i++) {
                TitledSelectable<String> selectItem = new TitledSelectable<>();
                selectItem.setTitle(values.get(i).trim());
                selectItems.add(selectItem);
            }
        }
        return selectItems;
    }

    /**
     * Stores the condition for submitRule, then shows or hides widgets for it. The team condition
     * overrides the data type. Any condition not listed under a data type leaves visibility as it
     * was.
     */
    private void updateConditionVisibility(FieldOptionCondition condition) {
        this.condition = condition;

        /*if it is team, display related views*/
        if (condition == FieldOptionCondition.BELONGS_TO_TEAM) {
            tvFieldLabel.setText(R.string.select_team);
            tvFieldLabel.setVisibility(View.VISIBLE);
            rlText.setVisibility(View.VISIBLE);
        } else {
            // Restores the field label in case the previous condition was the team one, which had
            // replaced it.
            tvFieldLabel.setText(formField.getDisplayName());
            FieldDataType dataType = formField.getDataType();
            switch (dataType) {
                case TEXT:
                case NAME:
                case PHONE:
                case MOBILE:
                case EMAIL:
                case URL:
                case CONTACT_SINGLE_LOOKUP:
                case COMPANY_SINGLE_LOOKUP:
                    switch (condition) {
                        case IS:
                        case IS_NOT:
                        case CONTAINS:
                        case DOES_NOT_CONTAINS:
                        case STARTS_WITH:
                        case ENDS_WITH:
                            tvFieldLabel.setVisibility(View.VISIBLE);
                            etText.setVisibility(View.VISIBLE);
                            break;
                        case IS_UNKNOWN:
                        case HAS_ANY_VALUE:
                            tvFieldLabel.setVisibility(View.GONE);
                            etText.setVisibility(View.GONE);
                            break;
                    }
                    break;
                case PERCENTAGE:
                case DECIMAL:
                case CURRENCY:
                case INTEGER:
                case BIG_INTEGER:
                    // Cases are positions (ordinals) of FieldOptionCondition constants
                    switch (condition.ordinal()) {
                        case 2:
                        case 3:
                            tvFieldLabel.setVisibility(View.GONE);
                            etText.setVisibility(View.GONE);
                            break;
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                            tvFieldLabel.setVisibility(View.VISIBLE);
                            etText.setVisibility(View.VISIBLE);
                            break;
                    }
                    break;
                case TAG:
                    switch (condition) {
                        case IS:
                        case IS_NOT:
                            tvFieldLabel.setVisibility(View.VISIBLE);
                            llTag.setVisibility(View.VISIBLE);
                            break;
                        case IS_UNKNOWN:
                        case HAS_ANY_VALUE:
                            tvFieldLabel.setVisibility(View.GONE);
                            llTag.setVisibility(View.GONE);
                            break;
                    }
                    break;
                case MULTI_SELECT:
                case CONTACT_MULTIPLE_LOOKUP:
                case COMPANY_MULTIPLE_LOOKUP:
                case USER_SINGLE_LOOKUP:
                case USER_MULTIPLE_LOOKUP:
                case LOOKUP:
                    switch (condition) {
                        case IS:
                        case IS_NOT:
                            tvFieldLabel.setVisibility(View.VISIBLE);
                            rlText.setVisibility(View.VISIBLE);
                            break;
                        case IS_UNKNOWN:
                        case HAS_ANY_VALUE:
                            tvFieldLabel.setVisibility(View.GONE);
                            rlText.setVisibility(View.GONE);
                            break;
                    }
                    break;
                case DATE:
                case TIME:
                case DATE_TIME:
                    // Cases are positions (ordinals) of FieldOptionCondition constants
                    switch (condition.ordinal()) {
                        case 2:
                        case 3:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                            etText.setVisibility(View.GONE);
                            tvFieldLabel.setVisibility(View.GONE);
                            rlText.setVisibility(View.GONE);
                            break;
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                            etText.setVisibility(View.GONE);
                            tvFieldLabel.setVisibility(View.VISIBLE);
                            rlText.setVisibility(View.VISIBLE);
                            break;
                        case 20:
                        case 21:
                        case 22:
                            tvFieldLabel.setVisibility(View.VISIBLE);
                            rlText.setVisibility(View.GONE);
                            // Besides showing etText, showDaysInput sets the "Days" hint and a
                            // numeric keyboard; a later switch to a date-row condition hides
                            // etText but leaves the hint and input type as they were.
                            showDaysInput("Days");
                            break;
                    }
                    break;
                case SELECT:
                case ICONISED_SELECT:
                    switch (condition) {
                        case IS:
                        case IS_NOT:
                            tvFieldLabel.setVisibility(View.VISIBLE);
                            rlIconisedSelect.setVisibility(View.VISIBLE);
                            break;
                        case IS_UNKNOWN:
                        case HAS_ANY_VALUE:
                            tvFieldLabel.setVisibility(View.GONE);
                            rlIconisedSelect.setVisibility(View.GONE);
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Splits on commas and adds one deletable chip per piece, skipping blank pieces and pieces
     * that, once trimmed, match an existing chip. The untrimmed piece becomes the chip text: "red,
     * blue,,red" gives chips "red" and " blue", the empty piece skipped and the second "red"
     * matching the first.
     */
    private void addTags(String tagText) {
        if (tagText != null && !tagText.equals("")) {
            String[] tags = tagText.split(",");
            for (String tag : tags) {
                if (!tag.trim().equals("") && !tagExists(tagView, tag)) {
                    Tag tag1 = new Tag(tag);
                    tag1.isDeletable = true;
                    tagView.addTag(tag1);
                    // Cleared after each added chip, so the input is empty once any chip was
                    // created.
                    etTagText.setText("");
                }
            }
        }
    }

    /**
     * Compares trimmed texts exactly, so the match is case-sensitive: "Red" and "red" count as
     * different tags.
     */
    private boolean tagExists(TagView tagView, String tagText) {
        List<Tag> tags = tagView.getTags();
        if (tags.size() > 0) {
            for (Tag tag : tags) {
                if (tag.text.trim().equals(tagText.trim()))
                    return true;
            }
        }
        return false;
    }

    private void setupConditionSpinner(FieldDataType dataType) {
        // Copies the returned list so that adding BELONGS_TO_TEAM changes only this copy.
        List<FieldOptionCondition> conditionList = new ArrayList<>(FieldOptionCondition.getQueryOptionsForFormFieldType(dataType));

        /*if user has team feature enabled, add Belongs to team option for owner fields*/
        if (subscription != null && subscription.isTeamEnabled()) {
            String fieldName = formField.getFieldName();
            if (ownerFieldNames.contains(fieldName)) {
                conditionList.add(FieldOptionCondition.BELONGS_TO_TEAM);
            }
        }

        conditionAdapter = new FieldOptionConditionSpinnerAdapter(getContext(), android.R.layout.simple_list_item_1,
                conditionList);
        spCondition.setAdapter(conditionAdapter);
        // Edit mode keeps the stored condition; a new rule starts with the first option. If a data
        // type had no options, get(0) would throw IndexOutOfBoundsException.
        if (queryRule != null)
            condition = queryRule.getCondition();
        else condition = conditionList.get(0);
        // Finds the spinner entry equal to the condition by reference. If none matches, the
        // spinner stays on its first entry while condition still holds the stored value.
        if (condition != null) {
            int count = conditionAdapter.getCount();
            for (int i = 0; i < count; i++) {
                FieldOptionCondition option = conditionAdapter.getItem(i);
                if (option == condition) {
                    spCondition.setSelection(i);
                    break;
                }
            }
        }
    }

    /**
     * Turns etText into a number-only input with the given hint, used for the relative date
     * conditions.
     */
    private void showDaysInput(String title) {
        etText.setVisibility(View.VISIBLE);
        etText.setHint(title);
        etText.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * The first list is every option, the second the current choice. An empty result is ignored,
     * so the previous text and selectedValues stay.
     */
    private void openMultiSelectPicker(List<TitledSelectable<String>> list1, List<TitledSelectable<String>> list2) {
        MultiSelectPickerDialogFragment fragment = MultiSelectPickerDialogFragment.newInstance(list1, list2);
        fragment.setTitle2(formField.getDisplayName());
        fragment.setLoadListener(new MultiSelectPickerDialogFragment.OnValuesSelectedListener() {
            @Override
            public void onValuesSelected(List<TitledSelectable<String>> selectItemList, String convertedValue, String compactValue) {
                if (selectItemList.size() > 0) {
                    tvValue.setText(convertedValue);
                    selectedValues = selectItemList;
                }
            }
        });
        fragment.showDialog(getFragmentManager());
    }


    /**
     * Starts from the last picked date or from midnight today. The result is shown as a formatted
     * date and stored at the start of that day as the next starting value.
     */
    private void openDatePicker() {
        // Set default selected date if not any
        if (selectedDate == null)
            selectedDate = DateTimeHelper.getInstance().now().withTime(0, 0, 0, 0);
        final DatePickerDialogFragment fragment = DatePickerDialogFragment.newInstance(selectedDate);
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        fragment.setLoadListener(new DatePickerDialogFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DateTime dateTime) {
                DateTime startOfDay = dateTime.withTime(0, 0, 0, 0);
                String displayDate = DateTimeHelper.getInstance().formatDate(dateTime);
                tvValue.setText(displayDate);
                selectedDate = startOfDay;
            }
        });
        fragment.showDialog(getFragmentManager());
    }


    /**
     * Picks a day and then chains straight into openTimePicker. The intermediate value keeps the
     * current clock time on the chosen day, so picking a day at 14:30 starts the time picker at
     * 14:30 on that day.
     */
    private void openDateOnlyPicker() {
        // Set default selected date if not any
        if (selectedDate == null)
            selectedDate = DateTimeHelper.getInstance().now().withTime(0, 0, 0, 0);
        final DatePickerDialogFragment fragment = DatePickerDialogFragment.newInstance(selectedDate);
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        fragment.setLoadListener(new DatePickerDialogFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DateTime dateTime) {
                DateTime dateTime2 = new DateTime()
                        .withDate(dateTime.getYear(), dateTime.getMonthOfYear(), dateTime.getDayOfMonth());
                String displayDate = DateTimeHelper.getInstance().formatDate(dateTime2);
                tvValue.setText(displayDate);
                openTimePicker(dateTime2);
                // Stored after the time picker opens; onTimeSet replaces it. If the time picker is
                // dismissed, the chosen day with the current clock time stays.
                selectedDate = dateTime2;
            }
        });
        fragment.showDialog(getFragmentManager());
    }

    private void openTimePicker(DateTime dateTime2) {
        final TimePickerDialogFragment fragment = TimePickerDialogFragment.newInstance(dateTime2);
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        fragment.setLoadListener(new TimePickerDialogFragment.TimeSetListener() {
            @Override
            public void onTimeSet(DateTime dateTime) {
                // tvValue shows the date and time joined by a space, and submitRule sends that
                // display string as it is.
                DateTime dateTime3 = new DateTime(dateTime).withHourOfDay(dateTime.getHourOfDay())
                        .withMinuteOfHour(dateTime.getMinuteOfHour()).withSecondOfMinute(dateTime.getSecondOfMinute());
                String displayDate = DateTimeHelper.getInstance().formatDate(dateTime3);
                String displayTime = DateTimeHelper.getInstance().formatTime(dateTime3);
                tvValue.setText(displayDate + " " + displayTime);
                selectedDate = dateTime3;
            }
        });
        fragment.showDialog(getFragmentManager());
    }

    /**
     * Opens only when the prefetch delivered entries; otherwise the tap has no effect. The empty
     * filter clears any earlier search so every entry is listed, and search is offered once there
     * are more than 10 entries.
     */
    private void openLookupPicker() {
        if (lookupAdapter != null && lookupAdapter.size() > 0) {
            lookupAdapter.getFilter().filter("");
            SearchableItemDialogFragment<LookUpEntry> fragment = new SearchableItemDialogFragment<>();
            if (lookupAdapter.size() > 10) {
                fragment.setSearchEnabled(true);
                fragment.setTitle2("Search " + formField.getDisplayName());
            } else {
                fragment.setSearchEnabled(false);
                fragment.setTitle2(formField.getDisplayName());
            }
            fragment.setAdapter(lookupAdapter);
            fragment.setLoadListener(new SearchableItemDialogFragment.SelectionListener<LookUpEntry>() {
                @Override
                public void onItemSelected(final LookUpEntry item) {
                    String id = item.getId();
                    String title = item.getTitle();
                    tvValue.setText(title);
                    tvValue.setTag(id);
                }
            });
            fragment.showDialog(getFragmentManager());
        }
    }

    /**
     * Same picker pattern as openLookupPicker, over the cached active users; it runs only after
     * loadActiveUsers has created userAdapter.
     */
    private void openUserPicker() {
        userAdapter
                .getFilter().filter("");
        SearchableItemDialogFragment<ActiveUser> fragment = new SearchableItemDialogFragment<>();
        if (userAdapter.size() > 10) {
            fragment.setSearchEnabled(true);
            fragment.setTitle2("Search " + formField.getDisplayName());
        } else {
            fragment.setSearchEnabled(false);
            fragment.setTitle2(formField.getDisplayName());
        }
        fragment.setAdapter(userAdapter);
        fragment.setLoadListener(new SearchableItemDialogFragment.SelectionListener<ActiveUser>() {
            @Override
            public void onItemSelected(final ActiveUser item) {
                String id = item.getId();
                String title = item.getName();
                tvValue.setText(title);
                tvValue.setTag(id);
            }
        });
        fragment.showDialog(getFragmentManager());
    }

    /**
     * Builds a fresh adapter from teams on every tap, so the list always matches the teams loaded
     * in onActivityCreated.
     */
    private void openTeamPicker() {
        teamsAdapter = new TeamsAdapter();
        if (teams != null && teams.size() > 0)
            teamsAdapter.addItems(teams);
        teamsAdapter.getFilter().filter("");
        SearchableItemDialogFragment<Team> fragment = new SearchableItemDialogFragment<>();
        if (teamsAdapter.size() > 10) {
            fragment.setSearchEnabled(true);
            fragment.setTitle2("Search team");
        } else {
            fragment.setSearchEnabled(false);
            fragment.setTitle2("Team");
        }
        fragment.setAdapter(teamsAdapter);
        fragment.setLoadListener(new SearchableItemDialogFragment.SelectionListener<Team>() {
            @Override
            public void onItemSelected(final Team item) {

                String id = item.getId();
                String title = item.getName();
                tvValue.setText(title);
                tvValue.setTag(id);

            }
        });
        fragment.showDialog(getFragmentManager());
    }

    /**
     * The auto-complete dialog works from formField's lookup options. This listener closes the
     * dialog for every selection, whether or not it is taken as a value.
     */
    private void openAutoComplete() {
        final AutoCompleteDialogFragment fragment = AutoCompleteDialogFragment.newInstance(formField);
        fragment.setSelectionListener(new AutoCompleteDialogFragment.LookupSelectionListener() {
            @Override
            public void onEntrySelected(LookUpEntry entry, String term) {
                String id = entry.getId();
                // An entry whose id is "-1" is not taken as a value, and tvValue keeps what it
                // showed before.
                if (!id.equals("-1")) {
                    String title = entry.getTitle();
                    id = entry.getId();
                    tvValue.setText(title);
                    tvValue.setTag(id);
                }
                fragment.dismissAllowingStateLoss();
            }
        });
        fragment.showDialog(getFragmentManager());
    }

    /**
     * Submit created advance filter
     */
    private void submitRule() {

        /*Find values from ui*/

        FieldDataType dataType = formField.getDataType();

        // Both values start empty, so any condition and data-type pair not handled below sends
        // empty strings. This covers value-less conditions such as IS_UNKNOWN and HAS_ANY_VALUE,
        // and boolean fields.
        String valueToSend = "";
        String valueToShow = "";

        // Team rules are checked first and need a team id in the tag; an empty id shows a snackbar
        // and keeps the dialog open.
        if (condition == FieldOptionCondition.BELONGS_TO_TEAM) {
            String teamId = tvValue.getTag() != null ? tvValue.getTag().toString() : "";
            String teamName = tvValue.getText().toString();
            if (teamId.equals("")) {
                showViewSnackbar(getString(R.string.field_value_cant_be_blank));
                return;
            }
            valueToSend = teamId;
            valueToShow = teamName;
        } else {
            switch (dataType) {
                // Unlike the user and multiple lookups below, a LOOKUP rule is built even when no
                // id was picked; both values are then taken as they are.
                case LOOKUP:
                    switch (condition) {
                        case IS:
                        case IS_NOT:
                            String id = tvValue.getTag() != null ? tvValue.getTag().toString() : "";
                            String title = tvValue.getText().toString();
                            valueToSend = id;
                            valueToShow = title;
                            break;
                    }
                    break;
                case CONTACT_MULTIPLE_LOOKUP:
                case COMPANY_MULTIPLE_LOOKUP:
                case USER_SINGLE_LOOKUP:
                case USER_MULTIPLE_LOOKUP:
                    switch (condition) {
                        case IS:
                        case IS_NOT:
                            String id = tvValue.getTag() != null ? tvValue.getTag().toString() : "";
                            String title = tvValue.getText().toString();
                            if (id.equals("")) {
                                showViewSnackbar(getString(R.string.field_value_cant_be_blank));
                                return;
                            }
                            valueToSend = id;
                            valueToShow = title;
                            break;
                    }
                    break;
                case TEXT:
                case NAME:
                case PHONE:
                case MOBILE:
                case EMAIL:
                case URL:
                case CONTACT_SINGLE_LOOKUP:
                case COMPANY_SINGLE_LOOKUP:
                    switch (condition) {
                        case IS:
                        case IS_NOT:
                        case CONTAINS:
                        case DOES_NOT_CONTAINS:
                        case STARTS_WITH:
                        case ENDS_WITH:
                            String text = etText.getText().toString();
                            valueToSend = text;
                            valueToShow = text;
                            break;
                    }
                    break;
                case SELECT:
                    switch (condition) {
                        case IS:
                        case IS_NOT:
                            // Keys run parallel to the option values, so the spinner position
                            // picks the key. For example, values ["Open", "Closed"] with keys
                            // ["k1", "k2"] and "Closed" selected send "k2" and show "Closed".
                            // Without keys the label is used for both.
                            List<String> keys = formField.getFieldOptions().getFieldOptionValues().getKeys();
                            if (keys != null && keys.size() > 0) {
                                int position = spIconisedSelect.getSelectedItemPosition();
                                String text1 = spIconisedSelect.getSelectedItem().toString();
                                valueToSend = keys.get(position);
                                valueToShow = text1;
                            } else {
                                valueToSend = spIconisedSelect.getSelectedItem().toString();
                                valueToShow = spIconisedSelect.getSelectedItem().toString();
                            }
                            break;
                    }
                    break;
                case ICONISED_SELECT:
                    switch (condition) {
                        case IS:
                        case IS_NOT:
                            // The names are rebuilt in the same order as the spinner items, so the
                            // name at the selected position equals the shown label.
                            List<IconisedValue> iconisedValueList = formField.getFieldOptions()
                                    .getFieldOptionIconisedValues().getIconisedValueList();
                            List<String> strings = new ArrayList<>();
                            for (int i = 0; i < iconisedValueList.size(); i++) {
                                strings.add(iconisedValueList.get(i).getName());
                            }
                            if (strings.size() > 0) {
                                int position = spIconisedSelect.getSelectedItemPosition();
                                String text1 = spIconisedSelect.getSelectedItem().toString();
                                valueToSend = strings.get(position);
                                valueToShow = text1;
                            } else {
                                valueToSend = spIconisedSelect.getSelectedItem().toString();
                                valueToShow = valueToSend;
                            }
                            break;
                    }
                    break;
                case PERCENTAGE:
                case DECIMAL:
                case CURRENCY:
                case INTEGER:
                case BIG_INTEGER:
                    // Cases are positions (ordinals) of FieldOptionCondition constants
                    switch (condition.ordinal()) {
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                            String text = etText.getText().toString();
                            valueToSend = text;
                            valueToShow = text;
                            break;
                    }
                    break;
                case MULTI_SELECT:
                    switch (condition) {
                        case IS:
                        case IS_NOT:
                            String value = tvValue.getText().toString();
                            valueToSend = value;
                            valueToShow = value;
                            break;
                    }
                    break;
                case TAG:
                    switch (condition) {
                        case IS:
                        case IS_NOT:
                            // The chips are sent as one comma-joined string, which addTags can
                            // split again when the rule is edited.
                            String tagText = joinTagTexts(tagView.getTags());
                            valueToSend = tagText;
                            valueToShow = tagText;
                            break;
                    }
                    break;
                case DATE:
                case TIME:
                case DATE_TIME:
                    switch (condition) {
                        // Absolute conditions send tvValue's formatted display text, not
                        // selectedDate; the day-count conditions send the number typed into
                        // etText, which may be empty.
                        case IS_DATE:
                        case IS_NOT_DATE:
                        case BEFORE:
                        case AFTER:
                            String value = tvValue.getText().toString();
                            valueToSend = value;
                            valueToShow = value;
                            break;
                        case MORE_THAN:
                        case EXACTLY:
                        case LESS_THAN_DATE:
                            String days = etText.getText().toString();
                            valueToSend = days;
                            valueToShow = days;
                            break;
                    }
                    break;
            }
        }

        // The rule carries the condition, its title from FieldOptionCondition.getTitle, the field,
        // and both value strings.
        QueryRule rule = new QueryRule(condition, FieldOptionCondition.getTitle(condition), formField, valueToShow, valueToSend);
        returnResult(rule);

    }

    /**
     * Without a target fragment nothing happens and the dialog stays open. The extra keys match
     * the argument keys, and position is -1 for a new rule.
     */
    private void returnResult(QueryRule rule) {
        if (getTargetFragment() != null) {
            Intent intent = new Intent();
            intent.putExtra("EXTRA_QUERY_RULE", rule);
            intent.putExtra("EXTRA_POSITION", position);
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            dismissAllowingStateLoss();
        }
    }

    /**
     * Joins each tag's text with commas, with no spaces and no trailing comma: three tags give
     * "x,y,z". No tags give an empty string, which is sent as is.
     */
    private String joinTagTexts(List<Tag> tags) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tags.size(); i++) {
            Tag tag = tags.get(i);
            if (i != tags.size() - 1) {
                sb.append(tag.text);
                sb.append(",");
            } else {
                sb.append(tag.text);
            }
        }
        return sb.toString();
    }

    /**
     * AddField expects EXTRA_FORM_FIELD in the arguments; EditField expects EXTRA_POSITION and
     * EXTRA_QUERY_RULE.
     */
    public enum OpenFrom {
        AddField, EditField;
    }

    /**
     * Chooses etText's keyboard from the data type. Types not listed keep whatever input type
     * etText already had, and only TEXT and NAME are forced to a single line.
     */
    private void applyInputType() {
        FieldDataType dataType = formField.getDataType();
        switch (dataType) {
            case TEXT:
            case NAME:
                etText.setInputType(InputType.TYPE_CLASS_TEXT);
                etText.setSingleLine(true);
                break;
            case MOBILE:
            case PHONE:
                etText.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case URL:
                etText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                break;
            case PERCENTAGE:
                etText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case INTEGER:
            case BIG_INTEGER:
                etText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case DECIMAL:
            case CURRENCY:
                etText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            case EMAIL:
                etText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
        }
    }

    /**
     * A null or empty value list leaves the spinner without an adapter. Otherwise the item exactly
     * equal to currentSelected is selected, and with no match or an empty currentSelected the
     * first item stays selected.
     */
    private void setupIconisedSpinner(String currentSelected, List<String> values) {
        if (values != null && values.size() > 0) {
            iconisedAdapter = new StringSpinnerAdapter2(getContext(), android.R.layout.simple_list_item_1, values);
            spIconisedSelect.setAdapter(iconisedAdapter);
            if (currentSelected != null && !currentSelected.equals("")) {
                int count = iconisedAdapter.getCount();
                for (int i = 0; i < count; i++) {
                    if (iconisedAdapter.getItem(i).equals(currentSelected)) {
                        spIconisedSelect.setSelection(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns false; this dialog gets its asynchronous results through the callbacks passed to
     * AuthService and to the lookup adapter.
     */
    @Override
    public boolean usesEventBus() {
        return false;
    }

    private StringSpinnerAdapter2 iconisedAdapter;

    /**
     * The touched flag tells user choices from programmatic ones: only a selection that follows a
     * touch resets the value and updates visibility, and the flag resets after each such
     * selection.
     */
    public class ConditionItemSelectedListener implements View.OnTouchListener, AdapterView.OnItemSelectedListener {

        boolean touched = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            touched = true;
            return false;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (touched) {
                touched = false;
                FieldOptionCondition condition = (FieldOptionCondition) parent.getAdapter().getItem(position);

                // Team and user pickers both write tvValue's text and tag, so entering the team
                // condition, or any change on owner fields, clears the value. That way an id from
                // one picker is never sent under the other condition.
                if (condition == FieldOptionCondition.BELONGS_TO_TEAM) {
                    tvValue.setText("");
                    tvValue.setTag("");
                } else {
                    String fieldName = formField.getFieldName();
                    if (ownerFieldNames.contains(fieldName)) {
                        tvValue.setText("");
                        tvValue.setTag("");
                    }
                }

                // Also stores the new condition in the outer field, which submitRule reads.
                updateConditionVisibility(condition);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
