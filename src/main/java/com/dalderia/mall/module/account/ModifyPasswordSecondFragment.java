/*
 * Second step of changing a password. The fragment takes the mobile number and verify code from
 * its arguments and checks the two typed passwords. It then sends the MD5 of the new password,
 * with those two values, through BuyerApi. The pending request is kept in call, so a new submit or
 * onDestroy cancels it. On success syncUserExit logs the user out, removes the active account and
 * opens LoginActivity; with no active account it only finishes the activity with RESULT_OK.
 */
package com.dalderia.mall.module.account;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;

import app.api.BuyerApi;

import app.util.Md5Utils;

import app.util3.AccountUtil;
import app.util3.ToastUtils;

import butterknife.Bind;
import butterknife.OnClick;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.dalderia.mall.AppFragment;
import com.dalderia.mall.R;
import com.dalderia.mall.account.AccountHelper;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.model.UserInfoModel;
import com.dalderia.mall.widget.ClearableEditText;

/**
 * 修改密码
 */
public class ModifyPasswordSecondFragment extends AppFragment {
    private static final String TAG = "ModifyPasswordSecondFragment";
    /**
     * newInstance writes these keys and initData reads them back, so both must use the same
     * strings or the values read back are null.
     */
    public static final String MOBILE_NO_KEY = "mobile_no";
    public static final String VERIFY_CODE_KEY = "verify_code";

    @Bind(R.id.editPassword1)
    ClearableEditText mNewPassword;

    @Bind(R.id.editPassword2)
    ClearableEditText mComfrimPassword;

    @Bind(R.id.button_submit)
    AppCompatButton mSubmit;


    private String mobileNo;
    private String verifyCode;
    private String newPassword;
    private String confirmPassword;


    /**
     * Only one modify request is tracked, and mSubmit cancels the previous one before it starts
     * another.
     */
    private Call call;//提交修改结果

    /**
     * The values go into the arguments bundle, which is kept when the system recreates the
     * fragment, unlike fields set directly.
     */
    public static ModifyPasswordSecondFragment newInstance(String mobileNo, String verifyCode) {
        ModifyPasswordSecondFragment fragment = new ModifyPasswordSecondFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MOBILE_NO_KEY, mobileNo);
        bundle.putString(VERIFY_CODE_KEY, verifyCode);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_register_step_2;
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        super.initData(rootView, savedInstanceState);

        Activity activity = getActivity();

        activity.setTitle(R.string.login_and_register_modify_pwd_title);


        mSubmit.setText(R.string.login_and_forgot_pwd_comfirm);


        // With no arguments, as when the fragment is built without newInstance, mobileNo and
        // verifyCode stay null.
        Bundle args = getArguments();

        if (args != null) {
            mobileNo = args.getString(MOBILE_NO_KEY);
            verifyCode = args.getString(VERIFY_CODE_KEY);
        }
    }

    @OnClick(R.id.button_submit)
    protected void mSubmit() {
        // Both inputs are trimmed, so a field holding only spaces counts as empty.
        newPassword = mNewPassword.getText().toString().trim();
        confirmPassword = mComfrimPassword.getText().toString().trim();
        if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(confirmPassword)) {
            ToastUtils.toastShow(getActivity(), R.string.toast_pwd_empty);
            return;
        }
        // Length is counted on the trimmed text and 6 to 16 characters pass: "12345" (5) fails and
        // so does a 17-character password.
        if (newPassword.length() < 6 || newPassword.length() > 16) {
            ToastUtils.toastShow(getActivity(), R.string.login_and_register_pwd_tips);
            return;
        }
        if (!TextUtils.equals(newPassword, confirmPassword)) {
            ToastUtils.toastShow(getActivity(),R.string.login_and_register_pwd_insame_tips);
            return;
        }
        // Cancelling first means a second tap while a request is pending replaces it instead of
        // running two changes.
        ApiClient.cancelCall(call);
        showLoading(true);

        // The hash is taken from the confirmation field, which equals newPassword after the check
        // above; only the MD5 string of the password is passed to the API.
        call = BuyerApi.get(getActivity()).modifyPwdforSetPwd(mobileNo, verifyCode,
                Md5Utils.getMD5Str(mComfrimPassword.getText().toString().trim()),
                new ApiClient2.ResultCallback<UserInfoModel>() {
                    @Override
                    public void onResponse(@NonNull ApiResult<UserInfoModel> result) {

                    }

                    @Override
                    public void onFailure(@NonNull Request request, Throwable e) {

                    }

                    @Override
                    public void onPostResponse(@NonNull ApiResult<UserInfoModel> result) {
                        // The reply can arrive after the fragment has left its activity; returning
                        // early avoids toasts and calls on a null activity.
                        if (getActivity() == null) {
                            return;
                        }
                        // OK continues to logout, FAILURE and UNKNOWN hide loading and show the
                        // failure toast, and other codes are ignored here.
                        switch (result.getCode()) {
                            case OK:
                                onPasswordChanged();
                                break;
                            case FAILURE:
                            case UNKNOWN:
                                showLoading(false);
                                ToastUtils.toastShow(getActivity(), R.string.toast_change_pwd_fail);
                                break;

                            default:
                                break;
                        }
                    }

                    @Override
                    public void onPostFailure(@NonNull Request request, Throwable e) {
                        // Same detached-fragment guard as in onPostResponse.
                        if (getActivity() == null) {
                            return;
                        }

                        showLoading(false);
                        ToastUtils.toastShow(getActivity(), R.string.toast_change_pwd_fail);
                    }
                });

    }


    /**
     * Runs only for an OK result: it hides loading, shows the success toast, then hands off to
     * syncUserExit, which ends this screen.
     */
    private void onPasswordChanged() {
        showLoading(false);
        ToastUtils.toastShow(getActivity(), R.string.toast_change_pwd_success);

        syncUserExit();
    }


    @Override
    public void onDestroy() {
        // Cancels any pending modify request before the fragment is destroyed.
        ApiClient.cancelCall(call);
        super.onDestroy();
    }

    public void syncUserExit() {
        // The logout request and the account removal run side by side; the logout result is
        // ignored, and navigation waits only for the removal.
        Account account = AccountUtil.getActiveAccount(getActivity());
        if (account != null) {
            BuyerApi.get(getActivity()).asyncOutLogin(AccountUtil.getActiveUserId(getActivity()),
                    new ApiClient2.ResultCallback<String>() {
                        @Override
                        public void onResponse(ApiResult<String> result) {

                        }

                        @Override
                        public void onFailure(Request request, Throwable e) {

                        }

                        @Override
                        public void onPostResponse(@NonNull ApiResult<String> result) {

                        }

                        @Override
                        public void onPostFailure(@NonNull Request request, Throwable e) {

                        }
                    });
            // The future is not read. The callback runs on the main looper, so it can touch the
            // activity, but it checks getActivity again because removal may finish after the
            // fragment detached.
            AccountHelper.removeAccount(getActivity(), account, getActivity(), new AccountManagerCallback<Bundle>() {
                @Override
                public void run(AccountManagerFuture<Bundle> future) {
                    if (getActivity() == null) {
                        return;
                    }
                    ToastUtils.toastShow(getActivity().getApplicationContext(), R.string.toast_account_exit_success);
                    getActivity().setResult(Activity.RESULT_OK);
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    // CLEAR_TOP closes the activities above an existing LoginActivity in the task
                    // instead of stacking another one on top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    getActivity().finish();
                }
            }, new Handler(Looper.getMainLooper()));
        } else {
            // With no active account there is nothing to remove, so the activity finishes with
            // RESULT_OK without opening LoginActivity.
            ToastUtils.toastShow(getActivity().getApplicationContext(), R.string.toast_account_exit_success);
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

}
