/*
 * Bundles an order's detail response. The JSON key detail fills the goods lines and the key order
 * fills the base order record. Both go through a parcel as nested Parcelables, read back in the
 * same order they are written.
 */
package com.dalderia.mall.module.personalcenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class OrderDetailHeadModel implements Parcelable {

    @JSONField(name = "detail")
    public List<OrderGoodsDetailModel> orderGoods;
    @JSONField(name = "order")
    public OrderDetailModel order;

    public OrderDetailHeadModel() {

    }

    protected OrderDetailHeadModel(Parcel in) {
        orderGoods = in.createTypedArrayList(OrderGoodsDetailModel.CREATOR);
        // readParcelable needs a class loader to find OrderDetailModel from the class name that
        // writeParcelable stored ahead of its data.
        order = in.readParcelable(OrderDetailModel.class.getClassLoader());
    }

    public static final Creator<OrderDetailHeadModel> CREATOR = new Creator<OrderDetailHeadModel>() {
        @Override
        public OrderDetailHeadModel createFromParcel(Parcel in) {
            return new OrderDetailHeadModel(in);
        }

        @Override
        public OrderDetailHeadModel[] newArray(int size) {
            return new OrderDetailHeadModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(orderGoods);
        dest.writeParcelable(order, flags);
    }
}
