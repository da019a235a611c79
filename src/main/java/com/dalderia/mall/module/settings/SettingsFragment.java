/*
 * Builds the settings list from a preference XML and handles clicks on four of its rows: clearing
 * Glide's image caches, logging out, checking for updates and the version row. Clearing and
 * logging out each ask for confirmation in a dialog first. Logging out notifies the server, clears
 * the active account, removes it from the account system and then finishes the host activity. The
 * version row keeps a short history of tap times.
 */
package com.dalderia.mall.module.settings;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;

import app.api.BuyerApi;
import app.update2.UpdateHelper;

import app.util3.AccountUtil;
import app.util3.LogUtils;
import app.util3.ToastUtils;

import com.bumptech.glide.Glide;
import com.squareup.okhttp.Request;
import com.dalderia.mall.R;
import com.dalderia.mall.account.AccountHelper;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.widget.LongClickablePreference;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener, LongClickablePreference.OnPreferenceLongClickListener {

    private static final String TAG = LogUtils.makeLogTag("SettingsFragment");
    private static final long CLICK_INTERVAL_MS = 1000;
    private Preference downloadPicPref;
    private Preference wifiUpdatePref;
    private Preference clearCachePref;
    private Preference exitPref;
    private Preference checkUpdatePref;
    private LongClickablePreference versionPref;
    /**
     * Holds at most three of the latest version-row tap times in milliseconds, oldest first.
     */
    private List<Long> clickTimes = new ArrayList<>(5);

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The XML must be inflated before the lookups below. Each of these keys must exist in
        // pref_settings, because the listeners are set without null checks.
        addPreferencesFromResource(R.xml.pref_settings);
        downloadPicPref = findPreference("settings_network_download_pic");
        wifiUpdatePref = findPreference("settings_wifi_update");
        clearCachePref = findPreference("settings_clear_cache");
        exitPref = findPreference("settings_exit");
        checkUpdatePref = findPreference("settings_checkupdate");
        // The cast is needed to reach the long-click listener setter used below.
        versionPref = (LongClickablePreference) findPreference("settings_version");
        exitPref.setOnPreferenceClickListener(this);
        clearCachePref.setOnPreferenceClickListener(this);
        checkUpdatePref.setOnPreferenceClickListener(this);
        versionPref.setOnPreferenceClickListener(this);
        versionPref.setOnPreferenceLongClickListener(this);
        versionPref.setSummary("1.0.0");
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (preference == clearCachePref) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.more_settings_exit_title)
                    .setMessage(R.string.more_settings_clear_tips)
                    .setNegativeButton(R.string.more_settings_exit_concel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        })
                        .setPositiveButton(R.string.more_settings_clear_sure,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                        // 清除图片缓存（内存与磁盘）
                                        final Glide glide = Glide.get(getActivity());
                                        glide.clearMemory();
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                glide.clearDiskCache();
                                            }
                                        }).start();
                                        // The success toast appears at once, before the disk
                                        // clearing thread has finished.
                                        ToastUtils.toastShow(getActivity(), R.string.more_settings_clear_success);
                                    }
                                }).create().show();
            return false;
        } else if (preference == exitPref) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.more_settings_exit_title)
                    .setMessage(R.string.more_settings_exit_content)
                    .setNegativeButton(R.string.more_settings_exit_concel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            })
                    .setPositiveButton(R.string.more_settings_exit_sure,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            syncUserExit();
                                            dialog.dismiss();
                                        }
                                    }).create().show();
            return false;
        } else if (preference == checkUpdatePref) {
            UpdateHelper.get().check(getActivity(), null);
        } else if (preference == versionPref) {
            // Once three times are stored, the oldest is dropped before the new one is added. Taps
            // at 100, 200, 300 and 400 ms leave 200, 300 and 400.
            if (clickTimes.size() >= 3) {
                clickTimes.remove(0);
            }
            clickTimes.add(System.currentTimeMillis());
        }
        return false;
    }

    @Override
    public boolean onPreferenceLongClick(Preference preference) {
        // Long clicks on the version row are not consumed.
        return false;
    }

    /**
     * Logs out the active account if there is one; with no account it only shows the exit-success
     * toast.
     */
    public void syncUserExit() {
        Account account = AccountUtil.getActiveAccount(getActivity());
        if (account != null) {
            // The logout request is sent asynchronously and all of its callbacks are empty, so its
            // outcome has no effect on the local sign-out that follows at once.
            BuyerApi.get(getActivity()).asyncOutLogin(AccountUtil.getActiveUserId(getActivity()), new ApiClient2.ResultCallback<String>() {
                @Override
                public void onPostResponse(@NonNull ApiResult<String> result) {

                }

                @Override
                public void onResponse(@NonNull ApiResult<String> result) {

                }

                @Override
                public void onPostFailure(@NonNull Request request, Throwable t) {

                }

                @Override
                public void onFailure(@NonNull Request request, Throwable t) {

                }
            });
            // The active account is cleared before removal is requested, so it stays cleared
            // whatever the removal result.
            AccountUtil.setActiveAccount(getContext(), null);
            AccountHelper.removeAccount(getActivity(), account, getActivity(), new AccountManagerCallback<Bundle>() {
                @Override
                public void run(AccountManagerFuture<Bundle> future) {
                    // The callback runs on the main looper, and the null check covers the fragment
                    // having been detached before removal completes.
                    if (SettingsFragment.this.getActivity() != null) {
                        SettingsFragment.this.getActivity().finish();
                    }
                }
            }, new Handler(Looper.getMainLooper()));
        } else {
            ToastUtils.toastShow(getActivity().getApplicationContext(), R.string.toast_account_exit_success);
        }
    }
}
