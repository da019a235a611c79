/*
 * Part of the mall server stand-in (stubs/mall-server): the paths of the shop screens: a shop's header
 * and paged goods (in-shop category, keyword, promotion, sort), follow / unfollow a shop, the shop's coupons and
 * claiming one. Reads the shared tables shops and goods (core.json); seed: shop.json (shopCats with goodsIds,
 * shopPromotions (shopId, goodsId), shopCoupons in ShopCouponModel's shape). Follows go to shopFollows (buyerId,
 * shopId); a claimed coupon goes to buyerCoupons (buyerId, activitySn, status 0 = unused), at most maxGetCount
 * per buyer (0 = no limit).
 */
package mallserver;

import com.alibaba.fastjson.JSONObject;
import com.dalderia.mall.api.base.RespCode;
import com.dalderia.mall.model.CouponModel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ShopArea implements Area {

    @Override
    public String seed() {
        return "shop.json";
    }

    @Override
    public void routes(MallServer server) {
        State state = server.state;
        server.post("/view/goods/shopgoodslist", req -> shopGoods(state, req));
        server.post("/after/shopfollow/follow", req -> follow(state, req, true));
        server.post("/after/shopfollow/unfollow", req -> follow(state, req, false));
        server.post("/view/goods/shopcoupon-list", req -> state.where("shopCoupons", "shopId", req.integer("shopId", 0)));
        server.post("/after/coupon/shopcoupon-get", req -> claim(state, req));
    }

    /** ShopHeadModel: the shop (followCount, isFollow for the signed-in buyer), its categories and one page of goods. */
    static Object shopGoods(State state, Req req) {
        int shopId = req.integer("shopId", 0);
        JSONObject row = state.find("shops", "shopId", shopId);
        if (row == null) {
            return Reply.fail(RespCode.FAILURE, "no such shop");
        }
        JSONObject shop = (JSONObject) row.clone();
        List<JSONObject> follows = state.where("shopFollows", "shopId", shopId);
        shop.put("followCount", row.getIntValue("followCount") + follows.size());
        shop.put("isFollow", follows.stream().anyMatch(f -> f.getIntValue("buyerId") == req.buyerId() && req.buyerId() > 0));

        int catId = req.integer("shopCatId", 0);
        JSONObject cat = catId > 0 ? state.find("shopCats", "id", catId) : null;
        String keyword = req.str("keyword", "").toLowerCase(Locale.ROOT);
        boolean prom = Boolean.parseBoolean(req.str("isProm", "false"));
        List<JSONObject> goods = new ArrayList<>();
        for (JSONObject g : state.where("goods", "shopId", shopId)) {
            int id = g.getIntValue("id");
            if (catId > 0 && (cat == null || !cat.getJSONArray("goodsIds").contains(id))) {
                continue;
            }
            if (!g.getString("goodsName").toLowerCase(Locale.ROOT).contains(keyword)) {
                continue;
            }
            if (prom && state.where("shopPromotions", "goodsId", id).isEmpty()) {
                continue;
            }
            goods.add(listItem(state, g, req.buyerId()));
        }
        // sortKey 1 latest, 2 sales, 3 price (the app's SORT_ constants); sortType 1 ascending, 2 descending.
        Comparator<JSONObject> order;
        switch (req.integer("sortKey", 1)) {
            case 2:
                order = Comparator.comparingInt(g -> g.getIntValue("soldQuantity"));
                break;
            case 3:
                order = Comparator.comparing((JSONObject g) -> g.getBigDecimal("price"));
                break;
            default:
                order = Comparator.comparingLong((JSONObject g) -> g.getLongValue("onSaleTime")).thenComparingInt(g -> g.getIntValue("goodsId"));
        }
        goods.sort(req.integer("sortType", 2) == 1 ? order : order.reversed());

        JSONObject head = new JSONObject(true);
        head.put("shopCats", state.where("shopCats", "shopId", shopId));
        head.put("result", Paging.page(goods, req));
        head.put("shop", shop);
        return head;
    }

    /** A goods row in SearchGoodsModel's shape. */
    static JSONObject listItem(State state, JSONObject g, int buyerId) {
        JSONObject item = new JSONObject(true);
        int id = g.getIntValue("id");
        item.put("goodsId", id);
        for (String key : new String[]{"goodsName", "goodsSubtitle", "price", "currencyPrice", "marketprice", "currencyMarketPrice",
                "priceStrategy", "soldQuantity", "saleModeName", "saleModeLogo", "onSaleTime", "goodsCatId", "shopId"}) {
            item.put(key, g.get(key));
        }
        item.put("listImage", g.get("mainImage"));
        item.put("isFollow", buyerId > 0 && state.where("goodsFollows", "goodsId", id).stream().anyMatch(f -> f.getIntValue("buyerId") == buyerId));
        return item;
    }

    static Object follow(State state, Req req, boolean follow) {
        int shopId = req.integer("shopId", 0);
        if (state.find("shops", "shopId", shopId) == null) {
            return Reply.fail(RespCode.FAILURE, "no such shop");
        }
        int buyerId = req.buyerId();
        state.table("shopFollows").removeIf(f -> f.getIntValue("buyerId") == buyerId && f.getIntValue("shopId") == shopId);
        if (follow) {
            JSONObject row = new JSONObject(true);
            row.put("buyerId", buyerId);
            row.put("shopId", shopId);
            row.put("followTime", System.currentTimeMillis());
            state.table("shopFollows").add(row);
        }
        return "success";
    }

    /** Gives the signed-in buyer one coupon of the activity, unless it has expired or the buyer holds maxGetCount. */
    static Object claim(State state, Req req) {
        String sn = req.str("activitySn", "");
        JSONObject coupon = state.find("shopCoupons", "activitySn", sn);
        if (coupon == null) {
            return Reply.fail(RespCode.FAILURE, "no such coupon");
        }
        if (coupon.getLongValue("couponExpireTime") < System.currentTimeMillis()) {
            return Reply.fail(RespCode.FAILURE, "this coupon has expired");
        }
        int buyerId = req.buyerId();
        List<JSONObject> held = new ArrayList<>();
        for (JSONObject c : state.where("buyerCoupons", "buyerId", buyerId)) {
            if (sn.equals(c.getString("activitySn"))) {
                held.add(c);
            }
        }
        int max = coupon.getIntValue("maxGetCount");
        if (max > 0 && held.size() >= max) {
            return Reply.fail(RespCode.FAILURE, "you already have " + held.size() + " of this coupon, the limit is " + max);
        }
        JSONObject row = new JSONObject(true);
        row.put("buyerId", buyerId);
        row.put("activitySn", sn);
        row.put("couponSn", sn + "-" + buyerId + "-" + (held.size() + 1));
        row.put("releaseShopId", coupon.get("shopId"));
        row.put("shopName", coupon.get("shopName"));
        row.put("couponScope", coupon.get("couponScope"));
        row.put("couponType", CouponModel.COUPONTYPE_SHOP);
        row.put("availablePaltform", coupon.get("availablePlatform"));
        row.put("couponAmount", coupon.get("couponAmount"));
        row.put("reachAmount", coupon.get("reachAmount"));
        row.put("effectTime", coupon.get("couponEffectTime"));
        row.put("expireTime", coupon.get("couponExpireTime"));
        row.put("getTime", System.currentTimeMillis());
        row.put("status", 0);
        state.insert("buyerCoupons", "id", row);
        held.add(row);
        return held;
    }
}
