/*
 * Serializable holder that pairs a value with a selection flag; the flag starts false and the
 * value stays null until setValue is called.
 */
package com.zalbezo.salesmate.reyclerview.listeners;

import java.io.Serializable;

public class Selectable<T> implements Serializable {


    private boolean selected = false;
    private T value;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
