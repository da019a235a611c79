/*
 * Builds the address requests for the signed-in buyer: region lookup by parent id, listing, saving
 * and deleting delivery addresses, and choosing a default. Each method puts its fields into a form
 * map and passes it to the inherited postFormAsync. With it go the active auth token from
 * AccountUtil and a fastjson TypeReference that tells the base client how to parse the ApiResult
 * body. The returned OkHttp Call represents the running request, and results arrive through the
 * given ResultCallback. get creates one shared instance lazily, and that instance keeps the
 * application context.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.squareup.okhttp.Call;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2.ResultCallback;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.module.personalcenter.model.AddressModel;
import com.dalderia.mall.module.personalcenter.ui.address.DeliveryAddressModel;

import app.util3.AccountUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** @discription 地址API
 */
public class AddressApi extends ApiClient {

    /**
     * Volatile so that a thread seeing a non-null instance outside the lock also sees a fully
     * constructed object, which the double-checked get relies on.
     */
    private static volatile AddressApi instance;
    private static final Object lock = new Object();

    /**
     * Stores the application context rather than the caller's, so the long-lived instance does not
     * keep an Activity passed in by the first caller.
     */
    private AddressApi(Context context) {
        super(context.getApplicationContext());
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two racing threads from each building one. Only the first caller's context
     * is used, and later contexts are ignored.
     */
    public static AddressApi get(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AddressApi(context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取地址列表
     *
     * @param parentId 上级id
     */
    public Call asyncGetAddress(int parentId, ResultCallback<List<AddressModel>> resultCallback) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("parentId", parentId);

        // The token is read at call time, so the request carries whichever account is active when
        // the method runs.
        return postFormAsync("/after/buyerinfo/getregion",
                params,
                AccountUtil.getActiveAuthToken(getContext()),
                null,
                null,
                resultCallback,
                new TypeReference<ApiResult<List<AddressModel>>>() {
                }
        );
    }

    /**
     * 获取收货地址
     *
     */
    public Call asyncGetDeliveryAddressList(ResultCallback<List<DeliveryAddressModel>> resultCallback) {
        // The body is sent with no fields, so the account is identified only by the auth token.
        Map<String, Object> params = new HashMap<>(1);

        return postFormAsync("/after/buyerinfo/getdeliveryaddress",
                params,
                AccountUtil.getActiveAuthToken(getContext()),
                null,
                null,
                resultCallback,
                new TypeReference<ApiResult<List<DeliveryAddressModel>>>() {
                }
        );
    }

    /**
     * 添加 修改收获地址
     *
     * @param addressId  id
     * @param consignee  收货人
     * @param mobile     电话
     * @param tel        电话
     * @param idCardNo   身份证
     * @param regionId   地址id
     * @param regionName 地址名称
     * @param isDefault  是否默认
     */
    public Call asyncAddDeliveryAddress(String addressId, String consignee, String mobile, String tel,
                                        String idCardNo, int regionId, String regionName, int isDefault, String postcode, ResultCallback<Object> resultCallback) {

        // Capacity 1 is only a starting size; the map grows to hold the six to eight fields put
        // below.
        Map<String, Object> params = new HashMap<>(1);

        // addressId is sent only when it is non-empty and not "0". An empty string or "0" leaves
        // the key out, while "15" sends addressId=15, so the same method serves both adding and
        // editing.
        if (!TextUtils.isEmpty(addressId) && !"0".equals(addressId)) {
            params.put("addressId", addressId);
        }

        params.put("consignee", consignee);
        params.put("mobile", mobile);
        params.put("regionId", regionId);
        // The region name goes out under the key "address", not "regionName".
        params.put("address", regionName);
        params.put("isDefault", isDefault);
        params.put("postcode", postcode);
        // tel and idCardNo are optional: a null or empty value leaves the key out instead of
        // sending a blank field.
        if (!TextUtils.isEmpty(tel)) {
            params.put("tel", tel);
        }
        if (!TextUtils.isEmpty(idCardNo)) {
            params.put("idCardNo", idCardNo);
        }

        return postFormAsync("/after/buyerinfo/addaddress",
                params,
                AccountUtil.getActiveAuthToken(getContext()),
                null,
                null,
                resultCallback,
                new TypeReference<ApiResult<Object>>() {
                }
        );
    }

    /**
     * 删除收货地址
     *
     * @param addressId 收获地址id
     */
    public Call asyncDelDeliveryAddress(int addressId, ResultCallback<Object> resultCallback) {
        Map<String, Object> params = new HashMap<>(1);

        params.put("addressId", addressId);

        return postFormAsync("/after/buyerinfo/deleteaddress",
                params,
                AccountUtil.getActiveAuthToken(getContext()),
                null,
                null,
                resultCallback,
                new TypeReference<ApiResult<Object>>() {
                }
        );
    }

    /**
     * 设置默认地址
     *
     * @param buyerId   buyerId
     * @param addressId 地址id
     */
    public Call asyncSetDefaultAddress(String buyerId, String addressId, ResultCallback<Object> resultCallback) {
        Map<String, Object> params = new HashMap<>(1);

        // The buyer id here comes from the caller and is sent alongside the token, together with
        // the address to mark as default.
        params.put("buyerId", buyerId);
        params.put("addressId", addressId);

        return postFormAsync("/after/buyerinfo/defaultaddress",
                params,
                AccountUtil.getActiveAuthToken(getContext()),
                null,
                null,
                resultCallback,
                new TypeReference<ApiResult<Object>>() {
                }
        );
    }
}
