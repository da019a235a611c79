/*
 * Holds one selectable entry read from JSON, made of an id, a code and a name, and parcels those
 * three fields.
 */
package com.dalderia.mall.module.personalcenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class ExreturnReasonModel implements Parcelable {
    /**
     * The Java names differ from the JSON keys: entryId comes from id, dicCode from entryCode and
     * entryName from name.
     */
    @JSONField(name = "id")
    public int entryId;
    @JSONField(name = "entryCode")
    public String dicCode;
    @JSONField(name = "name")
    public String entryName;
    public ExreturnReasonModel(){

    }

    /**
     * Reads the int and then the two strings, in the order writeToParcel writes them.
     */
    protected ExreturnReasonModel(Parcel in) {
        entryId = in.readInt();
        dicCode = in.readString();
        entryName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(entryId);
        dest.writeString(dicCode);
        dest.writeString(entryName);
    }

    public static final Creator<ExreturnReasonModel> CREATOR = new Creator<ExreturnReasonModel>() {
        @Override
        public ExreturnReasonModel createFromParcel(Parcel in) {
            return new ExreturnReasonModel(in);
        }

        @Override
        public ExreturnReasonModel[] newArray(int size) {
            return new ExreturnReasonModel[size];
        }
    };
}
