/*
 * Holds one theme-street item, with an id, title, image URL and action, which fastjson fills from
 * the keys id, title, image and action. The object moves between components as a Parcelable laid
 * out as an int followed by three strings. Only a list TypeReference is declared here, for parsing
 * a JSON array of these items.
 */
package com.dalderia.mall.module.index.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ThemeStreetV1Model implements Parcelable {

	public static final TypeReference<List<ThemeStreetV1Model>> TYPE_REFERENCE_LIST = new
			TypeReference<List<ThemeStreetV1Model>>() {};

	private int mId;
	private String mTitle;
	private String mImageUrl;
	private String mAction;

	/**
	 * Mirrors writeToParcel: the int id comes first, then the title, image URL and action.
	 */
	protected ThemeStreetV1Model(Parcel in) {
		mId = in.readInt();
		mTitle = in.readString();
		mImageUrl = in.readString();
		mAction = in.readString();
	}

	public static final Creator<ThemeStreetV1Model> CREATOR = new Creator<ThemeStreetV1Model>() {
		@Override
		public ThemeStreetV1Model createFromParcel(Parcel in) {
			return new ThemeStreetV1Model(in);
		}

		@Override
		public ThemeStreetV1Model[] newArray(int size) {
			return new ThemeStreetV1Model[size];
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
	 * fastjson uses this no-argument constructor and then sets fields through the annotated
	 * setters.
	 */
	public ThemeStreetV1Model() {}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Any new field must be written here and read in the Parcel constructor at the same position.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mId);
		dest.writeString(mTitle);
		dest.writeString(mImageUrl);
		dest.writeString(mAction);
	}
}
