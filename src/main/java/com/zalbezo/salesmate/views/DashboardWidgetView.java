/*
 * Builds and shows one report card on a dashboard. bindReport stores the report detail, sets the
 * title and info icon, and either shows a locked message or asks DashboardApi for the report's
 * data using the dashboard's stored filters. When the response arrives, the report's ui component,
 * or failing that its render type, picks how it is drawn: a summary or performance list, a
 * pipeline stage list, a Highcharts chart built from the report's JSON chart config, or a no-data
 * or not-enabled message. The fields reportDetail, reportData and isAmountMeasure hold per-report
 * state; bindReport and the response set them, and the renderers and click handlers read them.
 */
package com.zalbezo.salesmate.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.highsoft.highcharts.common.hichartsclasses.HIOptions;
import com.highsoft.highcharts.core.HIChartView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.DashboardDealPipelineComponentAdapter;
import com.zalbezo.salesmate.adapter.SummaryReportAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.utils.ColorPalette;
import com.zalbezo.salesmate.utils.CurrencyFieldChecker;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.utils.NumberFormatter;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.api.ApiSubscriber;
import com.zalbezo.salesmate.webservices.api.DashboardApi;
import com.zalbezo.salesmate.webservices.deserializers.JsonUtil;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.models.ChartType;
import com.zalbezo.salesmate.webservices.models.Dashboard;
import com.zalbezo.salesmate.webservices.models.DateDimensionValue;
import com.zalbezo.salesmate.webservices.models.DateRangeFixed;
import com.zalbezo.salesmate.webservices.models.Module;
import com.zalbezo.salesmate.webservices.models.ReportData;
import com.zalbezo.salesmate.webservices.models.ReportDetail;
import com.zalbezo.salesmate.webservices.reqres.ReportDataRes;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * A RelativeLayout that inflates its own layout into itself. Only a Context constructor is
 * declared, so instances are created in code and then filled by calling bindReport.
 */
public class DashboardWidgetView extends RelativeLayout {

    /**
     * Callback for the full-screen icon. It receives the report detail and the last loaded data so
     * the host can show the chart larger.
     */
    public interface WidgetActionListener {
        void onFullScreenRequested(ReportDetail reportDetail, ReportData reportData);
    }

    /**
     * Cached from getContext in init; used to read the OK button string for dialogs.
     */
    private Context context;
    /**
     * Optional. While it is null, taps on the full-screen icon do nothing.
     */
    private WidgetActionListener actionListener;
    @BindView(R.id.v_dashboard_widget_tv_title)
    AppTextView tvTitle;
    @BindView(R.id.v_dashboard_widget_iv_info)
    AppCompatImageView ivInfo;
    @BindView(R.id.v_dashboard_widget_v_chart)
    HIChartView chartView;
    @BindView(R.id.v_dashboard_widget_rv_data)
    SmartRecyclerView rvData;
    @BindView(R.id.v_dashboard_widget_iv_no_data)
    AppCompatImageView ivNoData;
    @BindView(R.id.v_dashboard_widget_tv_no_data)
    AppTextView tvNoData;
    @BindView(R.id.v_dashboard_widget_ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.v_dashboard_widget_iv_full_screen)
    AppCompatImageView ivFullScreen;
    @BindView(R.id.v_dashboard_widget_cl_won_deal_extra_info)
    ConstraintLayout clWonDealExtraInfo;
    @BindView(R.id.v_dashboard_widget_tv_won_deal_value)
    AppTextView tvWonDealValue;
    @BindView(R.id.v_dashboard_widget_tv_goal_count)
    AppTextView tvGoalCount;
    @BindView(R.id.v_dashboard_widget_tv_filter_info)
    AppTextView tvFilterInfo;
    /**
     * A single options object reused by every showChart call on this view. Its content is replaced
     * on each render rather than rebuilt as a new object.
     */
    private HIOptions chartOptions;
    /**
     * Looked up once by the name "Deal" in init; its singular name is used to recognise the
     * average won size row in the performance list.
     */
    private Module module;
    /**
     * Set by bindReport and read by the response callback, the renderers and the info dialog. It
     * is null until bindReport runs.
     */
    private ReportDetail reportDetail;
    /**
     * Filled only when a data request succeeds. Until then it is null, and the full-screen
     * callback receives that null.
     */
    private ReportData reportData;
    /**
     * True when the report's measure field is a currency field. It chooses currency formatting in
     * the summary list, its dialog and the chart labels and tooltips, and it is recomputed on
     * every bindReport.
     */
    private boolean isAmountMeasure = false;

    /**
     * Builds the view hierarchy at once, so the bound child views exist before any bindReport
     * call.
     */
    public DashboardWidgetView(Context context) {
        super(context);
        init();
    }

    public void setWidgetActionListener(WidgetActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Order matters here: the layout must be inflated into this view before ButterKnife.bind,
     * because binding looks up the child ids, and the listeners can only be attached once the
     * fields are bound.
     */
    private void init() {
        this.context = getContext();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.v_dashboard_widget, this, true);
        ButterKnife.bind(this);
        chartOptions = new HIOptions();


        // Read from preferences once per view, so a module change made after creation is not seen
        // by this widget.
        module = AppPreferences.getInstance().getModuleByName("Deal");

        bindClickListeners();
    }

    /**
     * Both handlers read the current fields when tapped, not when attached, so they always act on
     * the most recently bound report and data.
     */
    private void bindClickListeners() {
        ivInfo.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // Before the first bindReport reportDetail is null, and showDescription then
                // returns without showing anything.
                showDescription(reportDetail);
            }
        });

        ivFullScreen.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // Passes the current reportData, which stays null if no request has succeeded yet.
                if (actionListener != null) {
                    actionListener.onFullScreenRequested(reportDetail, reportData);
                }
            }
        });
    }

    /**
     * Entry point for each report. A locked report never triggers a request; an unlocked one
     * starts an asynchronous load whose callback draws the content later.
     */
    public void bindReport(boolean isUnlocked, ReportDetail reportDetail) {
        this.reportDetail = reportDetail;
        String uiComponent = reportDetail.getUiComponent();
        if (uiComponent != null) {
            // The two webform widgets hide the info icon and every other component shows it; a
            // null ui component also shows it.
            if (uiComponent.equalsIgnoreCase("webformViewVsSubmissionWidget") || uiComponent.equalsIgnoreCase("webformPerformanceWidget")) {
                ivInfo.setVisibility(View.GONE);
            } else {
                ivInfo.setVisibility(View.VISIBLE);
            }
        } else {
            ivInfo.setVisibility(View.VISIBLE);
        }
        // Computed before the data request so that every renderer sees the value for this report.
        isAmountMeasure = CurrencyFieldChecker.isCurrencyField(this.reportDetail.getMeasureBy());
        String reportName = reportDetail.getName();
        tvTitle.setText(reportName);
        // When locked, only the chart and no-data image are hidden and the message shown; the list
        // view is left as it was.
        if (isUnlocked) {
            getWidgetData();
        } else {
            chartView.setVisibility(GONE);
            ivNoData.setVisibility(GONE);
            llNoData.setVisibility(VISIBLE);
            tvNoData.setVisibility(VISIBLE);
            tvNoData.setText("Dashboard is locked because your team has created more dashboard then you current plan support");
        }
    }

    /**
     * Collects the dashboard-level filters into a query map and loads the report's data. The
     * success callback clears the won-deal box, stores the data, updates the filter line, and then
     * dispatches to one renderer.
     */
    private void getWidgetData() {

        String userId = AppPreferences.getInstance().getUserId();
        Dashboard dashboard = AppPreferences.getInstance().getDashboard();
        String dashboardId = dashboard.getId();
        String reportId = reportDetail.getId();


        Map<String, String> filterMap = new HashMap<>();

        try {
            // The date filter is the dashboard's date value serialised to JSON and URL-encoded as
            // UTF-8. If encoding throws, the key is simply left out of the map.
            String dateDimensionValueStr = dashboard.getDateDimensionValue().toJson().toString();
            String encodedDateDimensionValueStr = URLEncoder.encode(dateDimensionValueStr, "UTF-8");
            filterMap.put("dateDimensionValue", encodedDateDimensionValueStr);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        List<String> selectedTeamList = dashboard.getTeamDimensionValueList();
        // Each list filter is added only when it is non-null and non-empty, as a comma-joined
        // string of ids. Empty lists therefore send no parameter at all.
        if (selectedTeamList != null && !selectedTeamList.isEmpty()) {
            filterMap.put("teamDimensionValue", StringUtils.joinWithComma(selectedTeamList));
        }

        List<String> selectedPipelineIdList = dashboard.getPipelineDimensionValueList();
        if (selectedPipelineIdList != null && !selectedPipelineIdList.isEmpty()) {
            filterMap.put("pipelineDimensionValue", StringUtils.joinWithComma(selectedPipelineIdList));
        }

        List<String> selectedForUserIdList = dashboard.getUserDimensionValueList();
        if (selectedForUserIdList != null && !selectedForUserIdList.isEmpty()) {
            filterMap.put("userDimensionValue", StringUtils.joinWithComma(selectedForUserIdList));
        }

        // Runs asynchronously; the view's fields may have been rebound by the time the callback
        // fires, and the callback reads reportDetail again at that point.
        DashboardApi.getInstance().loadReportData(userId, dashboardId, reportId, filterMap, new ApiSubscriber<ReportDataRes>() {
            @Override
            public void onSuccess(ReportDataRes baseResponse) {

                // Hidden on every response so that only the won-deal branch below makes the extra
                // info box visible.
                clWonDealExtraInfo.setVisibility(View.GONE);

                String renderAs = DashboardWidgetView.this.reportDetail.getRenderAs();
                // Stored in the field so the full-screen callback can pass the latest data on.
                reportData = baseResponse.getReportData();

                // Sets the filter line from the dashboard and report dimensions. The won-deal
                // branch below overwrites that line with its own period text, so this call must
                // come first.
                showFilterInfo(reportData);



                // A non-null ui component takes precedence; renderAs is consulted only when the ui
                // component is null. An unknown ui component renders nothing.
                String uiComponent = DashboardWidgetView.this.reportDetail.getUiComponent();
                if (uiComponent != null) {
                    // Names are compared ignoring case, so "DealPerformance" and "dealperformance"
                    // also match.
                    if (uiComponent.equalsIgnoreCase("dealPerformance")) {
                        // Deal performance
                        if (isDataEmpty(reportData)) {
                            showNoData();
                        } else {
                            showPerformanceList(reportData);
                        }
                    } else if (uiComponent.equalsIgnoreCase("dealPipeline")) {
                        // The pipeline widget checks the stages array, not the data and categories
                        // that isDataEmpty uses.
                        JsonArray stageList = reportData.getStages();
                        if (stageList != null && stageList.size() > 0) {
                            showPipeline(reportData);
                        } else {
                            showNoData();
                        }
                    } else if (uiComponent.equalsIgnoreCase("activitiesPerformance")) {
                        if (isDataEmpty(reportData)) {
                            showNoData();
                        } else {
                            showSummaryList(reportData);
                        }
                    } else if (uiComponent.equalsIgnoreCase("callsDurationSpentByUser") || uiComponent.equalsIgnoreCase("webformViewVsSubmissionWidget")) {
                        if (isDataEmpty(reportData)) {
                            showNoData();
                        } else {
                            showChart(reportData);
                            ivFullScreen.setVisibility(VISIBLE);
                        }
                    } else if (uiComponent.equalsIgnoreCase("wonDealsAmount") || uiComponent.equalsIgnoreCase("wonDeals")) {
                        // Won deal value or Won deals

                        JsonObject extraInfo = reportData.getExtraInfo();
                        // Defaults mean that a response without extra info counts as not enabled,
                        // so showNotEnabled wins below.
                        boolean isEnable = false;
                        boolean isGoalFound = false;
                        String period = "";
                        if (extraInfo != null) {
                            if (JsonUtil.hasProperty(extraInfo, "isEnabled")) {
                                // isEnabled comes as a number: 1 gives true and 0 gives false.
                                // isGoalsFound, by contrast, is read as a boolean.
                                isEnable = extraInfo.get("isEnabled").getAsInt() != 0;
                            }
                            if (JsonUtil.hasProperty(extraInfo, "isGoalsFound")) {
                                isGoalFound = extraInfo.get("isGoalsFound").getAsBoolean();
                            }
                            if (JsonUtil.hasProperty(extraInfo, "period")) {
                                period = extraInfo.get("period").getAsString();
                            } else {
                                period = "";
                            }

                            // The extra info box is shown whenever extra info exists, even if the
                            // report later turns out not enabled or without goals.
                            clWonDealExtraInfo.setVisibility(View.VISIBLE);
                            if (uiComponent.equalsIgnoreCase("wonDealsAmount")) {
                                double goalAchieved = 0;
                                double goalExpected = 0;
                                if (JsonUtil.hasProperty(extraInfo, "goalAchieved")) {
                                    goalAchieved = extraInfo.get("goalAchieved").getAsDouble();
                                }
                                if (JsonUtil.hasProperty(extraInfo, "goalExpected")) {
                                    goalExpected = extraInfo.get("goalExpected").getAsDouble();
                                }

                                // Both goal amounts use the logged-in account's currency symbol
                                // and code. A missing amount is formatted from 0.0.
                                String currencySymbol = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencySymbol();
                                String currencyCode = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencyCode();
                                String formattedGoalAchievedStr = AppPreferences.getInstance().formatCurrencyFromString(currencyCode, currencySymbol, String.valueOf(goalAchieved));

                                String formattedGoalExpectedStr = AppPreferences.getInstance().formatCurrencyFromString(currencyCode, currencySymbol, String.valueOf(goalExpected));

                                tvWonDealValue.setText(formattedGoalAchievedStr);
                                tvGoalCount.setText(formattedGoalExpectedStr);
                            } else if (uiComponent.equalsIgnoreCase("wonDeals")) {
                                // Read as integers and shown without grouping or formatting, for
                                // example 3 and 10.
                                int goalAchieved = 0, goalExpected = 0;
                                if (JsonUtil.hasProperty(extraInfo, "goalAchieved")) {
                                    goalAchieved = extraInfo.get("goalAchieved").getAsInt();
                                }
                                if (JsonUtil.hasProperty(extraInfo, "goalExpected")) {
                                    goalExpected = extraInfo.get("goalExpected").getAsInt();
                                }

                                tvWonDealValue.setText("" + goalAchieved);
                                tvGoalCount.setText("" + goalExpected);
                            }
                        }

                        // Single-letter periods map to fixed labels: "m" gives "Period: This
                        // Month", "q" gives "Period: This Quarter", "y" gives "Period: This Year".
                        // Any other non-empty value is shown as it came, and an empty one hides
                        // the line.
                        if (period != null && !period.equals("")) {
                            if (period.equalsIgnoreCase("m")) {
                                period = "Period: This Month";
                            } else if (period.equalsIgnoreCase("q")) {
                                period = "Period: This Quarter";
                            } else if (period.equalsIgnoreCase("y")) {
                                period = "Period: This Year";
                            }
                            tvFilterInfo.setText(period);
                            tvFilterInfo.setVisibility(View.VISIBLE);
                        } else {
                            tvFilterInfo.setVisibility(View.GONE);
                        }

                        // Checked in this order: not enabled, then no goals, then the chart. A
                        // report that is enabled but has no goals shows "No data found".
                        if (!isEnable) {
                            showNotEnabled();
                        } else if (!isGoalFound) {
                            showNoData();
                        } else {
                            showChart(reportData);
                            ivFullScreen.setVisibility(VISIBLE);
                        }

                    } else if (uiComponent.equalsIgnoreCase("webformPerformanceWidget")) {
                        if (isDataEmpty(reportData)) {
                            showNoData();
                        } else {
                            showSummaryList(reportData);
                        }
                    }
                } else if (renderAs != null) {
                    if (renderAs.equals("chart")) {
                        ChartType chartType = DashboardWidgetView.this.reportDetail.getChartType();
                        // Only the six listed chart types are drawn; any other type leaves the
                        // view as it was.
                        switch (chartType) {
                            case AREA:
                            case BAR:
                            case LINE:
                            case PIE:
                            case DONUT:
                            case COLUMN:
                                if (isDataEmpty(reportData)) {
                                    showNoData();
                                } else {
                                    showChart(reportData);
                                    ivFullScreen.setVisibility(VISIBLE);
                                }
                                break;
                        }

                    } else if (renderAs.equals("summary")) {
                        // A summary with data is drawn by showSummaryList, which formats by
                        // isAmountMeasure rather than by row title.
                        if (isDataEmpty(reportData)) {
                            showNoData();
                        } else {
                            showSummaryList(reportData);
                        }
                    }
                }
            }

            @Override
            public void onFailure(RestError error) {

            }
        });
    }

    /**
     * Hides both content views and shows the image and text. showNotEnabled does the same and
     * differs only in its message.
     */
    private void showNoData() {
        rvData.setVisibility(View.GONE);
        chartView.setVisibility(View.GONE);

        llNoData.setVisibility(VISIBLE);
        ivNoData.setVisibility(VISIBLE);
        tvNoData.setText("No data found");
        tvNoData.setVisibility(View.VISIBLE);

    }

    private void showNotEnabled() {
        rvData.setVisibility(View.GONE);
        chartView.setVisibility(View.GONE);

        llNoData.setVisibility(VISIBLE);
        ivNoData.setVisibility(VISIBLE);
        tvNoData.setText("This report is not enabled.");
        tvNoData.setVisibility(View.VISIBLE);
    }

    /**
     * Data counts as present only when both arrays are non-null and non-empty. For example, data
     * [x] with categories [] is empty, and so is data null with categories [a].
     */
    private boolean isDataEmpty(ReportData reportData) {
        JsonArray data = reportData.getData();
        JsonArray categoryList = reportData.getCategories();
        return !(data != null && data.size() > 0 && categoryList != null && categoryList.size() > 0);
    }

    /**
     * Draws one row per category from the first data series, with an optional comparison to the
     * previous period; tapping a row opens a dialog with both values.
     */
    private void showPerformanceList(ReportData reportData) {
        chartView.setVisibility(View.GONE);
        llNoData.setVisibility(View.GONE);

        rvData.setVisibility(View.VISIBLE);
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        rvData.setVisibility(VISIBLE);
        SummaryReportAdapter adapter = new SummaryReportAdapter();
        rvData.setAdapter(adapter);

        JsonArray categories = reportData.getCategories();
        JsonArray data = reportData.getData();
        JsonArray dataComparsion = reportData.getDataComparisonPercentage();
        JsonArray dataPreviousPeriod = reportData.getDataPreviousPeriod();

        // With no categories or no data the adapter is still attached, but with no rows and no
        // no-data message.
        if (categories != null && data != null && data.size() > 0) {
            List<JsonObject> summaryList = new ArrayList<>();

            // Only the first series is used; each value lines up by index with the category at the
            // same position.
            JsonArray values = data.get(0).getAsJsonObject().get("data").getAsJsonArray();
            JsonArray dataCompareValue = null;
            JsonArray dataPreviousPeriodValue = null;
            if (dataComparsion != null && dataComparsion.size() > 0) {
                dataCompareValue = dataComparsion.get(0).getAsJsonObject().get("data").getAsJsonArray();
            }
            if (dataPreviousPeriod != null && dataPreviousPeriod.size() > 0) {
                dataPreviousPeriodValue = dataPreviousPeriod.get(0).getAsJsonObject().get("data").getAsJsonArray();
            }

            // Rows are built only when categories and values have equal counts, for example 4 and
            // 4. If the counts differ, no rows are built.
            if (categories.size() == values.size()) {
                for (int i = 0; i < values.size(); i++) {
                    JsonObject match = categories.get(i).getAsJsonObject();
                    String title = match.get("category").getAsString();
                    // In this list every category object must carry reverseColor, since it is read
                    // without a presence check.
                    boolean reverseColor = match.get("reverseColor").getAsBoolean();
                    String value;
                    // In this list, currency is chosen by title: the average won size of the
                    // module's singular name, or any title containing "value" in any case. A null
                    // value becomes 0. Other values are shown as the raw
                    // string from the server.
                    if (title.equals("Avg. Won " + module.getSingularName() + " Size") ||
                            title.toLowerCase().contains("value")) {
                        double dataValueDouble = 0;
                        if (!values.get(i).isJsonNull()) {
                            dataValueDouble = values.get(i).getAsDouble();
                        }
                        String currencySymbol = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencySymbol();
                        String currencyCode = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencyCode();
                        value = AppPreferences.getInstance().formatCurrencyFromString(currencyCode, currencySymbol, String.valueOf(dataValueDouble));
                    } else {
                        // A value that is not currency is shown as the server's own string, for
                        // example "12", with null shown as "0".
                        value = values.get(i).isJsonNull() ? "0" : values.get(i).getAsString();
                    }

                    JsonObject summare = new JsonObject();
                    summare.addProperty("title", title);
                    summare.addProperty("reverseColor", reverseColor);
                    summare.addProperty("dataValue", value);
                    // The comparison is added only when both arrays exist, have the same non-zero
                    // size, and the value at this index is not null.
                    if (dataCompareValue != null && dataPreviousPeriodValue != null &&
                            dataCompareValue.size() == dataPreviousPeriodValue.size()) {
                        if (dataCompareValue.size() > 0 && dataPreviousPeriodValue.size() > 0) {
                            double dataCompareValueDouble = 0;
                            double dataPreviousPeriodDouble = 0;
                            // If the comparison value at this index is null, both numbers stay 0.
                            // If either read throws, for example from an index out of range or a
                            // non-numeric value, both are reset to 0.
                            try {
                                if (!dataCompareValue.get(i).isJsonNull()) {
                                    dataCompareValueDouble = dataCompareValue.get(i).getAsDouble();
                                    dataPreviousPeriodDouble = dataPreviousPeriodValue.get(i).getAsDouble();
                                }
                            } catch (Exception e) {
                                dataCompareValueDouble = 0;
                                dataPreviousPeriodDouble = 0;
                            }
                            // The percentage is stored as a two-decimal string, while the
                            // previous-period value is kept as a number for the dialog to format.
                            summare.addProperty("comparisonPercentage", NumberFormatter.formatTwoDecimals(dataCompareValueDouble));
                            summare.addProperty("dataPreviousPeriod", dataPreviousPeriodDouble);
                        }
                    }
                    summaryList.add(summare);
                }
                adapter.addItems(summaryList);
            }
        }
        // Set after the items are added. It makes only rows that have dataPreviousPeriod respond
        // to a tap.
        adapter.setDelegateManager(new OnItemClickListener() {
            @Override
            public void onItemClick(Object itemData, int position) {
                JsonObject item = (JsonObject) itemData;
                showPreviousPeriod(item, position);
            }

            public void showPreviousPeriod(JsonObject item, int position) {

                // Rows without comparison data never got this key, so tapping them shows nothing.
                if (JsonUtil.hasProperty(item, "dataPreviousPeriod")) {

                    double dataPreviousPeriod = item.get("dataPreviousPeriod").getAsDouble();
                    String dataValue = item.get("dataValue").getAsString();
                    String title = item.get("title").getAsString();

                    String previousPeriodText;
                    // Uses the same title rule as the list, so a row shown as currency also shows
                    // its previous period as currency. Otherwise the number is shown as a whole
                    // number.
                    if (title.equals("Avg. Won " + module.getSingularName() + " Size") ||
                            title.toLowerCase().contains("value")) {
                        String currencySymbol = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencySymbol();
                        String currencyCode = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencyCode();
                        previousPeriodText = AppPreferences.getInstance().formatCurrencyFromString(currencyCode, currencySymbol, String.valueOf(dataPreviousPeriod));
                    } else {
                        previousPeriodText = NumberFormatter.formatWholeNumber(dataPreviousPeriod);
                    }


                    // The current value is the already formatted dataValue string, so both lines
                    // use the same formatting as the row.
                    String message = "Previous period:" + previousPeriodText + "\n" + "Current period: " + dataValue;

                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    // Cannot be dismissed by a back press or an outside tap; only the OK button
                    // closes it.
                    builder.setCancelable(false);
                    builder.setTitle(title)
                            .setMessage(message)
                            .setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });
    }

    /**
     * Each element of stages must be a JSON object; each is handed unchanged to the pipeline
     * adapter as one row.
     */
    private void showPipeline(ReportData reportData) {
        chartView.setVisibility(View.GONE);
        llNoData.setVisibility(View.GONE);

        rvData.setVisibility(View.VISIBLE);
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        rvData.setVisibility(VISIBLE);
        DashboardDealPipelineComponentAdapter adapter = new DashboardDealPipelineComponentAdapter();
        rvData.setAdapter(adapter);

        JsonArray stages = reportData.getStages();

        List<JsonObject> pipelineStageList = new ArrayList<>();
        if (stages != null && stages.size() > 0) {
            for (int i = 0; i < stages.size(); i++) {
                JsonObject pipeline = stages.get(i).getAsJsonObject();
                pipelineStageList.add(pipeline);
            }
            adapter.addItems(pipelineStageList);
        }
    }

    /**
     * Like showPerformanceList, but the currency choice follows isAmountMeasure for every row, and
     * reverseColor is optional and defaults to false.
     */
    private void showSummaryList(ReportData reportData) {
        chartView.setVisibility(View.GONE);
        llNoData.setVisibility(View.GONE);

        rvData.setVisibility(View.VISIBLE);
        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        rvData.setVisibility(VISIBLE);
        SummaryReportAdapter adapter = new SummaryReportAdapter();
        rvData.setAdapter(adapter);

        JsonArray categories = reportData.getCategories();
        JsonArray data = reportData.getData();
        JsonArray dataComparsion = reportData.getDataComparisonPercentage();
        JsonArray dataPreviousPeriod = reportData.getDataPreviousPeriod();

        if (categories != null && data != null && data.size() > 0) {
            List<JsonObject> summaryList = new ArrayList<>();

            JsonArray values = data.get(0).getAsJsonObject().get("data").getAsJsonArray();
            JsonArray dataCompareValue = null;
            JsonArray dataPreviousPeriodValue = null;
            if (dataComparsion != null && dataComparsion.size() > 0) {
                dataCompareValue = dataComparsion.get(0).getAsJsonObject().get("data").getAsJsonArray();
            }
            if (dataPreviousPeriod != null && dataPreviousPeriod.size() > 0) {
                dataPreviousPeriodValue = dataPreviousPeriod.get(0).getAsJsonObject().get("data").getAsJsonArray();
            }

            if (categories.size() == values.size()) {
                for (int i = 0; i < values.size(); i++) {
                    JsonObject match = categories.get(i).getAsJsonObject();
                    String title = match.get("category").getAsString();

                    // A category without reverseColor gets false instead of failing.
                    boolean reverseColor = false;
                    if (JsonUtil.hasProperty(match, "reverseColor")) {
                        reverseColor = match.get("reverseColor").getAsBoolean();
                    }

                    String value;
                    double dataValueDouble = 0;
                    if (!values.get(i).isJsonNull()) {
                        dataValueDouble = values.get(i).getAsDouble();
                    }

                    // Every value is parsed as a number first, with null as 0. Currency reports
                    // format that number with the account currency; all other rows become whole
                    // numbers.
                    if (isAmountMeasure) {
                        String currencySymbol = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencySymbol();
                        String currencyCode = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencyCode();
                        value = AppPreferences.getInstance().formatCurrencyFromString(currencyCode, currencySymbol, String.valueOf(dataValueDouble));
                    } else {
                        String uiComponent = this.reportDetail.getUiComponent();
                        if (uiComponent != null) {
                            // For the webform widget, only the "Conversion rate" row keeps two
                            // decimals and a percent sign, for example 12.345 gives "12.35 %" if
                            // formatTwoDecimals rounds; the other rows are whole numbers.
                            if (uiComponent.equalsIgnoreCase("webformPerformanceWidget")) {
                                if (title != null && title.equalsIgnoreCase("Conversion rate")) {
                                    value = NumberFormatter.formatTwoDecimals(dataValueDouble) + " %";
                                } else {
                                    value = NumberFormatter.formatWholeNumber(dataValueDouble);
                                }
                            } else {
                                value = NumberFormatter.formatWholeNumber(dataValueDouble);
                            }
                        } else {
                            value = NumberFormatter.formatWholeNumber(dataValueDouble);
                        }
                    }

                    JsonObject summare = new JsonObject();
                    summare.addProperty("title", title);
                    summare.addProperty("dataValue", value);
                    summare.addProperty("reverseColor", reverseColor);

                    // Same comparison rule as the performance list: both arrays present, same
                    // non-zero size, and a non-null value at this index.
                    if (dataCompareValue != null && dataPreviousPeriodValue != null &&
                            dataCompareValue.size() == dataPreviousPeriodValue.size()) {
                        if (dataCompareValue.size() > 0 && dataPreviousPeriodValue.size() > 0) {
                            double dataCompareValueDouble = 0;
                            double dataPreviousPeriodDouble = 0;
                            try {
                                if (!dataCompareValue.get(i).isJsonNull()) {
                                    dataCompareValueDouble = dataCompareValue.get(i).getAsDouble();
                                    dataPreviousPeriodDouble = dataPreviousPeriodValue.get(i).getAsDouble();
                                }
                            } catch (Exception e) {
                                dataCompareValueDouble = 0;
                                dataPreviousPeriodDouble = 0;
                            }
                            summare.addProperty("comparisonPercentage", NumberFormatter.formatTwoDecimals(dataCompareValueDouble));
                            summare.addProperty("dataPreviousPeriod", dataPreviousPeriodDouble);
                        }
                    }
                    summaryList.add(summare);
                }
                adapter.addItems(summaryList);
            }
        }
        adapter.setDelegateManager(new OnItemClickListener() {
            @Override
            public void onItemClick(Object itemData, int position) {
                JsonObject item = (JsonObject) itemData;
                showPreviousPeriod(item, position);
            }

            // Same dialog as the performance list, but the previous value is formatted as currency
            // only when isAmountMeasure is true.
            public void showPreviousPeriod(JsonObject item, int position) {

                if (JsonUtil.hasProperty(item, "dataPreviousPeriod")) {

                    double dataPreviousPeriod = item.get("dataPreviousPeriod").getAsDouble();
                    String dataValue = item.get("dataValue").getAsString();
                    String title = item.get("title").getAsString();

                    String previousPeriodText;
                    // Matches the row formatting above, so rows and dialog agree. A "Conversion
                    // rate" row, however, shows its previous value as a whole number.
                    if (isAmountMeasure) {
                        String currencySymbol = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencySymbol();
                        String currencyCode = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencyCode();
                        previousPeriodText = AppPreferences.getInstance().formatCurrencyFromString(currencyCode, currencySymbol, String.valueOf(dataPreviousPeriod));
                    } else {
                        previousPeriodText = NumberFormatter.formatWholeNumber(dataPreviousPeriod);
                    }


                    String message = "Previous period:" + previousPeriodText + "\n" + "Current period: " + dataValue;

                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setCancelable(false);
                    builder.setTitle(title)
                            .setMessage(message)
                            .setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });
    }

    /**
     * Turns the report's JSON chart config into Highcharts options: it normalises the chart type,
     * builds the series and axes from the report data, adds formatters written as JavaScript
     * strings, then converts the JSON into a map for HIOptions. It writes into the JsonObject
     * returned by getChartConfig.
     */
    private void showChart(ReportData reportData) {
        JsonObject chartConfig = reportDetail.getChartConfig();

        String uiComponent = this.reportDetail.getUiComponent();

        // The webform view-versus-submission widget is always drawn as a column chart. Otherwise
        // donut and semiCircleDonut become "pie", and the donut look comes from innerSize further
        // down.
        String chartType = chartConfig.get("chartType").getAsString();
        if (uiComponent != null && uiComponent.equalsIgnoreCase("webformViewVsSubmissionWidget")) {
            chartType = "column";
        } else {
            if (chartType.equalsIgnoreCase("donut") || chartType.equalsIgnoreCase("semiCircleDonut")) {
                chartType = "pie";
            }
        }
        chartConfig.addProperty("chartType", chartType);

        // The config must contain an options object with a chart object inside it; the chart's
        // type is overwritten with the normalised type.
        JsonObject options = chartConfig.get("options").getAsJsonObject();

        JsonObject chart = options.get("chart").getAsJsonObject();
        chart.addProperty("type", chartType);

        // An existing legend without an enabled flag gets enabled=false. When there is no legend,
        // a fresh object is used that is never added to options, so the pie series below then gets
        // no showInLegend.
        JsonObject legend;
        if (JsonUtil.hasProperty(options, "legend")) {
            legend = options.get("legend").getAsJsonObject();
            if (!legend.has("enabled")) {
                legend.addProperty("enabled", false);
            }
        } else {
            legend = new JsonObject();
        }

        // A pie gets a single series built from category names and the first data series. Every
        // other type keeps the server's series and gets axes built here.
        if (chartType.equalsIgnoreCase("pie")) {

            JsonArray pieData = new JsonArray();
            JsonArray categories = reportData.getCategories();
            JsonArray data = reportData.getData();
            if (categories != null && data != null && data.size() > 0) {
                JsonArray values = data.get(0).getAsJsonObject().get("data").getAsJsonArray();
                // Pie slices are built only when category and value counts match, and a null
                // value gives a zero slice. Otherwise the series has no data.
                if (categories.size() == values.size()) {
                    for (int i = 0; i < values.size(); i++) {
                        JsonObject match = categories.get(i).getAsJsonObject();
                        String title = match.get("category").getAsString();
                        // Example: categories [{category:"Won"},{category:"Lost"}] with values [5,
                        // null] give the slices {name:"Won", y:5} and {name:"Lost", y:0}.
                        double value = values.get(i).isJsonNull() ? 0 : values.get(i).getAsDouble();
                        JsonObject pieItemJson = new JsonObject();
                        pieItemJson.addProperty("name", title);
                        pieItemJson.addProperty("y", value);
                        pieData.add(pieItemJson);
                    }
                }
            }
            JsonObject pieSeries = new JsonObject();
            pieSeries.addProperty("type", chartType);
            pieSeries.addProperty("name", "");
            pieSeries.add("data", pieData);
            // Copies the legend's enabled flag onto the series, so with the default set above the
            // pie shows no legend entries.
            if (JsonUtil.hasProperty(legend, "enabled")) {
                pieSeries.addProperty("showInLegend", (legend.get("enabled").getAsBoolean()));
            }
            // Both donut kinds get an inner size of 80% of the pie.
            if (reportDetail.getChartType() == ChartType.DONUT) {
                pieSeries.addProperty("innerSize", "80%");
            } else if (reportDetail.getChartType() == ChartType.SEMI_CIRCLE_DONUT) {
                pieSeries.addProperty("innerSize", "80%");
            }

            JsonArray series = new JsonArray();
            series.add(pieSeries);
            options.add("series", series);

            // The empty header removes the tooltip's title line. For wonDealsAmount a JavaScript
            // formatter is added as well.
            JsonObject tooltip = new JsonObject();
            tooltip.addProperty("headerFormat", "");
            if (uiComponent != null && uiComponent.equalsIgnoreCase("wonDealsAmount")) {
                String currencyFormat = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencyDisplayFormat();
                String currencySymbol = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencySymbol();
                String currencyCode = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencyCode();
                // JavaScript that fills the account's currency display format: {{symbol}},
                // {{amount}} as y with two decimals, and {{code}}. Example: the format
                // "{{symbol}}{{amount}}" with symbol "$" and y 1234.5 gives "$1234.50" after the
                // slice name.
                String functionStr = "function (){var value = this.y; var color = this.color; var pointName = this.point.name; var currencyFormat = '" + currencyFormat + "'; var currencyValue = currencyFormat.replace('{{symbol}}','" + currencySymbol + "'); currencyValue = currencyValue.replace('{{amount}}',value.toFixed(2));currencyValue = currencyValue.replace('{{code}}','" + currencyCode + "');return '<span class=\"series-color\" style=\"color: ' + color + '\">●</span> ' + pointName + ': ' + currencyValue}";
                functionStr = String.format("%s%s%s", "__xx__", functionStr, "__xx__");
                tooltip.addProperty("formatter", functionStr);
            }
            // A plain point format, "name: y", is set for every pie alongside any formatter.
            tooltip.addProperty("pointFormat", "{point.name}: <b>{point.y}</b>");
            options.add("tooltip", tooltip);

        } else {


            // Sets the plot area to at least 700 wide, scrolled to the start, so charts with many
            // categories scroll instead of squeezing.
            JsonObject scrollablePlotArea = new JsonObject();
            scrollablePlotArea.addProperty("minWidth", 700);
            scrollablePlotArea.addProperty("scrollPositionX", 0);
            chart.add("scrollablePlotArea", scrollablePlotArea);
            JsonArray xAxis = new JsonArray();
            JsonArray yAxis = new JsonArray();
            JsonObject xAxisObj = new JsonObject();
            JsonObject yAxisObj = new JsonObject();

            xAxisObj.addProperty("allowDecimals", false);
            yAxisObj.addProperty("allowDecimals", false);
            // For call durations the y-axis labels turn seconds into h/m/s. Example: 3725 gives
            // h=1, remainder 125, m=2, s=5, and the label "1h 2m 5s"; 0 gives "0s".
            if (uiComponent != null && uiComponent.equalsIgnoreCase("callsDurationSpentByUser")) {
                // Total time spend on calls
                String functionStr = "function(){if(this.value != 0){var value = this.value;var h = Math.floor(value/3600);var remainingSeconds = value%3600; var m = Math.floor(remainingSeconds/60); var s = Math.floor(remainingSeconds%60);if (h > 0){return `${h}h ${m}m ${s}s`;}else if (m > 0){return `${m}m ${s}s`;}else{return `${s}s`;}return `${value}`;}else{return `0s`;}}";
                functionStr = String.format("%s%s%s", "__xx__", functionStr, "__xx__");
                JsonObject labels = new JsonObject();
                labels.addProperty("formatter", functionStr);
                yAxisObj.add("labels", labels);
            }
            yAxis.add(yAxisObj);

            // The x-axis categories are the category names in server order. Each category element
            // must be an object with a category string.
            JsonArray categories = reportData.getCategories();
            JsonArray categoryName = new JsonArray();
            if (categories != null) {
                for (int i = 0; i < categories.size(); i++) {
                    JsonObject match = categories.get(i).getAsJsonObject();
                    String name = match.get("category").getAsString();
                    categoryName.add(name);
                }
            }
            xAxisObj.add("categories", categoryName);

            xAxis.add(xAxisObj);

            JsonArray data = reportData.getData();
            JsonArray series = new JsonArray();
            // Server series are passed on unchanged except for legendIndex, which fixes the legend
            // order to their array position 0, 1, 2, and so on.
            if (data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    JsonObject seriesObj = data.get(i).getAsJsonObject();
                    seriesObj.addProperty("legendIndex", i);
                    series.add(seriesObj);
                }
            }
            options.add("series", series);
            options.add("xAxis", xAxis);
            options.add("yAxis", yAxis);
        }

        JsonObject plotOptions;
        // When the config has no plotOptions, an entry with empty dataLabels is created under the
        // chart type and attached to the options.
        if (JsonUtil.hasProperty(options, "plotOptions")) {
            plotOptions = options.get("plotOptions").getAsJsonObject();
        } else {
            plotOptions = new JsonObject();
            // With no plotOptions in the config, an entry with empty dataLabels is created under
            // the chart type and attached to the options.
            JsonObject typeEntry = new JsonObject();
            typeEntry.add("dataLabels", new JsonObject());
            plotOptions.add(chartType, typeEntry);
            options.add("plotOptions", plotOptions);
        }

        // The webform widget's config keeps its plot options under "bar"; they are moved under the
        // forced "column" key so the lookup below finds them.
        if (uiComponent != null && uiComponent.equalsIgnoreCase("webformViewVsSubmissionWidget")) {
            // Move the "bar" options to the forced column chart type
            JsonObject bar = plotOptions.get("bar").getAsJsonObject();
            plotOptions.remove("bar");
            plotOptions.add(chartType, bar);
        }

        // From here on, plotOptions must hold an object under the current chart type, and that
        // object must contain a dataLabels object.
        JsonObject barChartPlotOptions = plotOptions.get(chartType).getAsJsonObject();

        //set default plotOptions
        barChartPlotOptions.addProperty("type", chartType);
        barChartPlotOptions.addProperty("cursor", "pointer");
        barChartPlotOptions.addProperty("allowPointSelect", true);
        barChartPlotOptions.addProperty("showInLegend", true);
        // The data labels object is updated in place, so the settings below change the options
        // that will be sent to the chart.
        JsonObject dataLabels = barChartPlotOptions.get("dataLabels").getAsJsonObject();
        dataLabels.addProperty("enabled", true);
        dataLabels.addProperty("allowOverlap", false);

        // Currency reports replace the tooltip with a currency formatter and give the data labels
        // the same format without the coloured marker.
        if (isAmountMeasure) {
            String currencyFormat = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencyDisplayFormat();
            String currencySymbol = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencySymbol();
            String currencyCode = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencyCode();

            String functionStr = "function (){var value = this.y; var color = this.color; var currencyFormat = '" + currencyFormat + "'; var currencyValue = currencyFormat.replace('{{symbol}}','" + currencySymbol + "'); currencyValue = currencyValue.replace('{{amount}}',value.toFixed(2));currencyValue = currencyValue.replace('{{code}}','" + currencyCode + "');return '<span class=\"series-color\" style=\"color: ' + color + '\">●</span> ' + currencyValue}";
            functionStr = String.format("%s%s%s", "__xx__", functionStr, "__xx__");

            JsonObject tooltip = new JsonObject();
            tooltip.addProperty("formatter", functionStr);
            options.add("tooltip", tooltip);

            // Formatter
            String formatterStr = "function (){var value = this.y; var currencyFormat = '" + currencyFormat + "'; var currencyValue = currencyFormat.replace('{{symbol}}','" + currencySymbol + "'); currencyValue = currencyValue.replace('{{amount}}',value.toFixed(2));currencyValue = currencyValue.replace('{{code}}','" + currencyCode + "');return currencyValue}";
            // Every formatter in this method is wrapped between two "__xx__" markers in the same
            // way before it is stored as a string.
            formatterStr = String.format("%s%s%s", "__xx__", formatterStr, "__xx__");
            dataLabels.addProperty("formatter", formatterStr);
        }

        // Added after the currency tooltip, so for call durations this tooltip replaces any
        // earlier one. It shows the x value, then the series name and y as h/m/s.
        if (uiComponent != null && uiComponent.equalsIgnoreCase("callsDurationSpentByUser")) {
            // Total time spend on calls
            String functionStr = "function(){var seriesName = this.series.name;var xValue = this.x;var color = this.color;var value = this.y;var h = Math.floor(value/3600);var remainingSeconds = value%3600; var m = Math.floor(remainingSeconds/60); var s = Math.floor(remainingSeconds%60);if (h > 0){return xValue +'<br/><span class=\"series-color\" style=\"color: ' + color + '\">●</span> '+ seriesName +':'+ h +'h'+ m+'m'+ s+'s';}else if (m > 0){return xValue +'<br/><span class=\"series-color\" style=\"color: ' + color + '\">●</span> '+ seriesName +':'+ m+'m'+ s+'s';}else{return xValue +'<br/><span class=\"series-color\" style=\"color: ' + color + '\">●</span> '+ seriesName +':'+ s+'s';}return xValue +'<br/><span class=\"series-color\" style=\"color: ' + color + '\">●</span> '+ seriesName +':'+ value;}";
            functionStr = String.format("%s%s%s", "__xx__", functionStr, "__xx__");
            JsonObject tooltip = new JsonObject();
            tooltip.addProperty("formatter", functionStr);
            options.add("tooltip", tooltip);
        }

        // A stacked chart gets black data labels. Its formatter set here replaces the currency
        // label formatter set above.
        if (barChartPlotOptions.has("stacking")) {
            String stacking = barChartPlotOptions.get("stacking").getAsString();
            if (stacking != null && !stacking.isEmpty()) {
                dataLabels.addProperty("color", "#000000");
                if (uiComponent != null && uiComponent.equalsIgnoreCase("callsDurationSpentByUser")) {
                    String formatterStr = "function(){if(this.y != 0){var value = this.y;var h = Math.floor(value/3600);var remainingSeconds = value%3600; var m = Math.floor(remainingSeconds/60); var s = Math.floor(remainingSeconds%60);if (h > 0){return `${h}h ${m}m ${s}s`;}else if (m > 0){return `${m}m ${s}s`;}else{return `${s}s`;}return `${value}`;}else{return `0s`;}}";
                    formatterStr = String.format("%s%s%s", "__xx__", formatterStr, "__xx__");
                    dataLabels.addProperty("formatter", formatterStr);
                } else {
                    if (stacking.equalsIgnoreCase("normal")) {
                        String currencyFormat = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencyDisplayFormat();
                        String currencySymbol = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencySymbol();
                        String currencyCode = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencyCode();
                        // The Java boolean isAmountMeasure is written into the JavaScript as the
                        // literal true or false. Zero values return null, and non-zero ones become
                        // currency or the raw y.
                        String formatterStr = "function() {if(this.y != 0){if(" + isAmountMeasure + " == true){var value = this.y; var currencyFormat = '" + currencyFormat + "'; var currencyValue = currencyFormat.replace('{{symbol}}','" + currencySymbol + "'); currencyValue = currencyValue.replace('{{amount}}',value.toFixed(2));currencyValue = currencyValue.replace('{{code}}','" + currencyCode + "');return currencyValue;}else{return this.y;}}else{ return null;}}";
                        formatterStr = String.format("%s%s%s", "__xx__", formatterStr, "__xx__");
                        dataLabels.addProperty("formatter", formatterStr);
                    }
                }
            }
        }

        // Turns off the chart's export menu and credits label for every chart type.
        JsonObject exporting = new JsonObject();
        exporting.addProperty("enabled", false);
        options.add("exporting", exporting);

        JsonObject credits = new JsonObject();
        credits.addProperty("enabled", false);
        options.add("credits", credits);

        String paletteType = reportDetail.getChartTheme();

        JsonArray colors = new JsonArray();

        // The colour list comes from the palette named by the report's chart theme, in palette
        // order.
        List<String> colorList = ColorPalette.getColorsByName(paletteType);
        for (int i = 0; i < colorList.size(); i++) {
            String colorCode = colorList.get(i);
            colors.add(colorCode);
        }
        options.add("colors", colors);
        // Logs the complete options JSON before conversion.
        timber.log.Timber.e("JSON==>" + options.toString());

        // Gson converts the finished JSON tree into a string-keyed map, the form handed to the
        // chart options object on the next line.
        HashMap<String, Object> optionsHashmap = ApiGson.getInstance().getGson().fromJson(options.toString(), new TypeToken<HashMap<String, Object>>() {
        }.getType());
        chartOptions.a = optionsHashmap;
        // The options must be set before the view is made visible below, so the chart is never
        // shown with stale settings.
        chartView.setOptions(chartOptions);
        chartView.invalidate();
        // The chart is shown and the list and no-data message hidden only after the options are set.
        chartView.setVisibility(VISIBLE);
        rvData.setVisibility(View.GONE);
        llNoData.setVisibility(View.GONE);

    }

    /**
     * Builds the grey filter line from up to four parts, in the order date, users, teams,
     * pipeline, joined by " • ". For each dimension the report supports, dashboard values win,
     * report defaults come next, and for dates the response's own from and to dates come last.
     */
    private void showFilterInfo(ReportData reportData) {
        Dashboard dashboard = AppPreferences.getInstance().getDashboard();

        String dateDimensionText = "";
        String userDimensionText = "";
        String teamDimensionText = "";
        String pipelineDimensionText = "";

        // Date Dimension
        if (reportDetail.isDateDimension()) {
            // The dashboard's date setting is tried first; it yields empty text when its range is
            // missing or unknown.
            DateDimensionValue dateDimensionValue = dashboard.getDateDimensionValue();
            dateDimensionText = buildDateText(dateDimensionValue);

            if (dateDimensionText == null || dateDimensionText.isEmpty()) {
                dateDimensionText = buildDateText(reportDetail.getDateDimensionValue());
            }

            // The last fallback formats the response's fromDate and toDate as "Period: from - to".
            if (dateDimensionText == null || dateDimensionText.isEmpty()) {
                String fromDateStr = reportData.getFromDate();
                String toDateStr = reportData.getToDate();
                DateTime fromDate = DateTimeHelper.getInstance().parseApiDateTime(fromDateStr);
                DateTime toDate = DateTimeHelper.getInstance().parseApiDateTime(toDateStr);
                String range = "Period: " +
                        DateTimeHelper.getInstance().formatDate(fromDate) +
                        " - " +
                        DateTimeHelper.getInstance().formatDate(toDate);
                dateDimensionText = range;
            }
        }

        // User Dimension
        if (reportDetail.isUserDimension()) {
            // A null or empty dashboard list falls back to the report's own list. Only the count
            // is shown, for example "Users: Selected (3)".
            List<String> selectedForUserIdList = dashboard.getUserDimensionValueList();
            if (selectedForUserIdList == null || selectedForUserIdList.size() == 0) {
                selectedForUserIdList = reportDetail.getUserDimensionValueList();
            }

            if (selectedForUserIdList != null) {
                int count = selectedForUserIdList.size();
                if (count == 0) {
                    userDimensionText = "";
                } else {
                    userDimensionText = "Users: Selected (" + count + ")";
                }
            }
        }

        // Team Dimension
        if (reportDetail.isTeamDimension()) {
            List<String> selectedTeamList = dashboard.getTeamDimensionValueList();
            if (selectedTeamList == null || selectedTeamList.size() == 0) {
                selectedTeamList = reportDetail.getTeamDimensionValueList();
            }

            if (selectedTeamList != null) {
                int count = selectedTeamList.size();
                if (count == 0) {
                    teamDimensionText = "";
                } else {
                    teamDimensionText = "Teams: Selected (" + count + ")";
                }
            }
        }

        // Pipeline Dimension
        if (reportDetail.isPipelineDimension()) {
            List<String> selectedPipelineIdList = dashboard.getPipelineDimensionValueList();
            if (selectedPipelineIdList == null || selectedPipelineIdList.size() == 0) {
                selectedPipelineIdList = reportDetail.getPipelineDimensionValueList();
            }

            // Only the first pipeline id is shown, as given, for example "Pipeline: " followed by
            // that id.
            if (selectedPipelineIdList != null && selectedPipelineIdList.size() != 0) {
                String pipelineText = selectedPipelineIdList.get(0);
                pipelineDimensionText = "Pipeline: " + pipelineText;
            }
        }

        List<String> filterList = new ArrayList<>();
        if (!dateDimensionText.isEmpty()) {
            filterList.add(dateDimensionText);
        }

        if (!userDimensionText.isEmpty()) {
            filterList.add(userDimensionText);
        }

        if (!teamDimensionText.isEmpty()) {
            filterList.add(teamDimensionText);
        }

        if (!pipelineDimensionText.isEmpty()) {
            filterList.add(pipelineDimensionText);
        }

        // When no dimension gives any text the line is hidden instead of left blank.
        if (filterList.size() > 0) {
            String filterStr = StringUtils.joinWith(filterList, " • ");
            tvFilterInfo.setText(filterStr);
            tvFilterInfo.setVisibility(View.VISIBLE);
        } else {
            tvFilterInfo.setVisibility(View.GONE);
        }

    }

    /**
     * Returns "" for a null value, an empty range, an unknown range id, or a relative range
     * without days. Otherwise it returns "Period: ..." with an optional " | Frequency: ..." part
     * in title case.
     */
    private String buildDateText(DateDimensionValue dateDimensionValue) {

        String dateDimensionText = "";

        if (dateDimensionValue != null) {
            String dimensionRange = dateDimensionValue.getRange();
            String dateDimensionFrom = dateDimensionValue.getFrom();
            String dateDimensionTo = dateDimensionValue.getTo();
            String frequency = dateDimensionValue.getFrequency();
            String dimensionDays = dateDimensionValue.getDays();

            if (dimensionRange != null && !dimensionRange.isEmpty()) {

                // Only the exact upper-case id "CUSTOM" reads the from and to dates; all other ids
                // are looked up by name.
                if (dimensionRange.equals("CUSTOM")) {
                    DateTime fromDate = DateTimeHelper.getInstance().parseApiDateTime(dateDimensionFrom);
                    DateTime toDate = DateTimeHelper.getInstance().parseApiDateTime(dateDimensionTo);
                    dateDimensionText = "Period: " +
                            DateTimeHelper.getInstance().formatDate(fromDate) +
                            " - " +
                            DateTimeHelper.getInstance().formatDate(toDate);
                    if (frequency != null && !frequency.isEmpty()) {
                        dateDimensionText = dateDimensionText + " | " + "Frequency: " + StringUtils.toTitleCase(frequency);
                    }
                } else {

                    DateRangeFixed selectedDateRange = findFixedRange(dimensionRange);

                    // Fixed ranges are tried first, then the relative ones that need a day count.
                    if (selectedDateRange == null) {
                        selectedDateRange = findRelativeRange(dimensionRange);
                        if (selectedDateRange != null) {
                            String selectedTitle = selectedDateRange.getTitle();
                            if (dimensionDays != null) {
                                // Every "x" in the title is replaced by the day count. Example:
                                // LESS_THAN_X_DAYS_AGO with days "10" gives "Period: Less than 10
                                // days ago".
                                selectedTitle = selectedTitle.replace("x", dimensionDays);

                                dateDimensionText = "Period: " + selectedTitle;
                                if (frequency != null && !frequency.isEmpty()) {
                                    dateDimensionText = dateDimensionText + " | " + "Frequency: " + StringUtils.toTitleCase(frequency);
                                }
                            }
                        }
                    } else {
                        dateDimensionText = "Period: " + selectedDateRange.getTitle();
                        if (frequency != null && !frequency.isEmpty()) {
                            dateDimensionText = dateDimensionText + " | " + "Frequency: " + StringUtils.toTitleCase(frequency);
                        }
                    }
                }
            }
        }
        return dateDimensionText;
    }

    /**
     * Builds the table on each call and returns the entry whose id equals the given id exactly,
     * case-sensitive, or null.
     */
    private DateRangeFixed findFixedRange(String dateRangeId) {
        List<DateRangeFixed> fixedRanges = new ArrayList<>();
        fixedRanges.add(DateRangeFixed.create("LAST_7_DAYS", "Last 7 Days"));
        fixedRanges.add(DateRangeFixed.create("LAST_14_DAYS", "Last 14 Days"));
        fixedRanges.add(DateRangeFixed.create("LAST_30_DAYS", "Last 30 Days"));
        fixedRanges.add(DateRangeFixed.create("TODAY", "Today"));
        fixedRanges.add(DateRangeFixed.create("YESTERDAY", "Yesterday"));
        fixedRanges.add(DateRangeFixed.create("THIS_WEEK", "This Week"));
        fixedRanges.add(DateRangeFixed.create("LAST_WEEK", "Last Week"));
        fixedRanges.add(DateRangeFixed.create("NEXT_WEEK", "Next Week"));
        fixedRanges.add(DateRangeFixed.create("THIS_MONTH", "This Month"));
        fixedRanges.add(DateRangeFixed.create("LAST_MONTH", "Last Month"));
        fixedRanges.add(DateRangeFixed.create("NEXT_MONTH", "Next Month"));
        fixedRanges.add(DateRangeFixed.create("THIS_QUARTER", "This Quarter"));
        fixedRanges.add(DateRangeFixed.create("LAST_QUARTER", "Last Quarter"));
        fixedRanges.add(DateRangeFixed.create("NEXT_QUARTER", "Next Quarter"));
        fixedRanges.add(DateRangeFixed.create("THIS_YEAR", "This Year"));
        fixedRanges.add(DateRangeFixed.create("LAST_YEAR", "Last Year"));
        fixedRanges.add(DateRangeFixed.create("NEXT_YEAR", "Next Year"));

        for (DateRangeFixed range : fixedRanges) {
            if (range.getId().equals(dateRangeId)) {
                return range;
            }
        }

        return null;
    }

    /**
     * Same lookup as findFixedRange for the four relative ranges; their titles hold an "x" for the
     * day count.
     */
    private DateRangeFixed findRelativeRange(String dimensionRange) {

        List<DateRangeFixed> relativeRanges = new ArrayList<>();
        relativeRanges.add(DateRangeFixed.create("MORE_THAN_X_DAYS_AGO", "More than x days ago"));
        relativeRanges.add(DateRangeFixed.create("LESS_THAN_X_DAYS_AGO", "Less than x days ago"));
        relativeRanges.add(DateRangeFixed.create("MORE_THAN_X_UPCOMING_DAYS", "More than x upcoming days"));
        relativeRanges.add(DateRangeFixed.create("LESS_THAN_X_UPCOMING_DAYS", "Less than x upcoming days"));

        for (DateRangeFixed range : relativeRanges) {
            if (range.getId().equals(dimensionRange)) {
                return range;
            }
        }

        return null;
    }

    /**
     * Shows the report's name and description with one OK button. Unlike the comparison dialogs,
     * this one can be cancelled.
     */
    private void showDescription(ReportDetail reportDetail) {
        if (reportDetail != null) {
            String title = reportDetail.getName();
            String description = reportDetail.getDescription();
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(title)
                    .setMessage(description)
                    .setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

}
