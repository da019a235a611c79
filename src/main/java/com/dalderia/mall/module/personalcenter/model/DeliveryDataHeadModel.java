package com.dalderia.mall.module.personalcenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Tracking data: the event list in expressDatas plus shipment details from the same payload.
 */
public class DeliveryDataHeadModel  implements Parcelable {
    @JSONField(name = "expressDatas")
    public List<DeliveryDataListModel> expressDatas;
    @JSONField(name = "shipment")
    public Shipment shipment;
     public class Shipment{
        @JSONField(name = "trackingNumber")
         public String trackingNumber;
        @JSONField(name = "expressCode")
         public String expressCode;
        @JSONField(name = "expressId")
         public int expressId;
     }
    public DeliveryDataHeadModel(){

    }
    /**
     * Reads back the single typed list that writeToParcel writes. A null list stays null.
     */
    protected DeliveryDataHeadModel(Parcel in) {
        expressDatas=in.createTypedArrayList(DeliveryDataListModel.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(expressDatas);
    }

    public static final Creator<DeliveryDataHeadModel> CREATOR = new Creator<DeliveryDataHeadModel>() {
        @Override
        public DeliveryDataHeadModel createFromParcel(Parcel in) {
            return new DeliveryDataHeadModel(in);
        }

        @Override
        public DeliveryDataHeadModel[] newArray(int size) {
            return new DeliveryDataHeadModel[size];
        }
    };
}
