/*
 * Static helpers over the platform AccountManager for accounts of type ACCOUNT_TYPE. They create
 * or update an account from a login; read and change its password, user data, token and expiry;
 * list and remove accounts; and build the account-chooser intent. Login goes through BuyerApi. The
 * asynchronous asyncUserSignIn stores the account via addAccountByUserInfo and reports to a
 * LoginCallback, while syncUserSignIn only returns a bundle. addAccountByUserInfo keeps token
 * expiry in two places, the "expire" user data and AccountUtil, each set 1,800,000 ms (30 minutes)
 * after the login.
 */
package com.dalderia.mall.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.NetworkErrorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import app.api.BuyerApi;
import app.util3.AccountUtil;
import app.util3.LogUtils;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.dalderia.mall.R;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.api.base.RespCode;
import com.dalderia.mall.model.UserInfoModel;

import dao.UserInfoDao;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class AccountHelper
{
  public static final String ACCOUNT_TYPE = "com.dalderia.mall";
  public static final String APP_NAME = "dalderia";

  /**
   * 账号userData
   */
  public static final String KEY_ACCOUNT_ID = "account_id";
  public static final String KEY_NICK_NAME = "nick_name";
  public static final String KEY_EMAIL = "email";
  public static final String KEY_MOBILE_NO = "mobile_no";
  public static final String KEY_PHOTO = "photo";
  /**
   * Expiry is kept as epoch milliseconds in decimal text; getTokenExpire reads it back.
   */
  public static final String KEY_EXPIRE = "expire";

  /**
   * Key under which syncUserSignIn nests the user-data bundle inside its result.
   */
  public static final String KEY_USER_DATA = "userData";

  private static final String TAG = LogUtils.makeLogTag("AccountAuthHelper");

  private static String getAccountType()
  {
    return ACCOUNT_TYPE;
  }

  private Context context;
  private AccountManager accountManager;

  public AccountHelper(Context context)
  {
    this.context = context;
    accountManager = AccountManager.get(context);
  }

  /**
   * Always resolves the manager through the application context, whatever context the caller
   * passes.
   */
  private static AccountManager getAccountManager(Context context)
  {
    return AccountManager.get(context.getApplicationContext());
  }

  /**
   * @param account  账号
   * @param password 密码
   */
  public static void addAccount(AccountManager am, String account, String password, String authToken, @Nullable Bundle userData)
  {
    Bundle result = new Bundle();
    result.putString(AccountManager.KEY_ACCOUNT_NAME, account);
    result.putString(AccountManager.KEY_ACCOUNT_TYPE, getAccountType());
    result.putString(AccountManager.KEY_AUTHTOKEN, authToken);
    result.putString(AccountManager.KEY_PASSWORD, password);
    Account acc = new Account(account, getAccountType());
    // Registers the account with its password and user data, then caches the token using the
    // account type as the token type.
    am.addAccountExplicitly(acc, password, userData);
    am.setAuthToken(acc, getAccountType(), authToken);
  }

  /**
   * @param account  账号
   * @param password 密码
   */
  public static void addAccount(Context context, String account, String password, String authToken, @Nullable Bundle userData)
  {
    AccountManager am = getAccountManager(context);
    addAccount(am, account, password, authToken, userData);
  }

  /**
   * Stores a logged-in user. A failed database save is only logged. AccountUtil is pointed at this
   * account with a token valid until now + 1,800,000 ms, and the AccountManager entry is created
   * or updated. Returns an AccountManager-style bundle that includes the plain password.
   */
  public static Bundle addAccountByUserInfo(Context context, UserInfoModel user, String pswd)
  {
    UserInfoDao userInfoDao = UserInfoDao.get(context);
    AccountManager am = getAccountManager(context);
    try
    {
      userInfoDao.saveOrUpdate(user);
    }
    catch (SQLException e)
    {
      Log.e(TAG, "Failed to save user info", e);
    }
    Bundle result = new Bundle();
    result.putString(AccountManager.KEY_ACCOUNT_NAME, user.buyerAccount);
    result.putString(AccountManager.KEY_ACCOUNT_TYPE, getAccountType());
    result.putString(AccountManager.KEY_AUTHTOKEN, user.token);
    result.putString(AccountManager.KEY_PASSWORD, pswd);
    final Account account = new Account(user.buyerAccount, getAccountType());
    // Logs the expiry stored before this login writes a new one.
    LogUtils.d(TAG, "Expire: " + am.getUserData(account, KEY_EXPIRE));
    AccountUtil.setActiveAccount(context, user.buyerAccount);
    AccountUtil.setUserId(context, user.buyerAccount, user.buyerId);
    // For a login at time T ms, both this and the expire user data hold T + 1800000.
    AccountUtil.setAuthToken(context, user.buyerAccount, user.token, System.currentTimeMillis() + 1800000L);
    // addAccountExplicitly returns false and changes nothing for an existing account, so an
    // existing one is updated field by field. Both branches write the same six user-data keys.
    boolean existed = getAccount(context, account.name) != null;
    if (existed)
    {
      am.setPassword(account, pswd);
      am.setUserData(account, KEY_ACCOUNT_ID, String.valueOf(user.buyerId));
      am.setUserData(account, KEY_NICK_NAME, user.nickname);
      am.setUserData(account, KEY_EMAIL, user.email);
      am.setUserData(account, KEY_MOBILE_NO, user.mobileNo);
      am.setUserData(account, KEY_PHOTO, user.avatar);
      am.setUserData(account, KEY_EXPIRE, String.valueOf(System.currentTimeMillis() + 1800000L));
    }
    else
    {
      // 用户数据
      Bundle userData = new Bundle();
      userData.putString(KEY_ACCOUNT_ID, String.valueOf(user.buyerId));
      userData.putString(KEY_NICK_NAME, user.nickname);
      userData.putString(KEY_EMAIL, user.email);
      userData.putString(KEY_MOBILE_NO, user.mobileNo);
      userData.putString(KEY_PHOTO, user.avatar);
      userData.putString(KEY_EXPIRE, String.valueOf(System.currentTimeMillis() + 1800000L));
      am.addAccountExplicitly(account, pswd, userData);
    }
    // Runs in both branches, so the newest token replaces any cached one.
    am.setAuthToken(account, getAccountType(), user.token);
    return result;
  }

  /**
   * Starts the login request and returns its Call, which the caller may cancel. Only the onPost*
   * callbacks reach the LoginCallback.
   */
  public static Call asyncUserSignIn(final Context context, final String phone, final String pswd, final String captcha, final String captchaToken, final LoginCallback callback)
  {
    return BuyerApi.get(context).asynclogin(phone, pswd, captcha, captchaToken, new ApiClient2.ResultCallback<UserInfoModel>()
    {
      // addAccountByUserInfo is given the application context rather than the caller's context.
      private Context appContext = context.getApplicationContext();

      @Override public void onFailure(@NonNull Request request, Throwable e)
      {
      }

      @Override public void onPostFailure(@NonNull Request request, Throwable e)
      {
        // A transport failure carries no server code, so RespCode.UNKNOWN is reported with the
        // generic account-or-password error text.
        callback.errorLogin(RespCode.UNKNOWN, context.getString(R.string.toast_account_or_password_error));
      }

      @Override public void onPostResponse(@NonNull ApiResult<UserInfoModel> result)
      {
        // A success with a user stores the account and hands its bundle to finishLogin. A success
        // without content, or any failure code, passes the server's code and message to
        // errorLogin.
        if (result.isSuccess())
        {
          UserInfoModel user = result.getContent();
          if (user != null)
          {
            Bundle bundle = addAccountByUserInfo(appContext, user, pswd);
            callback.finishLogin(bundle);
          }
          else
          {
            callback.errorLogin(result.getCode(), result.getMsg());
          }
        }
        else
        {
          callback.errorLogin(result.getCode(), result.getMsg());
        }
      }

      @Override public void onResponse(@NonNull ApiResult<UserInfoModel> response)
      {
      }
    });
  }

  public static void clearPassword(@NonNull AccountManager accountManager, Account account)
  {
    accountManager.clearPassword(account);
  }

  /**
   * @param account 账号
   */
  public static void clearPassword(@NonNull Context context, Account account)
  {
    AccountManager am = getAccountManager(context);
    clearPassword(am, account);
  }

  @Nullable public static Account getAccount(@NonNull Context context, String account)
  {
    // Returns the first account of this type whose name equals the given one, or null when none
    // matches.
    Account[] accounts = getAccountManager(context).getAccountsByType(getAccountType());
    for (int i = 0; accounts != null && i < accounts.length; i++)
    {
      if (TextUtils.equals(accounts[i].name, account))
      {
        return accounts[i];
      }
    }
    return null;
  }

  @Nullable public static Set<Account> getAccountSet(@NonNull Context context)
  {
    Account[] accounts = getAccountManager(context).getAccountsByType(getAccountType());
    // Null only when the manager returns null; no accounts gives an empty set.
    return accounts != null ? new HashSet<>(Arrays.asList(accounts)) : null;
  }

  @Nullable public static Account[] getAccounts(@NonNull Context context)
  {
    return getAccountManager(context).getAccountsByType(getAccountType());
  }

  public static long getTokenExpire(AccountManager am, @NonNull Account account)
  {
    String tokenExpire = am.getUserData(account, KEY_EXPIRE);
    // For example, "5000" gives 5000, while a missing, empty or non-digit value such as "12a"
    // gives -1.
    return !TextUtils.isEmpty(tokenExpire) && TextUtils.isDigitsOnly(tokenExpire) ? Long.valueOf(tokenExpire) : -1;
  }

  public static long getTokenExpire(Context context, @NonNull Account account)
  {
    return getTokenExpire(getAccountManager(context), account);
  }

  /**
   * Drops the active account's cached token, so the next token request cannot reuse it. Without an
   * active account, nothing happens.
   */
  public static void invalidateToken(@NonNull Context context)
  {
    Account account = AccountUtil.getActiveAccount(context);
    if (account != null)
    {
      AccountManager am = getAccountManager(context);
      String token = AccountManager.get(context).peekAuthToken(account, getAccountType());
      am.invalidateAuthToken(ACCOUNT_TYPE, token);
    }
  }

  /**
   * Invalidates exactly the token passed in. The active account is only checked for presence, not
   * used to find the token.
   */
  public static void invalidateToken(@NonNull Context context, String token)
  {
    Account activeAccount = AccountUtil.getActiveAccount(context);
    if (activeAccount != null)
    {
      AccountManager am = getAccountManager(context);
      am.invalidateAuthToken(ACCOUNT_TYPE, token);
    }
  }

  /**
   * Below API 23 the older overload is used, which always prompts for an account.
   */
  public static Intent newChooseAccountIntent(Account selectedAccount, List<Account> allowableAccounts, String[] allowableAccountTypes,
                                              String descriptionOverrideText, String addAccountAuthTokenType, String[] addAccountRequiredFeatures,
                                              Bundle addAccountOptions)
  {
    // The pre-23 overload takes an ArrayList, so the list is copied into one; a null list stays
    // null.
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ?
        AccountManager.newChooseAccountIntent(selectedAccount, allowableAccounts == null ? null : new ArrayList(allowableAccounts),
                                              allowableAccountTypes, true, descriptionOverrideText, addAccountAuthTokenType, addAccountRequiredFeatures,
                                              addAccountOptions) :
        AccountManager.newChooseAccountIntent(selectedAccount, allowableAccounts, allowableAccountTypes,
                                              descriptionOverrideText, addAccountAuthTokenType, addAccountRequiredFeatures,
                                              addAccountOptions);
  }

  /**
   * From API 22 the Bundle-based removeAccount is used directly. Below that, the Boolean-based
   * call is wrapped, so callers still get a future and callback whose Bundle holds
   * KEY_BOOLEAN_RESULT.
   */
  public static AccountManagerFuture<Bundle> removeAccount(Context context, @NonNull final Account account, @Nullable final Activity activity,
                                                           @Nullable final AccountManagerCallback<Bundle> callback, @Nullable Handler handler)
  {
    AccountManager am = getAccountManager(context.getApplicationContext());
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
    {
      return am.removeAccount(account, activity, callback, handler);
    }
    else
    {
      final AccountManagerFuture<Boolean> future = am.removeAccount(account, new AccountManagerCallback<Boolean>()
      {
        @Override
        public void run(final AccountManagerFuture<Boolean> future)
        {
          if (callback != null)
          {
            // The callback receives its own wrapper over the same Boolean future. cancel,
            // isCancelled and isDone pass straight through, and each getResult builds a fresh
            // Bundle.
            callback.run(new AccountManagerFuture<Bundle>()
            {
              @Override public boolean cancel(boolean mayInterruptIfRunning)
              {
                return future.cancel(mayInterruptIfRunning);
              }
              
              @Override public Bundle getResult() throws OperationCanceledException, IOException, AuthenticatorException
              {
                Bundle bundle = new Bundle();
                bundle.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, future.getResult());
                return bundle;
              }
              
              @Override
              public Bundle getResult(long timeout, TimeUnit unit) throws OperationCanceledException, IOException, AuthenticatorException
              {
                Bundle bundle = new Bundle();
                bundle.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, future.getResult(timeout, unit));
                return bundle;
              }
              
              @Override public boolean isCancelled()
              {
                return future.isCancelled();
              }
              
              @Override public boolean isDone()
              {
                return future.isDone();
              }
            });
          }
        }
      }, handler);
      // The returned wrapper mirrors the callback's wrapper, so polling the future and using the
      // callback give the same Bundle shape.
      return new AccountManagerFuture<Bundle>()
      {
        @Override public boolean cancel(boolean mayInterruptIfRunning)
        {
          return future.cancel(mayInterruptIfRunning);
        }
        
        @Override public Bundle getResult() throws OperationCanceledException, IOException, AuthenticatorException
        {
          Bundle bundle = new Bundle();
          bundle.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, future.getResult());
          return bundle;
        }
        
        @Override
        public Bundle getResult(long timeout, TimeUnit unit) throws OperationCanceledException, IOException, AuthenticatorException
        {
          Bundle bundle = new Bundle();
          bundle.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, future.getResult(timeout, unit));
          return bundle;
        }
        
        @Override public boolean isCancelled()
        {
          return future.isCancelled();
        }
        
        @Override public boolean isDone()
        {
          return future.isDone();
        }
      };
    }
  }

  /**
   * @param account 账户
   * @param pswd 密码
   */
  public static void setPassword(@NonNull Context context, @NonNull Account account, String pswd)
  {
    AccountManager am = getAccountManager(context);
    am.setPassword(account, pswd);
  }

  public static void setUserData(AccountManager am, @NonNull Account account, String key, String value)
  {
    am.setUserData(account, key, value);
  }

  /**
   * 设置用户数据
   */
  public static void setUserData(Context context, @NonNull Account account, String key, String value)
  {
    AccountManager am = getAccountManager(context);
    setUserData(am, account, key, value);
  }

  /**
   * Blocking login that only builds a result. Unlike addAccountByUserInfo, it saves nothing to the
   * database, AccountManager or AccountUtil.
   */
  public static Bundle syncUserSignIn(Context context, String phone, String pswd) throws NetworkErrorException
  {
    ApiResult<UserInfoModel> result;
    try
    {
      result = BuyerApi.get(context).syncLogin(phone, pswd);
    }
    catch (IOException e)
    {
      // I/O failures surface as NetworkErrorException so callers can tell a network problem from a
      // rejected login.
      throw new NetworkErrorException(e);
    }
    // A null result, a failure code or empty content all return null. On success the bundle
    // carries name, type, token and password, plus the six user-data values, with expire 30
    // minutes ahead, under KEY_USER_DATA.
    if (result != null && result.isSuccess())
    {
      UserInfoModel user = result.getContent();
      if (user != null)
      {
        Bundle bundle = new Bundle();
        bundle.putString(AccountManager.KEY_ACCOUNT_NAME, user.buyerAccount);
        bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, getAccountType());
        bundle.putString(AccountManager.KEY_AUTHTOKEN, user.token);
        bundle.putString(AccountManager.KEY_PASSWORD, pswd);
        // 用户数据
        Bundle userData = new Bundle();
        userData.putString(KEY_ACCOUNT_ID, String.valueOf(user.buyerId));
        userData.putString(KEY_NICK_NAME, user.nickname);
        userData.putString(KEY_EMAIL, user.email);
        userData.putString(KEY_MOBILE_NO, user.mobileNo);
        userData.putString(KEY_PHOTO, user.avatar);
        userData.putString(KEY_EXPIRE, String.valueOf(System.currentTimeMillis() + 1800000L));
        bundle.putBundle(KEY_USER_DATA, userData);
        return bundle;
      }
    }
    return null;
  }

  /**
   * Receives asyncUserSignIn's outcome. Each onPost* branch calls one of these methods, and
   * finishLogin gets the bundle returned by addAccountByUserInfo.
   */
  public interface LoginCallback
  {
    void errorLogin(RespCode code, String msg);

    void finishLogin(Bundle result);
  }
}
