/*
 * Holds one consultation entry with a language code, a time, an account, a question and a reply;
 * it is filled from JSON and can be parcelled. The Java field names differ from the JSON keys, so
 * parsing depends on the JSONField names. TYPE_REFERENCE_PAGE_MODEL lets fastjson parse a whole
 * ApiResult wrapping a PageModel of these entries.
 */
package com.dalderia.mall.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.dalderia.mall.api.base.ApiResult;

import java.util.Date;

public class ConsultationItemModel implements Parcelable {

    /**
     * An anonymous TypeReference subclass keeps the full generic type at runtime, and fastjson
     * needs that type to know the element type inside the nested PageModel.
     */
    public static final TypeReference<ApiResult<PageModel<ConsultationItemModel>>> TYPE_REFERENCE_PAGE_MODEL = new TypeReference<ApiResult<PageModel<ConsultationItemModel>>>() {};

    @JSONField(name = "sourceLanguage")
    public String languageCode;
    @JSONField(name = "consultTime")
    public Date dateTime;
    @JSONField(name = "buyerAccount")
    public String account;
    @JSONField(name = "consultContent")
    public String question;
    @JSONField(name = "replyContent")
    public String reply;

    public ConsultationItemModel() {
    }

    protected ConsultationItemModel(Parcel in) {
        languageCode = in.readString();
        long dateValue = in.readLong();
        // -1 is the value writeToParcel uses for a null date; any other value is read as
        // milliseconds, so 0 becomes the start of the epoch.
        dateTime = dateValue == -1 ? null : new Date(dateValue);
        account = in.readString();
        question = in.readString();
        reply = in.readString();
    }

    public static final Creator<ConsultationItemModel> CREATOR = new Creator<ConsultationItemModel>() {
        @Override
        public ConsultationItemModel createFromParcel(Parcel in) {
            return new ConsultationItemModel(in);
        }

        @Override
        public ConsultationItemModel[] newArray(int size) {
            return new ConsultationItemModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(languageCode);
        // getTime() gives milliseconds since the epoch, and null is written as -1 because
        // writeLong has no null form.
        dest.writeLong(dateTime != null ? dateTime.getTime() : -1);
        dest.writeString(account);
        dest.writeString(question);
        dest.writeString(reply);
    }
}
