/*
 * Stand-in for the tag-view library's delete listener (not served here), under the name the code
 * uses (me.kaede.tagview.c_2): told which tag was removed with its delete mark, and where it was.
 */
package me.kaede.tagview;

public interface c_2 {

    void a(e tag, int position);
}
