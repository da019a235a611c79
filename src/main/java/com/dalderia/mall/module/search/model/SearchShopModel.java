/*
 * Describes one shop in shop search results, with id, name, logo, follower count and goods count
 * read by fastjson. It is parcelled in the same order its fields are declared.
 */
package com.dalderia.mall.module.search.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class SearchShopModel implements Parcelable {
    @JSONField(name = "id")
    public int shopId;
    @JSONField(name = "shopName")
    public String shopName;
    @JSONField(name = "shopLogo")
    public String shopLogo;
    @JSONField(name = "followShopCount")
    public int followCount;
    @JSONField(name = "goodsCount")
    public int goodsCount;

    public SearchShopModel() {
    }

    /**
     * Mirrors writeToParcel: one int, two strings, then two ints.
     */
    protected SearchShopModel(Parcel in) {
        shopId = in.readInt();
        shopName = in.readString();
        shopLogo = in.readString();
        followCount = in.readInt();
        goodsCount = in.readInt();
    }

    public static final Creator<SearchShopModel> CREATOR = new Creator<SearchShopModel>() {
        @Override
        public SearchShopModel createFromParcel(Parcel in) {
            return new SearchShopModel(in);
        }

        @Override
        public SearchShopModel[] newArray(int size) {
            return new SearchShopModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(shopId);
        parcel.writeString(shopName);
        parcel.writeString(shopLogo);
        parcel.writeInt(followCount);
        parcel.writeInt(goodsCount);
    }
}
