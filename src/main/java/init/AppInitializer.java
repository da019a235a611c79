/*
 * Registers an AccountManager listener with updateImmediately set to true, so the sync runs once
 * at install and again on every account change. Each run keeps only accounts of
 * AccountHelper.ACCOUNT_TYPE, stores them as the local account set, removes user info for all
 * other accounts, and broadcasts the new list.
 */
package init;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.app.Application;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;

import app.util3.AccountUtil;
import app.util3.LogUtils;
import dao.UserInfoDao;

import com.dalderia.mall.account.AccountHelper;

/**
 * 应用初始化：启动时与系统账户列表同步（本地账户列表、用户信息表、账户变更广播），之后每次账户变更时再同步。
 */
public final class AppInitializer {

    private static final String TAG = LogUtils.makeLogTag("AppInitializer");

    private AppInitializer() {
    }

    public static void install(final Application application) {
        // A null handler means AccountManager delivers the callbacks on the main thread.
        AccountManager.get(application).addOnAccountsUpdatedListener(new OnAccountsUpdateListener() {
            @Override
            public void onAccountsUpdated(Account[] all) {
                ArrayList<Account> accounts = new ArrayList<>();
                for (Account account : all) {
                    if (AccountHelper.ACCOUNT_TYPE.equals(account.type)) {
                        accounts.add(account);
                    }
                }
                // Passed as a set, so a repeated account is stored once.
                AccountUtil.setLocalAccountList(application, new HashSet<>(accounts));
                try {
                    UserInfoDao.get(application).removeAllOtherAccount(accounts);
                } catch (SQLException e) {
                    // A database failure is only logged; the broadcast below still goes out.
                    LogUtils.e(TAG, e);
                }
                AccountUtil.sendAccountChangeBroadCast(application, accounts);
            }
        }, null, true);
    }
}
