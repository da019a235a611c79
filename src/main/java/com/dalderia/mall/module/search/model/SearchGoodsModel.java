/*
 * Carries one goods row from a search result: identity, names, prices in both raw and converted
 * form, category ids, counters, status flags and descriptive text. fastjson maps the JSON keys
 * onto these fields, several under different Java names, and the class travels between Android
 * components as a Parcelable whose constructor reads every field back in exactly the sequence
 * writeToParcel emits them. isFollow is also reachable through a getter and setter pair.
 */
package com.dalderia.mall.module.search.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class SearchGoodsModel implements Parcelable {
    @JSONField(name = "isFollow")
    public boolean isFollow;            // 是否关注
    @JSONField(name = "goodsId")
    public int id;                      // 商品id
    @JSONField(name = "priceStrategy")
    public int priceStrategy;           // 价格自适应方式
    @JSONField(name = "goodsName")
    public String goodsName;            // 商品名称
    @JSONField(name = "goodsSubtitle")
    public String goodsSubtitle;        // 副标题描述
    @JSONField(name = "marketprice")
    public String marketprice;          // 商品零售价格
    @JSONField(name = "currencyMarketPrice")
    public String currencyMarketPrice;  // 换算成外币符号
    @JSONField(name = "brandId")
    public String brandId;              // 品牌id
    @JSONField(name = "goodsTypeId")
    public int goodsTypeId;             // 父类id
    @JSONField(name = "goodsCatId")
    public int goodsCatId;              // 类型id
    @JSONField(name = "price")
    public String price;                // 商品售价
    @JSONField(name = "currencyPrice")
    public String currencyPrice;        // 换算成外币符号
    @JSONField(name = "positiveReviewCount")
    public int positiveReviewCount;     // 累计好评数量
    @JSONField(name = "soldQuantity")
    public int soldQuantity;            // 商品累计销量
    @JSONField(name = "goodsStatus")
    public int goodsStatus;             // 商品状态
    @JSONField(name = "listImage")
    public String listImage;            // 商品概略图路径
    @JSONField(name = "showStock")
    public int stock;                   // 商品库存
    @JSONField(name = "isRecommend")
    public int isRecommend;             // 是否推荐商品
    @JSONField(name = "isOnSale")
    public int isOnSale;                // 是否上架
    @JSONField(name = "isFreeShipping")
    public int isFreeShipping;          // 是否包邮
    @JSONField(name = "isSelfOperated")
    public int isSelfOperated;          // 是否自营
    @JSONField(name = "freight")
    public String freight;              // 商品运费金额
    @JSONField(name = "origionName")
    public String origionName;          // 产地名
    @JSONField(name = "updateTime")
    public String updateTime;           // 商品最近更新时间
    @JSONField(name = "insertTime")
    public String insertTime;           // 商品添加时间
    @JSONField(name = "goodsDesc")
    public String goodsDesc;            // 商品描述
    @JSONField(name = "goodsParam")
    public String goodsParam;           // 商品参数
    @JSONField(name = "goodsAfterSale")
    public String goodsAfterSale;       // 退换货说明
    @JSONField(name = "saleModeLogo")
    public String saleModeLogoApp;     // 販売形態ロゴ
    @JSONField(name = "saleModeName")
    public String saleModeName;        // 販売形態名称

    public SearchGoodsModel() {
    }

    /**
     * Read order must mirror writeToParcel field for field: id, priceStrategy, then isFollow
     * before goodsName, and so on. Swapping two reads of the same type silently exchanges values,
     * while swapping types misaligns every later read.
     */
    protected SearchGoodsModel(Parcel in) {
        id = in.readInt();
        priceStrategy = in.readInt();
        // Any nonzero byte means true; writeToParcel only ever writes 0 or 1.
        isFollow = in.readByte() != 0;
        goodsName = in.readString();
        goodsSubtitle = in.readString();
        marketprice = in.readString();
        currencyMarketPrice = in.readString();
        brandId = in.readString();
        goodsTypeId = in.readInt();
        goodsCatId = in.readInt();
        price = in.readString();
        currencyPrice = in.readString();
        positiveReviewCount = in.readInt();
        soldQuantity = in.readInt();
        goodsStatus = in.readInt();
        listImage = in.readString();
        stock = in.readInt();
        isRecommend = in.readInt();
        isOnSale = in.readInt();
        isFreeShipping = in.readInt();
        isSelfOperated = in.readInt();
        freight = in.readString();
        origionName = in.readString();
        updateTime = in.readString();
        insertTime = in.readString();
        goodsDesc = in.readString();
        goodsParam = in.readString();
        goodsAfterSale = in.readString();
        saleModeLogoApp = in.readString();
        saleModeName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the public isFollow field unchanged, so direct field access and this method always
     * agree.
     */
    public boolean getIsFollow() {
        return isFollow;
    }

    /**
     * Sets the same field the getter returns; nothing else is updated.
     */
    public void setIsFollow(boolean follow) {
        isFollow = follow;
    }

    public static final Creator<SearchGoodsModel> CREATOR = new Creator<SearchGoodsModel>() {
        @Override
        public SearchGoodsModel createFromParcel(Parcel in) {
            return new SearchGoodsModel(in);
        }

        @Override
        public SearchGoodsModel[] newArray(int size) {
            return new SearchGoodsModel[size];
        }
    };

    /**
     * Writes 30 values, one per field; adding a field means adding the matching read at the same
     * position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeInt(priceStrategy);
        parcel.writeByte((byte) (isFollow ? 1 : 0));
        parcel.writeString(goodsName);
        parcel.writeString(goodsSubtitle);
        parcel.writeString(marketprice);
        parcel.writeString(currencyMarketPrice);
        parcel.writeString(brandId);
        parcel.writeInt(goodsTypeId);
        parcel.writeInt(goodsCatId);
        parcel.writeString(price);
        parcel.writeString(currencyPrice);
        parcel.writeInt(positiveReviewCount);
        parcel.writeInt(soldQuantity);
        parcel.writeInt(goodsStatus);
        parcel.writeString(listImage);
        parcel.writeInt(stock);
        parcel.writeInt(isRecommend);
        parcel.writeInt(isOnSale);
        parcel.writeInt(isFreeShipping);
        parcel.writeInt(isSelfOperated);
        parcel.writeString(freight);
        parcel.writeString(origionName);
        parcel.writeString(updateTime);
        parcel.writeString(insertTime);
        parcel.writeString(goodsDesc);
        parcel.writeString(goodsParam);
        parcel.writeString(goodsAfterSale);
        parcel.writeString(saleModeLogoApp);
        parcel.writeString(saleModeName);
    }
}
