/*
 * Tracks one image: its Uri, a path string, the okhttp Call tied to it, and whether a progress
 * indicator is on, which starts as false.
 */
package com.dalderia.mall.module.personalcenter.model;

import android.net.Uri;

import com.squareup.okhttp.Call;

public class ImageModel {
    public boolean isProgressShow;
    public Call call;
    public Uri uri;
    public String stringPath;
    public ImageModel(){
        isProgressShow=false;
    }

    @Override
    public String toString() {
        return "ImageModel{call=" + call + ", uri=" + uri + ", stringPath='" + stringPath + "', isProgressShow="
                + isProgressShow + "}";
    }
}
