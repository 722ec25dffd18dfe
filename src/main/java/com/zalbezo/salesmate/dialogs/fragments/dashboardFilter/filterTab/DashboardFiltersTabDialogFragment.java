/*
 * Presents the date range, user, team and pipeline filter tab inside a parent
 * DashboardFilterDialogFragment, and writes every choice straight into that parent's public
 * fields. onViewCreated binds the parent, fills the spinners and lists, and restores the parent's
 * current values into them. Only then does it attach listeners through setupListeners, because
 * those listeners need the adapters already built. Each listener stores its value on the parent,
 * refreshes the indicator dot for its section and calls the parent's matching update*View method.
 * The four header rows act as tabs, and getDateRangeBounds turns a fixed range id into start and
 * end timestamps relative to the current day.
 */
package com.zalbezo.salesmate.dialogs.fragments.dashboardFilter.filterTab;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.ActiveUserMultiselectAdapter;
import com.zalbezo.salesmate.adapter.CommonSpinnerAdapter;
import com.zalbezo.salesmate.adapter.Dashboard2SelectPipelineAdapter;
import com.zalbezo.salesmate.adapter.DateRangeSpinnerAdapter;
import com.zalbezo.salesmate.adapter.MultiSelectTeamAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.dashboardFilter.DashboardFilterDialogFragment;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.listeners.TitledSelectable;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.utils.SelectionUtils;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.DateRangeCustomView;
import com.zalbezo.salesmate.views.DateRangeNoOfDaysView;
import com.zalbezo.salesmate.webservices.models.ActiveUser;
import com.zalbezo.salesmate.webservices.models.DateRangeFixed;
import com.zalbezo.salesmate.webservices.models.Team;
import com.garlevia.uicomponents.fragments.BaseFragment2;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Must be hosted as a child of DashboardFilterDialogFragment: onViewCreated casts
 * getParentFragment to that type, so any other parent fails there with a ClassCastException.
 */
public class DashboardFiltersTabDialogFragment extends BaseFragment2 {

    @BindView(R.id.df_dashboard_filters_tab_sp_frequency)
    AppCompatSpinner spFrequency;

    @BindView(R.id.df_dashboard_filters_tab_sp_date_range)
    AppCompatSpinner spDateRange;

    @BindView(R.id.df_dashboard_filters_tab_sp_date_fix_select)
    AppCompatSpinner spDateFixSelect;

    @BindView(R.id.df_dashboard_filters_tab_no_of_days)
    DateRangeNoOfDaysView vDateRangeNoOfDays;

    @BindView(R.id.df_dashboard_filters_tab_tv_select_no_of_days)
    AppTextView tvNoOfDays;

    /**
     * Fixed range choices in the order spDateFixSelect shows them, so a spinner position indexes
     * straight into this list; built once in onViewCreated by createDateRanges.
     */
    private List<DateRangeFixed> dateRanges;

    @BindView(R.id.df_dashboard_filters_tab_rv_users)
    SmartRecyclerView rvUsers;

    @BindView(R.id.df_dashboard_filters_tab_rv_teams)
    SmartRecyclerView rvTeams;

    @BindView(R.id.df_dashboard_filters_tab_rv_pipeline)
    SmartRecyclerView rvPipeline;

    @BindView(R.id.df_dashboard_filters_tab_ll_date_range_detail)
    LinearLayout llDateRangeDetail;

    @BindView(R.id.df_dashboard_filters_tab_ll_users)
    LinearLayout llUsers;

    @BindView(R.id.df_dashboard_filters_tab_ll_teams)
    LinearLayout llTeams;

    @BindView(R.id.df_dashboard_filters_tab_ll_pipeline)
    LinearLayout llPipeline;

    @BindView(R.id.df_dashboard_filters_tab_ll_date_range)
    LinearLayout llDateRange;

    @BindView(R.id.df_dashboard_filters_tab_tv_users)
    AppTextView tvUsers;

    @BindView(R.id.df_dashboard_filters_tab_tv_teams)
    AppTextView tvTeams;

    @BindView(R.id.df_dashboard_filters_tab_tv_pipeline)
    AppTextView tvPipeline;

    @BindView(R.id.df_dashboard_filters_tab_tv_date_range)
    AppTextView tvDateRange;

    @BindView(R.id.df_dashboard_filters_tab_custom)
    DateRangeCustomView vCustomRange;

    @BindView(R.id.df_dashboard_filters_tab_v_users_select_indicator)
    View vUsersSelectIndicator;

    @BindView(R.id.df_dashboard_filters_tab_v_teams_select_indicator)
    View vTeamsSelectIndicator;

    @BindView(R.id.df_dashboard_filters_tab_v_pipeline_select_indicator)
    View vPipelineSelectIndicator;

    @BindView(R.id.df_dashboard_filters_tab_v_date_range_select_indicator)
    View vDateRangeSelectIndicator;

    @BindView(R.id.df_dashboard_filters_tab_rl_fix_date_range)
    RelativeLayout rlFixDateRange;

    @BindView(R.id.df_dashboard_filters_tab_v_teams_divider)
    View vTeamsDivider;


    /**
     * All adapters are created in onViewCreated, so the public clear* methods work only after the
     * view has been created.
     */
    private ActiveUserMultiselectAdapter userAdapter;
    private MultiSelectTeamAdapter teamAdapter;
    private Dashboard2SelectPipelineAdapter pipelineAdapter;
    private CommonSpinnerAdapter frequencyAdapter;
    private CommonSpinnerAdapter dateRangeAdapter;
    private DateRangeSpinnerAdapter dateFixAdapter;

    /**
     * Parent dialog that owns the filter state; every handler here writes into its fields and then
     * asks it to refresh its summary views.
     */
    private DashboardFilterDialogFragment filterDialog;

    /**
     * Index 0 is a prompt; every other position stores its label text as the parent's frequency,
     * and restoring looks that same label up again, so the labels double as stored values.
     */
    List<String> frequencies = Arrays.asList("Select frequency", "Daily", "Weekly", "Monthly", "Quarterly", "Yearly");
    /**
     * Positions have fixed meanings used by updateDateRangeSelection and by the restore code: 0
     * none, 1 FIXED, 2 X_NO_OF_DAYS, 3 CUSTOM. Reordering this list means changing both places.
     */
    private List<String> dateRangeOptions = Arrays.asList("Select date range", "Fixed", "X no of days", "Custom");

    /**
     * The bundle is only passed through as fragment arguments; nothing in this class reads it
     * back.
     */
    public static DashboardFiltersTabDialogFragment newInstance(@Nullable Bundle argument) {
        DashboardFiltersTabDialogFragment fragment = new DashboardFiltersTabDialogFragment();
        fragment.setArguments(argument);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife fills the @BindView fields here, so they are usable from onViewCreated
        // onward but not before this call.
        View view = inflater.inflate(R.layout.df_dashboard_filters_tab, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every later read and write of filter state goes through this parent reference.
        filterDialog = (DashboardFilterDialogFragment) getParentFragment();

        rvUsers.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        // Users and teams get a divider under every row, including the last one; the pipeline list
        // gets no divider.
        final int dividerColor = ContextCompat.getColor(getContext(), R.color.app_divider_color);
        rvUsers.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).color(dividerColor).showLastDivider().build());

        rvTeams.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        rvTeams.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).color(dividerColor).showLastDivider().build());

        rvPipeline.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);

        frequencyAdapter = new CommonSpinnerAdapter(getContext(), android.R.layout.simple_list_item_1, frequencies);
        spFrequency.setAdapter(frequencyAdapter);

        dateRangeAdapter = new CommonSpinnerAdapter(getContext(), android.R.layout.simple_list_item_1, dateRangeOptions);
        spDateRange.setAdapter(dateRangeAdapter);

        // The same list instance backs the spinner and is read by position in the spDateFixSelect
        // listener.
        dateRanges = createDateRanges();
        dateFixAdapter = new DateRangeSpinnerAdapter(getContext(), android.R.layout.simple_list_item_1, dateRanges);
        spDateFixSelect.setAdapter(dateFixAdapter);

        // The frequency is restored with or without a date range type. A stored frequency that
        // matches no entry leaves the prompt selected.
        if (filterDialog.frequency != null && !filterDialog.frequency.isEmpty()) {
            // Frequency is matched by label, e.g. a stored "Weekly" selects position 2.
            int frequencyIndex = frequencies.indexOf(filterDialog.frequency);
            if (frequencyIndex != -1) {
                spFrequency.setSelection(frequencyIndex, true);
            }
        }

        // Restoration calls updateDateRangeSelection directly because setupListeners has not run
        // yet; that call also writes the date range type back to the parent and refreshes its
        // view.
        if (filterDialog.dateRangeType == null) {
            spDateRange.setSelection(0, true);
            updateDateRangeSelection(0);
        } else {
            if (filterDialog.dateRangeType == DashboardFilterDialogFragment.DateRangeType.CUSTOM) {
                // The custom view receives the saved start and end before it is shown at position
                // 3.
                vCustomRange.setStartDate(filterDialog.fromDate);
                vCustomRange.setEndDate(filterDialog.toDate);
                spDateRange.setSelection(3, true);
                updateDateRangeSelection(3);
            } else if (filterDialog.dateRangeType == DashboardFilterDialogFragment.DateRangeType.FIXED) {
                DateRangeFixed dateRangeFixed = filterDialog.dateRangeFixed;
                spDateRange.setSelection(1, true);
                // The saved range is located by id. An id outside the known list falls back to
                // position 3, which createDateRanges fills with TODAY.
                int index = findDateRangeIndex(dateRangeFixed.getId());
                if (index == -1) {
                    spDateFixSelect.setSelection(3, true);
                } else {
                    spDateFixSelect.setSelection(index, true);
                }
                updateDateRangeSelection(1);
            } else if (filterDialog.dateRangeType == DashboardFilterDialogFragment.DateRangeType.X_NO_OF_DAYS) {
                spDateRange.setSelection(2, true);
                // For the X-days option the day count and the chosen range id are handed to the
                // days view; with no saved range, the view keeps whatever selection it already
                // has.
                vDateRangeNoOfDays.setDays(filterDialog.days);
                if (filterDialog.dateRangeFixed != null) {
                    vDateRangeNoOfDays.setSelection(filterDialog.dateRangeFixed.getId());
                }
                updateDateRangeSelection(2);
            }
        }

        //Select users if any
        List<ActiveUser> selectedUsers = filterDialog.users;
        // Every active user stored in preferences becomes a row; the parent's saved users are
        // converted the same way so the adapter can mark them.
        List<TitledSelectable<ActiveUser>> items = SelectionUtils.toUserItems(AppPreferences.getInstance().getActiveUsers());
        List<TitledSelectable<ActiveUser>> checkedItems = SelectionUtils.toUserItems(selectedUsers);
        userAdapter = new ActiveUserMultiselectAdapter();
        rvUsers.setAdapter(userAdapter);
        userAdapter.clear();
        userAdapter.addItems(items);
        // A null saved list leaves every row unselected.
        if (selectedUsers != null)
            userAdapter.setSelectedItems(checkedItems);

        //Select teams if any
        List<Team> teams = AppPreferences.getInstance().getTeams();
        List<Team> selectedTeams = filterDialog.teams;
        List<TitledSelectable<Team>> items2 = SelectionUtils.toTeamItems(teams);
        List<TitledSelectable<Team>> checkedItems2 = SelectionUtils.toTeamItems(selectedTeams);
        teamAdapter = new MultiSelectTeamAdapter();
        rvTeams.setAdapter(teamAdapter);
        teamAdapter.clear();
        // Teams follow the same pattern as users, with the checked set applied only when the
        // parent holds a list.
        teamAdapter.setItems(items2);
        if (selectedTeams != null)
            teamAdapter.setCheckedItems(checkedItems2);

        //Dashboard2SelectPipelineAdapter
        List<String> pipelines = AppPreferences.getInstance().getEditableFieldRes().getDealFieldMap().get("pipeline").getFieldOptions().getFieldOptionValues().getValues();
        String myFilter = filterDialog.selectedPipeline;
        pipelineAdapter = new Dashboard2SelectPipelineAdapter();
        rvPipeline.setAdapter(pipelineAdapter);
        // The adapter receives the saved pipeline before its rows are added; setPipelineFilter
        // below sets it again and notifies the adapter.
        pipelineAdapter.setSelectedValue(myFilter);
        pipelineAdapter.addItems(pipelines);

        vCustomRange.setChildFragmentManager(getChildFragmentManager());

        // Re-applying the restored selections copies the adapters' state back to the parent, sets
        // the three indicator dots and refreshes the parent's summaries. setPipelineFilter needs
        // selectedPipeline to be non-null because it calls equals on it.
        applyUserFilter();
        applyTeamFilter();
        setPipelineFilter(filterDialog.selectedPipeline);

        // The teams header and its divider are hidden when preferences hold no teams, so the tab
        // only appears when there is something to pick.
        if (teamAdapter.getItemCount() == 0) {
            llTeams.setVisibility(View.GONE);
            vTeamsDivider.setVisibility(View.GONE);
        } else {
            llTeams.setVisibility(View.VISIBLE);
            vTeamsDivider.setVisibility(View.VISIBLE);
        }

        // Listeners go on last because they reference userAdapter, teamAdapter and
        // pipelineAdapter, which would still be null any earlier.
        setupListeners();
    }

    /**
     * Wires every input to the parent dialog. Each handler writes one or more parent fields and
     * then calls the parent's refresh method for that section, so the parent's summary follows the
     * latest edit.
     */
    private void setupListeners() {
        spFrequency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The prompt at position 0 is stored as an empty string rather than its label,
                // while position 2, for instance, stores "Weekly". The indicator is refreshed
                // after the write because it reads both spinners.
                String val = position == 0 ? "" : frequencies.get(position);
                filterDialog.frequency = val;
                updateDateRangeIndicator();
                filterDialog.updateDateRangeView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spDateFixSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes dateRanges directly. The bounds come back as UTC strings
                // and are parsed into DateTime values for fromDate and toDate; TODAY, for example,
                // yields today 00:00 to 23:59:59.999.
                DateRangeFixed selectedFix = dateRanges.get(position);
                filterDialog.dateRangeFixed = selectedFix;
                AbstractMap.SimpleEntry<String, String> entry = getDateRangeBounds(selectedFix.getId());
                String from = entry.getKey();
                String to = entry.getValue();
                timber.log.Timber.e("Start date:" + from);
                timber.log.Timber.e("End   date:" + to);
                filterDialog.fromDate = DateTimeHelper.getInstance().parseUtcString(from);
                filterDialog.toDate = DateTimeHelper.getInstance().parseUtcString(to);
                filterDialog.updateDateRangeView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        vCustomRange.setCustomDateSelectionListener(new DateRangeCustomView.CustomDateSelectionListener() {
            @Override
            public void onStartDateSelected(DateTime start) {
                // Each end of a custom range is stored as soon as it is picked, so the parent can
                // briefly hold a new start alongside an older end.
                filterDialog.fromDate = start;
                filterDialog.updateDateRangeView();
            }

            @Override
            public void onEndDateSelected(DateTime end) {
                filterDialog.toDate = end;
                filterDialog.updateDateRangeView();
            }
        });

        vDateRangeNoOfDays.setDayRangeSelectionListener(new DateRangeNoOfDaysView.DayRangeSelectionListener() {
            @Override
            public void onRangeSelected(DateRangeFixed selectedRange) {
                // The days view reports the chosen range and the typed day count separately; only
                // dateRangeFixed and days are stored, and fromDate and toDate are left as they
                // were.
                filterDialog.dateRangeFixed = selectedRange;
                filterDialog.updateDateRangeView();
            }

            @Override
            public void onDaysChanged(String val) {
                filterDialog.days = val;
                filterDialog.updateDateRangeView();
            }
        });

        spDateRange.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing Fixed always restarts the fixed spinner at position 3, TODAY, instead
                // of keeping an earlier pick.
                if (position == 1) {
                    spDateFixSelect.setSelection(3, true);
                }
                updateDateRangeSelection(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // All four header rows share one listener that decides which section is visible.
        llDateRange.setOnClickListener(tabClickListener);
        llUsers.setOnClickListener(tabClickListener);
        llTeams.setOnClickListener(tabClickListener);
        llPipeline.setOnClickListener(tabClickListener);


        // Clicking the selected pipeline again clears it: with "Sales" selected, a click on
        // "Sales" stores "", while a click on any other row stores that row's name.
        pipelineAdapter.setDelegateManager(new OnItemClickListener() {
            @Override
            public void onItemClick(Object item, int position) {
                String data = (String) item;
                onPipelineClick(data, position);
            }

            public void onPipelineClick(String val, int position) {
                String pipeline = val.equals(filterDialog.selectedPipeline) ? "" : val;
                setPipelineFilter(pipeline);
            }
        });

        // The clicked item itself is ignored; applyUserFilter rereads the adapter's full selection
        // and copies it to the parent.
        userAdapter.setDelegateManager(new OnItemClickListener() {
            @Override
            public void onItemClick(Object item, int position) {
                TitledSelectable<ActiveUser> user = (TitledSelectable<ActiveUser>) item;
                onUserClick(user, position);
            }

            public void onUserClick(TitledSelectable<ActiveUser> val, int position) {
                applyUserFilter();
            }
        });

        // As with users, the clicked team is ignored and the adapter's whole checked set is copied
        // to the parent.
        teamAdapter.setDelegateManager(new OnItemClickListener() {
            @Override
            public void onItemClick(Object item, int position) {
                TitledSelectable<Team> team = (TitledSelectable<Team>) item;
                onTeamClick(team, position);
            }

            public void onTeamClick(TitledSelectable<Team> val, int position) {
                applyTeamFilter();
            }
        });
    }

    /**
     * Maps a date range spinner position to the parent's dateRangeType and shows only that
     * option's detail views. All four detail views are hidden first, so switching options never
     * leaves two visible. Position 0 sets the type to null; a position outside 0..3 leaves every
     * view hidden and the type unchanged.
     */
    private void updateDateRangeSelection(int dateRangeIndex) {
        rlFixDateRange.setVisibility(View.GONE);
        vCustomRange.setVisibility(View.GONE);
        vDateRangeNoOfDays.setVisibility(View.GONE);
        tvNoOfDays.setVisibility(View.GONE);

        if (dateRangeIndex == 0) {
            filterDialog.dateRangeType = null;
        } else if (dateRangeIndex == 1) {
            // Fixed shows both tvNoOfDays and the fixed range row; the other options show one view
            // each.
            tvNoOfDays.setVisibility(View.VISIBLE);
            rlFixDateRange.setVisibility(View.VISIBLE);
            filterDialog.dateRangeType = DashboardFilterDialogFragment.DateRangeType.FIXED;
        } else if (dateRangeIndex == 2) {
            vDateRangeNoOfDays.setVisibility(View.VISIBLE);
            filterDialog.dateRangeType = DashboardFilterDialogFragment.DateRangeType.X_NO_OF_DAYS;
        } else if (dateRangeIndex == 3) {
            vCustomRange.setVisibility(View.VISIBLE);
            filterDialog.dateRangeType = DashboardFilterDialogFragment.DateRangeType.CUSTOM;
        }
        // The refresh runs for every position, including 0, so the parent's summary also drops a
        // cleared range.
        updateDateRangeIndicator();
        filterDialog.updateDateRangeView();
    }

    /**
     * Stores the pipeline on the parent and in the adapter, then redraws all rows so the old
     * highlight disappears. An empty string means no pipeline and hides the dot; the argument must
     * not be null because equals is called on it.
     */
    private void setPipelineFilter(String pipeline) {
        filterDialog.selectedPipeline = pipeline;
        pipelineAdapter.setSelectedValue(pipeline);
        pipelineAdapter.notifyDataSetChanged();

        if (pipeline.equals("")) {
            vPipelineSelectIndicator.setVisibility(View.INVISIBLE);
        } else {
            vPipelineSelectIndicator.setVisibility(View.VISIBLE);
        }
        filterDialog.updatePipelineView();
    }

    /**
     * Copies the adapter's checked teams to the parent as plain Team objects and hides the dot
     * when none are checked. Runs at start-up, on every team click and from clearTeamSelection.
     */
    private void applyTeamFilter() {
        List<TitledSelectable<Team>> selectedTeams = teamAdapter.getCheckedItems();
        filterDialog.teams = SelectionUtils.toTeams(selectedTeams);
        if (selectedTeams.size() == 0) {
            vTeamsSelectIndicator.setVisibility(View.INVISIBLE);
        } else {
            vTeamsSelectIndicator.setVisibility(View.VISIBLE);
        }
        filterDialog.updateTeamsView();
    }

    /**
     * Same flow as applyTeamFilter for users: the adapter's selection is converted, stored on the
     * parent and reflected in the dot and the parent's summary.
     */
    private void applyUserFilter() {
        List<TitledSelectable<ActiveUser>> selectedUsers = userAdapter.getSelectedItems();
        filterDialog.users = SelectionUtils.toUsers(selectedUsers);
        if (selectedUsers.size() == 0) {
            vUsersSelectIndicator.setVisibility(View.INVISIBLE);
        } else {
            vUsersSelectIndicator.setVisibility(View.VISIBLE);
        }
        filterDialog.updateUsersView();
    }

    /**
     * Lets the parent clear one section. Each clear method resets the adapter state and then
     * reruns the apply step, so the parent's field and its summary end up empty together.
     */
    public void clearUserSelection() {
        userAdapter.clearSelection();
        applyUserFilter();
    }

    public void clearTeamSelection() {
        teamAdapter.clearChecks();
        applyTeamFilter();
    }

    public void clearPipelineSelection() {
        setPipelineFilter("");
    }

    /**
     * The date range dot reflects two spinners. It is hidden only when frequency and date range
     * both sit on their prompts, so picking Weekly with no date range still shows it.
     */
    private void updateDateRangeIndicator() {
        int frequencyIndex = spFrequency.getSelectedItemPosition();
        int dateRangeIndex = spDateRange.getSelectedItemPosition();
        if (frequencyIndex == 0 && dateRangeIndex == 0) {
            vDateRangeSelectIndicator.setVisibility(View.INVISIBLE);
        } else {
            vDateRangeSelectIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Created as a field initializer with the instance, so it exists before setupListeners
     * attaches it. It first resets every header to the dark background and default typeface and
     * hides every section, then bolds the clicked header and shows its content.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            llDateRange.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.app_background_color_dark));
            llUsers.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.app_background_color_dark));
            llTeams.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.app_background_color_dark));
            llPipeline.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.app_background_color_dark));
            tvDateRange.setTypeface(Typeface.DEFAULT);
            tvUsers.setTypeface(Typeface.DEFAULT);
            tvTeams.setTypeface(Typeface.DEFAULT);
            tvPipeline.setTypeface(Typeface.DEFAULT);
            llDateRangeDetail.setVisibility(View.GONE);
            rvUsers.setVisibility(View.GONE);
            rvTeams.setVisibility(View.GONE);
            rvPipeline.setVisibility(View.GONE);

            // Headers are matched by view id; a view with none of these ids ends up with every
            // section hidden and only its own white background set.
            if (v.getId() == llDateRange.getId()) {
                tvDateRange.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                llDateRangeDetail.setVisibility(View.VISIBLE);
            } else if (v.getId() == llUsers.getId()) {
                tvUsers.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                rvUsers.setVisibility(View.VISIBLE);
            } else if (v.getId() == llTeams.getId()) {
                tvTeams.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                rvTeams.setVisibility(View.VISIBLE);
            } else if (v.getId() == llPipeline.getId()) {
                tvPipeline.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                rvPipeline.setVisibility(View.VISIBLE);
            }

            // The clicked header turns white after all four were darkened, which marks it as the
            // active tab.
            v.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        }
    };

    /**
     * Moves both spinners back to their prompts and relies on the attached spinner listeners, not
     * direct writes, to carry the change to the parent.
     */
    public void resetFrequencyAndDateRange() {
        spFrequency.setSelection(0, true);
        spDateRange.setSelection(0, true);
    }

    /**
     * Looks the id up in a freshly built list. Because createDateRanges always adds entries in the
     * same order, the index matches positions in dateRanges; "LAST_30_DAYS" gives 2. Returns -1
     * when the id is absent, and dateRangeId must be non-null.
     */
    private int findDateRangeIndex(String dateRangeId) {
        List<DateRangeFixed> list = createDateRanges();
        for (int i = 0; i < list.size(); i++) {
            if (dateRangeId.equals(list.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The insertion order defines spinner positions; the fallbacks to position 3 depend on TODAY
     * staying fourth. Each id must also match a case label in getDateRangeBounds, or it falls into
     * the current-year default there.
     */
    private List<DateRangeFixed> createDateRanges() {
        List<DateRangeFixed> list = new ArrayList<>();
        list.add(DateRangeFixed.create("LAST_7_DAYS", "Last 7 Days"));
        list.add(DateRangeFixed.create("LAST_14_DAYS", "Last 14 Days"));
        list.add(DateRangeFixed.create("LAST_30_DAYS", "Last 30 Days"));
        list.add(DateRangeFixed.create("TODAY", "Today"));
        list.add(DateRangeFixed.create("YESTERDAY", "Yesterday"));
        list.add(DateRangeFixed.create("THIS_WEEK", "This Week"));
        list.add(DateRangeFixed.create("LAST_WEEK", "Last Week"));
        list.add(DateRangeFixed.create("NEXT_WEEK", "Next Week"));
        list.add(DateRangeFixed.create("THIS_MONTH", "This Month"));
        list.add(DateRangeFixed.create("LAST_MONTH", "Last Month"));
        list.add(DateRangeFixed.create("NEXT_MONTH", "Next Month"));
        list.add(DateRangeFixed.create("THIS_QUARTER", "This Quarter"));
        list.add(DateRangeFixed.create("LAST_QUARTER", "Last Quarter"));
        list.add(DateRangeFixed.create("NEXT_QUARTER", "Next Quarter"));
        list.add(DateRangeFixed.create("THIS_YEAR", "This Year"));
        list.add(DateRangeFixed.create("LAST_YEAR", "Last Year"));
        list.add(DateRangeFixed.create("NEXT_YEAR", "Next Year"));
        return list;
    }

    /**
     * Computes the start and end of a fixed range as UTC strings, returned as the key and value of
     * the entry. All arithmetic starts from sd, the current day at 00:00, and each end is set to
     * 23:59:59.999 of its last day, so ranges cover whole days inclusively.
     */
    public AbstractMap.SimpleEntry<String, String> getDateRangeBounds(String dateFixId) {
        DateTime sd = DateTimeHelper.getInstance().now();
        sd = sd.withTime(0, 0, 0, 0);

        String fromDate = "";
        String toDate = "";

        switch (dateFixId) {
            // Rolling ranges include today: for LAST_7_DAYS on the 10th, the start is the 4th (10
            // minus 6) and the end is the 10th, seven days in all. The end comes from a fresh
            // now() rather than from sd.
            case "LAST_7_DAYS":
                fromDate = DateTimeHelper.getInstance().toUtcString(sd.minusDays(6));
                DateTime end = DateTimeHelper.getInstance().now();
                end = end.withTime(23, 59, 59, 999);
                toDate = DateTimeHelper.getInstance().toUtcString(end);
                break;

            case "LAST_14_DAYS":
                fromDate = DateTimeHelper.getInstance().toUtcString(sd.minusDays(13));
                DateTime end2 = DateTimeHelper.getInstance().now();
                end2 = end2.withTime(23, 59, 59, 999);
                toDate = DateTimeHelper.getInstance().toUtcString(end2);
                break;

            case "LAST_30_DAYS":
                fromDate = DateTimeHelper.getInstance().toUtcString(sd.minusDays(29));
                DateTime end3 = DateTimeHelper.getInstance().now();
                end3 = end3.withTime(23, 59, 59, 999);
                toDate = DateTimeHelper.getInstance().toUtcString(end3);
                break;

            case "TODAY":
                fromDate = DateTimeHelper.getInstance().toUtcString(sd);
                DateTime end4 = sd.withTime(23, 59, 59, 999);
                toDate = DateTimeHelper.getInstance().toUtcString(end4);
                break;

            // Yesterday is the single day before sd, from 00:00 to 23:59:59.999.
            case "YESTERDAY":
                fromDate = DateTimeHelper.getInstance().toUtcString(sd.minusDays(1));
                toDate = DateTimeHelper.getInstance().toUtcString(sd.minusDays(1).withTime(23, 59, 59, 999));
                break;

            // Joda's dayOfWeek minimum is Monday and its maximum is Sunday, so weeks run Monday
            // through Sunday; LAST_WEEK and NEXT_WEEK shift both ends by seven days.
            case "THIS_WEEK":
                fromDate = DateTimeHelper.getInstance().toUtcString(sd.dayOfWeek().withMinimumValue());
                toDate = DateTimeHelper.getInstance().toUtcString(sd.dayOfWeek().withMaximumValue().withTime(23, 59, 59, 999));
                break;

            case "LAST_WEEK":
                fromDate = DateTimeHelper.getInstance().toUtcString(sd.dayOfWeek().withMinimumValue().minusDays(7));
                toDate = DateTimeHelper.getInstance().toUtcString(sd.dayOfWeek().withMaximumValue().minusDays(7).withTime(23, 59, 59, 999));
                break;

            case "NEXT_WEEK":
                fromDate = DateTimeHelper.getInstance().toUtcString(sd.dayOfWeek().withMinimumValue().plusDays(7));
                toDate = DateTimeHelper.getInstance().toUtcString(sd.dayOfWeek().withMaximumValue().plusDays(7).withTime(23, 59, 59, 999));
                break;

            // dayOfMonth().withMaximumValue() picks the month's real last day, for example 28 or
            // 29 for February.
            case "THIS_MONTH":
                fromDate = DateTimeHelper.getInstance().toUtcString(sd.dayOfMonth().withMinimumValue());
                toDate = DateTimeHelper.getInstance().toUtcString(sd.dayOfMonth().withMaximumValue().withTime(23, 59, 59, 999));
                break;

            case "LAST_MONTH":
                // The month is shifted before taking its bounds, so the last day comes from the
                // target month: on 31 March, minusMonths(1) lands in February and the maximum
                // becomes 28 or 29 February.
                fromDate = DateTimeHelper.getInstance().toUtcString(sd.minusMonths(1).dayOfMonth().withMinimumValue());
                toDate = DateTimeHelper.getInstance().toUtcString(sd.minusMonths(1).dayOfMonth().withMaximumValue().withTime(23, 59, 59, 999));
                break;

            case "NEXT_MONTH":
                fromDate = DateTimeHelper.getInstance().toUtcString(sd.plusMonths(1).dayOfMonth().withMinimumValue());
                toDate = DateTimeHelper.getInstance().toUtcString(sd.plusMonths(1).dayOfMonth().withMaximumValue().withTime(23, 59, 59, 999));
                break;

            // Quarters are built from 1 January of sd's year plus a month offset. In May the start
            // is January plus 3 months, 1 April, and the end is January plus 5 months taken to its
            // last day, 30 June.
            case "THIS_QUARTER":
                switch (sd.getMonthOfYear()) {
                    case 10:
                    case 11:
                    case 12:
                        fromDate = DateTimeHelper.getInstance().toUtcString(sd.dayOfYear().withMinimumValue().plusMonths(9).dayOfMonth().withMinimumValue());
                        toDate = DateTimeHelper.getInstance().toUtcString(sd.dayOfYear().withMinimumValue().plusMonths(11).dayOfMonth().withMaximumValue().withTime(23, 59, 59, 999));
                        break;
                    case 1:
                    case 2:
                    case 3:
                        fromDate = DateTimeHelper.getInstance().toUtcString(sd.dayOfYear().withMinimumValue().dayOfMonth().withMinimumValue());
                        toDate = DateTimeHelper.getInstance().toUtcString(sd.dayOfYear().withMinimumValue().plusMonths(2).dayOfMonth().withMaximumValue().withTime(23, 59, 59, 999));
                        break;
                    case 4:
                    case 5:
                    case 6:
                        fromDate = DateTimeHelper.getInstance().toUtcString(sd.dayOfYear().withMinimumValue().plusMonths(3).dayOfMonth().withMinimumValue());
                        toDate = DateTimeHelper.getInstance().toUtcString(sd.dayOfYear().withMinimumValue().plusMonths(5).dayOfMonth().withMaximumValue().withTime(23, 59, 59, 999));
                        break;
                    case 7:
                    case 8:
                    case 9:
                        fromDate = DateTimeHelper.getInstance().toUtcString(sd.dayOfYear().withMinimumValue().plusMonths(6).dayOfMonth().withMinimumValue());
                        toDate = DateTimeHelper.getInstance().toUtcString(sd.dayOfYear().withMinimumValue().plusMonths(8).dayOfMonth().withMaximumValue().withTime(23, 59, 59, 999));
                        break;
                }
                break;

            case "LAST_QUARTER":
                // Subtracting 3 from the month lands in the previous quarter's block. February
                // gives 2 minus 3 = -1, which selects 1 October to 31 December of the previous
                // year.
                switch (sd.getMonthOfYear() - 3) {
                    case -1:
                    case 0:
                    case -2:
                        fromDate = DateTimeHelper.getInstance().toUtcString(sd.dayOfYear().withMinimumValue().minusYears(1).plusMonths(9).dayOfMonth().withMinimumValue());
                        toDate = DateTimeHelper.getInstance().toUtcString(sd.dayOfYear().withMinimumValue().minusYears(1).plusMonths(11).dayOfMonth().withMaximumValue().withTime(23, 59, 59, 999));
                        break;
                    case 1:
                    case 2:
                    case 3:
                        fromDate = DateTimeHelper.getInstance().toUtcString(sd.dayOfYear().withMinimumValue().dayOfMonth().withMinimumValue());
                        toDate = DateTimeHelper.getInstance().toUtcString(sd.dayOfYear().withMinimumValue().plusMonths(2).dayOfMonth().withMaximumValue().withTime(23, 59, 59, 999));
                        break;

                    case 4:
                    case 5:
                    case 6:
                        fromDate = DateTimeHelper.getInstance().toUtcString(sd.dayOfYear().withMinimumValue().plusMonths(3).dayOfMonth().withMinimumValue());
                        toDate = DateTimeHelper.getInstance().toUtcString(sd.dayOfYear().withMinimumValue().plusMonths(5).dayOfMonth().withMaximumValue().withTime(23, 59, 59, 999));
                        break;

                    case 7:
                    case 8:
                    case 9:
                        fromDate = DateTimeHelper.getInstance().toUtcString(sd.dayOfYear().withMinimumValue().plusMonths(6).dayOfMonth().withMinimumValue());
                        toDate = DateTimeHelper.getInstance().toUtcString(sd.dayOfYear().withMinimumValue().plusMonths(8).dayOfMonth().withMaximumValue().withTime(23, 59, 59, 999));
                        break;
                }
                break;

            case "NEXT_QUARTER":
                // Adding 3 lands in the next quarter's block. November gives 14, which the 13 to
                // 15 branch turns into 1 January to 31 March of the following year.
                switch (sd.getMonthOfYear() + 3) {
                    case -1:
                    case 0:
                    case -2:
                        fromDate = DateTimeHelper.getInstance().toUtcString(sd.dayOfYear().withMinimumValue().minusYears(1).plusMonths(9).dayOfMonth().withMinimumValue());
                        toDate = DateTimeHelper.getInstance().toUtcString(sd.dayOfYear().withMinimumValue().minusYears(1).plusMonths(11).dayOfMonth().withMaximumValue().withTime(23, 59, 59, 999));
                        break;
                    case 1:
                    case 2:
                    case 3:
                        fromDate = DateTimeHelper.getInstance().toUtcString(sd.dayOfYear().withMinimumValue().dayOfMonth().withMinimumValue());
                        toDate = DateTimeHelper.getInstance().toUtcString(sd.dayOfYear().withMinimumValue().plusMonths(2).dayOfMonth().withMaximumValue().withTime(23, 59, 59, 999));
                        break;

                    case 4:
                    case 5:
                    case 6:
                        fromDate = DateTimeHelper.getInstance().toUtcString(sd.dayOfYear().withMinimumValue().plusMonths(3).dayOfMonth().withMinimumValue());
                        toDate = DateTimeHelper.getInstance().toUtcString(sd.dayOfYear().withMinimumValue().plusMonths(5).dayOfMonth().withMaximumValue().withTime(23, 59, 59, 999));
                        break;

                    case 7:
                    case 8:
                    case 9:
                        fromDate = DateTimeHelper.getInstance().toUtcString(sd.dayOfYear().withMinimumValue().plusMonths(6).dayOfMonth().withMinimumValue());
                        toDate = DateTimeHelper.getInstance().toUtcString(sd.dayOfYear().withMinimumValue().plusMonths(8).dayOfMonth().withMaximumValue().withTime(23, 59, 59, 999));
                        break;

                    case 10:
                    case 11:
                    case 12:
                        fromDate = DateTimeHelper.getInstance().toUtcString(sd.dayOfYear().withMinimumValue().plusMonths(9).dayOfMonth().withMinimumValue());
                        toDate = DateTimeHelper.getInstance().toUtcString(sd.dayOfYear().withMinimumValue().plusMonths(11).dayOfMonth().withMaximumValue().withTime(23, 59, 59, 999));
                        break;

                    case 13:
                    case 14:
                    case 15:
                        // Next quarter falls into the first quarter of the next year
                        fromDate = DateTimeHelper.getInstance().toUtcString(sd.dayOfYear().withMinimumValue().plusYears(1).dayOfMonth().withMinimumValue());
                        toDate = DateTimeHelper.getInstance().toUtcString(sd.dayOfYear().withMinimumValue().plusYears(1).plusMonths(2).dayOfMonth().withMaximumValue().withTime(23, 59, 59, 999));
                        break;
                }
                break;

            // Whole calendar years run from 1 January 00:00 to 31 December 23:59:59.999, shifted
            // by one year for LAST_YEAR and NEXT_YEAR.
            case "THIS_YEAR":
                fromDate = DateTimeHelper.getInstance().toUtcString(sd.dayOfYear().withMinimumValue());
                toDate = DateTimeHelper.getInstance().toUtcString(sd.dayOfYear().withMaximumValue().withTime(23, 59, 59, 999));
                break;

            case "LAST_YEAR":
                fromDate = DateTimeHelper.getInstance().toUtcString(sd.dayOfYear().withMinimumValue().minusYears(1));
                toDate = DateTimeHelper.getInstance().toUtcString(sd.dayOfYear().withMaximumValue().minusYears(1).withTime(23, 59, 59, 999));
                break;
            case "NEXT_YEAR":
                fromDate = DateTimeHelper.getInstance().toUtcString(sd.dayOfYear().withMinimumValue().plusYears(1));
                toDate = DateTimeHelper.getInstance().toUtcString(sd.dayOfYear().withMaximumValue().plusYears(1).withTime(23, 59, 59, 999));
                break;
            default:
                // Unknown ids fall back to the current year
                fromDate = DateTimeHelper.getInstance().toUtcString(sd.dayOfYear().withMinimumValue());
                toDate = DateTimeHelper.getInstance().toUtcString(sd.dayOfYear().withMaximumValue().withTime(23, 59, 59, 999));
                break;
        }
        // Every branch, including each month of the quarter switches and the default, assigns both
        // strings, so for any non-null id the entry holds real dates for the caller to parse.
        return new AbstractMap.SimpleEntry<>(fromDate, toDate);
    }

        /**
         * Overrides the base fragment's title hook with the fixed label "Filters".
         */
        @Override
        public String getTitle(){
        return "Filters";
    }

}
