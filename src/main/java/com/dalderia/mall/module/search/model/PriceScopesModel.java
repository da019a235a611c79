/*
 * Represents one price-range option for filtering search results, with a display name and id
 * parsed by fastjson and an isSelect flag for selection state. It declares the standard Parcelable
 * members: CREATOR, a Parcel constructor and writeToParcel.
 */
package com.dalderia.mall.module.search.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 按价格查询筛选
 */
public class PriceScopesModel implements Parcelable {

    @JSONField(name = "priceName")
    public String priceName;
    @JSONField(name = "id")
    public int id;
    /**
     * Starts at 0 unless set after parsing; it has no JSONField name.
     */
    public int isSelect = 0;

    public PriceScopesModel() {
    }

    protected PriceScopesModel(Parcel in) {
    }

    public static final Creator<PriceScopesModel> CREATOR = new Creator<PriceScopesModel>() {
        @Override
        public PriceScopesModel createFromParcel(Parcel in) {
            return new PriceScopesModel(in);
        }

        @Override
        public PriceScopesModel[] newArray(int size) {
            return new PriceScopesModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
