/*
 * Carries the server's answer to an app-update check. The answer is parsed from JSON through the
 * @JSONField names and passed between Android components as a Parcelable whose constructor reads
 * the fields in the order writeToParcel writes them.
 */
package com.dalderia.mall.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class VersionInfoModel implements Parcelable {

    /**
     * 有更新
     */
    public static final int HAS_NEW = 1;
    /**
     * 是否有新版本
     */
    @JSONField(name = "hasNew")
    public int mHasNew;
    /***
     * 下载地址
     */
    @JSONField(name = "downloadUrl")
    public String mDownloadUrl;
    /***
     * 是否强制
     */
    @JSONField(name = "isForce")
    public boolean mIsForce;
    /**
     * 发版内容
     */
    @JSONField(name = "releaseNotes")
    public String mReleaseNotes;
    /**
     * 新版本名称
     */
    @JSONField(name = "versionName")
    public String mVersionName;
    /**
     * 新版本文件大小
     */
    @JSONField(name = "versionSize")
    public String mVersionSize;

    public VersionInfoModel() {
        super();
    }

    protected VersionInfoModel(Parcel in) {
        mHasNew = in.readInt();
        mDownloadUrl = in.readString();
        // The boolean travels as one byte: writeToParcel stores 1 or 0, and any nonzero byte reads
        // back as true.
        mIsForce = in.readByte() != 0;
        mReleaseNotes = in.readString();
        mVersionName = in.readString();
        mVersionSize = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order must match the Parcel constructor; a field added in only one place
        // shifts every later read.
        dest.writeInt(mHasNew);
        dest.writeString(mDownloadUrl);
        dest.writeByte((byte) (mIsForce ? 1 : 0));
        dest.writeString(mReleaseNotes);
        dest.writeString(mVersionName);
        dest.writeString(mVersionSize);
    }

    /**
     * Android calls CREATOR to turn parcel data back into instances or arrays of this type.
     */
    public static final Creator<VersionInfoModel> CREATOR = new Creator<VersionInfoModel>() {
        @Override
        public VersionInfoModel createFromParcel(Parcel in) {
            return new VersionInfoModel(in);
        }

        @Override
        public VersionInfoModel[] newArray(int size) {
            return new VersionInfoModel[size];
        }
    };
}
