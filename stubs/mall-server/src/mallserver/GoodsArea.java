/*
 * Part of the mall server stand-in (stubs/mall-server): the paths of the goods detail screens:
 * goods detail and description, freight per goods/quantity/region, regions, reviews, questions, follow and
 * add to cart. Reads the shared tables goods (GoodsModel's shape plus description), freightRules, shops and
 * regions (core.json); seed: goods.json (goodsReviews, goodsConsults). Follows go to goodsFollows (buyerId,
 * goodsId); cart lines to carts (cartId, buyerId, goodsId, skuId, shopId, quantity, regionId, expressId).
 */
package mallserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalderia.mall.api.base.RespCode;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the goods screens from the server's shared State, so all the handlers work on the same
 * in-memory tables. Detail works on a clone of the goods row and adds summed SKU stock, tier
 * prices at (100 − discount)% rounded half-up to two places, counts, a follow flag and the
 * one-piece freight of the first shipping method for a default region. Freight charges, for each
 * rule of the requested region, firstFreight plus addFreight for each further piece: 5 + 2 × (3 −
 * 1) = 9 for three pieces. Adding to the cart needs the express method among that region's freight
 * methods, and it checks the new quantity plus any matching line's quantity against the SKU's
 * showStock before writing.
 */
public class GoodsArea implements Area {

    @Override
    public String seed() {
        return "goods.json";
    }

    @Override
    public void routes(MallServer server) {
        State state = server.state;
        server.get("/view/goods/detail", req -> detail(state, req));
        server.get("/view/goods/detaildesc", req -> description(state, req.integer("id", 0)));
        server.get("/view/goods/calcFreight", req -> {
            JSONObject goods = state.find("goods", "id", req.integer("goodsId", 0));
            if (goods == null) {
                return Reply.fail(RespCode.FAILURE, "no such goods");
            }
            return freight(state, goods.getIntValue("id"), Math.max(1, req.integer("quantity", 1)), req.integer("regionId", 0));
        });
        server.get("/view/goods/freightregion", req -> freightRegions(state, req.integer("id", 0)));
        server.get("/view/region/findallregion", req -> regions(state, null));
        server.get("/view/goodsreview/goodsreview-list", req -> reviews(state, req));
        server.get("/view/goodsconsult/goodsconsultList", req -> {
            List<JSONObject> rows = state.where("goodsConsults", "goodsId", req.integer("goodsId", 0));
            rows.sort((a, b) -> Long.compare(b.getLongValue("consultTime"), a.getLongValue("consultTime")));
            return Paging.page(rows, req);
        });
        server.post("/after/buyerinfo/goodsconsultSave", req -> consult(state, req));
        server.post("/after/goodsfollow/follow", req -> follow(state, req, true));
        server.post("/after/goodsfollow/unfollow", req -> follow(state, req, false));
        server.post("/after/cart/addtocart", req -> addToCart(state, req));
    }

    /** The goods row with what is counted from the other tables: stock, wholesale prices, follow, counts, default shipping. */
    static Object detail(State state, Req req) {
        JSONObject row = state.find("goods", "id", req.integer("id", 0));
        if (row == null) {
            return Reply.fail(RespCode.FAILURE, "no such goods");
        }
        JSONObject goods = (JSONObject) row.clone();
        int id = goods.getIntValue("id");
        int stock = 0;
        JSONArray skus = goods.getJSONArray("skus");
        if (skus != null) {
            for (int i = 0; i < skus.size(); i++) {
                stock += Math.max(0, skus.getJSONObject(i).getIntValue("showStock"));
            }
        }
        goods.put("showStock", stock);
        JSONArray tiers = goods.getJSONArray("wsDiscountOffs");
        if (tiers != null) {
            JSONArray priced = new JSONArray();
            for (int i = 0; i < tiers.size(); i++) {
                JSONObject tier = (JSONObject) tiers.getJSONObject(i).clone();
                BigDecimal rate = BigDecimal.valueOf(100 - tier.getIntValue("wsDiscountOff")).divide(BigDecimal.valueOf(100));
                tier.put("skuPrice", goods.getBigDecimal("price"));
                tier.put("wsDiscountPrice", goods.getBigDecimal("price").multiply(rate).setScale(2, RoundingMode.HALF_UP));
                tier.put("currencyWsDiscountPrice", goods.getBigDecimal("currencyPrice").multiply(rate).setScale(2, RoundingMode.HALF_UP));
                priced.add(tier);
            }
            goods.put("wsDiscountOffs", priced);
        }
        goods.put("isWholesale", tiers != null && !tiers.isEmpty());
        goods.put("isFollow", req.buyerId() > 0
                && state.where("goodsFollows", "buyerId", req.buyerId()).stream().anyMatch(f -> f.getIntValue("goodsId") == id));
        goods.put("reviewCount", state.where("goodsReviews", "goodsId", id).size());
        goods.put("goodsReviewNum", state.where("goodsReviews", "goodsId", id).size());
        goods.put("goodsConsultNum", state.where("goodsConsults", "goodsId", id).size());
        // Default shipping: the region the app sends in its header when the goods ships there, else the first one.
        List<JSONObject> regions = freightRegions(state, id);
        JSONObject region = null;
        for (JSONObject r : regions) {
            if (String.valueOf(r.get("countryId")).equals(req.header("region"))) {
                region = r;
            }
        }
        if (region == null && !regions.isEmpty()) {
            region = regions.get(0);
        }
        if (region != null) {
            goods.put("countryVo", region);
            goods.put("freightVo", freight(state, id, 1, region.getIntValue("countryId")).get(0));
        }
        JSONObject shop = state.find("shops", "shopId", goods.get("shopId"));
        if (shop != null) {
            goods.put("shopName", shop.get("shopName"));
            goods.put("shopLogo", shop.get("shopLogo"));
        }
        goods.remove("description");
        return goods;
    }

    static Reply description(State state, int id) {
        JSONObject goods = state.find("goods", "id", id);
        String html = "<html><body>" + (goods == null ? "" : goods.getString("description")) + "</body></html>";
        return Reply.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** Shipping methods of the goods' freight rules for the region: first piece plus addFreight per further piece; 0 = free. */
    static List<JSONObject> freight(State state, int goodsId, int quantity, int regionId) {
        List<JSONObject> methods = new ArrayList<>();
        for (JSONObject rule : template(state, goodsId)) {
            if (rule.getIntValue("countryId") != regionId) {
                continue;
            }
            BigDecimal more = BigDecimal.valueOf(quantity - 1);
            BigDecimal fee = rule.getBigDecimal("firstFreight").add(rule.getBigDecimal("addFreight").multiply(more));
            BigDecimal currencyFee = CartArea.currency(rule, "firstFreight")
                    .add(CartArea.currency(rule, "addFreight").multiply(more));
            JSONObject method = new JSONObject(true);
            method.put("expressId", rule.get("expressId"));
            method.put("expressName", rule.get("expressName"));
            method.put("promisedDeliveryTime", rule.get("promisedDeliveryTime"));
            method.put("freight", fee);
            method.put("currencyFreight", currencyFee);
            method.put("freightStatus", currencyFee.signum() == 0 ? 0 : 1);
            methods.add(method);
        }
        return methods;
    }

    /** The goods' rows of freightRules: one per region and shipping method. */
    static List<JSONObject> template(State state, int goodsId) {
        return state.where("freightRules", "goodsId", goodsId);
    }

    /** The regions the goods ships to (its freight rules), or every region when goodsId is 0. */
    static List<JSONObject> freightRegions(State state, int goodsId) {
        if (goodsId <= 0) {
            return regions(state, null);
        }
        List<Object> ids = new ArrayList<>();
        for (JSONObject rule : template(state, goodsId)) {
            ids.add(rule.get("countryId"));
        }
        return regions(state, ids);
    }

    static List<JSONObject> regions(State state, List<Object> ids) {
        Map<String, JSONObject> found = new LinkedHashMap<>();
        for (JSONObject region : state.table("regions")) {
            String id = String.valueOf(region.get("countryId"));
            if (ids == null || ids.stream().anyMatch(i -> String.valueOf(i).equals(id))) {
                found.put(id, region);
            }
        }
        return new ArrayList<>(found.values());
    }

    /** rating 3 positive, 2 neutral, 1 negative (each review's grade of the goods), 0 all; counts over all of the goods' reviews. */
    static JSONObject reviews(State state, Req req) {
        int rating = req.integer("rating", 0);
        int[] counts = new int[4];
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject review : state.where("goodsReviews", "goodsId", req.integer("goodsId", 0))) {
            int kind = review.getIntValue("rating");
            counts[kind]++;
            if (rating == 0 || rating == kind) {
                rows.add(review);
            }
        }
        rows.sort((a, b) -> Long.compare(b.getLongValue("reviewTime"), a.getLongValue("reviewTime")));
        JSONObject json = new JSONObject(true);
        json.put("positiveReviewCount", counts[3]);
        json.put("neutralReviewCount", counts[2]);
        json.put("negativeReviewCount", counts[1]);
        json.put("data", Paging.page(rows, req));
        return json;
    }

    static Object consult(State state, Req req) {
        int goodsId = req.integer("goodsId", 0);
        String content = req.str("consultContent", "").trim();
        if (state.find("goods", "id", goodsId) == null) {
            return Reply.fail(RespCode.FAILURE, "no such goods");
        }
        if (content.isEmpty()) {
            return Reply.fail(RespCode.FAILURE, "the question is empty");
        }
        JSONObject row = new JSONObject(true);
        row.put("goodsId", goodsId);
        row.put("buyerId", req.buyerId());
        row.put("buyerAccount", req.buyer().getString("buyerAccount"));
        row.put("consultContent", content);
        row.put("consultTime", System.currentTimeMillis());
        state.insert("goodsConsults", "id", row);
        return "success";
    }

    static Object follow(State state, Req req, boolean follow) {
        int goodsId = req.integer("goodsId", 0);
        if (state.find("goods", "id", goodsId) == null) {
            return Reply.fail(RespCode.FAILURE, "no such goods");
        }
        List<JSONObject> follows = state.table("goodsFollows");
        follows.removeIf(f -> f.getIntValue("buyerId") == req.buyerId() && f.getIntValue("goodsId") == goodsId);
        if (follow) {
            JSONObject row = new JSONObject(true);
            row.put("buyerId", req.buyerId());
            row.put("goodsId", goodsId);
            row.put("followTime", System.currentTimeMillis());
            follows.add(row);
        }
        return "success";
    }

    /** A cart line for the signed-in buyer; the same SKU, region and method adds to the line. Stock is checked. */
    static Object addToCart(State state, Req req) {
        int skuId = req.integer("skuId", 0);
        int quantity = req.integer("quantity", 0);
        JSONObject goods = null, sku = null;
        for (JSONObject row : state.table("goods")) {
            JSONArray skus = row.getJSONArray("skus");
            for (int i = 0; skus != null && i < skus.size(); i++) {
                if (skus.getJSONObject(i).getIntValue("id") == skuId) {
                    goods = row;
                    sku = skus.getJSONObject(i);
                }
            }
        }
        if (sku == null) {
            return Reply.fail(RespCode.FAILURE, "no such sku");
        }
        if (quantity < 1) {
            return Reply.fail(RespCode.FAILURE, "wrong quantity");
        }
        int regionId = req.integer("regionId", 0), expressId = req.integer("expressId", 0);
        boolean ships = false;
        for (JSONObject method : freight(state, goods.getIntValue("id"), quantity, regionId)) {
            ships |= method.getIntValue("expressId") == expressId;
        }
        if (!ships) {
            return Reply.fail(RespCode.FAILURE, "no such shipping method for the region");
        }
        JSONObject line = null;
        for (JSONObject row : state.where("carts", "buyerId", req.buyerId())) {
            if (row.getIntValue("skuId") == skuId && row.getIntValue("regionId") == regionId
                    && row.getIntValue("expressId") == expressId) {
                line = row;
            }
        }
        int total = quantity + (line == null ? 0 : line.getIntValue("quantity"));
        if (total > sku.getIntValue("showStock")) {
            return Reply.fail(RespCode.FAILURE, "not enough stock");
        }
        if (line == null) {
            line = new JSONObject(true);
            line.put("buyerId", req.buyerId());
            line.put("goodsId", goods.get("id"));
            line.put("skuId", skuId);
            line.put("shopId", goods.get("shopId"));
            line.put("regionId", regionId);
            line.put("expressId", expressId);
            state.insert("carts", "cartId", line);
        }
        line.put("quantity", total);
        return "success";
    }
}
