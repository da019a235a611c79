/*
 * Groups carousel slides with a float ratio and an int duration, parsed by fastjson from the keys
 * list, ratio and duration. It is parceled as a typed list followed by the float and the int.
 * Slides are nested through SlideModel.CREATOR, so any change to SlideModel's parcel layout also
 * changes the bytes this class writes.
 */
package com.dalderia.mall.module.index.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播
 */

public class SlidesModel implements Parcelable {

	public static final TypeReference<SlidesModel> TYPE_REFERENCE = new TypeReference<SlidesModel>() {};
	/**
	 * The ArrayList variant is for parsing a JSON array of slide groups into an ArrayList.
	 */
	public static final TypeReference<ArrayList<SlidesModel>> TYPE_REFERENCE_LIST = new TypeReference<ArrayList<SlidesModel>>() {};

	private List<SlideModel> mSlideList;
	private float mRatio;
	private int mDuration;

	protected SlidesModel(Parcel in) {
		// createTypedArrayList reads the length that writeTypedList wrote, then one SlideModel per
		// element through its CREATOR.
		mSlideList = in.createTypedArrayList(SlideModel.CREATOR);
		mRatio = in.readFloat();
		mDuration = in.readInt();
	}

	public static final Creator<SlidesModel> CREATOR = new Creator<SlidesModel>() {
		@Override
		public SlidesModel createFromParcel(Parcel in) {
			return new SlidesModel(in);
		}

		@Override
		public SlidesModel[] newArray(int size) {
			return new SlidesModel[size];
		}
	};

	@JSONField(name = "duration")
	public int getDuration() {
		return mDuration;
	}

	@JSONField(name = "ratio")
	public float getRatio() {
		return mRatio;
	}

	/**
	 * The JSON key list maps to mSlideList, not to a key named after the field.
	 */
	@JSONField(name = "list")
	public List<SlideModel> getSlideList() {
		return mSlideList;
	}

	@JSONField(name = "duration")
	public void setDuration(int duration) {
		mDuration = duration;
	}

	@JSONField(name = "ratio")
	public void setRatio(float ratio) {
		mRatio = ratio;
	}

	@JSONField(name = "list")
	public void setSlideList(List<SlideModel> slideList) {
		mSlideList = slideList;
	}

	public SlidesModel() {}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(mSlideList);
		dest.writeFloat(mRatio);
		dest.writeInt(mDuration);
	}
}
