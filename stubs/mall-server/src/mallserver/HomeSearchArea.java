/*
 * Part of the mall server stand-in (stubs/mall-server): the home page, categories and search (issue 6).
 * Seed: data/home.json (homeModules, categories, brands, goodsProps, priceScopes, hotWords, goods, shops).
 * Paths: app.api.HomeApi, CategoryApi and SearchApi.
 */
package mallserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class HomeSearchArea implements Area {
    private State state;

    @Override
    public String seed() {
        return "home.json";
    }

    @Override
    public void routes(MallServer server) {
        state = server.state;
        server.get("/view/home/main", req -> state.table("homeModules"));
        server.post("/view/mmcat/findchildmmcats", req -> state.where("categories", "parentId", req.integer("mmCatId", 0)));
        server.post("/view/goods/searchhotword", req -> hotWords());
        server.post("/view/goods/search", this::search);
        server.post("/view/goods/list", this::categoryGoods);
        server.post("/view/goods/searchshop", this::searchShops);
    }

    private List<JSONObject> hotWords() {
        List<JSONObject> words = new ArrayList<>();
        for (JSONObject word : state.table("hotWords")) {
            words.add(keyModel(word.getString("goodsName")));
        }
        return words;
    }

    /** {goodsName, goodsNum}: a word and how many goods names hold it. */
    private JSONObject keyModel(String word) {
        JSONObject key = new JSONObject(true);
        key.put("goodsName", word);
        key.put("goodsNum", String.valueOf(matching(word).size()));
        return key;
    }

    private List<JSONObject> matching(String keyword) {
        String word = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject goods : state.table("goods")) {
            if (String.valueOf(goods.getString("goodsName")).toLowerCase(Locale.ROOT).contains(word)) {
                found.add(goods);
            }
        }
        return found;
    }

    /** Keyword search; without sortKey it is the hint form (buyerId, keyword): the goods names that hold the keyword. */
    private Object search(Req req) {
        String keyword = req.str("keyword", "");
        if (req.str("sortKey") == null) {
            Map<String, JSONObject> hints = new LinkedHashMap<>();
            for (JSONObject goods : matching(keyword)) {
                hints.put(goods.getString("goodsName"), keyModel(goods.getString("goodsName")));
            }
            return new ArrayList<>(hints.values());
        }
        List<JSONObject> goods = inPriceScope(matching(keyword), req.str("priceScope"));
        sort(goods, req);
        JSONObject result = new JSONObject(true);
        result.put("goodsResult", Paging.page(goods, req));
        result.put("priceScopes", priceScopes());
        return result;
    }

    /** A category's goods (the category and those under it) with brand, price scope, attribute and spec filters. */
    private Object categoryGoods(Req req) {
        Set<Integer> cats = new HashSet<>();
        addCategory(cats, req.integer("mmCatId", 0));
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject goods : state.table("goods")) {
            if (cats.contains(goods.getIntValue("catId"))) {
                all.add(goods);
            }
        }
        int brandId = req.integer("brandId", 0);
        List<String> attrIds = ids(req.list("attrId"));
        List<String> specIds = ids(req.list("specId"));
        List<JSONObject> goods = new ArrayList<>();
        for (JSONObject row : inPriceScope(all, req.str("priceScope"))) {
            if ((brandId == 0 || row.getIntValue("brandId") == brandId)
                    && texts(row.getJSONArray("attrValueIds")).containsAll(attrIds)
                    && texts(row.getJSONArray("specValueIds")).containsAll(specIds)) {
                goods.add(row);
            }
        }
        sort(goods, req);

        Set<Integer> brandIds = new HashSet<>();
        for (JSONObject row : all) {
            brandIds.add(row.getIntValue("brandId"));
        }
        List<JSONObject> brands = new ArrayList<>();
        for (JSONObject brand : state.table("brands")) {
            if (brandIds.contains(brand.getIntValue("id"))) {
                brands.add(brand);
            }
        }
        List<JSONObject> props = new ArrayList<>();
        for (JSONObject prop : state.table("goodsProps")) {
            if (cats.contains(prop.getIntValue("catId"))) {
                props.add(prop);
            }
        }
        JSONObject result = new JSONObject(true);
        result.put("result", Paging.page(goods, req));
        result.put("brands", brands);
        result.put("allProps", props);
        result.put("priceScopes", priceScopes());
        return result;
    }

    private void addCategory(Set<Integer> cats, int id) {
        if (cats.add(id)) {
            for (JSONObject child : state.where("categories", "parentId", id)) {
                addCategory(cats, child.getIntValue("id"));
            }
        }
    }

    /** "0" (the app's default) means no filter. */
    private static List<String> ids(List<String> values) {
        List<String> ids = new ArrayList<>(values);
        ids.remove("0");
        return ids;
    }

    private static Set<String> texts(JSONArray values) {
        Set<String> texts = new HashSet<>();
        if (values != null) {
            for (Object value : values) {
                texts.add(String.valueOf(value));
            }
        }
        return texts;
    }

    private List<String> priceScopes() {
        List<String> scopes = new ArrayList<>();
        for (JSONObject scope : state.table("priceScopes")) {
            scopes.add(scope.getString("scope"));
        }
        return scopes;
    }

    /** A scope "low-high" keeps low <= price < high; "low-" has no upper bound; none keeps all. */
    private static List<JSONObject> inPriceScope(List<JSONObject> goods, String scope) {
        if (scope == null || scope.trim().isEmpty()) {
            return new ArrayList<>(goods);
        }
        String[] bounds = scope.split("-", -1);
        double low = bounds[0].trim().isEmpty() ? 0 : Double.parseDouble(bounds[0].trim());
        double high = bounds.length < 2 || bounds[1].trim().isEmpty() ? Double.MAX_VALUE : Double.parseDouble(bounds[1].trim());
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : goods) {
            double price = row.getDoubleValue("price");
            if (price >= low && price < high) {
                found.add(row);
            }
        }
        return found;
    }

    /** sortKey 1 latest (insertTime), 2 sales (soldQuantity), 3 price; sortType 1 ascending, 2 descending. */
    private static void sort(List<JSONObject> goods, Req req) {
        Comparator<JSONObject> order;
        switch (req.integer("sortKey", 1)) {
            case 2:
                order = Comparator.comparingInt(row -> row.getIntValue("soldQuantity"));
                break;
            case 3:
                order = Comparator.comparingDouble(row -> row.getDoubleValue("price"));
                break;
            default:
                order = Comparator.comparing(row -> String.valueOf(row.getString("insertTime")));
                break;
        }
        goods.sort(req.integer("sortType", 2) == 1 ? order : order.reversed());
    }

    /** Shops whose name holds the keyword, paged (currPage, pageSize), each as {id, shopName, shopLogo, followShopCount, goodsCount}. */
    private Object searchShops(Req req) {
        String word = req.str("keyword", "").trim().toLowerCase(Locale.ROOT);
        List<JSONObject> shops = new ArrayList<>();
        for (JSONObject shop : state.table("shops")) {
            if (String.valueOf(shop.getString("shopName")).toLowerCase(Locale.ROOT).contains(word)) {
                JSONObject row = new JSONObject(true);
                row.put("id", shop.getIntValue("shopId"));
                row.put("shopName", shop.getString("shopName"));
                row.put("shopLogo", shop.getString("shopLogo"));
                row.put("followShopCount", shop.getIntValue("followCount"));
                row.put("goodsCount", state.where("goods", "shopId", shop.getIntValue("shopId")).size());
                shops.add(row);
            }
        }
        return Paging.page(shops, req);
    }
}
