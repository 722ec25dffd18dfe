/*
 * Turns a report's JSON into a table with fixed headers: each series in the report data becomes a
 * column, each category a row, with an optional total column and total row. The constructor first
 * builds every cell string into headers and rows. It then assembles four tables: a fixed top-left
 * cell, a column-header strip that scrolls sideways, a row-header column that scrolls up and down,
 * and a body that scrolls both ways. The inner scroll-view classes copy each scroll onto a partner
 * view, so the headers stay lined up with the body. The constructor's call order matters: ids must
 * exist before layout rules read them, header rows before widths are measured, and widths before
 * data rows use them.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.utils.DisplayUtils;
import com.zalbezo.salesmate.utils.NumberFormatter;
import com.zalbezo.salesmate.webservices.deserializers.JsonUtil;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.ReportData;
import com.zalbezo.salesmate.webservices.models.ReportDetail;
import com.zalbezo.salesmate.webservices.models.SampleObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Class implements view for summarized grid layout;
 */
public class SummarizedGridLayout extends RelativeLayout {
    public final String fileName = "SummarizedGridLayout.java";
    /**
     * Top-left cell table; it holds only headers[0] and its id anchors the other panes.
     */
    private TableLayout rowHeaderTable;
    /**
     * A single row with one cell for each header after index 0.
     */
    private TableLayout columnHeaderTable;
    /**
     * Category label for each row, kept in step by index with dataTable.
     */
    private TableLayout rowHeaderBodyTable;
    private TableLayout dataTable;
    private ScrollView leftScrollView;
    private ScrollView rightScrollView;
    private HorizontalScrollView topScrollView;
    private HorizontalScrollView bottomScrollView;
    private Context context;

    /**
     * Index 0 is the label for the category column, then one name per series, then "Total" when
     * showTotalColumns is set.
     */
    private List<String> headers = new ArrayList<>();
    /**
     * Each entry holds the category label, then one formatted value per series, then the total if
     * enabled.
     */
    private List<SampleObject> rows = new ArrayList<>();

    /**
     * Measured pixel width per header, index 0 for the category column, filled by
     * getTableRowHeaderCellWidth.
     */
    private int[] columnWidths;

    private boolean showTotalColumns = false;
    private boolean showTotalRows = false;

    private final ReportData reportData;
    private final ReportDetail reportDetail;

    public SummarizedGridLayout(Context context, ReportDetail reportDetail, ReportData reportData, boolean isCurrency) {
        super(context);
        this.context = context;

        this.reportDetail = reportDetail;
        this.reportData = reportData;

        JsonObject displayOptions = reportDetail.getDisplayOptions();
        // showTotalRows is read only when showTotalColumns is present; otherwise both stay false.
        if (null != displayOptions && JsonUtil.hasProperty(displayOptions, "showTotalColumns")) {
            showTotalColumns = displayOptions.get("showTotalColumns").getAsBoolean();
            if (JsonUtil.hasProperty(displayOptions, "showTotalRows")) {
                showTotalRows = displayOptions.get("showTotalRows").getAsBoolean();
            }
        }

        List<String> displaying = reportDetail.getDisplaying();
        String field_0;
        if (displaying != null && displaying.size() > 0) {
            // An entry such as "contact.owner" splits into object type "contact" and property
            // "owner", which is looked up in that type's field map. An entry with no dot, an
            // unknown type or an unknown property yields "#".
            String[] split = displaying.get(0).split("\\.");
            if (split.length > 1) {
                String objectType = split[0];
                String propertyName = split[1];
                FormField key = null;
                if (objectType.equalsIgnoreCase("contact")) {
                    key = AppPreferences.getInstance().getEditableFieldRes().getContactFieldMapAll().get(propertyName);
                } else if (objectType.equalsIgnoreCase("company")) {
                    key = AppPreferences.getInstance().getEditableFieldRes().getCompanyFieldMapAll().get(propertyName);
                } else if (objectType.equalsIgnoreCase("activity")) {
                    key = AppPreferences.getInstance().getEditableFieldRes().getActivityFieldMapAll().get(propertyName);
                } else if (objectType.equalsIgnoreCase("deal")) {
                    key = AppPreferences.getInstance().getEditableFieldRes().getDealFieldMapAll().get(propertyName);
                }
                if (key != null) {
                    field_0 = key.getDisplayName();
                } else {
                    field_0 = "#";
                }
            } else {
                field_0 = "#";
            }
        } else {
            field_0 = "#";
        }
        headers.add(field_0);
        /* for display purposes */
        List<List<String>> allCalculatedData = new ArrayList<>();
        /* for calculative purposes */
        List<List<String>> allData = new ArrayList<>();
        // Each data entry is one series with a "name" and a "data" array whose j-th value belongs
        // to category j. allCalculatedData keeps the formatted strings and allData the raw ones
        // for summing.
        JsonArray data1 = reportData.getData();
        if (null != data1 && data1.size() > 0) {
            for (int i = 0; i < data1.size(); i++) {
                JsonObject jsonObject = data1.get(i).getAsJsonObject();
                headers.add(jsonObject.get("name").getAsString());
                JsonArray dataArray = jsonObject.get("data").getAsJsonArray();
                List<String> rowValues = new ArrayList<>();
                List<String> rawRowValues = new ArrayList<>();
                for (int j = 0; j < dataArray.size(); j++) {
                    String currVal;
                    // When isJsonNull() is true the value becomes "0", so the parse here and the total row
                    // still get a number.
                    if (!dataArray.get(j).isJsonNull()) {
                        currVal = dataArray.get(j).getAsString();
                    } else {
                        currVal = "0";
                    }
                    String str;
                    if (isCurrency) {
                        String currencySymbol = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencySymbol();
                        String currencyCode = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencyCode();
                        str = AppPreferences.getInstance().formatCurrencyFromString(currencyCode, currencySymbol, String.valueOf(currVal));
                    } else {
                        // Double.parseDouble throws NumberFormatException if currVal is not
                        // numeric.
                        str = NumberFormatter.formatWholeNumber(Double.parseDouble(currVal));
                    }
                    rowValues.add(str);
                    rawRowValues.add(currVal);
                }
                allCalculatedData.add(rowValues);
                allData.add(rawRowValues);
            }
        }

        if (showTotalColumns)
            headers.add("Total");

        // Sized after the optional "Total" header is added, so every header gets a width slot.
        columnWidths = new int[headers.size()];

        JsonArray categories = reportData.getCategories();

        for (int i = 0; i < categories.size(); i++) {
            List<String> rowValue = new ArrayList<>();
            JsonObject category = categories.get(i).getAsJsonObject();
            rowValue.add(category.get("category").getAsString());
            for (int j = 0; j < allCalculatedData.size(); j++) {
                // This transposes series into columns. For example, 2 series over 3 categories
                // give 3 rows, each [category, series0[i], series1[i]]. Each series' data array is
                // read at every category index.
                rowValue.add(allCalculatedData.get(j).get(i));
            }
            // The total column shows the category's "total" field as returned, not a sum computed
            // here.
            if (showTotalColumns) {
                String currVal;
                if (!category.get("total").isJsonNull()) {
                    currVal = category.get("total").getAsString();
                } else {
                    currVal = "0";
                }
                String str;
                if (isCurrency) {
                    String currencySymbol = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencySymbol();
                    String currencyCode = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencyCode();

                    str = AppPreferences.getInstance().formatCurrencyFromString(currencyCode, currencySymbol, currVal);
                } else {
                    str = NumberFormatter.formatWholeNumber(Double.parseDouble(currVal));
                }
                rowValue.add(str);
            }
            rows.add(new SampleObject(rowValue));
        }

        // Each series column is summed from the raw strings, and the last cell is the sum of those
        // sums. For example, series A [1,2] and B [3,4] give Total, 3, 7, 10. createDataRow reads
        // only as many values as there are header cells, so the grand total appears only when the
        // total column is on.
        if (showTotalRows) {
            List<String> rowValue = new ArrayList<>();
            rowValue.add("Total");
            double grandTotal = 0;
            for (int i = 0; i < allData.size(); i++) {
                double totalVal = sumValues(allData.get(i));
                grandTotal += totalVal;
                if (isCurrency) {
                    String currencySymbol = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencySymbol();
                    String currencyCode = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencyCode();

                    rowValue.add(AppPreferences.getInstance().formatCurrencyFromString(currencyCode, currencySymbol, String.valueOf(totalVal)));
                } else {
                    rowValue.add(NumberFormatter.formatWholeNumber(totalVal));
                }
            }
            if (isCurrency) {
                String currencySymbol = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencySymbol();
                String currencyCode = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencyCode();
                rowValue.add(AppPreferences.getInstance().formatCurrencyFromString(currencyCode, currencySymbol, String.valueOf(grandTotal)));
            } else {
                rowValue.add(NumberFormatter.formatWholeNumber(grandTotal));
            }
            rows.add(new SampleObject(rowValue));
        }

        // Views must exist and carry ids before layoutViews builds its rules from those ids.
        createViews();

        assignIds();
        setTags();

        topScrollView.addView(columnHeaderTable);
        leftScrollView.addView(rowHeaderBodyTable);
        // The vertical body scroller wraps the horizontal one, which holds the data table, so the
        // body scrolls both ways.
        rightScrollView.addView(bottomScrollView);
        bottomScrollView.addView(dataTable);

        layoutViews();

        addHeaderRow();
        addColumnHeaderRow();
        alignHeaderRows();

        // Reads the header cells, so it must follow the header rows and come before populateTables
        // uses the widths.
        getTableRowHeaderCellWidth();

        populateTables();
        alignDataRows();
    }

    /**
     * Parses each string as a double and adds it up. An empty list gives 0.0.
     */
    public double sumValues(List<String> strings) {
        double sum = 0.0;
        for (int i = 0; i < strings.size(); i++) {
            sum += Double.parseDouble(strings.get(i));
        }
        return sum;
    }

    private void createViews() {
        rowHeaderTable = new TableLayout(context);
        columnHeaderTable = new TableLayout(context);
        rowHeaderBodyTable = new TableLayout(context);
        dataTable = new TableLayout(context);
        // The sync subclasses make scrolling one pane move its partner.
        topScrollView = new HorizontalSyncScrollView(context);
        bottomScrollView = new HorizontalSyncScrollView(context);
        leftScrollView = new VerticalSyncScrollView(context);
        rightScrollView = new VerticalSyncScrollView(context);

        leftScrollView.setVerticalScrollBarEnabled(false);
        leftScrollView.setHorizontalScrollBarEnabled(false);
        rightScrollView.setVerticalScrollBarEnabled(false);
        rightScrollView.setHorizontalScrollBarEnabled(false);
        topScrollView.setVerticalScrollBarEnabled(false);
        topScrollView.setHorizontalScrollBarEnabled(false);
        bottomScrollView.setVerticalScrollBarEnabled(false);
        bottomScrollView.setHorizontalScrollBarEnabled(false);

        topScrollView.setBackgroundColor(Color.LTGRAY);
    }

    /**
     * These ids feed the RelativeLayout rules in layoutViews. Views that are not placed directly
     * by a rule get none.
     */
    private void assignIds() {
        rowHeaderTable.setId(1);
        topScrollView.setId(2);
        leftScrollView.setId(3);
        rightScrollView.setId(4);
    }

    /**
     * onScrollChanged compares these exact strings to pick the partner pane, so the two places
     * must stay in step.
     */
    private void setTags() {
        topScrollView.setTag("horizontal scroll view b");
        bottomScrollView.setTag("horizontal scroll view d");
        leftScrollView.setTag("scroll view c");
        rightScrollView.setTag("scroll view d");
    }

    /**
     * The corner cell sits top-left, the column headers to its right, the row headers below it,
     * and the body right of the row headers and below the column headers.
     */
    private void layoutViews() {
        LayoutParams params;

        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, rowHeaderTable.getId());

        LayoutParams params1;

        params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.BELOW, rowHeaderTable.getId());

        LayoutParams params2;

        params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.RIGHT_OF, leftScrollView.getId());
        params2.addRule(RelativeLayout.BELOW, topScrollView.getId());

        addView(rowHeaderTable);
        addView(topScrollView, params);
        addView(leftScrollView, params1);
        addView(rightScrollView, params2);
    }

    private void addHeaderRow() {
        TableRow row = createHeaderRow();

        rowHeaderTable.addView(row);
    }

    private void addColumnHeaderRow() {
        TableRow row = createColumnHeaderRow();
        columnHeaderTable.addView(row);
    }

    /**
     * Builds the corner row from headers[0] alone.
     */
    TableRow createHeaderRow() {
        TableRow row = new TableRow(context);

        TextView textView = createHeaderCell(headers.get(0));

        row.addView(textView);

        return row;
    }

    /**
     * Adds one cell for each header after index 0. The 2 px left margin leaves a gap where the
     * gray scroll background shows as a divider.
     */
    TableRow createColumnHeaderRow() {
        TableRow row = new TableRow(context);
        TextView textView;
        int noOfColumns = headers.size();
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(2, 0, 0, 0);

        for (int i = 0; i < noOfColumns - 1; i++) {
            textView = createHeaderCell(headers.get(i + 1));
            textView.setLayoutParams(layoutParams);

            row.addView(textView);
        }

        return row;
    }

    /**
     * Each row object yields a header row and a data row, added at the same index in both tables
     * so alignDataRows can pair them.
     */
    private void populateTables() {
        for (int i = 0; i < columnWidths.length; i++) {
            Log.e("TableMainLayout.java", "" + columnWidths[i]);
        }
        TableRow rowHeader, dataRow;

        int noOfRows = rows.size();
        SampleObject rowObject;

        for (int i = 0; i < noOfRows; i++) {
            rowObject = rows.get(i);
            rowHeader = createRowHeaderRow(rowObject);
            // Only the last row is bold, and only when it is the total row.
            dataRow = createDataRow(rowObject, showTotalRows && i == noOfRows - 1);

            rowHeader.setBackgroundColor(Color.LTGRAY);
            dataRow.setBackgroundColor(Color.LTGRAY);

            rowHeaderBodyTable.addView(rowHeader);
            dataTable.addView(dataRow);
        }
    }

    /**
     * Width comes from the measured corner cell, so the row-header column lines up under it. The 2
     * px top margin shows the gray row background as a separator.
     */
    TableRow createRowHeaderRow(SampleObject object) {
        TableRow.LayoutParams lp = new TableRow.LayoutParams(columnWidths[0], TableRow.LayoutParams.MATCH_PARENT);
        lp.setMargins(0, 2, 0, 0);

        TableRow row = new TableRow(context);

        TextView textView = createCell(object.getData().get(0));
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(20, 5, 5, 5);

        row.addView(textView, lp);

        return row;
    }

    /**
     * colCount equals headers.size() - 1. Cell i takes value i + 1, because value 0 is the
     * category label, and width columnWidths[i + 1].
     */
    TableRow createDataRow(SampleObject object, boolean bold) {
        TableRow row = new TableRow(context);

        int colCount = ((TableRow) columnHeaderTable.getChildAt(0)).getChildCount();

        for (int i = 0; i < colCount; i++) {
            TableRow.LayoutParams lp = new TableRow.LayoutParams(columnWidths[i + 1], TableRow.LayoutParams.MATCH_PARENT);
            lp.setMargins(2, 2, 0, 0);

            TextView textView = createCell(object.getData().get(i + 1));
            textView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            textView.setPadding(5, 5, 20, 5);

            // Bold applies to the whole total row and, when the total column is on, to the last
            // cell.
            if (bold || (i == colCount - 1 && showTotalColumns)) {
                textView.setTypeface(Typeface.DEFAULT_BOLD);
            }

            row.addView(textView, lp);
        }

        return row;
    }

    /**
     * Fixed width and height from dimension resources, a single line with text that ends in an
     * ellipsis when it overflows.
     */
    TextView createCell(String data) {
        TextView textView = new TextView(context);
        textView.setWidth(DisplayUtils.getInstance().dpToPx(R.dimen.data_grid_report_cell_width, context));
        textView.setHeight(DisplayUtils.getInstance().dpToPx(R.dimen.data_grid_report_cell_height, context));
        textView.setBackgroundColor(Color.WHITE);
        textView.setText(data);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);

        return textView;
    }

    /**
     * Same sizing as createCell, plus bold 14sp dark text and a left padding that matches the
     * row-header cells.
     */
    TextView createHeaderCell(String data) {
        TextView textView = new TextView(context);
        textView.setWidth(DisplayUtils.getInstance().dpToPx(R.dimen.data_grid_report_cell_width, context));
        textView.setHeight(DisplayUtils.getInstance().dpToPx(R.dimen.data_grid_report_cell_height, context));
        textView.setBackgroundColor(Color.WHITE);
        textView.setTextColor(ContextCompat.getColor(context, R.color.app_text_color_dark));
        textView.setText(data);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);

        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(20, 5, 5, 5);

        return textView;
    }

    /**
     * Both header rows are measured without constraints, and the shorter one is stretched to the
     * taller. For example, a corner of 40 and column headers of 52 set the corner row to 52.
     */
    void alignHeaderRows() {
        TableRow headerRow = (TableRow) rowHeaderTable.getChildAt(0);
        TableRow rowHeaderRow = headerRow;

        headerRow = (TableRow) columnHeaderTable.getChildAt(0);
        TableRow columnHeaderRow = headerRow;

        int rowHeaderHeight = measureHeight(rowHeaderRow);
        int columnHeaderHeight = measureHeight(columnHeaderRow);

        headerRow = (rowHeaderHeight >= columnHeaderHeight) ? columnHeaderRow : rowHeaderRow;
        int headerHeight = Math.max(rowHeaderHeight, columnHeaderHeight);

        setRowHeight(headerRow, headerHeight);
    }

    /**
     * Fills columnWidths. Despite its name, rowHeaderBodyRow here is the column header row. cols
     * equals 1 + (headers.size() - 1), which matches the array length.
     */
    void getTableRowHeaderCellWidth() {
        TableRow rowHeaderRow = (TableRow) rowHeaderTable.getChildAt(0);
        TableRow rowHeaderBodyRow = (TableRow) columnHeaderTable.getChildAt(0);

        int rowHeaderColCount = rowHeaderRow.getChildCount();
        int rowHeaderBoduColCount = rowHeaderBodyRow.getChildCount();

        int cols = rowHeaderColCount + rowHeaderBoduColCount;

        for (int i = 0; i < cols; i++) {
            if (i == 0) {
                columnWidths[i] = measureWidth(((TableRow) rowHeaderTable.getChildAt(0)).getChildAt(i));
            } else {
                columnWidths[i] = measureWidth(((TableRow) columnHeaderTable.getChildAt(0)).getChildAt(i - 1));
            }
        }
    }

    /**
     * Gives each row-header row and its data row the same height, the larger of the two measured
     * heights.
     */
    void alignDataRows() {
        int headerChildCount = rowHeaderBodyTable.getChildCount();

        for (int index = 0; index < headerChildCount; index++) {
            /* row heights of both rowHeaderBodyTable and dataTable will
               have same heights for same indexes */
            TableRow bodyDataRow = (TableRow) rowHeaderBodyTable.getChildAt(index);
            TableRow dataRow = (TableRow) dataTable.getChildAt(index);
            TableRow row;

            int rowHeaderHeight = measureHeight(bodyDataRow);
            int dataRowHeight = measureHeight(dataRow);

            row = (rowHeaderHeight >= dataRowHeight) ? dataRow : bodyDataRow;
            int rowHeight = Math.max(rowHeaderHeight, dataRowHeight);

            setRowHeight(row, rowHeight);
        }
    }

    /**
     * This function use to set TableRow cells heights to match as that row height.
     */
    private void setRowHeight(TableRow row, int rowHeight) {
        int cellCount = row.getChildCount();
        if (row.getChildCount() == 1) {
            View cellView = row.getChildAt(0);
            TableRow.LayoutParams rowParams = (TableRow.LayoutParams) cellView.getLayoutParams();
            rowParams.height = rowHeight - (rowParams.bottomMargin + rowParams.topMargin);
            return;
        }
        for (int index = 0; index < cellCount; index++) {
            View cellView = row.getChildAt(index);
            TableRow.LayoutParams rowParam = (TableRow.LayoutParams) cellView.getLayoutParams();

            if (isTallestCell(row, index)) continue;

            rowParam.height = rowHeight - (rowParam.bottomMargin + rowParam.topMargin);
            break;
        }
    }

    /**
     * Returns true only for the first cell with the strictly largest measured height. If every
     * height is 0, no index matches.
     */
    private boolean isTallestCell(TableRow row, int index) {
        int rowCount = row.getChildCount();
        int largestHeightIndex = -1;
        int largestHeight = 0;
        for (int i = 0; i < rowCount; i++) {
            int cellHeight = measureHeight(row.getChildAt(i));
            if (largestHeight < cellHeight) {
                largestHeightIndex = i;
                largestHeight = cellHeight;
            }
        }
        return largestHeightIndex == index;
    }

    /**
     * measure(0, 0) passes an UNSPECIFIED MeasureSpec, so the view reports its preferred size
     * without parent limits.
     */
    private int measureHeight(View view) {
        view.measure(0, 0);
        return view.getMeasuredHeight();
    }

    private int measureWidth(View view) {
        view.measure(0, 0);
        return view.getMeasuredWidth();
    }

    class VerticalSyncScrollView extends ScrollView {
        public VerticalSyncScrollView(Context context) {
            super(context);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            if (((String) getTag()).equalsIgnoreCase("scroll view c")) {
                rightScrollView.scrollTo(0, t);
            } else {
                leftScrollView.scrollTo(0, t);
            }
        }
    }

    class HorizontalSyncScrollView extends HorizontalScrollView {

        public HorizontalSyncScrollView(Context context) {
            super(context);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            if (((String) getTag()).equalsIgnoreCase("horizontal scroll view b")) {
                bottomScrollView.scrollTo(l, 0);
            } else {
                topScrollView.scrollTo(l, 0);
            }
        }
    }
}
