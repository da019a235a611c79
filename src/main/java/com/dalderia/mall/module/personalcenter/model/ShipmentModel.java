/*
 * Carries one order's goods summary (order ids, image, name, price text, spec and count) between
 * Android components as a Parcelable. None of its fields has a @JSONField key. The parcel
 * constructor and writeToParcel use the same seven-field sequence.
 */
package com.dalderia.mall.module.personalcenter.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ShipmentModel implements Parcelable {

    public int orderId;

    public String orderSn;

    public String goodsImage;

    public String goodsName;

    /**
     * The price stays as text, so no rounding or currency conversion happens here.
     */
    public String goodsPrice;

    public String specDesc;

    public int goodsCount;

    /**
     * Reads the seven fields in exactly the order writeToParcel writes them, because a Parcel
     * stores values by position, not by name.
     */
    protected ShipmentModel(Parcel in) {
        orderId = in.readInt();
        orderSn = in.readString();
        goodsImage = in.readString();
        goodsName = in.readString();
        goodsPrice = in.readString();
        specDesc = in.readString();
        goodsCount = in.readInt();
    }

    public static final Creator<ShipmentModel> CREATOR = new Creator<ShipmentModel>() {
        @Override
        public ShipmentModel createFromParcel(Parcel in) {
            return new ShipmentModel(in);
        }

        @Override
        public ShipmentModel[] newArray(int size) {
            return new ShipmentModel[size];
        }
    };

    public ShipmentModel() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(orderId);
        dest.writeString(orderSn);
        dest.writeString(goodsImage);
        dest.writeString(goodsName);
        dest.writeString(goodsPrice);
        dest.writeString(specDesc);
        dest.writeInt(goodsCount);
    }
}
