/*
 * Holds one cart group decoded from JSON, where fastjson maps each server field by name, plus
 * three client-side fields (conponpos, checked, edited) for local UI state. The model is
 * Parcelable, so a group and its nested CartDetailModel and CouponModel lists can travel between
 * Android components in an Intent or Bundle. writeToParcel and the Parcel constructor form one
 * format: each field is written and read in the same order with matching methods. Adding a field
 * means adding it at the same position in both.
 */
package com.dalderia.mall.module.cart;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.dalderia.mall.model.CouponModel;

import java.math.BigDecimal;
import java.util.List;

public class CartModel
		implements
			Parcelable
{
	@JSONField(name = "shopId")
	public int shopId;
	@JSONField(name = "shopName")
	public String shopName;
	@JSONField(name = "shopNameEn")
	public String shopNameEn;
	@JSONField(name = "cartDetails")
	public List<CartDetailModel> cartDetails;
	@JSONField(name = "coupons")
	public List<CouponModel> coupons;
	@JSONField(name = "totalPrice")
	public java.math.BigDecimal totalPrice;
	@JSONField(name = "currencyTotalPrice")
	public java.math.BigDecimal currencyTotalPrice;
	@JSONField(name = "totalFreight")
	public java.math.BigDecimal totalFreight;
	@JSONField(name = "currencyTotalFreight")
	public java.math.BigDecimal currencyTotalFreight;
	@JSONField(name = "expressId")
	public int expressId;
	@JSONField(name = "regionId")
	public int regionId;
	@JSONField(name = "buyerMsg")
	public String buyerMsg;
	@JSONField(name = "saleModeName")
	public String saleModeName;
	@JSONField(name = "saleModeLogo")
	public String saleModeLogo;
	@JSONField(name = "saleModeId")
	public int saleModeId;
	@JSONField(name = "subTotalPrice")
	public java.math.BigDecimal subTotalPrice;
	@JSONField(name = "currencySubTotalPrice")
	public java.math.BigDecimal currencySubTotalPrice;
	
	/**
	 * These three fields have no JSON name mapping, but their values survive parceling because
	 * both parcel methods include them.
	 */
	public int conponpos=0;
	public boolean checked=false;
	public boolean edited=false;
	public CartModel() {
		super();
	}
	
	/**
	 * Reads fields in exactly the order writeToParcel wrote them. Ints written with writeValue
	 * come back boxed and are unboxed here. BigDecimal amounts travel as Serializable, and a null
	 * list written by writeTypedList is read back as null.
	 */
	protected CartModel(Parcel in) {
		shopId = (Integer) in.readValue(Integer.class.getClassLoader());
		shopName = in.readString();
		shopNameEn = in.readString();
		cartDetails = in.createTypedArrayList(CartDetailModel.CREATOR);
		coupons = in.createTypedArrayList(CouponModel.CREATOR);
		totalPrice = (BigDecimal) in.readSerializable();
		currencyTotalPrice = (BigDecimal) in.readSerializable();
		totalFreight = (BigDecimal) in.readSerializable();
		currencyTotalFreight = (BigDecimal) in.readSerializable();
		expressId = (Integer) in.readValue(Integer.class.getClassLoader());
		regionId = (Integer) in.readValue(Integer.class.getClassLoader());
		buyerMsg = in.readString();
		saleModeName = in.readString();
		saleModeLogo = in.readString();
		saleModeId = in.readInt();
		subTotalPrice = (BigDecimal) in.readSerializable();
		currencySubTotalPrice = (BigDecimal) in.readSerializable();
		conponpos  = in.readInt();
		// Each boolean is stored as one byte, 1 for true and 0 for false.
		checked = in.readByte() != 0;
		edited = in.readByte() != 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(shopId);
		dest.writeString(shopName);
		dest.writeString(shopNameEn);
		dest.writeTypedList(cartDetails);
		dest.writeTypedList(coupons);
		dest.writeSerializable(totalPrice);
		dest.writeSerializable(currencyTotalPrice);
		dest.writeSerializable(totalFreight);
		dest.writeSerializable(currencyTotalFreight);
		dest.writeValue(expressId);
		dest.writeValue(regionId);
		dest.writeString(buyerMsg);
		dest.writeString(saleModeName);
		dest.writeString(saleModeLogo);
		dest.writeInt(saleModeId);
		dest.writeSerializable(subTotalPrice);
		dest.writeSerializable(currencySubTotalPrice);
		dest.writeInt(conponpos);
		dest.writeByte((byte) (checked ? 1 : 0));
		dest.writeByte((byte) (edited ? 1 : 0));
	}

	/**
	 * Lets Android rebuild CartModel instances, and arrays of them, from a Parcel.
	 */
	public static final Creator<CartModel> CREATOR
			= new Creator<CartModel>() {
		@Override
		public CartModel createFromParcel(Parcel in) {
			return new CartModel(in);
		}

		@Override
		public CartModel[] newArray(int size) {
			return new CartModel[size];
		}
	};
}
