/*
 * Runs the final step of password recovery. It receives the mobile text and verification code from
 * step one through its arguments and validates the new password pair. It then sends both values,
 * with an MD5 hash of the password, to BuyerApi.forgotPwdforSetPwd. Success shows a toast and
 * finishes the hosting activity; a failure code or a transport failure shows a failure toast and
 * leaves the form open.
 */
package com.dalderia.mall.module.account;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;

import app.api.BuyerApi;

import app.util.Md5Utils;

import app.util3.ToastUtils;

import butterknife.Bind;
import butterknife.OnClick;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.dalderia.mall.AppFragment;
import com.dalderia.mall.R;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.model.UserInfoModel;
import com.dalderia.mall.widget.ClearableEditText;

public class ForgotPasswordSecondFragment extends AppFragment {

    private final static String TAG = "ForgotPasswordSecondFragment";
    public static final String MOBILE_NO = "mobile_no";
    public static final String VERIFY_CODE = "verify_code";

    private String mobileNo;
    private String verifyCode;

    @Bind(R.id.editPassword1)
    protected ClearableEditText mNewPassword;
    @Bind(R.id.editPassword2)
    protected ClearableEditText mComfrimPassword;
    @Bind(R.id.button_submit)
    protected AppCompatButton mSubmit;

    private Call submitCall;

    private String newPassword;

    private void onResetSuccess() {
        showLoading(false);
        ToastUtils.toastShow(getActivity(), R.string.toast_change_pwd_success);
        // Finishing the activity ends the whole flow and closes both step fragments together.
        getActivity().finish();
    }

    /**
     * Loading is hidden and the form stays open so the user can try again.
     */
    private void onResetFailure() {
        showLoading(false);
        ToastUtils.toastShow(getActivity(), R.string.toast_change_pwd_fail);
    }

    /**
     * The values go into the arguments Bundle rather than into fields, so they survive the
     * fragment being recreated; initData reads them back.
     */
    public static ForgotPasswordSecondFragment newInstance(String mobileNo, String verifyCode) {
        ForgotPasswordSecondFragment fragment = new ForgotPasswordSecondFragment();
        Bundle args = new Bundle();
        args.putString(MOBILE_NO, mobileNo);
        args.putString(VERIFY_CODE, verifyCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_register_step_2;
    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        super.initData(view, savedInstanceState);

        getActivity().setTitle(R.string.login_and_register_pwd_title);
        mSubmit.setText(R.string.login_and_forgot_pwd_comfirm);
        Bundle args = getArguments();
        if (args != null) {
            mobileNo = args.getString(MOBILE_NO);
            verifyCode = args.getString(VERIFY_CODE);
        }


    }

    @OnClick(R.id.button_submit)
    protected void mSubmit() {
        newPassword = mNewPassword.getText().toString().trim();
        // Both fields are trimmed before any check, so a password made only of spaces counts as
        // empty.
        if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(mComfrimPassword.getText().toString().trim())) {
            ToastUtils.toastShow(getActivity(), R.string.toast_pwd_empty);
        } else if (newPassword.length() < 6 || newPassword.length() > 16) {
            // Reached when the trimmed length is outside 6 to 16 inclusive. For example, 'abc12'
            // (5 characters) is rejected, 'abcdef' (6) passes, and a 17-character entry is
            // rejected.
            ToastUtils.toastShow(getActivity(), R.string.login_and_register_pwd_tips);
        } else if (!newPassword.equals(mComfrimPassword.getText().toString().trim())) {
            // Reached when the trimmed confirmation differs from the new password under
            // case-sensitive String.equals.
            ToastUtils.toastShow(getActivity(), R.string.toast_pwd_unlike);
        } else {
            ApiClient.cancelCall(submitCall);
            showLoading(true);
            // The password is sent as Md5Utils.getMD5Str of the trimmed text, not as typed. Only
            // the result code is read; the UserInfoModel body is ignored.
            submitCall = BuyerApi.get(getActivity()).forgotPwdforSetPwd(mobileNo,
                    verifyCode,
                    Md5Utils.getMD5Str(newPassword), new ApiClient2.ResultCallback<UserInfoModel>() {

                @Override
                public void onPostFailure(@NonNull Request request, Throwable t) {
                    if (getActivity() != null) {
                        onResetFailure();
                    }
                }

                @Override
                public void onPostResponse(@NonNull ApiResult<UserInfoModel> result) {
                    if (getActivity() != null) {
                        switch (result.getCode()) {
                            case OK:
                                onResetSuccess();
                                break;
                            case UNKNOWN:
                            case FAILURE:
                                onResetFailure();
                                break;
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Request request, Throwable e) {

                }

                @Override
                public void onResponse(ApiResult<UserInfoModel> response) {

                }
            });

        }
    }

    @Override
    public void onDestroy() {
        // Cancels any reset request still in flight when the fragment is destroyed.
        ApiClient.cancelCall(submitCall);
        super.onDestroy();
    }
}
