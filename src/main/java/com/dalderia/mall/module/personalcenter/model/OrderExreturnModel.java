/*
 * Holds one order's refund and order amounts with its list of return reasons, filled by fastjson
 * from the annotated keys; unlike the other models here, it is not Parcelable.
 */
package com.dalderia.mall.module.personalcenter.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class OrderExreturnModel {

    @JSONField(name = "orderId")
    public int orderId;
    @JSONField(name = "orderSn")
    public String orderSn;
    @JSONField(name = "currencyRefundAmount")
    public String currencyRefundAmount;
    @JSONField(name = "currencyOrderAmount")
    public String currencyOrderAmount;
    @JSONField(name = "exReturnReasonList")
    public List<ExreturnReasonModel> exReturnReasonList;
}
