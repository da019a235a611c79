/*
 * Wraps one page of followed-shop entries. The paging fields come from PageModel and the entries
 * from the data key, and the whole page can be parcelled.
 */
package com.dalderia.mall.module.personalcenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class AttentShopRequest extends PageModel implements Parcelable{
    @JSONField(name = "data")
    public List<AttenteShopModel> data;
    public AttentShopRequest(){

    }
    /**
     * Reads the PageModel part first and then the list, matching writeToParcel, which writes the
     * parent fields before the list. A null list comes back as null.
     */
    protected AttentShopRequest(Parcel in) {
        super(in);
        data = in.createTypedArrayList(AttenteShopModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AttentShopRequest> CREATOR = new Creator<AttentShopRequest>() {
        @Override
        public AttentShopRequest createFromParcel(Parcel in) {
            return new AttentShopRequest(in);
        }

        @Override
        public AttentShopRequest[] newArray(int size) {
            return new AttentShopRequest[size];
        }
    };
}
