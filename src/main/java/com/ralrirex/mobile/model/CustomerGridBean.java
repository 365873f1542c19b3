/*
 * Fixed entry for the customer service grid: a title, a drawable resource id and a position index,
 * all set in the constructor, with no setters.
 */
package com.ralrirex.mobile.model;

/**
 * One entry of the customer service grid.
 */
public class CustomerGridBean {

    private String title;
    private int drawableId;
    private int index;

    public CustomerGridBean(String title, int drawableId, int index) {
        this.title = title;
        this.drawableId = drawableId;
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public int getIndex() {
        return index;
    }
}
