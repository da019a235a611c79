/*
 * Holds one product review as fastjson reads it, with its id, two ratings, text, reviewer avatar
 * and account, and time. It is parcelled field by field in a fixed order.
 */
package com.dalderia.mall.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

public class ReviewItemModel implements Parcelable {

    public static final Creator<ReviewItemModel> CREATOR = new Creator<ReviewItemModel>() {
        @Override
        public ReviewItemModel createFromParcel(Parcel in) {
            return new ReviewItemModel(in);
        }

        @Override
        public ReviewItemModel[] newArray(int size) {
            return new ReviewItemModel[size];
        }
    };
    @JSONField(name = "id")
    public int id;
    @JSONField(name = "rating")
    public short rating;
    @JSONField(name = "orderRating")
    public short orderRating;
    @JSONField(name = "reviewContent")
    public String content;
    @JSONField(name = "avatarPath")
    public String userAvatar;
    @JSONField(name = "buyerAccount")
    public String userAccount;
    @JSONField(name = "reviewTime")
    public Date reviewDate;

    public ReviewItemModel() {
    }

    protected ReviewItemModel(Parcel in) {
        id = in.readInt();
        // The two shorts are written as ints and narrowed back here.
        rating = (short) in.readInt();
        orderRating = (short) in.readInt();
        content = in.readString();
        userAvatar = in.readString();
        userAccount = in.readString();
        // -1 stands for no date: writeToParcel writes -1 when reviewDate is null, and any read
        // value of -1 becomes null.
        long time = in.readLong();
        reviewDate = time == -1 ? null : new Date(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(rating);
        dest.writeInt(orderRating);
        dest.writeString(content);
        dest.writeString(userAvatar);
        dest.writeString(userAccount);
        dest.writeLong(reviewDate != null ? reviewDate.getTime() : -1);
    }
}
