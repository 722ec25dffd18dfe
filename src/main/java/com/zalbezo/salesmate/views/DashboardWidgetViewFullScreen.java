/*
 * Shows one dashboard report as a card with a title, a line of filter text, an optional won-deal
 * goal panel and a Highcharts chart. The host first calls bindReport with the report's metadata
 * and its data. bindReport stores the metadata, decides whether amounts are currency and hands off
 * to renderReport. renderReport fills the filter line and the goal panel, then calls renderChart
 * for supported chart types. renderChart rewrites the report's JSON chart config into a full
 * options object and gives it to the chart view. The stored report metadata is shared by every
 * render step and by the info button, which shows the report's name and description in a dialog.
 */
package com.zalbezo.salesmate.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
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
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.utils.ColorPalette;
import com.zalbezo.salesmate.utils.CurrencyFieldChecker;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.deserializers.JsonUtil;
import com.zalbezo.salesmate.webservices.models.ChartType;
import com.zalbezo.salesmate.webservices.models.Dashboard;
import com.zalbezo.salesmate.webservices.models.DateDimensionValue;
import com.zalbezo.salesmate.webservices.models.DateRangeFixed;
import com.zalbezo.salesmate.webservices.models.ReportData;
import com.zalbezo.salesmate.webservices.models.ReportDetail;

import timber.log.Timber;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;

public class DashboardWidgetViewFullScreen extends RelativeLayout {

    /**
     * Cached in init from getContext() and used only to look up the OK button label in the detail
     * dialog.
     */
    private Context context;

    @BindView(R.id.v_dashboard_widget_tv_title)
    AppTextView tvTitle;
    @BindView(R.id.v_dashboard_widget_iv_full_screen)
    AppCompatImageView ivFullScreen;
    @BindView(R.id.v_dashboard_widget_iv_info)
    AppCompatImageView ivInfo;
    @BindView(R.id.v_dashboard_widget_tv_filter_info)
    AppTextView tvFilterInfo;
    @BindView(R.id.v_dashboard_widget_v_chart)
    HIChartView chartView;
    /**
     * Created once in init and reused. Each renderChart call puts a freshly parsed options map on
     * it before passing it to the chart view.
     */
    private HIOptions chartOptions;
    @BindView(R.id.v_dashboard_widget_cl_won_deal_extra_info)
    ConstraintLayout clWonDealExtraInfo;
    @BindView(R.id.v_dashboard_widget_tv_won_deal_value)
    AppTextView tvWonDealValue;
    @BindView(R.id.v_dashboard_widget_tv_goal_count)
    AppTextView tvGoalCount;

    /**
     * Set by bindReport and read by every render step and by the info click. It stays null until
     * the first bind, which is why showDetailDialog checks for null.
     */
    private ReportDetail reportDetail;
    /**
     * Optional. When it is null, taps on the full-screen icon do nothing.
     */
    private WidgetActionListener widgetActionListener;

    /**
     * Worked out again on each bindReport from the report's measure field. When true, renderChart
     * adds currency formatters for tooltips and data labels, and the stacked-label formatter has
     * this value written into its script.
     */
    private boolean currencyMeasure = false;

    /**
     * Callback for the full-screen icon. This view only forwards the tap; what happens next is up
     * to the listener.
     */
    public interface WidgetActionListener {
        void onFullScreenClick();
    }

    /**
     * There is only a context constructor. Inflation and view binding run here, so every bound
     * child exists as soon as construction returns.
     */
    public DashboardWidgetViewFullScreen(Context context) {
        super(context);
        init();
    }

    public void setWidgetActionListener(WidgetActionListener widgetActionListener) {
        this.widgetActionListener = widgetActionListener;
    }

    /**
     * The order matters. The layout must be inflated into this view (attachToRoot true) before
     * ButterKnife.bind can find the child ids. The listeners can only be attached after binding,
     * or the image views would still be null.
     */
    private void init() {
        context = getContext();
        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.v_dashboard_widget_full_screen, this, true);
        ButterKnife.bind(this);
        chartOptions = new HIOptions();
        setClickListeners();
    }

    /**
     * The info tap reads the reportDetail field when it fires, not when the listener is made, so
     * it always shows the most recently bound report.
     */
    private void setClickListeners() {
        ivInfo.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                showDetailDialog(reportDetail);
            }
        });
        ivFullScreen.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                if (widgetActionListener != null) {
                    widgetActionListener.onFullScreenClick();
                }
            }
        });
    }

    /**
     * Call this before anything else. The detail must be non-null because its ui component is read
     * at once. It is stored first because renderReport and renderChart read the field, not a
     * parameter. The info icon is hidden only for the webform views-versus-submissions widget. The
     * name match ignores case, so "WebformViewVsSubmissionWidget" also hides it.
     */
    public void bindReport(ReportDetail detail, ReportData reportData) {
        this.reportDetail = detail;
        String uiComponent = detail.getUiComponent();
        if (uiComponent != null && uiComponent.equalsIgnoreCase("webformViewVsSubmissionWidget")) {
            ivInfo.setVisibility(GONE);
        } else {
            ivInfo.setVisibility(VISIBLE);
        }
        // Must be set before renderReport, because renderChart reads this flag when it builds
        // formatters.
        currencyMeasure = CurrencyFieldChecker.isCurrencyField(reportDetail.getMeasureBy());
        String title = detail.getName();
        tvTitle.setText(title);
        renderReport(reportData);
    }

    /**
     * Steps run in a fixed order. The filter text is written first, so the semi-circle donut case
     * further down can replace it with a period label. The goal panel is hidden first and shown
     * again only when the won-deal checks pass, so a card reused for another report does not keep
     * stale goal values.
     */
    private void renderReport(ReportData reportData) {
        String renderAs = reportDetail.getRenderAs();
        updateFilterInfo(reportData);
        clWonDealExtraInfo.setVisibility(GONE);
        String uiComponent = reportDetail.getUiComponent();

        // The goal panel applies only to the two won-deal widgets, and only when the data has an
        // extraInfo object. When extraInfo is missing, the panel stays hidden.
        if (uiComponent != null && (uiComponent.equalsIgnoreCase("wonDealsAmount") || uiComponent.equalsIgnoreCase("wonDeals"))) {
            JsonObject extraInfo = reportData.getExtraInfo();
            if (extraInfo != null) {
                clWonDealExtraInfo.setVisibility(VISIBLE);
                if (uiComponent.equalsIgnoreCase("wonDealsAmount")) {
                    // A missing goal key counts as zero. The amount is turned into text with
                    // String.valueOf, so 1500 reaches the currency formatter as "1500.0".
                    double goalAchieved = JsonUtil.hasProperty(extraInfo, "goalAchieved") ? extraInfo.get("goalAchieved").getAsDouble() : 0.0;
                    double goalExpected = JsonUtil.hasProperty(extraInfo, "goalExpected") ? extraInfo.get("goalExpected").getAsDouble() : 0.0;

                    String currencySymbol = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencySymbol();
                    String currencyCode = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencyCode();
                    String goalAchievedStr = AppPreferences.getInstance().formatCurrencyFromString(currencyCode, currencySymbol, String.valueOf(goalAchieved));
                    String goalExpectedStr = AppPreferences.getInstance().formatCurrencyFromString(currencyCode, currencySymbol, String.valueOf(goalExpected));

                    tvWonDealValue.setText(goalAchievedStr);
                    tvGoalCount.setText(goalExpectedStr);
                } else if (uiComponent.equalsIgnoreCase("wonDeals")) {
                    // The count widget reads whole numbers and shows them without formatting, for
                    // example 12 and 20 become "12" and "20".
                    int goalAchieved = JsonUtil.hasProperty(extraInfo, "goalAchieved") ? extraInfo.get("goalAchieved").getAsInt() : 0;
                    int goalExpected = JsonUtil.hasProperty(extraInfo, "goalExpected") ? extraInfo.get("goalExpected").getAsInt() : 0;
                    tvWonDealValue.setText(goalAchieved + "");
                    tvGoalCount.setText(goalExpected + "");
                }
            }
        }

        // Only the exact, case-sensitive value "chart" renders anything. With any other value, or
        // a chart type not listed in the switch, the chart and the full-screen icon are left as
        // they were.
        if (renderAs != null && renderAs.equals("chart")) {
            ChartType chartType = reportDetail.getChartType();
            switch (chartType) {
                case AREA:
                case PIE:
                case BAR:
                case DONUT:
                case LINE:
                case COLUMN:
                    renderChart(reportData);
                    ivFullScreen.setVisibility(VISIBLE);
                    break;
                // A semi-circle donut replaces the filter line written by updateFilterInfo with a
                // period label. The codes m, q and y become "Period: This Month", "Period: This
                // Quarter" and "Period: This Year". Any other non-empty code is shown as it is. An
                // empty or missing period hides the filter line completely.
                case SEMI_CIRCLE_DONUT:
                    String period = "";
                    JsonObject extraInfo = reportData.getExtraInfo();
                    if (extraInfo != null && JsonUtil.hasProperty(extraInfo, "period")) {
                        period = extraInfo.get("period").getAsString();
                    }
                    if (period != null && !period.equals("")) {
                        if (period.equalsIgnoreCase("m")) {
                            period = "Period: This Month";
                        } else if (period.equalsIgnoreCase("q")) {
                            period = "Period: This Quarter";
                        } else if (period.equalsIgnoreCase("y")) {
                            period = "Period: This Year";
                        }
                        tvFilterInfo.setText(period);
                        tvFilterInfo.setVisibility(VISIBLE);
                    } else {
                        tvFilterInfo.setVisibility(GONE);
                    }
                    renderChart(reportData);
                    ivFullScreen.setVisibility(VISIBLE);
                    break;
            }
        }
    }

    /**
     * Builds the Highcharts options from reportDetail's chartConfig, which must hold a chartType
     * string and an options object with a chart object. The options object is changed in place
     * step by step, then serialized and parsed into a map for the chart view. Later steps add
     * tooltip objects that replace earlier ones, so the last one added wins.
     */
    private void renderChart(ReportData reportData) {
        JsonObject chartConfig = reportDetail.getChartConfig();
        String uiComponent = reportDetail.getUiComponent();
        String chartType = chartConfig.get("chartType").getAsString();
        // The webform widget is always drawn as a column chart. donut and semiCircleDonut become
        // pie, and the donut look comes later from innerSize. Every other type passes through
        // unchanged. The remapped name is also the key used to look up plotOptions further down.
        chartType = (uiComponent != null && uiComponent.equalsIgnoreCase("webformViewVsSubmissionWidget")) ? "column" :
                ((chartType.equalsIgnoreCase("donut") || chartType.equalsIgnoreCase("semiCircleDonut")) ? "pie" : chartType);
        chartConfig.addProperty("chartType", chartType);
        JsonObject chartOption = chartConfig.get("options").getAsJsonObject();
        JsonObject chart = chartOption.get("chart").getAsJsonObject();
        chart.addProperty("type", chartType);
        JsonObject legend;
        // A legend that has no enabled flag is switched off. When there is no legend at all, an
        // unattached empty object is used, so the pie series gets no showInLegend value and the
        // chart's own default applies.
        if (JsonUtil.hasProperty(chartOption, "legend")) {
            legend = chartOption.get("legend").getAsJsonObject();
            if (!legend.has("enabled")) {
                legend.addProperty("enabled", false);
            }
        } else {
            legend = new JsonObject();
        }
        // Pie charts take a single series of name/y points, built from the categories and the
        // first data series. If the two lengths differ, the series stays empty and no points are
        // drawn.
        if (chartType.equalsIgnoreCase("pie")) {
            JsonArray seriesData = new JsonArray();
            JsonArray categories = reportData.getCategories();
            JsonArray dataSeries = reportData.getData();
            if (categories != null && dataSeries != null && dataSeries.size() > 0) {
                JsonArray seriesVal = dataSeries.get(0).getAsJsonObject().get("data").getAsJsonArray();
                if (categories.size() == seriesVal.size()) {
                    for (int index = 0; index < seriesVal.size(); index++) {
                        String categoryStr = categories.get(index).getAsJsonObject().get("category").getAsString();
                        // JSON null values become 0. For example, categories A and B with data
                        // [10, null] give the points {name: A, y: 10} and {name: B, y: 0}.
                        double value = seriesVal.get(index).isJsonNull() ? 0 : seriesVal.get(index).getAsDouble();
                        JsonObject dataObj = new JsonObject();
                        dataObj.addProperty("name", categoryStr);
                        dataObj.addProperty("y", value);
                        seriesData.add(dataObj);
                    }
                }
            }

            JsonObject seriesObj = new JsonObject();
            seriesObj.addProperty("type", chartType);
            seriesObj.addProperty("name", "");
            seriesObj.add("data", seriesData);
            if (JsonUtil.hasProperty(legend, "enabled")) {
                seriesObj.addProperty("showInLegend", legend.get("enabled").getAsBoolean());
            }

            // Both donut kinds get the same 80% inner hole. The semi-circle look is not set here,
            // so it must come from the report's own plotOptions.
            if (reportDetail.getChartType() == ChartType.DONUT) {
                seriesObj.addProperty("innerSize", "80%");
            } else if (reportDetail.getChartType() == ChartType.SEMI_CIRCLE_DONUT) {
                seriesObj.addProperty("innerSize", "80%");
            }

            JsonArray seriesArray = new JsonArray();
            seriesArray.add(seriesObj);

            chartOption.add("series", seriesArray);

            // An empty headerFormat removes the tooltip's header line. For the won-deals-amount
            // widget, a script formatter shows the point name and the amount using the user's
            // currency settings. The formatter text is wrapped in the same __xx__ marker at both
            // ends as every other script in this method.
            JsonObject toolTipObj = new JsonObject();
            toolTipObj.addProperty("headerFormat", "");
            if (uiComponent != null && uiComponent.equalsIgnoreCase("wonDealsAmount")) {
                String displayStr = "__xx__" +
                        "function (){var value = this.y; var color = this.color; var pointName = this.point.name;" +
                        " var currencyFormat = '" + AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencyDisplayFormat() + "';" +
                        " var currencyValue = currencyFormat.replace('{{symbol}}','" + AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencySymbol() + "');" +
                        " currencyValue = currencyValue.replace('{{amount}}',value.toFixed(2));" +
                        "currencyValue = currencyValue.replace('{{code}}','" + AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencyCode() + "');" +
                        "return '<span class=\"series-color\" style=\"color: ' + color + '\">●</span> ' + pointName + ': ' + currencyValue}" +
                        "__xx__";
                toolTipObj.addProperty("formatter", displayStr);
            }
            // This tooltip is replaced later if currencyMeasure is true or the widget is call
            // duration, because those steps add a new tooltip object.
            toolTipObj.addProperty("pointFormat", "{point.name}: <b>{point.y}</b>");
            chartOption.add("tooltip", toolTipObj);
        } else {
            // Non-pie charts get a scrollable plot area at least 700 wide and scrolled to the far
            // left, so many categories can spread out instead of squeezing together.
            JsonObject areaObject = new JsonObject();
            areaObject.addProperty("minWidth", 700);
            areaObject.addProperty("scrollPositionX", 0);
            chart.add("scrollablePlotArea", areaObject);

            JsonArray xAxis = new JsonArray();
            JsonArray yAxis = new JsonArray();

            JsonObject xAxisObj = new JsonObject();
            JsonObject yAxisObj = new JsonObject();

            xAxisObj.addProperty("allowDecimals", false);
            yAxisObj.addProperty("allowDecimals", false);

            //For call duration reporting
            if (uiComponent != null && uiComponent.equalsIgnoreCase("callsDurationSpentByUser")) {
                // The y-axis labels show seconds as hours, minutes and seconds, leaving out units
                // that are zero from the top. For example, 3725 gives h=1, remainder 125, m=2,
                // s=5, so the label is "1h 2m 5s". Zero is shown as "0s".
                String formatterStr = "__xx__function(){" +
                        "if(this.value != 0){var value = this.value;" +
                        "var h = Math.floor(value/3600);" +
                        "var remainingSeconds = value%3600; var m = Math.floor(remainingSeconds/60); var s = Math.floor(remainingSeconds%60);" +
                        "if (h > 0){" +
                        "return `${h}h ${m}m ${s}s`;" +
                        "}else if (m > 0){" +
                        "return `${m}m ${s}s`;" +
                        "}else{" +
                        "return `${s}s`;" +
                        "}return `${value}`;}else{return `0s`;}}" +
                        "__xx__";

                JsonObject labelObj = new JsonObject();
                labelObj.addProperty("formatter", formatterStr);

                yAxisObj.add("labels", labelObj);
            }

            yAxis.add(yAxisObj);

            // The x-axis categories are the category strings in the order the data gives them.
            // When categories are missing, the axis gets an empty list.
            JsonArray categories = reportData.getCategories();

            JsonArray categoryList = new JsonArray();
            if (categories != null) {
                for (int index = 0; index < categories.size(); index++) {
                    String categoryStr = categories.get(index).getAsJsonObject().get("category").getAsString();
                    categoryList.add(categoryStr);
                }
            }
            xAxisObj.add("categories", categoryList);
            xAxis.add(xAxisObj);

            // The series objects from reportData are passed through as they are, each with
            // legendIndex set to its position. They are the same JsonObjects held by reportData,
            // so a second render writes the same indices onto them again.
            JsonArray dataSeries = reportData.getData();
            JsonArray seriesList = new JsonArray();
            if (dataSeries != null && dataSeries.size() > 0) {
                for (int index = 0; index < dataSeries.size(); index++) {
                    JsonObject dataObj = dataSeries.get(index).getAsJsonObject();
                    dataObj.addProperty("legendIndex", index);
                    seriesList.add(dataObj);
                }
            }
            chartOption.add("series", seriesList);
            chartOption.add("xAxis", xAxis);
            chartOption.add("yAxis", yAxis);
        }

        // The config is expected to carry plotOptions with an entry under the remapped type name,
        // and that entry must hold a dataLabels object. When plotOptions is missing, one with an
        // empty dataLabels entry is attached.
        JsonObject plotOptions = JsonUtil.hasProperty(chartOption, "plotOptions") ? chartOption.get("plotOptions").getAsJsonObject() : new JsonObject();
        if (!JsonUtil.hasProperty(chartOption, "plotOptions")) {
            JsonObject typeEntry = new JsonObject();
            typeEntry.add("dataLabels", new JsonObject());
            plotOptions.add(chartType, typeEntry);
            chartOption.add("plotOptions", plotOptions);
        }
        // This look-up must find an entry under the remapped type name, for example pie for a
        // donut. The four settings below are then added to that entry, replacing any values the
        // report set, so points can be clicked and selected and series appear in the legend.
        JsonObject chartTypeOptions = plotOptions.get(chartType).getAsJsonObject();
        chartTypeOptions.addProperty("type", chartType);
        chartTypeOptions.addProperty("cursor", "pointer");
        chartTypeOptions.addProperty("allowPointSelect", true);
        chartTypeOptions.addProperty("showInLegend", true);
        // Data labels are always turned on, and labels that would overlap are hidden.
        JsonObject dataLabels = chartTypeOptions.get("dataLabels").getAsJsonObject();
        dataLabels.addProperty("enabled", true);
        dataLabels.addProperty("allowOverlap", false);

        // For currency measures, the currency display format from the login settings is written
        // into the script as text. Its {{symbol}}, {{amount}} (two decimals) and {{code}}
        // placeholders are filled when the chart runs. This tooltip replaces any pie tooltip set
        // earlier.
        if (currencyMeasure) {
            String currencyFormat = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencyDisplayFormat();
            String currencySymbol = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencySymbol();
            String currencyCode = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencyCode();

            String funcStr = "__xx__" +
                    "function (){var value = this.y; var color = this.color;" +
                    " var currencyFormat = '" + currencyFormat + "';" +
                    " var currencyValue = currencyFormat.replace('{{symbol}}','" + currencySymbol + "');" +
                    " currencyValue = currencyValue.replace('{{amount}}',value.toFixed(2));" +
                    "currencyValue = currencyValue.replace('{{code}}','" + currencyCode + "');" +
                    "return '<span class=\"series-color\" style=\"color: ' + color + '\">●</span> ' + currencyValue}" +
                    "__xx__";

            JsonObject toolTipObject = new JsonObject();
            toolTipObject.addProperty("formatter", funcStr);
            chartOption.add("tooltip", toolTipObject);

            // The data labels use the same currency template but show only the amount, without the
            // colored marker. A stacking formatter below can replace this one.
            String labelFuncStr = "__xx__" +
                    "function (){var value = this.y;" +
                    " var currencyFormat = '" + currencyFormat + "';" +
                    " var currencyValue = currencyFormat.replace('{{symbol}}','" + currencySymbol + "');" +
                    " currencyValue = currencyValue.replace('{{amount}}',value.toFixed(2));" +
                    "currencyValue = currencyValue.replace('{{code}}','" + currencyCode + "');" +
                    "return currencyValue}" +
                    "__xx__";
            dataLabels.addProperty("formatter", labelFuncStr);
        }

        //For call duration reporting
        if (uiComponent != null && uiComponent.equalsIgnoreCase("callsDurationSpentByUser")) {
            // For call duration charts, the tooltip shows the x value, a colored marker, the
            // series name and the duration in the same h/m/s breakdown. This is added after the
            // currency tooltip, so it takes precedence.
            String functionStr =
                    "__xx__" +
                            "function(){" +
                            "var seriesName = this.series.name;" +
                            "var xValue = this.x;" +
                            "var color = this.color;" +
                            "var value = this.y;" +
                            "var h = Math.floor(value/3600);" +
                            "var remainingSeconds = value%3600; var m = Math.floor(remainingSeconds/60); var s = Math.floor(remainingSeconds%60);" +
                            "if (h > 0){" +
                            "return xValue +'<br/><span class=\"series-color\" style=\"color: ' + color + '\">●</span> '+ seriesName +':'+ h +'h'+ m+'m'+ s+'s';" +
                            "}" +
                            "else if (m > 0){" +
                            "return xValue +'<br/><span class=\"series-color\" style=\"color: ' + color + '\">●</span> '+ seriesName +':'+" +
                            " m+'m'+ s+'s';}" +
                            "else{return xValue +'<br/><span class=\"series-color\" style=\"color: ' + color + '\">●</span> '+ seriesName +':'+" +
                            " s+'s';}" +
                            "return xValue +'<br/><span class=\"series-color\" style=\"color: ' + color + '\">●</span> '+ seriesName +':'+" +
                            " value;" +
                            "}" +
                            "__xx__";
            JsonObject tooltip = new JsonObject();
            tooltip.addProperty("formatter", functionStr);
            chartOption.add("tooltip", tooltip);
        }

        // Only a non-empty stacking value changes the labels. Stacked labels turn black, and each
        // formatter here replaces any label formatter set earlier.
        if (chartTypeOptions.has("stacking")) {
            String stackStr = chartTypeOptions.get("stacking").getAsString();
            if (stackStr != null && !stackStr.isEmpty()) {
                dataLabels.addProperty("color", "#000000");
                //For call duration reporting
                if (uiComponent != null && uiComponent.equalsIgnoreCase("callsDurationSpentByUser")) {
                    // Stacked call-duration labels use the same h/m/s breakdown as the axis
                    // labels, so a zero value reads "0s".
                    String functionStr = "__xx__function(){" +
                            "if(this.y != 0){" +
                            "var value = this.y;" +
                            "var h = Math.floor(value/3600);" +
                            "var remainingSeconds = value%3600; var m = Math.floor(remainingSeconds/60); var s = Math.floor(remainingSeconds%60);" +
                            "if (h > 0){" +
                            "return `${h}h ${m}m ${s}s`;" +
                            "}" +
                            "else if (m > 0){" +
                            "return `${m}m ${s}s`;" +
                            "}" +
                            "else{" +
                            "return `${s}s`;" +
                            "}" +
                            "return `${value}`;" +
                            "}else{" +
                            "return `0s`;" +
                            "}" +
                            "}__xx__";
                    dataLabels.addProperty("formatter", functionStr);
                } else {
                    // Only "normal" stacking, matched without regard to case, gets this formatter.
                    // It returns null for zero values, which hides those labels. The Java
                    // currencyMeasure value is written into the script as the literal true or
                    // false, so one script serves both currency and plain numbers.
                    if (stackStr.equalsIgnoreCase("normal")) {

                        String currencyFormat = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencyDisplayFormat();
                        String currencySymbol = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencySymbol();
                        String currencyCode = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencyCode();
                        String funcStr = "__xx__" +
                                "function() {" +
                                "if(this.y != 0){" +
                                "if(" + currencyMeasure + " == true){" +
                                "var value = this.y; var currencyFormat = '" + currencyFormat + "';" +
                                " var currencyValue = currencyFormat.replace('{{symbol}}','" + currencySymbol + "');" +
                                " currencyValue = currencyValue.replace('{{amount}}',value.toFixed(2));" +
                                "currencyValue = currencyValue.replace('{{code}}','" + currencyCode + "');" +
                                "return currencyValue;" +
                                "}" +
                                "else{" +
                                "return this.y;" +
                                "}}" +
                                "else{" +
                                " return null;" +
                                "}" +
                                "}" +
                                "__xx__";
                        dataLabels.addProperty("formatter", funcStr);
                    }
                }
            }
        }

        // The export menu and the credits text are always turned off.
        JsonObject export = new JsonObject();
        export.addProperty("enabled", false);
        chartOption.add("exporting", export);
        JsonObject credits = new JsonObject();
        credits.addProperty("enabled", false);
        chartOption.add("credits", credits);

        //Setting color theme
        String chartTheme = reportDetail.getChartTheme();
        // The series colors come from the palette named by the report's theme, in order. Any
        // colors in the report's config are replaced.
        JsonArray colors = new JsonArray();
        List<String> tempColor = ColorPalette.getColorsByName(chartTheme);
        for (int index = 0; index < tempColor.size(); index++) {
            colors.add(tempColor.get(index));
        }
        chartOption.add("colors", colors);
        Timber.d("JSON==>" + chartOption.toString());
        // The finished JSON is parsed into a generic map with the app's shared Gson. The map is
        // set on the reused chartOptions, which is passed to the chart view, and invalidate asks
        // the view to redraw.
        Type type = new TypeToken<HashMap<String, Object>>() {
        }.getType();
        HashMap<String, Object> objHashMap = ApiGson.getInstance().getGson().fromJson(chartOption.toString(), type);
        chartOptions.a=objHashMap;
        chartView.setOptions(chartOptions);
        chartView.invalidate();
    }

    /**
     * Builds the filter line from up to four parts, in this fixed order: date, users, teams,
     * pipeline. Each part is included only if the report declares that dimension. For each one,
     * the dashboard-wide selection takes priority over the report's own selection.
     */
    private void updateFilterInfo(ReportData reportData) {
        String dateDimension = "";
        String userDimension = "";
        String teamDimension = "";
        String pipelineDimension = "";
        Dashboard dashboardObj = AppPreferences.getInstance().getDashboard();
        boolean isDateDimension = reportDetail.isDateDimension();
        // The date text falls back in three steps: the dashboard's date setting, then the report's
        // own setting, then the from/to dates in the report data, shown as "Period: <from> -
        // <to>".
        if (isDateDimension) {
            DateDimensionValue dateDimensionValue = dashboardObj.getDateDimensionValue();
            dateDimension = buildDateDimensionText(dateDimensionValue);
            if (dateDimension == null || dateDimension.isEmpty()) {
                dateDimension = buildDateDimensionText(reportDetail.getDateDimensionValue());
            }
            if (dateDimension == null || dateDimension.isEmpty()) {
                String startDate = reportData.getFromDate();
                String endDate = reportData.getToDate();
                DateTime fromDate = DateTimeHelper.getInstance().parseApiDateTime(startDate);
                DateTime toDate = DateTimeHelper.getInstance().parseApiDateTime(endDate);
                String fromDateStr = DateTimeHelper.getInstance().formatDate(fromDate);
                String toDateStr = DateTimeHelper.getInstance().formatDate(toDate);
                dateDimension = "Period: " + fromDateStr + " - " + toDateStr;
            }
        }

        // Users and teams are shown only as a count, for example three users gives "Users:
        // Selected (3)". An empty list at both levels leaves the part out.
        boolean isUserDimension = reportDetail.isUserDimension();
        if (isUserDimension) {
            List<String> userDimensionList = dashboardObj.getUserDimensionValueList();
            if (userDimensionList == null || userDimensionList.size() == 0) {
                userDimensionList = reportDetail.getUserDimensionValueList();
            }
            if (userDimensionList != null) {
                int userCount = userDimensionList.size();
                if (userCount != 0) {
                    userDimension = "Users: Selected (" + userCount + ")";
                }
            }
        }

        boolean isTeamDimension = reportDetail.isTeamDimension();
        if (isTeamDimension) {
            List<String> teamDimensionList = dashboardObj.getTeamDimensionValueList();
            if (teamDimensionList == null || teamDimensionList.size() == 0) {
                teamDimensionList = reportDetail.getTeamDimensionValueList();
            }
            if (teamDimensionList != null) {
                int teamCount = teamDimensionList.size();
                if (teamCount != 0) {
                    teamDimension = "Teams: Selected (" + teamCount + ")";
                }
            }
        }

        // Only the first pipeline in the list is named, even when more than one is selected.
        boolean isPipeLineDimension = reportDetail.isPipelineDimension();
        if (isPipeLineDimension) {
            List<String> pipelineDimensionList = dashboardObj.getPipelineDimensionValueList();
            if (pipelineDimensionList == null || pipelineDimensionList.size() == 0) {
                pipelineDimensionList = reportDetail.getPipelineDimensionValueList();
            }
            if (pipelineDimensionList != null) {
                int pipelineCount = pipelineDimensionList.size();
                if (pipelineCount != 0) {
                    pipelineDimension = "Pipeline: " + pipelineDimensionList.get(0);
                }
            }
        }

        List<String> filterArray = new ArrayList<>();
        if (!dateDimension.isEmpty()) {
            filterArray.add(dateDimension);
        }
        if (!userDimension.isEmpty()) {
            filterArray.add(userDimension);
        }
        if (!teamDimension.isEmpty()) {
            filterArray.add(teamDimension);
        }
        if (!pipelineDimension.isEmpty()) {
            filterArray.add(pipelineDimension);
        }

        // The parts are joined with a bullet, for example "Period: Today • Users: Selected (3)".
        // When no part is present, the whole line is hidden.
        if (filterArray.size() > 0) {
            String filterInfo = StringUtils.joinWith(filterArray, " \u2022 ");
            tvFilterInfo.setText(filterInfo);
            tvFilterInfo.setVisibility(VISIBLE);
        } else {
            tvFilterInfo.setVisibility(GONE);
        }
    }

    /**
     * Returns an empty string for a null value, an empty range, or a range that cannot be
     * resolved, and the caller treats empty as "try the next source". When a frequency is present,
     * it is added in title case after " | Frequency: ".
     */
    private String buildDateDimensionText(DateDimensionValue dateDimensionValue) {
        String dateDimension = "";
        if (dateDimensionValue != null) {
            String range = dateDimensionValue.getRange();
            String startDate = dateDimensionValue.getFrom();
            String endDate = dateDimensionValue.getTo();
            String frequency = dateDimensionValue.getFrequency();
            String days = dateDimensionValue.getDays();

            if (range != null && !range.isEmpty()) {
                // The range id must be "CUSTOM" exactly, with matching case. Its from and to
                // values are parsed as API dates and shown as a date span.
                if (range.equals("CUSTOM")) {
                    DateTime fromDate = DateTimeHelper.getInstance().parseApiDateTime(startDate);
                    DateTime toDate = DateTimeHelper.getInstance().parseApiDateTime(endDate);
                    String fromDateStr = DateTimeHelper.getInstance().formatDate(fromDate);
                    String toDateStr = DateTimeHelper.getInstance().formatDate(toDate);
                    dateDimension = "Period: " + fromDateStr + " - " + toDateStr;
                    if (frequency != null && !frequency.isEmpty()) {
                        dateDimension = dateDimension + " | Frequency: " + StringUtils.toTitleCase((frequency));
                    }
                } else {
                    // A range id is first looked up among the fixed ranges, then among the
                    // relative ones.
                    DateRangeFixed dateRangeFixed = findFixedDateRange(range);
                    if (dateRangeFixed == null) {
                        dateRangeFixed = findRelativeDateRange(range);
                        if (dateRangeFixed != null) {
                            String title = dateRangeFixed.getTitle();
                            // In a relative title, each lowercase x is replaced by the day count.
                            // For example, "More than x days ago" with days "5" becomes "Period:
                            // More than 5 days ago". When days is null, the result stays empty,
                            // and the frequency is not added either.
                            if (days != null) {
                                String value = title.replace("x", days);
                                dateDimension = "Period: " + value;

                                if (frequency != null && !frequency.isEmpty()) {
                                    dateDimension = dateDimension + " | Frequency: " + StringUtils.toTitleCase((frequency));
                                }
                            }
                        }
                    } else {
                        String title = dateRangeFixed.getTitle();
                        dateDimension = "Period: " + title;
                        if (frequency != null && !frequency.isEmpty()) {
                            dateDimension = dateDimension + " | Frequency: " + StringUtils.toTitleCase((frequency));
                        }
                    }
                }
            }
        }
        return dateDimension;
    }

    /**
     * Rebuilds the fixed range table on each call and scans it in a straight line. Matching is
     * exact and case-sensitive. Returns null when nothing matches, which makes the caller try the
     * relative ranges.
     */
    private DateRangeFixed findFixedDateRange(String rangeId) {
        List<DateRangeFixed> dateList = new ArrayList<>();
        dateList.add(DateRangeFixed.create("LAST_7_DAYS", "Last 7 Days"));
        dateList.add(DateRangeFixed.create("LAST_14_DAYS", "Last 14 Days"));
        dateList.add(DateRangeFixed.create("LAST_30_DAYS", "Last 30 Days"));
        dateList.add(DateRangeFixed.create("TODAY", "Today"));
        dateList.add(DateRangeFixed.create("YESTERDAY", "Yesterday"));

        dateList.add(DateRangeFixed.create("THIS_WEEK", "This Week"));
        dateList.add(DateRangeFixed.create("LAST_WEEK", "Last Week"));
        dateList.add(DateRangeFixed.create("NEXT_WEEK", "Next Week"));

        dateList.add(DateRangeFixed.create("THIS_MONTH", "This Month"));
        dateList.add(DateRangeFixed.create("LAST_MONTH", "Last Month"));
        dateList.add(DateRangeFixed.create("NEXT_MONTH", "Next Month"));

        dateList.add(DateRangeFixed.create("THIS_QUARTER", "This Quarter"));
        dateList.add(DateRangeFixed.create("LAST_QUARTER", "Last Quarter"));
        dateList.add(DateRangeFixed.create("NEXT_QUARTER", "Next Quarter"));

        dateList.add(DateRangeFixed.create("THIS_YEAR", "This Year"));
        dateList.add(DateRangeFixed.create("LAST_YEAR", "Last Year"));
        dateList.add(DateRangeFixed.create("NEXT_YEAR", "Next Year"));

        for (DateRangeFixed dateRangeFixed :
                dateList) {
            if (dateRangeFixed.getId().equals(rangeId)) {
                return dateRangeFixed;
            }
        }
        return null;
    }

    /**
     * Same look-up as findFixedDateRange, but over the relative ranges, whose titles hold an x
     * placeholder for the day count.
     */
    private DateRangeFixed findRelativeDateRange(String rangeId) {
        List<DateRangeFixed> dateList = new ArrayList<>();
        dateList.add(DateRangeFixed.create("MORE_THAN_X_DAYS_AGO", "More than x days ago"));
        dateList.add(DateRangeFixed.create("LESS_THAN_X_DAYS_AGO", "Less than x days ago"));

        dateList.add(DateRangeFixed.create("MORE_THAN_X_UPCOMING_DAYS", "More than x upcoming days"));
        dateList.add(DateRangeFixed.create("LESS_THAN_X_UPCOMING_DAYS", "Less than x upcoming days"));
        for (DateRangeFixed dateRangeFixed :
                dateList) {
            if (dateRangeFixed.getId().equals(rangeId)) {
                return dateRangeFixed;
            }
        }
        return null;
    }

    /**
     * Returns quietly when no report has been bound yet. Otherwise it shows the report's name and
     * description with a single OK button that just closes the dialog.
     */
    private void showDetailDialog(ReportDetail reportDetail) {
        if (reportDetail == null) {
            return;
        }
        String title = reportDetail.getName();
        String description = reportDetail.getDescription();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setTitle(title);
        alertDialog.setMessage(description);
        alertDialog.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialogFinal = alertDialog.create();
        alertDialogFinal.show();
    }
}
