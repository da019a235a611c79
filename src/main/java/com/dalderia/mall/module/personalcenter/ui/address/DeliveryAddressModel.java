/*
 * Holds one delivery address. fastjson fills it from server JSON, using the key given by each
 * JSONField, and it is passed between activities as a Parcelable under "address_edit" and
 * "address_model". writeToParcel and the Parcel constructor must handle the fields in exactly the
 * same order, because a Parcel holds values by position, not by name.
 */
package com.dalderia.mall.module.personalcenter.ui.address;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class DeliveryAddressModel implements Parcelable {

    @JSONField(name = "id")
    public int id;
    @JSONField(name = "consignee")
    public String consignee;
    @JSONField(name = "mobile")
    public String mobile;
    @JSONField(name = "tel")
    public String tel;
    @JSONField(name = "idCardNo")
    public String idCardNo;
    @JSONField(name = "address")
    public String address;
    @JSONField(name = "postcode")
    public String postcode;
    @JSONField(name = "regionId")
    public int regionId;
    @JSONField(name = "regionName")
    public String regionName;
    @JSONField(name = "countryName")
    public String countryName;
    @JSONField(name = "isDefault")
    public boolean isDefault;


    public DeliveryAddressModel() {
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them; moving or adding a field in one
     * place only would shift every value after it.
     */
    protected DeliveryAddressModel(Parcel in) {
        id = in.readInt();
        consignee = in.readString();
        mobile = in.readString();
        tel = in.readString();
        idCardNo = in.readString();
        address = in.readString();
        postcode = in.readString();
        regionId = in.readInt();
        regionName = in.readString();
        countryName = in.readString();
        // The boolean travels as a byte: 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        isDefault = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(consignee);
        dest.writeString(mobile);
        dest.writeString(tel);
        dest.writeString(idCardNo);
        dest.writeString(address);
        dest.writeString(postcode);
        dest.writeInt(regionId);
        dest.writeString(regionName);
        dest.writeString(countryName);
        dest.writeByte((byte) (isDefault ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild the object from a Parcel, for example when
     * reading it with getParcelableExtra.
     */
    public static final Creator<DeliveryAddressModel> CREATOR = new Creator<DeliveryAddressModel>() {
        @Override
        public DeliveryAddressModel createFromParcel(Parcel in) {
            return new DeliveryAddressModel(in);
        }

        @Override
        public DeliveryAddressModel[] newArray(int size) {
            return new DeliveryAddressModel[size];
        }
    };
}
