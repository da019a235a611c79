/*
 * Represents one order as parsed from JSON: delivery details, amounts kept as strings, status as
 * both a code and a text, the shop, and the nested list of OrderGoodsDetailModel lines. As a
 * Parcelable it writes its fields and the nested goods list in one fixed sequence, and the parcel
 * constructor reads them back in the same sequence. The STATUS_ constants list the integer codes
 * for order status.
 */
package com.dalderia.mall.module.personalcenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class OrderModel implements Parcelable {

    /**
     * These field names differ from their JSON keys, so a change to a JSON key means editing the
     * annotation, not the field.
     */
    @JSONField(name = "deliveryConsignee")
    public String consignee;

    @JSONField(name = "deliveryMobile")
    public String mobile;

    @JSONField(name = "deliveryAddress")
    public String address;

    @JSONField(name = "deliveryRegionId")
    public int cid;

    @JSONField(name = "orderId")
    public int orderId;

    @JSONField(name = "orderSn")
    public String orderSn;

    @JSONField(name = "orderStatus")
    public int orderStatus;

    @JSONField(name = "orderTime")
    public String orderTime;

    @JSONField(name = "payableAmount")
    public String payableAmount;

    @JSONField(name = "currencyPayableAmount")
    public String currencyPayableAmount;

    @JSONField(name = "freight")
    public String freight;

    @JSONField(name = "orderStatusStr")
    public String orderStatusStr;

    @JSONField(name = "isAftersale")
    public boolean isAftersale;

    @JSONField(name = "shopId")
    public int shopId;

    @JSONField(name = "shopName")
    public String shopName;

    @JSONField(name = "orderDetails")
    public List<OrderGoodsDetailModel> orderDetails;

    /**
     * Mirrors writeToParcel call for call. The goods list sits between shopName and
     * currencyPayableAmount, so each nested OrderGoodsDetailModel must consume exactly what it
     * wrote, or every later read is misaligned.
     */
    protected OrderModel(Parcel in) {
        orderId = in.readInt();
        orderSn = in.readString();
        orderStatus = in.readInt();
        orderTime = in.readString();
        payableAmount = in.readString();
        freight = in.readString();
        orderStatusStr = in.readString();
        shopId = in.readInt();
        shopName = in.readString();
        // Uses OrderGoodsDetailModel.CREATOR for each element; a null list comes back as null.
        orderDetails = in.createTypedArrayList(OrderGoodsDetailModel.CREATOR);
        currencyPayableAmount = in.readString();
        // Any nonzero byte becomes true, matching the 1 written for true.
        isAftersale = in.readByte() != 0;
    }

    public static final Creator<OrderModel> CREATOR = new Creator<OrderModel>() {
        @Override
        public OrderModel createFromParcel(Parcel in) {
            return new OrderModel(in);
        }

        @Override
        public OrderModel[] newArray(int size) {
            return new OrderModel[size];
        }
    };

    public OrderModel() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the nested goods with writeTypedList, which puts the element count first and then
     * each element's own writeToParcel output.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(orderId);
        dest.writeString(orderSn);
        dest.writeInt(orderStatus);
        dest.writeString(orderTime);
        dest.writeString(payableAmount);
        dest.writeString(freight);
        dest.writeString(orderStatusStr);
        dest.writeInt(shopId);
        dest.writeString(shopName);
        dest.writeTypedList(orderDetails);
        dest.writeString(currencyPayableAmount);
        dest.writeByte((byte) (isAftersale ? 1 : 0));
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface OrderStatusDef {
    }

    // 订单状态：-1 全部，0 待付款，1 待发货，2 待收货，3 待评论，4 已完成，5 关闭（取消），6 售后
    public static final int STATUS_ALL = -1;
    public static final int STATUS_UNPAID = 0;
    public static final int STATUS_UNSHIPPED = 1;
    public static final int STATUS_SHIPPED = 2;
    public static final int STATUS_UNREVIEWED = 3;
    public static final int STATUS_FINISHED = 4;
    public static final int STATUS_CLOSED = 5;
    public static final int STATUS_AFTER_SALE = 6;
}
