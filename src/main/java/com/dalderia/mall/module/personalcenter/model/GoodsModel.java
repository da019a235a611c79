/*
 * Holds one goods line with its sku, spec text, unit price, quantity, price, image and stock, read
 * from JSON and parcelled.
 */
package com.dalderia.mall.module.personalcenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class GoodsModel implements Parcelable {
    @JSONField(name = "goodsId")
    public int goodsId;
    @JSONField(name = "goodsName")
    public String goodsName;
    /**
     * skuId, unitPrice, quantity and price are kept as the strings sent, so any arithmetic on them
     * needs parsing first.
     */
    @JSONField(name = "skuId")
    public String skuId;
    @JSONField(name = "specDesc")
    public String specDesc;
    @JSONField(name = "unitPrice")
    public String unitPrice;
    @JSONField(name = "quantity")
    public String quantity;
    @JSONField(name = "price")
    public String price;
    /**
     * goodsImage is filled from the listImage key.
     */
    @JSONField(name = "listImage")
    public String goodsImage;
    @JSONField(name = "stock")
    public int stock;

    /**
     * Public no-argument constructor for building an instance from JSON or by hand.
     */
    public GoodsModel(){

    }
    /**
     * Private, so only CREATOR uses it. It reads goodsId, then seven strings, then stock, the same
     * sequence writeToParcel writes.
     */
    private GoodsModel(Parcel in) {
        goodsId = in.readInt();
        goodsName = in.readString();
        skuId = in.readString();
        specDesc = in.readString();
        unitPrice = in.readString();
        quantity = in.readString();
        price = in.readString();
        goodsImage = in.readString();
        stock = in.readInt();
    }

    /**
     * Returns zero since no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(goodsId);
        dest.writeString(goodsName);
        dest.writeString(skuId);
        dest.writeString(specDesc);
        dest.writeString(unitPrice);
        dest.writeString(quantity);
        dest.writeString(price);
        dest.writeString(goodsImage);
        dest.writeInt(stock);
    }

    public static final Creator<GoodsModel> CREATOR = new Creator<GoodsModel>() {
        @Override
        public GoodsModel createFromParcel(Parcel in) {
            return new GoodsModel(in);
        }

        @Override
        public GoodsModel[] newArray(int size) {
            return new GoodsModel[size];
        }
    };
}
