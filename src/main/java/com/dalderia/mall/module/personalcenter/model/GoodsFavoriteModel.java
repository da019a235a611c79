/*
 * Holds one favourited goods item with its stock, two double prices, a BigDecimal price and a
 * price strategy code, read from JSON and parcelled. AttenteShopModel and FavoriteGoodsRequest
 * carry lists of it through its CREATOR.
 */
package com.dalderia.mall.module.personalcenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.math.BigDecimal;

public class GoodsFavoriteModel implements Parcelable {
    @JSONField(name = "goodsId")
    public int goodsId;
    @JSONField(name = "shopId")
    public int shopId;
    @JSONField(name = "goodsName")
    public String goodsName;
    @JSONField(name = "goodsImage")
    public String goodsImage;
    @JSONField(name = "stock")
    public int stock;
    /**
     * price and followPrice are doubles, while currencyPrice keeps its exact decimal digits as a
     * BigDecimal.
     */
    @JSONField(name = "price")
    public double price;
    @JSONField(name = "currencyPrice")
    public BigDecimal currencyPrice;
    @JSONField(name = "followPrice")
    public double followPrice;
    /**
     * Raw int from the JSON; no meaning is given to its values here.
     */
    @JSONField(name = "priceStrategy")
    public int priceStrategy;
    public GoodsFavoriteModel(){

    }

    /**
     * Reads in write order. currencyPrice goes through readSerializable, so it comes back as a
     * BigDecimal of the same value, or null if it was null.
     */
    protected GoodsFavoriteModel(Parcel in) {
             goodsId = in.readInt();
             shopId = in.readInt();
             goodsName = in.readString();
             goodsImage = in.readString();
             stock = in.readInt();
             price = in.readDouble();
             currencyPrice = (BigDecimal) in.readSerializable();
             followPrice = in.readDouble();
             priceStrategy = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(goodsId);
        dest.writeInt(shopId);
        dest.writeString(goodsName);
        dest.writeString(goodsImage);
        dest.writeInt(stock);
        dest.writeDouble(price);
        // Written as a Serializable rather than a double, so no digits are lost; for example,
        // 19.90 keeps its scale of 2.
        dest.writeSerializable(currencyPrice);
        dest.writeDouble(followPrice);
        dest.writeInt(priceStrategy);
    }

    public static final Creator<GoodsFavoriteModel> CREATOR = new Creator<GoodsFavoriteModel>() {
        @Override
        public GoodsFavoriteModel createFromParcel(Parcel in) {
            return new GoodsFavoriteModel(in);
        }

        @Override
        public GoodsFavoriteModel[] newArray(int size) {
            return new GoodsFavoriteModel[size];
        }
    };
}
