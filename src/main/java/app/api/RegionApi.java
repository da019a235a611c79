/*
 * Fetches region lists with GET requests: every region, or the regions one goods item can be
 * shipped to. Both parse the reply with the list type reference from RegionItemModel.
 */
package app.api;

import android.content.Context;

import app.util3.AccountUtil;

import com.squareup.okhttp.Call;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2.ResultCallback;
import com.dalderia.mall.model.RegionItemModel;

import java.util.List;

public class RegionApi extends ApiClient {

    /**
     * This client has a public constructor and no shared instance, so each new call creates a
     * separate client.
     */
    public RegionApi(Context context) {
        super(context);
    }

    /**
     * 异步获取国家地区列表
     */
    public Call asyncGetAllCountryRegionList(final ResultCallback<List<RegionItemModel>> callback) {
        return getAsync("/view/region/findallregion", AccountUtil.getActiveAuthToken(getContext()), null, null, callback, RegionItemModel.TYPE_REFERENCE_LIST);
    }

    /**
     * 异步 获取商品配送区域列表
     */

    public Call asyncGetGoodsRegionList(int goodsId, final ResultCallback<List<RegionItemModel>> callback) {
        // goodsId is formatted into the query string, e.g. 42 gives
        // /view/goods/freightregion?id=42.
        return getAsync(String.format("/view/goods/freightregion?id=%1$s", goodsId), AccountUtil.getActiveAuthToken(getContext()), null, null, callback, RegionItemModel.TYPE_REFERENCE_LIST);
    }
}
