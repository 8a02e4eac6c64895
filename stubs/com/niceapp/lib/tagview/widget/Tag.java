/*
 * Stand-in for niceapp tagview's Tag (com.niceapp.lib.tagview.widget): one tag, an id and a title; see
 * TagListView.
 */
package com.niceapp.lib.tagview.widget;

public class Tag {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
