/*
 * Stand-in for the tag-view library's Tag (not served here): text = the text shown, isDeletable =
 * whether it shows a delete mark, and an attached object set with setData(Object) and read with
 * getData().
 */
package me.kaede.tagview;

public class Tag {

    public String text;
    public boolean isDeletable;
    private Object data;

    public Tag(String text) {
        this.text = text;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
