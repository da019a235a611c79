/*
 * Holds a whole image grid: its cells as ImageGridItemModel objects, plus a ratio and a column
 * count, parsed by fastjson from the keys list, ratio and column. The cell list is written with
 * writeTypedList and rebuilt with createTypedArrayList through ImageGridItemModel.CREATOR, so each
 * cell's own parcel layout is nested inside this one.
 */
package com.dalderia.mall.module.index.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ImageGridModel implements Parcelable {


	/**
	 * Lets fastjson parse one JSON object into this type with its nested cell list typed.
	 */
	public static final TypeReference<ImageGridModel> TYPE_REFERENCE = new TypeReference<ImageGridModel>() {};

	private List<ImageGridItemModel> mList;
	private float mRatio;
	private int mColumn;

	protected ImageGridModel(Parcel in) {
		// Reads in the order writeToParcel writes: the list, then the ratio, then the column
		// count.
		mList = in.createTypedArrayList(ImageGridItemModel.CREATOR);
		mRatio = in.readFloat();
		mColumn = in.readInt();
	}

	public static final Creator<ImageGridModel> CREATOR = new Creator<ImageGridModel>() {
		@Override
		public ImageGridModel createFromParcel(Parcel in) {
			return new ImageGridModel(in);
		}

		@Override
		public ImageGridModel[] newArray(int size) {
			return new ImageGridModel[size];
		}
	};

	@JSONField(name = "column")
	public int getColumn() {
		return mColumn;
	}

	@JSONField(name = "list")
	public List<ImageGridItemModel> getList() {
		return mList;
	}

	@JSONField(name = "ratio")
	public float getRatio() {
		return mRatio;
	}

	@JSONField(name = "column")
	public void setColumn(int column) {
		mColumn = column;
	}

	@JSONField(name = "list")
	public void setList(List<ImageGridItemModel> list) {
		mList = list;
	}

	@JSONField(name = "ratio")
	public void setRatio(float ratio) {
		mRatio = ratio;
	}

	public ImageGridModel() {}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each element is flattened through its own writeToParcel before the float and the int are
		// appended.
		dest.writeTypedList(mList);
		dest.writeFloat(mRatio);
		dest.writeInt(mColumn);
	}
}
