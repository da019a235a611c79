/*
 * Describes one followed shop: its name, logo, follower count and a list of newly arrived goods.
 * It is parsed from JSON and parcelled field by field.
 */
package com.dalderia.mall.module.personalcenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class AttenteShopModel implements Parcelable {
    @JSONField(name = "shopId")
    public int shopId;
    @JSONField(name = "shopName")
    public String shopName;
    @JSONField(name = "shopLogo")
    public String shopLogo;
    @JSONField(name = "followCount")
    public int followCount;
    /**
     * Each entry is a GoodsFavoriteModel, so the list is parcelled through that class's CREATOR.
     */
    @JSONField(name =  "newArrivalList")
    public List<GoodsFavoriteModel> newArrivalList;

    public AttenteShopModel(){

    }
    /**
     * Reads in write order: two ints around the two strings, then the typed list. writeTypedList
     * and createTypedArrayList must stay paired, so a null list comes back null and an empty list
     * comes back empty.
     */
    protected AttenteShopModel(Parcel in) {
        shopId = in.readInt();
        shopName = in.readString();
        shopLogo = in.readString();
        followCount = in.readInt();
        newArrivalList = in.createTypedArrayList(GoodsFavoriteModel.CREATOR);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(shopId);
        dest.writeString(shopName);
        dest.writeString(shopLogo);
        dest.writeInt(followCount);
        dest.writeTypedList(newArrivalList);
    }

    public static final Creator<AttenteShopModel> CREATOR = new Creator<AttenteShopModel>() {
        @Override
        public AttenteShopModel createFromParcel(Parcel in) {
            return new AttenteShopModel(in);
        }

        @Override
        public AttenteShopModel[] newArray(int size) {
            return new AttenteShopModel[size];
        }
    };
}
