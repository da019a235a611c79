/*
 * Collects an account name, a password and, when the server asks for it, a captcha, then signs in
 * through AccountHelper.asyncUserSignIn. The resulting bundle is handed back twice: as the
 * authenticator result and as the activity result. The login button and the keyboard's done action
 * both go through attemptLogin, whose callback uses the RespCode to decide whether to show,
 * refresh or hide the captcha and where to put focus. Captcha visibility and token are kept in
 * mCaptchaShown and mCaptchaToken, which survive recreation through onSaveInstanceState and
 * onCreate. A successful registration started from here also finishes this screen with the
 * registration's extras.
 */
package com.dalderia.mall.module.account;

import app.util2.NetUtils;

import android.accounts.AccountManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.util3.LogUtils;
import app.util3.ToastUtils;

import com.bumptech.glide.Glide;
import com.squareup.okhttp.Call;
import com.dalderia.mall.R;
import com.dalderia.mall.account.AccountAuthenticatorActivity;
import com.dalderia.mall.account.AccountHelper;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.RespCode;
import com.dalderia.mall.widget.ClearableAutoCompleteTextView;
import com.dalderia.mall.widget.ClearableEditText;
import com.dalderia.mall.widget.LoadingDialog;

import app.util.Md5Utils;

import java.util.Random;
import java.util.UUID;

public class LoginActivity extends AccountAuthenticatorActivity implements View.OnClickListener,
        View.OnFocusChangeListener, TextView.OnEditorActionListener {

    private static final String LOG_TAG = LogUtils.makeLogTag("LoginActivity");

    public static final String NOTICE_MESSAGE_KEY = "notice_messge";
    /**
     * Key for the account name, read from the launching intent and also used in the saved-state
     * bundle.
     */
    public static final String AUTH_ACCOUNT_KEY = "authAccount";
    public static final String NOTICE_MESSAGE_EXTRA_KEY = "notice_messge";
    /**
     * Saved-state keys for captcha visibility and token, written in onSaveInstanceState and read
     * back in onCreate.
     */
    public static final String CAPTCHA_NEEDED_KEY = "is_captcha_needed";
    public static final String CAPTCHA_TOKEN_KEY = "captcha_token";
    /**
     * Matched in onActivityResult so only the registration screen's result can finish this
     * activity.
     */
    protected static final int REQUEST_CODE_REGISTER = 10001;
    private ClearableAutoCompleteTextView mAccountNameInput;
    private ClearableEditText mPasswordInput;
    private TextInputLayout mAccountNameLayout;
    private TextInputLayout mPasswordLayout;
    private AppCompatButton mSignInButton;
    private AppCompatTextView mRegisterLink;
    private AppCompatTextView mForgotPassword;
    private String mNoticeMessage;
    private String mAuthAccount;
    private String mInitialAccount;
    /**
     * True while the captcha row is visible; it drives captcha validation in attemptLogin, the IME
     * actions and which field may submit in onEditorAction.
     */
    private boolean mCaptchaShown;
    private View mCaptchaLayout;
    private ClearableEditText mCaptchaInput;
    private ImageView mCaptchaImage;
    /**
     * Random UUID tying the captcha image to the sign-in request: the same token goes into the
     * image URL and into asyncUserSignIn.
     */
    private String mCaptchaToken;
    private SwitchCompat mShowPassword;
    private LoadingDialog mSignInProgressDialog;
    private AccountManager mAccountManager;
    /**
     * Latest sign-in request; it is cancelled before a new one starts, when the progress dialog is
     * cancelled and in onDestroy.
     */
    private Call mLoginCall;

    /**
     * Selecting all lets the user overwrite the rejected value directly; the keyboard is then
     * opened through NetUtils.showKeyboard.
     */
    private void focusEditText(EditText editText) {
        editText.requestFocus();
        editText.selectAll();
        NetUtils.showKeyboard(this, editText);
    }

    /**
     * Only the first call makes the row visible, creates a token and rewires the IME actions;
     * every call, including repeats, reloads the image.
     */
    private void showCaptchaField() {
        if (!mCaptchaShown) {
            mCaptchaShown = true;
            mCaptchaLayout.setVisibility(View.VISIBLE);
            // The token is created once per showing, so later refreshes reuse it until the row is
            // hidden and shown again.
            mCaptchaToken = UUID.randomUUID().toString();

            // With the captcha visible, done on the password field would skip the captcha, so
            // password becomes next and the captcha field takes done.
            mPasswordInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            mPasswordInput.setImeActionLabel(getString(R.string.login_next),
                    EditorInfo.IME_ACTION_NEXT);

            mCaptchaInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            mCaptchaInput.setImeActionLabel(getString(R.string.info_login), EditorInfo.IME_ACTION_DONE);
        }

        refreshCaptcha();
    }

    /**
     * Restores done on the password field; mCaptchaToken is kept and is replaced on the next
     * showCaptchaField.
     */
    private void hideCaptchaField() {
        if (mCaptchaShown) {
            mCaptchaShown = false;
            mCaptchaLayout.setVisibility(View.GONE);

            mPasswordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            mPasswordInput.setImeActionLabel(getString(R.string.info_login), EditorInfo.IME_ACTION_DONE);
        }
    }

    private void refreshCaptcha() {
        // The random r parameter makes each URL distinct, so Glide's URL-keyed cache never returns
        // the previous image for the same token.
        String imageUrl = getString(R.string.server_url) + "/view/captcha/getcaptcha?token=" + mCaptchaToken
                + "&r=" + new Random().nextLong();
        // The application context keeps the load from being tied to this activity's lifecycle.
        Glide.with(getApplicationContext()).load(imageUrl).crossFade().into(mCaptchaImage);
    }

    /**
     * Validates the input and starts the sign-in request.
     *
     * @return true if the request was started, false if validation failed
     */
    private boolean attemptLogin() {
        // Inputs are trimmed before checks and sending, so a password of "  abc12 " counts as 5
        // characters and fails the minimum of 6.
        String accountName = mAccountNameInput.getText().toString().trim();
        String password = mPasswordInput.getText().toString().trim();
        String captchaText = mCaptchaInput.getText().toString().trim();
        boolean cancel = false;
        // Checks run in order and stop at the first failure, which gets a toast and focus: empty
        // account, empty password, short password, then captcha.
        if (TextUtils.isEmpty(accountName)) {
            ToastUtils.toastShow(this, R.string.login_and_register_username_nonull);
            mAccountNameInput.requestFocusFromTouch();
            cancel = true;
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.toastShow(this, R.string.login_and_register_pwd_nonull);
            mPasswordInput.requestFocusFromTouch();
            cancel = true;
        } else if (password.length() < 6) {
            ToastUtils.toastShow(this, R.string.login_password_too_short);
            mPasswordInput.requestFocusFromTouch();
            cancel = true;
        } else if (mCaptchaShown &&
                (TextUtils.isEmpty(captchaText) || captchaText.length() < 4)) {
            ToastUtils.toastShow(this, R.string.login_and_register_captcha_tips);
            mCaptchaInput.requestFocusFromTouch();
            cancel = true;
        } else {
            // Disabled until a callback or a dialog cancel re-enables it, which blocks a second
            // submit while one is in flight.
            mSignInButton.setEnabled(false);
            ApiClient.cancelCall(mLoginCall);
            // The dialog is built once and reused; cancelling it aborts the request and re-enables
            // the button.
            if (mSignInProgressDialog == null) {
                mSignInProgressDialog = LoadingDialog.show(this, null,
                        getString(R.string.logining),
                        true, true, new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                ApiClient.cancelCall(mLoginCall);
                                mSignInButton.setEnabled(true);
                            }
                        });
                mSignInProgressDialog.setCanceledOnTouchOutside(false);
            } else {
                mSignInProgressDialog.show();
            }
            // Only the MD5 of the trimmed password is sent; the captcha text and token are passed
            // even when the captcha is hidden.
            mLoginCall = AccountHelper.asyncUserSignIn(this,
                    accountName, Md5Utils.getMD5Str(password), captchaText, mCaptchaToken,
                    new AccountHelper.LoginCallback() {
                        @Override
                        public void errorLogin(RespCode loginResult, String message) {
                            // The response can arrive after the activity is gone, and touching its
                            // views or dialog then must be avoided.
                            if (isDestroyed()) {
                                return;
                            }
                            mSignInButton.setEnabled(true);
                            mSignInProgressDialog.dismiss();
                            // Codes not listed here only re-enable the button and close the
                            // dialog, with no message.
                            switch (loginResult) {
                                case ERROR_CAPTCHA_NEEDED:
                                    ToastUtils.toastShow(getApplicationContext(),
                                            R.string.login_and_register_captcha_needed);
                                    showCaptchaField();
                                    // The captcha now appears, and the password is selected so it
                                    // can be retyped before filling in the captcha.
                                    focusEditText(mPasswordInput);
                                    break;
                                case ERROR_CAPTCHA_WRONG:
                                    ToastUtils.toastShow(LoginActivity.this,
                                            R.string.login_and_register_captcha_error);
                                    showCaptchaField();
                                    focusEditText(mCaptchaInput);
                                    break;
                                case ACCOUNT_NOT_EXISTS:
                                    ToastUtils.toastShow(LoginActivity.this,
                                            R.string.login_and_register_account_null);
                                    hideCaptchaField();
                                    focusEditText(mAccountNameInput);
                                    break;
                                case PASSWORD_WRONG:
                                    ToastUtils.toastShow(LoginActivity.this,
                                            R.string.login_and_register_pwd_input_error);
                                    // A wrong password reloads the captcha image under the same
                                    // token, whether or not the row is visible.
                                    refreshCaptcha();
                                    focusEditText(mPasswordInput);
                                    break;
                            }
                        }

                        @Override
                        public void finishLogin(Bundle bundle) {
                            if (isDestroyed()) {
                                return;
                            }
                            mSignInButton.setEnabled(true);
                            mSignInProgressDialog.dismiss();
                            final Intent intent = new Intent();
                            intent.putExtras(bundle);
                            // The same bundle goes to the authenticator response and to the
                            // caller's intent, so both kinds of caller get the account data.
                            setAccountAuthenticatorResult(bundle);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
        }
        // True means a request was started; onClick and onEditorAction use this to decide about
        // the keyboard and the event.
        return !cancel;
    }

    @Override
    protected boolean shouldInitLayout() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A registration that returns OK with extras is treated as a completed login and forwarded
        // unchanged.
        if (requestCode == REQUEST_CODE_REGISTER && resultCode == RESULT_OK
                && data != null && data.getExtras() != null) {
            setAccountAuthenticatorResult(data.getExtras());
            Intent intent = new Intent();
            intent.putExtras(data.getExtras());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Set before super so the caller sees a cancellation even when no result was set earlier.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_button:
                // The keyboard is hidden only when a request started; after a failed check it
                // stays open for correction.
                boolean started = attemptLogin();
                if (started) {
                    NetUtils.hideKeyboard(LoginActivity.this);
                }
                break;
            case R.id.register:
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivityForResult(intent, REQUEST_CODE_REGISTER);
                break;
            case R.id.forgot_password:
                Intent intent1 = new Intent(this, ForgotPasswordActivity.class);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mAccountManager = AccountManager.get(this);

        initToolbar();

        mAccountNameInput = (ClearableAutoCompleteTextView) findViewById(R.id.auto_account_name);
        mPasswordInput = (ClearableEditText) findViewById(R.id.edit_password);
        mSignInButton = (AppCompatButton) findViewById(R.id.login_button);
        mAccountNameLayout =
                (TextInputLayout) findViewById(R.id.edit_name_layout);
        mPasswordLayout = (TextInputLayout) findViewById(R.id.edit_password_layout);
        mRegisterLink = (AppCompatTextView) findViewById(R.id.register);
        mForgotPassword = (AppCompatTextView) findViewById(R.id.forgot_password);
        mCaptchaLayout = findViewById(R.id.captcha_layout);
        mCaptchaInput = (ClearableEditText) findViewById(R.id.edit_captcha);
        mCaptchaImage = (ImageView) findViewById(R.id.image_captcha);
        mShowPassword = (SwitchCompat) findViewById(R.id.switch_password);
        mCaptchaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshCaptcha();
            }
        });
        // Intent extras are read first, then saved state overrides the notice and restores
        // mAuthAccount and the captcha state.
        Intent i = getIntent();
        if (i != null && i.getExtras() != null) {
            mInitialAccount = i.getStringExtra(LoginActivity.AUTH_ACCOUNT_KEY);
            mNoticeMessage = i.getStringExtra(LoginActivity.NOTICE_MESSAGE_EXTRA_KEY);
        }
        if (savedInstanceState != null) {
            mAuthAccount = savedInstanceState.getString(LoginActivity.AUTH_ACCOUNT_KEY);
            mNoticeMessage = savedInstanceState.getString(LoginActivity.NOTICE_MESSAGE_EXTRA_KEY);
            mCaptchaShown = savedInstanceState.getBoolean(CAPTCHA_NEEDED_KEY, false);
            mCaptchaToken = savedInstanceState.getString(CAPTCHA_TOKEN_KEY);
        }
        // Restores the captcha layout without showCaptchaField, so the saved token is kept and
        // only a new image is fetched.
        if (mCaptchaShown) {
            mCaptchaLayout.setVisibility(View.VISIBLE);
            mPasswordInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            mCaptchaInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            mCaptchaInput.setImeActionLabel(getString(R.string.info_login),
                    EditorInfo.IME_ACTION_DONE);
            refreshCaptcha();
        } else {
            mCaptchaLayout.setVisibility(View.GONE);
            mPasswordInput.setImeActionLabel(getString(R.string.info_login),
                    EditorInfo.IME_ACTION_DONE);
        }
        mShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                mPasswordInput.setTransformationMethod(isChecked ?
                        HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                // Puts the cursor at the end after the transformation changes, but only if the
                // field has focus.
                if (mPasswordInput.isFocused()) {
                    mPasswordInput.setSelection(mPasswordInput.getText().length());
                }
            }
        });
        // A prefilled account sends focus straight to the password.
        if (!TextUtils.isEmpty(mInitialAccount)) {
            mAccountNameInput.setText(mInitialAccount);
            mPasswordInput.requestFocusFromTouch();
        }
        mRegisterLink.setOnClickListener(this);
        mForgotPassword.setOnClickListener(this);
        mSignInButton.setOnClickListener(this);
        mPasswordInput.setOnEditorActionListener(this);
        mCaptchaInput.setOnEditorActionListener(this);
        if (!TextUtils.isEmpty(mNoticeMessage)) {
            ToastUtils.toastShow(this, mNoticeMessage);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the dialog here keeps it from outliving its window; the pending call is
        // cancelled too, so no callback follows.
        if (mSignInProgressDialog != null) {
            mSignInProgressDialog.dismiss();
        }
        mSignInButton.setEnabled(true);
        ApiClient.cancelCall(mLoginCall);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only a done action submits, and while the captcha is shown only from the captcha field.
        // It returns true (event consumed) only when validation failed; a started login returns
        // false so the default done handling still runs.
        return actionId == EditorInfo.IME_ACTION_DONE
                && (!mCaptchaShown || textView.getId() == R.id.edit_captcha)
                && !attemptLogin();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These four values are exactly what onCreate reads back, so captcha visibility and token
        // survive recreation.
        outState.putString(LoginActivity.AUTH_ACCOUNT_KEY, mAuthAccount);
        outState.putString(LoginActivity.NOTICE_MESSAGE_EXTRA_KEY, mNoticeMessage);
        outState.putBoolean(CAPTCHA_NEEDED_KEY, mCaptchaShown);
        outState.putString(CAPTCHA_TOKEN_KEY, mCaptchaToken);
    }
}
