/*
 * Lets the user apply for after-sale service on one order item, as either a refund only or a
 * return with refund. onCreate takes the order detail id and return type from saved state or the
 * launching Intent, locks the radio buttons to that type, and starts loadReturnData, whose reply
 * fills the order details and the reason spinner. Pictures picked from the camera or the album
 * arrive in onActivityResult and are uploaded at once. The same ImageModel goes into both image
 * lists, so they stay index-aligned. saveAfterSale waits until no upload is in progress, then
 * sends the matching save request through the shared requestCall.
 */
package com.dalderia.mall.module.personalcenter.ui.aftersale;

import app.util2.ImagePicker;
import app.util2.StringUtils;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatSpinner;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.api.OrderAfterSaleApi;
import app.api.UploadApi;

import event.AfterSaleRefreshEvent;

import app.util3.CacheFileUtils;
import app.util3.LogUtils;
import app.util3.ToastUtils;

import app.base.EventBusProvider;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.module.personalcenter.model.ExreturnReasonModel;
import com.dalderia.mall.module.personalcenter.model.ImageModel;
import com.dalderia.mall.module.personalcenter.model.OrderExreturnModel;
import com.dalderia.mall.module.personalcenter.model.UploadImageModel;
import com.dalderia.mall.module.personalcenter.ui.order.OrderActivity2;
import com.dalderia.mall.widget.GridNoScrollView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * showLoading and initToolbar are not declared here and are inherited. The getMainContentViewId,
 * initData and initComponents hooks override the superclass.
 */
public class EditAfterSaleActivity extends ToolbarActivity {

    private static final String TAG = "EditAfterSaleActivity";

    /**
     * These fields are written by the generated ViewBinder, so they must stay non-private and keep
     * their view types.
     */
    @Bind(R.id.radio_return_money)
    protected AppCompatRadioButton radioMoney;
    @Bind(R.id.radio_return_goods_money)
    protected AppCompatRadioButton radioGoodsMoney;
    @Bind(R.id.radioGroup_return_type)
    protected RadioGroup radioGroupReturnType;
    @Bind(R.id.tv_choice_reason)
    protected TextView tvChoiceReason;
    // ------------订单信息----------------
    /**
     * 订单号
     */
    @Bind(R.id.id_order_id)
    protected TextView mOrderIdView;
    /**
     * 订单金额
     */
    @Bind(R.id.id_order_amount)
    protected TextView mOrderAmountView;
    /**
     * 售后金额
     */
    @Bind(R.id.tv_aftersale_money)
    protected TextView mRefundAmount;

    @Bind(R.id.et_retrun_instructions)
    protected TextInputEditText etReturnInstructions;

    @Bind(R.id.gv_images)
    protected GridNoScrollView gvImages;

    @Bind(R.id.spinner)
    protected AppCompatSpinner spinner;

    private ChoiceReasonListDialog reasonDialog;

    private ArrayAdapter<ExreturnReasonModel> reasonAdapter;

    /**
     * Holds only the latest load or save request. loadReturnData, saveAfterSaleToNet and onDestroy
     * each cancel it first. Upload calls are kept in ImageModel.call instead.
     */
    private Call requestCall;

    /**
     * Callback for the refund-only save. The onPost methods do the UI work, and they skip it once
     * the activity is destroyed. The plain onFailure and onResponse do nothing.
     */
    private ApiClient2.ResultCallback<Object> saleCallback = new ApiClient2.ResultCallback<Object>() {
        @Override
        public void onFailure(@NonNull Request request, Throwable throwable) {

        }

        @Override
        public void onPostFailure(@NonNull Request request, Throwable throwable) {
            if (!isDestroyed()) {
                showLoading(false);
                ToastUtils.toastShow(EditAfterSaleActivity.this, R.string.aftersale_money_fail);
            }
        }

        @Override
        public void onResponse(@NonNull ApiResult<Object> apiResult) {
        }

        @Override
        public void onPostResponse(@NonNull ApiResult<Object> apiResult) {
            if (!isDestroyed()) {
                // Only OK, FAILURE and UNKNOWN are acted on. Any other code leaves the switch with
                // no action.
                switch (apiResult.getCode()) {
                    case OK:
                        showLoading(false);
                        EventBusProvider.get().post(new AfterSaleRefreshEvent());
                        // The result code serves a caller waiting in onActivityResult, and the
                        // posted event serves EventBus subscribers. Both learn that after-sale
                        // data changed.
                        setResult(RESULT_OK);
                        finish();
                        break;
                    case FAILURE:
                    case UNKNOWN:
                        showLoading(false);
                        ToastUtils.toastShow(EditAfterSaleActivity.this, apiResult.getMsg());
                        break;
                }
            }
        }

    };

    /**
     * returnType takes one of these two values. RETURN_TYPE_GOODS_MONEY sends the exreturn request
     * and any other value sends the exrefund request. The type is also passed to each picture
     * upload.
     */
    public static final int RETURN_TYPE_GOODS_MONEY = 0;
    public final static int RETURN_TYPE_MONEY = 1;

    /**
     * Keeps the camera's output Uri between launching the capture Intent and onActivityResult with
     * request code 2002. Being static, it is shared by all instances of the activity in the
     * process.
     */
    private static Uri cameraImageUri;

    /**
     * SOURCE retention means the annotation only lets tools check assignments to returnType at
     * build time. Nothing is kept at runtime.
     */
    @IntDef({RETURN_TYPE_GOODS_MONEY, RETURN_TYPE_MONEY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReturnTypeDef {
    }

    private String instructions;

    @ReturnTypeDef
    private int returnType = RETURN_TYPE_MONEY; // 退款方式 默认为退款

    /**
     * Stays 0 when neither saved state nor the Intent supplies an id. reasonId stays 0 until the
     * spinner reports a selection.
     */
    private int orderDetailId = 0;
    private int reasonId = 0;

    private OrderExreturnModel returnOrder;

    /**
     * Backs the grid adapter, while uploadImageList is sent with the save request. Both lists
     * receive the same ImageModel objects in the same order, so one position indexes both.
     */
    private List<ImageModel> imageList = new ArrayList<>(1);

    private ReturnPicsAdapter imageAdapter;

    private List<ImageModel> uploadImageList = new ArrayList<>(1);

    @Override
    protected void initData() {
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_aftersale_apply2;
    }

    @Override
    protected void initComponents() {
        initToolbar();
        setTitle(R.string.after_sale_apply_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins over the Intent, so a recreated activity keeps its values. In both
        // cases the type defaults to RETURN_TYPE_MONEY and the id to 0.
        if (savedInstanceState != null) {
            orderDetailId = savedInstanceState.getInt("key_order_detail_id", 0);
            returnType = savedInstanceState.getInt("key_return_type", RETURN_TYPE_MONEY);
        } else {
            orderDetailId = getIntent().getIntExtra("key_order_detail_id", 0);
            returnType = getIntent().getIntExtra("key_return_type", RETURN_TYPE_MONEY);
        }

        // The given type's button is clicked, and the other button is made unclickable and
        // unfocusable but left enabled, so it still looks active. For example, returnType 1 checks
        // radioMoney and locks radioGoodsMoney.
        if (returnType == RETURN_TYPE_MONEY) {
            radioMoney.performClick();
            radioGoodsMoney.setEnabled(true);
            radioGoodsMoney.setFocusable(false);
            radioGoodsMoney.setClickable(false);
        } else {
            radioMoney.setEnabled(true);
            radioMoney.setFocusable(false);
            radioMoney.setClickable(false);
            radioGoodsMoney.performClick();
        }

        // The bound views are used right after super.onCreate, so binding must already be done by
        // then.
        if (imageAdapter == null) {
            imageAdapter = new ReturnPicsAdapter(this, imageList);
            gvImages.setAdapter(imageAdapter);
        }
        loadReturnData();
    }

    @Override
    protected void onDestroy() {
        ApiClient.cancelCall(requestCall);
        super.onDestroy();
    }

    /**
     * Cancelling first keeps at most one load or save in flight through requestCall.
     */
    private void loadReturnData() {
        ApiClient.cancelCall(requestCall);
        showLoading(true);

        requestCall = OrderAfterSaleApi.get(this).asyncGetReturnData(orderDetailId,
                new ApiClient2.ResultCallback<OrderExreturnModel>() {
                    @Override
                    public void onFailure(@NonNull Request request, Throwable throwable) {

                    }

                    @Override
                    public void onPostFailure(@NonNull Request request, Throwable throwable) {
                        // Any network failure closes the screen, since nothing can be shown
                        // without the return data.
                        showLoading(false);
                        ToastUtils.toastShow(EditAfterSaleActivity.this, R.string.net_data_fail);
                        finish();
                    }

                    @Override
                    public void onResponse(@NonNull ApiResult<OrderExreturnModel> apiResult) {
                        // returnOrder is kept only when content is present. A reply of OK with no
                        // content therefore leaves it null, and the OK case then closes the screen.
                        if (apiResult.getContent() != null)
                            returnOrder = apiResult.getContent();
                    }

                    @Override
                    public void onPostResponse(@NonNull ApiResult<OrderExreturnModel> apiResult) {
                        // Hiding the loading indicator before the switch clears it for every reply
                        // code.
                        showLoading(false);
                        switch (apiResult.getCode()) {

                            case OK: {  //成功
                                showLoading(false);
                                if (returnOrder == null) {
                                    ToastUtils.toastShow(EditAfterSaleActivity.this, R.string.net_data_fail);
                                    finish();
                                    break;
                                }
                                refreshView();
                            }
                            break;
                            case FAILURE: //失败
                            case UNKNOWN: // 未知
                                ToastUtils.toastShow(EditAfterSaleActivity.this, apiResult.getMsg());
                                finish();
                                break;
                        }
                    }
                });
    }

    /**
     * 订单数据到UI
     */
    private void refreshView() {
        // The adapter and the selection listener are built only on the first refresh; later calls
        // only rewrite the three text views. The resource id 0 passed to ArrayAdapter is never
        // inflated, because getView and getDropDownView both inflate their own layouts.
        if (reasonAdapter == null) {
            reasonAdapter = new ArrayAdapter<ExreturnReasonModel>(this, 0, returnOrder.exReturnReasonList) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    if (convertView == null)
                        convertView = LayoutInflater.from(EditAfterSaleActivity.this).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
                    ((TextView) convertView.findViewById(android.R.id.text1)).setText(returnOrder.exReturnReasonList.get(position).entryName);
                    return convertView;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    if (convertView == null)
                        convertView = LayoutInflater.from(EditAfterSaleActivity.this).inflate(R.layout.item_spinner_edit_aftersale, parent, false);
                    TextView textView;
                    try {
                        textView = (TextView) convertView.findViewById(android.R.id.text1);
                    } catch (ClassCastException e) {
                        Log.e("ArrayAdapter", "You must supply a resource ID for a TextView");
                        throw new IllegalStateException("ArrayAdapter requires the resource ID to be a TextView", e);
                    }
                    textView.setText(returnOrder.exReturnReasonList.get(position).entryName);
                    // The reason's entryId is stored as the row's tag, and the selection listener
                    // reads it back.
                    convertView.setTag(returnOrder.exReturnReasonList.get(position).entryId);
                    return convertView;
                }
            };
            spinner.setAdapter(reasonAdapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    LogUtils.d("------test------", view.getTag().toString());
                    // Casting the tag to int unboxes it, so entryId must box to an Integer. For
                    // example, selecting a reason whose entryId is 7 sets reasonId to 7.
                    reasonId = (int) view.getTag();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        mOrderIdView.setText(String.valueOf(returnOrder.orderSn));

        // Each amount is formatted to two decimal places and then placed into the
        // format_money_dollar string resource.
        String orderMoney = StringUtils.formatMoney(returnOrder.currencyOrderAmount, 2);
        orderMoney = getString(R.string.format_money_dollar, orderMoney);
        mOrderAmountView.setText(orderMoney);

        String exRefundAmount = StringUtils.formatMoney(returnOrder.currencyRefundAmount, 2);
        exRefundAmount = getString(R.string.format_money_dollar, exRefundAmount);
        mRefundAmount.setText(exRefundAmount);
    }

    @OnItemClick(R.id.gv_images)
    void onItemClick(final int position) {
        // The picker opens only while fewer than three images exist and the tapped cell is the
        // adapter's last one. For example, if the adapter reports three cells for two images, only
        // position 2 opens it; with three images no cell does.
        if (imageList.size() >= 3 || position + 1 != imageAdapter.getCount())
            return;
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(getResources().getStringArray(R.array.album_select)
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 of the album_select array starts the camera, and any other item
                        // opens the album.
                        if (which == 0) {
                            File tempFile = CacheFileUtils.creatTempFile(EditAfterSaleActivity.this, "_image", ".jpg");
                            if (tempFile != null) {
                                cameraImageUri = Uri.fromFile(tempFile);
                                Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                                // Request code 2002 makes onActivityResult upload the file at
                                // cameraImageUri rather than read the result Intent.
                                startActivityForResult(imageCaptureIntent, 2002);
                            } else {
                                ToastUtils.toastShow(EditAfterSaleActivity.this, R.string.aftersale_photo_error);
                            }
                        } else {
                            // onActivityResult expects the album choice under request code 2001
                            // and takes its Uri from the result Intent's data.
                            ImagePicker.photoAlbum(EditAfterSaleActivity.this);
                        }
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    @OnItemLongClick(R.id.gv_images)
    boolean onItemLongClick(final int position) {
        // the trailing "add picture" cell cannot be deleted
        if (imageList.size() < 3 && position + 1 == imageAdapter.getCount())
            return false;
        // Confirming cancels that image's upload and removes index position from both lists, which
        // relies on the two lists being aligned. The negative button only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.more_settings_exit_title)
                .setMessage(R.string.after_sale_delete_pic)
                .setNegativeButton(R.string.more_settings_exit_concel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton(R.string.order_confirm_receive_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ApiClient.cancelCall(uploadImageList.get(position).call);
                        imageList.remove(position);
                        uploadImageList.remove(position);
                        imageAdapter.notifyDataSetChanged();
                        LogUtils.d(TAG, "--删除--" + uploadImageList.toString() + "----\n" + imageList.toString());
                    }
                })
                .show();
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("key_return_type", returnType);
        outState.putInt("key_order_detail_id", orderDetailId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result other than RESULT_OK, such as a cancelled pick, is ignored.
        if (resultCode == RESULT_OK) {
            //从相册中选取
            if (requestCode == 2001) {
                uploadPicture(data.getData());
                //拍照
            } else if (requestCode == 2002) {
                uploadPicture(cameraImageUri);
            }
        }
    }

    @OnClick(R.id.btn_save_aftersale)
    protected void saveAfterSale() {
        // The trimmed text is stored in a field because saveAfterSaleToNet reads it from there.
        instructions = etReturnInstructions.getText().toString().trim();
        // Any image still uploading (isProgressShow true) stops the save with a toast. With no
        // images, the request is sent at once.
        if (uploadImageList.size() > 0) {
            for (ImageModel model : uploadImageList) {
                if (model.isProgressShow) {
                    ToastUtils.show(this, R.string.aftersale_pic_upload, Toast.LENGTH_SHORT);
                    return;
                }
            }
            saveAfterSaleToNet();
        } else {
            saveAfterSaleToNet();
        }
    }

    public void saveAfterSaleToNet() {
        ApiClient.cancelCall(requestCall);
        showLoading(true);
        // A type of RETURN_TYPE_MONEY, or any other value except RETURN_TYPE_GOODS_MONEY, sends
        // the refund request with saleCallback. RETURN_TYPE_GOODS_MONEY sends the return request
        // with the callback below.
        if (returnType != RETURN_TYPE_GOODS_MONEY) {
            requestCall = OrderAfterSaleApi.get(this).asyncSaveExrefund(orderDetailId, reasonId, instructions, uploadImageList, saleCallback);
        } else {
            requestCall = OrderAfterSaleApi.get(this).asyncSaveExreturn(orderDetailId, reasonId, instructions, uploadImageList,
                    new ApiClient2.ResultCallback<Object>() {
                        @Override
                        public void onFailure(@NonNull Request request, Throwable throwable) {

                        }

                        @Override
                        public void onPostFailure(@NonNull Request request, Throwable throwable) {
                            // On failure the loading indicator is hidden and a toast is shown, but
                            // the screen stays open.
                            showLoading(false);
                            ToastUtils.toastShow(EditAfterSaleActivity.this, R.string.aftersale_goods_money_fail);
                        }

                        @Override
                        public void onResponse(@NonNull ApiResult<Object> apiResult) {

                        }

                        @Override
                        public void onPostResponse(@NonNull ApiResult<Object> apiResult) {
                            if (!isDestroyed()) {
                                switch (apiResult.getCode()) {
                                    case OK:
                                        showLoading(false);
                                        EventBusProvider.get().post(new AfterSaleRefreshEvent());
                                        ToastUtils.show(EditAfterSaleActivity.this, R.string.after_sale_applied_successfully, Toast.LENGTH_SHORT);
                                        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an
                                        // existing OrderActivity2 instance. The value 6 is passed
                                        // under key_order_current_position.
                                        Intent intent = new Intent(EditAfterSaleActivity.this, OrderActivity2.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.putExtra("key_order_current_position", 6);
                                        startActivity(intent);
                                        finish();
                                        break;
                                    case FAILURE:
                                    case UNKNOWN:
                                        showLoading(false);
                                        ToastUtils.toastShow(EditAfterSaleActivity.this, apiResult.getMsg());
                                        break;
                                }
                            }
                        }

                    });
        }
    }

    private void uploadPicture(Uri picturePath) {
        try {
            // openInputStream throws FileNotFoundException when the Uri cannot be opened. The
            // catch below then shows a toast and no model is added.
            InputStream is = getContentResolver().openInputStream(picturePath);
            final ImageModel model = new ImageModel();
            // Both callbacks find their image by casting the request tag or result tag to
            // ImageModel, so that tag must be the model passed here.
            model.call = UploadApi.get(getApplicationContext()).uploadReturnPicture(returnType,
                    UUID.randomUUID().getLeastSignificantBits() + ".jpg",
                    is, model, new ApiClient2.ResultCallback<UploadImageModel>() {
                        @Override
                        public void onFailure(@NonNull Request request, Throwable throwable) {

                        }

                        @Override
                        public void onPostFailure(@NonNull Request request, Throwable throwable) {
                            LogUtils.d(TAG, "----------------------上传照片失败");
                            if (request.tag() != null) {
                                ImageModel tempModel = (ImageModel) request.tag();
                                // The model is removed from both lists by identity, so the lists
                                // stay aligned whatever its index is.
                                imageList.remove(tempModel);
                                uploadImageList.remove(tempModel);
                                imageAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onResponse(@NonNull ApiResult<UploadImageModel> apiResult) {

                        }

                        @Override
                        public void onPostResponse(@NonNull ApiResult<UploadImageModel> apiResult) {
                            LogUtils.d(TAG, "----------------------上传照片成功");
                            if (apiResult.isSuccess() && apiResult.getContent() != null) {
                                if (apiResult.getTag() != null) {
                                    ImageModel tempModel = (ImageModel) apiResult.getTag();
                                    // Storing the server's fileName and clearing isProgressShow is
                                    // what lets saveAfterSale go ahead.
                                    tempModel.stringPath = apiResult.getContent().fileName;
                                    tempModel.isProgressShow = false;
                                    imageAdapter.notifyDataSetChanged();
                                }
                            } else if (apiResult.getTag() != null) {
                                ImageModel tempModel = (ImageModel) apiResult.getTag();
                                imageList.remove(tempModel);
                                uploadImageList.remove(tempModel);
                                imageAdapter.notifyDataSetChanged();
                            }
                        }

                    });
            // The model is added at the same index in both lists, and the progress flag stays set
            // until an upload callback clears it or removes the model.
            model.uri = picturePath;
            model.isProgressShow = true;
            imageList.add(model);
            uploadImageList.add(model);
            imageAdapter.notifyDataSetChanged();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtils.toastShow(this, R.string.aftersale_photo_error);
        }
    }

}
