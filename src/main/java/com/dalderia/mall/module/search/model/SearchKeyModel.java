/*
 * Holds one search keyword entry, a goodsName with its goodsNum value, parsed by fastjson and
 * passed around as a Parcelable.
 */
package com.dalderia.mall.module.search.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class SearchKeyModel implements Parcelable {

    @JSONField(name = "goodsNum")
    public String goodsNum;

    @JSONField(name = "goodsName")
    public String goodsName;

    public SearchKeyModel() {}


    /**
     * Reads goodsName before goodsNum, the reverse of the declaration order, so it must follow
     * writeToParcel rather than the field list.
     */
    private SearchKeyModel(Parcel in) {
        goodsName = in.readString();
        goodsNum = in.readString();
    }

    public static final Creator<SearchKeyModel> CREATOR = new Creator<SearchKeyModel>() {
        @Override
        public SearchKeyModel createFromParcel(Parcel in) {
            return new SearchKeyModel(in);
        }

        @Override
        public SearchKeyModel[] newArray(int size) {
            return new SearchKeyModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(goodsName);
        dest.writeString(goodsNum);
    }
}
