/*
 * Holds one address record that fastjson fills from the JSON keys named in each JSONField and that
 * Android can pass between components as a Parcelable. The Parcel constructor reads the fields
 * back in exactly the order writeToParcel writes them, so the two lists must always change
 * together.
 */
package com.dalderia.mall.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class AddressModel implements Parcelable {

    /**
     * Android finds this creator when it unparcels an AddressModel, for example through
     * readParcelable in ConfirmOrderModel, and it delegates to the protected Parcel constructor.
     */
    public static final Creator<AddressModel> CREATOR = new Creator<AddressModel>() {
        @Override
        public AddressModel createFromParcel(Parcel in) {
            return new AddressModel(in);
        }

        @Override
        public AddressModel[] newArray(int size) {
            return new AddressModel[size];
        }
    };
    @JSONField(name="id")
    public int id;
    @JSONField(name="isDefault")
    public boolean isDefault;
    @JSONField(name="regionId")
    public int regionId;
    @JSONField(name="address")
    public String address;
    @JSONField(name="postcode")
    public String postcode;
    @JSONField(name="consignee")
    public String consignee;
    @JSONField(name="regionName")
    public String regionName;
    @JSONField(name="tel")
    public String tel;
    @JSONField(name="mobile")
    public String mobile;
    @JSONField(name="namePath")
    public String namePath;
    @JSONField(name="orderNum")
    public int orderNum;
    @JSONField(name="idCardNo")
    public String idCardNo;
    @JSONField(name="countryName")
    public String countryName;


    public AddressModel() {
    }

    /**
     * A Parcel stores values without names, so reading any field out of writeToParcel's order
     * would shift every later value; strings written as null read back as null.
     */
    protected AddressModel(Parcel in) {
        id = in.readInt();
        // The boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        isDefault = in.readByte() != 0;
        regionId = in.readInt();
        address = in.readString();
        postcode = in.readString();
        consignee = in.readString();
        regionName = in.readString();
        tel = in.readString();
        mobile = in.readString();
        namePath = in.readString();
        orderNum = in.readInt();
        idCardNo = in.readString();
        countryName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeByte((byte) (isDefault ? 1 : 0));
        dest.writeInt(regionId);
        dest.writeString(address);
        dest.writeString(postcode);
        dest.writeString(consignee);
        dest.writeString(regionName);
        dest.writeString(tel);
        dest.writeString(mobile);
        dest.writeString(namePath);
        dest.writeInt(orderNum);
        dest.writeString(idCardNo);
        dest.writeString(countryName);
    }
}
