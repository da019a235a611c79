/*
 * Holds a buyer's account profile that is filled in three ways: fastjson maps JSON keys through
 * the @JSONField names, ORMLite maps the columns of table t_userinfo_model through @DatabaseField,
 * and Parcelable copies it between Android components. JSON key and column name differ for several
 * fields. For example, buyerId comes from the JSON key "buyerId" but is stored in column "id", and
 * avatar comes from "avatarPath". The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.dalderia.mall.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.table.DatabaseTable;

import com.alibaba.fastjson.annotation.JSONField;
import com.j256.ormlite.field.DatabaseField;

/**
 * Rows use ORMLite's stock BaseDaoImpl as their DAO. Objects made by the no-arg constructor start
 * with gender 2 and birthday Long.MIN_VALUE rather than zero.
 */
@DatabaseTable(daoClass = com.j256.ormlite.dao.BaseDaoImpl.class, tableName = "t_userinfo_model")
public class UserInfoModel implements Parcelable {
    /**
     * Local row key that ORMLite generates on insert; it is separate from buyerId and is never
     * read from JSON.
     */
    @DatabaseField(generatedId = true, columnName = "_id")
    public int _id;
    /**
     * 性别
     */
    @DatabaseField(columnName = "gender")
    @JSONField(name = "gender")
    public int gender = 2;
    /**
     * 买家ID
     */
    @DatabaseField(columnName = "id")
    @JSONField(name = "buyerId")
    public int buyerId;
    /**
     * 登录名
     */
    @DatabaseField(columnName = "account_name")
    @JSONField(name = "buyerAccount")
    public String buyerAccount;
    /**
     * 昵称
     */
    @DatabaseField(columnName = "nickname")
    @JSONField(name = "nickname")
    public String nickname;
    /**
     * 头像URL
     */
    @DatabaseField(columnName = "avatar")
    @JSONField(name = "avatarPath")
    public String avatar;
    /**
     * 等级ID
     */
    @DatabaseField(columnName = "buyer_level_id")
    @JSONField(name = "buyerLevelId")
    public long buyerLevelId;
    /**
     * 等级名
     */
    @DatabaseField(columnName = "buyer_level_name")
    @JSONField(name = "buyerLevelName")
    public String buyerLevelName;
    /**
     * 积分
     */
    @DatabaseField(columnName = "point")
    @JSONField(name = "point")
    public int point;

    /**
     * 城区编码
     */
    @DatabaseField(columnName = "region_id")
    @JSONField(name = "regionId")
    public String regionId;
    /**
     * 邮箱
     */
    @DatabaseField(columnName = "email")
    @JSONField(name = "email")
    public String email;
    /**
     * 手机号码
     */
    @DatabaseField(columnName = "mobile_no")
    @JSONField(name = "mobileNo")
    public String mobileNo;

    @DatabaseField(columnName = "registerTime")
    @JSONField(name = "registerTime")
    public String registerTime;
    @DatabaseField(columnName = "lastLoginTime")
    @JSONField(name = "lastLoginTime")
    public String lastLoginTime;
    @DatabaseField(columnName = "birthday")
    @JSONField(name = "birthday")
    public long birthday = Long.MIN_VALUE;
    /**
     * 姓名
     */
    @DatabaseField(columnName = "fullname")
    @JSONField(name = "fullName")
    public String fullName;
    @JSONField(name = "token")
    public String token;

    /**
     * ORMLite and fastjson create instances through this no-arg constructor before they set the
     * fields.
     */
    public UserInfoModel() {
        super();
    }

    /**
     * Rebuilds the object in the same field order that writeToParcel uses. A field added to only
     * one of the two methods shifts every later read onto the wrong value.
     */
    protected UserInfoModel(Parcel in) {
        _id = in.readInt();
        buyerId = in.readInt();
        buyerAccount = in.readString();
        nickname = in.readString();
        avatar = in.readString();
        // readValue returns a boxed Long that is unboxed here. It pairs with writeValue, which
        // writes a type tag before the value, so it cannot be replaced by readLong on its own.
        buyerLevelId = (Long) in.readValue(Long.class.getClassLoader());
        buyerLevelName = in.readString();
        point = (Integer) in.readValue(Integer.class.getClassLoader());
        gender = in.readInt();
        regionId = in.readString();
        email = in.readString();
        mobileNo = in.readString();
        registerTime = in.readString();
        lastLoginTime = in.readString();
        birthday = (Long) in.readValue(Long.class.getClassLoader());
        fullName = in.readString();
        token = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the parcel layout; gender is written after point even though it
        // is declared before them.
        dest.writeInt(_id);
        dest.writeInt(buyerId);
        dest.writeString(buyerAccount);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeValue(buyerLevelId);
        dest.writeString(buyerLevelName);
        dest.writeValue(point);
        dest.writeInt(gender);
        dest.writeString(regionId);
        dest.writeString(email);
        dest.writeString(mobileNo);
        dest.writeString(registerTime);
        dest.writeString(lastLoginTime);
        dest.writeValue(birthday);
        dest.writeString(fullName);
        dest.writeString(token);
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays when this type is read back from
     * a Parcel, for example from Intent extras.
     */
    public static final Creator<UserInfoModel> CREATOR = new Creator<UserInfoModel>() {
        @Override
        public UserInfoModel createFromParcel(Parcel in) {
            return new UserInfoModel(in);
        }

        @Override
        public UserInfoModel[] newArray(int size) {
            return new UserInfoModel[size];
        }
    };
}
