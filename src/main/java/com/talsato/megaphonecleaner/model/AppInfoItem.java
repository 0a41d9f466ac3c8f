/*
 * Plain holder for one app row, filled through setters. Only label and icon have getters, so
 * dataDir and size can be set from outside but not read back.
 */
package com.talsato.megaphonecleaner.model;

import android.graphics.drawable.Drawable;

/**
 * One app row: its name, icon, data folder and size text.
 */
public class AppInfoItem {
    private String label;
    private Drawable icon;
    private String dataDir;
    private String size;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setDataDir(String dataDir) {
        this.dataDir = dataDir;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
