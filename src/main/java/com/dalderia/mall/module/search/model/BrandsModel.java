/*
 * Describes one brand offered as a search filter, filled by fastjson from the response and
 * parcelable so a brand list can be passed between screens together with each brand's selection
 * flag.
 */
package com.dalderia.mall.module.search.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class BrandsModel implements Parcelable {

    @JSONField(name = "id")
    public int          id;
    @JSONField(name = "brandName")
    public String       brandName;
    @JSONField(name = "brandNameEn")
    public String       brandNameEn;
    /**
     * Starts at 0 until set and has no JSONField name, yet it is written last to the Parcel, so a
     * selection survives a round trip.
     */
    public int          isSelect = 0;

    public BrandsModel() {
    }

    /**
     * Order must match writeToParcel exactly: id, brandName, brandNameEn, then isSelect.
     */
    protected BrandsModel(Parcel in) {
        id = in.readInt();
        brandName = in.readString();
        brandNameEn = in.readString();
        isSelect = in.readInt();
    }

    public static final Creator<BrandsModel> CREATOR = new Creator<BrandsModel>() {
        @Override
        public BrandsModel createFromParcel(Parcel in) {
            return new BrandsModel(in);
        }

        @Override
        public BrandsModel[] newArray(int size) {
            return new BrandsModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(brandName);
        dest.writeString(brandNameEn);
        dest.writeInt(isSelect);
    }
}
