/*
 * Describes one shop as returned by the server: id, names, logo URL string, follower count, follow
 * flag, and newArrivalList kept as a raw string. fastjson fills it, and it travels between
 * components as a Parcelable whose reader and writer must list the fields in the same order.
 */
package com.dalderia.mall.module.shop.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class ShopModel implements Parcelable {

    @JSONField(name = "shopId")
    public int shopId;

    @JSONField(name = "shopName")
    public String shopName;

    @JSONField(name = "shopNameEn")
    public String shopNameEn;

    @JSONField(name = "shopLogo")
    public String shopLogo;

    @JSONField(name = "followCount")
    public int followCount;

    /**
     * isFollow is bound from JSON but is neither written to nor read from the parcel, so a copy
     * rebuilt from a Parcel always has it false.
     */
    @JSONField(name = "isFollow")
    public boolean isFollow;

    @JSONField(name = "newArrivalList")
    public String newArrivalList;

    public static final Creator<ShopModel> CREATOR = new Creator<ShopModel>() {
        @Override
        public ShopModel createFromParcel(Parcel in) {
            return new ShopModel(in);
        }

        @Override
        public ShopModel[] newArray(int size) {
            return new ShopModel[size];
        }
    };

    public ShopModel() {

    }

    /**
     * Reads shopId, shopName, shopNameEn, shopLogo, followCount and newArrivalList, in exactly the
     * order writeToParcel writes them.
     */
    protected ShopModel(Parcel in) {
        shopId = in.readInt();
        shopName = in.readString();
        shopNameEn = in.readString();
        shopLogo = in.readString();
        followCount = in.readInt();
        newArrivalList = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(shopId);
        dest.writeString(shopName);
        dest.writeString(shopNameEn);
        dest.writeString(shopLogo);
        dest.writeInt(followCount);
        dest.writeString(newArrivalList);
    }
}
