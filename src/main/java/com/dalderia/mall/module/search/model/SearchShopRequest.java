/*
 * Wraps a page of shop search results: paging fields come from the PageModel superclass and the
 * shop rows from the data list. Parcelling chains to PageModel first, so the superclass fields
 * always precede the list in the Parcel.
 */
package com.dalderia.mall.module.search.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.dalderia.mall.module.personalcenter.model.PageModel;

import java.util.List;

public class SearchShopRequest extends PageModel implements Parcelable {
    @JSONField(name = "data")
    public List<SearchShopModel> data;

    public SearchShopRequest() {
    }

    protected SearchShopRequest(Parcel in) {
        // super(in) must run first because PageModel's fields sit before the list in the Parcel.
        super(in);
        data = in.createTypedArrayList(SearchShopModel.CREATOR);
    }

    public static final Creator<SearchShopRequest> CREATOR = new Creator<SearchShopRequest>() {
        @Override
        public SearchShopRequest createFromParcel(Parcel in) {
            return new SearchShopRequest(in);
        }

        @Override
        public SearchShopRequest[] newArray(int size) {
            return new SearchShopRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writing the superclass part before the list keeps the layout that the Parcel constructor
        // reads.
        super.writeToParcel(parcel, i);
        parcel.writeTypedList(data);
    }
}
