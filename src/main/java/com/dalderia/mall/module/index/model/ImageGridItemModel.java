/*
 * Carries one cell of an image grid: an id, a title, an image URL and an action string. fastjson
 * fills these from the JSON keys named on the accessors, and Android moves the object between
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in
 * the same order, the int first and then the three strings, because a Parcel stores no field
 * names.
 */
package com.dalderia.mall.module.index.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ImageGridItemModel implements Parcelable {


	/**
	 * The anonymous subclass keeps the generic element type at runtime, so fastjson can parse a
	 * JSON array directly into ImageGridItemModel objects rather than plain maps.
	 */
	public static final TypeReference<List<ImageGridItemModel>> TYPE_REFERENCE_LIST = new
			TypeReference<List<ImageGridItemModel>>() {};

	private int mId;
	private String mTitle;
	private String mImageUrl;
	private String mAction;

	/**
	 * Only CREATOR calls this constructor, and its read order must match writeToParcel exactly.
	 */
	protected ImageGridItemModel(Parcel in) {
		mId = in.readInt();
		mTitle = in.readString();
		mImageUrl = in.readString();
		mAction = in.readString();
	}

	public static final Creator<ImageGridItemModel> CREATOR = new Creator<ImageGridItemModel>() {
		@Override
		public ImageGridItemModel createFromParcel(Parcel in) {
			return new ImageGridItemModel(in);
		}

		@Override
		public ImageGridItemModel[] newArray(int size) {
			return new ImageGridItemModel[size];
		}
	};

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

	/**
	 * fastjson uses this no-argument constructor to build an instance before it calls the
	 * annotated setters, so unset fields stay 0 or null.
	 */
	public ImageGridItemModel() {}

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
