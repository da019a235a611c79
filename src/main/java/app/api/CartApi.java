/*
 * Wraps the cart endpoints: adding a SKU, changing a line's quantity or SKU, listing the cart and
 * deleting the checked lines. Each method reads the active user id and auth token from AccountUtil
 * at call time and puts the user id into the form as buyerId. It then posts the form
 * asynchronously through the inherited postFormAsync, parsing the reply with a fastjson
 * TypeReference. Deletion takes its ids from CartSelectionManager rather than from arguments, so
 * the selection has to be set before removeGoodsFromCart is called. get creates one instance
 * lazily.
 */
package app.api;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.squareup.okhttp.Call;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2.ResultCallback;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.module.cart.CartDetailModel;
import com.dalderia.mall.module.cart.CartModel;
import com.dalderia.mall.module.cart.CartSelectionManager;

import app.util3.AccountUtil;

import java.util.HashMap;
import java.util.List;

/**
 * @discription 购物车API
 */
public class CartApi extends ApiClient {

    /**
     * Volatile publication of the lazily created instance, needed for the unlocked read in get.
     */
    private static volatile CartApi instance;
    private static final Object lock = new Object();

    /**
     * Keeps whatever context the first get call passes, unlike the address and invoice clients,
     * which switch to the application context.
     */
    private CartApi(Context context) {
        super(context);
    }

    /**
     * Same double-checked pattern: check, lock, check again, then create once.
     */
    public static CartApi get(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new CartApi(context);
                }
            }
        }
        return instance;
    }


    /**
     * 添加商品到购物车中
     */
    public Call addGoodsToCart(int skuId, int quantity, int regionId, int expressId, ResultCallback<String> callback) {
        // buyerId comes from the active account, so callers pass only the item data.
        int userId = AccountUtil.getActiveUserId(getContext());
        HashMap<String, Object> params = new HashMap<>(1);
        params.put("buyerId", userId);
        params.put("skuId", skuId);
        params.put("quantity", quantity);
        params.put("regionId", regionId);
        params.put("expressId", expressId);
        return postFormAsync(
                "/after/cart/addtocart",
                params,
                AccountUtil.getActiveAuthToken(getContext()),
                null,
                null,
                callback,
                new TypeReference<ApiResult<String>>() {
                }
        );
    }

    /**
     * @param id       购物记录id
     * @param quantity 数量
     */
    public Call changeCartItemNum(int quantity, int id, ResultCallback<String> callback) {
        // Note the argument order: quantity first, then the cart record id.
        int userId = AccountUtil.getActiveUserId(getContext());
        HashMap<String, Object> params = new HashMap<>(1);
        params.put("buyerId", userId);
        // Each single value goes out under a plural key, "quantitys" and "cartIds".
        params.put("quantitys", quantity);
        params.put("cartIds", id);

        return postFormAsync(
                "/after/cart/updatecart",
                params,
                AccountUtil.getActiveAuthToken(getContext()),
                null,
                null,
                callback,
                new TypeReference<ApiResult<String>>() {
                }
        );
    }

    /**
     * 从服务端获取购物车消息
     */
    public Call getCartList(ResultCallback<List<CartModel>> callback) {
        int userId = AccountUtil.getActiveUserId(getContext());
        HashMap<String, Object> params = new HashMap<>(1);
        params.put("buyerId", userId);

        return postFormAsync(
                "/after/cart/cartlist",
                params,
                AccountUtil.getActiveAuthToken(getContext()),
                null,
                null,
                callback,
                new TypeReference<ApiResult<List<CartModel>>>() {
                }
        );
    }

    /**
     * 从购物车中删除商品
     */
    public Call removeGoodsFromCart(ResultCallback<String> callback) {
        int userId = AccountUtil.getActiveUserId(getContext());
        // Builds a comma-separated id list that ends with a comma: checked ids 3 and 7 give
        // "3,7,". With nothing checked, the field is sent as an empty string.
        StringBuffer sb = new StringBuffer();
        // The selection is read while the request is built, so later changes to it do not affect
        // this call.
        for (CartDetailModel cm : CartSelectionManager.get().getAllCheckedCartDetailList()) {
            sb.append(cm.cartid);
            sb.append(",");
        }

        HashMap<String, Object> params = new HashMap<>(1);
        params.put("buyerId", userId);
        params.put("cartIds", sb.toString());

        return postFormAsync(
                "/after/cart/deletecart",
                params,
                AccountUtil.getActiveAuthToken(getContext()),
                null,
                null,
                callback,
                new TypeReference<ApiResult<String>>() {
                }
        );
    }

    /**
     * 更新购物车记录的SKU规格与数量
     */
    public Call updateCartSku(int cartId, int skuId, int quantity, ResultCallback<String> callback) {
        int userId = AccountUtil.getActiveUserId(getContext());
        HashMap<String, Object> params = new HashMap<>(1);
        params.put("buyerId", userId);
        // The cart record goes under "id" here, not under "cartIds" as in changeCartItemNum.
        params.put("id", cartId);
        params.put("skuId", skuId);
        params.put("quantity", quantity);

        return postFormAsync(
                "/after/cart/updatecartdetail",
                params,
                AccountUtil.getActiveAuthToken(getContext()),
                null,
                null,
                callback,
                new TypeReference<ApiResult<String>>() {
                }
        );
    }
}
