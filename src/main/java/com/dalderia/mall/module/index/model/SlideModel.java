/*
 * Carries one carousel slide, with an id, title, image URL and action, bound to the JSON keys id,
 * title, image and action and parceled as an int followed by three strings. It declares no
 * TypeReference of its own. SlidesModel holds it in a typed list and parcels it through CREATOR.
 */
package com.dalderia.mall.module.index.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 首页轮播图
 */

public class SlideModel implements Parcelable {
	@JSONField(name = "action")
	public String getAction() {
		return mAction;
	}

	@JSONField(name = "id")
	public int getId() {
		return mId;
	}

	@JSONField(name = "image")
	public String getImageUrl() {
		return mImageUrl;
	}

	@JSONField(name = "title")
	public String getTitle() {
		return mTitle;
	}

	@JSONField(name = "action")
	public void setAction(String action) {
		mAction = action;
	}

	@JSONField(name = "id")
	public void setId(int id) {
		mId = id;
	}

	@JSONField(name = "image")
	public void setImageUrl(String imageUrl) {
		mImageUrl = imageUrl;
	}

	@JSONField(name = "title")
	public void setTitle(String title) {
		mTitle = title;
	}

	private int mId;
	private String mTitle;
	private String mImageUrl;
	private String mAction;

	/**
	 * The read order must match writeToParcel. SlidesModel nests these records inside its own
	 * parcel, so any shift would corrupt the fields that follow.
	 */
	protected SlideModel(Parcel in) {
		mId = in.readInt();
		mTitle = in.readString();
		mImageUrl = in.readString();
		mAction = in.readString();
	}

	public static final Creator<SlideModel> CREATOR = new Creator<SlideModel>() {
		@Override
		public SlideModel createFromParcel(Parcel in) {
			return new SlideModel(in);
		}

		@Override
		public SlideModel[] newArray(int size) {
			return new SlideModel[size];
		}
	};

	/**
	 * fastjson needs this no-argument constructor to create slides when it fills the list in
	 * SlidesModel.
	 */
	public SlideModel() {}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mId);
		dest.writeString(mTitle);
		dest.writeString(mImageUrl);
		dest.writeString(mAction);
	}
}
