/*
 * Part of the mall server stand-in (stubs/mall-server): orders, logistics and reviews. The buyer's
 * orders page by page, one order's detail, and the moves the buyer makes on an order: cancel (0 unpaid -> 5 closed,
 * stock given back), confirm receipt (2 shipped -> 3 to review), review (3 -> 4 finished, goods reviews kept),
 * delete (5 closed, hidden from the buyer). Paths: the /after/order/ paths of OrderAfterSaleApi below.
 * /after/order/topay is CartArea's, which also creates the orders (/after/order/createorder).
 *
 * Tables it reads: "orders" (CartArea's OrderModel rows: orderId, buyerId, orderSn, orderStatus, orderTime,
 * amounts, delivery fields, orderDetails [{goodsId, goodsName, listImage, skuId, specDesc, quantity, price,
 * currencyPrice}]), "regions" ({countryId, countryName}), "goods" (skus with showStock), "buyers",
 * "shipments" ({orderId, expressId, expressCode, trackingNumber}: the seller's shipment of an order),
 * "trackingEvents" ({trackingNumber, context, time in ms}: the carrier's tracking events).
 * Tables it writes: "orders" (orderStatus, orderStatusStr, cancelReasonId, receiveTime, reviewTime,
 * buyerDeleteFlag; each goods line gets its "id", the orderDetailId the review sends), "goodsReviews"
 * ({goodsId, skuId, orderId, buyerAccount, orderRating (stars), rating (the goods' grade: 3 positive, 2 neutral,
 * 1 negative), reviewContent, isAnonymous, reviewTime}, the rows the goods detail shows).
 */
package mallserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalderia.mall.api.base.RespCode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class OrdersArea implements Area {
    /** orderStatusStr of each orderStatus. */
    static final String[] STATUS_TEXT = {"Unpaid", "Awaiting shipment", "Shipped", "Awaiting review", "Finished", "Closed"};
    /** The cancel reasons the app lists (CancelOrderActivity), by the index it sends as cancelReasonId. */
    static final int CANCEL_REASONS = 6;

    private State state;

    @Override
    public String seed() {
        return "orders.json";
    }

    @Override
    public void routes(MallServer server) {
        state = server.state;
        server.post("/after/order/orderlist", this::orderList);
        server.post("/after/order/orderdetail", this::orderDetail);
        server.post("/after/order/cancel", this::cancel);
        server.post("/after/order/confirmreceiving", this::confirmReceiving);
        server.post("/after/order/delete", this::delete);
        server.post("/after/order/orderShipment", this::orderShipment);
        server.post("/after/order/reviewsave", this::reviewSave);
        server.post("/after/order/publishgoodsreview", this::publishGoodsReview);
    }

    /** The buyer's orders, newest first; orderStatus (absent = all) filters them. */
    private Object orderList(Req req) {
        int buyerId = req.buyerId();
        String status = req.str("orderStatus");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject order : state.where("orders", "buyerId", buyerId)) {
            if (order.getIntValue("buyerDeleteFlag") == 0
                    && (status == null || status.equals(order.getString("orderStatus")))) {
                numberLines(order);
                rows.add(order);
            }
        }
        rows.sort((a, b) -> Integer.compare(b.getIntValue("orderId"), a.getIntValue("orderId")));
        return Paging.page(rows, req);
    }

    /** {order: OrderDetailModel, detail: [OrderGoodsDetailModel]} of one of the buyer's orders. */
    private Object orderDetail(Req req) {
        JSONObject order = order(req);
        if (order == null) {
            return Reply.fail(RespCode.FAILURE, "no such order");
        }
        numberLines(order);
        JSONObject head = new JSONObject(new LinkedHashMap<String, Object>(order));
        head.remove("orderDetails");
        head.put("id", order.getIntValue("orderId"));
        head.put("orderTime", time(order.getString("orderTime")));
        JSONObject region = state.find("regions", "countryId", order.get("deliveryRegionId"));
        if (region != null) {
            head.put("deliveryCountryName", region.getString("countryName"));
        }
        JSONObject shipment = state.find("shipments", "orderId", order.getIntValue("orderId"));
        if (shipment != null) {
            head.put("trackingNumber", shipment.getString("trackingNumber"));
        }
        List<JSONObject> lines = new ArrayList<>();
        for (int i = 0; i < order.getJSONArray("orderDetails").size(); i++) {
            JSONObject line = new JSONObject(new LinkedHashMap<String, Object>(order.getJSONArray("orderDetails").getJSONObject(i)));
            line.put("orderId", order.getIntValue("orderId"));
            line.put("orderSn", order.getString("orderSn"));
            line.put("currencyFinalPrice", line.get("currencyPrice"));
            line.put("finalPrice", line.get("price"));
            line.put("buyerMsg", order.getString("buyerMsg"));
            lines.add(line);
        }
        if (!lines.isEmpty()) {
            // The order's freight is shown once, on its first line.
            lines.get(0).put("currencyFreight", order.get("currencyFreight"));
        }
        JSONObject detail = new JSONObject(true);
        detail.put("order", head);
        detail.put("detail", lines);
        return detail;
    }

    private Object cancel(Req req) {
        JSONObject order = order(req);
        if (order == null) {
            return Reply.fail(RespCode.FAILURE, "no such order");
        }
        String reason = req.str("cancelReasonId");
        if (reason == null || !reason.matches("\\d+") || Integer.parseInt(reason) >= CANCEL_REASONS) {
            return Reply.fail(RespCode.FAILURE, "please choose a cancel reason");
        }
        if (order.getIntValue("orderStatus") != 0) {
            return Reply.fail(RespCode.FAILURE, "only an unpaid order can be cancelled");
        }
        // The stock the order took goes back to its SKUs.
        JSONArray lines = order.getJSONArray("orderDetails");
        for (int i = 0; i < lines.size(); i++) {
            JSONObject sku = sku(lines.getJSONObject(i).getIntValue("skuId"));
            if (sku != null) {
                sku.put("showStock", sku.getIntValue("showStock") + lines.getJSONObject(i).getIntValue("quantity"));
            }
        }
        order.put("cancelReasonId", Integer.parseInt(reason));
        setStatus(order, 5);
        return null;
    }

    private Object confirmReceiving(Req req) {
        JSONObject order = order(req);
        if (order == null) {
            return Reply.fail(RespCode.FAILURE, "no such order");
        }
        if (order.getIntValue("orderStatus") != 2) {
            return Reply.fail(RespCode.FAILURE, "the order has not been shipped");
        }
        order.put("receiveTime", now());
        setStatus(order, 3);
        return null;
    }

    private Object delete(Req req) {
        JSONObject order = order(req);
        if (order == null) {
            return Reply.fail(RespCode.FAILURE, "no such order");
        }
        if (order.getIntValue("orderStatus") != 5) {
            return Reply.fail(RespCode.FAILURE, "only a closed order can be deleted");
        }
        order.put("buyerDeleteFlag", 1);
        return null;
    }

    /** The shipment of a shipped order and its tracking events, newest first. */
    private Object orderShipment(Req req) {
        JSONObject order = order(req);
        if (order == null) {
            return Reply.fail(RespCode.FAILURE, "no such order");
        }
        JSONObject shipment = state.find("shipments", "orderId", order.getIntValue("orderId"));
        if (shipment == null) {
            return Reply.fail(RespCode.FAILURE, "the order has not been shipped");
        }
        List<JSONObject> events = new ArrayList<>();
        for (JSONObject event : state.where("trackingEvents", "trackingNumber", shipment.getString("trackingNumber"))) {
            JSONObject e = new JSONObject(true);
            e.put("context", event.getString("context"));
            e.put("time", event.getLongValue("time"));
            events.add(e);
        }
        events.sort((a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time")));
        JSONObject ship = new JSONObject(true);
        ship.put("trackingNumber", shipment.getString("trackingNumber"));
        ship.put("expressCode", shipment.getString("expressCode"));
        ship.put("expressId", shipment.getIntValue("expressId"));
        JSONObject data = new JSONObject(true);
        data.put("shipment", ship);
        data.put("expressDatas", events);
        return data;
    }

    /**
     * The review of a received order: orderRating 1-5 for the order, and for each goods line (orderDetailId) its
     * goodsRating (3 positive, 2 neutral, 1 negative) and the reviewContent at the same place in the JSON array.
     */
    private Object reviewSave(Req req) {
        JSONObject order = order(req);
        if (order == null) {
            return Reply.fail(RespCode.FAILURE, "no such order");
        }
        if (order.getIntValue("orderStatus") != 3) {
            return Reply.fail(RespCode.FAILURE, "the order is not waiting for a review");
        }
        int orderRating = req.integer("orderRating", 0);
        List<String> ids = req.list("orderDetailId");
        List<String> ratings = req.list("goodsRating");
        JSONArray contents = JSON.parseArray(req.str("reviewContent", "[]"));
        if (orderRating < 1 || orderRating > 5 || ids.isEmpty() || ids.size() != ratings.size()) {
            return Reply.fail(RespCode.FAILURE, "the review is incomplete");
        }
        List<JSONObject> reviews = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            JSONObject line = line(order, ids.get(i));
            int rating = Integer.parseInt(ratings.get(i));
            if (line == null || rating < 1 || rating > 3) {
                return Reply.fail(RespCode.FAILURE, "please rate every goods");
            }
            JSONObject text = i < contents.size() ? contents.getJSONObject(i) : null;
            reviews.add(review(req, order, line, orderRating, rating,
                    text == null ? null : text.getString("reviewContent"), false));
        }
        for (JSONObject review : reviews) {
            state.insert("goodsReviews", "id", review);
        }
        order.put("reviewTime", now());
        setStatus(order, 4);
        return "success";
    }

    /** One goods review (score 1-5 stars: 4-5 grade it positive, 3 neutral, 1-2 negative) of a goods line (skuId) of a received order. */
    private Object publishGoodsReview(Req req) {
        JSONObject order = order(req);
        if (order == null) {
            return Reply.fail(RespCode.FAILURE, "no such order");
        }
        if (order.getIntValue("orderStatus") != 3) {
            return Reply.fail(RespCode.FAILURE, "the order is not waiting for a review");
        }
        JSONObject line = null;
        JSONArray lines = order.getJSONArray("orderDetails");
        for (int i = 0; i < lines.size(); i++) {
            if (lines.getJSONObject(i).getString("skuId").equals(req.str("skuId"))) {
                line = lines.getJSONObject(i);
            }
        }
        int score = req.integer("score", 0);
        String content = req.str("content", "");
        if (line == null || score < 1 || score > 5 || content.trim().isEmpty()) {
            return Reply.fail(RespCode.FAILURE, "the review is incomplete");
        }
        state.insert("goodsReviews", "id",
                review(req, order, line, score, score >= 4 ? 3 : score == 3 ? 2 : 1, content, req.integer("isAnonymous", 0) == 1));
        return "success";
    }

    // ---- helpers ----

    private JSONObject review(Req req, JSONObject order, JSONObject line, int orderRating, int rating,
                              String content, boolean anonymous) {
        JSONObject review = new JSONObject(true);
        review.put("goodsId", line.getIntValue("goodsId"));
        review.put("skuId", line.get("skuId"));
        review.put("orderId", order.getIntValue("orderId"));
        review.put("buyerAccount", anonymous ? "***" : req.buyer().getString("buyerAccount"));
        review.put("orderRating", orderRating);
        review.put("rating", rating);
        review.put("reviewContent", content);
        review.put("isAnonymous", anonymous ? 1 : 0);
        review.put("reviewTime", System.currentTimeMillis());
        return review;
    }

    /** The signed-in buyer's order named by orderId (not deleted), or null. */
    private JSONObject order(Req req) {
        JSONObject order = state.find("orders", "orderId", req.integer("orderId", 0));
        if (order == null || order.getIntValue("buyerId") != req.buyerId() || order.getIntValue("buyerDeleteFlag") != 0) {
            return null;
        }
        return order;
    }

    /** The goods line of the order with this id, or null. */
    private JSONObject line(JSONObject order, String id) {
        JSONArray lines = order.getJSONArray("orderDetails");
        for (int i = 0; i < lines.size(); i++) {
            if (lines.getJSONObject(i).getString("id").equals(id)) {
                return lines.getJSONObject(i);
            }
        }
        return null;
    }

    /** Gives each goods line of the order an id (its orderDetailId), unique over all orders, once. */
    private void numberLines(JSONObject order) {
        JSONArray lines = order.getJSONArray("orderDetails");
        if (lines == null) {
            order.put("orderDetails", lines = new JSONArray());
        }
        int max = 0;
        for (JSONObject other : state.table("orders")) {
            JSONArray otherLines = other.getJSONArray("orderDetails");
            for (int i = 0; otherLines != null && i < otherLines.size(); i++) {
                max = Math.max(max, otherLines.getJSONObject(i).getIntValue("id"));
            }
        }
        for (int i = 0; i < lines.size(); i++) {
            JSONObject line = lines.getJSONObject(i);
            if (line.getIntValue("id") == 0) {
                line.put("id", ++max);
            }
            line.put("orderId", order.getIntValue("orderId"));
        }
    }

    private void setStatus(JSONObject order, int status) {
        order.put("orderStatus", status);
        order.put("orderStatusStr", STATUS_TEXT[status]);
    }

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

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** An order time ("yyyy-MM-dd HH:mm:ss", as the orders keep it) in ms, the form OrderDetailModel's Date reads. */
    private static Long time(String text) {
        try {
            return text == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
        } catch (ParseException e) {
            return null;
        }
    }
}
