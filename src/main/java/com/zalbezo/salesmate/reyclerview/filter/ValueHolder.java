/*
 * Serializable box for one value plus a selected flag: add replaces the stored value, and getItems
 * reports the flag that setSelected stores.
 */
package com.zalbezo.salesmate.reyclerview.filter;

import java.io.Serializable;

public class ValueHolder<T> implements Serializable{
    private T value;

    private boolean selected = false;


    public boolean getItems(){
        return selected;
    }


    public void setSelected(boolean selected) {
        this.selected = selected;
    }



    public T getValue() {
        return value;
    }


    public void add(T value) {
        this.value = value;
    }

}
