/*
 * Carries one page of a paged result, with the totals, the page position and the element list that
 * fastjson fills from totalRows, totalPages, currentPage, pageSize and data. It is passed between
 * components as a Parcelable. The element type is erased at runtime, so writeToParcel records the
 * class name of an element. The Parcel constructor uses that name to find the element's static
 * CREATOR by reflection before reading the list. The four ints, the name and the list must keep
 * the same order on both sides.
 */
package com.dalderia.mall.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.lang.reflect.Field;
import java.util.List;

public class PageModel<T extends Parcelable> implements Parcelable {
    public static final Creator<PageModel> CREATOR = new Creator<PageModel>() {
        @Override
        public PageModel createFromParcel(Parcel in) {
            return new PageModel(in);
        }

        @Override
        public PageModel[] newArray(int size) {
            return new PageModel[size];
        }
    };
    @JSONField(name = "totalRows")
    public int count;
    @JSONField(name = "totalPages")
    public int pageCount;
    @JSONField(name = "currentPage")
    public int currentPage;
    @JSONField(name = "pageSize")
    public int pageSize;
    @JSONField(name = "data")
    public List<T> list;

    public PageModel() {
    }

    protected PageModel(Parcel in) {
        count = in.readInt();
        pageCount = in.readInt();
        currentPage = in.readInt();
        pageSize = in.readInt();
        // element class name, used to look up its CREATOR
        String className = in.readString();
        // A null or empty name means nothing more was written, so list stays null; an empty list
        // parcelled out comes back as null, not empty.
        if (!TextUtils.isEmpty(className)) {
            try {
                Class<?> clz = Class.forName(className);
                Field field = clz.getDeclaredField("CREATOR");
                field.setAccessible(true);
                // Any failure here (class not found, no CREATOR field, wrong type) is swallowed by
                // the catch below, and list stays null.
                Creator<T> tCreator = (Creator<T>) field.get(null);
                if (tCreator != null)
                    list = in.createTypedArrayList(tCreator);
            } catch (Exception e) {
                // do nothing
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(count);
        parcel.writeInt(pageCount);
        parcel.writeInt(currentPage);
        parcel.writeInt(pageSize);
        // A null class name marks an empty list, and nothing follows it (the reader stops there).
        if (list == null || list.size() <= 0) {
            parcel.writeString(null);
            return;
        } else {
            String className = null;
            // Takes the class of the first non-null element, e.g. [null, a, b] records a's class,
            // and every element is read back with that one class's CREATOR.
            for (int j = 0; j < list.size(); j++) {
                T obj = list.get(j);
                if (obj == null)
                    continue;
                className = obj.getClass().getName();
                break;
            }
            parcel.writeString(className);
        }
        parcel.writeTypedList(list);
    }
}
