/*
 * Holds one shop coupon parsed by fastjson, with each field bound to the JSON key given in its
 * annotation, and flattens it into an Android Parcel so it can pass between components.
 * writeToParcel and the protected Parcel constructor handle the same eleven fields in the same
 * order. A new field has to go in at the same position in both, or every value after it is read
 * from the wrong place.
 */
package com.dalderia.mall.module.shop.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.math.BigDecimal;

public class ShopCouponModel implements Parcelable {

    @JSONField(name = "id")
    public int id;

    @JSONField(name = "shopId")
    public int shopId;

    @JSONField(name = "shopName")
    public String shopName;

    @JSONField(name = "activitySn")
    public String activitySn;

    @JSONField(name = "couponScope")
    public String couponScope;

    @JSONField(name = "availablePlatform")
    public int availablePlatform;

    @JSONField(name = "couponEffectTime")
    public long couponEffectTime;

    @JSONField(name = "couponExpireTime")
    public long couponExpireTime;

    @JSONField(name = "maxGetCount")
    public int maxGetCount;

    /**
     * couponAmount is a BigDecimal, so it goes through the parcel by Java serialization
     * (writeSerializable). reachAmount is a plain double written with writeDouble.
     */
    @JSONField(name = "couponAmount")
    public BigDecimal couponAmount;

    @JSONField(name = "reachAmount")
    public double reachAmount;

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel, and newArray
     * supplies typed arrays of the requested size.
     */
    public static final Creator<ShopCouponModel> CREATOR = new Creator<ShopCouponModel>() {
        @Override
        public ShopCouponModel createFromParcel(Parcel in) {
            return new ShopCouponModel(in);
        }

        @Override
        public ShopCouponModel[] newArray(int size) {
            return new ShopCouponModel[size];
        }
    };

    public ShopCouponModel() {

    }

    protected ShopCouponModel(Parcel in) {
        id = in.readInt();
        shopId = in.readInt();
        shopName = in.readString();
        activitySn = in.readString();
        couponScope = in.readString();
        availablePlatform = in.readInt();
        couponEffectTime = in.readLong();
        couponExpireTime = in.readLong();
        maxGetCount = in.readInt();
        // readSerializable returns a Serializable, so the cast is needed to restore the BigDecimal
        // that writeSerializable stored.
        couponAmount = (BigDecimal)in.readSerializable();
        reachAmount = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(shopId);
        dest.writeString(shopName);
        dest.writeString(activitySn);
        dest.writeString(couponScope);
        dest.writeInt(availablePlatform);
        dest.writeLong(couponEffectTime);
        dest.writeLong(couponExpireTime);
        dest.writeInt(maxGetCount);
        dest.writeSerializable(couponAmount);
        dest.writeDouble(reachAmount);
    }
}
