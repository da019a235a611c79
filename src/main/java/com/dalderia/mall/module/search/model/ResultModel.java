/*
 * Top-level search response: brand, property and price-scope filter lists together with the goods
 * page, which may arrive under goodsResult or result. fastjson fills it, and Android rebuilds it
 * from a Parcel by reading the two HeadModel parts and then the three lists, in the order
 * writeToParcel wrote them.
 */
package com.dalderia.mall.module.search.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ResultModel implements Parcelable {

    @JSONField(name = "brands")
    public List<BrandsModel>    brands;
    @JSONField(name = "allProps")
    public List<AllPropsModel>  allProps;
    @JSONField(name = "priceScopes")
    public List<String>         priceScopes;
    @JSONField(name = "goodsResult")
    public HeadModel            goodsResult;
    @JSONField(name = "result")
    public HeadModel            result;


    public ResultModel() {
    }

    protected ResultModel(Parcel in) {

        // readParcelable needs a class loader to locate HeadModel, and returns null wherever
        // writeParcelable wrote null.
        goodsResult = in.readParcelable(HeadModel.class.getClassLoader());
        result = in.readParcelable(HeadModel.class.getClassLoader());

        // Lists follow the two HeadModel entries; each element is rebuilt by its own class's
        // CREATOR, so the BrandsModel and AllPropsModel parcel layouts must stay stable.
        brands = in.createTypedArrayList(BrandsModel.CREATOR);
        allProps = in.createTypedArrayList(AllPropsModel.CREATOR);
        priceScopes = in.createStringArrayList();

    }

    public static final Creator<ResultModel> CREATOR = new Creator<ResultModel>() {
        @Override
        public ResultModel createFromParcel(Parcel in) {
            return new ResultModel(in);
        }

        @Override
        public ResultModel[] newArray(int size) {
            return new ResultModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Flag 0 passes no special write options to the nested HeadModel.
        dest.writeParcelable(goodsResult, 0);
        dest.writeParcelable(result, 0);

        dest.writeTypedList(brands);
        dest.writeTypedList(allProps);
        dest.writeStringList(priceScopes);
    }
}
