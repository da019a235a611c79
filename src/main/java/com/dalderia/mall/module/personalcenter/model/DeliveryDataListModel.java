/*
 * Holds one tracking step, its text and its time, parsed from JSON and parcelled.
 */
package com.dalderia.mall.module.personalcenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

public class DeliveryDataListModel implements Parcelable {
    @JSONField(name = "context")
    public String context;
    @JSONField(name = "time")
    public Date time;
    public DeliveryDataListModel(){

    }
    /**
     * Private, so only CREATOR builds instances from a Parcel. The time goes through
     * writeSerializable and comes back as a Date, a null time stays null, and the read order
     * matches writeToParcel.
     */
    private DeliveryDataListModel(Parcel in) {
        context = in.readString();
        time = (Date) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(context);
        dest.writeSerializable(time);
    }

    public static final Creator<DeliveryDataListModel> CREATOR = new Creator<DeliveryDataListModel>() {
        @Override
        public DeliveryDataListModel createFromParcel(Parcel in) {
            return new DeliveryDataListModel(in);
        }

        @Override
        public DeliveryDataListModel[] newArray(int size) {
            return new DeliveryDataListModel[size];
        }
    };
}
