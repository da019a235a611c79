/*
 * Part of the mall server stand-in (stubs/mall-server): the personal center. Per signed-in buyer:
 * delivery addresses and the region tree they are picked from, coupons by status, followed goods and shops
 * (paged), invoices, feedback, system messages. Seed: mine.json.
 *
 * Tables it reads and writes: "addresses" (DeliveryAddressModel / AddressModel rows with buyerId; the same rows
 * the checkout reads), "addressRegions" (regionId, name, parentId 0 = top, isLeaf 0 = has children),
 * "buyerCoupons" (CouponModel rows with buyerId and status 0 = unused, 1 = used, 2 = void; an unused coupon past
 * its expireTime is listed as void), "goodsFollows" (buyerId, goodsId, followPrice) read with "goods",
 * "shopFollows" (buyerId, shopId) read with "shops", "invoices" (InvoiceModel rows with buyerId),
 * "feedbacks" (buyerId, message, email, type, time), "systemMessages" (id, buyerId, type, msgTitle,
 * msgContentUnescape, releaseTime; buyerId 0 = to every buyer), "messageReads" (buyerId, messageId). Following and unfollowing are served by the goods and shop areas.
 */
package mallserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalderia.mall.api.base.RespCode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class MineArea implements Area {
    private State state;

    @Override
    public String seed() {
        return "mine.json";
    }

    @Override
    public void routes(MallServer server) {
        state = server.state;
        server.post("/after/buyerinfo/getdeliveryaddress", req -> state.where("addresses", "buyerId", req.buyerId()));
        server.post("/after/buyerinfo/addaddress", this::saveAddress);
        server.post("/after/buyerinfo/deleteaddress", req -> delete("addresses", req.buyerId(), req.integer("addressId", 0)));
        server.post("/after/buyerinfo/defaultaddress", req -> setDefault("addresses", req.buyerId(), req.integer("addressId", 0)));
        server.post("/after/buyerinfo/getregion", req -> state.where("addressRegions", "parentId", req.integer("parentId", 0)));
        server.post("/after/coupon/buyercouponlist", this::coupons);
        server.post("/after/goodsfollow/getfollowgoods", this::followedGoods);
        server.post("/after/shopfollow/getfollowshop", this::followedShops);
        server.post("/after/buyerInvoice/invoicelist", req -> state.where("invoices", "buyerId", req.buyerId()));
        server.post("/after/buyerInvoice/saveinvoice", this::saveInvoice);
        server.post("/after/buyerInvoice/deleteinvoice", req -> delete("invoices", req.buyerId(), req.integer("invoiceId", 0)));
        server.post("/after/buyerInvoice/setdefault", req -> setDefault("invoices", req.buyerId(), req.integer("invoiceId", 0)));
        server.post("/after/buyerinfo/feedback", this::feedback);
        server.post("/after/systemmsg/systemmsg-list", req -> Paging.page(messages(req.buyerId()), req));
        server.post("/after/systemmsg/systemmsg-detail", this::messageDetail);
        server.post("/after/systemmsg/messagecount", req -> String.valueOf(
                messages(req.buyerId()).stream().filter(m -> m.getIntValue("isRead") == 0).count()));
    }

    private JSONObject own(String table, int buyerId, int id) {
        JSONObject row = state.find(table, "id", id);
        return row != null && row.getIntValue("buyerId") == buyerId ? row : null;
    }

    private Object delete(String table, int buyerId, int id) {
        JSONObject row = own(table, buyerId, id);
        if (row == null) {
            return Reply.fail(RespCode.FAILURE, "no such " + table.substring(0, table.length() - 1));
        }
        state.table(table).remove(row);
        return "success";
    }

    /** Makes one row the buyer's default (isDefault: a boolean for addresses, 0/1 for invoices) and clears the others. */
    private Object setDefault(String table, int buyerId, int id) {
        JSONObject row = own(table, buyerId, id);
        if (row == null) {
            return Reply.fail(RespCode.FAILURE, "no such " + table.substring(0, table.length() - 1));
        }
        for (JSONObject other : state.where(table, "buyerId", buyerId)) {
            boolean isDefault = other == row;
            other.put("isDefault", table.equals("addresses") ? (Object) isDefault : (Object) (isDefault ? 1 : 0));
        }
        return "success";
    }

    /** Adds an address, or changes one when addressId is given; the region must be a leaf of the region tree. */
    private Object saveAddress(Req req) {
        int buyerId = req.buyerId();
        String consignee = req.str("consignee", "");
        String mobile = req.str("mobile", "");
        String address = req.str("address", "");
        JSONObject region = state.find("addressRegions", "regionId", req.integer("regionId", 0));
        if (consignee.isEmpty() || mobile.isEmpty() || address.isEmpty() || req.str("postcode", "").isEmpty()) {
            return Reply.fail(RespCode.FAILURE, "consignee, mobile, address and postcode are required");
        }
        if (region == null || region.getIntValue("isLeaf") == 0) {
            return Reply.fail(RespCode.FAILURE, "please choose a region");
        }
        int addressId = req.integer("addressId", 0);
        JSONObject row = addressId > 0 ? own("addresses", buyerId, addressId) : new JSONObject(true);
        if (row == null) {
            return Reply.fail(RespCode.FAILURE, "no such address");
        }
        row.put("buyerId", buyerId);
        row.put("consignee", consignee);
        row.put("mobile", mobile);
        row.put("tel", req.str("tel", ""));
        row.put("idCardNo", req.str("idCardNo", ""));
        row.put("address", address);
        row.put("postcode", req.str("postcode"));
        row.put("regionId", region.getIntValue("regionId"));
        // the country is the top of the region's path, the region name the levels below it
        List<String> names = new ArrayList<>();
        for (JSONObject r = region; r != null; r = state.find("addressRegions", "regionId", r.getIntValue("parentId"))) {
            names.add(0, r.getString("name"));
        }
        row.put("countryName", names.get(0));
        row.put("regionName", String.join(" ", names.subList(Math.min(1, names.size() - 1), names.size())));
        row.put("isDefault", false);
        if (addressId == 0) {
            state.insert("addresses", "id", row);
        }
        if (req.integer("isDefault", 0) == 1 || state.where("addresses", "buyerId", buyerId).size() == 1) {
            setDefault("addresses", buyerId, row.getIntValue("id"));
        }
        return "success";
    }

    /** The buyer's coupons of one status (0 unused, 1 used, 2 void), newest first. */
    private Object coupons(Req req) {
        int status = req.integer("couponStatus", 0);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject coupon : state.where("buyerCoupons", "buyerId", req.buyerId())) {
            int shown = couponStatus(coupon);
            if (shown == status) {
                JSONObject row = (JSONObject) coupon.clone();
                row.put("couponStatus", shown);
                list.add(row);
            }
        }
        list.sort(Comparator.comparingLong((JSONObject c) -> c.getLongValue("effectTime")).reversed());
        return list;
    }

    /** The status a coupon shows (0 unused, 1 used, 2 void): an unused one past its expireTime counts as void. */
    static int couponStatus(JSONObject coupon) {
        long expire = coupon.getLongValue("expireTime");
        int status = coupon.getIntValue("status");
        return status == 0 && expire > 0 && expire < System.currentTimeMillis() ? 2 : status;
    }

    /** One page (pageNum, pageSize) of the buyer's followed goods, latest first, with today's price. */
    private Object followedGoods(Req req) {
        List<JSONObject> follows = state.where("goodsFollows", "buyerId", req.buyerId());
        follows.sort(Comparator.comparingLong((JSONObject f) -> f.getLongValue("followTime")).reversed());
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject follow : follows) {
            JSONObject goods = state.find("goods", "id", follow.get("goodsId"));
            if (goods != null) {
                rows.add(favoriteGoods(goods, follow));
            }
        }
        return Paging.page(rows, req);
    }

    private static JSONObject favoriteGoods(JSONObject goods, JSONObject follow) {
        JSONObject row = new JSONObject(true);
        row.put("goodsId", goods.get("id"));
        row.put("shopId", goods.get("shopId"));
        row.put("goodsName", goods.get("goodsName"));
        row.put("goodsImage", goods.get("mainImage"));
        int stock = 0;
        if (goods.getJSONArray("skus") != null) {
            for (int i = 0; i < goods.getJSONArray("skus").size(); i++) {
                stock += goods.getJSONArray("skus").getJSONObject(i).getIntValue("showStock");
            }
        }
        row.put("stock", stock);
        row.put("price", goods.get("price"));
        row.put("currencyPrice", goods.get("currencyPrice"));
        row.put("followPrice", follow == null || follow.get("followPrice") == null ? goods.get("price") : follow.get("followPrice"));
        row.put("priceStrategy", goods.get("priceStrategy"));
        return row;
    }

    /** One page (pageNum, pageSize) of the buyer's followed shops, each with its followers and newest goods. */
    private Object followedShops(Req req) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject follow : state.where("shopFollows", "buyerId", req.buyerId())) {
            JSONObject shop = state.find("shops", "shopId", follow.get("shopId"));
            if (shop == null) {
                continue;
            }
            JSONObject row = new JSONObject(true);
            row.put("shopId", shop.get("shopId"));
            row.put("shopName", shop.get("shopName"));
            row.put("shopLogo", shop.get("shopLogo"));
            row.put("followCount", shop.getIntValue("followCount") + state.where("shopFollows", "shopId", shop.get("shopId")).size());
            List<JSONObject> goods = state.where("goods", "shopId", shop.get("shopId"));
            goods.sort(Comparator.comparing((JSONObject g) -> String.valueOf(g.get("onSaleTime"))).reversed());
            List<JSONObject> arrivals = new ArrayList<>();
            for (JSONObject g : goods.subList(0, Math.min(3, goods.size()))) {
                arrivals.add(favoriteGoods(g, null));
            }
            row.put("newArrivalList", arrivals);
            rows.add(row);
        }
        return Paging.page(rows, req);
    }

    /** buyerInvoice: the invoice as JSON ({id? , invoiceType 1 normal / 2 VAT, buyerInvoiceInfo}); id names one to change. */
    private Object saveInvoice(Req req) {
        int buyerId = req.buyerId();
        JSONObject sent;
        try {
            sent = JSON.parseObject(req.str("buyerInvoice", ""));
        } catch (RuntimeException e) {
            sent = null;
        }
        if (sent == null || sent.getJSONObject("buyerInvoiceInfo") == null) {
            return Reply.fail(RespCode.FAILURE, "buyerInvoice is missing");
        }
        int type = sent.getIntValue("invoiceType");
        JSONObject info = sent.getJSONObject("buyerInvoiceInfo");
        List<String> required = new ArrayList<>(java.util.Arrays.asList("name", "phoneNumber", "address"));
        if (type == 2) {
            required.addAll(java.util.Arrays.asList("companyName", "npwp", "registerAddress", "registerPhoneNumber", "bankName", "bankAccount"));
        } else if (type == 1) {
            if (info.getIntValue("invoiceTitleType") == 2) {
                required.add("invoiceTitle");
            }
        } else {
            return Reply.fail(RespCode.FAILURE, "unknown invoice type");
        }
        for (String key : required) {
            if (info.getString(key) == null || info.getString(key).trim().isEmpty()) {
                return Reply.fail(RespCode.FAILURE, key + " is required");
            }
        }
        int id = sent.getIntValue("id");
        JSONObject row = id > 0 ? own("invoices", buyerId, id) : new JSONObject(true);
        if (row == null) {
            return Reply.fail(RespCode.FAILURE, "no such invoice");
        }
        row.put("buyerId", buyerId);
        row.put("invoiceType", type);
        row.put("buyerInvoiceInfo", info);
        if (id == 0) {
            row.put("isDefault", state.where("invoices", "buyerId", buyerId).isEmpty() ? 1 : 0);
            state.insert("invoices", "id", row);
        }
        return "success";
    }

    private Object feedback(Req req) {
        String message = req.str("message", "").trim();
        if (message.isEmpty() || message.length() > 500) {
            return Reply.fail(RespCode.FAILURE, "the message has 1 to 500 characters");
        }
        JSONObject row = new JSONObject(true);
        row.put("buyerId", req.buyerId());
        row.put("message", message);
        row.put("email", req.str("email", ""));
        row.put("type", req.integer("type", 0));
        row.put("time", System.currentTimeMillis());
        state.insert("feedbacks", "id", row);
        return "success";
    }

    /** The buyer's system messages (buyerId 0 = to every buyer), newest first. */
    private List<JSONObject> messages(int buyerId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject message : state.table("systemMessages")) {
            int to = message.getIntValue("buyerId");
            if (to == 0 || to == buyerId) {
                JSONObject row = (JSONObject) message.clone();
                row.put("isRead", state.where("messageReads", "buyerId", buyerId).stream()
                        .anyMatch(r -> r.getIntValue("messageId") == message.getIntValue("id")) ? 1 : 0);
                list.add(row);
            }
        }
        list.sort(Comparator.comparingLong((JSONObject m) -> m.getLongValue("releaseTime")).reversed());
        return list;
    }

    /** One message; reading it marks it read. */
    private Object messageDetail(Req req) {
        int id = req.integer("id", 0);
        for (JSONObject message : messages(req.buyerId())) {
            if (message.getIntValue("id") == id) {
                if (message.getIntValue("isRead") == 0) {
                    JSONObject read = new JSONObject(true);
                    read.put("buyerId", req.buyerId());
                    read.put("messageId", id);
                    state.table("messageReads").add(read);
                    message.put("isRead", 1);
                }
                return message;
            }
        }
        return Reply.fail(RespCode.FAILURE, "no such message");
    }
}
