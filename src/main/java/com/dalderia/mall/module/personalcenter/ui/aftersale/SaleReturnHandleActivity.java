/*
 * Lets the user record how returned goods are shipped back for one after-sale request. On start it
 * loads the return details, including the carrier list and return address, for the id passed in
 * after_sale_id. The form then collects a carrier, a tracking number, a note and up to three
 * photos. Each photo uploads as soon as it is picked or shot, and images and uploadImages grow and
 * shrink together, so one index names the same photo in both. Saving checks the form, requires
 * every photo to have a server file name, sends the shipping info and opens the result screen.
 */
package com.dalderia.mall.module.personalcenter.ui.aftersale;

import app.api.OrderAfterSaleApi;
import app.api.UploadApi;
import app.base.EventBusProvider;
import app.util2.FileUtils;
import app.util2.ImagePicker;
import app.util3.CacheFileUtils;
import app.util3.LogUtils;
import app.util3.ToastUtils;
import app.util3.ViewUtils;
import event.SendInfoSavedEvent;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.module.personalcenter.model.ImageModel;
import com.dalderia.mall.module.personalcenter.model.OrderAfterSaleModel;
import com.dalderia.mall.module.personalcenter.model.SaleReturnHeadModel;
import com.dalderia.mall.module.personalcenter.model.UploadImageModel;
import com.dalderia.mall.widget.ClearableEditText;
import com.dalderia.mall.widget.GridNoScrollView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SaleReturnHandleActivity extends ToolbarActivity {

    private static final String TAG = "SaleReturnHandleActivity";
    @Bind(R.id.tv_return_address) TextView tvReturnAddress;
    @Bind(R.id.tv_choice_express) TextView tvChoiceExpress;
    @Bind(R.id.et_tracking_number) ClearableEditText etTrackingNumber;
    @Bind(R.id.et_send_goods_instructions) ClearableEditText etSendGoodsInstructions;
    @Bind(R.id.gv_images) GridNoScrollView gvImages;

    /**
     * Static, so all instances share it. It is set just before the camera starts and read back in
     * onActivityResult for request 0x7D2, since the camera was told to write its photo to this
     * file.
     */
    private static Uri photoUri;
    private static String imageDir = null;

    private ChoiceExpressListDialog expressDialog;


    /**
     * Read from the after_sale_id extra and left at 0 if the extra is missing. The detail request
     * and the save request both send it.
     */
    private int afterSaleId = 0;
    private String expressName;
    /**
     * Stays 0 until a carrier is picked; saveAfterSale checks expressName, not this id.
     */
    private int expressId = 0;
    private String trackingNumber;
    private String sendInstructions;
    /**
     * Keeps the chosen carrier's id as well as its name; the id is what gets sent on save, and the
     * name is only used for display and the empty check.
     */
    ChoiceExpressListDialog.ExpressChoiceListener expressChoiceCallBack = new ChoiceExpressListDialog.ExpressChoiceListener() {
        @Override
        public void choiceCallBack(int expressId, String expressName) {
            SaleReturnHandleActivity.this.expressId = expressId;
            SaleReturnHandleActivity.this.expressName = expressName;
            tvChoiceExpress.setText(expressName);
            expressDialog.dismiss();
        }
    };
    private ReturnPicsAdapter imageAdapter;
    /**
     * One slot shared by the detail request and the save request. Each cancels the call held here
     * before storing its own, and onDestroy cancels whatever is left.
     */
    private Call request;
    private SaleReturnHeadModel returnDetail;
    /**
     * Photos in grid order. uploadImages gets the same objects in the same order, and the
     * index-based removal in onItemLongClick relies on that.
     */
    private List<ImageModel> images = new ArrayList<>(1);
    private List<ImageModel> uploadImages = new ArrayList<>(1);

    /**
     * Opens the picked Uri, starts its upload under a random name, then adds the photo to both
     * lists with its progress flag on. If openInputStream throws FileNotFoundException, an error
     * toast is shown and nothing is added.
     */
    private void uploadPicture(Uri imagePath) {
        InputStream inputStream;
        try {
            inputStream = getContentResolver().openInputStream(imagePath);
            final ImageModel imageModel = new ImageModel();
            // The low 64 bits of a random UUID, printed in decimal, so the name may start with a
            // minus sign.
            String nameHead = String.valueOf(UUID.randomUUID().getLeastSignificantBits());
            String name = nameHead + ".jpg";
            imageModel.call = UploadApi.get(getApplicationContext()).uploadReturnPicture(0, name, inputStream, imageModel, new ApiClient2.ResultCallback<UploadImageModel>() {
                @Override
                public void onFailure(@NonNull Request request, Throwable error) {
                }

                @Override
                public void onPostFailure(@NonNull Request request, final Throwable e) {
                    // The tag is cast back to the ImageModel. On failure the photo is dropped from
                    // both lists, so neither the grid nor the save check sees it again.
                    if (request.tag() != null) {
                        ImageModel failedImage = (ImageModel) request.tag();
                        images.remove(failedImage);
                        uploadImages.remove(failedImage);
                        imageAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onPostResponse(@NonNull ApiResult<UploadImageModel> response) {
                    // Success stores the server's fileName in stringPath, which saveAfterSale
                    // requires for every photo. An unsuccessful or empty result removes the photo,
                    // as a failure does.
                    if (response.isSuccess() && response.getContent() != null && response.getTag() != null) {
                        ImageModel currentModel = (ImageModel) response.getTag();
                        currentModel.stringPath = response.getContent().fileName;
                        currentModel.isProgressShow = false;
                        imageAdapter.notifyDataSetChanged();
                    } else if (response.getTag() != null) {
                        ImageModel failedImage = (ImageModel) response.getTag();
                        images.remove(failedImage);
                        uploadImages.remove(failedImage);
                        imageAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onResponse(@NonNull ApiResult<UploadImageModel> response) {

                }
            });

            imageModel.uri = imagePath;
            imageModel.isProgressShow = true;
            images.add(imageModel);

            uploadImages.add(imageModel);
            imageAdapter.notifyDataSetChanged();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtils.toastShow(this, R.string.aftersale_photo_error);
        }
    }

    @OnClick(R.id.tv_choice_express)
    protected void choiceExpress() {
        // Each tap builds a new dialog, so expressDialog always refers to the latest one, which
        // the choice callback dismisses.
        expressDialog = new ChoiceExpressListDialog(this);
        expressDialog.setChoiceCallBack(expressChoiceCallBack);
        // returnDetail stays null until the detail request succeeds, so a tap before that point
        // shows an empty list.
        if (returnDetail != null && returnDetail.expressList != null)
            expressDialog.setData(returnDetail.expressList);
        expressDialog.show();
        // The views are looked up after show(), when the dialog's content exists. The cancel text
        // and the blank area both just close the dialog.
        expressDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expressDialog.dismiss();
            }
        });
        expressDialog.findViewById(R.id.tv_space).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expressDialog.dismiss();
            }
        });
    }

    private void requestReturnDetail() {
        // Cancels any pending detail or save call before starting this one.
        ApiClient.cancelCall(request);
        showLoading(true);

        request = OrderAfterSaleApi.get(this).asyncGetReturnSendHandle(afterSaleId, 0, new ApiClient2.ResultCallback<SaleReturnHeadModel>() {
            @Override
            public void onFailure(@NonNull Request request, Throwable error) {
            }

            @Override
            public void onPostFailure(@NonNull Request request, Throwable e) {
                // A network failure closes the screen, as a FAILURE or UNKNOWN code does below.
                showLoading(false);
                ToastUtils.toastShow(SaleReturnHandleActivity.this, R.string.net_data_fail);
                finish();
            }

            @Override
            public void onPostResponse(@NonNull ApiResult<SaleReturnHeadModel> response) {
                showLoading(false);
                switch (response.getCode()) {
                    // showReturnAddress reads returnDetail, which only onResponse assigns. If no
                    // content was stored there before this point, the address text is cleared
                    // instead.
                    case OK:
                        showLoading(false);
                        showReturnAddress();

                        break;
                    case FAILURE:
                    case UNKNOWN:
                        ToastUtils.toastShow(SaleReturnHandleActivity.this, response.getMsg());
                        finish();
                        break;
                    // Any other code only hides the loading view and leaves the form open.
                    default:
                        break;
                }
            }

            @Override
            public void onResponse(@NonNull ApiResult<SaleReturnHeadModel> response) {
                // A null body leaves any earlier returnDetail in place.
                if (response.getContent() == null) return;
                returnDetail = response.getContent();
            }
        });
    }

    /**
     * 显示退货地址
     */
    private void showReturnAddress() {
        // The phone falls back from mobile to tel to a placeholder string. The address line joins
        // region, address, postcode and phone, with three resource strings between them.
        if (returnDetail != null && returnDetail.exReturnDetailVo != null) {
            String phoneStr;
            if (!TextUtils.isEmpty(returnDetail.exReturnDetailVo.mobile)) {
                phoneStr = returnDetail.exReturnDetailVo.mobile;
            } else if (!TextUtils.isEmpty(returnDetail.exReturnDetailVo.tel)) {
                phoneStr = returnDetail.exReturnDetailVo.tel;
            } else {
                phoneStr = getString(R.string.aftersale_phone_empty);
            }
            String returnAddress = returnDetail.exReturnDetailVo.regionName + returnDetail.exReturnDetailVo.address +
                    getString(R.string.sale_return_handle_c) + returnDetail.exReturnDetailVo.postcode +
                    getString(R.string.sale_return_handle_b) + phoneStr + getString(R.string.sale_return_handle_a);

            tvReturnAddress.setText(returnAddress);
        } else {
            tvReturnAddress.setText("");
        }
    }

    /**
     * 初始化图片
     */
    private void initImageAdapter() {
        // Built only once. Everything else updates images and calls notifyDataSetChanged on this
        // one instance.
        if (imageAdapter == null) {
            imageAdapter = new ReturnPicsAdapter(this, images);
            gvImages.setAdapter(imageAdapter);
        }
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_aftersale_return;
    }

    @Override
    protected void initData() {
        // imageAdapter must exist before any grid click or upload callback uses it, so it is
        // created first.
        initImageAdapter();
        imageDir = FileUtils.getSdcardDir() + getString(R.string.image_dir);

        afterSaleId = getIntent().getIntExtra("after_sale_id", 0);
        setTitle(R.string.after_sale_title);

        requestReturnDetail();
    }

    @Override
    protected void initComponents() {
        initToolbar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. 0x7D1 takes the picked image's Uri from data. 0x7D2
        // reuses photoUri, because the camera was given that file as its output.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0x7D1) {
                Uri uri = data.getData();
                uploadPicture(uri);
            } else if (requestCode == 0x7D2) {
                uploadPicture(photoUri);
            }
        }
    }

    @Override
    protected void onDestroy() {
        ApiClient.cancelCall(request);
        super.onDestroy();
    }

    @OnItemClick(R.id.gv_images)
    void onItemClick(final int position) {

        // While fewer than three photos exist, the last cell acts as the add cell. For example,
        // with 2 photos and an adapter count of 3, only position 2 opens the camera-or-album
        // choice.
        if (images.size() < 3 && (position + 1) == imageAdapter.getCount()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setItems(getResources().getStringArray(R.array.album_select), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Item 0 of album_select starts the camera; any other item opens the
                            // album picker.
                            if (which == 0) {
                                // 图片缓存处理
                                File sdcardTempFile = CacheFileUtils.creatTempFile(SaleReturnHandleActivity.this, "_image", ".jpg");
                                // creatTempFile can return null; in that case no camera is started
                                // and an error toast is shown.
                                if (sdcardTempFile != null) {
                                    photoUri = Uri.fromFile(sdcardTempFile);
                                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                    startActivityForResult(cameraIntent, 0x7D2);
                                } else {
                                    ToastUtils.toastShow(SaleReturnHandleActivity.this, R.string.aftersale_photo_error);
                                }
                            } else {
                                ImagePicker.photoAlbum(SaleReturnHandleActivity.this);
                            }
                            dialog.dismiss();
                        }
                    }
            );
            builder.show();
        }
    }

    @OnItemLongClick(R.id.gv_images)
    boolean onItemLongClick(final int position) {
        // This is onItemClick's test negated, so every cell except the add cell asks to delete its
        // photo.
        if (!(images.size() < 3 && (position + 1) == imageAdapter.getCount())) {
            new AlertDialog.Builder(this).setTitle(R.string.more_settings_exit_title).setMessage(R.string.after_sale_delete_pic)
                    .setNegativeButton(R.string.more_settings_exit_concel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setPositiveButton(R.string.order_confirm_receive_sure, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    // The photo's upload is cancelled before it is removed, so a late callback for
                    // it finds nothing to remove. position is valid for both lists because they
                    // are kept in the same order.
                    ApiClient.cancelCall(uploadImages.get(position).call);
                    images.remove(position);
                    uploadImages.remove(position);
                    imageAdapter.notifyDataSetChanged();
                    LogUtils.d(TAG, "--删除--" + uploadImages.toString() + "----" + "\n" + images.toString());
                }
            }).show();
        }
        // Returning false reports the long press as not consumed.
        return false;
    }

    @OnClick(R.id.btn_save_aftersale)
    protected void saveAfterSale() {
        // Both texts are trimmed, so a tracking number made only of spaces counts as empty.
        trackingNumber = etTrackingNumber.getText().toString().trim();
        sendInstructions = etSendGoodsInstructions.getText().toString().trim();
        // The checks run in order: carrier, tracking number, then photos, and the first failure
        // stops the save. With no photos at all the loop passes, so photos are optional.
        if (TextUtils.isEmpty(expressName)) {
            ToastUtils.show(this, R.string.after_sale_choice_express, Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(trackingNumber)) {
            ViewUtils.showEditViewError(etTrackingNumber, R.string.after_sale_tracking_number);
            return;
        }
        for (ImageModel image : uploadImages) {
            // A photo without stringPath is still uploading, because failed uploads have already
            // been removed from uploadImages.
            if (TextUtils.isEmpty(image.stringPath)) {
                ToastUtils.show(this, R.string.aftersale_pic_upload, Toast.LENGTH_SHORT);
                return;
            }
        }
        saveAfterSaleToNet();

    }

    public void saveAfterSaleToNet() {
        ApiClient.cancelCall(request);
        showLoading(true);

        // saveAfterSale only gets here once every photo has its stringPath set.
        request = OrderAfterSaleApi.get(this).asyncSaveSendInfo(afterSaleId, expressId, trackingNumber, sendInstructions, uploadImages, new ApiClient2.ResultCallback<Object>() {
            @Override
            public void onFailure(@NonNull Request request, Throwable error) {
            }

            @Override
            public void onPostFailure(@NonNull Request request, Throwable e) {

                // A network failure keeps the form open, so the user can tap save again.
                showLoading(false);
                ToastUtils.toastShow(SaleReturnHandleActivity.this, R.string.order_after_save_fial);

            }

            @Override
            public void onPostResponse(@NonNull ApiResult<Object> response) {
                showLoading(false);
                switch (response.getCode()) {

                    case OK:
                        // A SendInfoSavedEvent is posted. The result screen then gets a model
                        // holding only the id and the RETURN_GOODS_UNRECEIVED status, the status
                        // for which the list adapter hides every button. finish then closes this
                        // form.
                        ToastUtils.toastShow(SaleReturnHandleActivity.this, R.string.order_after_save_success);
                        EventBusProvider.get().post(new SendInfoSavedEvent());
                        // The goods are on their way back: the result screen counts down the seller's time.
                        OrderAfterSaleModel sent = new OrderAfterSaleModel();
                        sent.returnId = afterSaleId;
                        sent.returnStatus = OrderAfterSaleModel.AFTER_SALE_STATUS_RETURN_GOODS_UNRECEIVED;
                        startActivity(new Intent(SaleReturnHandleActivity.this, AfterSaleResultActivity.class)
                                .putExtra(AfterSaleResultActivity.EXTRA_AFTER_SALE_MODEL, sent));
                        finish();
                        break;
                    case FAILURE:
                    case UNKNOWN:
                        // The form stays open and shows the server's message.
                        ToastUtils.toastShow(SaleReturnHandleActivity.this, response.getMsg());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onResponse(@NonNull ApiResult<Object> response) {
            }
        });
    }


}
