/*
 * Describes one coupon record that fastjson parses and that is passed through a Parcel, and
 * defines int codes for coupon status, coupon type and usable platform. The money fields are
 * BigDecimal and cross the Parcel as Serializable objects, while the ids, codes, counts and time
 * values are plain ints and longs. The Parcel constructor and writeToParcel walk the same 25
 * fields in the same order, so a new field must sit at the same position in both.
 */
package com.dalderia.mall.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.math.BigDecimal;

public class CouponModel implements Parcelable {
    /**
     * Nothing in this class checks couponStatus against these codes, so any int in the JSON is
     * kept as it is; an absent key leaves Java's default 0, which equals COUPONSTATUS_UNUSE.
     */
    public static final int COUPONSTATUS_UNUSE = 0; // 未使用，默认
    public static final int COUPONSTATUS_USED = 1; // 已使用
    public static final int COUPONSTATUS_DEPRECATE = 2; // 已作废

    /**
     * The type codes follow the same rule, and a default of 0 matches COUPONTYPE_SYSTEM.
     */
    public static final int COUPONTYPE_SYSTEM = 0;      // 所有商家使用
    public static final int COUPONTYPE_SHOP = 1;        // 本店使用

    /**
     * An unset platform int is also 0, which equals PLATFORM_GENERAL.
     */
    public static final int PLATFORM_GENERAL = 0;    // 全部（默认）
    public static final int PLATFORM_PC = 1;         // pc端
    public static final int PLATFORM_MOBILE = 2;     // 手机端

    public static final Creator<CouponModel> CREATOR = new Creator<CouponModel>() {
        @Override
        public CouponModel createFromParcel(Parcel in) {
            return new CouponModel(in);
        }

        @Override
        public CouponModel[] newArray(int size) {
            return new CouponModel[size];
        }
    };
    @JSONField(name = "id")
    public int id;
    @JSONField(name = "buyerId")
    public int buyerId;
    /**
     * couponSourceId is a double, so its slot uses writeDouble and readDouble, and these calls
     * must stay paired.
     */
    @JSONField(name = "couponSourceId")
    public double couponSourceId;
    @JSONField(name = "couponSource")
    public String couponSource;
    @JSONField(name = "couponSourceSn")
    public String couponSourceSn;
    @JSONField(name = "couponType")
    public int couponType;
    @JSONField(name = "couponSn")
    public String couponSn;
    @JSONField(name = "releaseShopId")
    public int releaseShopId;
    @JSONField(name = "couponScope")
    public String couponScope;
    /**
     * BigDecimal keeps exact decimal amounts; an absent key leaves the field null, and
     * writeSerializable with readSerializable carries that null through unchanged.
     */
    @JSONField(name = "couponAmount")
    public BigDecimal couponAmount;
    @JSONField(name = "currencyCouponAmount")
    public BigDecimal currencyCouponAmount;
    @JSONField(name = "reachAmount")
    public BigDecimal reachAmount;
    @JSONField(name = "currencyReachAmount")
    public BigDecimal currencyReachAmount;
    /**
     * The annotation name must match the server's key character for character, or the field keeps
     * its default of 0.
     */
    @JSONField(name = "availablePaltform")
    public int availablePaltform;
    @JSONField(name = "couponStatus")
    public int couponStatus;
    /**
     * getTime, consumeTime, effectTime and expireTime are longs that stay 0 when their keys are
     * absent.
     */
    @JSONField(name = "getTime")
    public long getTime;
    @JSONField(name = "consumeTime")
    public long consumeTime;
    @JSONField(name = "relatedOrderId")
    public int relatedOrderId;
    @JSONField(name = "effectTime")
    public long effectTime;
    @JSONField(name = "expireTime")
    public long expireTime;
    @JSONField(name = "count")
    public int count;
    @JSONField(name = "isCanUse")
    public boolean isCanUse;
    @JSONField(name = "shopName")
    public String shopName;
    @JSONField(name = "shopLogo")
    public String shopLogo;
    @JSONField(name = "getCount")
    public int getCount;

    public CouponModel() {
    }

    protected CouponModel(Parcel in) {
        id = in.readInt();
        buyerId = in.readInt();
        couponSourceId = in.readDouble();
        couponSource = in.readString();
        couponSourceSn = in.readString();
        couponType = in.readInt();
        couponSn = in.readString();
        releaseShopId = in.readInt();
        couponScope = in.readString();
        // readSerializable returns Object, so each cast relies on the matching slot holding a
        // BigDecimal or null; if the order shifted, the read would throw ClassCastException or
        // misassign values.
        couponAmount = (BigDecimal) in.readSerializable();
        currencyCouponAmount = (BigDecimal) in.readSerializable();
        reachAmount = (BigDecimal) in.readSerializable();
        currencyReachAmount = (BigDecimal) in.readSerializable();
        availablePaltform = in.readInt();
        couponStatus = in.readInt();
        getTime = in.readLong();
        consumeTime = in.readLong();
        relatedOrderId = in.readInt();
        effectTime = in.readLong();
        expireTime = in.readLong();
        count = in.readInt();
        // The boolean isCanUse is decoded from the single byte that writeToParcel writes as 1 or
        // 0.
        isCanUse = in.readByte() != 0;
        shopName = in.readString();
        shopLogo = in.readString();
        getCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(buyerId);
        dest.writeDouble(couponSourceId);
        dest.writeString(couponSource);
        dest.writeString(couponSourceSn);
        dest.writeInt(couponType);
        dest.writeString(couponSn);
        dest.writeInt(releaseShopId);
        dest.writeString(couponScope);
        dest.writeSerializable(couponAmount);
        dest.writeSerializable(currencyCouponAmount);
        dest.writeSerializable(reachAmount);
        dest.writeSerializable(currencyReachAmount);
        dest.writeInt(availablePaltform);
        dest.writeInt(couponStatus);
        dest.writeLong(getTime);
        dest.writeLong(consumeTime);
        dest.writeInt(relatedOrderId);
        dest.writeLong(effectTime);
        dest.writeLong(expireTime);
        dest.writeInt(count);
        dest.writeByte((byte) (isCanUse ? 1 : 0));
        dest.writeString(shopName);
        dest.writeString(shopLogo);
        dest.writeInt(getCount);
    }
}
