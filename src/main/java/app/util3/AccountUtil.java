/*
 * Keeps the signed-in account's state in the default shared preferences and links it to the
 * Android AccountManager. The chosen account name, stored under one key, is the anchor.
 * Per-account values (auth token, token expiry, user id) live under keys built by putting a prefix
 * in front of that name, so the active-account helpers first read the chosen name and then read or
 * write the prefixed key. A token is either served from that local cache by getAuthToken or
 * fetched blocking from AccountManager by tryAuthenticateWithErrorNotification, which then stores
 * it back. Changes to the account list are announced to local receivers through one action and its
 * matching filter.
 */
package app.util3;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.dalderia.mall.account.AccountHelper;
import com.dalderia.mall.model.UserInfoModel;

import dao.UserInfoDao;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Holds only constants; all state sits in shared preferences and AccountManager.
 */
public final class AccountUtil {

    private static final String CHOSEN_ACCOUNT_KEY = "chosen_account";
    /**
     * Prefixes go in front of the account name, so for account "u1" the token is stored under
     * "auth_token_u1".
     */
    private static final String AUTH_TOKEN_PREFIX = "auth_token_";
    private static final String AUTH_UID_PREFIX = "auth_uid_";
    private static final String TOKEN_EXPIRE_PREFIX = "token_expire_";
    /**
     * Preference key for the stored name set; ACCOUNT_LIST below has the same text but serves as
     * the Intent extra name in the change broadcast.
     */
    private static final String ACCOUNT_LIST_KEY = "account_list";
    public static final String ACCOUNT_LIST = "account_list";
    public static final String ACTION_ACCOUNT_CHANGED = "con.jalvitor.action.ACCOUNT_CHANGED";
    public static final String TAG = LogUtils.makeLogTag("AccountUtil");
    /**
     * Matches only ACTION_ACCOUNT_CHANGED and is shared by every registration made through
     * registAccountChangeBroadCast.
     */
    public static final IntentFilter ACCOUNT_CHANGED_FILTER = new IntentFilter(ACTION_ACCOUNT_CHANGED);

    /**
     * Allows access to the shared preferences for this app.
     */
    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Yields null when the chosen name is null or empty; note that prefixKey takes the account
     * first and the prefix second.
     */
    private static String keyForActiveAccount(Context context, String prefix) {
        return hasActiveAccount(context)
                ? prefixKey(getActiveAccountName(context), prefix) : null;
    }

    /**
     * The prefix comes first: prefixKey("u1", AUTH_UID_PREFIX) gives "auth_uid_u1", and a null
     * account gives the prefix followed by the text "null".
     */
    private static String prefixKey(String account, String prefix) {
        return prefix + account;
    }

    /**
     * Retrieves (synchronously) an auth token for the active account. If no account is active,
     * returns null.
     */
    public static String blockingGetAuthToken(Context context, boolean notifyAuthFailure)
            throws AuthenticatorException, OperationCanceledException, IOException {
        String token = null;
        Account activeAccount = getActiveAccount(context);
        if (activeAccount != null) {
            // AccountManager.blockingGetAuthToken blocks the calling thread and must not run on
            // the main thread; with notifyAuthFailure true it posts a notification when
            // credentials are needed, and its exceptions propagate to the caller.
            token = AccountManager.get(context).blockingGetAuthToken(activeAccount,
                    "com.dalderia.mall", notifyAuthFailure);
        } else {
            token = null;
        }
        return token;
    }

    @Nullable
    public static Set<String> getAccountNameList(Context mAppContext) {
        // Returns null when no set was stored or null was written; Android forbids modifying the
        // returned set, so copy it before changing it.
        return getPreferences(mAppContext).getStringSet(ACCOUNT_LIST_KEY, null);
    }

    /**
     * The account type is always "com.dalderia.mall", so an Account rebuilt from its stored name
     * matches the one the authenticator issued.
     */
    public static Account getActiveAccount(Context context) {
        // Built purely from the stored name with the fixed account type; it is not checked against
        // the accounts AccountManager actually holds.
        String activeAccountName = getActiveAccountName(context);
        return activeAccountName != null
                ? new Account(activeAccountName, "com.dalderia.mall")
                : null;
    }

    /**
     * Returns the account name of the current user (null if there is none).
     */
    public static String getActiveAccountName(Context context) {
        return getPreferences(context).getString(CHOSEN_ACCOUNT_KEY, null);
    }

    public static String getActiveAuthToken(Context context) {
        // Null when no account is chosen or when the cached token is inside the 30-second expiry
        // margin.
        return getAuthToken(context, getActiveAccountName(context));
    }

    /**
     * Returns the user id of the current user (0 if there is none).
     */
    public static int getActiveUserId(Context context) {
        // 0 doubles as "no user": it is returned both when no account is chosen and when no uid
        // was stored for it.
        int userId = 0;
        String account = getActiveAccountName(context);
        if (account != null) {
            userId = getPreferences(context).getInt(
                    prefixKey(account, AUTH_UID_PREFIX), 0);
        }
        return userId;
    }

    @Nullable
    public static UserInfoModel getActiveUserInfo(Context context) {
        // With no active account the id is 0, and that 0 is still passed to the lookup.
        return getUserInfo(context, getActiveUserId(context));
    }

    public static String getAuthToken(Context context, String account) {
        String token = null;
        // A null or empty name returns null without reading preferences.
        if (!TextUtils.isEmpty(account)) {
            SharedPreferences sp = getPreferences(context);
            // The expiry is compared against System.currentTimeMillis, so it is used as epoch
            // milliseconds.
            long expire = AccountHelper.getTokenExpire(context, new Account(account, "com.dalderia.mall"));
            // the token counts as expired 30 seconds before its actual expiry
            if (expire - 30 * 1000 > System.currentTimeMillis()) {
                // Reached only while more than 30 s remain: an expiry 20 s away gives 20000 -
                // 30000 < 0, so null is returned even though the cached token has not yet expired.
                token = sp.getString(prefixKey(account,
                        AccountUtil.AUTH_TOKEN_PREFIX), null);
            }
        }
        return token;
    }

    @Nullable
    public static Set<Account> getLocalAccountList(Context mAppContext) {
        Set<Account> accounts = null;
        // Keeps the null-versus-empty distinction: no stored set gives null, while an empty stored
        // set gives an empty account set.
        Set<String> accountNames = getPreferences(mAppContext).getStringSet(ACCOUNT_LIST_KEY, null);
        if (accountNames != null) {
            accounts = new HashSet<Account>(accountNames.size());
            for (String accountName : accountNames) {
                accounts.add(new Account(accountName, "com.dalderia.mall"));
            }
        }
        return accounts;
    }

    /**
     * Returns the user id of the account.
     */
    public static int getUserId(Context context, String account) {
        // Works for any name, active or not; a missing entry reads as 0.
        return getPreferences(context).getInt(prefixKey(account, AUTH_UID_PREFIX), 0);
    }

    @Nullable
    public static UserInfoModel getUserInfo(Context context, int userId) {
        return UserInfoDao.get(context).find(userId);
    }

    @Nullable
    public static UserInfoModel getUserInfo(Context context, String account) {
        int uid = getUserId(context, account);
        // A uid of 0 means no stored id, so the database lookup is skipped.
        return uid == 0 ? null : getUserInfo(context, uid);
    }

    public static boolean hasActiveAccount(Context context) {
        String account = getActiveAccountName(context);
        // An empty stored name counts as no account here, while getActiveAccount and isLogined
        // only test for null.
        return !TextUtils.isEmpty(account);
    }

    public static boolean hasToken(Context context, String account) {
        // Only checks that a non-empty token string is stored; unlike getAuthToken, it ignores the
        // expiry.
        return !TextUtils.isEmpty(getPreferences(context).getString(
                prefixKey(account, AUTH_TOKEN_PREFIX), null));
    }

    public static void invalidateAuthToken(Context context) {
        // Invalidates through AccountHelper first, then clears the cached token with expiry -1;
        // the local clear only logs when no account is active.
        AccountHelper.invalidateToken(context);
        setAuthToken(context, null, -1);
    }

    public static void invalidateToken(Context context) {
        // Acts only when the cached token is still outside the 30-second margin; a token already
        // inside it is left stored.
        String oldToken = getActiveAuthToken(context);
        if (oldToken != null) {
            AccountHelper.invalidateToken(context, oldToken);
            setAuthToken(context, null, -1);
        }
    }

    public static boolean isLogined(Context context) {
        // A null context counts as logged out instead of throwing.
        return context != null && getActiveAccount(context) != null;
    }

    public static String refreshAuthToken(Context context) {
        // Clears the cached token, then fetches anew; returns null if no account is chosen or the
        // fetch fails.
        invalidateAuthToken(context);
        return tryAuthenticateWithErrorNotification(context);
    }

    public static void registAccountChangeBroadCast(Context context, BroadcastReceiver mBroadcastReceiver) {
        // Registration is process-local, and each call must be paired with
        // unregistAccountChangeBroadCast on the same receiver instance.
        LocalBroadcastManager.getInstance(context).registerReceiver(mBroadcastReceiver, ACCOUNT_CHANGED_FILTER);
    }

    public static void remove(Context context, @NonNull Account account) {
        // An Account with a null name is ignored.
        if (account.name != null) {
            remove(context, account.name);
        }
    }

    public static void remove(Context context, @NonNull String userName) {
        // Removes only the uid and token entries; apply() writes to disk asynchronously.
        getPreferences(context).edit()
                .remove(prefixKey(userName, AUTH_UID_PREFIX))
                .remove(prefixKey(userName, AUTH_TOKEN_PREFIX)).apply();
    }

    public static void sendAccountChangeBroadCast(Context context, ArrayList<Account> accounts) {
        Intent intent = new Intent(ACTION_ACCOUNT_CHANGED);
        // Receivers read the list back under ACCOUNT_LIST; delivery stays inside this app's
        // process.
        intent.putExtra(ACCOUNT_LIST, accounts);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void setAccounNametList(Context context, @Nullable Set<String> accounts) {
        // Passing null removes the key, after which getAccountNameList returns null.
        getPreferences(context).edit().putStringSet(ACCOUNT_LIST_KEY, accounts).apply();
    }

    public static boolean setActiveAccount(Context context, String accountName) {
        LogUtils.d(TAG, "Set active account to: " + accountName);
        boolean failed = false;
        // apply() updates the in-memory preferences at once and persists later, so later reads
        // already see the new name.
        getPreferences(context).edit()
                .putString(CHOSEN_ACCOUNT_KEY, accountName)
                .apply();
        return !failed;
    }

    /**
     * Sets the userId of the current account.
     */
    public static void setActiveUserId(Context context, int userId) {
        String account = getActiveAccountName(context);
        if (account != null) {
            // Does nothing when no account is chosen.
            setUserId(context, account, userId);
        }
    }

    public static void setAuthToken(Context context, String newToken, long expire) {
        // Requires a non-empty chosen name; otherwise it only logs and stores nothing.
        if (hasActiveAccount(context)) {
            setAuthToken(context, getActiveAccountName(context), newToken, expire);
        } else {
            LogUtils.d(TAG, "Can't set auth token because there is no chosen account!");
        }
    }

    public static void setAuthToken(Context context, String account, String token, long expire) {
        // Logs only the length, never the token text.
        LogUtils.d(TAG, "Auth token of length " + (TextUtils.isEmpty(token) ? 0 : token.length()) +
                " for " + account);
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString(prefixKey(account, AUTH_TOKEN_PREFIX), token);
        editor.putLong(prefixKey(account, TOKEN_EXPIRE_PREFIX), expire);
        // commit() writes synchronously, unlike the apply() calls elsewhere, so the token is on
        // disk when this returns.
        editor.commit();
        LogUtils.d(TAG, "Auth Token stored");
    }

    public static void setLocalAccountList(Context mAppContext, @Nullable Set<Account> accountList) {
        // Only names are stored and the account type is dropped; getLocalAccountList restores the
        // fixed type, and a null list removes the key.
        Set<String> accounts = null;
        if (accountList != null) {
            accounts = new HashSet<String>(accountList.size());
            for (Account account : accountList) {
                accounts.add(account.name);
            }
        }
        getPreferences(mAppContext).edit().putStringSet(ACCOUNT_LIST_KEY, accounts)
                .apply();
    }

    public static void setUserId(Context context, String account, int userId) {
        getPreferences(context).edit()
                .putInt(prefixKey(account, AUTH_UID_PREFIX), userId).apply();
    }

    public static String tryAuthenticateWithErrorNotification(Context context) {
        // A successful call that returns null still reaches setAuthToken and clears the cached
        // token; the expiry saved is the one AccountHelper reports after the fetch.
        String token = null;
        try {
            Account account = getActiveAccount(context);
            if (account != null) {
                LogUtils.e(TAG, "Requesting new auth token (with notification)");
                token = blockingGetAuthToken(context, true);
                LogUtils.d(TAG, "refreshed Token of length " + (TextUtils.isEmpty(token) ? 0 : token.length()));
                setAuthToken(context, token, AccountHelper.getTokenExpire(context, account));
            } else {
                LogUtils.e(TAG, "Can't try authentication because no account is chosen.");
            }
        } catch (AuthenticatorException | OperationCanceledException | IOException e) {
            e.printStackTrace();
        }
        return token;
    }

    public static void unregistAccountChangeBroadCast(Context context, BroadcastReceiver mBroadcastReceiver) {
        // The receiver must be the same instance that was passed to registAccountChangeBroadCast.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mBroadcastReceiver);
    }
}
