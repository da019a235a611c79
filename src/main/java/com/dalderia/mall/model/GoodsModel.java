/*
 * Holds one goods record in two forms: fastjson builds it from server JSON, and Android passes it
 * between components as a Parcel. The outer GoodsModel carries titles, prices, stock, activity
 * flags, shop and package data. It also holds nested specification, SKU, image and wholesale
 * types. Matching @JSONField names on each getter and setter bind a server key to a field. Every
 * Parcelable here writes and reads its fields in one fixed order, so both sides must change
 * together. GoodsSkuModel gathers the subset used for SKU picking, either copied from a GoodsModel
 * or updated through setId and setTitle.
 */
package com.dalderia.mall.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.dalderia.mall.api.base.ApiResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;

public class GoodsModel implements Parcelable {
    /**
     * Values of mPriceMode, which comes from the server key priceStrategy. getPriceMode returns
     * the raw int, so a value outside these four reaches callers unchanged.
     */
    public static final int PRICE_MODE_FIXED = 0;
    public static final int PRICE_MODE_STEP = 1;
    public static final int PRICE_MODE_VIP = 2;
    public static final int PRICE_MODE_PROMOTION = 3;

    /**
     * Values of mStatus, which comes from the server key goodsStatus. Nothing in this class checks
     * that an incoming value lies between 0 and 6.
     */
    public static final int STATUS_APPROVALING = 0; //审核中
    public static final int STATUS_APPROVALED = 1; //审核通过
    public static final int STATUS_UNAPPROVALED = 2; //审核驳回
    public static final int STATUS_ONSALE = 3; //上架销售
    public static final int STATUS_NORMAL_OFFSHELVES = 4; //正常下架
    public static final int STATUS_SOLDOUT_OFFSHELVES = 5; //卖完下架
    public static final int STATUS_ILLEGAL_OFFSHELVES = 6; //违规下架

    /**
     * A plain class literal cannot carry generic arguments, so this anonymous TypeReference
     * subclass captures ApiResult<GoodsModel> as a full type. Pass it to fastjson when parsing a
     * response typed that way.
     */
    public static final TypeReference<ApiResult<GoodsModel>> TYPE_REFERENCE_RESULT = new TypeReference<ApiResult<GoodsModel>>() {
    };

    /**
     * Both annotations declare no elements and have SOURCE retention, so the compiler discards
     * them and nothing of them remains at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface GoodsSourceFlag {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface GoodsSourceMarker {

    }

    private int mId; //商品id
    private String mTitle; //商品标题
    private String mSubtitle; //商品副标题
    /**
     * A missing specConfigs key leaves this null. A null list keeps its null value across a
     * Parcel, because writeTypedList and createTypedArrayList encode null separately from an empty
     * list.
     */
    @Nullable
    private ArrayList<GoodsSpecific> mSpecificList;
    @Nullable
    private ArrayList<GoodsSku> mSkuList;
    /**
     * Current and original prices are kept as the strings the server sent, while market prices use
     * BigDecimal. Any arithmetic on these fields must parse the strings first.
     */
    private String mPrice;//商品现价
    private String mCurrencyPrice;//跨境币种商品现价
    private String mOriginalPrice;//商品原价
    private String mOriginalCurrencyPrice;//跨境币种商品原价
    private BigDecimal mMarketPrice;//市场价(原价)
    private BigDecimal mCurrencyMarketPrice;//跨境币种市场价(原价)
    private boolean mHasWholesale;//是否批发
    private int mPositiveCount;//好评数量
    private int mCommentCount;//评论数量
    private int mSoldQuantity;//销售数量
    private int mPriceMode;//商品价格模式：0普通模式 1阶梯价商品 2vip商品 3超级推荐
    private int mCategoryId;//商品分类id
    private int mTypeId;//商品类型id
    private int mBandId;//商品品牌
    private String mBandName;//品牌名字
    private String mGoodsSn;//商品编码
    private int mSaleMode;//销售方式id
    private String mSaleModeName;//销售方式名字
    private String mSaleModeIcon;//销售形式标记图标
    private int mShowStock;//前台销售库存
    private double mFreight; // 商品运费
    private boolean mSelfSupport;//是否自营商品
    private String mOriginRegionId; //商品产地所属国家
    private String mOrigin;
    private int mSubStockMode;//商品减库存方式
    private boolean isRecommended;//是否推荐
    private int mStatus;//商品状态：0：审核中；1：已审核；2：未审核通过；3：销售中；4：已下架;5售完待补货
    private String mMainImage;//商品主图
    private ArrayList<GoodsImage> mGoodsImages; //商品轮播图

    private boolean mNeedPickSpecific;//是否需要规格信息
    private String mPriceDesc;//商品价格描述
    private Date mActivityEffectTime;//活动的生效时间，可为null
    private Date mActivityExpireTime;//活动的过期时间，可为null
    private String mActivityLabel;//活动标签，可为null
    private int mMaxBuyQuantity;//最大购买数量
    private boolean isGetPromPrice;//是否获得商品某店铺是否有满减产品
    private boolean isJoinedActivity; // 是否参与疯抢
    private boolean isJoinedFlashSale; // 是否参与 平台限时抢购
    private boolean isJoinedShopFlashSale; // 是否参与 店铺限时抢购
    private long mActivityTime;//活动剩余时间

    private int mShopId;//店铺id
    private String mShopName;//店铺名称
    private String mShopLogo;//店铺图标
    private long mOnSaleTime;//开始销售时间
    private BigDecimal mPackageWeight;//商品包装重量
    private int mPackageLength;//商品包装长度
    private int mPackageWidth;//商品包装宽度
    private int mPackageHeight;//商品包装高度


    private String mBuyTipsTitle;//商品购买模式标签描述标题
    private String mBuyTipsDetail;//商品购买模式标签描述内容
    private boolean mIsFollow;//是否关注店铺
    private int mReviewCount; // 商品评论数量
    private int mConsultationCount;//商品咨询数量
    private RegionItemModel mDefaultRegion;//默认选择地区
    private ShippingMethodModel mShippingMethod;//默认配送方式
    private ArrayList<WholesaleItemModel> mWholesaleItemList;//批量价格梯度

    /**
     * Excluded from JSON in both directions, so fastjson neither fills nor emits this field. Only
     * setId and setTitle push values into it. The Parcel constructor assigns mId and mTitle
     * directly, and writeToParcel does not include this field. An instance rebuilt from a Parcel
     * therefore holds a fresh GoodsSkuModel with id 0 and a null title.
     */
    @JSONField(deserialize = false, serialize = false)
    private GoodsSkuModel mSkuModel = new GoodsSkuModel();

    /**
     * No-argument constructor that fastjson can use before it calls the annotated setters. All
     * fields start at Java defaults, except mSkuModel, which starts as an empty GoodsSkuModel.
     */
    public GoodsModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, because Parcel data carries no
     * field names. Adding, removing or moving one read without the matching write shifts every
     * later value. For example, an int slot would then be read as a string.
     */
    protected GoodsModel(Parcel in) {
        mId = in.readInt();
        mTitle = in.readString();
        mSubtitle = in.readString();
        // createTypedArrayList returns null when the writer passed a null list. These lists can
        // therefore be null after unparceling as well as after JSON parsing.
        mSpecificList = in.createTypedArrayList(GoodsSpecific.CREATOR);
        mSkuList = in.createTypedArrayList(GoodsSku.CREATOR);
        mPrice = in.readString();
        mCurrencyPrice = in.readString();
        mOriginalPrice = in.readString();
        mOriginalCurrencyPrice = in.readString();
        // readSerializable restores the BigDecimal through Java serialization and returns null
        // when null was written. The cast depends on the writer having put a BigDecimal in this
        // slot.
        mMarketPrice = (BigDecimal) in.readSerializable();
        mCurrencyMarketPrice = (BigDecimal) in.readSerializable();
        // Booleans travel as one byte. Any non-zero byte reads as true, which matches the 1 or 0
        // that writeToParcel emits.
        mHasWholesale = in.readByte() != 0;
        mPositiveCount = in.readInt();
        mCommentCount = in.readInt();
        mSoldQuantity = in.readInt();
        mPriceMode = in.readInt();
        mCategoryId = in.readInt();
        mTypeId = in.readInt();
        mBandId = in.readInt();
        mBandName = in.readString();
        mGoodsSn = in.readString();
        mSaleMode = in.readInt();
        mSaleModeName = in.readString();
        mSaleModeIcon = in.readString();
        mShowStock = in.readInt();
        mFreight = in.readDouble();
        mSelfSupport = in.readByte() != 0;
        mOriginRegionId = in.readString();
        mOrigin = in.readString();
        mSubStockMode = in.readInt();
        isRecommended = in.readByte() != 0;
        mStatus = in.readInt();
        mMainImage = in.readString();
        mGoodsImages = in.createTypedArrayList(GoodsImage.CREATOR);
        mNeedPickSpecific = in.readByte() != 0;
        mPriceDesc = in.readString();
        // -1 stands for a null Date. An effect time of 1000 ms is written as 1000 and rebuilt as
        // new Date(1000). A null time is written as -1 and read back as null. A Date whose
        // getTime() is exactly -1 also comes back as null.
        long tmpMActivityEffectTime = in.readLong();
        mActivityEffectTime = tmpMActivityEffectTime == -1 ? null : new Date(tmpMActivityEffectTime);
        long tmpMActivityExpireTime = in.readLong();
        mActivityExpireTime = tmpMActivityExpireTime == -1 ? null : new Date(tmpMActivityExpireTime);
        mActivityLabel = in.readString();
        mMaxBuyQuantity = in.readInt();
        isGetPromPrice = in.readByte() != 0;
        isJoinedActivity = in.readByte() != 0;
        isJoinedFlashSale = in.readByte() != 0;
        isJoinedShopFlashSale = in.readByte() != 0;
        mActivityTime = in.readLong();
        mShopId = in.readInt();
        mShopName = in.readString();
        mShopLogo = in.readString();
        mOnSaleTime = in.readLong();
        mPackageWeight = (BigDecimal) in.readSerializable();
        mPackageLength = in.readInt();
        mPackageWidth = in.readInt();
        mPackageHeight = in.readInt();
        mBuyTipsTitle = in.readString();
        mBuyTipsDetail = in.readString();
        mIsFollow = in.readByte() != 0;
        mReviewCount = in.readInt();
        mConsultationCount = in.readInt();
        // Nested Parcelables need a class loader to resolve the class name that writeParcelable
        // stored. Each model's own loader is passed so its CREATOR can be found.
        mDefaultRegion = in.readParcelable(RegionItemModel.class.getClassLoader());
        mShippingMethod = in.readParcelable(ShippingMethodModel.class.getClassLoader());
        // This last read pairs with the last write in writeToParcel. Any new field must be
        // appended to both methods at the same position.
        mWholesaleItemList = in.createTypedArrayList(GoodsModel.WholesaleItemModel.CREATOR);
    }

    /**
     * The Android framework calls createFromParcel to rebuild a GoodsModel from its Parcel form,
     * and newArray when it needs a typed array of them.
     */
    public static final Creator<GoodsModel> CREATOR = new Creator<GoodsModel>() {
        @Override
        public GoodsModel createFromParcel(Parcel in) {
            return new GoodsModel(in);
        }

        @Override
        public GoodsModel[] newArray(int size) {
            return new GoodsModel[size];
        }
    };

    @JSONField(name = "activityEffectTime")
    public Date getActivityEffectTime() {
        return mActivityEffectTime;
    }

    @JSONField(name = "activityExpireTime")
    public Date getActivityExpireTime() {
        return mActivityExpireTime;
    }

    @JSONField(name = "activityLabel")
    public String getActivityLabel() {
        return mActivityLabel;
    }

    /**
     * The server key is the plural activityTimes. The long is stored as sent, with no unit
     * conversion in this class.
     */
    @JSONField(name = "activityTimes")
    public long getActivityTime() {
        return mActivityTime;
    }

    /**
     * The Java names use Band, but the server keys are brandId and brandName. Keep the key strings
     * unchanged if these methods are renamed.
     */
    @JSONField(name = "brandId")
    public int getBandId() {
        return mBandId;
    }

    @JSONField(name = "brandName")
    public String getBandName() {
        return mBandName;
    }

    @JSONField(name = "modeTipsDetail")
    public String getBuyTipsDetail() {
        return mBuyTipsDetail;
    }

    @JSONField(name = "modeTipsTitle")
    public String getBuyTipsTitle() {
        return mBuyTipsTitle;
    }

    @JSONField(name = "goodsCatId")
    public int getCategoryId() {
        return mCategoryId;
    }

    /**
     * getCommentCount reads the key reviewCount, while getReviewCount reads goodsReviewNum. Two
     * different server counts therefore feed these similarly named fields. Check the key, not the
     * method name, when choosing which one to show.
     */
    @JSONField(name = "reviewCount")
    public int getCommentCount() {
        return mCommentCount;
    }

    @JSONField(name = "goodsConsultNum")
    public int getConsultationCount() {
        return mConsultationCount;
    }

    @JSONField(name = "currencyMarketPrice")
    public BigDecimal getCurrencyMarketPrice() {
        return mCurrencyMarketPrice;
    }

    @JSONField(name = "currencyPrice")
    public String getCurrencyPrice() {
        return mCurrencyPrice;
    }

    /**
     * The key countryVo holds a nested object, which fastjson turns into a RegionItemModel.
     */
    @JSONField(name = "countryVo")
    public RegionItemModel getDefaultRegion() {
        return mDefaultRegion;
    }

    @JSONField(name = "freight")
    public double getFreight() {
        return mFreight;
    }

    /**
     * The key is goodImages. Changing it to match the method name would leave the image list
     * unfilled during parsing.
     */
    @JSONField(name = "goodImages")
    public ArrayList<GoodsImage> getGoodsImages() {
        return mGoodsImages;
    }

    @JSONField(name = "goodsSn")
    public String getGoodsSn() {
        return mGoodsSn;
    }

    @JSONField(name = "id")
    public int getId() {
        return mId;
    }

    @JSONField(name = "isGetPromPrice")
    public boolean getIsGetPromPrice() {
        return isGetPromPrice;
    }

    /**
     * The three join flags below come from isJoinActivity, isJoinFlashSale and
     * isJoinShopFlashSale. Each is an independent boolean, and this class does not enforce any
     * relation between them.
     */
    @JSONField(name = "isJoinActivity")
    public boolean getIsJoinedActivity() {
        return isJoinedActivity;
    }

    @JSONField(name = "isJoinFlashSale")
    public boolean getIsJoinedFlashSale() {
        return isJoinedFlashSale;
    }

    @JSONField(name = "isJoinShopFlashSale")
    public boolean getIsJoinedShopFlashSale() {
        return isJoinedShopFlashSale;
    }

    @JSONField(name = "isRecommend")
    public boolean getIsRecommended() {
        return isRecommended;
    }

    @JSONField(name = "mainImage")
    public String getMainImage() {
        return mMainImage;
    }

    /**
     * The key marketprice is all lower case. fastjson matches the annotated string, so this
     * spelling must be kept.
     */
    @JSONField(name = "marketprice")
    public BigDecimal getMarketPrice() {
        return mMarketPrice;
    }

    @JSONField(name = "maxOrderQuantity")
    public int getMaxBuyQuantity() {
        return mMaxBuyQuantity;
    }

    /**
     * The key isSpec fills mNeedPickSpecific. Without the annotation, fastjson would derive a
     * different property name from the method name.
     */
    @JSONField(name = "isSpec")
    public boolean getNeedPickSpecific() {
        return mNeedPickSpecific;
    }

    @JSONField(name = "onSaleTime")
    public long getOnSaleTime() {
        return mOnSaleTime;
    }

    @JSONField(name = "originName")
    public String getOrigin() {
        return mOrigin;
    }

    @JSONField(name = "originRegionId")
    public String getOriginRegionId() {
        return mOriginRegionId;
    }

    /**
     * Both original-price getters read keys named normalPrice (plain and currency). They return
     * strings as sent, unlike the BigDecimal market prices.
     */
    @JSONField(name = "currencyNormalPrice")
    public String getOriginalCurrencyPrice() {
        return mOriginalCurrencyPrice;
    }

    @JSONField(name = "normalPrice")
    public String getOriginalPrice() {
        return mOriginalPrice;
    }

    @JSONField(name = "packageHeight")
    public int getPackageHeight() {
        return mPackageHeight;
    }

    @JSONField(name = "packageLength")
    public int getPackageLength() {
        return mPackageLength;
    }

    @JSONField(name = "packageWeight")
    public BigDecimal getPackageWeight() {
        return mPackageWeight;
    }

    @JSONField(name = "packageWidth")
    public int getPackageWidth() {
        return mPackageWidth;
    }

    @JSONField(name = "positiveReviewCount")
    public int getPositiveCount() {
        return mPositiveCount;
    }

    @JSONField(name = "price")
    public String getPrice() {
        return mPrice;
    }

    @JSONField(name = "priceDesc")
    public String getPriceDesc() {
        return mPriceDesc;
    }

    /**
     * Returns the raw priceStrategy value. Compare it with the PRICE_MODE_ constants declared at
     * the top of the class.
     */
    @JSONField(name = "priceStrategy")
    public int getPriceMode() {
        return mPriceMode;
    }

    @JSONField(name = "goodsReviewNum")
    public int getReviewCount() {
        return mReviewCount;
    }

    @JSONField(name = "saleModeId")
    public int getSaleMode() {
        return mSaleMode;
    }

    @JSONField(name = "saleModeLogo")
    public String getSaleModeIcon() {
        return mSaleModeIcon;
    }

    @JSONField(name = "saleModeName")
    public String getSaleModeName() {
        return mSaleModeName;
    }

    @JSONField(name = "isSelfOperated")
    public boolean getSelfSupport() {
        return mSelfSupport;
    }

    @JSONField(name = "freightVo")
    public ShippingMethodModel getShippingMethod() {
        return mShippingMethod;
    }

    @JSONField(name = "shopId")
    public int getShopId() {
        return mShopId;
    }

    @JSONField(name = "shopLogo")
    public String getShopLogo() {
        return mShopLogo;
    }

    @JSONField(name = "shopName")
    public String getShopName() {
        return mShopName;
    }

    /**
     * GoodsSkuModel(GoodsModel) copies this value into its total stock.
     */
    @JSONField(name = "showStock")
    public int getShowStock() {
        return mShowStock;
    }

    /**
     * May be null. A GoodsSkuModel built from this model receives the same list instance, not a
     * copy.
     */
    @JSONField(name = "skus")
    public ArrayList<GoodsSku> getSkuList() {
        return mSkuList;
    }

    @JSONField(name = "soldQuantity")
    public int getSoldQuantity() {
        return mSoldQuantity;
    }

    @JSONField(name = "specConfigs")
    public ArrayList<GoodsSpecific> getSpecificList() {
        return mSpecificList;
    }

    /**
     * Returns the raw goodsStatus value. Compare it with the STATUS_ constants.
     */
    @JSONField(name = "goodsStatus")
    public int getStatus() {
        return mStatus;
    }

    @JSONField(name = "subStockMode")
    public int getSubStockMode() {
        return mSubStockMode;
    }

    @JSONField(name = "goodsSubtitle")
    public String getSubtitle() {
        return mSubtitle;
    }

    @JSONField(name = "goodsName")
    public String getTitle() {
        return mTitle;
    }

    @JSONField(name = "goodsTypeId")
    public int getTypeId() {
        return mTypeId;
    }

    /**
     * The key wsDiscountOffs holds the wholesale tiers, parsed element by element into
     * WholesaleItemModel through that class's field annotations.
     */
    @JSONField(name = "wsDiscountOffs")
    public ArrayList<WholesaleItemModel> getWholesaleList() {
        return mWholesaleItemList;
    }

    /**
     * The key isWholesale is shared with setHasWholesale, so both directions use one server field.
     */
    @JSONField(name = "isWholesale")
    public boolean hasWholesale() {
        return mHasWholesale;
    }

    @JSONField(name = "activityEffectTime")
    public void setActivityEffectTime(Date activityEffectTime) {
        mActivityEffectTime = activityEffectTime;
    }

    @JSONField(name = "activityExpireTime")
    public void setActivityExpireTime(Date activityExpireTime) {
        mActivityExpireTime = activityExpireTime;
    }

    @JSONField(name = "activityLabel")
    public void setActivityLabel(String activityLabel) {
        mActivityLabel = activityLabel;
    }

    @JSONField(name = "activityTimes")
    public void setActivityTime(long activityTime) {
        mActivityTime = activityTime;
    }

    @JSONField(name = "brandId")
    public void setBandId(int bandId) {
        mBandId = bandId;
    }

    @JSONField(name = "brandName")
    public void setBandName(String bandName) {
        mBandName = bandName;
    }

    @JSONField(name = "modeTipsDetail")
    public void setBuyTipsDetail(String buyTipsDetail) {
        mBuyTipsDetail = buyTipsDetail;
    }

    @JSONField(name = "modeTipsTitle")
    public void setBuyTipsTitle(String buyTipsTitle) {
        mBuyTipsTitle = buyTipsTitle;
    }

    @JSONField(name = "goodsCatId")
    public void setCategoryId(int categoryId) {
        mCategoryId = categoryId;
    }

    @JSONField(name = "reviewCount")
    public void setCommentCount(int commentCount) {
        mCommentCount = commentCount;
    }

    @JSONField(name = "goodsConsultNum")
    public void setConsultationCount(int consultationCount) {
        mConsultationCount = consultationCount;
    }

    @JSONField(name = "currencyMarketPrice")
    public void setCurrencyMarketPrice(BigDecimal currencyMarketPrice) {
        mCurrencyMarketPrice = currencyMarketPrice;
    }

    @JSONField(name = "currencyPrice")
    public void setCurrencyPrice(String currencyPrice) {
        mCurrencyPrice = currencyPrice;
    }

    @JSONField(name = "countryVo")
    public void setDefaultRegion(RegionItemModel defaultRegion) {
        mDefaultRegion = defaultRegion;
    }

    @JSONField(name = "freight")
    public void setFreight(double freight) {
        mFreight = freight;
    }

    @JSONField(name = "goodImages")
    public void setGoodsImages(ArrayList<GoodsImage> goodsImages) {
        mGoodsImages = goodsImages;
    }

    @JSONField(name = "goodsSn")
    public void setGoodsSn(String goodsSn) {
        mGoodsSn = goodsSn;
    }

    @JSONField(name = "isWholesale")
    public void setHasWholesale(boolean hasWholesale) {
        mHasWholesale = hasWholesale;
    }

    @JSONField(name = "id")
    public void setId(int id) {
        mId = id;
        // Copies the id into mSkuModel as well. When fastjson calls this setter during parsing,
        // the embedded SKU view gets the same id without a separate step.
        mSkuModel.setId(id);
    }

    /**
     * Getter and setter share the key isFollow. The value is also written to the Parcel after the
     * buy-tips strings.
     */
    @JSONField(name = "isFollow")
    public boolean isIsFollow() {
        return mIsFollow;
    }

    @JSONField(name = "isFollow")
    public void setIsFollow(boolean isFollow) {
        mIsFollow = isFollow;
    }

    @JSONField(name = "isGetPromPrice")
    public void setIsGetPromPrice(boolean isGetPromPrice) {
        this.isGetPromPrice = isGetPromPrice;
    }

    @JSONField(name = "isJoinActivity")
    public void setIsJoinedActivity(boolean isJoinedActivity) {
        this.isJoinedActivity = isJoinedActivity;
    }

    @JSONField(name = "isJoinFlashSale")
    public void setIsJoinedFlashSale(boolean isJoinedFlashSale) {
        this.isJoinedFlashSale = isJoinedFlashSale;
    }

    @JSONField(name = "isJoinShopFlashSale")
    public void setIsJoinedShopFlashSale(boolean isJoinedShopFlashSale) {
        this.isJoinedShopFlashSale = isJoinedShopFlashSale;
    }

    @JSONField(name = "isRecommend")
    public void setIsRecommended(boolean recommended) {
        isRecommended = recommended;
    }

    @JSONField(name = "mainImage")
    public void setMainImage(String mainImage) {
        mMainImage = mainImage;
    }

    @JSONField(name = "marketprice")
    public void setMarketPrice(BigDecimal marketPrice) {
        mMarketPrice = marketPrice;
    }

    @JSONField(name = "maxOrderQuantity")
    public void setMaxBuyQuantity(int maxBuyQuantity) {
        mMaxBuyQuantity = maxBuyQuantity;
    }

    @JSONField(name = "isSpec")
    public void setNeedPickSpecific(boolean needPickSpecific) {
        mNeedPickSpecific = needPickSpecific;
    }

    @JSONField(name = "onSaleTime")
    public void setOnSaleTime(long onSaleTime) {
        mOnSaleTime = onSaleTime;
    }

    @JSONField(name = "originName")
    public void setOrigin(String origin) {
        mOrigin = origin;
    }

    @JSONField(name = "originRegionId")
    public void setOriginRegionId(String originRegionId) {
        mOriginRegionId = originRegionId;
    }

    @JSONField(name = "currencyNormalPrice")
    public void setOriginalCurrencyPrice(String originalCurrencyPrice) {
        mOriginalCurrencyPrice = originalCurrencyPrice;
    }

    @JSONField(name = "normalPrice")
    public void setOriginalPrice(String originalPrice) {
        mOriginalPrice = originalPrice;
    }

    @JSONField(name = "packageHeight")
    public void setPackageHeight(int packageHeight) {
        mPackageHeight = packageHeight;
    }

    @JSONField(name = "packageLength")
    public void setPackageLength(int packageLength) {
        mPackageLength = packageLength;
    }

    @JSONField(name = "packageWeight")
    public void setPackageWeight(BigDecimal packageWeight) {
        mPackageWeight = packageWeight;
    }

    @JSONField(name = "packageWidth")
    public void setPackageWidth(int packageWidth) {
        mPackageWidth = packageWidth;
    }

    @JSONField(name = "positiveReviewCount")
    public void setPositiveCount(int positiveCount) {
        mPositiveCount = positiveCount;
    }

    @JSONField(name = "price")
    public void setPrice(String price) {
        mPrice = price;
    }

    @JSONField(name = "priceDesc")
    public void setPriceDesc(String priceDesc) {
        mPriceDesc = priceDesc;
    }

    @JSONField(name = "priceStrategy")
    public void setPriceMode(int priceMode) {
        mPriceMode = priceMode;
    }

    @JSONField(name = "goodsReviewNum")
    public void setReviewCount(int reviewCount) {
        mReviewCount = reviewCount;
    }

    @JSONField(name = "saleModeId")
    public void setSaleMode(int saleMode) {
        mSaleMode = saleMode;
    }

    @JSONField(name = "saleModeLogo")
    public void setSaleModeIcon(String saleModeIcon) {
        mSaleModeIcon = saleModeIcon;
    }

    @JSONField(name = "saleModeName")
    public void setSaleModeName(String saleModeName) {
        mSaleModeName = saleModeName;
    }

    @JSONField(name = "isSelfOperated")
    public void setSelfSupport(boolean selfSupport) {
        mSelfSupport = selfSupport;
    }

    @JSONField(name = "freightVo")
    public void setShippingMethod(ShippingMethodModel shippingMethod) {
        mShippingMethod = shippingMethod;
    }

    @JSONField(name = "shopId")
    public void setShopId(int shopId) {
        mShopId = shopId;
    }

    @JSONField(name = "shopLogo")
    public void setShopLogo(String shopLogo) {
        mShopLogo = shopLogo;
    }

    @JSONField(name = "shopName")
    public void setShopName(String shopName) {
        mShopName = shopName;
    }

    @JSONField(name = "showStock")
    public void setShowStock(int showStock) {
        mShowStock = showStock;
    }


    @JSONField(name = "skus")
    public void setSkuList(ArrayList<GoodsSku> skuList) {
        mSkuList = skuList;
    }

    @JSONField(name = "soldQuantity")
    public void setSoldQuantity(int soldQuantity) {
        mSoldQuantity = soldQuantity;
    }

    @JSONField(name = "specConfigs")
    public void setSpecificList(ArrayList<GoodsSpecific> specificList) {
        mSpecificList = specificList;
    }

    @JSONField(name = "goodsStatus")
    public void setStatus(int status) {
        mStatus = status;
    }

    @JSONField(name = "subStockMode")
    public void setSubStockMode(int subStockMode) {
        mSubStockMode = subStockMode;
    }

    @JSONField(name = "goodsSubtitle")
    public void setSubtitle(String subtitle) {
        mSubtitle = subtitle;
    }

    @JSONField(name = "goodsName")
    public void setTitle(String title) {
        mTitle = title;
        // Keeps mSkuModel's title in step, as setId does for the id. No other setter of this class
        // forwards its value to mSkuModel.
        mSkuModel.setTitle(title);
    }

    @JSONField(name = "goodsTypeId")
    public void setTypeId(int typeId) {
        mTypeId = typeId;
    }

    @JSONField(name = "wsDiscountOffs")
    public void setWholesaleList(ArrayList<WholesaleItemModel> wholesaleItemList) {
        mWholesaleItemList = wholesaleItemList;
    }

    /**
     * Returns 0 because no field holds a file descriptor, so no special contents flag applies.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them; edit both together.
     * mSkuModel is not part of this stream.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mId);
        dest.writeString(this.mTitle);
        dest.writeString(this.mSubtitle);
        // writeTypedList writes a marker for a null list, which the reader turns back into null.
        // Otherwise it writes the count and then calls each element's own writeToParcel.
        dest.writeTypedList(this.mSpecificList);
        dest.writeTypedList(this.mSkuList);
        dest.writeString(this.mPrice);
        dest.writeString(this.mCurrencyPrice);
        dest.writeString(this.mOriginalPrice);
        dest.writeString(this.mOriginalCurrencyPrice);
        dest.writeSerializable(this.mMarketPrice);
        dest.writeSerializable(this.mCurrencyMarketPrice);
        // Booleans are written as byte 1 or 0, and the constructor reads any non-zero byte as
        // true.
        dest.writeByte(this.mHasWholesale ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mPositiveCount);
        dest.writeInt(this.mCommentCount);
        dest.writeInt(this.mSoldQuantity);
        dest.writeInt(this.mPriceMode);
        dest.writeInt(this.mCategoryId);
        dest.writeInt(this.mTypeId);
        dest.writeInt(this.mBandId);
        dest.writeString(this.mBandName);
        dest.writeString(this.mGoodsSn);
        dest.writeInt(this.mSaleMode);
        dest.writeString(this.mSaleModeName);
        dest.writeString(this.mSaleModeIcon);
        dest.writeInt(this.mShowStock);
        dest.writeDouble(this.mFreight);
        dest.writeByte(this.mSelfSupport ? (byte) 1 : (byte) 0);
        dest.writeString(this.mOriginRegionId);
        dest.writeString(this.mOrigin);
        dest.writeInt(this.mSubStockMode);
        dest.writeByte(this.isRecommended ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mStatus);
        dest.writeString(this.mMainImage);
        dest.writeTypedList(this.mGoodsImages);
        dest.writeByte(this.mNeedPickSpecific ? (byte) 1 : (byte) 0);
        dest.writeString(this.mPriceDesc);
        // A null Date is written as -1, the sentinel that the constructor maps back to null.
        dest.writeLong(this.mActivityEffectTime != null ? this.mActivityEffectTime.getTime() : -1);
        dest.writeLong(this.mActivityExpireTime != null ? this.mActivityExpireTime.getTime() : -1);
        dest.writeString(this.mActivityLabel);
        dest.writeInt(this.mMaxBuyQuantity);
        dest.writeByte(this.isGetPromPrice ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isJoinedActivity ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isJoinedFlashSale ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isJoinedShopFlashSale ? (byte) 1 : (byte) 0);
        dest.writeLong(this.mActivityTime);
        dest.writeInt(this.mShopId);
        dest.writeString(this.mShopName);
        dest.writeString(this.mShopLogo);
        dest.writeLong(this.mOnSaleTime);
        dest.writeSerializable(this.mPackageWeight);
        dest.writeInt(this.mPackageLength);
        dest.writeInt(this.mPackageWidth);
        dest.writeInt(this.mPackageHeight);
        dest.writeString(this.mBuyTipsTitle);
        dest.writeString(this.mBuyTipsDetail);
        dest.writeByte(this.mIsFollow ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mReviewCount);
        dest.writeInt(this.mConsultationCount);
        // The flags are passed on so the nested region and shipping objects write themselves under
        // the same conditions as this object.
        dest.writeParcelable(this.mDefaultRegion, flags);
        dest.writeParcelable(this.mShippingMethod, flags);
        dest.writeTypedList(this.mWholesaleItemList);
    }

    /**
     * One specification dimension, with JSON keys pid, pn and v, its selectable items and the
     * index of the chosen item. The color flag is excluded from JSON by annotation. Both the flag
     * and the selection are written to the Parcel.
     */
    public static class GoodsSpecific implements Parcelable {
        private int mId;//规格项id
        private String mTitle;//规格项标题
        private ArrayList<GoodsSpecificItem> mSpecificItems;//规格项标签数据
        /**
         * -1 means no item is chosen. Any other value is used directly as an index into
         * mSpecificItems.
         */
        private int mSelectedItem = -1; //默认选择
        private boolean mIsColorProperity; // 是否为颜色规格

        public GoodsSpecific() {

        }

        protected GoodsSpecific(Parcel in) {
            mId = in.readInt();
            mTitle = in.readString();
            mSpecificItems = in.createTypedArrayList(GoodsSpecificItem.CREATOR);
            mSelectedItem = in.readInt();
            // Only exactly 0x01 reads as true, which is the byte writeToParcel writes for true.
            mIsColorProperity = in.readByte() == 0x01;
        }

        public static final Creator<GoodsSpecific> CREATOR = new Creator<GoodsSpecific>() {
            @Override
            public GoodsSpecific createFromParcel(Parcel in) {
                return new GoodsSpecific(in);
            }

            @Override
            public GoodsSpecific[] newArray(int size) {
                return new GoodsSpecific[size];
            }
        };

        @JSONField(name = "pid")
        public int getId() {
            return mId;
        }

        /**
         * Returns the item at the selected index, or null when the list is null or the index is
         * negative. The upper bound is not checked, so an index at or past the size makes
         * ArrayList.get throw. For example, items [S, M, L] with position 1 return M.
         */
        public GoodsSpecificItem getSelectedGoodsSpecificItem() {
            if (mSpecificItems != null && mSelectedItem > -1) {
                return mSpecificItems.get(mSelectedItem);
            }
            return null;
        }

        public int getSelectedItemPosition() {
            return mSelectedItem;
        }

        @JSONField(name = "v")
        public ArrayList<GoodsSpecificItem> getSpecificItems() {
            return mSpecificItems;
        }

        @JSONField(name = "pn")
        public String getTitle() {
            return mTitle;
        }


        @JSONField(deserialize = false, serialize = false)
        public boolean isColorProperity() {
            return mIsColorProperity;
        }

        @JSONField(name = "pid")
        public void setId(int id) {
            mId = id;
        }


        /**
         * Stores the index without checking it against the item list. getSelectedGoodsSpecificItem
         * depends on the caller passing -1 or a valid position.
         */
        public void setSelectedItemPosition(int selectedItem) {
            mSelectedItem = selectedItem;
        }

        @JSONField(name = "v")
        public void setSpecificItems(ArrayList<GoodsSpecificItem> specificItems) {
            mSpecificItems = specificItems;
        }

        @JSONField(name = "pn")
        public void setTitle(String title) {
            mTitle = title;
        }


        @JSONField(deserialize = false, serialize = false)
        public void setColorProperity(boolean colorProperity) {
            mIsColorProperity = colorProperity;
        }


        /**
         * Equal when id, title and item list all match. GoodsSpecificItem compares only ids, so
         * two lists match when they hold the same ids in the same order. The selection and color
         * flag are ignored, so a selected copy and an unselected copy compare equal.
         */
        @Override
        public boolean equals(Object o) {
            boolean result;
            if (this == o) {
                result = true;
            } else if (!(o instanceof GoodsSpecific)) {
                result = false;
            } else {
                GoodsSpecific obj = (GoodsSpecific) o;
                if (this.mId != obj.mId) {
                    result = false;
                } else if (!this.mTitle.equals(obj.mTitle) || !this.mSpecificItems.equals(obj.mSpecificItems)) {
                    result = false;
                } else {
                    result = true;
                }
            }

            return result;
        }

        /**
         * Uses the same fields as equals, combined with the usual 31 multiplier. Example: id 2,
         * title "A" (hash 65) and an empty list (hash 1) give 2*31+65 = 127, then 127*31+1 = 3938.
         */
        @Override
        public int hashCode() {
            int result = mId;
            result = result * 31 + mTitle.hashCode();
            result = result * 31 + mSpecificItems.hashCode();
            return result;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order is id, title, items, selected index, then the color byte. This must match the
         * Parcel constructor above.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mId);
            dest.writeString(mTitle);
            dest.writeTypedList(mSpecificItems);
            dest.writeInt(mSelectedItem);
            dest.writeByte((byte) (mIsColorProperity ? 0x01 : 0x00));
        }

        /**
         * One selectable value within a specification, with JSON keys vid, vn and vimg. The
         * priority and enabled state have no annotated keys.
         */
        public static class GoodsSpecificItem implements Parcelable {
            private int mId;//规格项标签id
            private String mTitle;//规格项标签名
            private String mImage;//规格项标签icon
            private int mPrime;    // 优先级
            /**
             * Starts true, so a newly created or parsed item counts as enabled until
             * setEnable(false) is called. The flag is written to the Parcel as its last byte.
             */
            private boolean mEnable = true; //是否可用

            public GoodsSpecificItem() {
            }

            protected GoodsSpecificItem(Parcel in) {
                mId = in.readInt();
                mTitle = in.readString();
                mImage = in.readString();
                mPrime = in.readInt();
                mEnable = in.readByte() == 1;
            }

            public static final Creator<GoodsSpecificItem> CREATOR = new Creator<GoodsSpecificItem>() {
                @Override
                public GoodsSpecificItem createFromParcel(Parcel in) {
                    return new GoodsSpecificItem(in);
                }

                @Override
                public GoodsSpecificItem[] newArray(int size) {
                    return new GoodsSpecificItem[size];
                }
            };

            @JSONField(name = "vid")
            public int getId() {
                return mId;
            }

            @JSONField(name = "vimg")
            public String getImage() {
                return mImage;
            }

            public int getPrime() {
                return mPrime;
            }

            @JSONField(name = "vn")
            public String getTitle() {
                return mTitle;
            }

            public boolean isEnable() {
                return mEnable;
            }

            @JSONField(name = "vid")
            public void setId(int id) {
                mId = id;
            }

            @JSONField(name = "vimg")
            public void setImage(String image) {
                mImage = image;
            }

            public void setPrime(int prime) {
                mPrime = prime;
            }

            @JSONField(name = "vn")
            public void setTitle(String title) {
                mTitle = title;
            }

            public void setEnable(boolean enable) {
                mEnable = enable;
            }


            /**
             * Identity is the id alone. Two items with the same vid but different titles or images
             * are equal, and hashCode returns the id to stay consistent.
             */
            @Override
            public boolean equals(Object o) {
                boolean result;
                if (this == o) {
                    result = true;
                } else if (!(o instanceof GoodsSpecificItem)) {
                    result = false;
                } else if (this.mId != ((GoodsSpecificItem) o).mId) {
                    result = false;
                } else {
                    result = true;
                }

                return result;
            }

            @Override
            public int hashCode() {
                return mId;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(mId);
                dest.writeString(mTitle);
                dest.writeString(mImage);
                dest.writeInt(mPrime);
                dest.writeByte((byte) (mEnable ? 0x01 : 0x00));
            }
        }
    }

    /**
     * One purchasable variant of the goods. Its SkuSpecific list links it to one specification
     * item per dimension. Its prices are BigDecimal, unlike the outer model's string prices.
     */
    public static class GoodsSku implements Parcelable {
        private int mId; //SKU ID
        private String mSkuSn; //SKU编码
        private int mGoodsId; //所属商品的ID
        private int mShopId; //商店ID
        private ArrayList<SkuSpecific> mSkuSpecifics; //SKU规格信息
        private String mSpecsDescription; //SKU规格信息描述
        private BigDecimal mPrice; //SKU价格
        private BigDecimal mCurrencyPrice; //SKU跨境币种价格
        private BigDecimal mOriginalPrice; //sku原价
        private BigDecimal mCurrencyOriginalPrice; //sku跨境币种原价
        private int mShowStock; //库存数量
        /**
         * Has no annotated JSON key. It crosses a Parcel as a length-prefixed two's-complement
         * byte array and stays null until setNumber is called.
         */
        private BigInteger mNumber;

        public GoodsSku() {
        }

        /**
         * The read order must match writeToParcel: id, sn, goodsId, shopId, specifications,
         * description, the four prices, stock, then the length-prefixed number.
         */
        protected GoodsSku(Parcel in) {
            mId = in.readInt();
            mSkuSn = in.readString();
            mGoodsId = in.readInt();
            mShopId = in.readInt();
            mSkuSpecifics = in.createTypedArrayList(SkuSpecific.CREATOR);
            mSpecsDescription = in.readString();
            mPrice = (BigDecimal) in.readSerializable();
            mCurrencyPrice = (BigDecimal) in.readSerializable();
            mOriginalPrice = (BigDecimal) in.readSerializable();
            mCurrencyOriginalPrice = (BigDecimal) in.readSerializable();
            mShowStock = in.readInt();
            // A length of 0 means null was written, so mNumber stays null. Otherwise readByteArray
            // reads its own stored length and throws if it differs from this array's size. The
            // extra int written before the array must therefore equal the true byte count.
            // Example: 255 is written as length 2 followed by bytes 0x00 0xFF, and is rebuilt as
            // 255.
            int arrayLen = in.readInt();
            if (arrayLen > 0) {
                byte[] bytes = new byte[arrayLen];
                in.readByteArray(bytes);
                if (bytes.length > 0) {
                    mNumber = new BigInteger(bytes);
                }
            }
        }

        public static final Creator<GoodsSku> CREATOR = new Creator<GoodsSku>() {
            @Override
            public GoodsSku createFromParcel(Parcel in) {
                return new GoodsSku(in);
            }

            @Override
            public GoodsSku[] newArray(int size) {
                return new GoodsSku[size];
            }
        };

        @JSONField(name = "currencyNormalPrice")
        public BigDecimal getCurrencyOriginalPrice() {
            return mCurrencyOriginalPrice;
        }

        @JSONField(name = "currencyPrice")
        public BigDecimal getCurrencyPrice() {
            return mCurrencyPrice;
        }

        @JSONField(name = "goodsId")
        public int getGoodsId() {
            return mGoodsId;
        }

        @JSONField(name = "id")
        public int getId() {
            return mId;
        }

        /**
         * Nullable and not bound to a JSON key by annotation. It is set only through setNumber or
         * a Parcel.
         */
        @Nullable
        public BigInteger getNumber() {
            return mNumber;
        }

        @JSONField(name = "normalPrice")
        public BigDecimal getOriginalPrice() {
            return mOriginalPrice;
        }

        @JSONField(name = "price")
        public BigDecimal getPrice() {
            return mPrice;
        }

        @JSONField(name = "shopId")
        public int getShopId() {
            return mShopId;
        }

        @JSONField(name = "showStock")
        public int getShowStock() {
            return mShowStock;
        }

        @JSONField(name = "skuSn")
        public String getSkuSn() {
            return mSkuSn;
        }

        @JSONField(name = "specValuesObj")
        public ArrayList<SkuSpecific> getSkuSpecifics() {
            return mSkuSpecifics;
        }

        @JSONField(name = "specDesc")
        public String getSpecsDescription() {
            return mSpecsDescription;
        }

        @JSONField(name = "currencyNormalPrice")
        public void setCurrencyOriginalPrice(BigDecimal currencyOriginalPrice) {
            mCurrencyOriginalPrice = currencyOriginalPrice;
        }

        @JSONField(name = "currencyPrice")
        public void setCurrencyPrice(BigDecimal currencyPrice) {
            mCurrencyPrice = currencyPrice;
        }

        @JSONField(name = "goodsId")
        public void setGoodsId(int goodsId) {
            mGoodsId = goodsId;
        }

        @JSONField(name = "id")
        public void setId(int id) {
            mId = id;
        }

        public void setNumber(@Nullable BigInteger number) {
            mNumber = number;
        }

        @JSONField(name = "normalPrice")
        public void setOriginalPrice(BigDecimal originalPrice) {
            mOriginalPrice = originalPrice;
        }

        @JSONField(name = "price")
        public void setPrice(BigDecimal price) {
            mPrice = price;
        }

        @JSONField(name = "shopId")
        public void setShopId(int shopId) {
            mShopId = shopId;
        }

        @JSONField(name = "showStock")
        public void setShowStock(int showStock) {
            mShowStock = showStock;
        }

        @JSONField(name = "skuSn")
        public void setSkuSn(String skuSn) {
            mSkuSn = skuSn;
        }

        @JSONField(name = "specValuesObj")
        public void setSkuSpecifics(ArrayList<SkuSpecific> skuSpecifics) {
            mSkuSpecifics = skuSpecifics;
        }

        @JSONField(name = "specDesc")
        public void setSpecsDescription(String specsDescription) {
            mSpecsDescription = specsDescription;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mId);
            dest.writeString(mSkuSn);
            dest.writeInt(mGoodsId);
            dest.writeInt(mShopId);
            dest.writeTypedList(mSkuSpecifics);
            dest.writeString(mSpecsDescription);
            dest.writeSerializable(mPrice);
            dest.writeSerializable(mCurrencyPrice);
            dest.writeSerializable(mOriginalPrice);
            dest.writeSerializable(mCurrencyOriginalPrice);
            dest.writeInt(mShowStock);
            if (mNumber == null) {
                // a zero length means no byte array follows
                dest.writeInt(0);
            } else {
                // toByteArray returns the minimal two's-complement form with at least one byte.
                // Zero is therefore written as length 1 and a single 0x00 byte, and is read back
                // as zero, not null.
                byte[] bytes = mNumber.toByteArray();
                // writeByteArray also writes its own length before the bytes, so the count appears
                // twice in the stream. The GoodsSku constructor consumes both.
                dest.writeInt(bytes == null ? 0 : bytes.length);
                dest.writeByteArray(bytes);
            }
        }

        /**
         * Pairs a specification id (pid) with one of its item ids (vid). This is how a SKU names
         * the GoodsSpecificItem it uses in each dimension.
         */
        public static class SkuSpecific implements Parcelable {
            private int mPid; //规格项id
            private int mVid; //规格项下标签id
            private String mValue; //规格项value
            private int mPrimeNum;
            /**
             * Caches the "pid:vid" string built by getKey. It is not parceled and is rebuilt on
             * demand.
             */
            private String mKey;   // pid:vid 缓存

            public SkuSpecific() {
            }

            /**
             * The Parcel carries pid, vid and value only. mKey is rebuilt lazily from pid and vid,
             * and mPrimeNum keeps its default.
             */
            protected SkuSpecific(Parcel in) {
                mPid = in.readInt();
                mVid = in.readInt();
                mValue = in.readString();
            }

            public static final Creator<SkuSpecific> CREATOR = new Creator<SkuSpecific>() {
                @Override
                public SkuSpecific createFromParcel(Parcel in) {
                    return new SkuSpecific(in);
                }

                @Override
                public SkuSpecific[] newArray(int size) {
                    return new SkuSpecific[size];
                }
            };

            /**
             * Builds the "pid:vid" string on the first call and returns that same String
             * afterwards. Example: pid 3 and vid 12 give "3:12". setPid and setVid do not clear
             * the cache, so call this only after both ids are final.
             */
            public String getKey() {
                if (mKey == null) {
                    mKey = mPid + ":" + mVid;
                }
                return mKey;
            }

            @JSONField(name = "pid")
            public int getPid() {
                return mPid;
            }

            public int getPrimeNum() {
                return mPrimeNum;
            }

            public String getValue() {
                return mValue;
            }

            @JSONField(name = "vid")
            public int getVid() {
                return mVid;
            }

            @JSONField(name = "pid")
            public void setPid(int pid) {
                mPid = pid;
            }

            public void setPrimeNum(int primeNum) {
                mPrimeNum = primeNum;
            }

            public void setValue(String value) {
                mValue = value;
            }

            @JSONField(name = "vid")
            public void setVid(int vid) {
                mVid = vid;
            }


            /**
             * Equality uses pid and vid only. Two entries with different value text or priority
             * compare equal when both ids match.
             */
            @Override
            public boolean equals(Object o) {
                boolean result;
                if (this == o) {
                    result = true;
                } else if (!(o instanceof SkuSpecific)) {
                    result = false;
                } else {
                    SkuSpecific obj = (SkuSpecific) o;
                    if (this.mPid != obj.mPid || this.mVid != obj.mVid) {
                        result = false;
                    } else {
                        result = true;
                    }
                }

                return result;
            }

            /**
             * Uses the same two ids as equals. Example: pid 3 and vid 12 give 3*31+12 = 105.
             */
            @Override
            public int hashCode() {
                int result = mPid;
                result = result * 31 + mVid;
                return result;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(mPid);
                dest.writeInt(mVid);
                dest.writeString(mValue);
            }
        }
    }

    /**
     * The subset of a goods record needed to pick a SKU: id, title, prices, main image, stock,
     * specifications, SKUs, region, shipping and wholesale tiers. It is either copied from a
     * GoodsModel or updated by GoodsModel's setId and setTitle.
     */
    public static final class GoodsSkuModel implements Parcelable {
        private int mId;
        private String mTitle;
        private String mPrice;
        private String mCurrencyPrice;
        private String mMainImage;
        private int mTotalStock;
        private ArrayList<GoodsSpecific> mSpecificList; //商品规格
        private ArrayList<GoodsSku> mSkuList;
        private RegionItemModel mDefaultRegion;//默认选择地区
        private ShippingMethodModel mShippingMethod;//默认配送方式
        private boolean mHasWholesale;//是否批发
        private ArrayList<WholesaleItemModel> mWholesaleItemList;//批量价格梯度

        public GoodsSkuModel() {
        }

        /**
         * The read order ends with the wholesale list and then the wholesale byte, matching this
         * class's writeToParcel. This differs from GoodsModel's own order.
         */
        protected GoodsSkuModel(Parcel in) {
            mId = in.readInt();
            mTitle = in.readString();
            mPrice = in.readString();
            mCurrencyPrice = in.readString();
            mMainImage = in.readString();
            mTotalStock = in.readInt();
            mSpecificList = in.createTypedArrayList(GoodsSpecific.CREATOR);
            mSkuList = in.createTypedArrayList(GoodsSku.CREATOR);
            mDefaultRegion = in.readParcelable(RegionItemModel.class.getClassLoader());
            mShippingMethod = in.readParcelable(ShippingMethodModel.class.getClassLoader());
            mWholesaleItemList = in.createTypedArrayList(GoodsModel.WholesaleItemModel.CREATOR);
            mHasWholesale = in.readByte() != 0;
        }

        public static final Creator<GoodsSkuModel> CREATOR = new Creator<GoodsSkuModel>() {
            @Override
            public GoodsSkuModel createFromParcel(Parcel in) {
                return new GoodsSkuModel(in);
            }

            @Override
            public GoodsSkuModel[] newArray(int size) {
                return new GoodsSkuModel[size];
            }
        };

        /**
         * Same as the constructor. A null argument yields a model with every field at its default.
         */
        public static GoodsSkuModel createFromGoods(@Nullable GoodsModel goodsModel) {
            return new GoodsSkuModel(goodsModel);
        }

        /**
         * Copies scalars and references. The lists, region and shipping objects are the same
         * instances the GoodsModel holds, so changes made through either object show in both.
         */
        public GoodsSkuModel(@Nullable GoodsModel goodsModel) {
            if (goodsModel != null) {
                mId = goodsModel.getId();

                mTitle = goodsModel.getTitle();
                mPrice = goodsModel.getPrice();
                mCurrencyPrice = goodsModel.getCurrencyPrice();
                mMainImage = goodsModel.getMainImage();
                // Total stock is taken from the goods' showStock value.
                mTotalStock = goodsModel.getShowStock();
                mSpecificList = goodsModel.getSpecificList();
                mSkuList = goodsModel.getSkuList();
                mDefaultRegion = goodsModel.getDefaultRegion();
                mHasWholesale = goodsModel.hasWholesale();
                mWholesaleItemList = goodsModel.getWholesaleList();
                mShippingMethod = goodsModel.getShippingMethod();
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getCurrencyPrice() {
            return mCurrencyPrice;
        }

        public RegionItemModel getDefaultRegion() {
            return mDefaultRegion;
        }

        public int getId() {
            return mId;
        }

        public String getMainImage() {
            return mMainImage;
        }

        public String getPrice() {
            return mPrice;
        }

        public ShippingMethodModel getShippingMethod() {
            return mShippingMethod;
        }

        public ArrayList<GoodsSku> getSkuList() {
            return mSkuList;
        }

        public ArrayList<GoodsSpecific> getSpecificList() {
            return mSpecificList;
        }

        public String getTitle() {
            return mTitle;
        }

        public int getTotalStock() {
            return mTotalStock;
        }

        public ArrayList<WholesaleItemModel> getWholesaleItemList() {
            return mWholesaleItemList;
        }

        public boolean hasWholesale() {
            return mHasWholesale;
        }

        public void setCurrencyPrice(String currencyPrice) {
            mCurrencyPrice = currencyPrice;
        }

        /**
         * These setters are package-private, so only code in this package can change the fields.
         * GoodsModel does so through setId and setTitle.
         */
        void setDefaultRegion(RegionItemModel defaultRegion) {
            mDefaultRegion = defaultRegion;
        }

        void setHasWholesale(boolean hasWholesale) {
            mHasWholesale = hasWholesale;
        }

        void setId(int id) {
            mId = id;
        }

        void setMainImage(String mainImage) {
            mMainImage = mainImage;
        }

        void setPrice(String price) {
            mPrice = price;
        }

        void setShippingMethod(ShippingMethodModel shippingMethod) {
            mShippingMethod = shippingMethod;
        }

        void setSkuList(ArrayList<GoodsSku> skuList) {
            mSkuList = skuList;
        }

        void setSpecificList(ArrayList<GoodsSpecific> specificList) {
            mSpecificList = specificList;
        }

        void setTitle(String title) {
            mTitle = title;
        }

        void setTotalStock(int totalStock) {
            mTotalStock = totalStock;
        }

        void setWholesaleItemList(ArrayList<WholesaleItemModel> wholesaleItemList) {
            mWholesaleItemList = wholesaleItemList;
        }

        /**
         * Writes in the same order the Parcel constructor reads, with the wholesale flag as the
         * final byte.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mId);
            dest.writeString(mTitle);
            dest.writeString(mPrice);
            dest.writeString(mCurrencyPrice);
            dest.writeString(mMainImage);
            dest.writeInt(mTotalStock);
            dest.writeTypedList(mSpecificList);
            dest.writeTypedList(mSkuList);
            dest.writeParcelable(mDefaultRegion, flags);
            dest.writeParcelable(mShippingMethod, flags);
            dest.writeTypedList(mWholesaleItemList);
            dest.writeByte((byte) (mHasWholesale ? 0x01 : 0x00));
        }
    }

    /**
     * One wholesale tier. The JSON annotations sit directly on public fields, so fastjson reads
     * and writes the fields without accessors.
     */
    public static final class WholesaleItemModel implements Parcelable {
        @JSONField(name = "wsMinOrder")
        public int count;//数量
        @JSONField(name = "wsDiscountOff")
        public int discountOff;//折扣（85%）
        @JSONField(name = "wsDiscountPrice") //优惠之后的价格
        public BigDecimal discountedPrice;
        @JSONField(name = "currencyWsDiscountPrice")
        public BigDecimal discountedCurrencyPrice;
        @JSONField(name = "skuPrice")
        public BigDecimal originalPrice; //sku 原价

        public WholesaleItemModel() {

        }

        /**
         * Sets count, discount and discounted price. The currency discounted price and original
         * price stay null.
         */
        public WholesaleItemModel(int countItem, int discountOff, BigDecimal dPrice) {
            count = countItem;
            this.discountOff = discountOff;
            discountedPrice = dPrice;
        }

        /**
         * Reads count, discount, then the three BigDecimals in the order writeToParcel writes
         * them. Any of the three may come back null.
         */
        protected WholesaleItemModel(Parcel in) {
            count = in.readInt();
            discountOff = in.readInt();
            discountedPrice = (BigDecimal) in.readSerializable();
            discountedCurrencyPrice = (BigDecimal) in.readSerializable();
            originalPrice = (BigDecimal) in.readSerializable();
        }

        public static final Creator<WholesaleItemModel> CREATOR = new Creator<WholesaleItemModel>() {
            @Override
            public WholesaleItemModel createFromParcel(Parcel in) {
                return new WholesaleItemModel(in);
            }

            @Override
            public WholesaleItemModel[] newArray(int size) {
                return new WholesaleItemModel[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(count);
            dest.writeInt(discountOff);
            dest.writeSerializable(discountedPrice);
            dest.writeSerializable(discountedCurrencyPrice);
            dest.writeSerializable(originalPrice);
        }
    }

    /**
     * One image entry. The same keys are annotated on both the private fields and the accessors,
     * so either path maps id, goodsImage and isMain.
     */
    public static class GoodsImage implements Parcelable {
        @JSONField(name = "id")
        private int mId; //图片id
        @JSONField(name = "goodsImage")
        private String mUrl; //图片地址
        @JSONField(name = "isMain")
        private boolean isMain; //是否为主图

        public GoodsImage() {
        }

        /**
         * The order is id, URL, main-image byte, matching writeToParcel below.
         */
        protected GoodsImage(Parcel in) {
            mId = in.readInt();
            mUrl = in.readString();
            isMain = in.readByte() != 0;
        }

        public static final Creator<GoodsImage> CREATOR = new Creator<GoodsImage>() {
            @Override
            public GoodsImage createFromParcel(Parcel in) {
                return new GoodsImage(in);
            }

            @Override
            public GoodsImage[] newArray(int size) {
                return new GoodsImage[size];
            }
        };

        @JSONField(name = "id")
        public int getId() {
            return mId;
        }

        @JSONField(name = "isMain")
        public boolean getIsMain() {
            return isMain;
        }

        @JSONField(name = "goodsImage")
        public String getUrl() {
            return mUrl;
        }

        @JSONField(name = "id")
        public void setId(int id) {
            mId = id;
        }

        @JSONField(name = "isMain")
        public void setIsMain(boolean isMain) {
            this.isMain = isMain;
        }

        @JSONField(name = "goodsImage")
        public void setUrl(String url) {
            mUrl = url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mId);
            dest.writeString(mUrl);
            dest.writeByte((byte) (isMain ? 1 : 0));
        }
    }
}
