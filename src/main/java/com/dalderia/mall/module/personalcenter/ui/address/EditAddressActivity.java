/*
 * Form for creating a new delivery address or editing one that exists. initData picks the mode
 * from the "address_edit" extra. Without it the form starts empty, with an empty addressId and the
 * default switch on. With it every field is filled from the model. The district is chosen in
 * AddressSelectActivity, which sends back a region id and a display string. saveAddress reads and
 * trims the inputs and checks them in a fixed order. Only if all checks pass does saveAddressToNet
 * send one add call; on OK it sets RESULT_OK and finishes, and DeliveryAddressActivity then
 * reloads its list.
 */
package com.dalderia.mall.module.personalcenter.ui.address;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.widget.TextView;

import app.api.AddressApi;
import app.util3.ToastUtils;
import app.util3.ViewUtils;

import butterknife.Bind;
import butterknife.OnClick;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.widget.ClearableEditText;

public class EditAddressActivity extends ToolbarActivity {
    private static final String TAG = "EditAddressActivity";
    public static final int REQUEST_ADDRESS_SELECT = 1001;
    private String      consignee;//收货人
    private String      mobile;//电话
    private String      tel;//备用电话
    private String      idCardNo;//身份证号
    /**
     * Filled from the district TextView in saveAddress and used only for the empty check.
     */
    private String      district = "";//地区
    private String      detail;//地址详情
    private String      postcode;//邮政编码
    /**
     * An empty string for a new address, otherwise the edited model's id as text; sent with each
     * save.
     */
    private String      addressId;
    private DeliveryAddressModel editingModel;//将要编辑的对象

    /**
     * Stays 0 until it is taken from the edited model or returned by the region picker.
     */
    private int regionId    = 0;
    /**
     * 1 or 0, the form in which the default flag is sent to the API.
     */
    private int isDefault   = 0;
    private Call    saveCall;

    @Bind(R.id.et_edit_addr_receive_name)
    protected ClearableEditText mAddrName;//收货人姓名
    @Bind(R.id.et_edit_addr_mobile)
    protected ClearableEditText mAddrMobile;//收货人电话
    @Bind(R.id.et_edit_addr_tel)
    protected ClearableEditText mAddrTel;//备用电话
    @Bind(R.id.et_edit_addr_detail)
    protected ClearableEditText mAddrDetail;//详细地址
    @Bind(R.id.et_edit_addr_postcode)
    protected ClearableEditText mAddrPostcode;//邮政编码
    @Bind(R.id.sc_set_default)
    protected SwitchCompat      mAddrSetDefault;//是否为默认地址
    @Bind(R.id.tv_edit_addr_distict)
    protected TextView          mAddrDistict;//显示地址


    @Override
    protected void initComponents() {
        initToolbar();

    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_edit_address;
    }

    @Override
    protected void initData() {

        editingModel = getIntent().getParcelableExtra("address_edit");

        if (editingModel == null) {
            //新地址
            setTitle(R.string.address_edit_new_title);
            addressId = "";
            mAddrSetDefault.setChecked(true);  //默认地址选中
        } else {
            //编辑地址
            setTitle(R.string.address_edit_title);
            addressId = String.valueOf(editingModel.id);
            regionId = editingModel.regionId;
            mAddrName.setText(editingModel.consignee);
            // Puts the cursor after the prefilled name, so typing continues at its end.
            mAddrName.setSelection(editingModel.consignee.length());
            mAddrMobile.setText(editingModel.mobile);
            mAddrTel.setText(editingModel.tel);
            // countryName and regionName are joined with no separator to form the district text
            // shown.
            mAddrDistict.setText(editingModel.countryName + editingModel.regionName);
            mAddrDetail.setText(editingModel.address);
            mAddrPostcode.setText(editingModel.postcode);
            isDefault = editingModel.isDefault ? 1 : 0;
            mAddrSetDefault.setChecked(editingModel.isDefault);  //是否为默认地址
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //获取地址
        if (requestCode == REQUEST_ADDRESS_SELECT && resultCode == RESULT_OK) {
            // Falls back to 0 when the picker result has no "arg_address_id" extra.
            regionId = data.getIntExtra("arg_address_id", 0);
            mAddrDistict.setText(data.getStringExtra("arg_show_address"));
        }
    }

    @OnClick(R.id.rl_edit_addr_distict)
    protected void onClick() {
        startActivityForResult(new Intent(EditAddressActivity.this, AddressSelectActivity.class) , REQUEST_ADDRESS_SELECT);
    }


    @Override
    protected void onDestroy() {
        ApiClient.cancelCall(saveCall);
        super.onDestroy();
    }

    @OnClick(R.id.btn_save_address)
    protected void saveAddress() {
        consignee = mAddrName.getText().toString().trim();
        mobile = mAddrMobile.getText().toString().trim();
        tel = mAddrTel.getText().toString().trim();
        district = mAddrDistict.getText().toString().trim();
        detail = mAddrDetail.getText().toString().trim();
        postcode = mAddrPostcode.getText().toString().trim();
        // The switch state is read at save time, so toggling it needs no listener.
        isDefault = mAddrSetDefault.isChecked() ? 1 : 0;

        // Checks run in this order and stop at the first failure; each failure shows either an
        // error on its field or a toast, and nothing is sent. Tel is not checked.
        if (TextUtils.isEmpty(consignee)) {
            ViewUtils.showEditViewError(mAddrName, getString(R.string.address_recevie_name_null));
        } else if (consignee.length() < getResources().getInteger(R.integer.min_delivery_addr_name)) {
            ToastUtils.toastShow(EditAddressActivity.this, R.string.limit_delivery_addr_name);
        } else if (TextUtils.isEmpty(mobile)) {
            ViewUtils.showEditViewError(mAddrMobile, getString(R.string.address_mobile_null));
        } else if (TextUtils.isEmpty(district)) {
            ToastUtils.toastShow(EditAddressActivity.this, R.string.address_distict_null);
        } else if (TextUtils.isEmpty(detail)) {
            ViewUtils.showEditViewError(mAddrDetail, getString(R.string.address_detail_null));
        } else if (detail.length() < getResources().getInteger(R.integer.min_delivery_addr_detail)) {
            ToastUtils.toastShow(EditAddressActivity.this, R.string.limit_delivery_addr_detail);
        } else if (TextUtils.isEmpty(postcode)) {

            ViewUtils.showEditViewError(mAddrPostcode, getString(R.string.address_postcode_null));
        } else {
            saveAddressToNet();
        }


    }

    /**
     * 保存地址到网络
     */
    public void saveAddressToNet() {
        // Cancels any save still pending, so repeated taps lead to only one request whose result
        // is handled.
        ApiClient.cancelCall(saveCall);
        showLoading(true);
        saveCall =
                AddressApi.get(this).asyncAddDeliveryAddress(addressId, consignee, mobile, tel, idCardNo, regionId, detail, isDefault, postcode,
                        new ApiClient2.ResultCallback<Object>() {
                            @Override
                            public void onResponse(@NonNull ApiResult<Object> result) {

                            }

                            @Override
                            public void onPostResponse(@NonNull ApiResult<Object> result) {

                                // Returns at once if the activity has been destroyed, so no toast,
                                // result or finish is attempted.
                                if (isDestroyed()) {
                                    return;
                                }

                                switch (result.getCode()) {
                                    case OK:
                                        showLoading(false);
                                        ToastUtils.toastShow(EditAddressActivity.this, R.string.address_add_success);
                                        // RESULT_OK is what makes
                                        // DeliveryAddressActivity.onActivityResult fetch the list
                                        // again.
                                        setResult(RESULT_OK);
                                        finish();
                                        break;
                                    case FAILURE://失败
                                    case UNKNOWN://未知异常
                                        showLoading(false);
                                        // Shows the message text from the server reply rather than
                                        // a fixed string.
                                        ToastUtils.toastShow(EditAddressActivity.this, result.getMsg());
                                        break;
                                }

                            }

                            @Override
                            public void onFailure(@NonNull Request request, Throwable throwable) {

                            }

                            @Override
                            public void onPostFailure(@NonNull Request request, Throwable throwable) {

                                // Same guard as on the response path, so a failure that arrives
                                // after destroy is ignored.
                                if (isDestroyed()) {
                                    return;
                                }
                                showLoading(false);
                                ToastUtils.toastShow(EditAddressActivity.this, R.string.address_add_fail);
                            }
                        });
    }
}
