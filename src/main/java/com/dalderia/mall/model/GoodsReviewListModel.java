/*
 * Holds three review counts and one page of ReviewItemModel entries, which fastjson fills through
 * TYPE_REFERENCE; the object is passable as a Parcelable. The rating constants are the ints 0 to 3
 * for all, negative, neutral and positive reviews. ReviewRatingType is a source-only annotation
 * with no members. The nested page is parcelled through PageModel's own creator.
 */
package com.dalderia.mall.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.dalderia.mall.api.base.ApiResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GoodsReviewListModel implements Parcelable {

    public static final int REVIEW_RATING_ALL = 0;
    public static final int REVIEW_RATING_NEGATIVE = 1;
    public static final int REVIEW_RATING_NEUTRAL = 2;
    public static final int REVIEW_RATING_POSITIVE = 3;

    /**
     * The anonymous subclass keeps ApiResult<GoodsReviewListModel> as a full generic type at
     * runtime, so fastjson can parse the wrapper and this body in a single call.
     */
    public static final TypeReference<ApiResult<GoodsReviewListModel>> TYPE_REFERENCE = new TypeReference<ApiResult<GoodsReviewListModel>>() {
    };

    @JSONField(name = "positiveReviewCount")
    public int positiveReviewCount;
    @JSONField(name = "neutralReviewCount")
    public int neutralReviewCount;
    @JSONField(name = "negativeReviewCount")
    public int negativeReviewCount;
    @JSONField(name = "data")
    public PageModel<ReviewItemModel> data;

    public GoodsReviewListModel() {
    }

    protected GoodsReviewListModel(Parcel in) {
        positiveReviewCount = in.readInt();
        neutralReviewCount = in.readInt();
        negativeReviewCount = in.readInt();
        // Generics are erased at runtime, so the page is assigned without an element check, and
        // PageModel's creator decides how its items are rebuilt; a null written by writeParcelable
        // reads back as null.
        data = in.readParcelable(PageModel.class.getClassLoader());
    }

    public static final Creator<GoodsReviewListModel> CREATOR = new Creator<GoodsReviewListModel>() {
        @Override
        public GoodsReviewListModel createFromParcel(Parcel in) {
            return new GoodsReviewListModel(in);
        }

        @Override
        public GoodsReviewListModel[] newArray(int size) {
            return new GoodsReviewListModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(positiveReviewCount);
        dest.writeInt(neutralReviewCount);
        dest.writeInt(negativeReviewCount);
        // The counts go first and the page goes last, which matches the read order in the Parcel
        // constructor.
        dest.writeParcelable(data, flags);
    }

    /**
     * SOURCE retention means the compiler discards the annotation, so it is never visible at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReviewRatingType {
    }
}
