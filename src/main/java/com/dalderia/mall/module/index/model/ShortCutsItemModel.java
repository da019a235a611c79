/*
 * Models one shortcut entry with an id, title, icon and action, parsed by fastjson and parceled in
 * the order int, title, icon, action. The icon is bound to the JSON key image rather than icon, so
 * a payload that sends an icon key leaves mIcon null.
 */
package com.dalderia.mall.module.index.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class ShortCutsItemModel implements Parcelable {

	public static final TypeReference<ShortCutsItemModel> TYPE_REFERENCE = new TypeReference<ShortCutsItemModel>
			() {
	};
	/**
	 * Typed as ArrayList rather than List, so parsing through this reference yields an ArrayList
	 * of ShortCutsItemModel.
	 */
	public static final TypeReference<ArrayList<ShortCutsItemModel>> TYPE_REFERENCE_LIST = new
			TypeReference<ArrayList<ShortCutsItemModel>>() {
			};

	private int mId;
	private String mTitle;
	private String mIcon;
	private String mAction;

	/**
	 * Field order mirrors writeToParcel, with the icon string as the third value.
	 */
	protected ShortCutsItemModel(Parcel in) {
		mId = in.readInt();
		mTitle = in.readString();
		mIcon = in.readString();
		mAction = in.readString();
	}

	public static final Creator<ShortCutsItemModel> CREATOR = new Creator<ShortCutsItemModel>() {
		@Override
		public ShortCutsItemModel createFromParcel(Parcel in) {
			return new ShortCutsItemModel(in);
		}

		@Override
		public ShortCutsItemModel[] newArray(int size) {
			return new ShortCutsItemModel[size];
		}
	};

	@JSONField(name = "action")
	public String getAction() {
		return mAction;
	}

	/**
	 * The JSON key here is image, and the getter and setter must name the same key, or
	 * serialization and parsing would disagree.
	 */
	@JSONField(name = "image")
	public String getIcon() {
		return mIcon;
	}

	@JSONField(name = "id")
	public int getId() {
		return mId;
	}

	@JSONField(name = "title")
	public String getTitle() {
		return mTitle;
	}

	@JSONField(name = "action")
	public void setAction(String action) {
		mAction = action;
	}

	@JSONField(name = "image")
	public void setIcon(String iconUrl) {
		mIcon = iconUrl;
	}

	@JSONField(name = "id")
	public void setId(int id) {
		mId = id;
	}

	@JSONField(name = "title")
	public void setTitle(String title) {
		mTitle = title;
	}

	public ShortCutsItemModel() {}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mId);
		dest.writeString(mTitle);
		dest.writeString(mIcon);
		dest.writeString(mAction);
	}
}
