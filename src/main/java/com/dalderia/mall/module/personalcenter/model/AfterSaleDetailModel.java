/*
 * Holds the detail of one after-sale return as parsed from JSON: order, goods, buyer address,
 * images and return progress, all in flat public fields. It has no Parcel support of its own.
 * returnStatus carries one of the ReturnStatus numbers.
 */
package com.dalderia.mall.module.personalcenter.model;

import android.support.annotation.IntDef;

import com.alibaba.fastjson.annotation.JSONField;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;

public class AfterSaleDetailModel {
    /**
     * ReturnStatus is kept only in source, so lint can check only the values written in code. A
     * number read from JSON is never checked at run time.
     */
    @IntDef({
            STATUS_RETURN_PROCESSING,
            STATUS_RETURN_CANCEL,
            STATUS_RETURN_AGREE,
            STATUS_RETURN_RECEIVING,
            STATUS_RETURN_FAIL,
            STATUS_RETURN_SUCCESS
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReturnStatus {}
    /**
     * The values do not follow the listing order above: processing 1, agree 2, receiving 3,
     * success 4, fail 5, cancel 6. Only these numbers matter when matching returnStatus.
     */
    public static final int STATUS_RETURN_PROCESSING = 1;
    public static final int STATUS_RETURN_CANCEL = 6;
    public static final int STATUS_RETURN_AGREE = 2;
    public static final int STATUS_RETURN_RECEIVING = 3;
    public static final int STATUS_RETURN_SUCCESS = 4;
    public static final int STATUS_RETURN_FAIL = 5;
    @JSONField(name = "address")
    public String address;
    @JSONField(name = "consignee")
    public String consignee;
    /**
     * The paid amount is parsed into a BigDecimal, while the other amounts below stay as the text
     * sent.
     */
    @JSONField(name = "currencyPaidAmount")
    public BigDecimal currencyPaidAmount;
    @JSONField(name = "currencyReturnAmount")
    public String currencyReturnAmount;
    @JSONField(name = "finalPrice")
    public String finalPrice;
    @JSONField(name = "goodsId")
    public int goodsId;
    @JSONField(name = "goodsName")
    public String goodsName;
    @JSONField(name = "listImage")
    public String listImage;
    @JSONField(name = "mobile")
    public String mobile;
    @JSONField(name = "orderId")
    public String orderId;
    @JSONField(name = "orderSn")
    public String orderSn;
    @JSONField(name = "postcode")
    public String postcode;
    @JSONField(name = "refuseReturnDesc")
    public String refuseReturnDesc;
    /**
     * Refusal, return and shipment images each get three fixed slots, numbered 1 to 3. A slot
     * whose key is missing from the JSON stays null.
     */
    @JSONField(name = "refuseReturnImage1Path")
    public String refuseReturnImage1Path;
    @JSONField(name = "refuseReturnImage2Path")
    public String refuseReturnImage2Path;
    @JSONField(name = "refuseReturnImage3Path")
    public String refuseReturnImage3Path;
    @JSONField(name = "refuseReturnReasonName")
    public String refuseReturnReasonName;
    @JSONField(name = "regionId")
    public int regionId;
    @JSONField(name = "regionName")
    public String regionName;
    @JSONField(name = "returnAmount")
    public String returnAmount;
    /**
     * Kept as the raw long from the JSON; no unit conversion happens here.
     */
    @JSONField(name = "returnBeginTime")
    public long returnBeginTime;
    @JSONField(name = "returnDesc")
    public String returnDesc;
    @JSONField(name = "returnId")
    public int returnId;
    @JSONField(name = "returnImage1Path")
    public String returnImage1Path;
    @JSONField(name = "returnImage2Path")
    public String returnImage2Path;
    @JSONField(name = "returnImage3Path")
    public String returnImage3Path;
    @JSONField(name = "returnReasonName")
    public String returnReasonName;
    @JSONField(name = "returnSn")
    public String returnSn;
    /**
     * Raw status number, for example 5 for STATUS_RETURN_FAIL. returnStatusName holds the matching
     * name sent alongside it.
     */
    @JSONField(name = "returnStatus")
    public int returnStatus;
    @JSONField(name = "returnStatusName")
    public String returnStatusName;
    @JSONField(name = "shipmentImage1Path")
    public String shipmentImage1Path;
    @JSONField(name = "shipmentImage2Path")
    public String shipmentImage2Path;
    @JSONField(name = "shipmentImage3Path")
    public String shipmentImage3Path;
    @JSONField(name = "shopId")
    public int shopId;
    /** 买家寄回商品的运单号, 与 asyncSaveSendInfo 提交时同名 */
    @JSONField(name = "trackingNumber")
    public String trackingNumber;
    @JSONField(name = "shopName")
    public String shopName;
    @JSONField(name = "specDesc")
    public String specDesc;
    @JSONField(name = "tel")
    public String tel;
}
