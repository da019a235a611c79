/*
 * Part of the mall server stand-in (stubs/mall-server): cart, checkout and pay. Carts and orders per
 * buyer, stock checked, totals = price x quantity + freight - coupon. Paths: CartApi (/after/cart/...) and the
 * order confirm/buynow/createorder/subpay/topay paths of OrderAfterSaleApi.
 *
 * Adding to the cart (/after/cart/addtocart) is served by GoodsArea, which writes the same "carts" rows.
 * Tables it reads: "goods" (rows with id, goodsName, mainImage, shopId, saleModeId, "skus": [{id, price,
 * currencyPrice, showStock, specDesc}]; freight from GoodsArea.freight (the freightRules table); a line whose method
 * the rules lack ships free), "shops" ({shopId, shopName, shopNameEn}), "regions" ({countryId, countryName}),
 * "addresses" (AddressModel rows with buyerId), "invoices" ({id, buyerId, isDefault}), "buyerCoupons" (CouponModel
 * rows with buyerId, couponSn, releaseShopId, couponAmount, reachAmount, status 0 = unused, 1 = used; a coupon without
 * currency amounts counts its plain amounts in both currencies).
 * Tables it writes: "carts" ({cartId, buyerId, goodsId, skuId, shopId, quantity, regionId, expressId}), "orders" (OrderModel rows:
 * orderId, buyerId, orderSn, orderStatus 0 = unpaid, amounts, delivery fields, orderDetails), "payments"
 * ({id, paymentSn, buyerId, orderIds, paymentAmount, currencyPaymentAmount, payOrderId}).
 */
package mallserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalderia.mall.api.base.RespCode;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CartArea implements Area {
    private State state;

    @Override
    public String seed() {
        return "cart.json";
    }

    @Override
    public void routes(MallServer server) {
        state = server.state;
        server.post("/after/cart/cartlist", req -> cartList(req.buyerId()));
        server.post("/after/cart/updatecart", this::updateCart);
        server.post("/after/cart/deletecart", this::deleteCart);
        server.post("/after/cart/updatecartdetail", this::updateCartDetail);
        server.post("/after/order/confirm", this::confirm);
        server.post("/after/order/buynow", this::buyNow);
        server.post("/after/order/createorder", this::createOrder);
        server.post("/after/order/subpay", this::subPay);
        server.post("/after/order/topay", this::toPay);
    }

    // ---- cart ----

    private Object updateCart(Req req) {
        List<String> ids = req.list("cartIds");
        List<String> quantities = req.list("quantitys");
        if (ids.isEmpty() || ids.size() != quantities.size()) {
            return Reply.fail(RespCode.FAILURE, "cartIds and quantitys do not pair");
        }
        List<JSONObject> lines = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            JSONObject line = cartLine(req.buyerId(), Integer.parseInt(ids.get(i)));
            int quantity = Integer.parseInt(quantities.get(i));
            if (line == null || quantity < 1) {
                return Reply.fail(RespCode.FAILURE, "no such cart line");
            }
            JSONObject sku = sku(line.getIntValue("skuId"));
            if (sku == null || quantity > sku.getIntValue("showStock")) {
                return outOfStock(sku);
            }
            lines.add(line);
        }
        for (int i = 0; i < lines.size(); i++) {
            lines.get(i).put("quantity", Integer.parseInt(quantities.get(i)));
        }
        return "success";
    }

    private Object deleteCart(Req req) {
        List<String> ids = req.list("cartIds");
        if (ids.isEmpty()) {
            return Reply.fail(RespCode.FAILURE, "no cart line given");
        }
        for (String id : ids) {
            JSONObject line = cartLine(req.buyerId(), Integer.parseInt(id));
            if (line != null) {
                state.table("carts").remove(line);
            }
        }
        return "success";
    }

    private Object updateCartDetail(Req req) {
        JSONObject line = cartLine(req.buyerId(), req.integer("id", 0));
        JSONObject newSku = sku(req.integer("skuId", 0));
        int quantity = req.integer("quantity", 0);
        if (line == null || newSku == null || quantity < 1) {
            return Reply.fail(RespCode.FAILURE, "no such cart line or goods");
        }
        if (goodsOf(newSku.getIntValue("id")) != goodsOf(line.getIntValue("skuId"))) {
            return Reply.fail(RespCode.FAILURE, "the new SKU belongs to other goods");
        }
        if (quantity > newSku.getIntValue("showStock")) {
            return outOfStock(newSku);
        }
        line.put("skuId", newSku.getIntValue("id"));
        line.put("quantity", quantity);
        return "success";
    }

    /** The buyer's cart grouped by shop (CartModel rows). */
    private List<JSONObject> cartList(int buyerId) {
        List<JSONObject> details = new ArrayList<>();
        for (JSONObject line : state.where("carts", "buyerId", buyerId)) {
            JSONObject detail = detail(line.getIntValue("cartId"), line.getIntValue("skuId"), line.getIntValue("quantity"),
                    line.getIntValue("regionId"), line.getIntValue("expressId"));
            if (detail != null) {
                details.add(detail);
            }
        }
        return byShop(buyerId, details);
    }

    // ---- checkout ----

    private Object confirm(Req req) {
        List<String> ids = req.list("cartIds");
        List<String> quantities = req.list("quantitys");
        if (ids.isEmpty() || ids.size() != quantities.size()) {
            return Reply.fail(RespCode.FAILURE, "no cart line chosen");
        }
        List<JSONObject> details = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            JSONObject line = cartLine(req.buyerId(), Integer.parseInt(ids.get(i)));
            int quantity = Integer.parseInt(quantities.get(i));
            JSONObject detail = line == null ? null : detail(line.getIntValue("cartId"), line.getIntValue("skuId"),
                    quantity, line.getIntValue("regionId"), line.getIntValue("expressId"));
            if (detail == null) {
                return Reply.fail(RespCode.FAILURE, "no such cart line");
            }
            if (quantity < 1 || quantity > detail.getIntValue("showStock")) {
                return outOfStock(sku(line.getIntValue("skuId")));
            }
            details.add(detail);
        }
        return confirmModel(req.buyerId(), details);
    }

    private Object buyNow(Req req) {
        int skuId = req.integer("skuId", 0);
        int quantity = req.integer("quantity", 0);
        JSONObject detail = detail(0, skuId, quantity, req.integer("regionId", 0), req.integer("expressId", 0));
        if (detail == null || quantity < 1) {
            return Reply.fail(RespCode.FAILURE, "no such goods");
        }
        if (quantity > detail.getIntValue("showStock")) {
            return outOfStock(sku(skuId));
        }
        List<JSONObject> details = new ArrayList<>();
        details.add(detail);
        return confirmModel(req.buyerId(), details);
    }

    private JSONObject confirmModel(int buyerId, List<JSONObject> details) {
        JSONObject model = new JSONObject();
        model.put("carts", byShop(buyerId, details));
        model.put("defaultAddress", defaultAddress(buyerId));
        JSONObject invoice = null;
        for (JSONObject row : state.where("invoices", "buyerId", buyerId)) {
            if (row.getIntValue("isDefault") == 1) {
                invoice = row;
            }
        }
        model.put("defaultInvoice", invoice);
        model.put("isNeedIdcard", false);
        return model;
    }

    private Object createOrder(Req req) {
        int buyerId = req.buyerId();
        JSONArray params = JSON.parseArray(req.str("orderParams", "[]"));
        if (params.isEmpty()) {
            return Reply.fail(RespCode.FAILURE, "no order given");
        }
        JSONObject address = address(buyerId, req.integer("deliveryAddressId", 0));
        if (address == null) {
            return Reply.fail(RespCode.FAILURE, "please choose a delivery address");
        }
        // Check everything first: stock (summed per SKU over the whole order) and coupons.
        Map<Integer, Integer> wanted = new LinkedHashMap<>();
        for (int i = 0; i < params.size(); i++) {
            JSONArray items = params.getJSONObject(i).getJSONArray("orderDetailJson");
            if (items == null || items.isEmpty()) {
                return Reply.fail(RespCode.FAILURE, "an order has no goods");
            }
            for (int j = 0; j < items.size(); j++) {
                JSONObject item = items.getJSONObject(j);
                int skuId = item.getIntValue("skuId");
                if (sku(skuId) == null || item.getIntValue("quantity") < 1) {
                    return Reply.fail(RespCode.FAILURE, "no such goods");
                }
                Integer before = wanted.get(skuId);
                wanted.put(skuId, (before == null ? 0 : before) + item.getIntValue("quantity"));
            }
        }
        for (Map.Entry<Integer, Integer> e : wanted.entrySet()) {
            JSONObject sku = sku(e.getKey());
            if (e.getValue() > sku.getIntValue("showStock")) {
                return outOfStock(sku);
            }
        }
        List<JSONObject> orders = new ArrayList<>();
        List<JSONObject> coupons = new ArrayList<>();
        List<JSONObject> couponOrders = new ArrayList<>();
        for (int i = 0; i < params.size(); i++) {
            JSONObject param = params.getJSONObject(i);
            JSONObject order = order(buyerId, address, param);
            BigDecimal goodsAmount = order.getBigDecimal("goodsAmount");
            String couponSn = param.getString("couponSn");
            JSONObject coupon = null;
            if (couponSn != null && !couponSn.isEmpty()) {
                coupon = coupon(buyerId, couponSn, order.getIntValue("shopId"), goodsAmount);
                if (coupon == null || coupons.contains(coupon)) {
                    return Reply.fail(RespCode.FAILURE, "the coupon can not be used");
                }
                coupons.add(coupon);
                couponOrders.add(order);
            }
            BigDecimal couponAmount = coupon == null ? BigDecimal.ZERO : coupon.getBigDecimal("couponAmount");
            BigDecimal currencyCouponAmount = coupon == null ? BigDecimal.ZERO : currency(coupon, "couponAmount");
            order.put("couponSn", coupon == null ? null : couponSn);
            order.put("couponAmount", money(couponAmount));
            order.put("payableAmount", money(goodsAmount.add(order.getBigDecimal("freight")).subtract(couponAmount)));
            order.put("currencyPayableAmount", money(order.getBigDecimal("currencyGoodsAmount")
                    .add(order.getBigDecimal("currencyFreight")).subtract(currencyCouponAmount)));
            orders.add(order);
        }
        // All checked: take the stock, use the coupons, empty the ordered cart lines, keep the orders.
        for (Map.Entry<Integer, Integer> e : wanted.entrySet()) {
            JSONObject sku = sku(e.getKey());
            sku.put("showStock", sku.getIntValue("showStock") - e.getValue());
        }
        for (int i = 0; i < params.size(); i++) {
            JSONArray items = params.getJSONObject(i).getJSONArray("orderDetailJson");
            for (int j = 0; j < items.size(); j++) {
                JSONObject item = items.getJSONObject(j);
                JSONObject line = item.getIntValue("cartOpType") == 0 ? cartLine(buyerId, item.getIntValue("id")) : null;
                if (line != null) {
                    state.table("carts").remove(line);
                }
            }
        }
        List<Integer> orderIds = new ArrayList<>();
        for (JSONObject order : orders) {
            state.insert("orders", "orderId", order);
            order.put("id", order.getIntValue("orderId"));
            orderIds.add(order.getIntValue("orderId"));
        }
        for (int i = 0; i < coupons.size(); i++) {
            coupons.get(i).put("status", 1);
            coupons.get(i).put("consumeTime", System.currentTimeMillis());
            coupons.get(i).put("relatedOrderId", couponOrders.get(i).getIntValue("orderId"));
        }
        JSONObject payment = payment(buyerId, orders);
        JSONObject result = new JSONObject();
        result.put("id", payment.getIntValue("id"));
        result.put("paymentSn", payment.getString("paymentSn"));
        result.put("paymentAmount", payment.getBigDecimal("paymentAmount"));
        result.put("currencyPaymentAmount", payment.getBigDecimal("currencyPaymentAmount"));
        // One shop: one order, paid at once. Several shops: one order each, paid from the order list.
        result.put("isMergePay", orders.size() == 1);
        return result;
    }

    /** One shop's order (not stored yet) with its goods, goods amounts and freight. */
    private JSONObject order(int buyerId, JSONObject address, JSONObject param) {
        JSONObject order = new JSONObject();
        JSONArray items = param.getJSONArray("orderDetailJson");
        List<JSONObject> details = new ArrayList<>();
        BigDecimal goodsAmount = BigDecimal.ZERO;
        BigDecimal currencyGoodsAmount = BigDecimal.ZERO;
        BigDecimal freight = BigDecimal.ZERO;
        BigDecimal currencyFreight = BigDecimal.ZERO;
        int shopId = param.getIntValue("shopId");
        String shopName = null;
        for (int j = 0; j < items.size(); j++) {
            JSONObject item = items.getJSONObject(j);
            JSONObject d = detail(0, item.getIntValue("skuId"), item.getIntValue("quantity"),
                    param.getIntValue("regionId"), param.getIntValue("expressId"));
            BigDecimal quantity = BigDecimal.valueOf(d.getIntValue("quantity"));
            goodsAmount = goodsAmount.add(d.getBigDecimal("price").multiply(quantity));
            currencyGoodsAmount = currencyGoodsAmount.add(d.getBigDecimal("currencyPrice").multiply(quantity));
            freight = freight.add(d.getBigDecimal("freight"));
            currencyFreight = currencyFreight.add(d.getBigDecimal("currencyFreight"));
            shopId = d.getIntValue("shopId");
            shopName = d.getString("shopName");
            JSONObject goods = new JSONObject();
            for (String key : new String[]{"goodsId", "goodsName", "listImage", "skuId", "specDesc", "quantity", "price",
                    "currencyPrice", "expressNameEn"}) {
                goods.put(key, d.get(key));
            }
            details.add(goods);
        }
        order.put("buyerId", buyerId);
        order.put("shopId", shopId);
        order.put("shopName", shopName);
        order.put("orderSn", "SO" + System.currentTimeMillis() + state.random.nextInt(1000));
        order.put("orderTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        order.put("orderStatus", 0);
        order.put("orderStatusStr", "Unpaid");
        order.put("paymentStatus", 0);
        order.put("buyerMsg", param.getString("buyerMsg"));
        order.put("expressId", param.getIntValue("expressId"));
        order.put("goodsAmount", money(goodsAmount));
        order.put("currencyGoodsAmount", money(currencyGoodsAmount));
        order.put("freight", money(freight));
        order.put("currencyFreight", money(currencyFreight));
        order.put("deliveryAddressId", address.getIntValue("id"));
        order.put("deliveryConsignee", address.getString("consignee"));
        order.put("deliveryMobile", address.getString("mobile"));
        order.put("deliveryAddress", address.getString("address"));
        order.put("deliveryRegionId", address.getIntValue("regionId"));
        order.put("deliveryRegionName", address.getString("regionName"));
        order.put("deliveryPostcode", address.getString("postcode"));
        order.put("deliveryCountryName", address.getString("countryName"));
        order.put("isAftersale", false);
        order.put("orderDetails", details);
        return order;
    }

    // ---- pay ----

    private Object subPay(Req req) {
        JSONObject payment = state.find("payments", "id", req.integer("paymentId", 0));
        if (payment == null || payment.getIntValue("buyerId") != req.buyerId()) {
            return Reply.fail(RespCode.FAILURE, "no such payment");
        }
        for (Object orderId : payment.getJSONArray("orderIds")) {
            JSONObject order = state.find("orders", "orderId", orderId);
            if (order == null || order.getIntValue("orderStatus") != 0) {
                return Reply.fail(RespCode.FAILURE, "the order is not waiting for payment");
            }
        }
        return payOrderId(payment);
    }

    private Object toPay(Req req) {
        JSONObject order = state.find("orders", "orderId", req.integer("orderId", 0));
        if (order == null || order.getIntValue("buyerId") != req.buyerId()) {
            return Reply.fail(RespCode.FAILURE, "no such order");
        }
        if (order.getIntValue("orderStatus") != 0) {
            return Reply.fail(RespCode.FAILURE, "the order is not waiting for payment");
        }
        List<JSONObject> orders = new ArrayList<>();
        orders.add(order);
        return payOrderId(payment(req.buyerId(), orders));
    }

    /** A payment of the orders' payable amounts. */
    private JSONObject payment(int buyerId, List<JSONObject> orders) {
        BigDecimal amount = BigDecimal.ZERO;
        BigDecimal currencyAmount = BigDecimal.ZERO;
        List<Integer> orderIds = new ArrayList<>();
        for (JSONObject order : orders) {
            amount = amount.add(order.getBigDecimal("payableAmount"));
            currencyAmount = currencyAmount.add(order.getBigDecimal("currencyPayableAmount"));
            orderIds.add(order.getIntValue("orderId"));
        }
        JSONObject payment = new JSONObject();
        payment.put("buyerId", buyerId);
        payment.put("paymentSn", "PS" + System.currentTimeMillis() + state.random.nextInt(1000));
        payment.put("orderIds", orderIds);
        payment.put("paymentAmount", money(amount));
        payment.put("currencyPaymentAmount", money(currencyAmount));
        return state.insert("payments", "id", payment);
    }

    /** The pay order id the app hands to the pay gateway; the gateway itself is not rebuilt. */
    private String payOrderId(JSONObject payment) {
        String id = "PO" + payment.getString("paymentSn");
        payment.put("payOrderId", id);
        return id;
    }

    // ---- look-ups ----

    /** A cart line shown to the app (CartDetailModel), or null when its SKU is gone. */
    private JSONObject detail(int cartId, int skuId, int quantity, int regionId, int expressId) {
        JSONObject sku = sku(skuId);
        if (sku == null) {
            return null;
        }
        JSONObject goods = goodsOf(skuId);
        JSONObject express = null;
        for (JSONObject method : GoodsArea.freight(state, goods.getIntValue("id"), quantity, regionId)) {
            if (method.getIntValue("expressId") == expressId) {
                express = method;
            }
        }
        JSONObject region = state.find("regions", "countryId", regionId);
        JSONObject d = new JSONObject();
        d.put("cartid", cartId);
        d.put("goodsId", goods.getIntValue("id"));
        d.put("goodsName", goods.getString("goodsName"));
        d.put("listImage", goods.getString("mainImage"));
        d.put("goodsStatus", goods.getIntValue("goodsStatus"));
        d.put("shopId", goods.getIntValue("shopId"));
        d.put("shopName", shopName(goods, "shopName"));
        d.put("skuId", skuId);
        d.put("specDesc", sku.getString("specDesc"));
        d.put("quantity", quantity);
        d.put("showStock", sku.getIntValue("showStock"));
        d.put("price", amount(sku, "price"));
        d.put("currencyPrice", amount(sku, "currencyPrice"));
        d.put("freight", amount(express, "freight"));
        d.put("currencyFreight", amount(express, "currencyFreight"));
        d.put("expressId", expressId);
        d.put("expressName", express == null ? null : express.getString("expressName"));
        d.put("expressNameEn", express == null ? null : express.getString("expressName"));
        d.put("regionId", regionId);
        d.put("regionName", region == null ? null : region.getString("countryName"));
        return d;
    }

    /** Lines grouped by shop (CartModel rows) with their totals and the buyer's coupons for each shop. */
    private List<JSONObject> byShop(int buyerId, List<JSONObject> details) {
        Map<Integer, JSONObject> shops = new LinkedHashMap<>();
        for (JSONObject d : details) {
            JSONObject goods = goodsOf(d.getIntValue("skuId"));
            JSONObject cart = shops.get(d.getIntValue("shopId"));
            if (cart == null) {
                cart = new JSONObject();
                cart.put("shopId", d.getIntValue("shopId"));
                cart.put("shopName", shopName(goods, "shopName"));
                cart.put("shopNameEn", shopName(goods, "shopNameEn"));
                cart.put("saleModeId", goods.getIntValue("saleModeId"));
                cart.put("expressId", d.getIntValue("expressId"));
                cart.put("regionId", d.getIntValue("regionId"));
                cart.put("cartDetails", new ArrayList<JSONObject>());
                shops.put(d.getIntValue("shopId"), cart);
            }
            @SuppressWarnings("unchecked")
            List<JSONObject> lines = (List<JSONObject>) cart.get("cartDetails");
            lines.add(d);
        }
        List<JSONObject> carts = new ArrayList<>(shops.values());
        for (JSONObject cart : carts) {
            BigDecimal sub = BigDecimal.ZERO, currencySub = BigDecimal.ZERO;
            BigDecimal freight = BigDecimal.ZERO, currencyFreight = BigDecimal.ZERO;
            for (Object o : (List<?>) cart.get("cartDetails")) {
                JSONObject d = (JSONObject) o;
                BigDecimal quantity = BigDecimal.valueOf(d.getIntValue("quantity"));
                sub = sub.add(d.getBigDecimal("price").multiply(quantity));
                currencySub = currencySub.add(d.getBigDecimal("currencyPrice").multiply(quantity));
                freight = freight.add(d.getBigDecimal("freight"));
                currencyFreight = currencyFreight.add(d.getBigDecimal("currencyFreight"));
            }
            cart.put("subTotalPrice", money(sub));
            cart.put("currencySubTotalPrice", money(currencySub));
            cart.put("totalFreight", money(freight));
            cart.put("currencyTotalFreight", money(currencyFreight));
            cart.put("totalPrice", money(sub.add(freight)));
            cart.put("currencyTotalPrice", money(currencySub.add(currencyFreight)));
            List<JSONObject> coupons = new ArrayList<>();
            for (JSONObject coupon : state.where("buyerCoupons", "buyerId", buyerId)) {
                if (usable(coupon, cart.getIntValue("shopId"), sub)) {
                    JSONObject shown = (JSONObject) coupon.clone();
                    shown.put("currencyCouponAmount", currency(coupon, "couponAmount"));
                    shown.put("currencyReachAmount", currency(coupon, "reachAmount"));
                    coupons.add(shown);
                }
            }
            cart.put("coupons", coupons);
        }
        return carts;
    }

    private static boolean usable(JSONObject coupon, int shopId, BigDecimal goodsAmount) {
        BigDecimal reach = coupon.getBigDecimal("reachAmount");
        long expire = coupon.getLongValue("expireTime");
        return coupon.getIntValue("status") == 0 && coupon.getIntValue("releaseShopId") == shopId
                && (expire == 0 || expire > System.currentTimeMillis())
                && (reach == null || reach.compareTo(goodsAmount) <= 0);
    }

    /** The row's (a coupon's, a freight rule's) currency* amount, or its plain amount when it has none. */
    static BigDecimal currency(JSONObject row, String key) {
        String currencyKey = "currency" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
        return row.get(currencyKey) != null ? row.getBigDecimal(currencyKey) : amount(row, key);
    }

    private JSONObject coupon(int buyerId, String couponSn, int shopId, BigDecimal goodsAmount) {
        for (JSONObject coupon : state.where("buyerCoupons", "couponSn", couponSn)) {
            if (coupon.getIntValue("buyerId") == buyerId && usable(coupon, shopId, goodsAmount)) {
                return coupon;
            }
        }
        return null;
    }

    private JSONObject cartLine(int buyerId, int cartId) {
        JSONObject line = state.find("carts", "cartId", cartId);
        return line != null && line.getIntValue("buyerId") == buyerId ? line : null;
    }

    private JSONObject defaultAddress(int buyerId) {
        for (JSONObject row : state.where("addresses", "buyerId", buyerId)) {
            if (row.getBooleanValue("isDefault")) {
                return row;
            }
        }
        return null;
    }

    private JSONObject address(int buyerId, int addressId) {
        JSONObject row = state.find("addresses", "id", addressId);
        return row != null && row.getIntValue("buyerId") == buyerId ? row : null;
    }

    /** A SKU row (inside its goods row's "skus"), or null. */
    private JSONObject sku(int skuId) {
        for (JSONObject goods : state.table("goods")) {
            JSONArray skus = goods.getJSONArray("skus");
            for (int i = 0; skus != null && i < skus.size(); i++) {
                if (skus.getJSONObject(i).getIntValue("id") == skuId) {
                    return skus.getJSONObject(i);
                }
            }
        }
        return null;
    }

    private JSONObject goodsOf(int skuId) {
        for (JSONObject goods : state.table("goods")) {
            JSONArray skus = goods.getJSONArray("skus");
            for (int i = 0; skus != null && i < skus.size(); i++) {
                if (skus.getJSONObject(i).getIntValue("id") == skuId) {
                    return goods;
                }
            }
        }
        return null;
    }

    /** The shop's name (the shops table, else the goods row). */
    private String shopName(JSONObject goods, String key) {
        JSONObject shop = state.find("shops", "shopId", goods.getIntValue("shopId"));
        String name = shop == null ? null : shop.getString(key);
        return name != null ? name : goods.getString("shopName");
    }

    private static Reply outOfStock(JSONObject sku) {
        return Reply.fail(RespCode.FAILURE, "only " + (sku == null ? 0 : sku.getIntValue("showStock")) + " left in stock");
    }

    private static BigDecimal amount(JSONObject row, String key) {
        BigDecimal value = row == null ? null : row.getBigDecimal(key);
        return value == null ? BigDecimal.ZERO : value;
    }

    private static BigDecimal money(BigDecimal value) {
        return value.setScale(2, BigDecimal.ROUND_HALF_UP);
    }
}
