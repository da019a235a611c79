/*
 * Holds one home-page module as sent by the server: its id, type code, title, top and bottom
 * spacing in dp, and its type-specific payload kept as raw JSON text. fastjson fills it through
 * the annotated fields and accessors, a view holder later stores its typed reading of the payload
 * in the parsed-data slot, and Parcelable support lets lists of modules survive in saved state.
 */
package com.dalderia.mall.module.index;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.IntDef;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.dalderia.mall.api.base.ApiResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class HomeModuleModel implements Parcelable {

    /**
     * Anonymous subclasses keep the full generic type, letting fastjson build an ApiResult
     * wrapping one module or a list of modules.
     */
    public static final TypeReference<ApiResult<HomeModuleModel>> TYPE_REFERENCE = new TypeReference<ApiResult<HomeModuleModel>>() {
    };

    public static final int TYPE_SHORTCUTS = 2;
    public static final int TYPE_SLIDES = 1;
    public static final int TYPE_IMAGE = 3;
    public static final int TYPE_IMAGE_GRID = 4;
    public static final int TYPE_THEME_STREET_V1 = 5;
    /**
     * Integer.MAX_VALUE stays clear of the real type codes 1 to 5.
     */
    public static final int TYPE_UNKNOWN = Integer.MAX_VALUE;
    public static final TypeReference<ApiResult<ArrayList<HomeModuleModel>>> TYPE_REFERENCE_LIST = new TypeReference<ApiResult<ArrayList<HomeModuleModel>>>() {
    };
    public static final Creator<HomeModuleModel> CREATOR = new Creator<HomeModuleModel>() {
        @Override
        public HomeModuleModel createFromParcel(Parcel source) {
            return new HomeModuleModel(source);
        }

        @Override
        public HomeModuleModel[] newArray(int size) {
            return new HomeModuleModel[size];
        }
    };

    @JSONField(name = "id")
    private int mId;
    @JSONField(name = "type")
    private int mType;
    @JSONField(name = "title")
    private String mTitle;
    @JSONField(name = "top")
    private int mTop;
    @JSONField(name = "bottom")
    private int mBottom;

    /**
     * Filled only through the data accessors below, which convert between this text and fastjson's
     * JSON tree.
     */
    private String mData;

    /**
     * Excluded from JSON in both directions; it is a per-instance cache set after parsing.
     */
    @JSONField(serialize = false, deserialize = false)
    private Object mParsedData;

    public HomeModuleModel() {
    }

    private HomeModuleModel(Parcel source) {
        this.mId = source.readInt();
        this.mType = source.readInt();
        this.mTitle = source.readString();
        this.mTop = source.readInt();
        this.mBottom = source.readInt();
        this.mData = source.readString();
        // Reads fields in exactly the order writeToParcel writes them; changing one side without
        // the other misaligns every later field.
        this.mParsedData = source.readValue(HomeModuleModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @JSONField(name = "bottom")
    public int getBottom() {
        return mBottom;
    }

    public int getId() {
        return mId;
    }

    @JSONField(name = "data")
    public JSON getJsonData() {
        // Parses the stored text again on every call rather than keeping the tree.
        return (JSON) JSON.parse(mData);
    }

    public String getJsonStringData() {
        return mData;
    }

    @SuppressWarnings("unchecked")
    public <T> T getParsedData() {
        return (T) mParsedData;
    }

    public String getTitle() {
        return mTitle;
    }

    @JSONField(name = "top")
    public int getTop() {
        return mTop;
    }

    @ModuleTypeDef
    public int getType() {
        return mType;
    }

    @JSONField(name = "bottom")
    public void setBottom(int bottom) {
        mBottom = bottom;
    }

    public void setId(int id) {
        mId = id;
    }

    @JSONField(name = "data")
    public void setJsonData(JSON jsonData) {
        // Whatever the server sent under data, object or array, is kept as its JSON text.
        this.mData = jsonData.toJSONString();
    }

    public void setParsedData(Object parsedData) {
        this.mParsedData = parsedData;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @JSONField(name = "top")
    public void setTop(int top) {
        mTop = top;
    }

    public void setType(@ModuleTypeDef int type) {
        mType = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mId);
        dest.writeInt(this.mType);
        dest.writeString(this.mTitle);
        dest.writeInt(this.mTop);
        dest.writeInt(this.mBottom);
        dest.writeString(this.mData);
        // writeValue accepts only types Parcel knows how to write, so the parsed object must be
        // one of those for the module to be saved.
        dest.writeValue(this.mParsedData);
    }

    /**
     * Source-only lint check that keeps getType and setType to the listed codes.
     */
    @IntDef({
            TYPE_SHORTCUTS, TYPE_SLIDES, TYPE_IMAGE, TYPE_UNKNOWN, TYPE_IMAGE_GRID, TYPE_THEME_STREET_V1
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ModuleTypeDef {
    }
}
