/*
 * One selectable value inside a filter or property group, with an id and name from the response
 * and a local isSelect flag, made parcelable through CREATOR and writeToParcel.
 */
package com.dalderia.mall.module.search.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class ValuesModel implements Parcelable {

    @JSONField(name = "valueId")
    public int          valueId;
    @JSONField(name = "valueName")
    public String       valueName;

    /**
     * Starts false and has no JSONField name.
     */
    public boolean      isSelect  = false;

    public ValuesModel() {
    }

    /**
     * Reads valueId then valueName in writeToParcel order.
     */
    protected ValuesModel(Parcel in) {
        valueId = in.readInt();
        valueName = in.readString();
    }

    public static final Creator<ValuesModel> CREATOR = new Creator<ValuesModel>() {
        @Override
        public ValuesModel createFromParcel(Parcel in) {
            return new ValuesModel(in);
        }

        @Override
        public ValuesModel[] newArray(int size) {
            return new ValuesModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(valueId);
        dest.writeString(valueName);
    }

}
