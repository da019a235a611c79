/*
 * Holds the counters for a user's personal index: followed goods, coupons, valid points, orders
 * waiting to be paid, shipped or received, received goods and returns. fastjson fills them from
 * JSON keys with the same names. It is Parcelable and writes the eight ints in one fixed order.
 * The Parcel constructor and writeToParcel must therefore change together.
 */
package com.dalderia.mall.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class PersonalIndexModel implements Parcelable {

    public static final Creator<PersonalIndexModel> CREATOR = new Creator<PersonalIndexModel>() {
        @Override
        public PersonalIndexModel createFromParcel(Parcel in) {
            return new PersonalIndexModel(in);
        }

        @Override
        public PersonalIndexModel[] newArray(int size) {
            return new PersonalIndexModel[size];
        }
    };
    @JSONField(name = "followGoodsCount")
    public int followGoodsCount;
    @JSONField(name = "couponCount")
    public int couponCount;
    @JSONField(name = "validPointCount")
    public int validPointCount;
    @JSONField(name = "toBePaidCount")
    public int toBePaidCount;
    @JSONField(name = "toBeShippedCount")
    public int toBeShippedCount;
    @JSONField(name = "toBeReceivedCount")
    public int toBeReceivedCount;
    @JSONField(name = "receivedGoodsCount")
    public int receivedGoodsCount;
    @JSONField(name = "returnGoodsCount")
    public int returnGoodsCount;

    public PersonalIndexModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; a missed or reordered read shifts every
     * later counter into the wrong field.
     */
    protected PersonalIndexModel(Parcel in) {
        followGoodsCount = in.readInt();
        couponCount = in.readInt();
        validPointCount = in.readInt();
        toBePaidCount = in.readInt();
        toBeShippedCount = in.readInt();
        toBeReceivedCount = in.readInt();
        receivedGoodsCount = in.readInt();
        returnGoodsCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(followGoodsCount);
        dest.writeInt(couponCount);
        dest.writeInt(validPointCount);
        dest.writeInt(toBePaidCount);
        dest.writeInt(toBeShippedCount);
        dest.writeInt(toBeReceivedCount);
        dest.writeInt(receivedGoodsCount);
        dest.writeInt(returnGoodsCount);
    }
}
