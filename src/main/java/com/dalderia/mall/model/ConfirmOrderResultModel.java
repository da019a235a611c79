/*
 * Carries an id, two double amounts, a string and a merge flag taken from a JSON response, and can
 * be parcelled. The fields are declared after the constructors, but the parcel layout is fixed
 * only by the Parcel constructor and writeToParcel, which both use id, paymentAmount,
 * currencyPaymentAmount, paymentSn, isMergePay in that order.
 */
package com.dalderia.mall.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class ConfirmOrderResultModel implements Parcelable {
    public ConfirmOrderResultModel() {
    }

    /**
     * Reads values back in the same sequence writeToParcel used; the doubles use readDouble to
     * match writeDouble.
     */
    protected ConfirmOrderResultModel(Parcel in) {
        id = in.readInt();
        paymentAmount = in.readDouble();
        currencyPaymentAmount = in.readDouble();
        paymentSn = in.readString();
        // A byte of 1 written for true decodes to true here, and 0 decodes to false.
        isMergePay = in.readByte() != 0;
    }

    public static final Creator<ConfirmOrderResultModel> CREATOR = new Creator<ConfirmOrderResultModel>() {
        @Override
        public ConfirmOrderResultModel createFromParcel(Parcel in) {
            return new ConfirmOrderResultModel(in);
        }

        @Override
        public ConfirmOrderResultModel[] newArray(int size) {
            return new ConfirmOrderResultModel[size];
        }
    };

    @JSONField(name = "id")
    public int id;
    @JSONField(name = "paymentAmount")
    public double paymentAmount;
    @JSONField(name = "currencyPaymentAmount")
    public double currencyPaymentAmount;
    @JSONField(name = "paymentSn")
    public String paymentSn;
    @JSONField(name = "isMergePay")
    public boolean isMergePay;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeDouble(paymentAmount);
        dest.writeDouble(currencyPaymentAmount);
        dest.writeString(paymentSn);
        dest.writeByte((byte) (isMergePay ? 1 : 0));
    }
}
