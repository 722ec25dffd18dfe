package com.zalbezo.salesmate.reyclerview.filter;

/**
 * Value holder with a text label.
 */

public class LabeledValueHolder<T> extends ValueHolder<T> {
    /**
     * Starts empty, so getLabel returns null only after setLabel(null).
     */
    private String label = "";

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
