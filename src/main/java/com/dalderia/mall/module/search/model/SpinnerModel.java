/*
 * Pairs an icon resource id with a display name for one dropdown entry, parseable by fastjson and
 * passed between components as a Parcelable.
 */
package com.dalderia.mall.module.search.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class SpinnerModel implements Parcelable {

    @JSONField(name = "iconResId")
    public int iconResId;

    @JSONField(name = "name")
    public String name;

    public SpinnerModel() {}


    /**
     * Reads iconResId then name, the order writeToParcel uses.
     */
    private SpinnerModel(Parcel in) {
        iconResId = in.readInt();
        name = in.readString();
    }

    public static final Creator<SpinnerModel> CREATOR = new Creator<SpinnerModel>() {
        @Override
        public SpinnerModel createFromParcel(Parcel in) {
            return new SpinnerModel(in);
        }

        @Override
        public SpinnerModel[] newArray(int size) {
            return new SpinnerModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(iconResId);
        dest.writeString(name);
    }
}
