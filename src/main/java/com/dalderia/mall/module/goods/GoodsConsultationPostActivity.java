/*
 * Lets the user type a question about one product and post it, returning RESULT_OK to the caller
 * on success. onCreate reads the goods id from the saved state or the intent and starts the login
 * process when no account is logged in. Coming back from that flow still logged out sets
 * RESULT_CANCELED and closes the screen, and the consultation list that launched it then finishes
 * too, since it checks the login state on return. Tapping the button validates the input, then
 * submitConsultation shows a cancellable loading dialog, sends the question and handles the reply
 * in the callback. currentCall holds the posting request so that both the dialog's cancel and
 * onDestroy can cancel it.
 */
package com.dalderia.mall.module.goods;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.api.GoodsApi;
import app.util3.AccountUtil;
import app.util3.ToastUtils;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.api.base.RespCode;
import com.dalderia.mall.widget.LoadingDialog;

public class GoodsConsultationPostActivity extends ToolbarActivity implements
        View.OnClickListener {
    /**
     * Extra key written by start and read in onCreate.
     */
    public static final String EXTRA_GOODS_ID = "goods_id";

    private static final String KEY_GOODS_ID = "goods_id";

    private CoordinatorLayout rootLayout;
    private TextInputEditText questionText;
    private TextInputLayout questionLayout;
    private AppCompatButton submitButton;

    private int goodsId;
    private Call currentCall;

    /**
     * Uses startActivityForResult so the caller gets RESULT_OK after a successful post, or
     * RESULT_CANCELED when login is abandoned.
     */
    public static void start(Activity activity, int requestCode,
            int goodsId) {
        Intent intent =
                new Intent(activity, GoodsConsultationPostActivity.class);
        intent.putExtra(EXTRA_GOODS_ID, goodsId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean shouldInitLayout() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {

        // Returning from the login flow without having logged in
        if (requestCode == REQUEST_ACCOUNT_CHOOSE
                && !AccountUtil.isLogined(this)) {
            // Tells the caller that nothing was posted before this screen closes.
            setResult(RESULT_CANCELED);
            finish();
        }

        // The superclass receives every result, including the login result handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button_ok:
            // Rejects the tap when the input layout already shows an error or the field is empty;
            // an empty field, for example, shows the "wrong" snackbar and sends nothing.
            if (!TextUtils.isEmpty(questionLayout.getError())
                    || questionText.getText().length() <= 0) {
                Snackbar.make(rootLayout,
                        R.string.goods_detail_consultation_wrong,
                        Snackbar.LENGTH_SHORT).show();
                break;
            }

            submitConsultation(goodsId, questionText.getText().toString());
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_goods_consultation_post);

        initToolbar();

        rootLayout = (CoordinatorLayout) findViewById(R.id.root_layout);
        questionLayout =
                (TextInputLayout) findViewById(R.id.question_text_layout);
        questionText = (TextInputEditText) findViewById(R.id.question_text);

        submitButton = (AppCompatButton) findViewById(R.id.button_ok);
        submitButton.setOnClickListener(this);

        if (savedInstanceState != null) {
            goodsId = savedInstanceState.getInt(KEY_GOODS_ID);
        } else {
            goodsId = getIntent().getIntExtra(EXTRA_GOODS_ID, 0);
        }

        // Login starts only after the views and goods id are set, so the screen is ready when the
        // user returns from the login flow.
        if (!AccountUtil.isLogined(this)) {
            startLoginProcess();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiClient.cancelCall(currentCall);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(KEY_GOODS_ID, goodsId);
    }

    /**
     * Posts the question for goodsId. Touching outside the loading dialog does not close it, but
     * back cancels it, and the cancel listener below then cancels the request.
     */
    private void submitConsultation(int goodsId, String question) {
        final LoadingDialog loadingDialog =
                LoadingDialog.show(this, null,
                        getString(R.string.goods_detail_consultation_being_posted),
                        true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(true);

        currentCall =
                GoodsApi.get(this).asyncPostConsultation(goodsId, question,
                        new ApiClient2.SimpleResponseCallback<Object>() {
                            @Override
                            public void onPostFailure(
                                    @NonNull Request request, Throwable tr) {
                                if (!isDestroyed()) {
                                    loadingDialog.dismiss();
                                    Snackbar.make(rootLayout,
                                            R.string.network_error,
                                            Snackbar.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onPostResponse(
                                    @NonNull ApiResult<Object> response) {
                                if (!isDestroyed()) {
                                    // Both callbacks dismiss the dialog before showing any
                                    // message, so it never stays over a result.
                                    loadingDialog.dismiss();

                                    // Only RespCode.OK counts as success; any other code keeps the
                                    // screen open and shows the server's message, so the user can
                                    // edit the question and retry.
                                    if (response.getCode().equals(RespCode.OK)) {
                                        // A toast is used here because the activity finishes right
                                        // away and a Snackbar is tied to its layout.
                                        ToastUtils.show(
                                                GoodsConsultationPostActivity.this,
                                                R.string.goods_detail_consultation_post_successfully,
                                                Toast.LENGTH_SHORT);
                                        setResult(RESULT_OK);
                                        finish();
                                    } else {
                                        Snackbar.make(rootLayout,
                                                response.getMsg(),
                                                Snackbar.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });

        // The listener is attached after currentCall is assigned, so when the dialog is cancelled
        // currentCall refers to this posting request.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                ApiClient.cancelCall(currentCall);
            }
        });
    }
}
