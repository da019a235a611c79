/*
 * Holds one flash-sale entry, a goods name and a count, read from the JSON keys goodsName and
 * count and parceled as a string followed by an int.
 */
package com.dalderia.mall.module.index.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 首页抢购
 */

public class SeckillModel implements Parcelable {
	/**
	 * The JSON key count maps to mGoodsCount, and the same key is named on the field, the getter
	 * and the setter, so fastjson treats them as one property.
	 */
	@JSONField(name = "count")
	public int getGoodsCount() {
		return mGoodsCount;
	}

	@JSONField(name = "goodsName")
	public String getGoodsName() {
		return mGoodsName;
	}

	@JSONField(name = "count")
	public void setGoodsCount(int goodsCount) {
		mGoodsCount = goodsCount;
	}

	@JSONField(name = "goodsName")
	public void setGoodsName(String goodsName) {
		mGoodsName = goodsName;
	}

	public static final TypeReference<SeckillModel> TYPE_REFERENCE = new TypeReference<SeckillModel>() {};
	/**
	 * The list form lets a JSON array parse into typed SeckillModel elements.
	 */
	public static final TypeReference<List<SeckillModel>> TYPE_REFERENCE_LIST = new TypeReference<List<SeckillModel>>() {};
	@JSONField(name = "goodsName")
	private String mGoodsName;
	@JSONField(name = "count")
	private int mGoodsCount;





	public SeckillModel() {
	}

	/**
	 * Being private, this constructor is reachable only through CREATOR; it reads the string first
	 * and then the int, as writeToParcel writes them.
	 */
	private SeckillModel(Parcel in) {
		mGoodsName = in.readString();
		mGoodsCount = in.readInt();
	}

	public static final Creator<SeckillModel> CREATOR = new Creator<SeckillModel>() {
		@Override
		public SeckillModel createFromParcel(Parcel in) {
			return new SeckillModel(in);
		}

		@Override
		public SeckillModel[] newArray(int size) {
			return new SeckillModel[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mGoodsName);
		dest.writeInt(mGoodsCount);
	}
}
