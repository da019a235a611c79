/*
 * Groups a list of CartModel entries, a default AddressModel, a default InvoiceModel and an ID
 * card flag, filled by fastjson and passable as a Parcelable. The nested address and invoice are
 * parcelled through their own creators, so each one's field order rules apply inside this object's
 * stream.
 */
package com.dalderia.mall.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.dalderia.mall.module.cart.CartModel;

import java.util.List;

public class ConfirmOrderModel implements Parcelable {

    @JSONField(name = "carts")
    public List<CartModel> carts;    // 购物车
    @JSONField(name = "defaultAddress")
    public AddressModel defaultAddress;
    @JSONField(name = "defaultInvoice")
    public InvoiceModel defaultInvoice;
    @JSONField(name = "isNeedIdcard")
    public boolean isNeedIdcard;
    public ConfirmOrderModel() {
    }

    protected ConfirmOrderModel(Parcel in) {
        // createTypedArrayList rebuilds each entry with CartModel.CREATOR and returns null when
        // writeTypedList was given null, so a missing list stays null rather than becoming empty.
        carts = in.createTypedArrayList(CartModel.CREATOR);
        // The class loader lets readParcelable locate AddressModel's CREATOR; a null written by
        // writeParcelable reads back as null.
        defaultAddress = in.readParcelable(AddressModel.class.getClassLoader());
        defaultInvoice = in.readParcelable(InvoiceModel.class.getClassLoader());
        isNeedIdcard = in.readByte() != 0;
    }

    public static final Creator<ConfirmOrderModel> CREATOR = new Creator<ConfirmOrderModel>() {
        @Override
        public ConfirmOrderModel createFromParcel(Parcel in) {
            return new ConfirmOrderModel(in);
        }

        @Override
        public ConfirmOrderModel[] newArray(int size) {
            return new ConfirmOrderModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is list, address, invoice, then the flag byte, and it must match the Parcel
        // constructor.
        dest.writeTypedList(carts);
        dest.writeParcelable(defaultAddress, flags);
        dest.writeParcelable(defaultInvoice, flags);
        dest.writeByte((byte) (isNeedIdcard ? 1 : 0));
    }
}
