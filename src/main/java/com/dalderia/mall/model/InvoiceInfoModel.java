/*
 * Stores buyer invoice details, which are a name, phone and address, a title type with a title,
 * company fields including npwp, registration address and phone, and bank data. fastjson fills the
 * object from JSON, and it travels as a Parcelable made of ten strings and one int in a fixed
 * order.
 */
package com.dalderia.mall.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class InvoiceInfoModel implements Parcelable {
    /**
     * These are the codes for invoiceTitleType; when the key is absent the field stays 0, which
     * matches neither code.
     */
    public static final int PERSONAL = 1; // 个人
    public static final int COMPANY  = 2; // 公司

    @JSONField(name = "name")
    public String name;
    @JSONField(name = "phoneNumber")
    public String phoneNumber;
    @JSONField(name = "address")
    public String address;
    /**
     * This field is the only int, so it is parcelled with writeInt in the fourth slot while every
     * other slot is a string.
     */
    @JSONField(name = "invoiceTitleType")
    public int invoiceTitleType;
    @JSONField(name = "invoiceTitle")
    public String invoiceTitle;
    @JSONField(name = "companyName")
    public String companyName;
    @JSONField(name = "npwp")
    public String npwp;
    @JSONField(name = "registerAddress")
    public String registerAddress;
    @JSONField(name = "registerPhoneNumber")
    public String registerPhoneNumber;
    @JSONField(name = "bankName")
    public String bankName;
    @JSONField(name = "bankAccount")
    public String bankAccount;

    public InvoiceInfoModel() {
    }

    /**
     * Reads values back in writeToParcel's order. The one int sits between the third and fourth
     * strings, so moving it on only one side would misread it and every later field.
     */
    protected InvoiceInfoModel(Parcel in) {
        name = in.readString();
        phoneNumber = in.readString();
        address = in.readString();
        invoiceTitleType = in.readInt();
        invoiceTitle = in.readString();
        companyName = in.readString();
        npwp = in.readString();
        registerAddress = in.readString();
        registerPhoneNumber = in.readString();
        bankName = in.readString();
        bankAccount = in.readString();
    }

    public static final Creator<InvoiceInfoModel> CREATOR = new Creator<InvoiceInfoModel>() {
        @Override
        public InvoiceInfoModel createFromParcel(Parcel in) {
            return new InvoiceInfoModel(in);
        }

        @Override
        public InvoiceInfoModel[] newArray(int size) {
            return new InvoiceInfoModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(phoneNumber);
        dest.writeString(address);
        dest.writeInt(invoiceTitleType);
        dest.writeString(invoiceTitle);
        dest.writeString(companyName);
        dest.writeString(npwp);
        dest.writeString(registerAddress);
        dest.writeString(registerPhoneNumber);
        dest.writeString(bankName);
        dest.writeString(bankAccount);
    }
}
