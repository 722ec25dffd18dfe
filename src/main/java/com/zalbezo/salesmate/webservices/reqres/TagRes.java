/*
 * Holds the matching tags in a list that starts empty; getTagList returns that list itself, so
 * edits through it change this reply.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags matching a search.
 */
public class TagRes extends BaseRes {
    private List<Tag> tagList = new ArrayList<>();

    public List<Tag> getTagList() {
        return tagList;
    }

    public void setTagList(List<Tag> tagList) {
        this.tagList = tagList;
    }
}
