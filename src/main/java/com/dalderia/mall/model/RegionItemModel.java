/*
 * Represents one country entry that fastjson reads from countryId, countryName and countryCode,
 * with TYPE_REFERENCE_LIST for parsing an ApiResult that wraps a list of them. It also stores the
 * user's chosen region in the default SharedPreferences under three keys, and falls back to
 * DEFAULT_REGION when none is stored. Equality and hashing use the id alone, and toString yields
 * the name.
 */
package com.dalderia.mall.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.dalderia.mall.api.base.ApiResult;

import java.util.List;

public class RegionItemModel implements Parcelable {

    /**
     * An anonymous subclass, so fastjson keeps the full generic type
     * ApiResult<List<RegionItemModel>> at runtime.
     */
    public static final TypeReference<ApiResult<List<RegionItemModel>>> TYPE_REFERENCE_LIST
            = new TypeReference<ApiResult<List<RegionItemModel>>>() {
    };

    @JSONField(name = "countryId")
    public int id;
    @JSONField(name = "countryName")
    public String name;
    @JSONField(name = "countryCode")
    public String code;

    public static final RegionItemModel DEFAULT_REGION = new RegionItemModel(4194, "Russia", "RU");
    public static final String PREF_KEY_DEFAULT_REGION = "region_code", PREF_KEY_DEFAULT_REGION_ID = "region_id",
            PREF_KEY_DEFAULT_REGION_NAME = "region_name";

    public RegionItemModel() {
    }

    public RegionItemModel(int id, String name, String code) {
        this.id = id;
        this.name = name;
        this.code = code;
    }

    protected RegionItemModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        code = in.readString();
    }

    @NonNull
    public static RegionItemModel getDefaultRegion(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        int id = preferences.getInt(PREF_KEY_DEFAULT_REGION_ID, 0);
        String code = preferences.getString(PREF_KEY_DEFAULT_REGION, null);
        String name = preferences.getString(PREF_KEY_DEFAULT_REGION_NAME, null);
        return id > 0 ? new RegionItemModel(id, name, code) : DEFAULT_REGION;
    }

    /**
     * A null model or an id of 0 or below clears all three keys, so getDefaultRegion returns
     * DEFAULT_REGION again. apply() writes asynchronously.
     */
    public static void setDefaultRegion(Context context, RegionItemModel model) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if (model == null || model.id <= 0) {
            editor.remove(PREF_KEY_DEFAULT_REGION_ID);
            editor.remove(PREF_KEY_DEFAULT_REGION);
            editor.remove(PREF_KEY_DEFAULT_REGION_NAME);
        } else {
            editor.putInt(PREF_KEY_DEFAULT_REGION_ID, model.id);
            editor.putString(PREF_KEY_DEFAULT_REGION, model.code);
            editor.putString(PREF_KEY_DEFAULT_REGION_NAME, model.name);
        }
        editor.apply();
    }

    public static final Creator<RegionItemModel> CREATOR = new Creator<RegionItemModel>() {
        @Override
        public RegionItemModel createFromParcel(Parcel in) {
            return new RegionItemModel(in);
        }

        @Override
        public RegionItemModel[] newArray(int size) {
            return new RegionItemModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(code);
    }

    /**
     * Regions with the same id are equal even if name or code differ; hashCode returns the id to
     * match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof RegionItemModel))
            return false;

        RegionItemModel that = (RegionItemModel) o;
        if (this.id != that.id)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return name != null ? name : "";
    }
}
