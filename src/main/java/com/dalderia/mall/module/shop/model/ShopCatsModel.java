/*
 * Holds one shop category parsed by fastjson, with an id, a name and a list of child entries, and
 * carries it between Android components as a Parcelable. Only id and name go through the parcel,
 * so an instance rebuilt from a Parcel has childs left null.
 */
package com.dalderia.mall.module.shop.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ShopCatsModel implements Parcelable {

    @JSONField(name = "id")
    public int id;

    @JSONField(name = "name")
    public String name;

    @JSONField(name = "childs")
    public List<ShopCatChild> childs;

    class ShopCatChild {
        public int id;
        public String name;
    }

    public static final Creator<ShopCatsModel> CREATOR = new Creator<ShopCatsModel>() {
        @Override
        public ShopCatsModel createFromParcel(Parcel in) {
            return new ShopCatsModel(in);
        }

        @Override
        public ShopCatsModel[] newArray(int size) {
            return new ShopCatsModel[size];
        }
    };

    public ShopCatsModel() {

    }

    /**
     * Reads id and then name, the same order in which writeToParcel writes them.
     */
    protected ShopCatsModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }
}
