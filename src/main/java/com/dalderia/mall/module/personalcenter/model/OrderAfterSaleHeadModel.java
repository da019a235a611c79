/*
 * Wraps one page of after-sale records. Fastjson fills the list from the data key and fills the
 * paging counters inherited from PageModel, and the Parcelable methods copy both between
 * components.
 */
package com.dalderia.mall.module.personalcenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class OrderAfterSaleHeadModel extends PageModel implements Parcelable {

    @JSONField(name = "data")
    public List<OrderAfterSaleModel> data;

    public OrderAfterSaleHeadModel() {

    }

    /**
     * Reads the inherited paging fields directly in the order totalRows, totalPages, currentPage,
     * pageSize, startRow, then the list. writeToParcel uses the same order, so a change to one
     * must be made in the other.
     */
    protected OrderAfterSaleHeadModel(Parcel in) {
        totalRows = in.readInt();
        totalPages = in.readInt();
        currentPage = in.readInt();
        pageSize = in.readInt();
        startRow = in.readInt();
        data = in.createTypedArrayList(OrderAfterSaleModel.CREATOR);
    }

    public static final Creator<OrderAfterSaleHeadModel> CREATOR = new Creator<OrderAfterSaleHeadModel>() {
        @Override
        public OrderAfterSaleHeadModel createFromParcel(Parcel in) {
            return new OrderAfterSaleHeadModel(in);
        }

        @Override
        public OrderAfterSaleHeadModel[] newArray(int size) {
            return new OrderAfterSaleHeadModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(totalRows);
        dest.writeInt(totalPages);
        dest.writeInt(currentPage);
        dest.writeInt(pageSize);
        dest.writeInt(startRow);
        dest.writeTypedList(data);
    }
}
