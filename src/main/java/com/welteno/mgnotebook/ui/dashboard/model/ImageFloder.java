/*
 * Value holder for one picture folder: its path, the path of its cover picture and how many
 * pictures it holds.
 */
package com.welteno.mgnotebook.ui.dashboard.model;

/**
 * 图片文件夹
 */
public class ImageFloder {
    private final String dir;
    private final String firstImagePath;
    private final int count;

    public ImageFloder(String dir, String firstImagePath, int count) {
        this.dir = dir;
        this.firstImagePath = firstImagePath;
        this.count = count;
    }

    public String getDir() {
        return dir;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        // Returns the last part of the path, so /sdcard/DCIM/Camera gives Camera; with no '/',
        // lastIndexOf is -1 and the whole string is returned.
        return dir.substring(dir.lastIndexOf('/') + 1);
    }
}
