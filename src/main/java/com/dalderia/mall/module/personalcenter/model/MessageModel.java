/*
 * Holds one message with its type, title, text, time and the goods and shop it refers to, read
 * from JSON and parcelled. type takes one of the five TYPE_ constants. datetime is turned into a
 * long when parcelled.
 */
package com.dalderia.mall.module.personalcenter.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.IntDef;

import com.alibaba.fastjson.annotation.JSONField;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

public class MessageModel implements Parcelable {
    /**
     * MessageType is kept only in source, so lint checks values assigned in code. A number from
     * JSON or from a Parcel goes into type unchecked.
     */
    @IntDef({
            TYPE_PROMOTION_SALE,
            TYPE_PRODUCT_ALERT,
            TYPE_MERCHANTS_CHAT,
            TYPE_LOGISTIC_NOTICE,
            TYPE_SYSTEM
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface MessageType {}

    /**
     * The values run from 1 to 5, so 0, the default of an unset int, matches none of them.
     */
    public static final int TYPE_PROMOTION_SALE = 1;
    public static final int TYPE_PRODUCT_ALERT = 2;
    public static final int TYPE_MERCHANTS_CHAT = 3;
    public static final int TYPE_LOGISTIC_NOTICE = 4;
    public static final int TYPE_SYSTEM = 5;


    @JSONField(name = "id")
    public int id;
    @JSONField(name = "goodsId")
    public int goodsId;
    @JSONField(name = "title")
    public String title;
    @JSONField(name = "desc")
    public String desc;

    @JSONField(name = "datetime")
    public Date datetime;
    @JSONField(name = "type")
    @MessageType
    public int type;
    @JSONField(name = "detail")
    public String detail;
    @JSONField(name = "shopId")
    public int shopId;
    @JSONField(name = "shopName")
    public String shopName;
    public MessageModel() {

    }

    /**
     * Private, used only by CREATOR. It reads the fields in the order writeToParcel writes them,
     * including the long that stands for datetime.
     */
    private MessageModel(Parcel in) {
        id = in.readInt();
        goodsId = in.readInt();
        title = in.readString();
        desc = in.readString();
        // -1 marks a missing datetime
        long timeStamp = in.readLong();
        // A stored 1000 comes back as a Date one second after the epoch.
        datetime = timeStamp == -1 ? null : new Date(timeStamp);
        type = in.readInt();
        detail = in.readString();
        shopId = in.readInt();
        shopName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(goodsId);
        dest.writeString(title);
        dest.writeString(desc);
        // Writes the date as milliseconds from getTime, or -1 when there is no date, so one long
        // always fills this slot.
        dest.writeLong(datetime != null ? datetime.getTime() : -1);
        dest.writeInt(type);
        dest.writeString(detail);
        dest.writeInt(shopId);
        dest.writeString(shopName);
    }

    public static final Creator<MessageModel> CREATOR = new Creator<MessageModel>() {
        @Override
        public MessageModel createFromParcel(Parcel in) {
            return new MessageModel(in);
        }

        @Override
        public MessageModel[] newArray(int size) {
            return new MessageModel[size];
        }
    };
}
