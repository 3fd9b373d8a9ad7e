/*
 * Read-only record of one photo size entry. With no setters and no constructor taking arguments,
 * its fields get values only through reflection, as a JSON parser such as Gson uses, and being
 * Serializable lets it be passed whole.
 */
package com.welteno.mgnotebook.ui.photo.model;

import java.io.Serializable;

/**
 * 证件照规格，来自 photo_type.json
 */
public class PhotoType implements Serializable {
    private String title;
    private int width;
    private int height;
    private String unit;
    private String icon;
    /** 1 为热门规格 */
    private int hot;

    public String getTitle() {
        return title;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getUnit() {
        return unit;
    }

    public String getIcon() {
        return icon;
    }

    public int getHot() {
        return hot;
    }
}
