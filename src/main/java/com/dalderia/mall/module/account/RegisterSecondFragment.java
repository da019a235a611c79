/*
 * Second registration step: it receives the mobile number and verification code as arguments,
 * checks the password typed twice, and sends the number, code and an MD5 hash of the password to
 * the buyer API. The callback shows a failure toast, or on success stores an account built from
 * the returned user info, returns its bundle as the activity result and finishes the activity. At
 * most one request is tracked in pendingCall, and it is cancelled before each new submit and in
 * onDestroy.
 */
package com.dalderia.mall.module.account;

import app.api.BuyerApi;
import app.util.Md5Utils;
import app.util3.ToastUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;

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

public class RegisterSecondFragment extends AppFragment {
    private static final String TAG = "RegisterSecondFragment";
    public static final String MOBILE_NO_KEY = "mobile_no";
    public static final String VERIFY_CODE_KEY = "verify_code";
    @Bind(R.id.editPassword1)ClearableEditText mNewPassword;
    @Bind(R.id.editPassword2)ClearableEditText mComfrimPassword;
    @Bind(R.id.button_submit)AppCompatButton mSubmit;
    private String mobileNo;
    private String verifyCode;
    /**
     * The plain password is kept so the success path can hash it again for the stored account.
     */
    private String password;
    private Call pendingCall;

    /**
     * Values go into the arguments bundle rather than fields so they survive fragment recreation;
     * onCreate reads them back.
     */
    public static RegisterSecondFragment newInstance(String mobileNo, String verifyCode){
        RegisterSecondFragment fragment = new RegisterSecondFragment();
        Bundle harguments = new Bundle();
        harguments.putString(MOBILE_NO_KEY, mobileNo);
        harguments.putString(VERIFY_CODE_KEY, verifyCode);
        fragment.setArguments(harguments);
        return fragment;
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.activity_register_step_2;
    }

    @OnClick(R.id.button_submit)
    protected void mSubmit(){
        // Both inputs are trimmed, so leading or trailing spaces are never part of the password.
        password = mNewPassword.getText().toString().trim();
        String confirmPwd = mComfrimPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPwd)) {
            ToastUtils.toastShow(getActivity(), R.string.toast_pwd_empty);
            return;
        }
        // Bounds are inclusive on the trimmed text: "abc12" (5 chars) shows the tips toast,
        // "abc123" (6) passes, and 17 chars fail.
        if (password.length() < 6 || password.length() > 16){
            ToastUtils.toastShow(getActivity(), R.string.login_and_register_pwd_tips);
            return;
        }
        if (!password.equals(confirmPwd)){
            ToastUtils.toastShow(getActivity(), R.string.toast_pwd_unlike);
            return;
        }
        // Cancelling the earlier request first keeps a stale response from reaching these
        // callbacks after a resubmit.
        ApiClient.cancelCall(pendingCall);
        showLoading(true);
        pendingCall = BuyerApi.get(getActivity()).registerforSetPwd(mobileNo,
                verifyCode, Md5Utils.getMD5Str(password), new ApiClient2.ResultCallback<UserInfoModel>() {
                    // Left empty; responses are handled in onPostResponse and failures in
                    // onPostFailure.
                    @Override
                    public void onResponse(ApiResult<UserInfoModel> response) {

                    }

                    @Override
                    public void onPostResponse(@NonNull ApiResult<UserInfoModel> response) {
                        UserInfoModel userInfo = response.getContent();
                        // OK goes to the success path; UNKNOWN and FAILURE show the failure toast;
                        // any other code is not acted on here.
                        switch (response.getCode()) {
                            case OK:
                                onRegisterSuccess(userInfo);
                                break;
                            case UNKNOWN:
                            case FAILURE:
                                onRegisterFailed();
                                break;
                            default:
                                break;
                        }

                    }

                    @Override
                    public void onPostFailure(@NonNull Request request, Throwable error) {
                        onRegisterFailed();
                    }

                    @Override
                    public void onFailure(@NonNull Request request, Throwable error) {
                    }
                });
    }
    private void onRegisterSuccess(UserInfoModel userInfo) {
        // The response can arrive after the fragment has left its activity; returning early avoids
        // touching a missing activity.
        if (getActivity() == null)
            return;
        showLoading(false);
        ToastUtils.toastShow(getActivity(), R.string.toast_register_success);
        // With no user info, only the success toast is shown and the screen stays open.
        if (userInfo != null) {
            // The password is hashed the same way as in the request, so the stored account holds
            // the value the server received.
            Bundle bundle = AccountHelper.addAccountByUserInfo(getContext(),
                    userInfo, Md5Utils.getMD5Str(password));
            Intent resuIntent = new Intent();
            resuIntent.putExtras(bundle);
            getActivity().setResult(Activity.RESULT_OK, resuIntent);
            getBaseActivity().finish();
        }
    }

    private void onRegisterFailed() {
        if (getActivity() == null)
            return;
        showLoading(false);
        ToastUtils.toastShow(getActivity(), R.string.toast_register_fail);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If no arguments were set, mobileNo and verifyCode stay null and are sent that way.
        getActivity().setTitle(R.string.login_and_register_pwd_title);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mobileNo = arguments.getString(MOBILE_NO_KEY);
            verifyCode = arguments.getString(VERIFY_CODE_KEY);
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling here keeps the callbacks from running against a destroyed fragment.
        ApiClient.cancelCall(pendingCall);
        super.onDestroy();
    }
}
