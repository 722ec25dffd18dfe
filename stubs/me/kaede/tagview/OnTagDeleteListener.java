/*
 * Stand-in for the tag-view library's OnTagDeleteListener (not served here): told which tag was
 * removed with its delete mark, and where it was.
 */
package me.kaede.tagview;

public interface OnTagDeleteListener {

    void onTagDeleted(Tag tag, int position);
}
