/*
 * Stand-in for the tag-view library's Tag (not served here), under the name the code uses
 * (me.kaede.tagview.e): b = the text shown, g = whether it shows a delete mark, and an attached
 * object set with a(Object) and read with a().
 */
package me.kaede.tagview;

public class e {

    public String b;
    public boolean g;
    private Object data;

    public e(String text) {
        this.b = text;
    }

    public void a(Object data) {
        this.data = data;
    }

    public Object a() {
        return data;
    }
}
