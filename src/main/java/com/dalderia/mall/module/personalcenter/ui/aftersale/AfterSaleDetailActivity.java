/*
 * Shows one after-sale return request loaded from the server, and lets the user cancel it or move
 * on to the return handling screen. initData reads the launch extras to decide whether to query by
 * order detail id or by after-sale id, then getNetData fetches the record. On success showDetail
 * fills the text fields, rebuilds the three photo lists and shows or hides sections by return
 * status, and finally setupButtons picks the available actions. The detail fetch and the cancel
 * request share the netCall slot, so starting either one cancels whatever call is still pending. A
 * successful cancel either finishes the screen after posting AfterSaleCancelEvent or posts
 * RefreshEvent, the event type afterSaleRefresh reacts to by fetching again.
 */
package com.dalderia.mall.module.personalcenter.ui.aftersale;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.OrderAfterSaleApi;

import app.base.EventBusProvider;

import app.util3.CurrencyUtils;
import app.util3.LogUtils;
import app.util3.ToastUtils;

import com.squareup.otto.Subscribe;

import butterknife.Bind;
import butterknife.OnItemClick;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.model.PhotoModel;
import com.dalderia.mall.module.common.ui.PhotoViewerActivity;
import com.dalderia.mall.module.personalcenter.model.AfterSaleDetailModel;
import com.dalderia.mall.widget.GridNoScrollView;

import event.AfterSaleCancelEvent;
import event.RefreshEvent;

import java.util.ArrayList;

public class AfterSaleDetailActivity extends ToolbarActivity {

    private static final String LOG_TAG = LogUtils.makeLogTag("AfterSaleDetailActivity");

    /**
     * Every view field is package-private so the binder in this package can assign it. The fields
     * are null before binding and again after unbind.
     */
    @Bind(R.id.btn_aftersale_second)
    AppCompatButton mAftersaleSecond;
    @Bind(R.id.btn_aftersale_first)
    AppCompatButton mAftersaleFirst;
    @Bind(R.id.tv_aftersale_status)
    TextView tvAftersaleStatus;
    @Bind(R.id.id_order_id)
    TextView mOrderId;
    @Bind(R.id.id_order_amount)
    TextView mOrderAmount;
    @Bind(R.id.tv_aftersale_no)
    TextView tvAftersaleNo;
    @Bind(R.id.tv_aftersale_date)
    TextView tvAftersaleDate;
    @Bind(R.id.tv_aftersale_money)
    TextView tvAftersaleMoney;
    @Bind(R.id.tv_aftersale_reason)
    TextView tvAftersaleReason;
    @Bind(R.id.tv_aftersale_explain)
    TextView tvAftersaleExplain;
    @Bind(R.id.id_return_instructions)
    TextView mReturnInstructions;
    @Bind(R.id.tv_return_pic)
    TextView tvReturnPic;
    @Bind(R.id.gv_return_images)
    GridNoScrollView gvReturnImages;
    @Bind(R.id.tv_shipment_pic)
    TextView tvShipmentPic;
    @Bind(R.id.tv_shipment_di)
    TextView tvShipmentDi;
    @Bind(R.id.gv_shipment_images)
    GridNoScrollView gvShipmentImages;
    @Bind(R.id.tv_refuse_return_pic)
    TextView tvRefuseReturnPic;
    @Bind(R.id.tv_refuse_return_di)
    TextView tvRefuseReturnDi;
    @Bind(R.id.gv_refuse_return_images)
    GridNoScrollView gvRefuseReturnImages;
    @Bind(R.id.tv_aftersale_awb)
    TextView tvReturnAwb;
    @Bind(R.id.id_sale_awb)
    LinearLayout mReturnAwb;
    @Bind(R.id.tv_refuse_aftersale_reason)
    TextView tvRefuseAftersaleReason;
    @Bind(R.id.id_refuse_reason)
    LinearLayout mRefuseReason;
    @Bind(R.id.tv_refuse_aftersale_explain)
    TextView tvRefuseAftersaleExplain;
    @Bind(R.id.id_refuse_instructions)
    TextView mRefuseInstructions;
    /**
     * Holds the last record the server returned with content, and is null until then. showDetail,
     * the return-handling button and the cancel dialog all read it without a null check.
     */
    private AfterSaleDetailModel detailModel;
    /**
     * afterSaleId is used as the query id only when the screen was not opened from an order
     * detail.
     */
    private int afterSaleId = 0;
    private int orderDetailId = 0;
    private int afterSaleStatus = 0;
    /**
     * Sent with both the detail request and the cancel request. It comes either from the
     * after_sale_type extra or from the launch status turned into text.
     */
    private String afterSaleType = "0";
    /**
     * The single pending request slot. Each new request first cancels the previous one through
     * ApiClient.cancelCall, so only the latest response is wanted.
     */
    private Call netCall;
    /**
     * Decides which id getNetData sends and what a successful cancel does afterwards.
     */
    private boolean fromOrderDetail = false;

    /**
     * Each adapter is created on first use over its own photo list instance. Later renders refill
     * that same list and only notify the adapter, so the lists must never be reassigned.
     */
    private AfterSaleDetailPicsAdapter returnImagesAdapter;
    private AfterSaleDetailPicsAdapter shipmentImagesAdapter;
    private AfterSaleDetailPicsAdapter refuseImagesAdapter;

    /**
     * Each list holds at most three photos, one per non-empty image path. Each starts with room
     * for one.
     */
    private ArrayList<PhotoModel>       returnPhotos = new ArrayList<>(1);
    private ArrayList<PhotoModel>       shipmentPhotos = new ArrayList<>(1);
    private ArrayList<PhotoModel>       refusePhotos = new ArrayList<>(1);

    @Override
    protected void initComponents() {
        initToolbar();
    }

    /**
     * Only the six known statuses are handled here, and any other value leaves both buttons as
     * they were. Processing offers cancel alone; agree offers the return-handling action plus
     * cancel; receiving, success, fail and cancel hide both buttons.
     */
    private void setupButtons(int status) {
        switch (status) {
            case AfterSaleDetailModel.STATUS_RETURN_PROCESSING:
                mAftersaleFirst.setVisibility(View.GONE);
                mAftersaleSecond.setVisibility(View.VISIBLE);
                mAftersaleSecond.setText(R.string.order_after_cancel_apply);

                // setOnClickListener replaces any earlier listener, so repeated renders never
                // stack cancel dialogs.
                mAftersaleSecond.setOnClickListener(new ConfirmCancelListener());
                break;
            case AfterSaleDetailModel.STATUS_RETURN_AGREE:
                mAftersaleFirst.setVisibility(View.VISIBLE);
                mAftersaleFirst.setText(R.string.order_return_handle);
                mAftersaleFirst.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AfterSaleDetailActivity.this, SaleReturnHandleActivity.class);
                        // Passes the record's returnId under the after_sale_id key. The result
                        // comes back to this activity with request code 1001.
                        intent.putExtra("after_sale_id", detailModel.returnId);
                        startActivityForResult(intent, 1001);
                    }
                });

                mAftersaleSecond.setVisibility(View.VISIBLE);
                mAftersaleSecond.setText(R.string.order_after_cancel_apply);

                mAftersaleSecond.setOnClickListener(new ConfirmCancelListener());
                break;
            case AfterSaleDetailModel.STATUS_RETURN_RECEIVING:
                mAftersaleFirst.setVisibility(View.GONE);

                mAftersaleSecond.setVisibility(View.GONE);
                break;
            case AfterSaleDetailModel.STATUS_RETURN_SUCCESS:
                mAftersaleFirst.setVisibility(View.GONE);
                mAftersaleSecond.setVisibility(View.GONE);
                break;
            case AfterSaleDetailModel.STATUS_RETURN_FAIL:
                mAftersaleFirst.setVisibility(View.GONE);
                mAftersaleSecond.setVisibility(View.GONE);
                break;
            case AfterSaleDetailModel.STATUS_RETURN_CANCEL:
                mAftersaleFirst.setVisibility(View.GONE);
                mAftersaleSecond.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The list is passed through the Serializable overload of putExtra, so every PhotoModel in it
     * must be serializable. The viewer opens at position, showing the image with CENTER_INSIDE
     * scaling and with zoom enabled.
     */
    private void openPhotoViewer(int position, ArrayList<PhotoModel> photoModels) {
        Intent intent = new Intent(AfterSaleDetailActivity.this, PhotoViewerActivity.class);
        intent.putExtra("photo_list", photoModels);
        intent.putExtra("current_position", position);
        intent.putExtra("scale_type", ImageView.ScaleType.CENTER_INSIDE);
        intent.putExtra("zoomable", true);
        startActivity(intent);
    }

    /**
     * position indexes returnPhotos, the same list instance returnImagesAdapter displays, so the
     * tapped cell and the opened photo match.
     */
    @OnItemClick(R.id.gv_return_images)
    public void onReturnItemClick(int position) {
        openPhotoViewer(position, returnPhotos);
    }

    @OnItemClick(R.id.gv_shipment_images)
    public void onShipmentItemClick(int position) {
        openPhotoViewer(position, shipmentPhotos);
    }

    @OnItemClick(R.id.gv_refuse_return_images)
    public void onRefuseReturnItemClick(int position) {
        openPhotoViewer(position, refusePhotos);
    }

    @SuppressLint("SimpleDateFormat")
    private void showDetail() {
        returnPhotos.clear();
        shipmentPhotos.clear();
        refusePhotos.clear();
        if (!TextUtils.isEmpty(detailModel.orderSn)) {
            mOrderId.setText(detailModel.orderSn);
        }
        mOrderAmount.setText(CurrencyUtils.format(detailModel.currencyPaidAmount, "USD"));

        if (!TextUtils.isEmpty(detailModel.returnSn)) {
            tvAftersaleNo.setText(detailModel.returnSn);
        }
        if (detailModel.returnBeginTime > 0L) {
            // returnBeginTime is treated as epoch milliseconds, and a value of zero or less leaves
            // the date field as it was.
            tvAftersaleDate.setText(DateUtils.formatDateTime(this, detailModel.returnBeginTime, DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
        }
        tvAftersaleMoney.setText(CurrencyUtils.format(detailModel.currencyReturnAmount, "USD"));

        if (!TextUtils.isEmpty(detailModel.returnReasonName)) {
            tvAftersaleReason.setText(detailModel.returnReasonName);
        }
        if (!TextUtils.isEmpty(detailModel.returnDesc)) {
            tvAftersaleExplain.setText(detailModel.returnDesc);

            tvAftersaleExplain.setVisibility(View.VISIBLE);
            mReturnInstructions.setVisibility(View.VISIBLE);
        } else {
            tvAftersaleExplain.setVisibility(View.GONE);
            mReturnInstructions.setVisibility(View.GONE);
        }

        // The first image path controls the whole section: if it is empty, paths 2 and 3 are
        // ignored even when they are set. For example, with path 1 and path 3 set and path 2
        // empty, returnPhotos becomes [path 1, path 3], and the grid positions are 0 and 1.
        if (TextUtils.isEmpty(detailModel.returnImage1Path)) {
            gvReturnImages.setVisibility(View.GONE);
            tvReturnPic.setText(R.string.order_after_sale_detail_attachment_null);
        } else {
            gvReturnImages.setVisibility(View.VISIBLE);
            tvReturnPic.setText(R.string.order_after_sale_detail_attachment);
            PhotoModel photoModel = new PhotoModel();
            photoModel.setUrl(detailModel.returnImage1Path);
            returnPhotos.add(photoModel);
            if (!TextUtils.isEmpty(detailModel.returnImage2Path)) {
                PhotoModel photoModel1 = new PhotoModel();
                photoModel1.setUrl(detailModel.returnImage2Path);
                returnPhotos.add(photoModel1);
            }
            if (!TextUtils.isEmpty(detailModel.returnImage3Path)) {
                PhotoModel photoModel1 = new PhotoModel();
                photoModel1.setUrl(detailModel.returnImage3Path);
                returnPhotos.add(photoModel1);
            }
            setupReturnImages();
        }

        // The waybill container appears from the receiving status onward, and the refusal block
        // appears only in the fail status. The cancel status has no case here, so these sections
        // keep their previous visibility. Photo sections are refilled only in the cases that call
        // them, although all three lists were cleared above.
        tvAftersaleStatus.setText(detailModel.returnStatusName);
        switch (detailModel.returnStatus) {
            case AfterSaleDetailModel.STATUS_RETURN_PROCESSING:
                mReturnAwb.setVisibility(View.GONE);
                mRefuseReason.setVisibility(View.GONE);
                tvRefuseAftersaleExplain.setVisibility(View.GONE);
                mRefuseInstructions.setVisibility(View.GONE);
                break;
            case AfterSaleDetailModel.STATUS_RETURN_AGREE:
                mReturnAwb.setVisibility(View.GONE);
                mRefuseReason.setVisibility(View.GONE);
                tvRefuseAftersaleExplain.setVisibility(View.GONE);
                mRefuseInstructions.setVisibility(View.GONE);
                break;
            case AfterSaleDetailModel.STATUS_RETURN_RECEIVING:
                mReturnAwb.setVisibility(View.VISIBLE);
                mRefuseReason.setVisibility(View.GONE);
                tvRefuseAftersaleExplain.setVisibility(View.GONE);
                mRefuseInstructions.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(detailModel.trackingNumber)) {
                    tvReturnAwb.setText(detailModel.trackingNumber);
                }
                setupShipmentSection();
                break;
            case AfterSaleDetailModel.STATUS_RETURN_SUCCESS:
                mReturnAwb.setVisibility(View.VISIBLE);
                mRefuseReason.setVisibility(View.GONE);
                tvRefuseAftersaleExplain.setVisibility(View.GONE);
                mRefuseInstructions.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(detailModel.trackingNumber)) {
                    tvReturnAwb.setText(detailModel.trackingNumber);
                }
                setupShipmentSection();
                break;
            case AfterSaleDetailModel.STATUS_RETURN_FAIL:
                mReturnAwb.setVisibility(View.VISIBLE);
                // Both refusal explanation views are made visible here, but the check on
                // refuseReturnDesc below decides their final visibility.
                mRefuseReason.setVisibility(View.VISIBLE);
                tvRefuseAftersaleExplain.setVisibility(View.VISIBLE);
                mRefuseInstructions.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(detailModel.trackingNumber)) {
                    tvReturnAwb.setText(detailModel.trackingNumber);
                }
                if (!TextUtils.isEmpty(detailModel.refuseReturnReasonName)) {
                    tvRefuseAftersaleReason.setText(detailModel.refuseReturnReasonName);
                }
                if (!TextUtils.isEmpty(detailModel.refuseReturnDesc)) {
                    tvRefuseAftersaleExplain.setVisibility(View.VISIBLE);
                    mRefuseInstructions.setVisibility(View.VISIBLE);
                    tvRefuseAftersaleExplain.setText(detailModel.refuseReturnDesc);
                } else {
                    tvRefuseAftersaleExplain.setVisibility(View.GONE);
                    mRefuseInstructions.setVisibility(View.GONE);
                }
                setupShipmentSection();
                setupRefuseSection();
                break;
        }

        // Buttons are set up last, after every section has been rendered from the same
        // detailModel.
        setupButtons(detailModel.returnStatus);
    }


    /**
     * On the first render this creates the adapter and attaches it to the grid. After that it only
     * signals that returnPhotos, refilled in place, has changed.
     */
    private void setupReturnImages(){
        if (returnImagesAdapter == null) {
            returnImagesAdapter = new AfterSaleDetailPicsAdapter(this, returnPhotos);
            gvReturnImages.setAdapter(returnImagesAdapter);
        } else {
            returnImagesAdapter.notifyDataSetChanged();
        }
    }

    private void setupShipmentImages(){
        if (shipmentImagesAdapter == null) {
            shipmentImagesAdapter = new AfterSaleDetailPicsAdapter(this, shipmentPhotos);
            gvShipmentImages.setAdapter(shipmentImagesAdapter);
        } else {
            shipmentImagesAdapter.notifyDataSetChanged();
        }
    }

    private void setupRefuseImages(){
        if (refuseImagesAdapter == null) {
            refuseImagesAdapter = new AfterSaleDetailPicsAdapter(this, refusePhotos);
            gvRefuseReturnImages.setAdapter(refuseImagesAdapter);
        } else {
            refuseImagesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same rule as the return photos: an empty first path hides the grid and shows the no-shipment
     * text, and paths 2 and 3 are used only when path 1 is set. showDetail clears shipmentPhotos
     * before calling this, so each render adds at most three entries.
     */
    private void setupShipmentSection(){
        if (TextUtils.isEmpty(detailModel.shipmentImage1Path)) {
            gvShipmentImages.setVisibility(View.GONE);
            tvShipmentDi.setVisibility(View.GONE);
            tvShipmentPic.setText(R.string.order_after_sale_detail_shipment_null);
            tvShipmentPic.setVisibility(View.VISIBLE);
        } else {
            gvShipmentImages.setVisibility(View.VISIBLE);
            tvShipmentDi.setVisibility(View.VISIBLE);
            tvShipmentPic.setText(R.string.order_after_sale_detail_shipment);
            tvShipmentPic.setVisibility(View.VISIBLE);
            PhotoModel photoModel = new PhotoModel();
            photoModel.setUrl(detailModel.shipmentImage1Path);
            shipmentPhotos.add(photoModel);
            if (!TextUtils.isEmpty(detailModel.shipmentImage2Path)) {
                PhotoModel photoModel1 = new PhotoModel();
                photoModel1.setUrl(detailModel.shipmentImage2Path);
                shipmentPhotos.add(photoModel1);
            }
            if (!TextUtils.isEmpty(detailModel.shipmentImage3Path)) {
                PhotoModel photoModel1 = new PhotoModel();
                photoModel1.setUrl(detailModel.shipmentImage3Path);
                shipmentPhotos.add(photoModel1);
            }
            setupShipmentImages();
        }
    }

    /**
     * Mirrors setupShipmentSection for the refusal photos, and is called only for the fail status.
     */
    private void setupRefuseSection(){
        if (TextUtils.isEmpty(detailModel.refuseReturnImage1Path)) {
            gvRefuseReturnImages.setVisibility(View.GONE);
            tvRefuseReturnDi.setVisibility(View.GONE);
            tvRefuseReturnPic.setText(R.string.order_after_sale_detail_refuse_null);
            tvRefuseReturnPic.setVisibility(View.VISIBLE);
        } else {
            gvRefuseReturnImages.setVisibility(View.VISIBLE);
            tvRefuseReturnDi.setVisibility(View.VISIBLE);
            tvRefuseReturnPic.setText(R.string.order_after_sale_detail_refuse);
            tvRefuseReturnPic.setVisibility(View.VISIBLE);
            PhotoModel photoModel = new PhotoModel();
            photoModel.setUrl(detailModel.refuseReturnImage1Path);
            refusePhotos.add(photoModel);
            if (!TextUtils.isEmpty(detailModel.refuseReturnImage2Path)) {
                PhotoModel photoModel1 = new PhotoModel();
                photoModel1.setUrl(detailModel.refuseReturnImage2Path);
                refusePhotos.add(photoModel1);
            }
            if (!TextUtils.isEmpty(detailModel.refuseReturnImage3Path)) {
                PhotoModel photoModel1 = new PhotoModel();
                photoModel1.setUrl(detailModel.refuseReturnImage3Path);
                refusePhotos.add(photoModel1);
            }
            setupRefuseImages();
        }
    }

    @Subscribe
    public void afterSaleRefresh(RefreshEvent event) {
        if (!isDestroyed()) {
            getNetData();
        }
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_aftersale_detail;
    }

    /**
     * Cancels any pending call, shows loading, then queries by order detail id or by after-sale
     * id, depending on fromOrderDetail. Only the onPost callbacks do any work, and each is guarded
     * by isDestroyed.
     */
    public void getNetData() {
        ApiClient.cancelCall(netCall);
        showLoading(true);
        // Opened from the order detail: query by order detail id, otherwise by after-sale id.
        int      id       = 0;
        if (fromOrderDetail) {
            id = orderDetailId;
        } else {
            id = afterSaleId;
        }
        // fromOrderDetail is sent along with the id, so the server can tell which kind of id it
        // received.
        netCall = OrderAfterSaleApi.get(this).asyncReturnDetail(id, afterSaleType, fromOrderDetail, new ApiClient2.ResultCallback<AfterSaleDetailModel>() {
            @Override
            public void onFailure(@NonNull Request request, Throwable throwable) {

            }

            @Override
            public void onPostFailure(@NonNull Request request, Throwable e) {
                if (!isDestroyed()) {
                    showLoading(false);
                    // A transport failure only hides the loading indicator and shows a generic
                    // toast; detailModel and the screen stay unchanged.
                    ToastUtils.toastShow(AfterSaleDetailActivity.this, R.string.order_after_sale_detail_fail);
                }
            }

            @Override
            public void onResponse(@NonNull ApiResult<AfterSaleDetailModel> response) {

            }

            @Override
            public void onPostResponse(@NonNull ApiResult<AfterSaleDetailModel> apiResult) {
                if (!isDestroyed()) {
                    // A response without content keeps the previous model, so an OK response with
                    // no content renders the old data again.
                    if (apiResult.getContent() != null) {
                        detailModel = apiResult.getContent();
                    }

                    // Only OK, FAILURE and UNKNOWN are handled. Any other code returns without
                    // hiding the loading indicator or showing a message.
                    switch (apiResult.getCode()) {
                        case OK:
                            showLoading(false);
                            showDetail();
                            break;
                        case FAILURE:
                        case UNKNOWN:
                            showLoading(false);
                            ToastUtils.toastShow(AfterSaleDetailActivity.this, apiResult.getMsg());
                            break;
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        setTitle(R.string.order_after_sale_detail_title);

        if (getIntent().getIntExtra("after_sale_status", 0) != 0) {
            fromOrderDetail = true;
            orderDetailId = getIntent().getIntExtra("key_order_detail_id", 0);
            afterSaleStatus = getIntent().getIntExtra("after_sale_status", 0);
            afterSaleType = String.valueOf(afterSaleStatus);
        } else {
            fromOrderDetail = false;
            afterSaleId = getIntent().getIntExtra("after_sale_id", 0);
            afterSaleType = getIntent().getStringExtra("after_sale_type");
        }
        // The data is fetched only after the query mode and its id have been set above.
        getNetData();
    }

    /**
     * Shared by both cancel buttons: it asks for confirmation before sending the cancel request.
     * The negative button does nothing beyond the dialog's own dismissal.
     */
    private class ConfirmCancelListener implements View.OnClickListener {

        public ConfirmCancelListener() {

        }

        @Override
        public void onClick(View v) {
            new AlertDialog.Builder(AfterSaleDetailActivity.this)
                    .setTitle(R.string.more_settings_exit_title)
                    .setMessage(R.string.order_after_dialog_msg)
                    .setNegativeButton(R.string.more_settings_exit_concel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setPositiveButton(R.string.order_confirm_receive_sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancels whatever is still pending, including a detail fetch, then
                            // sends the cancel request for detailModel.returnId with the current
                            // afterSaleType.
                            ApiClient.cancelCall(netCall);
                            netCall = OrderAfterSaleApi.get(AfterSaleDetailActivity.this).asyncCancelReturn(detailModel.returnId, afterSaleType, new ApiClient2.ResultCallback<Object>() {
                                @Override
                                public void onFailure(@NonNull Request request, Throwable throwable) {

                                }

                                @Override
                                public void onPostFailure(@NonNull Request request, Throwable e) {
                                    if (!isDestroyed()) {
                                        // On a transport failure only a toast appears; the screen
                                        // and its buttons stay as they were.
                                        ToastUtils.toastShow(AfterSaleDetailActivity.this, R.string.order_after_cancel_fail);
                                    }
                                }

                                @Override
                                public void onResponse(@NonNull ApiResult<Object> response) {

                                }

                                @Override
                                public void onPostResponse(@NonNull ApiResult<Object> apiResult) {
                                    if (!isDestroyed()) {
                                        switch (apiResult.getCode()) {
                                            case OK:
                                                ToastUtils.toastShow(AfterSaleDetailActivity.this, apiResult.getMsg());
                                                // Opened from an order detail, the screen announces
                                                // the cancel and closes. Otherwise it stays open,
                                                // and the posted RefreshEvent leads afterSaleRefresh
                                                // to fetch the record again, which now carries the
                                                // cancelled status.
                                                if (fromOrderDetail) {
                                                    EventBusProvider.get().post(new AfterSaleCancelEvent());
                                                    finish();
                                                } else {
                                                    EventBusProvider.get().post(new RefreshEvent());
                                                }
                                                break;
                                            case FAILURE:
                                            case UNKNOWN:
                                                ToastUtils.toastShow(AfterSaleDetailActivity.this, apiResult.getMsg());
                                                break;
                                        }
                                    }
                                }
                            });
                        }
                    })
                    .show();
        }
    }
}
