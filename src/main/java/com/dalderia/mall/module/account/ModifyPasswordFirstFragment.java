/*
 * Runs the first step of a password change. The account entered is checked with
 * StringUtils.isEmail, a verification code is requested for it, and the code is sent to the server
 * for checking. A successful check adds ModifyPasswordSecondFragment on top, passing it the
 * account and the code. After a successful code request, countdownRunnable disables the request
 * button and counts down on its label before enabling it again. Both network calls and the pending
 * countdown are cancelled in onDetach.
 */
package com.dalderia.mall.module.account;

import app.util2.StringUtils;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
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

public class ModifyPasswordFirstFragment extends AppFragment {
    private static final String LOG_TAG = "ModifyPasswordFirstFragment";
    @Bind(R.id.edit_mobile_no)
    ClearableEditText mEditMobile;
    @Bind(R.id.edit_verify_code)
    EditText mEditVerifyCode;
    @Bind(R.id.btn_register_verify_code)
    AppCompatButton mVerifyCode;
    @Bind(R.id.button_submit)
    AppCompatButton mSubmit;
    private Call modifyPasswordCall;  // 忘记密码接口
    private Call verifyCodeCall; // 校验验证码接口

    private int countdownSeconds = 60; // 倒计时秒数
    private Handler countdownHandler = new Handler();
    /**
     * Each run decrements, shows the remaining seconds and reposts itself after 1000 ms. Started
     * from 60: the first run shows 59, the 60th shows 0 at about 59 s, and the 61st resets to 60,
     * restores the label and re-enables the button.
     */
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (countdownSeconds > 0) {
                --countdownSeconds;
                // mVerifyCode may be null here if the views were unbound while the countdown was
                // still pending.
                if (mVerifyCode != null) {
                    mVerifyCode.setText(String.valueOf(countdownSeconds));
                    mVerifyCode.setTextColor(Color.GRAY);
                }
                countdownHandler.postDelayed(this, 1000);
            } else {
                countdownSeconds = 60;
                countdownHandler.removeCallbacks(countdownRunnable);
                if (mVerifyCode != null) {
                    mVerifyCode.setText(R.string.login_and_register_get_verify_code);
                    mVerifyCode.setTextColor(Color.WHITE);
                    mVerifyCode.setEnabled(true);
                }
            }
        }
    };

    public static ModifyPasswordFirstFragment newInstance() {
        return new ModifyPasswordFirstFragment();
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.fragment_register_step_1;
    }

    /**
     * 获取验证码
     */
    @OnClick(R.id.btn_register_verify_code)
    protected void getVerifyCode() {
        // The same trimmed text goes through two checks in order: empty, then StringUtils.isEmail;
        // only after both pass is a request made.
        if (TextUtils.isEmpty(mEditMobile.getText().toString().trim())) {
            ToastUtils.toastShow(getActivity(), R.string.toast_mobile_empty);
        } else if (!StringUtils.isEmail(mEditMobile.getText().toString().trim())) {
            ToastUtils.toastShow(getActivity(), R.string.login_and_register_username_error);
        } else {
            // Cancels any earlier code request before starting a new one, so only the latest one
            // gets a response.
            ApiClient.cancelCall(modifyPasswordCall);
            showLoading(true);
            modifyPasswordCall = BuyerApi.get(getActivity())
                    .modifyPwdforMobile(mEditMobile.getText().toString().trim(), new ApiClient2.ResultCallback<String>() {
                        @Override
                        public void onFailure(@NonNull Request request, Throwable error) {
                        }

                        @Override
                        public void onPostResponse(@NonNull ApiResult<String> result) {
                            // The loading indicator is turned off before the activity check, so it
                            // is cleared even when the result is then ignored.
                            showLoading(false);
                            if (getActivity() == null) {
                                return;
                            }
                            switch (result.getCode()) {
                                case OK:
                                    // The button stays disabled until countdownRunnable reaches
                                    // zero, which blocks repeat requests during the 60 seconds.
                                    mVerifyCode.setEnabled(false);
                                    countdownHandler.post(countdownRunnable);
                                    ToastUtils.toastShow(getActivity(), R.string.toast_send_verify_code_success);
                                    break;
                                case UNKNOWN:
                                // Both codes show the server's message; any other code shows
                                // nothing.
                                case FAILURE:
                                    ToastUtils.toastShow(getActivity(), result.getMsg());
                                    break;
                            }
                        }

                        @Override
                        public void onPostFailure(@NonNull Request request, Throwable error) {
                            showLoading(false);
                            ToastUtils.toastShow(getActivity(), R.string.toast_send_verify_code_fail);
                        }

                        @Override
                        public void onResponse(@NonNull ApiResult<String> result) {
                        }
                    });
        }
    }

    /**
     * 下一步
     */
    @OnClick(R.id.button_submit)
    protected void mSubmit() {
        // Validation matches getVerifyCode, plus a non-empty code. No loading indicator is shown
        // for this request.
        if (TextUtils.isEmpty(mEditMobile.getText().toString().trim())) {
            ToastUtils.toastShow(getActivity(), R.string.toast_mobile_empty);
        } else if (!StringUtils.isEmail(mEditMobile.getText().toString().trim())) {
            ToastUtils.toastShow(getActivity(), R.string.login_and_register_username_error);
        } else if (TextUtils.isEmpty(mEditVerifyCode.getText().toString().trim())) {
            ToastUtils.toastShow(getActivity(), R.string.toast_verifycode_empty);
        } else {
            ApiClient.cancelCall(verifyCodeCall);
            verifyCodeCall = BuyerApi.get(getActivity())
                    .modifyPwdforAuthCode(mEditMobile.getText().toString().trim(),
                            mEditVerifyCode.getText().toString().trim(), new ApiClient2.ResultCallback<String>() {
                                @Override
                                public void onFailure(@NonNull Request request, Throwable error) {
                                }

                                @Override
                                public void onPostResponse(@NonNull ApiResult<String> result) {
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    // Only OK moves to the second step; UNKNOWN and FAILURE share
                                    // one message, and other codes are ignored.
                                    switch (result.getCode()) {
                                        case OK:
                                            showSecondStep();
                                            break;
                                        case UNKNOWN:
                                        case FAILURE:
                                            ToastUtils.toastShow(getActivity(), R.string.toast_verify_code_fail);
                                            break;
                                    }
                                }

                                @Override
                                public void onPostFailure(@NonNull Request request, Throwable error) {
                                    if (getActivity() != null) {
                                        ToastUtils.toastShow(getActivity(), R.string.toast_verify_code_fail);
                                    }
                                }

                                @Override
                                public void onResponse(@NonNull ApiResult<String> result) {
                                }
                            });
        }
    }

    private void showSecondStep() {
        // The four animations are enter, exit, pop-enter and pop-exit, in that order.
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(R.anim.zte_slide_in_end, R.anim.zte_slide_left_exit,
                R.anim.zte_slide_out_start, R.anim.zte_slide_out_end);
        // add rather than replace, so this fragment stays in the same container under the second
        // step. The account and code are read again here, trimmed, when the transaction is built.
        transaction.add(R.id.register_layout, ModifyPasswordSecondFragment.newInstance(mEditMobile.getText().toString().trim(),
                mEditVerifyCode.getText().toString().trim()));
        transaction.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the host activity's title as soon as the fragment is created.
        getBaseActivity().setTitle(R.string.login_and_register_modify_pwd_title);
    }

    @Override
    public void onDetach() {
        // Callbacks are removed before the handler and runnable are set to null, so no countdown
        // tick runs after detach. Cancelling both calls keeps their callbacks from reaching a
        // detached fragment.
        countdownHandler.removeCallbacks(countdownRunnable);
        countdownHandler = null;
        countdownRunnable = null;
        ApiClient.cancelCall(modifyPasswordCall);
        ApiClient.cancelCall(verifyCodeCall);
        super.onDetach();
    }
}
