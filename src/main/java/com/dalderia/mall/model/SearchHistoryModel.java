/*
 * Stores one past search keyword and its time. ORMLite persists it in table t_searchkey_model,
 * fastjson reads it from JSON, and it is passed between components as a Parcelable.
 */
package com.dalderia.mall.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.table.DatabaseTable;

import com.alibaba.fastjson.annotation.JSONField;
import com.j256.ormlite.field.DatabaseField;

import java.util.Date;

@DatabaseTable(
        daoClass = com.j256.ormlite.dao.BaseDaoImpl.class,
        tableName = "t_searchkey_model"
)
public class SearchHistoryModel implements Parcelable {

    /**
     * ORMLite assigns this on insert, so a new, unsaved entry still holds 0.
     */
    @JSONField(name = "id")
    @DatabaseField(columnName = "_id", generatedId = true)
    public int id;
    @JSONField(name = "searchKey")
    @DatabaseField(columnName = "key_word")
    public String searchKey;
    @JSONField(name = "dateTime")
    @DatabaseField(columnName = "date_time")
    public Date dateTime;

    public SearchHistoryModel() {
    }

    public static final Creator<SearchHistoryModel> CREATOR = new Creator<SearchHistoryModel>() {
        @Override
        public SearchHistoryModel createFromParcel(Parcel in) {
            return new SearchHistoryModel(in);
        }

        @Override
        public SearchHistoryModel[] newArray(int size) {
            return new SearchHistoryModel[size];
        }
    };

    /**
     * Reads id, keyword and time in the order writeToParcel writes them; a time of -1 marks a null
     * dateTime.
     */
    private SearchHistoryModel(Parcel in) {
        id = in.readInt();
        searchKey = in.readString();
        long time = in.readLong();
        dateTime = time == -1? null: new Date(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(searchKey);
        dest.writeLong(dateTime != null? dateTime.getTime(): -1);
    }
}
