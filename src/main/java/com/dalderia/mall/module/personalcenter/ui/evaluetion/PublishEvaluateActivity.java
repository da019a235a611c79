/*
 * Lets the user review the first goods item of an order with a star rating, a text of 10 to 500
 * characters, an anonymous check box and photos from the camera or album. initData reads the goods
 * and order id from the intent and fills the product header; onClick either opens the picture
 * source dialog or starts submitGoodsEvaluate. Picked pictures come back through onActivityResult
 * into selectedImages, and the two text callbacks keep the character counter and the 500 cap.
 * submitCall holds the request in flight and is cancelled on a new submit or in onDestroy.
 */
package com.dalderia.mall.module.personalcenter.ui.evaluetion;

import app.util2.FileUtils;
import app.util2.ImagePicker;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatRatingBar;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.OrderAfterSaleApi;

import app.util3.AccountUtil;
import app.util3.ToastUtils;
import app.util3.ViewUtils;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.bumptech.glide.Glide;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;
import com.dalderia.mall.api.base.ApiClient2.ResultCallback;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.module.personalcenter.model.OrderGoodsDetailModel;
import com.dalderia.mall.module.personalcenter.ui.aftersale.ReturnPicsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 发布评价页面
 */

public class PublishEvaluateActivity extends ToolbarActivity {
    private static final String TAG = "PublishEvaluateActivity";

    @Bind(R.id.iv_evaluate_select)
    protected CheckBox mCheckAnomy;
    @Bind(R.id.btn_evaluate_publish)
    protected AppCompatButton mBtnPublish;
    @Bind(R.id.ratingBar)
    protected AppCompatRatingBar mRatingBar;
    @Bind(R.id.iv_evaluate_icon)
    protected ImageView mProductIcon;
    @Bind(R.id.tv_evaluate_desc)
    protected TextView mProductDesc;
    @Bind(R.id.et_evaluate_text)
    protected EditText mEvaluateDesc;
    @Bind(R.id.iv_evaluate_select_pic)
    protected ImageView mSelectEvaluatePic;
    @Bind(R.id.gv_evaluate_view)
    protected GridView mSelectedGridView;
    @Bind(R.id.tv_evaluate_num)
    protected TextView mEvaluateNum;

    /**
     * Uris of the pictures returned by the camera or album, in the order they came back.
     */
    private List<Uri> selectedImages = new ArrayList<>(1);
    private ReturnPicsAdapter imagesAdapter;

    private String orderId;//订单编号
    /**
     * userId and skuId are set only when the intent carries at least one goods item; otherwise
     * they stay null when submitted.
     */
    private String userId;//用户编号
    private String skuId;//商品编号
    private Call submitCall;


    // 下面是评价结果数据
    private int rating;
    /**
     * These result fields are rewritten from the current views on every submit attempt, even when
     * validation then rejects the text.
     */
    private String content;
    private String extraText;
    private int anonymous;

    @Override
    protected void initComponents() {
        initToolbar();
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_publish_evaluate;
    }

    @Override
    protected void initData() {
        // imageDir is static and set here, before any tap can reach ImagePicker.camera, which
        // receives it.
        imageDir = FileUtils.getSdcardDir() + getString(R.string.image_dir);
        setTitle(R.string.evaluate_publish_title);
        ArrayList<OrderGoodsDetailModel> models = getIntent()
                .getParcelableArrayListExtra("product_model");
        // Read as an int and turned into a string; a missing extra gives "0".
        orderId = String.valueOf(getIntent().getIntExtra("order_id", 0));
        if (models != null && models.size() > 0) {
            userId = String.valueOf(AccountUtil.getActiveUserId(this));
            // Only the first goods item is reviewed; its sku id, image and name fill the header,
            // and an empty image or name leaves that view as laid out.
            skuId = models.get(0).skuId;
            if (!TextUtils.isEmpty(models.get(0).listImage)) {
                Glide.with(this).load(models.get(0).listImage).crossFade().into(mProductIcon);
            }
            if (!TextUtils.isEmpty(models.get(0).goodsName)) {
                mProductDesc.setText(models.get(0).goodsName);
            }
        }
    }


    @OnClick({R.id.iv_evaluate_select_pic, R.id.btn_evaluate_publish})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_evaluate_select_pic:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setItems(getResources().getStringArray(R.array.album_select),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Item 0 of the album_select list opens the camera; any other item
                                // opens the album.
                                if (which == 0) {
                                    ImagePicker.camera(PublishEvaluateActivity.this, imageDir);
                                } else {
                                    ImagePicker.photoAlbum(PublishEvaluateActivity.this);
                                }
                                dialog.dismiss();
                            }
                        });
                builder.show();
                break;
            case R.id.btn_evaluate_publish:
                submitGoodsEvaluate();
                break;
            default:
                // no op
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent i) {
        // Cancelled or failed picks are ignored; super runs in every case.
        if (resultCode == RESULT_OK) {
            // Request code 2001 returns the picked Uri in the intent. For 2002 the result is read
            // from ImagePicker.cameraUri instead.
            if (requestCode == 2001) {
                Uri uri = i.getData();
                selectedImages.add(uri);
            } else if (requestCode == 2002) {
                selectedImages.add(ImagePicker.cameraUri);
            }
            // Runs after any successful result, including request codes other than these two,
            // which add nothing.
            refreshImages();
        }
        super.onActivityResult(requestCode, resultCode, i);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a request still pending when the screen closes.
        if (submitCall != null && !submitCall.isCanceled()) {
            submitCall.cancel();
        }
    }

    /**
     * 评价内容监听字数变化数量
     */
    @OnTextChanged(value = R.id.et_evaluate_text, callback = OnTextChanged.Callback.TEXT_CHANGED)
    protected void onTextChanged(CharSequence s) {
        // Lengths up to 500, including an empty text, show the real length. Lengths above 500 show
        // "500/500" until onTextAfterChanged cuts the text down.
        if (s.length() <= 500) {
            mEvaluateNum.setText(s.length() + "/500");
        } else if (s.length() > 500) {
            mEvaluateNum.setText("500/500");
        }
    }

    @OnTextChanged(value = R.id.et_evaluate_text, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    protected void onTextAfterChanged(Editable s) {
        // Pasting 520 characters: onTextChanged shows 500/500, this cut keeps the first 500, and
        // setText fires both callbacks again with 500 characters, so the counter reads 500/500 and
        // no second cut happens.
        if (s.length() > 500) {
            mEvaluateDesc.setText(s.subSequence(0, 500));
            // Moves the cursor to the end after the cut.
            mEvaluateDesc.setSelection(mEvaluateDesc.getText().length());
        }
    }

    private static String imageDir = null;

    private void refreshImages() {
    }

    public void submitGoodsEvaluate() {
        // The cast drops the fraction: 3.5 stars is sent as 3.
        rating = (int) this.mRatingBar.getRating();
        // Length is checked after trimming, so "   abc   " counts as 3 characters and is rejected;
        // at least 10 are needed.
        content = mEvaluateDesc.getText().toString().trim();
        extraText = "";
        // Sent as 1 when the box is checked, else 0.
        anonymous = mCheckAnomy.isChecked() ? 1 : 0;
        if (!TextUtils.isEmpty(content) && content.length() >= 10) {
            // A pending earlier request is cancelled before the new one starts.
            if (submitCall != null && !submitCall.isCanceled()) {
                submitCall.cancel();
            }
            showLoading(true);
            submitCall = OrderAfterSaleApi.get(this).asyncSubmitEvaluate(userId, skuId,
                    orderId, rating, content, extraText, anonymous, new ResultCallback<String>() {
                        @Override
                        public void onPostResponse(@NonNull final ApiResult<String> result) {
                        }

                        @Override
                        public void onResponse(@NonNull final ApiResult<String> result) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showLoading(false);
                                    switch (result.getCode()) {
                                        case OK:
                                            ToastUtils.toastShow(PublishEvaluateActivity.this, R.string.evaluate_success);
                                            finish();
                                            break;
                                        case FAILURE:
                                        case UNKNOWN:
                                            ToastUtils.toastShow(PublishEvaluateActivity.this, R.string.evaluate_fail);
                                            break;
                                    }
                                }
                            });
                        }

                        @Override
                        public void onPostFailure(@NonNull Request request, Throwable e) {

                        }

                        @Override
                        public void onFailure(@NonNull Request request, Throwable e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showLoading(false);
                                    ToastUtils.toastShow(PublishEvaluateActivity.this, R.string.evaluate_fail);
                                }
                            });
                        }
                    });
        } else {
            // Empty or too short text sends nothing and shows an error on the text field.
            ViewUtils.showEditViewError(mEvaluateDesc, R.string.evaluate_content_error);
        }

    }
}
