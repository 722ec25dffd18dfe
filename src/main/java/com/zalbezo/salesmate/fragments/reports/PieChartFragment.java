/*
 * Loads one saved report's definition and data, then renders it as a chart, a summary list or a
 * grid, depending on the report's chart type. restoreArguments reads the Report from the arguments
 * and starts the load; onEvent receives the matching result on the main thread, fills the filter
 * caption and routes to showChart, showSummaryReport or a grid view. showChart rewrites the
 * server's chart config JSON into chart options, adding series, axes, formatters and colors. The
 * filter caption is built by walking the filter's rule groups recursively into the shared
 * filterText builder. reportDetail and reportData stay null until the first successful event, and
 * the info menu and dialog depend on that.
 */
package com.zalbezo.salesmate.fragments.reports;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.highsoft.highcharts.common.hichartsclasses.HIOptions;
import com.highsoft.highcharts.core.HIChartView;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.adapter.SummaryReportAdapter;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;
import com.zalbezo.salesmate.fragments.ErrorHandlingFragment;
import com.zalbezo.salesmate.reyclerview.listeners.OnItemClickListener;
import com.zalbezo.salesmate.reyclerview.views.SmartRecyclerView;
import com.zalbezo.salesmate.utils.FormFieldHelper;
import com.zalbezo.salesmate.utils.NumberFormatter;
import com.zalbezo.salesmate.utils.ColorPalette;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.SummarizedGridLayout;
import com.zalbezo.salesmate.views.ReportDataGrid;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.api.ReportService;
import com.zalbezo.salesmate.webservices.deserializers.JsonUtil;
import com.zalbezo.salesmate.webservices.events.ReportDetailWithDataResEvent;
import com.zalbezo.salesmate.webservices.models.ChartType;
import com.zalbezo.salesmate.webservices.models.FieldOptionsType;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.Report;
import com.zalbezo.salesmate.webservices.models.ReportData;
import com.zalbezo.salesmate.webservices.models.ReportDetail;
import com.garlevia.uicomponents.annotations.MenuConfig;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.drawable.HtmlBuilder;
import com.garlevia.uicomponents.drawable.ToolbarUtils;
import com.garlevia.uicomponents.fragments.MenuItemListener;

import timber.log.Timber;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ScreenConfig(layout = R.layout.f_pie_chart_reports, keepAlive = true)
@MenuConfig(menuRes = R.menu.f_chart_detail_menu)
public class PieChartFragment extends ErrorHandlingFragment {

    /**
     * Static, so every instance in the process shares one id; onEvent drops any result whose uuid
     * differs, which keeps results requested elsewhere out of this screen.
     */
    public static final String requestId = UUID.randomUUID().toString();
    @BindView(R.id.f_pie_chart_reports)
    HIChartView pieChartView;
    @BindView(R.id.f_pie_chart_reports_ll_table)
    LinearLayout llTable;
    @BindView(R.id.f_pie_chart_reports_ll_empty_report)
    LinearLayout llEmptyReport;
    @BindView(R.id.f_pie_chart_rv_data)
    SmartRecyclerView rvData;
    @BindView(R.id.f_pie_chart_reports_tv_filter)
    AppTextView tvFilter;
    /**
     * Read from the arguments in restoreArguments; its chart type picks the rendering path in
     * onEvent.
     */
    private Report report;
    /**
     * Null until a successful load; onPrepareOptionsMenu and showTextTab use that null to hide the
     * info item and skip the dialog.
     */
    private ReportDetail reportDetail;
    private ReportData reportData;
    /**
     * Created once per restoreArguments and filled by showChart just before it is handed to the
     * chart view.
     */
    private HIOptions chartOptions;
    /**
     * Must be set before showChart or showSummaryReport runs, because both read it to choose
     * currency or plain number formatting.
     */
    private boolean measureByCurrency = false;
    /**
     * Starts with the "Filter: " heading; appendFilterRules keeps appending styled runs to this
     * same builder, so each buildFilterText call adds to what is already there.
     */
    private HtmlBuilder filterText = new HtmlBuilder().font().colorName("#061538").face("sans-serif-medium").text("Filter: ").closeTag();
    private SummaryReportAdapter summaryAdapter;

    /**
     * Callers pass a Bundle that holds a serializable Report under "EXTRA_REPORT";
     * restoreArguments reads it without a null check.
     */
    public static PieChartFragment newInstance(Bundle args) {
        PieChartFragment fragment = new PieChartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(Bundle bundle) {
    }

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        ToolbarUtils.tintNavigationIcon(R.color.white, toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().onBackPressed();
            }
        });
    }

    @Override
    public void restoreArguments(Bundle savedInstanceState) {
        chartOptions = new HIOptions();
        Bundle args = getArguments();
        report = (Report) args.getSerializable("EXTRA_REPORT");
        setTitle(report.getReportName());
        // The switch runs only after setTitle, so a report with a null chart type still gets its
        // title before the switch throws.
        switch (report.getChartType()) {
            case PIE:
                hideAttachmentPanel();
                break;
            case DONUT:
                hideAttachmentPanel();
                break;
            case SUMMARY:
                hideAttachmentPanel();
                break;
            case BAR:
                hideAttachmentPanel();
                break;
            case COLUMN:
                hideAttachmentPanel();
                break;
            case LINE:
                hideAttachmentPanel();
                break;
            case AREA:
                hideAttachmentPanel();
                break;
            case GRID:
                hideAttachmentPanel();
                break;
        }

    }

    @Override
    public void loadData() {
        // Only the info item is handled, and it opens the description dialog.
        setMenuItemListener(new MenuItemListener() {
            @Override
            public void onMenuItemSelected(MenuItem item, View view) {
                int itemId = item.getItemId();
                if (itemId == R.id.f_chart_detail_menu_info) {
                    showTextTab();
                }
            }
        });
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The item appears only after onEvent has stored reportDetail and called
        // invalidateOptionsMenu, which triggers this method again.
        menu.findItem(R.id.f_chart_detail_menu_info).setVisible(reportDetail != null);
    }

    private void showTextTab() {
        // The report name becomes the title and the detail's description becomes the message; the
        // dialog closes only through its OK button or the default cancel behavior.
        if (reportDetail != null) {
            String title = report.getReportName();
            String message = reportDetail.getDescription();
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    private void hideAttachmentPanel() {
        // The loading state lasts until onEvent calls showContent. The subscription is registered
        // through addSubscription and is tagged with requestId, which onEvent matches.
        showLoading();
        addSubscription(ReportService.getInstance().loadReportDetail(requestId, report.getId()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReportDetailWithDataResEvent event) {
        if (!event.getUuid().equals(requestId)) {
            return;
        }
        // Content is shown before the error check, so the loading state ends on both success and
        // failure.
        showContent();
        if (!event.isError()) {
            reportDetail = event.getReportDetailRes().getReportDetail();
            reportData = event.getReportDataRes().getReportData();
            // Rebuilds the menu now that reportDetail is set, which lets onPrepareOptionsMenu show
            // the info item.
            getMainActivity().invalidateOptionsMenu();
            Spanned filter = buildFilterText(reportDetail);
            tvFilter.setText(filter);

            String measureBy = reportDetail.getMeasureBy();
            // All non-grid types show the empty panel when reportData has no categories; otherwise
            // they set measureByCurrency from the detail's measure-by path and render. SUMMARY
            // renders a list, and the rest render through showChart.
            switch (report.getChartType()) {
                case PIE:
                    if (hasNoCategories()) {
                        showEmptyReport();
                    } else {
                        measureByCurrency = isCurrencyMeasure(measureBy);
                        showChart();
                    }
                    break;
                case DONUT:
                    if (hasNoCategories()) {
                        showEmptyReport();
                    } else {
                        measureByCurrency = isCurrencyMeasure(measureBy);
                        showChart();
                    }
                    break;
                case AREA:
                    if (hasNoCategories()) {
                        showEmptyReport();
                    } else {
                        measureByCurrency = isCurrencyMeasure(measureBy);
                        showChart();
                    }
                    break;
                case SUMMARY:
                    if (hasNoCategories()) {
                        showEmptyReport();
                    } else {
                        measureByCurrency = isCurrencyMeasure(measureBy);
                        showSummaryReport();
                    }
                    break;
                case BAR:
                    if (hasNoCategories()) {
                        showEmptyReport();
                    } else {
                        measureByCurrency = isCurrencyMeasure(measureBy);
                        showChart();
                    }
                    break;
                case COLUMN:
                    if (hasNoCategories()) {
                        showEmptyReport();
                    } else {
                        measureByCurrency = isCurrencyMeasure(measureBy);
                        showChart();
                    }
                    break;
                case LINE:
                    if (hasNoCategories()) {
                        showEmptyReport();
                    } else {
                        measureByCurrency = isCurrencyMeasure(measureBy);
                        showChart();
                    }
                    break;
                case GRID:
                    // Grid reports branch on gridType, ignoring case. A summarized grid needs
                    // categories, while an unsummarized grid needs data rows. A null, empty or
                    // unknown gridType renders nothing and shows no empty panel.
                    String gridType = reportDetail.getGridType();
                    if (gridType != null && !gridType.isEmpty()) {
                        if (gridType.equalsIgnoreCase("summarized_grid")) {
                            if (hasNoCategories()) {
                                showEmptyReport();
                            } else {
                                measureByCurrency = isCurrencyMeasure(measureBy);
                                // The grid view is built from the detail, the data and the
                                // currency flag, then appended to llTable, which is made visible.
                                SummarizedGridLayout sglSummarizedGrid = new SummarizedGridLayout(getContext(), reportDetail, reportData, measureByCurrency);
                                llTable.addView(sglSummarizedGrid);
                                llTable.setVisibility(View.VISIBLE);
                            }

                        } else if (gridType.equalsIgnoreCase("unsummarized_grid")) {
                            JsonArray data = reportData.getData();
                            if (data == null || data.size() <= 0) {
                                showEmptyReport();
                            } else {
                                measureByCurrency = isCurrencyMeasure(measureBy);
                                ReportDataGrid rdgReportGrid = new ReportDataGrid(getContext(), reportDetail, reportData, measureByCurrency);
                                llTable.addView(rdgReportGrid);
                                llTable.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
            }
        } else {
            // Failed loads leave reportDetail null, so the info menu item stays hidden.
            showRestEvent(event);
        }
    }

    private void showEmptyReport() {
        llEmptyReport.setVisibility(View.VISIBLE);
    }

    private boolean hasNoCategories() {
        // Null and a zero-size array both count as empty.
        JsonArray categories = reportData.getCategories();
        return categories == null || categories.size() <= 0;
    }

    /**
     * Builds one row per category from the first data series, with optional comparison values.
     * Rows are only added when the category count equals the data count; otherwise the list stays
     * empty but the click delegate is still attached.
     */
    private void showSummaryReport() {

        rvData.setRecyclerViewType(SmartRecyclerView.Orientation.VERTICAL);
        rvData.setVisibility(View.VISIBLE);
        summaryAdapter = new SummaryReportAdapter();
        rvData.setAdapter(summaryAdapter);

        JsonArray categories = reportData.getCategories();
        JsonArray data = reportData.getData();
        JsonArray dataComparisonPercentage = reportData.getDataComparisonPercentage();
        JsonArray dataPreviousPeriod = reportData.getDataPreviousPeriod();

        if (categories != null && data != null && data.size() > 0) {
            List<JsonObject> summaryData = new ArrayList<>();
            // Only the first series object is used, and its "data" member holds the values in
            // category order.
            JsonObject jo = data.get(0).getAsJsonObject();
            JsonObject joComparisonData = null;
            JsonArray comparisonDataArray = null;
            JsonObject joPreviousPeriod = null;
            JsonArray previousPeriodArray = null;
            JsonArray dataArray = jo.get("data").getAsJsonArray();
            // Comparison and previous-period arrays are optional; each contributes its first
            // object's "data" array when present.
            if (dataComparisonPercentage != null && dataComparisonPercentage.size() > 0) {
                joComparisonData = dataComparisonPercentage.get(0).getAsJsonObject();
                comparisonDataArray = joComparisonData.get("data").getAsJsonArray();
            }
            if (dataPreviousPeriod != null && dataPreviousPeriod.size() > 0) {
                joPreviousPeriod = dataPreviousPeriod.get(0).getAsJsonObject();
                previousPeriodArray = joPreviousPeriod.get("data").getAsJsonArray();
            }
            if (categories.size() == dataArray.size()) {
                for (int i = 0; i < dataArray.size(); i++) {
                    String categoryName = categories.get(i).getAsJsonObject().get("category").getAsString();
                    boolean reverseColor = categories.get(i).getAsJsonObject().get("reverseColor").getAsBoolean();
                    double value = 0d;
                    // A JSON null value is shown as 0.
                    if (!dataArray.get(i).isJsonNull()) {
                        value = dataArray.get(i).getAsDouble();
                    }
                    String strValue;
                    if (measureByCurrency) {
                        String currencySymbol = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencySymbol();
                        String currencyCode = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencyCode();
                        // Currency values use the login's currency code and symbol with the
                        // value's string form; for example, 1500.0 is passed as "1500.0".
                        strValue = AppPreferences.getInstance().formatCurrencyFromString(currencyCode, currencySymbol, String.valueOf(value));
                    } else {
                        strValue = NumberFormatter.formatWholeNumber(value);
                    }
                    // Each row object carries "title", "reverseColor" and the formatted
                    // "dataValue"; the adapter receives these objects.
                    JsonObject jo9 = new JsonObject();
                    jo9.addProperty("title", categoryName);
                    jo9.addProperty("reverseColor", reverseColor);
                    jo9.addProperty("dataValue", strValue);

                    // Comparison fields are added only when both arrays exist, have equal non-zero
                    // sizes, and so can be indexed by i alongside the categories.
                    if (joComparisonData != null && joPreviousPeriod != null) {
                        if (comparisonDataArray != null && previousPeriodArray != null) {
                            if (comparisonDataArray.size() == previousPeriodArray.size()) {
                                if (comparisonDataArray.size() > 0 && previousPeriodArray.size() > 0) {
                                    double comparisonData = 0d;
                                    double previousPeriod = 0d;
                                    try {
                                        // If the comparison entry at i is JSON null, both numbers
                                        // stay 0. Any exception, such as a non-numeric
                                        // previous-period entry, also resets both to 0. The row
                                        // still gets both properties in every one of these cases.
                                        if (!comparisonDataArray.get(i).isJsonNull()) {
                                            comparisonData = comparisonDataArray.get(i).getAsDouble();
                                            previousPeriod = previousPeriodArray.get(i).getAsDouble();
                                        }
                                    } catch (Exception e) {
                                        comparisonData = 0d;
                                        previousPeriod = 0d;
                                    }
                                    // The percentage is stored formatted to two decimals, while
                                    // the previous period is stored as a raw number so that
                                    // showComparisonDialog can reformat it.
                                    jo9.addProperty("comparisonPercentage", NumberFormatter.formatTwoDecimals(comparisonData));
                                    jo9.addProperty("dataPreviousPeriod", previousPeriod);
                                }
                            }
                        }
                    }
                    summaryData.add(jo9);
                }
                summaryAdapter.addItems(summaryData);
            }
        }


        // A tap hands the row's JsonObject to showComparisonDialog; the cast assumes the adapter
        // passes the same objects built above.
        summaryAdapter.setDelegateManager(new OnItemClickListener() {
            @Override
            public void onItemClick(Object event, int position) {
                JsonObject joDataObject = (JsonObject) event;
                showComparisonDialog(joDataObject, position);
            }

            public void showComparisonDialog(JsonObject joDataObject, int position) {
                // Rows without comparison data have no "dataPreviousPeriod", so tapping them does
                // nothing.
                if (JsonUtil.hasProperty(joDataObject, "dataPreviousPeriod")) {
                    double previousPeriod = joDataObject.get("dataPreviousPeriod").getAsDouble();
                    final String previousPeriodStr;
                    // The previous period is formatted the same way as dataValue was, so both
                    // lines of the message match; dataValue is already a formatted string.
                    if (measureByCurrency) {
                        String currencySymbol = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencySymbol();
                        String currencyCode = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencyCode();
                        previousPeriodStr = AppPreferences.getInstance().formatCurrencyFromString(currencyCode, currencySymbol, String.valueOf(previousPeriod));
                    } else {
                        previousPeriodStr = NumberFormatter.formatWholeNumber(previousPeriod);
                    }

                    String dataValue = joDataObject.get("dataValue").getAsString();
                    String title = joDataObject.get("title").getAsString();
                    final String message = "Previous period:" + previousPeriodStr + "\nCurrent period: " + dataValue;

                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    // Back presses and outside taps do not close this dialog; only OK does.
                    builder.setCancelable(false);
                    builder.setTitle(title)
                            .setMessage(message)
                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            }
        });
    }

    /**
     * Turns the server's chart config into chart options in place. It expects chartConfig to
     * contain "chartType" and "options", and options to contain "chart", "legend" and
     * "plotOptions"; a missing member makes the later get calls throw.
     */
    private void showChart() {
        JsonObject chartConfig = reportDetail.getChartConfig();
        String chartType = chartConfig.get("chartType").getAsString();
        // A donut uses the pie type here, and the DONUT check below restores the hole through
        // innerSize. The rewritten type is written back into chartConfig and into
        // options.chart.type.
        if (chartType.equalsIgnoreCase("donut")) {
            chartType = "pie";
        }
        chartConfig.addProperty("chartType", chartType);
        JsonObject joChartOptions = chartConfig.get("options").getAsJsonObject();
        JsonObject joChart = joChartOptions.get("chart").getAsJsonObject();
        joChart.addProperty("type", chartType);

        JsonObject joLegend = joChartOptions.get("legend").getAsJsonObject();
        // If the config does not set the legend, it is turned off; the pie series then copies this
        // flag into showInLegend.
        if (!joLegend.has("enabled")) {
            joLegend.addProperty("enabled", false);
        }

        // Pie data becomes a single series of {name, y} points, one per category, built from the
        // first data series. If the category and value counts differ, the series is empty. For
        // example, categories Won and Lost with data [3, null] give Won y=3 and Lost y=0.
        if (chartType.equalsIgnoreCase("pie")) {
            JsonArray series = new JsonArray();
            JsonArray categories = reportData.getCategories();
            JsonArray data = reportData.getData();
            if (categories != null && data != null && data.size() > 0) {
                JsonObject jo = data.get(0).getAsJsonObject();
                JsonArray dataArray = jo.get("data").getAsJsonArray();
                if (categories.size() == dataArray.size()) {
                    for (int i = 0; i < dataArray.size(); i++) {
                        String categoryName = categories.get(i).getAsJsonObject().get("category").getAsString();
                        double value = 0d;
                        if (!dataArray.get(i).isJsonNull()) {
                            value = dataArray.get(i).getAsDouble();
                        }
                        JsonObject jo2 = new JsonObject();
                        jo2.addProperty("name", categoryName);
                        jo2.addProperty("y", value);
                        series.add(jo2);
                    }
                }
            }
            JsonObject joSeries = new JsonObject();
            joSeries.addProperty("type", chartType);
            joSeries.addProperty("name", "");
            joSeries.add("data", series);

            joSeries.addProperty("showInLegend", joLegend.get("enabled").getAsBoolean());
            if (reportDetail.getChartType() == ChartType.DONUT) {
                // An inner size of 80% of the pie diameter draws the donut ring.
                joSeries.addProperty("innerSize", "80%");
            }
            JsonArray seriesArray = new JsonArray();
            seriesArray.add(joSeries);
            joChartOptions.add("series", seriesArray);

            JsonObject joTooltip = new JsonObject();
            // The empty header hides the tooltip title, so only "name: value" shows; a currency
            // measure replaces this tooltip further down.
            joTooltip.addProperty("headerFormat", "");
            joTooltip.addProperty("pointFormat", "{point.name}: <b>{point.y}</b>");
            joChartOptions.add("tooltip", joTooltip);

        } else {
            // Non-pie charts get a scrollable plot area at least 700 px wide, starting at the
            // left. This keeps many categories readable on narrow screens.
            JsonObject joScrollable = new JsonObject();
            joScrollable.addProperty("minWidth", 700);
            joScrollable.addProperty("scrollPositionX", 0);
            joChart.add("scrollablePlotArea", joScrollable);

            JsonArray cxis = new JsonArray();
            JsonArray cyis = new JsonArray();
            JsonObject xAxis = new JsonObject();
            JsonObject yAxis = new JsonObject();
            // Both axes stay on whole numbers. The x axis labels come from each category's
            // "category" string, in order.
            xAxis.addProperty("allowDecimals", false);
            yAxis.addProperty("allowDecimals", false);
            cyis.add(yAxis);

            JsonArray categories = reportData.getCategories();
            JsonArray categories2 = new JsonArray();
            if (categories != null) {
                for (int i = 0; i < categories.size(); i++) {
                    categories2.add(categories.get(i).getAsJsonObject().get("category").getAsString());
                }
            }

            xAxis.add("categories", categories2);
            cxis.add(xAxis);

            JsonArray data = reportData.getData();
            JsonArray seriesArray = new JsonArray();
            if (data != null && data.size() > 0) {
                // Each server series object is passed through as is, with legendIndex added, so
                // legend order follows the data order. The objects in reportData are modified in
                // place.
                for (int i = 0; i < data.size(); i++) {
                    JsonObject jo = data.get(i).getAsJsonObject();
                    jo.addProperty("legendIndex", i);
                    seriesArray.add(jo);
                }
            }
            joChartOptions.add("series", seriesArray);
            joChartOptions.add("xAxis", cxis);
            joChartOptions.add("yAxis", cyis);
        }

        //plotOptions
        JsonObject joPlotOptions = joChartOptions.get("plotOptions").getAsJsonObject();
        // The plotOptions entry keyed by the resolved chart type must exist and must contain
        // "dataLabels". For a donut that key is "pie". The point labels are switched on and kept
        // from overlapping.
        JsonObject joTemp1 = joPlotOptions.get(chartType).getAsJsonObject();
        joTemp1.addProperty("type", chartType);
        joTemp1.addProperty("cursor", "pointer");
        joTemp1.addProperty("allowPointSelect", true);
        joTemp1.addProperty("showInLegend", true);
        JsonObject dataLabels = joTemp1.get("dataLabels").getAsJsonObject();
        dataLabels.addProperty("enabled", true);
        dataLabels.addProperty("allowOverlap", false);

        // For currency measures, the tooltip and data labels get a JavaScript formatter built as
        // text. It copies the login's display format and substitutes {{symbol}}, {{amount}} (the
        // value with two decimals) and {{code}}. For example, the format "{{symbol}}{{amount}}"
        // with symbol "$" and y 1234.5 gives "$1234.50". The marker text around each function is
        // kept exactly as written.
        if (measureByCurrency) {
            String currencyDisplayFormat = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencyDisplayFormat();
            String currencySymbol = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencySymbol();
            String currencyCode = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencyCode();

            String toolTipFormatterFunc = "__xx__" + "function (){var value = this.y; var color = this.color; var currencyFormat = '" + currencyDisplayFormat + "'; var currencyValue = currencyFormat.replace('{{symbol}}','" + currencySymbol + "'); currencyValue = currencyValue.replace('{{amount}}',value.toFixed(2));currencyValue = currencyValue.replace('{{code}}','" + currencyCode + "');return '<span class=\"series-color\" style=\"color: ' + color + '\">\u25cf</span> ' + currencyValue}" + "__xx__";

            JsonObject tooltop = new JsonObject();
            tooltop.addProperty("formatter", toolTipFormatterFunc);
            joChartOptions.add("tooltip", tooltop);
            String dataLabelTextFunc = "__xx__" + "function (){var value = this.y; var currencyFormat = '" + currencyDisplayFormat + "'; var currencyValue = currencyFormat.replace('{{symbol}}','" + currencySymbol + "'); currencyValue = currencyValue.replace('{{amount}}',value.toFixed(2));currencyValue = currencyValue.replace('{{code}}','" + currencyCode + "');return currencyValue}" + "__xx__";
            dataLabels.addProperty("formatter", dataLabelTextFunc);
        }

        // Stacked series get black labels. Normal stacking also replaces the label formatter with
        // one that returns null for zero values, hiding empty segments. The measureByCurrency
        // value is written into the script as the literal true or false, and non-currency values
        // are returned unformatted.
        if (joTemp1.has("stacking")) {
            String stacking = joTemp1.get("stacking").getAsString();
            if (stacking != null && !stacking.isEmpty()) {
                dataLabels.addProperty("color", "#000000");
                if (stacking.equalsIgnoreCase("normal")) {
                    String currencyDisplayFormat = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencyDisplayFormat();
                    String currencySymbol = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencySymbol();
                    String currencyCode = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencyCode();
                    String dataFormatter = "__xx__" + "function() {if(this.y != 0){if(" + measureByCurrency + " == true){var value = this.y; var currencyFormat = '" + currencyDisplayFormat + "'; var currencyValue = currencyFormat.replace('{{symbol}}','" + currencySymbol + "'); currencyValue = currencyValue.replace('{{amount}}',value.toFixed(2));currencyValue = currencyValue.replace('{{code}}','" + currencyCode + "');return currencyValue;}else{return this.y;}}else{ return null;}}" + "__xx__";
                    dataLabels.addProperty("formatter", dataFormatter);
                }
            }
        }

        //Export
        JsonObject jo1 = new JsonObject();
        // Exporting and credits are both turned off.
        jo1.addProperty("enabled", false);
        joChartOptions.add("exporting", jo1);

        //Credits
        JsonObject joCredits = new JsonObject();
        joCredits.addProperty("enabled", false);
        joChartOptions.add("credits", joCredits);

        // The theme name picks a color list from ColorPalette, which is copied in order into
        // options.colors.
        String chartTheme = reportDetail.getChartTheme();
        JsonArray colors = new JsonArray();
        List<String> colorsByName = ColorPalette.getColorsByName(chartTheme);
        for (int i = 0; i < colorsByName.size(); i++) {
            colors.add(colorsByName.get(i));
        }

        joChartOptions.add("colors", colors);
        Timber.d("JSON==>" + joChartOptions.toString());
        Type type = new com.google.gson.reflect.TypeToken<HashMap<String, Object>>() {
        }.getType();
        // The finished JSON is parsed back into a generic map through the app's Gson instance.
        // That map is then given to chartOptions before the options are applied to the view and
        // the view is redrawn and shown.
        HashMap<String, Object> stringObjHashMap = ApiGson.getInstance().getGson().fromJson(joChartOptions.toString(), type);

        chartOptions.a = stringObjHashMap;
        pieChartView.setOptions(chartOptions);
        pieChartView.invalidate();
        pieChartView.setVisibility(View.VISIBLE);
    }

    /**
     * Decides whether the measure-by path, shaped "section.field", holds money. A field in the
     * fixed list counts as money straight away; for example, "deal.dealValueAsOrganizationValue"
     * returns true. Otherwise the field is looked up in the activity or deal field map, and it
     * counts only if its data type is CURRENCY. Null, empty or single-segment values return false,
     * and so does any exception thrown during the lookup.
     */
    private boolean isCurrencyMeasure(String param) {
        try {
            if (param == null || param.isEmpty()) {
                return false;
            }
            String[] values = param.split("\\.");
            if (values.length > 1) {
                String sectionName = values[0];
                String fieldName = values[1];
                String[] monetaryPlaceholders = new String[]{"dealValueAsOrganizationValue", "unitPriceAsOrganizationValue", "sellingPriceAsOrganizationValue", "sellingPriceTotalAsOrganizationValue", "dealForecastValueAsOrganizationValue"};
                List monetaryPlaceholdersList = Arrays.asList(monetaryPlaceholders);
                if (!monetaryPlaceholdersList.contains(fieldName)) {
                    FormField formField = null;
                    // Sections other than activity and deal find no field and so return false.
                    if (sectionName.equalsIgnoreCase("activity")) {
                        formField = AppPreferences.getInstance().getEditableFieldRes().getActivityFieldMap().get(fieldName);
                    } else if (sectionName.equalsIgnoreCase("deal")) {
                        formField = AppPreferences.getInstance().getEditableFieldRes().getDealFieldMap().get(fieldName);
                    }
                    boolean isCurrency = formField != null && formField.getDataType() == FieldDataType.CURRENCY;
                    if (isCurrency) {
                        return true;
                    }
                } else {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }


    /**
     * Adds the rules from the filter's top-level "group" to filterText and returns the whole
     * builder as styled text. With no filter or no group, only the "Filter: " heading is returned.
     */
    private Spanned buildFilterText(ReportDetail reportDetail) {
        JsonObject filterObject = reportDetail.getFilter();
        if (filterObject != null) {
            JsonObject joGroup = getGroupFilter(filterObject);
            if (joGroup != null) {
                appendFilterRules(joGroup);
            }
        }
        return filterText.toSpanned();
    }

    private JsonObject getGroupFilter(JsonObject jo) {
        // Returns null when there is no "group" property; callers use that null to tell a nested
        // group from a plain rule.
        if (JsonUtil.hasProperty(jo, "group")) {
            return jo.get("group").getAsJsonObject();
        }
        return null;
    }

    /**
     * Appends each rule of a group in order and puts the group's operator between neighbours. For
     * example, two rules under AND give "rule1 AND rule2". A rule that is itself a group recurses,
     * so nested groups are written inline without brackets.
     */
    private void appendFilterRules(JsonObject jo) {
        String operator = jo.get("operator").getAsString();
        JsonArray rules = jo.get("rules").getAsJsonArray();
        for (int i = 0; i < rules.size(); i++) {
            if (i != 0) {
                filterText = filterText.font().colorName("#FFAB00").face("sans-serif-medium").text(" " + operator + " ").closeTag();
            }
            JsonObject joRule = rules.get(i).getAsJsonObject();
            JsonObject joTemp = getGroupFilter(joRule);
            if (joTemp != null) {
                appendFilterRules(joTemp);
            } else {
                String conditionStr = joRule.get("condition").getAsString();
                String condition = getConditionLabel(conditionStr);
                JsonObject joField = joRule.get("field").getAsJsonObject();
                String fieldId = joField.get("fieldName").getAsString();
                String fieldDisplayName = joField.get("displayName").getAsString();
                // The field name must have the form "section.field". The second segment is read
                // with no length check, so a name without a dot throws.
                String[] splitValues = fieldId.split("\\.");
                String sectionName = splitValues[0];
                String f1Name = splitValues[1];
                FormField formField = FormFieldHelper.getFieldFor(sectionName, f1Name);
                boolean isPipleLine = FormFieldHelper.isPipelineField(f1Name);
                // A pipeline field whose data is an object shows both the pipeline ("group") and
                // the stage ("value"); an empty stage is shown as "any".
                if (isPipleLine && joRule.get("data").isJsonObject()) {
                    JsonObject joData = joRule.get("data").getAsJsonObject();
                    String pipeline = joData.get("group").getAsString();
                    String stage = joData.get("value").getAsString();
                    if (stage != null && stage.isEmpty()) {
                        stage = "any";
                    }
                    filterText = filterText.font().colorName("#606D8A").text(fieldDisplayName + " " + condition + " ").closeTag()
                            .font().colorName("#061538").face("sans-serif-medium").text(pipeline).closeTag()
                            .font().colorName("#606D8A").text(" Stage " + condition + " ").closeTag()
                            .font().colorName("#061538").face("sans-serif-medium").text(stage).closeTag();

                } else if (formField != null && formField.getDataType() == FieldDataType.USER_SINGLE_LOOKUP) {
                    // A user single-lookup rule shows the data's "name", but only when the data
                    // also has an "id"; otherwise the value shown is blank.
                    JsonObject joData = joRule.get("data").getAsJsonObject();
                    String name = "";
                    if (JsonUtil.hasProperty(joData, "id")) {
                        name = joData.get("name").getAsString();
                    }
                    filterText = filterText.font().colorName("#606D8A").text(fieldDisplayName + " " + condition + " ").closeTag()
                            .font().colorName("#061538").face("sans-serif-medium").text(name).closeTag();
                } else if (formField != null && isLookupField(formField)) {
                    // For other lookups, a "selectedObject" name is preferred. Without one, a
                    // user-list lookup URL treats data as a user id: "$MYSELF$" shows as "You",
                    // and other ids are resolved to the active user's name. Any other lookup shows
                    // the primitive data as is.
                    if (JsonUtil.hasProperty(joRule, "selectedObject")) {
                        String name = joRule.get("selectedObject").getAsJsonObject().get("name").getAsString();
                        filterText = filterText.font().colorName("#606D8A").text(fieldDisplayName + " " + condition + " ").closeTag()
                                .font().colorName("#061538").face("sans-serif-medium").text(name).closeTag();
                    } else {
                        String url = formField.getFieldOptions().getFieldOptionLookup().getUrl();
                        Timber.d("URL:" + url);
                        if (url != null && !url.isEmpty() && (url.endsWith("users/active") || url.endsWith("lookups/users"))) {
                            String ownerId = joRule.get("data").getAsString();
                            String owner = ownerId;
                            if (!ownerId.isEmpty() && ownerId.equalsIgnoreCase("$MYSELF$")) {
                                owner = "You";
                            } else if (!ownerId.isEmpty()) {
                                owner = AppPreferences.getInstance().getActiveUserById(ownerId).getName();
                            }
                            filterText = filterText.font().colorName("#606D8A").text(fieldDisplayName + " " + condition + " ").closeTag()
                                    .font().colorName("#061538").face("sans-serif-medium").text(owner).closeTag();

                        } else if (joRule.get("data").isJsonPrimitive()) {
                            String data = joRule.get("data").getAsString();
                            filterText = filterText.font().colorName("#606D8A").text(fieldDisplayName + " " + condition + " ").closeTag()
                                    .font().colorName("#061538").face("sans-serif-medium").text(data).closeTag();
                        }
                    }
                } else if (joRule.get("data").isJsonPrimitive()) {
                    String data = joRule.get("data").getAsString();
                    filterText = filterText.font().colorName("#606D8A").text(fieldDisplayName + " " + condition + " ").closeTag()
                            .font().colorName("#061538").face("sans-serif-medium").text(data).closeTag();
                }
            }
        }
    }

    /**
     * Any exception while reading the field options, such as missing options, is treated as not a
     * lookup.
     */
    private boolean isLookupField(FormField formField) {
        try {
            return formField.getFieldOptions().getFieldOptionsType() == FieldOptionsType.LOOK_UP;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Maps server condition keys to caption words, and several keys share one label; for example,
     * IS, IS_INT, EQUALS and IS_DATE all give "equals to". An unknown key is returned unchanged,
     * so "FOO" shows as "FOO". A null key throws, because the switch is on a String.
     */
    private String getConditionLabel(String conditionKey) {
        switch (conditionKey) {
            case "YESTERDAY":
                return "yesterday";
            case "TODAY":
                return "today";
            case "TOMORROW":
                return "tomorrow";
            case "LAST_WEEK":
                return "last week";
            case "THIS_WEEK":
                return "this week";
            case "LAST_MONTH":
                return "last month";
            case "THIS_MONTH":
                return "this month";
            case "MORE_THAN":
                return "more than";
            case "LESS_THAN":
                return "less than";
            case "GREATER_THAN":
                return "greater than";
            case "LESS_THAN_DATE":
                return "less than";
            case "IS_BEFORE":
                return "before";
            case "BEFORE":
                return "before";
            case "AFTER":
                return "after";
            case "BETWEEN":
                return "between";
            case "IS":
                return "equals to";
            case "IS_INT":
                return "equals to";
            case "EQUALS":
                return "equals to";
            case "ISNOT":
                return "not equal to";
            case "ISNOT_INT":
                return "not equal to";
            case "ISNOT_DATE":
                return "not equal to";
            case "CONTAINS":
                return "contains";
            case "DOES_NOT_CONTAINS":
                return "does not contains";
            case "EXACTLY":
                return "exactly";
            case "STARTS_WITH":
                return "starts with";
            case "ENDS_WITH":
                return "ends with";
            case "IS_DATE":
                return "equals to";
            case "IS_UNKNOWN":
                return "is unknown";
            case "HAS_ANY_VALUE":
                return "is not empty";
            case "TRUE":
                return "is true";
            case "FALSE":
                return "is false";
            case "EMPTY":
                return "is empty";
            case "NOT_EMPTY":
                return "is not empty";
            case "BELONGS_TO_TEAM":
                return "User belongs to";
        }
        return conditionKey;
    }


}
