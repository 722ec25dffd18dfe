/*
 * Plain stand-in for the Highcharts chart view (a chart renderer, not served here). It does not
 * run Highcharts: it draws the title and, from the first series, one horizontal bar per point
 * (label from xAxis.categories or the point's "name", value from the number or its "y").
 */
package com.highsoft.highcharts.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.highsoft.highcharts.common.hichartsclasses.HIOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fills a canvas with a plain bar list from the options map instead of rendering a chart.
 * setOptions clears the previous state, reads the title, the first x-axis categories, the colours
 * and the first series, then invalidates. Unlike the Highcharts view, which renders the chart type
 * the options name with every series, this stub draws only horizontal bars for the first series,
 * whatever type is set.
 */
public class HIChartView extends View {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String title = "";
    private final List<String> labels = new ArrayList<>();
    private final List<Double> values = new ArrayList<>();
    private final List<Integer> colors = new ArrayList<>();

    public HIChartView(Context context) {
        this(context, null);
    }

    public HIChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOptions(HIOptions options) {
        title = "";
        labels.clear();
        values.clear();
        colors.clear();
        Map<String, Object> map = options == null ? null : options.a;
        if (map != null) {
            Object titleObj = map.get("title");
            if (titleObj instanceof Map && ((Map<?, ?>) titleObj).get("text") != null) {
                title = String.valueOf(((Map<?, ?>) titleObj).get("text"));
            }
            List<?> categories = null;
            Object xAxis = map.get("xAxis");
            if (xAxis instanceof List && !((List<?>) xAxis).isEmpty()) {
                xAxis = ((List<?>) xAxis).get(0);
            }
            if (xAxis instanceof Map && ((Map<?, ?>) xAxis).get("categories") instanceof List) {
                categories = (List<?>) ((Map<?, ?>) xAxis).get("categories");
            }
            Object colorList = map.get("colors");
            if (colorList instanceof List) {
                for (Object c : (List<?>) colorList) {
                    try {
                        colors.add(Color.parseColor(String.valueOf(c)));
                    } catch (IllegalArgumentException ignored) {
                        colors.add(Color.GRAY);
                    }
                }
            }
            Object series = map.get("series");
            if (series instanceof List && !((List<?>) series).isEmpty()
                    && ((List<?>) series).get(0) instanceof Map) {
                Object data = ((Map<?, ?>) ((List<?>) series).get(0)).get("data");
                if (data instanceof List) {
                    List<?> points = (List<?>) data;
                    for (int i = 0; i < points.size(); i++) {
                        Object point = points.get(i);
                        Object y = point;
                        String label = categories != null && i < categories.size() ? String.valueOf(categories.get(i)) : "";
                        if (point instanceof Map) {
                            y = ((Map<?, ?>) point).get("y");
                            if (((Map<?, ?>) point).get("name") != null) {
                                label = String.valueOf(((Map<?, ?>) point).get("name"));
                            }
                        } else if (point instanceof List && ((List<?>) point).size() > 1) {
                            label = String.valueOf(((List<?>) point).get(0));
                            y = ((List<?>) point).get(1);
                        }
                        labels.add(label);
                        values.add(y instanceof Number ? ((Number) y).doubleValue() : 0d);
                    }
                }
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float line = textPaint.getTextSize() * 1.6f;
        float y = getPaddingTop() + line;
        canvas.drawText(title, getPaddingLeft(), y, textPaint);
        double max = 0;
        for (double v : values) {
            max = Math.max(max, v);
        }
        float labelWidth = getWidth() * 0.35f;
        float barMax = getWidth() - getPaddingRight() - getPaddingLeft() - labelWidth - textPaint.measureText("000000");
        for (int i = 0; i < values.size(); i++) {
            y += line;
            canvas.drawText(labels.get(i), getPaddingLeft(), y, textPaint);
            float w = max > 0 ? (float) (values.get(i) / max * barMax) : 0;
            barPaint.setColor(colors.isEmpty() ? Color.parseColor("#1F62FF") : colors.get(i % colors.size()));
            float left = getPaddingLeft() + labelWidth;
            canvas.drawRect(left, y - line * 0.6f, left + w, y, barPaint);
            double v = values.get(i);
            String text = v == Math.rint(v) ? String.valueOf((long) v) : String.format(java.util.Locale.getDefault(), "%.2f", v);
            canvas.drawText(text, left + w + 8, y, textPaint);
        }
    }
}
