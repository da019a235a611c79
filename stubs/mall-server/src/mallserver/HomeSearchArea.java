/*
 * Part of the mall server stand-in (stubs/mall-server): search and category goods lists, over the
 * goods, shops and categories of core.json. Seed: home.json (priceScopes, hotWords).
 * Paths: app.api.SearchApi (the home modules and the category tree are CoreArea's).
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

/**
 * Narrows the goods table in steps: a match (a case-insensitive name substring, or a category plus
 * all the categories below it, gathered recursively), then inPriceScope, then page, which sorts
 * the list in place and reshapes the rows before Paging. The state field is set only in routes,
 * which must run before any handler. A search without sortKey returns one hint per distinct goods
 * name, each counting the goods whose names contain that name. Category lists also build the
 * drawer's brands and spec values from all of the category's goods before any filter applies, so
 * the choices stay visible after filtering.
 */
public class HomeSearchArea implements Area {
    private State state;

    @Override
    public String seed() {
        return "home.json";
    }

    @Override
    public void routes(MallServer server) {
        state = server.state;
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
        JSONObject result = new JSONObject(true);
        result.put("goodsResult", page(goods, req));
        result.put("priceScopes", priceScopes());
        return result;
    }

    /** A category's goods (the category and those under it) with brand, price scope, attribute and spec filters. */
    private Object categoryGoods(Req req) {
        Set<Integer> cats = new HashSet<>();
        addCategory(cats, req.integer("mmCatId", 0));
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject goods : state.table("goods")) {
            if (cats.contains(goods.getIntValue("goodsCatId"))) {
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
                    && specValueIds(row).containsAll(specIds)) {
                goods.add(row);
            }
        }

        // the drawer's choices: the brands of the category's goods, its attributes (goodsProps) and the goods' specs
        Map<Integer, JSONObject> brands = new LinkedHashMap<>();
        Map<Integer, JSONObject> props = new LinkedHashMap<>();
        for (JSONObject prop : state.table("goodsProps")) {
            if (cats.contains(prop.getIntValue("catId"))) {
                props.put(prop.getIntValue("propId"), prop);
            }
        }
        for (JSONObject row : all) {
            if (row.getIntValue("brandId") != 0 && !brands.containsKey(row.getIntValue("brandId"))) {
                JSONObject brand = new JSONObject(true);
                brand.put("id", row.getIntValue("brandId"));
                brand.put("brandName", row.getString("brandName"));
                brands.put(row.getIntValue("brandId"), brand);
            }
            JSONArray specs = row.getJSONArray("specConfigs");
            for (int i = 0; specs != null && i < specs.size(); i++) {
                JSONObject spec = specs.getJSONObject(i);
                JSONObject prop = props.get(spec.getIntValue("pid"));
                if (prop == null) {
                    prop = new JSONObject(true);
                    prop.put("propId", spec.getIntValue("pid"));
                    prop.put("propName", spec.getString("pn"));
                    prop.put("isSaleProp", true);
                    prop.put("values", new JSONArray());
                    props.put(spec.getIntValue("pid"), prop);
                }
                JSONArray values = spec.getJSONArray("v");
                for (int j = 0; values != null && j < values.size(); j++) {
                    int vid = values.getJSONObject(j).getIntValue("vid");
                    if (!texts(prop.getJSONArray("values"), "valueId").contains(String.valueOf(vid))) {
                        JSONObject value = new JSONObject(true);
                        value.put("valueId", vid);
                        value.put("valueName", values.getJSONObject(j).getString("vn"));
                        prop.getJSONArray("values").add(value);
                    }
                }
            }
        }
        JSONObject result = new JSONObject(true);
        result.put("result", page(goods, req));
        result.put("brands", new ArrayList<>(brands.values()));
        result.put("allProps", new ArrayList<>(props.values()));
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
        for (int i = 0; values != null && i < values.size(); i++) {
            texts.add(String.valueOf(values.get(i)));
        }
        return texts;
    }

    private static Set<String> texts(JSONArray rows, String key) {
        Set<String> texts = new HashSet<>();
        for (int i = 0; rows != null && i < rows.size(); i++) {
            texts.add(String.valueOf(rows.getJSONObject(i).get(key)));
        }
        return texts;
    }

    private static Set<String> specValueIds(JSONObject goods) {
        Set<String> ids = new HashSet<>();
        JSONArray specs = goods.getJSONArray("specConfigs");
        for (int i = 0; specs != null && i < specs.size(); i++) {
            ids.addAll(texts(specs.getJSONObject(i).getJSONArray("v"), "vid"));
        }
        return ids;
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

    /**
     * Sorted (sortKey 1 latest = onSaleTime, 2 sales = soldQuantity, 3 price; sortType 1 ascending, 2 descending),
     * paged, each row in the shape of the app's SearchGoodsModel.
     */
    private JSONObject page(List<JSONObject> goods, Req req) {
        Comparator<JSONObject> order;
        switch (req.integer("sortKey", 1)) {
            case 2:
                order = Comparator.comparingLong(row -> row.getLongValue("soldQuantity"));
                break;
            case 3:
                order = Comparator.comparingDouble(row -> row.getDoubleValue("price"));
                break;
            default:
                order = Comparator.comparingLong(row -> row.getLongValue("onSaleTime"));
                break;
        }
        goods.sort(req.integer("sortType", 2) == 1 ? order : order.reversed());
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : goods) {
            JSONObject item = new JSONObject(true);
            item.put("goodsId", row.getIntValue("id"));
            for (String key : new String[]{"goodsName", "goodsSubtitle", "price", "currencyPrice", "marketprice",
                    "currencyMarketPrice", "priceStrategy", "brandId", "goodsCatId", "soldQuantity", "goodsStatus",
                    "saleModeName", "saleModeLogo"}) {
                item.put(key, row.get(key));
            }
            item.put("listImage", row.getString("mainImage"));
            item.put("isFollow", followed(req.buyerId(), row.getIntValue("id")));
            rows.add(item);
        }
        return Paging.page(rows, req);
    }

    /** Whether the signed-in buyer follows the goods (goodsFollows: buyerId, goodsId). */
    private boolean followed(int buyerId, int goodsId) {
        for (JSONObject follow : state.where("goodsFollows", "buyerId", buyerId)) {
            if (follow.getIntValue("goodsId") == goodsId) {
                return true;
            }
        }
        return false;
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
