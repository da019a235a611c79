/*
 * Holds the paging counters returned with a page of results and moves them through an Android
 * Parcel. The Parcel constructor reads the five ints in exactly the order writeToParcel writes
 * them. Reordering one side without the other swaps values such as totalPages and currentPage
 * without any error.
 */
package com.dalderia.mall.module.personalcenter.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分页数据的公共部分: 总条数, 总页数, 当前页, 每页条数, 起始行.
 * 子类先调用 super(in) / super.writeToParcel, 再读写自己的列表.
 */
public class PageModel implements Parcelable {

    public int totalRows;
    public int totalPages;
    public int currentPage;
    public int pageSize;
    public int startRow;

    public PageModel() {
    }

    protected PageModel(Parcel in) {
        totalRows = in.readInt();
        totalPages = in.readInt();
        currentPage = in.readInt();
        pageSize = in.readInt();
        startRow = in.readInt();
    }

    public int getTotalPages() {
        return totalPages;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(totalRows);
        dest.writeInt(totalPages);
        dest.writeInt(currentPage);
        dest.writeInt(pageSize);
        dest.writeInt(startRow);
    }
}
