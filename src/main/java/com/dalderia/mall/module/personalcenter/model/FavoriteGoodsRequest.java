/*
 * Wraps one page of favourite goods. The paging fields come from PageModel and the goods list from
 * the data key, and the page can be parcelled through CREATOR.
 */
package com.dalderia.mall.module.personalcenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class FavoriteGoodsRequest extends PageModel {
    @JSONField(name = "data")
    public List<GoodsFavoriteModel> data;

    public FavoriteGoodsRequest() {

    }
    /**
     * Reads the parent part first and then the list, mirroring writeToParcel below.
     */
    protected FavoriteGoodsRequest(Parcel in) {
        super(in);
        data = in.createTypedArrayList(GoodsFavoriteModel.CREATOR);
    }

    public static final Parcelable.Creator<FavoriteGoodsRequest> CREATOR = new Parcelable.Creator<FavoriteGoodsRequest>() {
        @Override
        public FavoriteGoodsRequest createFromParcel(Parcel in) {
            return new FavoriteGoodsRequest(in);
        }

        @Override
        public FavoriteGoodsRequest[] newArray(int size) {
            return new FavoriteGoodsRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * getData and setData work on the same public field with no copying, so a change made through
     * one is seen by the other.
     */
    public List<GoodsFavoriteModel> getData() {
        return data;
    }

    public void setData(List<GoodsFavoriteModel> data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(data);
    }
}
