/*
 * Describes one shipping option for an order: carrier id and name, two BigDecimal freight amounts,
 * a freight status code, the promised delivery time and billing settings. fastjson reads all of
 * these, and TYPE_REFERENCE_LIST parses an ApiResult holding a list of them. The Parcel
 * constructor and writeToParcel share their own field order, starting with the two amounts, and
 * must be edited together. Two options are equal when expressId matches.
 */
package com.dalderia.mall.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.dalderia.mall.api.base.ApiResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;
import java.util.List;

/**
 * 物流
 */
public class ShippingMethodModel implements Parcelable {

    /**
     * Values held in status: free is 0 and fee is 1, while unsupported, unknown and incorrect are
     * negative, so status < 0 separates those three from the first two.
     */
    public static final int SHIPPING_METHOD_STATUS_FREE = 0,
            SHIPPING_METHOD_STATUS_FEE = 1,
            SHIPPING_METHOD_STATUS_UNSUPPORTED = -1,
            SHIPPING_METHOD_STATUS_UNKNOWN = -2,
            SHIPPING_METHOD_STATUS_INCORRECT = -3;
    public static final TypeReference<ApiResult<List<ShippingMethodModel>>> TYPE_REFERENCE_LIST
            = new TypeReference<ApiResult<List<ShippingMethodModel>>>() {
    };
    @JSONField(name = "expressId")
    public int expressId;
    @JSONField(name = "expressName")
    public String expressName;
    @JSONField(name = "freight")
    public BigDecimal freight;
    @JSONField(name = "promisedDeliveryTime")
    public String deliveryTime;
    @JSONField(name = "currencyFreight")
    public BigDecimal currencyFreight;
    /**
     * The marker has source retention only; it tags status as holding a SHIPPING_METHOD_STATUS
     * value but leaves nothing at runtime.
     */
    @FreightMarker
    @JSONField(name = "freightStatus")
    public int status;
    @JSONField(name = "freightText")
    public String freightText;
    @JSONField(name = "expressBillingMethod")
    public int expressBillingMethod;
    @JSONField(name = "freightSettingType")
    public int freightSettingType;
    @JSONField(name = "freightSettingTypeName")
    public String freightSettingTypeName;
    @JSONField(name = "freightBillingMethod")
    public int freightBillingMethod;
    @JSONField(name = "ruleExpr")
    public String ruleExpr;

    public ShippingMethodModel() {
    }

    /**
     * Leaves currencyFreight, status and the billing fields at their defaults, null or 0, and
     * status 0 equals SHIPPING_METHOD_STATUS_FREE.
     */
    public ShippingMethodModel(int expressId, String expressName, BigDecimal freight, String deliveryTime) {
        this.expressId = expressId;
        this.expressName = expressName;
        this.freight = freight;
        this.deliveryTime = deliveryTime;
    }

    /**
     * Parcel has no BigDecimal primitive, so the two amounts travel through Java serialization,
     * read in the order they were written.
     */
    protected ShippingMethodModel(Parcel in) {
        freight = (BigDecimal) in.readSerializable();
        currencyFreight = (BigDecimal) in.readSerializable();
        status = in.readInt();
        freightText = in.readString();
        deliveryTime = in.readString();
        expressId = in.readInt();
        expressName = in.readString();
        expressBillingMethod = in.readInt();
        freightSettingType = in.readInt();
        freightSettingTypeName = in.readString();
        freightBillingMethod = in.readInt();
        ruleExpr = in.readString();
    }

    public static final Creator<ShippingMethodModel> CREATOR = new Creator<ShippingMethodModel>() {
        @Override
        public ShippingMethodModel createFromParcel(Parcel in) {
            return new ShippingMethodModel(in);
        }

        @Override
        public ShippingMethodModel[] newArray(int size) {
            return new ShippingMethodModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(freight);
        dest.writeSerializable(currencyFreight);
        dest.writeInt(status);
        dest.writeString(freightText);
        dest.writeString(deliveryTime);
        dest.writeInt(expressId);
        dest.writeString(expressName);
        dest.writeInt(expressBillingMethod);
        dest.writeInt(freightSettingType);
        dest.writeString(freightSettingTypeName);
        dest.writeInt(freightBillingMethod);
        dest.writeString(ruleExpr);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FreightMarker {
    }

    /**
     * Only expressId is compared, so entries for the same carrier with different freight count as
     * the same option, for example in List.indexOf or contains.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof ShippingMethodModel))
            return false;

        ShippingMethodModel that = (ShippingMethodModel) o;
        if (this.expressId != that.expressId)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        return expressId;
    }
}
