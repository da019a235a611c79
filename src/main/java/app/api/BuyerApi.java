/*
 * Builds form maps for buyer account requests (login, logout, profile, verification codes,
 * password setting) and sends each through the inherited ApiClient helpers to a path from
 * ApiPaths. Profile, logout, user-info and modify-password calls pass
 * AccountUtil.getActiveAuthToken as the token argument; login, registration and forgot-password
 * calls pass null. Async methods return the OkHttp Call and report through a ResultCallback. Each
 * passes an anonymous TypeReference so fastjson keeps the full ApiResult generic type when
 * parsing. Each code flow has a send method (SEND_MSG_URL), a validate method
 * (VALID_AUTH_CODE_URL) and a set-password method, tagged with an IntentKeys code type.
 */
package app.api;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.squareup.okhttp.Call;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.model.PersonalIndexModel;
import com.dalderia.mall.model.UserInfoModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.constants.ApiPaths;
import app.constants.IntentKeys;
import app.util3.AccountUtil;

public class BuyerApi extends ApiClient {

    /**
     * volatile so that the unsynchronized read in get sees a fully constructed instance under
     * double-checked locking.
     */
    private static volatile BuyerApi instance;
    private static final Object lock = new Object();

    /**
     * Only the first call's context is kept; later callers get that same instance whatever context
     * they pass.
     */
    public static BuyerApi get(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new BuyerApi(context);
                }
            }
        }
        return instance;
    }

    /**
     * Public, so new BuyerApi(...) makes extra instances outside the shared one.
     */
    public BuyerApi(Context context) {
        super(context);
    }


    /**
     * Sends an empty form, so the token is the only caller data in the request.
     */
    public Call asyncGetPersonalIndex(ApiClient2.ResultCallback<PersonalIndexModel> callback){
        Map<String,Object> map = new HashMap<String,Object>(1) ;
        return postFormAsync(ApiPaths.PERSONAL_INDEX_URL, map, AccountUtil.getActiveAuthToken(getContext()),
                null, null, callback, new TypeReference<ApiResult<PersonalIndexModel>>() {});
    }

    public Call asyncOutLogin(int memberId ,ApiClient2.ResultCallback<String> callback){
        Map<String,Object> map = new HashMap<String,Object>(1) ;
        map.put("buyerId", memberId);
        return postFormAsync(ApiPaths.LOGOUT_URL, map, AccountUtil.getActiveAuthToken(getContext()),
                null, null, callback, new TypeReference<ApiResult<String>>() {});
    }

    public Call asyncUpdateUserInfo(String avatar, int gender, long birthday,
                                    String fullName, ApiClient2.ResultCallback<String> callback){
        Map<String,Object> map = new HashMap<String,Object>(1) ;
        map.put("avatar",avatar);
        map.put("gender",gender);
        // Long.MIN_VALUE means no birthday. Any other value, such as 0 or a negative long, is
        // sent, while Long.MIN_VALUE leaves the key out of the form. avatar and fullName are put
        // into the map even when null.
        if(birthday>Long.MIN_VALUE)
            map.put("birthday",birthday);
        map.put("fullName",fullName);
        return postFormAsync(ApiPaths.UPDATE_BUYER_URL, map, AccountUtil.getActiveAuthToken(getContext()),
                null, null, callback, new TypeReference<ApiResult<String>>() {});
    }


    /**
     * No token is passed; captcha and captchaToken go alongside the account and password.
     */
    public Call asynclogin(String account,String password, String captcha, String token , ApiClient2.ResultCallback<UserInfoModel> callback){
        Map<String,Object> map = new HashMap<String,Object>(1) ;
        map.put("buyerAccount",account);
        map.put("password",password);
        map.put("captcha",captcha);
        map.put("captchaToken",token);
        return postFormAsync(ApiPaths.LOGIN_URL, map, null,
                null, null, callback, new TypeReference<ApiResult<UserInfoModel>>() {});
    }

    /**
     * Uses the same LOGIN_URL form without captcha fields. It returns the parsed ApiResult
     * directly instead of a Call, and an I/O failure comes out as IOException.
     */
    public ApiResult<UserInfoModel> syncLogin(String account,String password) throws IOException {
        Map<String,Object> map = new HashMap<String,Object>(1) ;
        map.put("buyerAccount",account);
        map.put("password",password);
        return postForm(ApiPaths.LOGIN_URL, map, null,
                null, null, new TypeReference<ApiResult<UserInfoModel>>() {});
    }

    /**
     * The three validate methods post account and authCode to VALID_AUTH_CODE_URL. They differ
     * only in codeType and in the token, which the modify variant alone sends.
     */
    public Call forgotPwdforAuthCode(String account, String authCode, ApiClient2.ResultCallback<String> callback){
        Map<String,Object> map = new HashMap<String,Object>(1) ;
        map.put("account", account);
        map.put("authCode", authCode);
        map.put("codeType", IntentKeys.CODE_TYPE_FORGOT_PASSWORD);
        return postFormAsync(ApiPaths.VALID_AUTH_CODE_URL, map, null,
                null, null, callback, new TypeReference<ApiResult<String>>() {});
    }

    public Call modifyPwdforAuthCode(String account, String authCode, ApiClient2.ResultCallback<String> callback){
        Map<String,Object> map = new HashMap<String,Object>(1) ;
        map.put("account", account);
        map.put("authCode", authCode);
        map.put("codeType", IntentKeys.CODE_TYPE_MODIFY_PASSWORD);
        return postFormAsync(ApiPaths.VALID_AUTH_CODE_URL, map, AccountUtil.getActiveAuthToken(getContext()),
                null, null, callback, new TypeReference<ApiResult<String>>() {});
    }

    public Call registerforAuthCode(String account, String authCode, ApiClient2.ResultCallback<String> callback){
        Map<String,Object> map = new HashMap<String,Object>(1) ;
        map.put("account", account);
        map.put("authCode", authCode);
        map.put("codeType", IntentKeys.CODE_TYPE_REGISTER);
        return postFormAsync(ApiPaths.VALID_AUTH_CODE_URL, map, null,
                null, null, callback, new TypeReference<ApiResult<String>>() {});
    }

    /**
     * The send methods post account plus codeType to SEND_MSG_URL, using the same code type as the
     * matching validate method.
     */
    public Call forgotPwdforMobile(String account, ApiClient2.ResultCallback<String> callback){
        Map<String,Object> map = new HashMap<String,Object>(1) ;
        map.put("account",account);
        map.put("codeType",IntentKeys.CODE_TYPE_FORGOT_PASSWORD);
        return postFormAsync(ApiPaths.SEND_MSG_URL, map, null,
                null, null, callback, new TypeReference<ApiResult<String>>() {});
    }

    public Call modifyPwdforMobile(String account, ApiClient2.ResultCallback<String> callback){
        Map<String,Object> map = new HashMap<String,Object>(1) ;
        map.put("account",account);
        map.put("codeType",IntentKeys.CODE_TYPE_MODIFY_PASSWORD);
        return postFormAsync(ApiPaths.SEND_MSG_URL, map, AccountUtil.getActiveAuthToken(getContext()),
                null, null, callback, new TypeReference<ApiResult<String>>() {});
    }

    public Call registerforMobile(String account, ApiClient2.ResultCallback<String> callback){
        Map<String,Object> map = new HashMap<String,Object>(1) ;
        map.put("account",account);
        map.put("codeType",IntentKeys.CODE_TYPE_REGISTER);
        return postFormAsync(ApiPaths.SEND_MSG_URL, map, null,
                null, null, callback, new TypeReference<ApiResult<String>>() {});
    }

    /**
     * The set-password calls put the code type under the key caseCode, not codeType. Forgot and
     * modify share MODIFY_PWD_STEP3_URL, with caseCode and the token as the only differences.
     */
    public Call forgotPwdforSetPwd(String account, String authCode,String password,
                                   ApiClient2.ResultCallback<UserInfoModel> callback){
        Map<String,Object> map = new HashMap<String,Object>(1) ;
        map.put("account", account);
        map.put("authCode", authCode);
        map.put("password", password);
        map.put("caseCode", IntentKeys.CODE_TYPE_FORGOT_PASSWORD);
        return postFormAsync(ApiPaths.MODIFY_PWD_STEP3_URL, map, null,
                null, null, callback, new TypeReference<ApiResult<UserInfoModel>>() {});
    }

    public Call modifyPwdforSetPwd(String account, String authCode,String password,
                                   ApiClient2.ResultCallback<UserInfoModel> callback){
        Map<String,Object> map = new HashMap<String,Object>(1) ;
        map.put("account", account);
        map.put("authCode", authCode);
        map.put("password", password);
        map.put("caseCode", IntentKeys.CODE_TYPE_MODIFY_PASSWORD);
        return postFormAsync(ApiPaths.MODIFY_PWD_STEP3_URL, map, AccountUtil.getActiveAuthToken(getContext()),
                null, null, callback, new TypeReference<ApiResult<UserInfoModel>>() {});
    }

    /**
     * Posts to REGISTER_STEP3_URL with no caseCode and no token, and parses a UserInfoModel like
     * the other set-password calls.
     */
    public Call registerforSetPwd(String account, String authCode,String password,
                                   ApiClient2.ResultCallback<UserInfoModel> callback){
        Map<String,Object> map = new HashMap<String,Object>(1) ;
        map.put("account", account);
        map.put("authCode", authCode);
        map.put("password", password);
        return postFormAsync(ApiPaths.REGISTER_STEP3_URL, map, null,
                null, null, callback, new TypeReference<ApiResult<UserInfoModel>>() {});
    }

    /**
     * A GET through getAsync with no form parameters; only the token goes with it.
     */
    public Call getUserInfo(ApiClient2.ResultCallback<UserInfoModel> callback){
        Map<String,Object> map = new HashMap<String,Object>(1) ;
        return getAsync(ApiPaths.USER_INFO_URL, AccountUtil.getActiveAuthToken(getContext()),
                null, null, callback, new TypeReference<ApiResult<UserInfoModel>>() {});
    }

}
