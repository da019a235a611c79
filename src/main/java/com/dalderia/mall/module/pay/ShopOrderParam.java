/*
 * Holds one shop's part of an order submission as public fields that fastjson writes under the key
 * given in each JSONField name, with the shop's items in a nested list.
 */
package com.dalderia.mall.module.pay;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 提交订单时，商店订单 参数
 */
public class ShopOrderParam {

    /**
     * 店铺ID
     */
    @JSONField(name = "shopId")
    public int shopId;

    /**
     * 商店名称
     */
    @JSONField(name = "shopName")
    public String shopName;

    /**
     * 商店名称
     */
    @JSONField(name = "shopNameEn")
    public String shopNameEn;

    /**
     * 总价格
     */
    @JSONField(name = "totalPrice")
    public double totalPrice;

    /**
     * Currency counterpart of totalPrice, written under its own key; subtotal and freight below
     * follow the same paired pattern.
     */
    @JSONField(name = "currencyTotalPrice")
    public double currencyTotalPrice;

    /**
     * 店内商品 总价格
     */
    @JSONField(name = "subTotalPrice")
    public double subTotalPrice;

    @JSONField(name = "currencySubTotalPrice")
    public double currencySubTotalPrice;

    /**
     * 总运费
     */
    @JSONField(name = "totalFreight")
    public double totalFreight;

    @JSONField(name = "currencyTotalFreight")
    public double currencyTotalFreight;

    /**
     * 物流Id
     */
    @JSONField(name = "expressId")
    public int expressId;

    /**
     * 收货人 地址 Id
     */
    @JSONField(name = "regionId")
    public int regionId;

    /**
     * 销售渠道
     */
    @JSONField(name = "saleModeId")
    public int saleModeId;

    /**
     * 买家留言
     */
    @JSONField(name = "buyerMsg")
    public String buyerMessage;

    /**
     * 券码序列
     */
    @JSONField(name = "couponSn")
    public String couponSn;

    /**
     * 运输类型
     */
    @JSONField(name = "shippingType")
    public int shippingType;

    /**
     * 收货地址Id
     */
    @JSONField(name = "deliveryAddressId")
    public int deliveryAddressId;

    /**
     * The Java name differs from the JSON key, as buyerMessage does from buyerMsg, so anyone
     * searching the payload must use the annotation value.
     */
    @JSONField(name = "orderDetailJson")
    public List<OrderItemParam> orderDetails;

    /**
     * 子商品
     */
    public class OrderItemParam {

        /**
         * itemId is written under the key id, not itemId.
         */
        @JSONField(name = "id")
        public int itemId;

        @JSONField(name = "quantity")
        public int quantity;

        @JSONField(name = "skuId")
        public int skuId;

        @JSONField(name = "cartOpType")
        public int cartOpType;

    }


}
