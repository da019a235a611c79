/*
 * Holds one message-center entry or a page of them, filled by fastjson from the JSON keys in the
 * annotations and passed between Android components as a Parcelable. PageModel writes the paging
 * fields first, and this class adds its own fields after them. The nested data list lets one
 * instance act as a page whose elements are further MsgModel entries. The Parcel constructor and
 * writeToParcel must handle the same fields in the same order.
 */
package com.dalderia.mall.module.personalcenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 消息中心
 */
public class MsgModel extends PageModel implements Parcelable {
    /**
     * Values for the type field; the marker annotation on that field points readers to these
     * constants.
     */
    public static final int TYPE_PROMOTION_SALE = 1; // 促销
    public static final int TYPE_PRODUCT_ALERT = 2;   // 商品提醒
    public static final int TYPE_MERCHANTS_CHAT = 3;  // 商家聊天
    public static final int TYPE_LOGISTIC_NOTICE = 4; // 物流
    public static final int TYPE_SYSTEM = 5;  // 系统消息
    /**
     * Values for isRead: 0 marks an unread message and 1 a read one.
     */
    public static final int MESSAGE_UNREAD = 0;   // 未读
    public static final int MESSAGE_IS_READ = 1;  // 已读

    @JSONField(name = "id")
    public int id;
    @JSONField(name = "type")
    @MsgModel.SourceOnlyMarker
    public int type;
    @JSONField(name = "msgTitle")
    public String title;
    @JSONField(name = "msgContentUnescape")
    public String desc;
    @JSONField(name = "data")
    public List<MsgModel> data;

    @JSONField(name = "releaseTime")
    public long releaseTime;

    @JSONField(name ="updateTime")
    public String updateTime;

    @JSONField(name = "isRead")
    public int isRead;



    public MsgModel() {}


    private MsgModel(Parcel in) {
        // The paging fields come first, then the nested list, as writeToParcel writes them. Each
        // element is itself a MsgModel, so the read recurses once per level of nesting.
        super(in);
        data = in.createTypedArrayList(MsgModel.CREATOR);
        id = in.readInt();
        isRead = in.readInt();
        title = in.readString();
        desc = in.readString();
        type = in.readInt();
        updateTime = in.readString();
        releaseTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null data list is written as a null marker and read back as null, not as an empty
        // list, so readers of data must still check for null.
        dest.writeTypedList(data);
        dest.writeInt(id);
        dest.writeInt(isRead);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeInt(type);
        dest.writeString(updateTime);
        dest.writeLong(releaseTime);
    }

    /**
     * Android looks up this public static field by its exact name when it rebuilds an instance
     * from a parcel, including for each element of the nested data list; the private constructor
     * is reached through it.
     */
    public static final Parcelable.Creator<MsgModel> CREATOR = new Parcelable.Creator<MsgModel>() {
        @Override
        public MsgModel createFromParcel(Parcel in) {
            return new MsgModel(in);
        }

        @Override
        public MsgModel[] newArray(int size) {
            return new MsgModel[size];
        }
    };

    /**
     * 消息类型标记 (TYPE_*)
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceOnlyMarker {
    }
}
