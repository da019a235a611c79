/*
 * Fetches the child categories of a category by posting its id as mmCatId through the inherited
 * postFormAsync. No auth token is passed, and the reply is parsed with the list type reference
 * that CategoryModel supplies. get creates one instance lazily and reuses it.
 */
package app.api;

import android.content.Context;

import com.squareup.okhttp.Call;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2.ResultCallback;
import com.dalderia.mall.model.CategoryModel;

import app.util3.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** @discription 分类API
 */
public class CategoryApi extends ApiClient {
    private static final String TAG = LogUtils.makeLogTag(CategoryApi.class);

    private static volatile CategoryApi instance;
    private static final Object lock = new Object();

    private CategoryApi(Context context) {
        super(context);
    }

    /**
     * Double-checked lazy creation; the volatile field lets the unlocked first check see a fully
     * built object.
     */
    public static CategoryApi get(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new CategoryApi(context);
                }
            }
        }
        return instance;
    }

    /**获取子分类列表
     * @param resultCallback 回调方法
     */
    public Call asyncGetCategoryList(
            int categoryId,
            final ResultCallback<List<CategoryModel>> resultCallback
    ) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("mmCatId", categoryId);

        // The null token means the call goes out with no auth token, whatever the login state.
        return postFormAsync(
                "/view/mmcat/findchildmmcats",
                params,
                null,
                null,
                null,
                resultCallback,
                CategoryModel.TYPE_REFERENCE_LIST
        );
    }
}
