/*
 * Holds one goods line of an order, parsed by fastjson from the keys named in each @JSONField, and
 * passes it between Android components as a Parcelable. Amounts, prices and times stay as strings
 * exactly as received, so no arithmetic or formatting happens here. The parcel constructor and
 * writeToParcel share one fixed field sequence, which differs from the declaration order, and
 * CREATOR rebuilds instances through that constructor.
 */
package com.dalderia.mall.module.personalcenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class OrderGoodsDetailModel implements Parcelable {

    @JSONField(name = "receiveTime")
    public String receiveTime;

    @JSONField(name = "reviewTime")
    public String reviewTime;

    @JSONField(name = "buyerMsg")
    public String buyerMsg;

    @JSONField(name = "totalDiscountAmount")
    public String totalDiscountAmount;

    @JSONField(name = "payableAmount")
    public String payableAmount;

    @JSONField(name = "currencyPayableAmount")
    public String currencyPayableAmount;

    @JSONField(name = "deposit")
    public String deposit;

    @JSONField(name = "balance")
    public String balance;

    @JSONField(name = "paidAmount")
    public String paidAmount;

    @JSONField(name = "skuId")
    public String skuId;

    @JSONField(name = "specDesc")
    public String specDesc;

    @JSONField(name = "buyerId")
    public int buyerId;

    @JSONField(name = "goodsId")
    public int goodsId;

    @JSONField(name = "goodsName")
    public String goodsName;

    @JSONField(name = "listImage")
    public String listImage;

    @JSONField(name = "shopId")
    public int shopId;

    @JSONField(name = "shopName")
    public String shopName;

    @JSONField(name = "marketPrice")
    public String marketPrice;

    @JSONField(name = "price")
    public String price;

    @JSONField(name = "discountAmount")
    public String discountAmount;

    @JSONField(name = "discountDesc")
    public String discountDesc;

    @JSONField(name = "finalPrice")
    public String finalPrice;

    @JSONField(name = "currencyFinalPrice")
    public String currencyFinalPrice;

    @JSONField(name = "currencyFreight")
    public String currencyFreight;

    @JSONField(name = "quantity")
    public int quantity;

    @JSONField(name = "subtotalAmount")
    public String subtotalAmount;

    @JSONField(name = "isAftersale")
    public boolean isAftersale;

    @JSONField(name = "orderStatusStr")
    public String orderStatusStr;

    @JSONField(name = "afterSaleStatusStr")
    public String afterSaleStatusStr;

    @JSONField(name = "id")
    public int id;

    @JSONField(name = "orderId")
    public int orderId;

    @JSONField(name = "orderSn")
    public String orderSn;

    @JSONField(name = "orderTime")
    public String orderTime;

    @JSONField(name = "orderStatus")
    public int orderStatus;

    @JSONField(name = "aftersaleStatus")
    public int aftersaleStatus;

    @JSONField(name = "specName")
    public String specName;

    @JSONField(name = "expressNameEn")
    public String expressNameEn;

    private int goodsRating;

    public String reviewContent;

    /**
     * Reads fields in exactly the sequence writeToParcel writes them, because a Parcel stores
     * values by position and not by name. Moving, adding or removing one read without the matching
     * write shifts every later value onto the wrong field, for example an int read where a string
     * was written.
     */
    protected OrderGoodsDetailModel(Parcel in) {
        id = in.readInt();
        orderId = in.readInt();
        orderSn = in.readString();
        orderStatus = in.readInt();
        aftersaleStatus = in.readInt();
        // A single byte stands for the boolean: any nonzero byte reads back as true, so the 1
        // written for true round-trips to true and the 0 for false round-trips to false.
        isAftersale = in.readByte() != 0;
        receiveTime = in.readString();
        reviewTime = in.readString();
        buyerMsg = in.readString();
        totalDiscountAmount = in.readString();
        payableAmount = in.readString();
        currencyPayableAmount = in.readString();
        deposit = in.readString();
        balance = in.readString();
        paidAmount = in.readString();
        skuId = in.readString();
        specDesc = in.readString();
        buyerId = in.readInt();
        goodsId = in.readInt();
        goodsName = in.readString();
        listImage = in.readString();
        shopId = in.readInt();
        shopName = in.readString();
        marketPrice = in.readString();
        price = in.readString();
        discountAmount = in.readString();
        discountDesc = in.readString();
        finalPrice = in.readString();
        currencyFinalPrice = in.readString();
        quantity = in.readInt();
        subtotalAmount = in.readString();
        orderTime = in.readString();
        orderStatusStr = in.readString();
        afterSaleStatusStr = in.readString();
        specName = in.readString();
        goodsRating = in.readInt();
        reviewContent = in.readString();
        expressNameEn = in.readString();
        // currencyFreight is last in both this constructor and writeToParcel, so a new field must
        // be appended after it in both places.
        currencyFreight = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a parcel; newArray
     * returns an array of the given size filled with nulls.
     */
    public static final Creator<OrderGoodsDetailModel> CREATOR = new Creator<OrderGoodsDetailModel>() {
        @Override
        public OrderGoodsDetailModel createFromParcel(Parcel in) {
            return new OrderGoodsDetailModel(in);
        }

        @Override
        public OrderGoodsDetailModel[] newArray(int size) {
            return new OrderGoodsDetailModel[size];
        }
    };

    /**
     * No-argument constructor for code that fills the public fields directly, such as JSON
     * parsing; every field starts at null, 0 or false.
     */
    public OrderGoodsDetailModel() {

    }

    public int getGoodsRating() {
        return goodsRating;
    }

    public void setGoodsRating(int goodsRating) {
        this.goodsRating = goodsRating;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used; the field sequence here must stay identical to the reads in the parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(orderId);
        dest.writeString(orderSn);
        dest.writeInt(orderStatus);
        dest.writeInt(aftersaleStatus);
        dest.writeByte((byte) (isAftersale ? 1 : 0));
        dest.writeString(receiveTime);
        dest.writeString(reviewTime);
        dest.writeString(buyerMsg);
        dest.writeString(totalDiscountAmount);
        dest.writeString(payableAmount);
        dest.writeString(currencyPayableAmount);
        dest.writeString(deposit);
        dest.writeString(balance);
        dest.writeString(paidAmount);
        dest.writeString(skuId);
        dest.writeString(specDesc);
        dest.writeInt(buyerId);
        dest.writeInt(goodsId);
        dest.writeString(goodsName);
        dest.writeString(listImage);
        dest.writeInt(shopId);
        dest.writeString(shopName);
        dest.writeString(marketPrice);
        dest.writeString(price);
        dest.writeString(discountAmount);
        dest.writeString(discountDesc);
        dest.writeString(finalPrice);
        dest.writeString(currencyFinalPrice);
        dest.writeInt(quantity);
        dest.writeString(subtotalAmount);
        dest.writeString(orderTime);
        dest.writeString(orderStatusStr);
        dest.writeString(afterSaleStatusStr);
        dest.writeString(specName);
        dest.writeInt(goodsRating);
        dest.writeString(reviewContent);
        dest.writeString(expressNameEn);
        dest.writeString(currencyFreight);
    }
}
