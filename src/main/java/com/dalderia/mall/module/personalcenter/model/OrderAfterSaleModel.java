/*
 * Describes one order return record, filled by fastjson from the keys in the annotations and
 * passed between components as a Parcelable, including as an element of OrderAfterSaleHeadModel's
 * list. The status is a plain int matching the AFTER_SALE_STATUS_* constants, and returnStatusName
 * holds a text label taken from the JSON. The Parcel constructor and writeToParcel walk the fields
 * in declaration order, so any new field has to be added to both at the same position.
 */
package com.dalderia.mall.module.personalcenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;

/**
 * 订单退货
 */
public class OrderAfterSaleModel implements Parcelable {
    /**
     * Codes for returnStatus, running from 1 to 7; the marker annotation on that field refers to
     * them.
     */
    public static final int AFTER_SALE_STATUS_PROCESSING = 1;          // 处理中
    public static final int AFTER_SALE_STATUS_RETURN_GOODS_AGREED = 2;          // 卖家同意退货
    public static final int AFTER_SALE_STATUS_RETURN_GOODS_UNRECEIVED = 3;      // 待卖家收货
    public static final int AFTER_SALE_STATUS_FINISHED = 4;            // 完成
    public static final int AFTER_SALE_STATUS_FAILED = 5;              // 处理失败
    public static final int AFTER_SALE_STATUS_CANCELED = 6;            // 已取消
    public static final int AFTER_SALE_STATUS_REFUNDING = 7;                   //退款
    @JSONField(name = "returnId")
    public int returnId;
    @JSONField(name = "returnSn")
    public String returnSn;
    @JSONField(name = "orderId")
    public int orderId;
    @JSONField(name = "shopId")
    public int shopId;
    @JSONField(name = "buyerId")
    public int buyerId;
    @JSONField(name = "orderSn")
    public String orderSn;
    @JSONField(name = "goodsId")
    public int goodsId;
    @JSONField(name = "goodsName")
    public String goodsName;
    @JSONField(name = "listImage")
    public String listImage;
    @JSONField(name = "returnBeginTime")
    public long returnBeginTime;
    @JSONField(name = "returnEndTime")
    public long returnEndTime;
    /**
     * These amounts are kept as the strings received; only the two currency fields below are
     * BigDecimal.
     */
    @JSONField(name = "returnAmount")
    public String returnAmount;
    @JSONField(name = "subtotalAmount")
    public String subtotalAmount;
    @JSONField(name = "returnStatus")
    @OrderAfterSaleModel.SourceOnlyMarker
    public int returnStatus;
    @JSONField(name = "returnType")
    public String returnType;
    @JSONField(name = "returnStatusName")
    public String returnStatusName;
    /**
     * BigDecimal is not Parcelable, so these two fields go through the parcel as Serializable
     * objects and are cast back when read.
     */
    @JSONField(name = "currencyPaidAmount")
    public BigDecimal currencyPaidAmount;
    @JSONField(name = "currencyReturnAmount")
    public BigDecimal currencyReturnAmount;

    public OrderAfterSaleModel() {

    }

    protected OrderAfterSaleModel(Parcel in) {
        returnId = in.readInt();
        returnSn = in.readString();
        orderId = in.readInt();
        shopId = in.readInt();
        buyerId = in.readInt();
        orderSn = in.readString();
        goodsId = in.readInt();
        goodsName = in.readString();
        listImage = in.readString();
        returnBeginTime = in.readLong();
        returnEndTime = in.readLong();
        returnAmount = in.readString();
        subtotalAmount = in.readString();
        returnStatus = in.readInt();
        returnType = in.readString();
        returnStatusName = in.readString();
        // readSerializable returns a Serializable, and the cast holds because writeToParcel puts
        // these two BigDecimal fields in these slots.
        currencyPaidAmount = (BigDecimal) in.readSerializable();
        currencyReturnAmount = (BigDecimal) in.readSerializable();
    }

    /**
     * Android looks up this exact static field to rebuild instances, including inside the head
     * model's typed list.
     */
    public static final Creator<OrderAfterSaleModel> CREATOR = new Creator<OrderAfterSaleModel>() {
        @Override
        public OrderAfterSaleModel createFromParcel(Parcel in) {
            return new OrderAfterSaleModel(in);
        }

        @Override
        public OrderAfterSaleModel[] newArray(int size) {
            return new OrderAfterSaleModel[size];
        }
    };

    /**
     * Returning 0 tells Android that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(returnId);
        dest.writeString(returnSn);
        dest.writeInt(orderId);
        dest.writeInt(shopId);
        dest.writeInt(buyerId);
        dest.writeString(orderSn);
        dest.writeInt(goodsId);
        dest.writeString(goodsName);
        dest.writeString(listImage);
        // The begin and end times are written as raw long values and read back unchanged, with no
        // conversion to Date.
        dest.writeLong(returnBeginTime);
        dest.writeLong(returnEndTime);
        dest.writeString(returnAmount);
        dest.writeString(subtotalAmount);
        dest.writeInt(returnStatus);
        dest.writeString(returnType);
        dest.writeString(returnStatusName);
        dest.writeSerializable(currencyPaidAmount);
        dest.writeSerializable(currencyReturnAmount);
    }

    /**
     * 售后状态标记 (AFTER_SALE_STATUS_*)
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceOnlyMarker {
    }
}
