/*
 * Holds one cart line item as parsed from JSON by fastjson through the JSONField names, and passes
 * it between Android components as a Parcelable. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, so both lists must change together; CREATOR exposes
 * that constructor to the framework. Equality and hashing use only the five integer ids, so two
 * items that differ only in quantity, price or selection compare equal.
 */
package com.dalderia.mall.module.cart;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartDetailModel implements Parcelable {

    @JSONField(name = "goodsId")
    public int goodsId;
    @JSONField(name = "listImage")
    public String listImage;
    @JSONField(name = "goodsStatus")
    public int goodsStatus;
    @JSONField(name = "showStock")
    public int showStock;
    @JSONField(name = "addPrice")
    public BigDecimal addPrice;
    @JSONField(name = "addTime")
    public Date addTime;
    @JSONField(name = "goodsName")
    public String goodsName;
    @JSONField(name = "price")
    public BigDecimal price;
    @JSONField(name = "goodsImage")
    public String goodsImage;
    @JSONField(name = "quantity")
    public int quantity;
    @JSONField(name = "skuId")
    public int skuId;
    @JSONField(name = "cartid")
    public int cartid;
    @JSONField(name = "specDesc")
    public String specDesc;
    /**
     * Selection flag with no JSONField name. It still travels through the parcel as one byte, 1
     * for true and 0 for false.
     */
    public boolean isCheck;
    @JSONField(name = "specName")
    public List<String> specName;
    @JSONField(name = "expressId")
    public int expressId;

    @JSONField(name = "expressName")
    public String expressName;
    @JSONField(name = "regionId")
    public int regionId;
    @JSONField(name = "regionName")
    public String regionName;
    @JSONField(name = "wsDiscountOff")
    public String wsDiscountOff;
    @JSONField(name = "freight")
    public BigDecimal freight;
    @JSONField(name = "skuSpecName")
    public HashMap<String, String> skuSpecName;
    @JSONField(name = "currencyFreight")
    public BigDecimal currencyFreight;
    @JSONField(name = "currencyPrice")
    public BigDecimal currencyPrice;
    @JSONField(name = "expressNameEn")
    public String expressNameEn;

    public CartDetailModel() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CartDetailModel that = (CartDetailModel) o;

        // Only goodsId, skuId, cartid, expressId and regionId are compared. For example, two items
        // that have the same five ids but quantities 1 and 3 are equal.
        if (goodsId != that.goodsId) return false;
        if (skuId != that.skuId) return false;
        if (cartid != that.cartid) return false;
        if (expressId != that.expressId) return false;
        return regionId == that.regionId;

    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier hash over the same five ids that equals compares, so equal
        // objects always get equal hashes. Integer overflow here simply wraps around.
        int result = goodsId;
        result = 31 * result + skuId;
        result = 31 * result + cartid;
        result = 31 * result + expressId;
        result = 31 * result + regionId;
        return result;
    }

    /**
     * Reads in the same order writeToParcel writes. Swapping two reads of the same type, such as
     * skuId and cartid, would exchange their values silently instead of failing.
     */
    protected CartDetailModel(Parcel in) {
        goodsId = in.readInt();
        listImage = in.readString();
        goodsStatus = in.readInt();
        showStock = in.readInt();
        // BigDecimal amounts travel as Java-serialized objects, so a null amount is written as
        // null and read back as null.
        addPrice = (BigDecimal) in.readSerializable();
        long tmpAddTime = in.readLong();
        // -1 is the marker writeToParcel uses for a null addTime. Any other long becomes a Date
        // that many milliseconds after the epoch.
        addTime = tmpAddTime == -1 ? null : new Date(tmpAddTime);
        goodsName = in.readString();
        price = (BigDecimal) in.readSerializable();
        goodsImage = in.readString();
        quantity = in.readInt();
        // Any nonzero byte reads back as true, which matches the 1 or 0 that writeToParcel writes.
        isCheck = in.readByte() != 0;
        skuId = in.readInt();
        cartid = in.readInt();
        specDesc = in.readString();
        // Rebuilds the list written by writeStringList as a new ArrayList of strings.
        specName = in.createStringArrayList();
        regionName = in.readString();
        expressName = in.readString();
        expressNameEn = in.readString();
        expressId = in.readInt();
        regionId = in.readInt();
        wsDiscountOff = in.readString();
        freight = (BigDecimal) in.readSerializable();
        skuSpecName = in.readHashMap(Map.class.getClassLoader());
        currencyFreight = (BigDecimal) in.readSerializable();
        currencyPrice = (BigDecimal) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(goodsId);
        dest.writeString(listImage);
        dest.writeInt(goodsStatus);
        dest.writeInt(showStock);
        dest.writeSerializable(addPrice);
        // A null addTime is stored as -1 so that the constructor can restore null.
        dest.writeLong(addTime != null ? addTime.getTime() : -1);
        dest.writeString(goodsName);
        dest.writeSerializable(price);
        dest.writeString(goodsImage);
        dest.writeInt(quantity);
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeInt(skuId);
        dest.writeInt(cartid);
        dest.writeString(specDesc);
        dest.writeStringList(specName);
        dest.writeString(regionName);
        dest.writeString(expressName);
        dest.writeString(expressNameEn);
        dest.writeInt(expressId);
        dest.writeInt(regionId);
        dest.writeString(wsDiscountOff);
        dest.writeSerializable(freight);
        dest.writeMap(skuSpecName);
        dest.writeSerializable(currencyFreight);
        dest.writeSerializable(currencyPrice);
    }

    public static final Creator<CartDetailModel> CREATOR = new Creator<CartDetailModel>() {
        @Override
        public CartDetailModel createFromParcel(Parcel in) {
            return new CartDetailModel(in);
        }

        @Override
        public CartDetailModel[] newArray(int size) {
            return new CartDetailModel[size];
        }
    };
}
