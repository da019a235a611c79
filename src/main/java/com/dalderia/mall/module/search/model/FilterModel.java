/*
 * Models one filter group for search results: an id, a name and its list of ValuesModel choices,
 * plus flags for sale-property groups and multi-select. fastjson fills the mapped fields, and the
 * Parcel constructor and writeToParcel move the id and name in one fixed order.
 */
package com.dalderia.mall.module.search.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class FilterModel implements Parcelable {

    @JSONField(name = "filterId")
    public int               filterId;
    @JSONField(name = "filterName")
    public String            filterName;
    @JSONField(name = "values")
    public List<ValuesModel> values;
    @JSONField(name = "isSaleProp")
    public boolean           isSaleProp   = false;
    /**
     * Starts false and has no JSONField name; nothing in this class changes it.
     */
    public boolean           isMultiSelect = false;

    public FilterModel() {
    }

    /**
     * Reads filterId then filterName, the same sequence writeToParcel uses.
     */
    protected FilterModel(Parcel in) {
        filterId = in.readInt();
        filterName = in.readString();
    }

    public static final Creator<FilterModel> CREATOR = new Creator<FilterModel>() {
        @Override
        public FilterModel createFromParcel(Parcel in) {
            return new FilterModel(in);
        }

        @Override
        public FilterModel[] newArray(int size) {
            return new FilterModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(filterId);
        dest.writeString(filterName);
    }
}
