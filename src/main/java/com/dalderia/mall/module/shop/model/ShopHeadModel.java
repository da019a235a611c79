/*
 * Bundles the data behind a shop header: the category list, a HeadModel result and the ShopModel
 * itself. fastjson fills it from the keys shopCats, result and shop, and it passes between
 * components as a Parcelable. Each nested object is written by its own Parcelable code, so each
 * nested class controls the field order inside its own part of the parcel.
 */
package com.dalderia.mall.module.shop.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.dalderia.mall.module.search.model.HeadModel;

import java.util.List;

public class ShopHeadModel implements Parcelable {

    @JSONField(name = "shopCats")
    public List<ShopCatsModel> shopCats;

    @JSONField(name = "result")
    public HeadModel result;

    @JSONField(name = "shop")
    public ShopModel shop;

    public static final Creator<ShopHeadModel> CREATOR = new Creator<ShopHeadModel>() {
        @Override
        public ShopHeadModel createFromParcel(Parcel in) {
            return new ShopHeadModel(in);
        }

        @Override
        public ShopHeadModel[] newArray(int size) {
            return new ShopHeadModel[size];
        }
    };

    public ShopHeadModel() {

    }

    protected ShopHeadModel(Parcel in) {
        // createTypedArrayList pairs with writeTypedList and rebuilds each element through
        // ShopCatsModel.CREATOR. The order list, result, shop must stay the same as in
        // writeToParcel.
        shopCats = in.createTypedArrayList(ShopCatsModel.CREATOR);
        // writeParcelable records the concrete class name, and readParcelable needs a class loader
        // that can resolve it, hence the loader of each model class.
        result = in.readParcelable(HeadModel.class.getClassLoader());
        shop = in.readParcelable(ShopModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(shopCats);
        dest.writeParcelable(result, flags);
        dest.writeParcelable(shop, flags);
    }
}
