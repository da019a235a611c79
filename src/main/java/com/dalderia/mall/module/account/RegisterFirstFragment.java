/*
 * First step of registration: the user types into the mobile field, requests a verification code
 * and then submits that code for checking. On success the fragment is replaced in register_layout
 * by RegisterSecondFragment, which carries both values. Requesting a code starts a 60-second
 * countdown driven by mHandler and mCountdownRunnable, and the code button stays disabled and
 * shows the seconds left while it runs. The two network calls are held in mMobileCall and
 * mAuthCall so a new attempt cancels the old one, and onDetach cancels both and stops the
 * countdown.
 */
package com.dalderia.mall.module.account;

import app.util2.StringUtils;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.widget.EditText;

import app.api.BuyerApi;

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
import com.dalderia.mall.widget.ClearableEditText;

/**
 * 注册请求界面
 */
public class RegisterFirstFragment extends AppFragment {

    private static final String TAG = "RegisterFirstFragment";

    @Bind(R.id.edit_mobile_no)
    protected ClearableEditText mEditMobile;

    @Bind(R.id.edit_verify_code)
    protected EditText mEditVerifyCode;

    @Bind(R.id.btn_register_verify_code)
    protected AppCompatButton mVerifyCode;

    @Bind(R.id.button_submit)
    protected AppCompatButton mSubmit;

    private Call mMobileCall;//获取验证码
    private Call mAuthCall;//验证验证码
    /**
     * Seconds left: 60 while idle, and set back to 60 when the countdown ends.
     */
    private int mCountdown = 60;
    /**
     * Built when the field is set up, so it posts to the looper of the thread that creates the
     * fragment, normally the main thread.
     */
    private Handler mHandler = new Handler();
    Runnable mCountdownRunnable = new Runnable() {
        @Override
        public void run() {

            // From 60, the first run shows 59 and reposts every second. The run that shows 0
            // reposts once more, and that last run finds 0, resets to 60 and restores the button,
            // about 60 seconds after onCodeSent.
            if (mCountdown > 0) {
                mCountdown -= 1;

                // The view fields are null after unbinding, so ticks can still run without a
                // button to update.
                if (mVerifyCode != null) {

                    mVerifyCode.setText(String.valueOf(mCountdown));
                    mVerifyCode.setTextColor(Color.GRAY);

                }

                mHandler.postDelayed(this, 1000);
            } else {

                mCountdown = 60;

                // Clears any queued posts of this runnable that remain, so no chain keeps running
                // after the reset.
                mHandler.removeCallbacks(mCountdownRunnable);
                if (mVerifyCode != null) {
                    mVerifyCode.setText(R.string.login_and_register_get_verify_code);
                    mVerifyCode.setTextColor(Color.WHITE);
                    mVerifyCode.setEnabled(true);
                }
            }
        }
    };


    private void onCodeSent() {

        showLoading(false);

        // The button stays disabled until the countdown's last run turns it back on.
        mVerifyCode.setEnabled(false);

        mHandler.post(mCountdownRunnable);


        ToastUtils.toastShow(getActivity(), R.string.toast_send_verify_code_success);
    }

    /**
     * An empty or null errMsg, as onPostFailure passes, gets the generic toast and removes queued
     * countdown ticks; a non-empty server message is shown as it is and the countdown is left
     * alone.
     */
    private void onCodeFailed(String errMsg) {
        showLoading(false);
        if (TextUtils.isEmpty(errMsg)) {
            ToastUtils.toastShow(getActivity(), R.string.toast_send_verify_code_fail);
            mHandler.removeCallbacks(mCountdownRunnable);
        } else {
            ToastUtils.toastShow(getActivity(), errMsg);
        }

    }

    /**
     * Reads the mobile and code from the inputs when the check succeeds, trimmed as they were when
     * validated; replace takes this fragment out of register_layout.
     */
    private void goToSecondStep() {
        FragmentActivity activity = getActivity();
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.zte_slide_in_end, R.anim.zte_slide_left_exit, R.anim.zte_slide_out_start, R.anim.zte_slide_out_end);
        transaction.replace(R.id.register_layout, RegisterSecondFragment.newInstance(
                mEditMobile.getText().toString()
                        .trim(), mEditVerifyCode.getText()
                        .toString()
                        .trim()));
        transaction.commit();


    }

    /**
     * Like onCodeFailed but it leaves the countdown alone; onPostFailure passes null, which
     * TextUtils.isEmpty treats as empty.
     */
    private void onAuthFailed(String errMsg) {
        showLoading(false);
        if (TextUtils.isEmpty(errMsg)) {
            ToastUtils.toastShow(getActivity(), R.string.toast_verify_code_fail);

        } else {
            ToastUtils.toastShow(getActivity(), errMsg);
        }

    }


    public static RegisterFirstFragment newInstance() {
        RegisterFirstFragment fragment = new RegisterFirstFragment();
        return fragment;
    }


    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_register_step_1;
    }

    @OnClick(R.id.btn_register_verify_code)
    protected void getVerifyCode() {
        // The trimmed input is checked twice: an empty field gives one toast, and text that fails
        // StringUtils.isEmail gives the username-error toast.
        if (TextUtils.isEmpty(mEditMobile.getText().toString().trim())) {
            ToastUtils.toastShow(getActivity(), R.string.toast_mobile_empty);
            return;
        }
        if (!StringUtils.isEmail(mEditMobile.getText().toString().trim())) {
            ToastUtils.toastShow(getActivity(), R.string.login_and_register_username_error);
            return;
        }

        // Cancels a code request that is still pending, so a repeated tap does not produce two
        // code replies.
        ApiClient.cancelCall(mMobileCall);
        showLoading(true);

        mMobileCall = BuyerApi.get(getActivity()).registerforMobile(mEditMobile.getText().toString().trim(),
                new ApiClient2.ResultCallback<String>() {
                    @Override
                    public void onResponse(@NonNull ApiResult<String> result) {

                    }

                    @Override
                    public void onFailure(@NonNull Request request, Throwable e) {

                    }

                    @Override
                    public void onPostResponse(@NonNull ApiResult<String> result) {
                        if (getActivity() == null) {
                            return;
                        }

                        // FAILURE, ACCOUNT_NOT_EXISTS and UNKNOWN all reach onCodeFailed with the
                        // server message; other codes do nothing.
                        switch (result.getCode()) {
                            case OK:
                                onCodeSent();

                                break;
                            case FAILURE:
                            case ACCOUNT_NOT_EXISTS:
                            case UNKNOWN:
                                onCodeFailed(result.getMsg());
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onPostFailure(@NonNull Request request, Throwable e) {

                        if (getActivity() == null) {
                            return;
                        }
                        // Passing an empty string selects the generic failure toast in
                        // onCodeFailed.
                        onCodeFailed("");
                    }
                });
    }

    @OnClick(R.id.button_submit)
    protected void mSubmit() {
        if (TextUtils.isEmpty(mEditMobile.getText().toString().trim())) {
            ToastUtils.toastShow(getActivity(), R.string.toast_mobile_empty);
            return;
        }
        if (!StringUtils.isEmail(mEditMobile.getText().toString().trim())) {
            ToastUtils.toastShow(getActivity(), R.string.login_and_register_username_error);
            return;
        }

        // Runs the same mobile checks as getVerifyCode, then also requires a non-empty trimmed
        // code.
        if (TextUtils.isEmpty(mEditVerifyCode.getText().toString().trim())) {
            ToastUtils.toastShow(getActivity(), R.string.toast_verifycode_empty);
            return;
        }


        // Replaces a check of the code that is still pending.
        ApiClient.cancelCall(mAuthCall);
        mAuthCall = BuyerApi.get(getActivity()).registerforAuthCode(mEditMobile.getText().toString().trim(),
                mEditVerifyCode.getText().toString().trim(), new ApiClient2.ResultCallback<String>() {
                    @Override
                    public void onResponse(@NonNull ApiResult<String> result) {

                    }

                    @Override
                    public void onFailure(@NonNull Request request, Throwable e) {
                    }

                    @Override
                    public void onPostResponse(@NonNull ApiResult<String> result) {
                        if (getActivity() == null) {
                            return;
                        }

                        // Only OK moves on to the second step; FAILURE and UNKNOWN show the server
                        // message or the generic verify-code toast.
                        switch (result.getCode()) {
                            case OK:
                                goToSecondStep();
                                break;
                            case FAILURE:
                            case UNKNOWN:
                                onAuthFailed(result.getMsg());
                            default:
                                break;
                        }


                    }

                    @Override
                    public void onPostFailure(@NonNull Request request, Throwable e) {

                        if (getActivity() == null) {
                            return;
                        }

                        onAuthFailed(null);
                    }
                });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getActivity is non-null here because a fragment's onCreate comes after onAttach.
        getActivity().setTitle(R.string.login_and_register_reg_title);
    }


    @Override
    public void onDetach() {
        // Removing queued ticks first stops the countdown; only after that are the handler and
        // runnable references dropped.
        mHandler.removeCallbacks(mCountdownRunnable);

        mHandler = null;
        mCountdownRunnable = null;

        // Cancels both requests; any reply that still arrives returns early on the getActivity
        // null check.
        ApiClient.cancelCall(mMobileCall);
        ApiClient.cancelCall(mAuthCall);

        super.onDetach();
    }
}
