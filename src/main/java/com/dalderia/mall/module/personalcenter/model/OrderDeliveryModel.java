/*
 * Carries an order's delivery details, such as the sender, the delivery name and number, and the
 * fee. Fastjson fills them from the annotated keys, and they pass between components as a
 * Parcelable. The Parcel constructor and writeToParcel exchange the scalar fields in one fixed
 * sequence that starts with addressId and then memberId, unlike the declaration order.
 */
package com.dalderia.mall.module.personalcenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 订单物流信息
 * */
public class OrderDeliveryModel  implements Parcelable {
    @JSONField(name = "memberId")
    public long memberId;
    @JSONField(name = "addressId")
    public long addressId;
    @JSONField(name = "orderNum")
    public String orderNum;
    @JSONField(name = "address")
    public String address;
    @JSONField(name = "sendManName")
    public String sendManName;
    @JSONField(name = "deliveryName")
    public String deliveryName;
    @JSONField(name = "deliveryNo")
    public String deliveryNo;
    /**
     * transportFee is a double here, while the other models in this package keep money as strings
     * or BigDecimal.
     */
    @JSONField(name = "transportFee")
    public double transportFee;
    @JSONField(name = "memberName")
    public String memberName;
    @JSONField(name = "deliveryBillId")
    public long deliveryBillId;
    @JSONField(name = "deliveryDataList")
    public List<DeliveryDataListModel> deliveryDataList;

    public OrderDeliveryModel() {}

    /**
     * Reads in exactly the sequence writeToParcel writes. Swapping addressId and memberId in only
     * one of the two methods would mix up the two ids without any error, because both are longs.
     */
    private OrderDeliveryModel(Parcel in) {
        addressId = in.readLong();
        memberId = in.readLong();
        orderNum = in.readString();
        address = in.readString();
        sendManName = in.readString();
        deliveryName = in.readString();
        deliveryNo = in.readString();
        transportFee = in.readDouble();
        memberName = in.readString();
        deliveryBillId = in.readLong();
    }

    /**
     * Android looks up this field by name when it rebuilds an instance from a parcel.
     */
    public static final Parcelable.Creator<OrderDeliveryModel> CREATOR = new Parcelable.Creator<OrderDeliveryModel>() {
        @Override
        public OrderDeliveryModel createFromParcel(Parcel in) {
            return new OrderDeliveryModel(in);
        }

        @Override
        public OrderDeliveryModel[] newArray(int size) {
            return new OrderDeliveryModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(addressId);
        dest.writeLong(memberId);
        dest.writeString(orderNum);
        dest.writeString(address);
        dest.writeString(sendManName);
        dest.writeString(deliveryName);
        dest.writeString(deliveryNo);
        dest.writeDouble(transportFee);
        dest.writeString(memberName);
        dest.writeLong(deliveryBillId);
    }
}
