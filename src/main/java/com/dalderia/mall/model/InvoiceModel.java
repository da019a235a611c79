/*
 * Describes a saved invoice entry with ids, an invoice type code, an int default flag and an
 * embedded InvoiceInfoModel; fastjson parses it and it can be parcelled. ConfirmOrderModel nests
 * it as defaultInvoice, so its Parcel layout is read as part of that object's stream.
 */
package com.dalderia.mall.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class InvoiceModel implements Parcelable {
    /**
     * These are the codes for invoiceType, and the default of 0 for an absent key equals
     * NO_INVOICE.
     */
    public static final int NO_INVOICE = 0;
    public static final int NORMAL_INVOICE = 1;
    public static final int VAT_INVOICE = 2;

    @JSONField(name = "id")
    public int id;
    @JSONField(name = "buyerId")
    public int buyerId;
    @JSONField(name = "orderNum")
    public int orderNum;
    /**
     * orderMaxNum is a String while orderNum is an int, so each slot needs its own kind of Parcel
     * call.
     */
    @JSONField(name = "orderMaxNum")
    public String orderMaxNum;
    @JSONField(name = "invoiceType")
    public int invoiceType;
    @JSONField(name = "invoiceInfo")
    public String invoiceInfo;
    /**
     * isDefault is an int here, unlike the boolean in AddressModel, so it crosses the Parcel
     * through writeInt and readInt instead of a byte.
     */
    @JSONField(name = "isDefault")
    public int isDefault;
    @JSONField(name = "invoiceTypeName")
    public String invoiceTypeName;
    @JSONField(name = "buyerInvoiceInfo")
    public InvoiceInfoModel buyerInvoiceInfo;

    public InvoiceModel() {
    }

    protected InvoiceModel(Parcel in) {
        id = in.readInt();
        buyerId = in.readInt();
        orderNum = in.readInt();
        orderMaxNum = in.readString();
        invoiceType = in.readInt();
        invoiceInfo = in.readString();
        isDefault = in.readInt();
        invoiceTypeName = in.readString();
        // The class loader lets readParcelable find InvoiceInfoModel's CREATOR, and a null detail
        // object reads back as null.
        buyerInvoiceInfo = in.readParcelable(InvoiceInfoModel.class.getClassLoader());
    }

    public static final Creator<InvoiceModel> CREATOR = new Creator<InvoiceModel>() {
        @Override
        public InvoiceModel createFromParcel(Parcel in) {
            return new InvoiceModel(in);
        }

        @Override
        public InvoiceModel[] newArray(int size) {
            return new InvoiceModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor, ending with the nested detail object.
        dest.writeInt(id);
        dest.writeInt(buyerId);
        dest.writeInt(orderNum);
        dest.writeString(orderMaxNum);
        dest.writeInt(invoiceType);
        dest.writeString(invoiceInfo);
        dest.writeInt(isDefault);
        dest.writeString(invoiceTypeName);
        dest.writeParcelable(buyerInvoiceInfo, 0);
    }
}
