/*
 * Answers Android AccountManager requests for this app's accounts. getAuthToken does the main
 * work: it reads the cached token and its "expire" user-data timestamp. When the token is missing
 * or within 30 seconds of expiry, it logs in again through BuyerApi.syncLogin with the stored
 * password and writes the new token, expiry and profile fields back into the account. When no
 * token can be produced, it returns an intent for LoginActivity carrying the
 * AccountAuthenticatorResponse. AccountManager then shows that screen to the user. addAccount
 * takes the same intent route, and the credential and property methods do nothing.
 */
package com.dalderia.mall.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.api.BuyerApi;

import app.util3.LogUtils;

import com.dalderia.mall.R;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.api.base.RespCode;
import com.dalderia.mall.model.UserInfoModel;
import com.dalderia.mall.module.account.LoginActivity;

import java.io.IOException;

/**
 * Authenticator for the "com.dalderia.mall" account type. Hands out cached tokens while they are
 * fresh, silently logs in again with the stored password when they are not, and otherwise sends
 * the user to LoginActivity.
 */
public class AccountAuthenticator extends AbstractAccountAuthenticator {
    private static final String TAG = "Authenticator";

    private Context context;

    public AccountAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType,
                             String authTokenType, String[] requiredFeatures, Bundle options) throws NetworkErrorException {
        // Called when a new account of the specified account type needs to be added.
        Intent intent = new Intent(context, LoginActivity.class);
        // Passing the response lets LoginActivity report the new account back to the
        // AccountManager call that started addAccount. Returning a bundle with KEY_INTENT instead
        // of an account tells AccountManager to launch that screen.
        intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, accountType);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response,
                                    Account account, Bundle options) throws NetworkErrorException {
        // Called when the authenticator has been asked to confirm the credentials
        // of an account.
        return null;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse accountAuthenticatorResponse,
                               Account account, String authTokenType, Bundle options) throws NetworkErrorException {
        AccountManager am = AccountManager.get(context);
        String authToken = am.peekAuthToken(account, authTokenType);
        // Expiry is stored as a millisecond timestamp string. A missing or non-numeric value
        // leaves lExpireDate at -1, which the check below always treats as expired, so a fresh
        // login is forced.
        String expireDate = am.getUserData(account, "expire");
        long lExpireDate = -1;
        if (!TextUtils.isEmpty(expireDate) && TextUtils.isDigitsOnly(expireDate)) {
            lExpireDate = Long.valueOf(expireDate);
        }
        // Treats the token as stale 30 seconds before its stored expiry: with expire = T, the
        // token is dropped from T - 30000 ms onward, so callers don't receive a token that lapses
        // mid-request.
        if (lExpireDate - 30 * 1000 <= System.currentTimeMillis()) {
            am.invalidateAuthToken("com.dalderia.mall", authToken);
            authToken = null;
        }
        // The block above already cleared a stale token, so this is true exactly when authToken is
        // empty. A stored token with a far-off expiry is returned as is, with no network call.
        if (TextUtils.isEmpty(authToken) || lExpireDate - 30 * 1000 <= System.currentTimeMillis()) {
            // Token missing or about to expire: log in again with the stored password.
            String password = am.getPassword(account);
            // Without a saved password no silent login is possible, and the method falls through
            // to the LoginActivity intent at the end.
            if (password != null) {

                try {
                    LogUtils.d(TAG, "> re-authenticating with the existing password");
                    ApiResult<UserInfoModel> result;
                    try {
                        // Blocking login call; its IOException is rethrown as
                        // NetworkErrorException, which AccountManager reports to the caller as a
                        // network error.
                        result = BuyerApi.get(context).syncLogin(account.name, password);
                    } catch (IOException e) {
                        throw new NetworkErrorException(e);
                    }
                    // A null result, or a code other than OK or PASSWORD_WRONG, leaves authToken
                    // as it was (empty when the old one was stale), so the final block returns the
                    // login intent.
                    if (result != null) {
                        if (result.getCode().equals(RespCode.OK) && result.getContent() != null) {
                            UserInfoModel userInfoModel = result.getContent();
                            authToken = userInfoModel.token;
                            am.setAuthToken(account, "com.dalderia.mall", authToken);
                            // New tokens are stamped to expire 3600000 / 2 = 1800000 ms (30
                            // minutes) from now. With the 30-second margin above, the next silent
                            // login happens about 29.5 minutes after this one. The profile fields
                            // written next are the ones AccountChooserFragment shows.
                            am.setUserData(account, "expire", String.valueOf(System.currentTimeMillis() + 3600000 / 2));
                            am.setUserData(account, "account_id", String.valueOf(userInfoModel.buyerId));
                            am.setUserData(account, "email", userInfoModel.email);
                            am.setUserData(account, "mobile_no", userInfoModel.mobileNo);
                            am.setUserData(account, "nick_name", userInfoModel.nickname);
                            am.setUserData(account, "photo", userInfoModel.avatar);
                            LogUtils.d(TAG, "Expire: " + am.getUserData(account, "expire"));
                        } else if (result.getCode().equals(RespCode.PASSWORD_WRONG)) {
                            // A rejected password clears the stored one through AccountHelper and
                            // sends the user straight to LoginActivity with the relogin notice,
                            // instead of returning a token.
                            AccountHelper.clearPassword(context, account);
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.putExtra("notice_messge", context.getString(R.string.relogin_notice_message));
                            intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name);
                            intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, account.type);
                            intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, accountAuthenticatorResponse);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable(AccountManager.KEY_INTENT, intent);
                            return bundle;
                        }
                    }
                } catch (Exception e) {
                    // Any failure inside the login block, including runtime errors while reading
                    // the result, is wrapped in NetworkErrorException.
                    throw new NetworkErrorException(e);
                }

            }
        }

        final Bundle result;
        // The success bundle carries name, type and token, the three keys AccountManager expects
        // back from getAuthToken.
        if (!TextUtils.isEmpty(authToken)) {
            result = new Bundle();
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            result.putString(AccountManager.KEY_AUTHTOKEN, authToken);
        } else {
            // No usable token, so ask the user to log in again.
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("notice_messge", context.getString(R.string.relogin_notice_message));
            intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name);
            intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, accountAuthenticatorResponse);
            result = new Bundle();
            result.putParcelable(AccountManager.KEY_INTENT, intent);
        }
        return result;

    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        // The app name is shown as the label for every token type.
        return context.getString(R.string.app_name);
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response,
                              Account account, String[] features) throws NetworkErrorException {
        // Called to check if the account type supports any optional features.
        // We don't support any of the built-in features, so we just return an
        // empty Bundle.
        final Bundle result = new Bundle();
        return result;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
        // Called when a user requests to edit the credentials for an account,
        // so that they can modify the credentials used to log into that account.
        return null;
    }
}
