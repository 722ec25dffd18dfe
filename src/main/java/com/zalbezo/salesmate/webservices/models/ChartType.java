/*
 * Maps chart type labels to constants and picks a drawable icon for each. Lookup falls back to
 * NONE instead of null, and getIcon falls back to the bar icon, so neither result needs a null
 * check.
 */
package com.zalbezo.salesmate.webservices.models;

import com.zalbezo.salesmate.R;

import java.io.Serializable;

public enum ChartType implements Serializable {
    NONE("none"), PIE("pie"), COLUMN("column"), DONUT("donut"), FUNNEL("funnel"), GRID("grid"), LINE("line"), AREA("area"), SUMMARY("summary"), BAR("bar"), SEMI_CIRCLE_DONUT("semiCircleDonut");
    public String value;

    ChartType(String value) {
        this.value = value;
    }

    /**
     * The match is case-sensitive, so "Pie" gives NONE while "pie" gives PIE. Null input also
     * gives NONE, because equals(null) is false for every label.
     */
    public static ChartType findEnumFromValue(String value) {
        for (ChartType type : ChartType.values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return NONE;
    }

    /**
     * Starts from the bar icon, which is kept for null, NONE, BAR, SEMI_CIRCLE_DONUT and any
     * constant without a case; eight constants get their own icon. The null check comes first
     * because a switch on a null enum throws.
     */
    public static int getIcon(ChartType chartType) {
        int icon = R.drawable.ic_report_bar;
        if (chartType == null) {
            return icon;
        }
        switch (chartType) {
            case PIE: {
                icon = R.drawable.ic_report_pie;
                break;
            }
            case AREA: {
                icon = R.drawable.ic_report_area;
                break;
            }
            case GRID: {
                icon = R.drawable.ic_report_grid;
                break;
            }
            case LINE: {
                icon = R.drawable.ic_report_line;
                break;
            }
            case COLUMN: {
                icon = R.drawable.ic_report_column;
                break;
            }
            case DONUT: {
                icon = R.drawable.ic_report_donut;
                break;
            }
            case FUNNEL: {
                icon = R.drawable.ic_report_funnel;
                break;
            }
            case SUMMARY:
                icon = R.drawable.ic_report_summary;
                break;
        }
        return icon;
    }
}
