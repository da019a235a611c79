/*
 * Runs the first step of password recovery. The user requests a verification code for the text in
 * the mobile field and then submits that code; on success, the second-step fragment is added on
 * top with both values as arguments. Each button validates its input first, then cancels any
 * earlier call of the same kind before issuing a new BuyerApi request. The onPost callbacks check
 * getActivity() so that a late response after detaching does nothing. A successful code request
 * disables the request button and starts a 60-second countdown driven by a Handler, which onDetach
 * stops along with both network calls.
 */
package com.dalderia.mall.module.account;

import app.util2.StringUtils;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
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

public class ForgotPasswordFirstFragment extends AppFragment {
    private final static String TAG = "ForgotPasswordFirstFragment";
    @Bind(R.id.edit_mobile_no)
    protected ClearableEditText mEditMobile;
    /**
     * 验证码
     */
    @Bind(R.id.edit_verify_code)
    protected EditText mEditVerifyCode;

    /**
     * 获取验证码
     */
    @Bind(R.id.btn_register_verify_code)
    protected AppCompatButton mVerifyCode;
    /**
     * 验证码输入完成提交按钮
     */
    @Bind(R.id.button_submit)
    protected AppCompatButton mSubmit;

    /**
     * Seconds left on the countdown. It counts down from 60 and goes back to 60 when the countdown
     * ends, so the next request starts over.
     */
    private int countdownSeconds = 60;
    private Handler countdownHandler = new Handler();

    /**
     * Kept so that a repeated click can cancel the earlier request and onDetach can cancel
     * whatever is still running.
     */
    private Call verifyCodeCall;
    private Call submitCall;

    /**
     * 获取验证码按钮的倒计时，每秒刷新一次，结束后恢复按钮
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Example: the first run after post turns 60 into 59 and shows 59, and after sixty
            // runs the button shows 0. The sixty-first run, one second later, resets the count to
            // 60, restores the label and white text, and re-enables the button.
            if (countdownSeconds > 0) {
                countdownSeconds--;
                // The views may already be unbound while the task is still queued, so the update
                // is skipped rather than touching a null button.
                if (mVerifyCode != null) {
                    mVerifyCode.setText(String.valueOf(countdownSeconds));
                    mVerifyCode.setTextColor(Color.GRAY);
                }
                countdownHandler.postDelayed(this, 1000);
            } else {
                countdownSeconds = 60;
                countdownHandler.removeCallbacks(countdownTask);
                if (mVerifyCode != null) {
                    mVerifyCode.setText(R.string.login_and_register_get_verify_code);
                    mVerifyCode.setTextColor(Color.WHITE);
                    mVerifyCode.setEnabled(true);
                }
            }
        }
    };

    private void showSecondStep() {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        // The four resources are the enter, exit, pop-enter and pop-exit animations, in that
        // order.
        ft.setCustomAnimations(R.anim.zte_slide_in_end, R.anim.zte_slide_left_exit,
                R.anim.zte_slide_out_start, R.anim.zte_slide_out_end);

        ForgotPasswordSecondFragment fragment = ForgotPasswordSecondFragment.newInstance(mEditMobile.getText().toString().trim(), mEditVerifyCode.getText().toString().trim());
        // add keeps the first-step fragment in the container beneath the new one instead of
        // replacing it, and no back-stack entry is recorded.
        ft.add(R.id.register_layout, fragment);
        ft.commit();
    }

    private void showVerifyCodeError() {
        ToastUtils.toastShow(getActivity(), R.string.toast_verify_code_fail);
    }

    public static ForgotPasswordFirstFragment newInstance() {
        ForgotPasswordFirstFragment fragment = new ForgotPasswordFirstFragment();
        return fragment;
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.fragment_register_step_1;
    }

    @OnClick(R.id.btn_register_verify_code)
    protected void getVerifyCode() {
        // Checks run in order: empty text first, then StringUtils.isEmail on the trimmed text.
        // Only input that passes both reaches the network.
        if (TextUtils.isEmpty(mEditMobile.getText().toString().trim())) {
            ToastUtils.toastShow(getActivity(), R.string.toast_mobile_empty);
        } else if (!StringUtils.isEmail(mEditMobile.getText().toString().trim())) {
            ToastUtils.toastShow(getActivity(), R.string.login_and_register_username_error);
        } else {
            // Cancelling first means a second tap replaces the pending request instead of running
            // two; the new Call is stored for onDetach.
            ApiClient.cancelCall(verifyCodeCall);
            showLoading(true);
            verifyCodeCall = BuyerApi.get(getActivity()).forgotPwdforMobile(mEditMobile.getText().toString().trim(), new ApiClient2.ResultCallback<String>() {
                @Override
                public void onPostFailure(@NonNull Request request, Throwable t) {
                    // The response can arrive after the fragment has left its activity;
                    // getActivity() is then null and the UI work is skipped.
                    if (getActivity() != null) {
                        showLoading(false);
                        ToastUtils.toastShow(getActivity(), R.string.toast_send_verify_code_fail);
                    }
                }

                @Override
                public void onPostResponse(@NonNull ApiResult<String> result) {
                    if (getActivity() != null) {
                        showLoading(false);
                        switch (result.getCode()) {
                            case OK:
                                // The button stays disabled until countdownTask reaches zero and
                                // re-enables it.
                                mVerifyCode.setEnabled(false);
                                countdownHandler.post(countdownTask);
                                ToastUtils.toastShow(getActivity(), R.string.toast_send_verify_code_success);
                                break;
                            // Both codes show the server's message. Any other code only hides the
                            // loading indicator, which was already done above.
                            case FAILURE:
                            case UNKNOWN:
                                ToastUtils.toastShow(getActivity(), result.getMsg());
                                break;
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Request request, Throwable e) {

                }

                @Override
                public void onResponse(@NonNull ApiResult<String> response) {

                }
            });
        }
    }

    @OnClick(R.id.button_submit)
    protected void mSubmit() {
        if (TextUtils.isEmpty(mEditMobile.getText().toString().trim())) {
            ToastUtils.toastShow(getActivity(), R.string.toast_mobile_empty);
        } else if (!StringUtils.isEmail(mEditMobile.getText().toString().trim())) {
            ToastUtils.toastShow(getActivity(), R.string.login_and_register_username_error);
        } else if (TextUtils.isEmpty(mEditVerifyCode.getText().toString().trim())) {
            ToastUtils.toastShow(getActivity(), R.string.toast_verifycode_empty);
        } else {
            // Unlike getVerifyCode, this request shows no loading indicator.
            ApiClient.cancelCall(submitCall);
            submitCall = BuyerApi.get(getActivity()).forgotPwdforAuthCode(mEditMobile.getText().toString().trim(),
                    mEditVerifyCode.getText().toString().trim(), new ApiClient2.ResultCallback<String>() {

                        @Override
                        public void onPostFailure(@NonNull Request request, Throwable t) {
                            if (getActivity() != null) {
                                showVerifyCodeError();
                            }
                        }

                        @Override
                        public void onPostResponse(@NonNull ApiResult<String> result) {
                            if (getActivity() != null) {
                                switch (result.getCode()) {
                                    case OK:
                                        // showSecondStep reads the mobile and code fields again at
                                        // this moment, so it passes whatever they hold when the
                                        // response arrives.
                                        showSecondStep();
                                        break;
                                    // Any failure code shows the same generic verification-code
                                    // error rather than the server's message.
                                    case UNKNOWN:
                                    case FAILURE:
                                        showVerifyCodeError();
                                        break;
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Request request, Throwable e) {

                        }

                        @Override
                        public void onResponse(@NonNull ApiResult<String> response) {

                        }
                    });

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the title for step one; the second fragment sets its own title in initData.
        getActivity().setTitle(R.string.login_and_register_forget_pwd_title);
    }

    @Override
    public void onDetach() {
        // Queued countdown runs are removed before the handler and the task are dropped, so none
        // fires after detach.
        countdownHandler.removeCallbacks(countdownTask);
        countdownHandler = null;
        countdownTask = null;

        ApiClient.cancelCall(verifyCodeCall);
        ApiClient.cancelCall(submitCall);
        super.onDetach();
    }
}
