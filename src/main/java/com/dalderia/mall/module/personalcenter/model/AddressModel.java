/*
 * Holds one region record read from JSON through fastjson and passed between Android components as
 * a Parcelable. The JSONField names map the server keys onto the public fields. The Parcel
 * constructor reads the fields back in exactly the order writeToParcel writes them, with ints and
 * strings mixed.
 */
package com.dalderia.mall.module.personalcenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class AddressModel  implements Parcelable {
    /**
     * Filled from the regionId key, not from a key named id; regionName below likewise comes from
     * the name key.
     */
    @JSONField(name = "regionId")
    public int id;
    @JSONField(name = "name")
    public String regionName;
    @JSONField(name = "regionCode")
    public String regionCode;
    @JSONField(name = "regionType")
    public int  regionType;
    @JSONField(name = "parentId")
    public int parentId;
    @JSONField(name = "lv")
    public int lv;
    /**
     * idPath and namePath are kept as the raw strings sent; nothing here splits them.
     */
    @JSONField(name = "idPath")
    public String idPath;
    @JSONField(name = "namePath")
    public String namePath;
    @JSONField(name = "isLeaf")
    public int isLeaf;
    @JSONField(name = "rootId")
    public int rootId;
    @JSONField(name = "orderNum")
    public int orderNum;
    @JSONField(name = "isAvailable")
    public String isAvailable;
    @JSONField(name = "regionFullName")
    public String regionFullName;
    @JSONField(name = "insertTime")
    public String insertTime;
    @JSONField(name = "UpdateTime")
    public String UpdateTime;
    /**
     * No-argument constructor, needed so fastjson can create an instance and then set the
     * annotated fields.
     */
    public AddressModel(){

    }
    /**
     * Must read each field with the same type and in the same order as writeToParcel. Swapping two
     * reads, such as a readInt and a readString, shifts every later field.
     */
    protected AddressModel(Parcel in) {
          id = in.readInt();
          regionName = in.readString();
          regionCode = in.readString();
          regionType = in.readInt();
          parentId = in.readInt();
          lv = in.readInt();
          idPath = in.readString();
          namePath = in.readString();
          isLeaf = in.readInt();
          rootId = in.readInt();
          orderNum = in.readInt();
          isAvailable = in.readString();
          regionFullName = in.readString();
          insertTime = in.readString();
          UpdateTime = in.readString();
    }

    /**
     * Returns zero because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(regionName);
        dest.writeString(regionCode);
        dest.writeInt(regionType);
        dest.writeInt(parentId);
        dest.writeInt(lv);
        dest.writeString(idPath);
        dest.writeString(namePath);
        dest.writeInt(isLeaf);
        dest.writeInt(rootId);
        dest.writeInt(orderNum);
        dest.writeString(isAvailable);
        dest.writeString(regionFullName);
        dest.writeString(insertTime);
        dest.writeString(UpdateTime);

    }

    /**
     * Android finds this static CREATOR by name when it rebuilds instances from a Parcel. newArray
     * only allocates an array of the given size, filled with nulls.
     */
    public static final Creator<AddressModel> CREATOR = new Creator<AddressModel>() {
        @Override
        public AddressModel createFromParcel(Parcel in) {
            return new AddressModel(in);
        }

        @Override
        public AddressModel[] newArray(int size) {
            return new AddressModel[size];
        }
    };
}
