/*
 * Extends the platform Location with ten address strings that travel with the coordinates.
 * set(Location) copies both the base fields and the address strings. writeToParcel writes the ten
 * strings after the base class's data, and CREATOR reads the base part through the platform
 * creator and then the strings in the same order, so the two lists must stay aligned. toString
 * adds the address fields to the base text.
 */
package com.jalvitor.android.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 定位信息。内容包括具体的地址信息，坐标信息。
 */
public class Location extends android.location.Location {

	/**
	 * Copies only the base fields of the platform location; every address field starts as null.
	 */
	public Location(android.location.Location location) {
		super(location);
	}

	public Location(String provider) {
		super(provider);
	}

	public String getAdCode() {
		return mAdCode;
	}

	public String getAddress() {
		return mAddress;
	}

	public String getCity() {
		return mCity;
	}

	public String getCityCode() {
		return mCityCode;
	}

	public String getCountry() {
		return mCountry;
	}

	public String getDistrict() {
		return mDistrict;
	}

	public String getFloor() {
		return mFloor;
	}

	public String getProvince() {
		return mProvince;
	}

	public String getRoad() {
		return mRoad;
	}

	public String getStreet() {
		return mStreet;
	}

	/**
	 * This overload applies only when the argument's static type is this class. An argument typed
	 * as the plain platform Location resolves to the inherited set, which leaves the address
	 * fields as they were.
	 */
	public void set(Location location) {

		// The base fields are copied first, then the address strings are copied by reference.
		super.set(location);

		mProvince = location.getProvince();
		mCity = location.getCity();
		mCityCode = location.getCityCode();
		mCountry = location.getCountry();
		mDistrict = location.getDistrict();
		mStreet = location.getStreet();
		mRoad = location.getRoad();
		mFloor = location.getFloor();
		mAddress = location.getAddress();
		mAdCode = location.getAdCode();

	}

	public void setAdCode(String adCode) {
		this.mAdCode = adCode;
	}

	public void setAddress(String address) {
		this.mAddress = address;
	}

	public void setCity(String city) {
		this.mCity = city;
	}

	public void setCityCode(String cityCode) {
		this.mCityCode = cityCode;
	}

	public void setCountry(String country) {
		this.mCountry = country;
	}

	public void setDistrict(String district) {
		this.mDistrict = district;
	}

	public void setFloor(String floor) {
		this.mFloor = floor;
	}

	public void setProvince(String province) {
		this.mProvince = province;
	}

	public void setRoad(String road) {
		this.mRoad = road;
	}

	public void setStreet(String street) {
		this.mStreet = street;
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		// The output is the base text, then a bracketed list such as "[ province=X city=Y ...
		// adCode=Z]", where unset fields print as "null".
		b.append(super.toString()).append(' ').append('[');
		b.append(" province=").append(mProvince);
		b.append(" city=").append(mCity);
		b.append(" cityCode=").append(mCityCode);
		b.append(" country=").append(mCountry);
		b.append(" district=").append(mDistrict);
		b.append(" street=").append(mStreet);
		b.append(" road=").append(mRoad);
		b.append(" floor=").append(mFloor);
		b.append(" address=").append(mAddress);
		b.append(" adCode=").append(mAdCode);
		b.append(']');
		return b.toString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// The base data must come first because createFromParcel hands the parcel to the platform
		// creator before it reads any strings.
		super.writeToParcel(dest, flags);

		// The write order province, city, cityCode, country, district, street, road, floor,
		// address, adCode must match the reads in createFromParcel one for one.
		dest.writeString(mProvince);
		dest.writeString(mCity);
		dest.writeString(mCityCode);
		dest.writeString(mCountry);
		dest.writeString(mDistrict);
		dest.writeString(mStreet);
		dest.writeString(mRoad);
		dest.writeString(mFloor);
		dest.writeString(mAddress);
		dest.writeString(mAdCode);

	}

	/** 省份 */
	private String mProvince;
	/** 城市 */
	private String mCity;
	/** 城市代码 */
	private String mCityCode;
	/** 国家 */
	private String mCountry;
	/** 区 */
	private String mDistrict;
	/** 街道 */
	private String mStreet;
	/** 道路 */
	private String mRoad;
	/** 楼层 */
	private String mFloor;
	/** 地址 */
	private String mAddress;
	/** 区域编码 */
	private String mAdCode;

	public static final Parcelable.Creator<Location> CREATOR = new Parcelable.Creator<Location>() {
		public Location createFromParcel(Parcel source) {

			// The platform creator consumes exactly the base part of the parcel, and the copy
			// constructor then wraps it.
			Location l = new Location(android.location.Location.CREATOR.createFromParcel(source));

			l.setProvince(source.readString());
			l.setCity(source.readString());
			l.setCityCode(source.readString());
			l.setCountry(source.readString());
			l.setDistrict(source.readString());
			l.setStreet(source.readString());
			l.setRoad(source.readString());
			l.setFloor(source.readString());
			l.setAddress(source.readString());
			l.setAdCode(source.readString());

			return l;
		}

		// The new array's slots are all null.
		public Location[] newArray(int size) {
			return new Location[size];
		}
	};
}
