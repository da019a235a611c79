/*
 * Holds one product property parsed by fastjson from a search response, with its list of
 * selectable values and a sale-property flag, and lets it travel between Android components as a
 * Parcelable through the CREATOR and writeToParcel pair.
 */
package com.dalderia.mall.module.search.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class AllPropsModel implements Parcelable {

    @JSONField(name = "propId")
    public int                  propId;
    @JSONField(name = "propName")
    public String               propName;
    @JSONField(name = "values")
    public List<ValuesModel>    values;
    @JSONField(name = "isSaleProp")
    public boolean              isSaleProp;

    public AllPropsModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, propId then propName, because a
     * Parcel has no field names and is read back purely by position.
     */
    protected AllPropsModel(Parcel in) {
        propId = in.readInt();
        propName = in.readString();
    }

    public static final Creator<AllPropsModel> CREATOR = new Creator<AllPropsModel>() {
        @Override
        public AllPropsModel createFromParcel(Parcel in) {
            return new AllPropsModel(in);
        }

        @Override
        public AllPropsModel[] newArray(int size) {
            return new AllPropsModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added here must be read at the same position in the Parcel constructor, or every
     * later read shifts onto the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(propId);
        dest.writeString(propName);
    }
}
