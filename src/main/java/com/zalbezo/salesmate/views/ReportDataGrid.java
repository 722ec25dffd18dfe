/*
 * Builds a spreadsheet-like report view and pages more rows in as the user scrolls to the bottom.
 * The constructor turns the report's displayed "object.field" keys into column definitions and
 * headers. toSampleObjects converts each JSON record into display strings in column order, and
 * populateTable renders them with the header as row 0. A nested pair of synced scroll views wraps
 * the table. When the vertical body scroll hits its bottom, the listener requests the next page of
 * 25 records and appends only the new rows. loadingMore and reachedEnd gate those requests.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dynaform.fieldtypes.FieldDataType;
import com.zalbezo.salesmate.utils.DateTimeHelper;
import com.zalbezo.salesmate.utils.DisplayUtils;
import com.garlevia.uicomponents.drawable.NetworkUtils;
import com.zalbezo.salesmate.utils.StringUtils;
import com.zalbezo.salesmate.webservices.api.ApiSubscriber;
import com.zalbezo.salesmate.webservices.api.ReportService;
import com.zalbezo.salesmate.webservices.deserializers.JsonUtil;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.models.FormField;
import com.zalbezo.salesmate.webservices.models.ReportData;
import com.zalbezo.salesmate.webservices.models.ReportDetail;
import com.zalbezo.salesmate.webservices.models.SampleObject;
import com.zalbezo.salesmate.webservices.reqres.ReportDataRes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
* Scrollable data grid that shows the rows of a report and loads more rows when scrolled to the bottom.
* */


public class ReportDataGrid extends RelativeLayout {

	/**
	 * Row cap from the "showTotalNumbers" display option, kept as a string; empty means no cap.
	 */
	private String totalCountLimit = "";
	/**
	 * Only its length is read (in createRow), which fixes how many cells each row gets.
	 */
	private int[] columnWidths;
	private List<String> columnHeaders;
	/**
	 * True while a page request is outstanding, so repeated bottom-reached events do not start
	 * duplicate requests.
	 */
	private boolean loadingMore;
	/**
	 * Once true, SyncScrollView stops reporting the bottom, so no further pages are requested.
	 */
	private boolean reachedEnd;
	/**
	 * Parallel to columnHeaders: each constructor branch adds to both or to neither, so their
	 * sizes always match.
	 */
	List<FormField> columns;
	/**
	 * After populateTable, index 0 is the header row and data rows start at index 1.
	 */
	private List<SampleObject> rows;
	private final ReportDetail reportDetail;
	private final ReportData reportData;

	public final String sourceFile = "UnSummarizedGridLayout.java";

	/**
	 * Field names that get a fixed header and CURRENCY formatting instead of a lookup in the field
	 * maps.
	 */
	List<String> currencyFieldNames = Arrays.asList(
			"dealValueAsOrganizationValue",
			"unitPriceAsOrganizationValue",
			"sellingPriceAsOrganizationValue",
			"sellingPriceTotalAsOrganizationValue",
			"dealForecastValueAsOrganizationValue"
	);


	private Context context;


	/**
	 * Holds every row including the header, so the header scrolls together with the data.
	 */
	private TableLayout table;
	private HorizontalScrollView headerHScroll;
	private HorizontalScrollView bodyHScroll;
	private ScrollView rowHeaderScroll;
	private ScrollView bodyScroll;

	/**
	 * Null during construction; onScrollChanged checks for null, so scroll events fired while
	 * building the layout are ignored.
	 */
	private ScrollListener scrollListener;

	public ReportDataGrid(Context context, ReportDetail reportDetail, ReportData reportData, boolean isEmbedWidget) {
		super(context);
		this.context = context;
		this.reportDetail = reportDetail;
		this.reportData = reportData;

		// A missing displayOptions object or option leaves totalCountLimit empty, which means no
		// cap.
		JsonObject nObject = reportDetail.getDisplayOptions();
		if (nObject != null && JsonUtil.hasProperty(nObject, "showTotalNumbers")) {
			totalCountLimit = nObject.get("showTotalNumbers").getAsString();
		}

		columnHeaders = new ArrayList<>();
		this.loadingMore = false;
		this.reachedEnd = false;
		columns = new ArrayList<>();
		List<String> keys = reportDetail.getDisplaying();
		if (keys != null && keys.size() > 0) {
			for (int i = 0; i < keys.size(); i++) {
				String key = keys.get(i);
				// Each key must have the form object.field; for example "deal.title" gives
				// objectName "deal" and fieldName "title".
				String[] splits = key.split("\\.");
				String objectName = splits[0];
				String fieldName = splits[1];
				FormField field = null;
				if (currencyFieldNames.contains(fieldName)) {
					columnHeaders.add(getCurrencyHeader(fieldName));
					FormField _field = new FormField();
					_field.setFieldName(fieldName);
					_field.setDataType(FieldDataType.CURRENCY);
					columns.add(_field);
				} else if (fieldName.equalsIgnoreCase("id")) {
					columnHeaders.add("ID");
					FormField _field = new FormField();
					_field.setFieldName(fieldName);
					_field.setDataType(FieldDataType.TEXT);
					columns.add(_field);
				} else {
					// The field definition is looked up in the editable-field map for the object
					// type; other object names leave field null.
					if (objectName.equalsIgnoreCase("contact")) {
						field = AppPreferences.getInstance().getEditableFieldRes().getContactFieldMapAll().get(fieldName);
					} else if (objectName.equalsIgnoreCase("company")) {
						field = AppPreferences.getInstance().getEditableFieldRes().getCompanyFieldMapAll().get(fieldName);
					} else if (objectName.equalsIgnoreCase("activity")) {
						field = AppPreferences.getInstance().getEditableFieldRes().getActivityFieldMapAll().get(fieldName);
					} else if (objectName.equalsIgnoreCase("deal")) {
						field = AppPreferences.getInstance().getEditableFieldRes().getDealFieldMapAll().get(fieldName);
					}
					// Keys whose field cannot be resolved are dropped entirely, with no header and
					// no column.
					if (field != null) {
						columnHeaders.add(field.getDisplayName());
						columns.add(field);
					}
				}
			}
		}

		// Sized by the header count, so every row renders exactly one cell per resolved column.
		columnWidths = new int[columnHeaders.size()];
		// Converted before the header is inserted, so these are data rows only.
		rows = toSampleObjects(reportData);
		initViews();
		setViewIds();
		setViewTags();


		// The table sits inside the horizontal scroller, which sits inside the vertical one, so
		// the body scrolls both ways.
		bodyScroll.addView(bodyHScroll);
		bodyHScroll.addView(table);


		addScrollViews();

		populateTable();


		// Assigned after the table is built, so events from the initial layout never trigger a
		// page load.
		scrollListener = new ScrollListener() {
			@Override
			public void onBottomReached2() {
				timber.log.Timber.e("onBottomReached()");
				if (NetworkUtils.isNetworkAvailable(context)) {
					if (!loadingMore) {
						boolean isReachedLimit = false;
						// With a cap of "50" and 50 data rows (rows.size() 51), rowCount is 50 >=
						// 50, so the limit is reached and loading stops.
						if (!totalCountLimit.isEmpty()) {
							int count = Integer.parseInt(totalCountLimit);
							int rowCount = rows.size() - 1;
							if (rowCount >= count) {
								isReachedLimit = true;
							}
						}
						if (!isReachedLimit) {
							loadingMore = true;
							List<String> fields = reportDetail.getFieldsToQuery();
							String fieldNames = "";
							if (fields != null) {
								fieldNames = StringUtils.joinWithComma(fields);
							}
							String userId = AppPreferences.getInstance().getUserId();
							String reportId = reportDetail.getId();
							// rows.size() minus the header row equals the number of records
							// already loaded; with 25 loaded, offset is 25.
							final int offset = rows.size() - 1;
							ReportService.getInstance().loadReportData(userId, reportId, fieldNames, offset, 25, new ApiSubscriber<ReportDataRes>() {
								@Override
								public void onFailure(RestError error) {
									// Clearing the flag lets the next bottom-reached event retry
									// the same page.
									loadingMore = false;
								}

								@Override
								public void onSuccess(ReportDataRes response) {
									if (response.getResult().isSuccess()) {
										ReportData reportData = response.getReportData();
										JsonArray records = reportData.getData();
										if (records != null && records.size() > 0) {
											List<SampleObject> newRows = toSampleObjects(reportData);
											rows.addAll(newRows);
											// The header shifts list indices by one, so the new
											// records start at offset + 1; with offset 25 that is
											// index 26.
											appendRowsFrom(offset + 1);
										} else {
											// An empty page means the server has no more records.
											reachedEnd = true;
										}
									}
									// Also cleared when the result is not successful, which leaves
									// reachedEnd false so a later scroll retries.
									loadingMore = false;
								}
							});
						} else {
							reachedEnd = true;
						}
					}
				}
			}

			@Override
			public void onScrolledUp() {
			}

			@Override
			public void onScrolledDown() {
			}
		};

	}


	/**
	 * Produces one SampleObject per record, with values in the same order as columns. Null JSON
	 * values become defaults: "0" for currency, "" for dates, "False" for booleans, and "" for
	 * other types.
	 */
	private List<SampleObject> toSampleObjects(ReportData reportData) {
		List<SampleObject> _rows = new ArrayList<>();
		JsonArray records = reportData.getData();
		if (records != null && records.size() > 0) {
			for (int j = 0; j < records.size(); j++) {
				List<String> rowData = new ArrayList<>();
				JsonObject rowDataMap = records.get(j).getAsJsonObject();
				for (int i = 0; i < columns.size(); i++) {
					FormField field = columns.get(i);
					String key = field.getFieldName();
					// Formats the amount with the logged-in user's currency code and symbol.
					if (field.getDataType() == FieldDataType.CURRENCY) {
						String currencyStr = "0";
						if (!rowDataMap.get(key).isJsonNull()) {
							currencyStr = rowDataMap.get(key).getAsString();
						}
						String currencySymbol = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencySymbol();
						String currencyCode = AppPreferences.getInstance().getLoginRes().getCurrencySettings().getCurrencyCode();
						rowData.add(AppPreferences.getInstance().formatCurrencyFromString(currencyCode, currencySymbol, String.valueOf(currencyStr)));
					} else if (field.getDataType() == FieldDataType.DATE_TIME) {
						String dateText = "";
						if (!rowDataMap.get(key).isJsonNull()) {
							dateText = rowDataMap.get(key).getAsString();
						}
						String displayDate = "";
						if (!dateText.isEmpty()) {
							try {
								// Expects epoch milliseconds as a number string; an unparsable
								// value leaves the cell blank.
								long dateTime = Long.parseLong(dateText);
								displayDate = DateTimeHelper.getInstance().relativeDayLabel(dateTime);
							} catch (Exception ex) {

							}
						}
						rowData.add(displayDate);
					} else if (field.getDataType() == FieldDataType.BOOLEAN) {
						String value = "";
						if (!rowDataMap.get(key).isJsonNull()) {
							value = rowDataMap.get(key).getAsString();
						}
						// Only "1" counts as true, so "true" or "0" both display "False".
						if (!value.isEmpty() && value.equalsIgnoreCase("1")) {
							value = "True";
						} else {
							value = "False";
						}
						rowData.add(value);
					} else {
						String value = "";
						if (!rowDataMap.get(key).isJsonNull()) {
							value = rowDataMap.get(key).getAsString();
						}
						// no type
						if (key.equalsIgnoreCase("type") && value.isEmpty()) {
							value = "No Type";
						}
						rowData.add(value);
					}
				}
				_rows.add(new SampleObject(rowData));
			}
		}

		return _rows;
	}


	/**
	 * The header and row-header scrollers have scroll bars hidden so only the body appears to
	 * scroll.
	 */
	private void initViews() {
		table = new TableLayout(context);
		// inner horizontal scroll view
		headerHScroll = new SyncHorizontalScrollView(context);
		bodyHScroll = new SyncHorizontalScrollView(context);
		// inner vertical scroll view
		rowHeaderScroll = new SyncScrollView(context);
		bodyScroll = new SyncScrollView(context);
		rowHeaderScroll.setVerticalScrollBarEnabled(false);
		rowHeaderScroll.setHorizontalScrollBarEnabled(false);
		bodyScroll.setVerticalScrollBarEnabled(false);
		bodyScroll.setHorizontalScrollBarEnabled(false);

		headerHScroll.setVerticalScrollBarEnabled(false);
		headerHScroll.setHorizontalScrollBarEnabled(false);
		bodyHScroll.setVerticalScrollBarEnabled(false);
		bodyHScroll.setHorizontalScrollBarEnabled(false);
		headerHScroll.setBackgroundColor(Color.LTGRAY);
	}

	/**
	 * RelativeLayout rules in addScrollViews refer to these ids, so this must run before
	 * addScrollViews.
	 */
	private void setViewIds() {
		headerHScroll.setId(2);
		rowHeaderScroll.setId(3);
		bodyScroll.setId(4);
	}

	/**
	 * The tags tell each synced scroller which peer to drive, so they must be set before any
	 * scroll event fires.
	 */
	private void setViewTags() {
		headerHScroll.setTag("horizontal scroll view b");
		bodyHScroll.setTag("horizontal scroll view d");
		rowHeaderScroll.setTag("scroll view c");
		bodyScroll.setTag("scroll view d");
	}


	private void addScrollViews() {
		// the main body
		RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Places the body to the right of the row-header scroller and below the header scroller.
		bodyParams.addRule(RelativeLayout.RIGHT_OF, rowHeaderScroll.getId());
		bodyParams.addRule(RelativeLayout.BELOW, headerHScroll.getId());
		this.addView(headerHScroll);
		this.addView(rowHeaderScroll);
		this.addView(bodyScroll, bodyParams);
	}

	private void populateTable() {
		SampleObject headerData = new SampleObject(columnHeaders);
		// Inserting the header at index 0 is why the paging code subtracts one from rows.size().
		rows.add(0, headerData);
		int rowCount = rows.size();
		for (int i = 0; i < rowCount; i++) {
			SampleObject data = rows.get(i);
			TableRow tableRow = createRow(data, i);
			tableRow.setBackgroundColor(Color.LTGRAY);
			table.addView(tableRow);
		}
	}

	/**
	 * Appended rows get index -1, so they are never styled as the header.
	 */
	private void appendRowsFrom(int offset) {
		int rowCount = rows.size();
		for (int i = offset; i < rowCount; i++) {
			SampleObject data = rows.get(i);
			TableRow tableRow = createRow(data, -1);
			tableRow.setBackgroundColor(Color.LTGRAY);
			table.addView(tableRow);
		}
	}


	/**
	 * Cell text comes from data at each column position, so data must hold at least
	 * columnWidths.length values.
	 */
	TableRow createRow(SampleObject data, final int index) {
		TableRow row = new TableRow(context);
		int len = columnWidths.length;
		for (int i = 0; i < len; i++) {
			TableRow.LayoutParams lp = new TableRow.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// The 2px top and left gaps expose the light grey row background between white cells,
			// forming grid lines.
			lp.setMargins(2, 2, 0, 0);
			TextView cell = createCell(data.getData().get(i));
			cell.setGravity(Gravity.CENTER_VERTICAL);

			// Only the header row, passed index 0, is bold.
			if (index == 0) {
				cell.setTypeface(Typeface.DEFAULT_BOLD);
			}
			cell.setPadding(20, 5, 5, 5);
			row.addView(cell, lp);
		}
		return row;
	}


	/**
	 * Cells have a fixed size from dimension resources and show one line, ellipsized at the end,
	 * so long values never change the row height.
	 */
	TextView createCell(String text) {
		TextView cell = new TextView(context);
		cell.setWidth(DisplayUtils.getInstance().dpToPx(R.dimen.data_grid_report_cell_width, context));
		cell.setHeight(DisplayUtils.getInstance().dpToPx(R.dimen.data_grid_report_cell_height, context));
		cell.setBackgroundColor(Color.WHITE);
		cell.setText(text);
		cell.setMaxLines(1);
		cell.setEllipsize(TextUtils.TruncateAt.END);
		return cell;
	}


	/**
	 * Every name in currencyFieldNames has a label here; the empty string is only returned for
	 * other names.
	 */
	private String getCurrencyHeader(String currencyFieldName) {
		if (currencyFieldName.equalsIgnoreCase("dealValueAsOrganizationValue")) {
			return "Value in Organization Currency";
		} else if (currencyFieldName.equalsIgnoreCase("unitPriceAsOrganizationValue")) {
			return "Unit Price in Organization Currency";
		} else if (currencyFieldName.equalsIgnoreCase("sellingPriceAsOrganizationValue")) {
			return "Selling Price in Organization Currency";
		} else if (currencyFieldName.equalsIgnoreCase("sellingPriceTotalAsOrganizationValue")) {
			return "Total Selling Price in Organization Currency";
		} else if (currencyFieldName.equalsIgnoreCase("dealForecastValueAsOrganizationValue")) {
			return "Forecast Value in Organization Currency";
		}
		return "";
	}

	void getTableRowHeaderCellWidth() {
	}

	/**
	 * Only onBottomReached2 does anything in this class's implementation; the up and down
	 * callbacks are empty.
	 */
	public interface ScrollListener {
		void onBottomReached2();

		void onScrolledUp();

		void onScrolledDown();
	}

	/**
	 * Vertical scroller that mirrors its offset onto its peer scroller and reports scrolling to
	 * scrollListener.
	 */
	class SyncScrollView extends ScrollView {

		public SyncScrollView(Context context) {
			super(context);
		}

		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			final String tagVal = (String) this.getTag();
			// The row-header scroller ("scroll view c") drives the body, and any other instance
			// drives the row header.
			if (tagVal.equalsIgnoreCase("scroll view c")) {
				bodyScroll.scrollTo(0, t);
			} else {
				rowHeaderScroll.scrollTo(0, t);
			}

			if (scrollListener != null) {
				if (t > oldt) {
					scrollListener.onScrolledDown();
				} else if (t < oldt) {
					scrollListener.onScrolledUp();
				}
				if (!reachedEnd) {
					// The bottom is reached when the last child's bottom equals the visible height
					// plus scrollY; for example, a child bottom of 2000, a height of 800 and a
					// scrollY of 1200 give diff 0.
					View view = ((ScrollView) this).getChildAt(((ScrollView) this).getChildCount() - 1);
					int diff = (view.getBottom() - (((ScrollView) this).getHeight() + ((ScrollView) this).getScrollY()));
					if (diff == 0) {
						scrollListener.onBottomReached2();
					}
				}
			}
		}

	}

	/**
	 * Horizontal counterpart: the header scroller and the body scroller each copy the other's
	 * horizontal offset.
	 */
	class SyncHorizontalScrollView extends HorizontalScrollView {
		public SyncHorizontalScrollView(Context context) {
			super(context);
		}

		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			final String tagValue = (String) this.getTag();
			// Tag "horizontal scroll view b" marks the header scroller, which drives the body; the
			// body drives the header.
			if (tagValue.equalsIgnoreCase("horizontal scroll view b")) {
				bodyHScroll.scrollTo(l, 0);
			} else {
				headerHScroll.scrollTo(l, 0);
			}

		}
	}
}
