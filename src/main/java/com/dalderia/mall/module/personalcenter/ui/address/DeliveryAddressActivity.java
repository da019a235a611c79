/*
 * Lists the logged-in user's delivery addresses and works in one of two modes, chosen by the
 * "address_flag" extra. In manage mode (0) a tap edits an address, a long press deletes it and the
 * button adds one. In choose mode (1) a tap returns the picked address to the caller. getNetData
 * fills the shared addresses list, and showAddresses pushes that list into an AddressAdapter that
 * is created only once. A successful delete and any RESULT_OK coming back from the editor both
 * trigger a fresh fetch. getCall and deleteCall each hold the latest request, so a new request
 * cancels the one before it, and onDestroy cancels both.
 */
package com.dalderia.mall.module.personalcenter.ui.address;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import app.api.AddressApi;
import app.util3.AccountUtil;
import app.util3.ToastUtils;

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

import java.util.ArrayList;
import java.util.List;

public class DeliveryAddressActivity extends ToolbarActivity {

    private static final int REQUEST_ADD_ADDRESS  = 1;//添加收货地址
    private static final int REQUEST_EDIT_ADDRESS = 2;//修改收货地址
    private static final String TAG = "DeliveryAddressActivity";
    /**
     * Owned by this activity and handed to the adapter by setData; list positions from taps are
     * used as indexes into it.
     */
    private List<DeliveryAddressModel> addresses = new ArrayList<>(1);
    private AddressAdapter adapter;
    /**
     * Each holds the most recent in-flight request of its kind, so it can be cancelled before
     * being replaced or on destroy.
     */
    private Call getCall, deleteCall;
    /**
     * 0 means manage and 1 means choose; read from the intent in initData, it drives the title,
     * tap handling and whether a long press deletes.
     */
    private int addressFlag = 0;
    /**
     * Read from the "address_id" extra and passed to the adapter only once, when the adapter is
     * created.
     */
    private int addressId = 0;
    @Bind(R.id.lv_delivery_address)
    protected ListView listView;

    /**
     * 删除收货地址
     */
    private void deleteAddress(int addressId) {

        // Cancels any earlier delete so that only the latest one's callback updates the screen.
        ApiClient.cancelCall(deleteCall);
        showLoading(true);

        deleteCall = AddressApi.get(this).asyncDelDeliveryAddress(addressId, new ApiClient2.ResultCallback<Object>() {

            @Override
            public void onResponse(@NonNull ApiResult<Object> result) {

            }

            @Override
            public void onPostResponse(@NonNull ApiResult<Object> result) {
                showLoading(false);
                // On OK the list is fetched again instead of removing the row locally, so the
                // screen shows what the server now holds.
                switch (result.getCode()) {
                    case OK:
                        getNetData();
                        break;
                    case UNLOGIN:
                    case UNKNOWN:
                        ToastUtils.toastShow(DeliveryAddressActivity.this, R.string.address_delete_error);
                        break;

                }
            }

            @Override
            public void onFailure(@NonNull Request request, Throwable throwable) {

            }

            @Override
            public void onPostFailure(@NonNull Request request, Throwable throwable) {
                ToastUtils.toastShow(DeliveryAddressActivity.this, R.string.address_delete_error);
                showLoading(false);
            }
        });
    }

    private void showAddresses() {

        // The adapter is built on the first successful load, with addressFlag and addressId fixed
        // at that moment; later loads reuse it.
        if (adapter == null) {
            adapter = new AddressAdapter(this, addressFlag, addressId);
            listView.setAdapter(adapter);
        }
        // The same addresses instance is handed over each time, and notifyDataSetChanged makes the
        // ListView redraw from its new contents.
        adapter.setData(addresses);
        adapter.notifyDataSetChanged();
        showLoading(false);
    }



    @Override
    protected void initComponents() {
        initToolbar();
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_delivery_address;
    }

    /**
     * 获取收货地址数据
     */
    public void getNetData() {

        // When no user is logged in, nothing happens: no request is made and no loading indicator
        // is shown.
        if (AccountUtil.isLogined(this)) {
            // Overlapping reloads, for example after a delete and then a return from the editor,
            // cancel the older fetch so only one result is applied.
            ApiClient.cancelCall(getCall);
            showLoading(true);

            getCall =
                    AddressApi.get(this).asyncGetDeliveryAddressList(new ApiClient2.ResultCallback<List<DeliveryAddressModel>>() {


                        @Override
                        public void onResponse(ApiResult<List<DeliveryAddressModel>> result) {

                        }

                        @Override
                        public void onPostResponse(@NonNull ApiResult<List<DeliveryAddressModel>> result) {
                            showLoading(false);

                            // The list changes only on success, as the adapter gets it only on OK;
                            // taps index into addresses, so both must match.
                            if (result.isSuccess() && result.getContent() != null) {
                                addresses.clear();
                                addresses.addAll(result.getContent());
                            }
                            // Codes other than OK, UNLOGIN and UNKNOWN fall through with the
                            // loading indicator already hidden and no message.
                            switch (result.getCode()) {
                                case OK://成功
                                    showAddresses();
                                    break;
                                case UNLOGIN://未登录
                                case UNKNOWN://未知
                                    ToastUtils.toastShow(DeliveryAddressActivity.this, R.string.address_edit_get_error);
                                    break;
                            }

                        }

                        @Override
                        public void onFailure(@NonNull Request request, Throwable throwable) {

                        }

                        @Override
                        public void onPostFailure(@NonNull Request request, Throwable throwable) {

                            ToastUtils.toastShow(DeliveryAddressActivity.this, R.string.address_edit_get_error);
                            showLoading(false);
                        }
                    });
        }
    }

    @Override
    protected void initData() {
        // The login flow is started but initData carries on, and getNetData's own login check then
        // skips the fetch.
        if (!AccountUtil.isLogined(this)) {
            startLoginProcess();
        }


        addressFlag = getIntent().getIntExtra("address_flag", 0);//0 用户打开地址管理页面 1 确认订单时打开收货地址页面
        addressId = getIntent().getIntExtra("address_id", 0);
        // Any flag value other than 0 or 1 sets no title here, and taps on items then do nothing.
        if (addressFlag == 0) {
            setTitle(R.string.address_title);
        } else if (addressFlag == 1) {
            setTitle(R.string.address_choose_title);
        }
        getNetData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is not checked, so a RESULT_OK from either the add or the edit request
        // reloads the list.
        if (resultCode == Activity.RESULT_OK) {
            getNetData();
        }

    }

    @OnClick(R.id.btn_new_address)
    protected void onClick(View view) {
        //添加地址
        startActivityForResult(new Intent(DeliveryAddressActivity.this, EditAddressActivity.class) , REQUEST_ADD_ADDRESS);
    }

    @Override
    protected void onDestroy() {
        ApiClient.cancelCall(getCall);
        ApiClient.cancelCall(deleteCall);
        super.onDestroy();
    }

    @OnItemClick(R.id.lv_delivery_address)
    protected void onItemClick(int position) {

        // The selected model goes to the editor as the "address_edit" parcelable, which
        // EditAddressActivity reads to fill its form.
        if (addressFlag == 0) {

            Intent intent = new Intent(DeliveryAddressActivity.this, EditAddressActivity.class);
            intent.putExtra("address_edit", addresses.get(position));
            startActivityForResult(intent, REQUEST_EDIT_ADDRESS);
        }
        // The chosen model is added to this activity's own launching intent as "address_model",
        // returned with RESULT_OK, and the screen closes.
        if (addressFlag == 1) {

            Bundle bundle = new Bundle();
            bundle.putParcelable("address_model", addresses.get(position));
            setResult(Activity.RESULT_OK, getIntent().putExtras(bundle));
            finish();
        }

    }

    @OnItemLongClick(R.id.lv_delivery_address)
    public boolean onLongClick(final int position) {
        // Stays false in choose mode, so a long press there is not consumed.
        boolean result = false;

        if (addressFlag == 0) {
            AlertDialog alert =
                    new AlertDialog.Builder(DeliveryAddressActivity.this).setTitle(R.string.address_delete_hint)
                            .setMessage(R.string.address_delete_content)
                            .setNegativeButton(R.string.address_delete_concel,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).setPositiveButton(R.string.address_delete_sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The item's id is read from addresses when the user confirms, and the
                            // list is reloaded only after the server reports OK.
                            deleteAddress(addresses.get(position).id);//删除地址
                            dialog.dismiss();
                        }
                    }).create();
            alert.show();


            result = true;
        }
        return result;
    }


}
