/*
 * Holds one express entry, an id, a name and a code, read from JSON and parcelled in that order.
 */
package com.dalderia.mall.module.personalcenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class ExpressModel implements Parcelable {
    @JSONField(name = "id")
    public int id;
    @JSONField(name = "expressName")
    public String expressName;
    @JSONField(name = "expressCode")
    public String expressCode;
    public ExpressModel(){

    }

    /**
     * Reads id, expressName and expressCode in the order writeToParcel writes them. A field added
     * to one of these two methods must be added at the same place in the other.
     */
    protected ExpressModel(Parcel in) {
         id = in.readInt();
         expressName = in.readString();
         expressCode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(expressName);
        dest.writeString(expressCode);
    }

    /**
     * Static CREATOR that Android uses to rebuild single instances and arrays.
     */
    public static final Creator<ExpressModel> CREATOR = new Creator<ExpressModel>() {
        @Override
        public ExpressModel createFromParcel(Parcel in) {
            return new ExpressModel(in);
        }

        @Override
        public ExpressModel[] newArray(int size) {
            return new ExpressModel[size];
        }
    };
}
