/*
 * Holds two long values, returnEndTime and currentTime, parsed from JSON under the same names, and
 * passes them between components as a Parcelable.
 */
package com.dalderia.mall.module.personalcenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class OutTimeModel implements Parcelable {

    @JSONField(name = "returnEndTime")
    public long returnEndTime;

    @JSONField(name = "currentTime")
    public long currentTime;

    public OutTimeModel() {
    }

    /**
     * Reads returnEndTime before currentTime, the same order writeToParcel uses; because both
     * values are longs, swapping either side would silently swap them.
     */
    protected OutTimeModel(Parcel in) {
        returnEndTime = in.readLong();
        currentTime = in.readLong();
    }

    public static final Creator<OutTimeModel> CREATOR = new Creator<OutTimeModel>() {
        @Override
        public OutTimeModel createFromParcel(Parcel in) {
            return new OutTimeModel(in);
        }

        @Override
        public OutTimeModel[] newArray(int size) {
            return new OutTimeModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(returnEndTime);
        dest.writeLong(currentTime);
    }
}
