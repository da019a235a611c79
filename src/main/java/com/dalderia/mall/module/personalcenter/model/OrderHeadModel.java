/*
 * Wraps one page of orders, with paging fields inherited from PageModel plus the OrderModel list
 * parsed from the "data" key, and carries both through a Parcel.
 */
package com.dalderia.mall.module.personalcenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class OrderHeadModel extends PageModel implements Parcelable {

    @JSONField(name = "data")
    public List<OrderModel> data;

    public OrderHeadModel() {

    }

    protected OrderHeadModel(Parcel in) {
        // The superclass reads its own fields first, which matches super.writeToParcel running
        // before writeTypedList.
        super(in);
        // Each element is rebuilt with OrderModel.CREATOR; a null list, written as -1, comes back
        // as null.
        data = in.createTypedArrayList(OrderModel.CREATOR);
    }

    public static final Creator<OrderHeadModel> CREATOR = new Creator<OrderHeadModel>() {
        @Override
        public OrderHeadModel createFromParcel(Parcel in) {
            return new OrderHeadModel(in);
        }

        @Override
        public OrderHeadModel[] newArray(int size) {
            return new OrderHeadModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(data);
    }
}
