/*
 * Describes one image block with an id, title, image URL, action string and float ratio. fastjson
 * binds these to the JSON keys action, id, image, ratio and title, and the object travels between
 * components as a Parcelable. Its parcel layout is an int, three strings and then a float. The
 * Parcel constructor and writeToParcel must keep that order, or each field after the first
 * mismatch is read from the wrong place.
 */
package com.dalderia.mall.module.index.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * 首页
 */

public class ImageModel implements Parcelable {


	/**
	 * Captures the concrete type so fastjson can parse a single JSON object into an ImageModel.
	 */
	public static final TypeReference<ImageModel> TYPE_REFERENCE = new TypeReference<ImageModel>() {};

	private int mId;
	private String mTitle;
	private String mImageUrl;
	private String mAction;
	private float mRatio;

	protected ImageModel(Parcel in) {
		mId = in.readInt();
		mTitle = in.readString();
		mImageUrl = in.readString();
		mAction = in.readString();
		// The ratio is read last because writeToParcel writes it last.
		mRatio = in.readFloat();
	}

	public static final Creator<ImageModel> CREATOR = new Creator<ImageModel>() {
		@Override
		public ImageModel createFromParcel(Parcel in) {
			return new ImageModel(in);
		}

		@Override
		public ImageModel[] newArray(int size) {
			return new ImageModel[size];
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

	@JSONField(name = "ratio")
	public float getRatio() {
		return mRatio;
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

	@JSONField(name = "ratio")
	public void setRatio(float ratio) {
		mRatio = ratio;
	}

	@JSONField(name = "title")
	public void setTitle(String title) {
		mTitle = title;
	}

	/**
	 * fastjson uses this public no-argument constructor before calling the setters, so any field
	 * missing from the JSON stays 0 or null.
	 */
	public ImageModel() {}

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
		dest.writeFloat(mRatio);
	}
}
