/*
 * Holds one page of a goods search result: paging counters, the SearchGoodsModel rows for that
 * page, and an optional nested result of the same type that fastjson fills when the response wraps
 * the page one level deeper. The Parcel constructor and writeToParcel move the counters and rows
 * in one fixed order.
 */
package com.dalderia.mall.module.search.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class HeadModel implements Parcelable {

    @JSONField(name = "totalRows")
    public int                      totalRows;
    @JSONField(name = "totalPages")
    public int                      totalPages;
    @JSONField(name = "currentPage")
    public int                      currentPage;
    @JSONField(name = "pageSize")
    public int                      pageSize;
    @JSONField(name = "startRow")
    public int                      startRow;
    @JSONField(name = "data")
    public List<SearchGoodsModel>   data;
    /**
     * Self-typed so the same class can parse both an outer wrapper and the inner page; a value
     * here is a separate HeadModel instance.
     */
    @JSONField(name = "result")
    public HeadModel                result;

    public HeadModel() {
    }

    /**
     * Reads the five counters in write order, then rebuilds the rows with
     * SearchGoodsModel.CREATOR; a list written as null comes back as null.
     */
    protected HeadModel(Parcel in) {
        totalRows = in.readInt();
        totalPages = in.readInt();
        currentPage = in.readInt();
        pageSize = in.readInt();
        startRow = in.readInt();
        data = in.createTypedArrayList(SearchGoodsModel.CREATOR);
    }

    public static final Creator<HeadModel> CREATOR = new Creator<HeadModel>() {
        @Override
        public HeadModel createFromParcel(Parcel in) {
            return new HeadModel(in);
        }

        @Override
        public HeadModel[] newArray(int size) {
            return new HeadModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(totalRows);
        dest.writeInt(totalPages);
        dest.writeInt(currentPage);
        dest.writeInt(pageSize);
        dest.writeInt(startRow);
        // writeTypedList stores a length and then each SearchGoodsModel through its own
        // writeToParcel, matching createTypedArrayList in the constructor.
        dest.writeTypedList(data);
    }
}
