/*
 * Bundles the tracking entries of one shipment with its tracking number, express code and express
 * id. Shipment is an inner class with no Parcel support of its own. writeToParcel therefore writes
 * its fields after a presence flag, and the Parcel constructor rebuilds it from them.
 */
package com.dalderia.mall.module.personalcenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class DeliveryDataHeadModel  implements Parcelable {
    @JSONField(name = "expressDatas")
    public List<DeliveryDataListModel> expressDatas;
    @JSONField(name = "shipment")
    public Shipment shipment;
     /**
      * Non-static, so each Shipment belongs to an enclosing DeliveryDataHeadModel. The Parcel
      * constructor creates one from inside such an instance.
      */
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
     * Reads back the typed list and the shipment that writeToParcel writes. A null list or shipment stays null.
     */
    protected DeliveryDataHeadModel(Parcel in) {
        expressDatas=in.createTypedArrayList(DeliveryDataListModel.CREATOR);
        // A non-zero int means the three shipment fields follow. Without this flag, a missing
        // shipment could not be told apart from the fields that come next.
        if (in.readInt() != 0) {
            shipment = new Shipment();
            shipment.trackingNumber = in.readString();
            shipment.expressCode = in.readString();
            shipment.expressId = in.readInt();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(expressDatas);
        // Writes 1 and then the three fields in the order the constructor reads them, or only 0
        // when there is no shipment.
        if (shipment != null) {
            dest.writeInt(1);
            dest.writeString(shipment.trackingNumber);
            dest.writeString(shipment.expressCode);
            dest.writeInt(shipment.expressId);
        } else {
            dest.writeInt(0);
        }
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
