/*
 * Holds the base record of one order, as received under the order key of OrderDetailHeadModel:
 * ids, status codes, amounts, payment and shipping state, the delivery and sender addresses,
 * invoice data and flags. Fastjson maps each field from the key in its annotation. Amounts and
 * most times stay as the strings received, and orderTime is the only Date. The Parcel constructor
 * and writeToParcel copy the fields one by one in a single shared order, encoding the Date as a
 * long and the two booleans as bytes, so both methods have to change together.
 */
package com.dalderia.mall.module.personalcenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

/**
 * 订单详情基本信息
 */

public class OrderDetailModel implements Parcelable {
    /**
     * Ids are ints here, while OrderDeliveryModel holds its ids as longs.
     */
    @JSONField(name = "id")
    public int id;
    @JSONField(name = "buyerId")
    public int buyerId;
    @JSONField(name = "shopId")
    public int shopId;
    @JSONField(name = "shopName")
    public  String shopName;
    @JSONField(name = "orderSn")
    public String orderSn;
    /**
     * Fastjson converts the JSON value into a Date; in the parcel it becomes milliseconds since
     * the epoch, with -1 standing for null.
     */
    @JSONField(name = "orderTime")
    public Date orderTime;
    @JSONField(name = "orderStatus")
    public int orderStatus;
    @JSONField(name = "buyerMsg")
    public String buyerMsg;
    /**
     * From here on the money fields are strings, so any arithmetic on them needs parsing first,
     * for example into BigDecimal.
     */
    @JSONField(name = "goodsAmount")
    public String goodsAmount;
    @JSONField(name = "goodsWeight")
    public String goodsWeight;
    @JSONField(name = "freight")
    public String freight;
    @JSONField(name = "insurance")
    public String insurance;
    @JSONField(name = "couponSn")
    public String couponSn;
    @JSONField(name = "couponAmount")
    public String couponAmount;
    @JSONField(name = "totalDiscountAmount")
    public String totalDiscountAmount;
    @JSONField(name = "payableAmount")
    public String payableAmount;
    @JSONField(name = "deposit")
    public String deposit;
    @JSONField(name = "balance")
    public String balance;
    @JSONField(name = "paidAmount")
    public String paidAmount;
    /**
     * The payment and shipping types and statuses are plain int codes, with no constants defined
     * in this class.
     */
    @JSONField(name = "paymentType")
    public int paymentType;
    @JSONField(name = "paymentStatus")
    public int paymentStatus;
    /**
     * The payment, shipping, receive and review times stay as the raw strings received, unlike
     * orderTime.
     */
    @JSONField(name = "paymentTime")
    public String paymentTime;
    @JSONField(name = "shippingType")
    public int shippingType;
    @JSONField(name = "shippingStatus")
    public int shippingStatus;
    @JSONField(name = "shippingTime")
    public String shippingTime;
    @JSONField(name = "receiveTime")
    public String receiveTime;
    @JSONField(name = "expressId")
    public int expressId;
    @JSONField(name = "trackingNumber")
    public String trackingNumber;
    /**
     * The delivery-side address fields are parceled as a block: two int ids followed by seven
     * strings.
     */
    @JSONField(name = "deliveryAddressId")
    public int deliveryAddressId;
    @JSONField(name = "deliveryRegionId")
    public int deliveryRegionId;
    @JSONField(name = "deliveryAddress")
    public String deliveryAddress;
    @JSONField(name = "deliveryPostcode")
    public String deliveryPostcode;
    @JSONField(name = "deliveryConsignee")
    public String deliveryConsignee;
    @JSONField(name = "deliveryTel")
    public String deliveryTel;
    @JSONField(name = "deliveryMobile")
    public String deliveryMobile;
    @JSONField(name = "deliveryRegionName")
    public String deliveryRegionName;
    @JSONField(name = "deliveryCountryName")
    public String deliveryCountryName;
    /**
     * The sender-side fields follow the same pattern: two int ids, then five strings.
     */
    @JSONField(name = "sendAddressId")
    public int sendAddressId;
    @JSONField(name ="sendRegionId")
    public int sendRegionId;
    @JSONField(name ="sendAddress")
    public String sendAddress;
    @JSONField(name ="sendPostcode")
    public String sendPostcode;
    @JSONField(name = "sendConsignor")
    public String sendConsignor;
    @JSONField(name = "sendTel")
    public String sendTel;
    @JSONField(name = "sendMobile")
    public String sendMobile;
    @JSONField(name = "orderComments")
    public String orderComments;
    @JSONField(name = "invoiceType")
    public int invoiceType;
    @JSONField(name = "invoiceInfo")
    public String invoiceInfo;
    @JSONField(name ="isPrenotify")
    public boolean isPrenotify;
    @JSONField(name = "reviewTime")
    public String reviewTime;
    @JSONField(name ="isAftersale")
    public boolean isAftersale;
    /**
     * Kept as an int code rather than a boolean, so it is parceled with writeInt, not as a byte.
     */
    @JSONField(name ="buyerDeleteFlag")
    public int buyerDeleteFlag;
    @JSONField(name = "orderStatusStr")
    public String orderStatusStr;

    @JSONField(name = "currencyPayableAmount")
    public String currencyPayableAmount;

    public OrderDetailModel() {

    }

    /**
     * Mirrors writeToParcel field for field; reading one slot out of turn shifts every later read.
     */
    protected OrderDetailModel(Parcel in) {
        id = in.readInt();
        buyerId = in.readInt();
        shopId = in.readInt();
        shopName = in.readString();
        orderSn = in.readString();
        // Undoes the sentinel: -1 comes back as null, and any other value, such as 1500000000000,
        // becomes new Date(1500000000000).
        long timeLong = in.readLong();
        orderTime = timeLong == -1 ? null : new Date(timeLong);
        orderStatus = in.readInt();
        buyerMsg = in.readString();
        goodsAmount = in.readString();
        goodsWeight = in.readString();
        freight = in.readString();
        insurance = in.readString();
        couponSn = in.readString();
        couponAmount = in.readString();
        totalDiscountAmount = in.readString();
        payableAmount = in.readString();
        deposit = in.readString();
        balance = in.readString();
        paidAmount = in.readString();
        paymentType = in.readInt();
        paymentStatus = in.readInt();
        paymentTime = in.readString();
        shippingType = in.readInt();
        shippingStatus = in.readInt();
        shippingTime = in.readString();
        receiveTime = in.readString();
        expressId = in.readInt();
        trackingNumber = in.readString();
        deliveryAddressId = in.readInt();
        deliveryRegionId = in.readInt();
        deliveryAddress = in.readString();
        deliveryPostcode = in.readString();
        deliveryConsignee = in.readString();
        deliveryTel = in.readString();
        deliveryMobile = in.readString();
        deliveryRegionName = in.readString();
        deliveryCountryName = in.readString();
        sendAddressId = in.readInt();
        sendRegionId = in.readInt();
        sendAddress = in.readString();
        sendPostcode = in.readString();
        sendConsignor = in.readString();
        sendTel = in.readString();
        sendMobile = in.readString();
        orderComments = in.readString();
        invoiceType = in.readInt();
        invoiceInfo = in.readString();
        // Any non-zero byte reads as true; writeToParcel writes only 1 or 0.
        isPrenotify = in.readByte() != 0;
        reviewTime = in.readString();
        isAftersale = in.readByte() != 0;
        buyerDeleteFlag = in.readInt();
        orderStatusStr = in.readString();
    }

    /**
     * Android needs this public static field to rebuild the record, including when
     * OrderDetailHeadModel reads its order through readParcelable.
     */
    public static final Creator<OrderDetailModel> CREATOR = new Creator<OrderDetailModel>() {
        @Override
        public OrderDetailModel createFromParcel(Parcel in) {
            return new OrderDetailModel(in);
        }

        @Override
        public OrderDetailModel[] newArray(int size) {
            return new OrderDetailModel[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in the one order the Parcel constructor expects; a field added to the
        // class needs a matching write and read at the same position.
        dest.writeInt(id);
        dest.writeInt(buyerId);
        dest.writeInt(shopId);
        dest.writeString(shopName);
        dest.writeString(orderSn);
        // A null orderTime is stored as -1 so the reader can restore it; a non-null time is
        // written as its getTime() milliseconds.
        dest.writeLong(orderTime != null ? orderTime.getTime() : -1);
        dest.writeInt(orderStatus);
        dest.writeString(buyerMsg);
        dest.writeString(goodsAmount);
        dest.writeString(goodsWeight);
        dest.writeString(freight);
        dest.writeString(insurance);
        dest.writeString(couponSn);
        dest.writeString(couponAmount);
        dest.writeString(totalDiscountAmount);
        dest.writeString(payableAmount);
        dest.writeString(deposit);
        dest.writeString(balance);
        dest.writeString(paidAmount);
        dest.writeInt(paymentType);
        dest.writeInt(paymentStatus);
        dest.writeString(paymentTime);
        dest.writeInt(shippingType);
        dest.writeInt(shippingStatus);
        dest.writeString(shippingTime);
        dest.writeString(receiveTime);
        dest.writeInt(expressId);
        dest.writeString(trackingNumber);
        dest.writeInt(deliveryAddressId);
        dest.writeInt(deliveryRegionId);
        dest.writeString(deliveryAddress);
        dest.writeString(deliveryPostcode);
        dest.writeString(deliveryConsignee);
        dest.writeString(deliveryTel);
        dest.writeString(deliveryMobile);
        dest.writeString(deliveryRegionName);
        dest.writeString(deliveryCountryName);
        dest.writeInt(sendAddressId);
        dest.writeInt(sendRegionId);
        dest.writeString(sendAddress);
        dest.writeString(sendPostcode);
        dest.writeString(sendConsignor);
        dest.writeString(sendTel);
        dest.writeString(sendMobile);
        dest.writeString(orderComments);
        dest.writeInt(invoiceType);
        dest.writeString(invoiceInfo);
        // Encodes true as 1 and false as 0, matching the != 0 test in the constructor.
        dest.writeByte((byte) (isPrenotify ? 1 : 0));
        dest.writeString(reviewTime);
        dest.writeByte((byte) (isAftersale ? 1 : 0));
        dest.writeInt(buyerDeleteFlag);
        dest.writeString(orderStatusStr);
    }
}
