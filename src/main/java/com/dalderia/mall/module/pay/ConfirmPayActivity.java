/*
 * Shows the order-confirmation screen before payment and then submits the order. initData reads
 * either a list of cart items or a single product's sku, count, region and shipping method from
 * the intent, and requests a confirmation preview. confirmCallback stores the returned
 * ConfirmOrderModel, fills the expandable shop list and the address header, and posts a
 * RefreshTotalEvent, which initBottomLayout handles by summing the prices. Choosing an address
 * opens DeliveryAddressActivity, and the result is copied into the shared default address. The pay
 * button's SubmitOrderListener turns each cart into a ShopOrderParam and sends them as JSON with
 * the address and invoice, then opens either the payment page or the order list.
 */
package com.dalderia.mall.module.pay;

import app.api.OrderAfterSaleApi;
import app.base.EventBusProvider;
import app.util2.PreferenceUtils;
import app.util3.CurrencyUtils;
import app.util3.LogUtils;
import app.util3.ToastUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jalvitor.android.framework.view.AutoMarqueeTextView;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.model.AddressModel;
import com.dalderia.mall.model.ConfirmOrderModel;
import com.dalderia.mall.model.ConfirmOrderResultModel;
import com.dalderia.mall.model.CouponModel;
import com.dalderia.mall.model.InvoiceModel;
import com.dalderia.mall.module.cart.CartDetailModel;
import com.dalderia.mall.module.cart.CartModel;
import com.dalderia.mall.module.personalcenter.ui.address.DeliveryAddressActivity;
import com.dalderia.mall.module.personalcenter.ui.address.DeliveryAddressModel;
import com.dalderia.mall.module.personalcenter.ui.order.OrderActivity2;

import event.RefreshTotalEvent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ConfirmPayActivity extends ToolbarActivity {

    public static final String EXTRA_COUNT = "count";
    public static final String EXTRA_SKU_ID = "sku_id";
    public static final String EXTRA_REGION_ID = "region_id";
    public static final String EXTRA_SHIPPING_METHOD_ID = "shipping_method_id";
    private static final String LOG_TAG = LogUtils.makeLogTag("ConfirmPayActivity");
    /**
     * These record which request produced the preview, and the same value is sent as each item's
     * cartOpType: cart mode sends 0 and product mode sends 1.
     */
    public static final int SOURCE_CART = 0;
    public static final int SOURCE_PRODUCT = 1;

    @Bind(R.id.lv_confirmpay_shoplist)
    public ExpandableListView mListView;
    @Bind(R.id.tv_confirm_total_money)
    public AutoMarqueeTextView mTotalMoney;
    @Bind(R.id.tv_confirm_total_money_rmb)
    public TextView mTotalMoneyRMB;
    @Bind(R.id.tv_shopping_cart_pay)
    public TextView mPayBtn;

    @Bind(R.id.rl_tips)
    protected RelativeLayout mTipsLayout;

    private LayoutInflater inflater;
    /**
     * Non-null when the intent carried a cart list; null selects product mode, which uses skuId,
     * count, regionId and shippingMethodId instead.
     */
    private List<CartDetailModel> cartDetails;
    private int skuId;
    private int count;
    private int regionId;
    private int shippingMethodId;
    /**
     * Stays null until a preview response arrives with content; while it is null the pay button
     * does nothing.
     */
    private ConfirmOrderModel orderModel;
    /**
     * Once set, this is the same object as orderModel.defaultAddress, so any change to it also
     * changes what the submit path sends.
     */
    private AddressModel address;//返回发货地址
    /**
     * Created once, on the first preview; its null state tells showConfirmOrder that the
     * first-time setup is still pending.
     */
    private ConfirmPayExpandAdapter adapter;
    private int orderSource = SOURCE_CART;
    /**
     * Both calls are kept so that onDestroy can cancel whichever request is still pending.
     */
    private Call confirmCall;
    private Call createOrderCall;
    public static final int REQUEST_SELECT_ADDRESS = 1001;
    public static final int REQUEST_SECOND = 1002;

    private View headView;
    private TextView usernameView;
    private TextView mobileView;
    private TextView regionView;//邮编城市区域
    private TextView countryView;
    private TextView addressView;
    private TextView addressNullView;
    private RelativeLayout productAddressLayout;

    /**
     * Any failure, empty content, FAILURE or UNKNOWN result shows a toast and closes the screen,
     * because nothing can be shown without a preview. The isDestroyed checks skip all UI work once
     * the activity is gone.
     */
    private ApiClient2.ResultCallback<ConfirmOrderModel> confirmCallback = new ApiClient2.ResultCallback<ConfirmOrderModel>() {
        @Override
        public void onFailure(@NonNull Request request, Throwable e) {
        }

        @Override
        public void onPostFailure(@NonNull Request request, Throwable e) {
            if (!isDestroyed()) {
                showLoading(false);
                ToastUtils.toastShow(ConfirmPayActivity.this, R.string.confirm_pay_get_fail);
                ConfirmPayActivity.this.finish();
            }
        }

        @Override
        public void onResponse(@NonNull ApiResult<ConfirmOrderModel> result) {
        }

        @Override
        public void onPostResponse(@NonNull ApiResult<ConfirmOrderModel> result) {
            if (!isDestroyed()) {
                showLoading(false);
                switch (result.getCode()) {
                    case OK:
                        orderModel = result.getContent();
                        if (orderModel != null) {
                            showConfirmOrder();
                            // Expands every shop group of the adapter built from this same carts
                            // list. Because the group click handler consumes clicks, the groups
                            // stay open.
                            for (int i = 0; i < orderModel.carts.size(); i++) {
                                mListView.expandGroup(i);
                            }
                        } else {
                            ToastUtils.toastShow(ConfirmPayActivity.this, R.string.confirm_pay_get_fail);
                            ConfirmPayActivity.this.finish();
                        }
                        break;
                    case FAILURE:
                    case UNKNOWN:
                        ToastUtils.toastShow(ConfirmPayActivity.this,
                                result.getMsg());
                        ConfirmPayActivity.this.finish();
                        break;
                }
            }
        }
    };

    /**
     * An address counts only when its id is above zero; otherwise the detail views are hidden and
     * the empty-address hint is shown. INVISIBLE, unlike GONE, keeps each view's space in the
     * header.
     */
    private void showAddress(AddressModel addressModel) {
        if (addressModel != null && addressModel.id > 0) {
            usernameView.setVisibility(View.VISIBLE);
            mobileView.setVisibility(View.VISIBLE);
            regionView.setVisibility(View.VISIBLE);
            countryView.setVisibility(View.VISIBLE);
            addressView.setVisibility(View.VISIBLE);
            addressNullView.setVisibility(View.INVISIBLE);

            usernameView.setText(addressModel.consignee);
            // The mobile number is preferred and tel is the fallback; if both are empty, the view
            // keeps whatever text it already had.
            if (!TextUtils.isEmpty(addressModel.mobile)) {
                mobileView.setText(addressModel.mobile);
            } else if (!TextUtils.isEmpty(addressModel.tel)) {
                mobileView.setText(addressModel.tel);
            }

            // With both region and postcode present, the formatted string combines them; with only
            // one present, that one is shown alone; with neither, the old text stays.
            if (!TextUtils.isEmpty(addressModel.regionName)
                    && !TextUtils.isEmpty(addressModel.postcode)) {
                regionView.setText(getString(R.string.address_postcode_region,
                        addressModel.regionName, addressModel.postcode));
            } else if (!TextUtils.isEmpty(addressModel.regionName)) {
                regionView.setText(addressModel.regionName);
            } else if (!TextUtils.isEmpty(addressModel.postcode)) {
                regionView.setText(addressModel.postcode);
            }
            countryView.setText(addressModel.countryName);
            addressView.setText(addressModel.address);

        } else {
            usernameView.setVisibility(View.INVISIBLE);
            mobileView.setVisibility(View.INVISIBLE);
            regionView.setVisibility(View.INVISIBLE);
            countryView.setVisibility(View.INVISIBLE);
            addressView.setVisibility(View.INVISIBLE);
            addressNullView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cart mode sends the whole cart item list, while product mode sends the single sku with its
     * count, region and shipping method. orderSource records the mode so the submit path can pick
     * the matching ids.
     */
    private void requestConfirmOrder() {
        showLoading(true);
        if (cartDetails != null) {
            confirmCall = OrderAfterSaleApi.get(getApplicationContext())
                    .asyncGetConfirmOrderList(cartDetails, confirmCallback);
            orderSource = SOURCE_CART;
        } else {
            confirmCall = OrderAfterSaleApi.get(getApplicationContext())
                    .asyncGetConfirmOrderListFromProduct(skuId, count, regionId, shippingMethodId, confirmCallback);
            orderSource = SOURCE_PRODUCT;
        }
    }

    /**
     * The first call builds the adapter with a flag that is true in product mode, takes the
     * server's default address into the header, and posts RefreshTotalEvent so the totals are
     * computed. Later calls only refresh the list.
     */
    private void showConfirmOrder() {
        if (adapter == null) {
            // 第一次进来进行adapter的初始化
            adapter = new ConfirmPayExpandAdapter(this, orderModel.carts,
                    cartDetails == null);
            mListView.setAdapter(adapter);
            address = orderModel.defaultAddress;
            showAddress(address);
            EventBusProvider.get().post(new RefreshTotalEvent());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initComponents() {
        super.initComponents();

        initToolbar();

        setTitle(R.string.confirm_pay_title);

        // The tips banner appears on every visit until closeTips stores false under this key; the
        // default of true covers the first launch.
        boolean isFirst = PreferenceUtils.getBoolean(this,
                "pre_comfirm_pay_tips", true);
        if (isFirst) {
            mTipsLayout.setVisibility(View.VISIBLE);
        } else {
            mTipsLayout.setVisibility(View.GONE);
        }

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the list adopts it as a header; it holds the address
        // block that showAddress fills.
        headView = inflater.inflate(R.layout.list_item_confirmpay_headview, null);

        usernameView = (TextView) headView.findViewById(R.id.tv_pay_username);
        mobileView = (TextView) headView.findViewById(R.id.tv_pay_mobile);
        regionView = (TextView) headView.findViewById(R.id.tv_pay_regoin_code);
        countryView = (TextView) headView.findViewById(R.id.tv_pay_country);
        addressView = (TextView) headView.findViewById(R.id.tv_pay_address);
        addressNullView = (TextView) headView.findViewById(R.id.tv_pay_address_null);
        productAddressLayout = (RelativeLayout) headView.findViewById(R.id.rl_pay_product_address_layout);
        productAddressLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ConfirmPayActivity.this,
                        DeliveryAddressActivity.class);
                intent.putExtra("address_flag", 1);
                intent.putExtra("address_id", address == null ? 0 : address.id);
                // The picker's answer comes back to onActivityResult under REQUEST_SELECT_ADDRESS;
                // an id of 0 is sent when no address is set yet.
                startActivityForResult(intent, REQUEST_SELECT_ADDRESS);
            }
        });

        // The header is added here, while setAdapter only runs once a preview arrives; older
        // ListView versions require headers to be added before the adapter.
        mListView.addHeaderView(headView);

        mPayBtn.setOnClickListener(new SubmitOrderListener());

        // Returning true consumes each group click, so the shop groups expanded after the preview
        // cannot be collapsed by the user.
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_confirmpay;
    }

    @OnClick(R.id.iv_shopping_cart_tips)
    public void closeTips() {
        // Persisting false makes initComponents hide the banner on later visits as well.
        mTipsLayout.setVisibility(View.GONE);
        PreferenceUtils.setBoolean(this, "pre_comfirm_pay_tips", false);
    }

    @Override
    protected void initData() {
        super.initData();
        // A present list means the screen was opened from the cart; otherwise the int extras
        // describe one product, and each one defaults to 0 when absent.
        cartDetails = getIntent().getParcelableArrayListExtra(
                "cartmodel_list");
        skuId = getIntent().getIntExtra(EXTRA_SKU_ID, 0);
        count = getIntent().getIntExtra(EXTRA_COUNT, 0);
        regionId = getIntent().getIntExtra(EXTRA_REGION_ID, 0);
        shippingMethodId = getIntent().getIntExtra(EXTRA_SHIPPING_METHOD_ID, 0);
        // The request starts as soon as the data is read. Its callback fills the views built in
        // initComponents.
        requestConfirmOrder();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chosen address is copied field by field into the current address object.
        if (requestCode == REQUEST_SELECT_ADDRESS
                && resultCode == RESULT_OK) {
            DeliveryAddressModel pickedAddress = data.getParcelableExtra
                    ("address_model");
            if (address == null) {
                // no default address yet: the picked one becomes the order's address
                address = orderModel.defaultAddress = new AddressModel();
            }
            // Copying into the existing object, rather than replacing it, keeps
            // orderModel.defaultAddress pointing at the picked values, and the submit path reads
            // that field.
            address.id = pickedAddress.id;
            address.consignee = pickedAddress.consignee;
            address.mobile = pickedAddress.mobile;
            address.tel = pickedAddress.tel;
            address.address = pickedAddress.address;
            address.regionName = pickedAddress.regionName;
            address.postcode = pickedAddress.postcode;
            address.countryName = pickedAddress.countryName;
            address.idCardNo = pickedAddress.idCardNo;

            showAddress(address);
        }
    }

    @Override
    protected void onDestroy() {
        // Both pending requests are cancelled before teardown; confirmCallback also guards its UI
        // work with isDestroyed.
        ApiClient.cancelCall(confirmCall);
        ApiClient.cancelCall(createOrderCall);
        super.onDestroy();
    }

    /**
     * Builds the create-order request from the current preview. Each cart is checked in turn and
     * the method returns at the first invalid one, so nothing is sent unless every cart passes.
     */
    private class SubmitOrderListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (orderModel != null) {

                if (orderModel.isNeedIdcard && null != address && TextUtils.isEmpty(address.idCardNo)) {
                }

                if (address == null) {
                }

                List<CartModel> carts = orderModel.carts;
                // Gets one ShopOrderParam per cart entry, kept in cart order.
                List<ShopOrderParam> orderParams = new ArrayList<>(1);

                AddressModel defaultAddress = orderModel.defaultAddress;

                InvoiceModel invoice = orderModel.defaultInvoice;

                for (CartModel cart : carts) {
                    ShopOrderParam shopOrderParam = new ShopOrderParam();

                    shopOrderParam.buyerMessage = cart.buyerMsg;
                    if (!TextUtils.isEmpty(shopOrderParam.buyerMessage)) {
                        // A buyer message over 200 characters (201, for example) stops the whole
                        // submit with a toast before any request is made.
                        if (shopOrderParam.buyerMessage.length() > 200) {
                            ToastUtils.toastShow(ConfirmPayActivity.this, R.string.confirm_pay_advice_error);
                            return;
                        }
                    }
                    shopOrderParam.shopId = cart.shopId;
                    shopOrderParam.saleModeId = cart.saleModeId;
                    // Cart mode uses each cart's own region and express ids, while product mode
                    // applies the ids from the intent to every cart.
                    if (orderSource == SOURCE_CART) {
                        shopOrderParam.regionId = cart.regionId;
                        shopOrderParam.expressId = cart.expressId;
                    } else {
                        shopOrderParam.regionId = regionId;
                        shopOrderParam.expressId = shippingMethodId;
                    }
                    List<CouponModel> coupons = cart.coupons;
                    CouponModel couponModel = null;
                    if (coupons != null && coupons.size() > 0) {
                        // conponpos is the index of the chosen coupon in this cart's list, and its
                        // sn is sent only when that entry is non-null.
                        couponModel = coupons.get(cart.conponpos);
                        if (couponModel != null) {
                            shopOrderParam.couponSn = couponModel.couponSn;
                        }
                    }
                    // Without a default address the submit stops with a toast; picking an address
                    // in onActivityResult is what fills this object.
                    if (defaultAddress != null) {
                        shopOrderParam.deliveryAddressId = defaultAddress.id;
                    } else {
                        ToastUtils.toastShow(ConfirmPayActivity.this, R.string.confirm_pay_address_null);
                        return;
                    }
                    List<CartDetailModel> details = cart.cartDetails;

                    List<ShopOrderParam.OrderItemParam> orderItemParams = new ArrayList<>(1);
                    if (details != null) {
                        for (CartDetailModel detail : details) {
                            // OrderItemParam is an inner class, so each instance is created
                            // through its enclosing ShopOrderParam.
                            ShopOrderParam.OrderItemParam orderItemParam = shopOrderParam.new OrderItemParam();
                            orderItemParam.itemId = detail.cartid;
                            orderItemParam.quantity = detail.quantity;
                            orderItemParam.skuId = detail.skuId;
                            // Sends 0 for cart items and 1 for a single product, matching the
                            // SOURCE constants.
                            orderItemParam.cartOpType = orderSource;
                            orderItemParams.add(orderItemParam);
                        }
                    }
                    shopOrderParam.orderDetails = orderItemParams;
                    orderParams.add(shopOrderParam);
                }

                // fastjson turns the whole list into one JSON string, which is sent together with
                // the address and invoice objects.
                String data = JSON.toJSONString(orderParams);
                showLoading(true);

                createOrderCall = OrderAfterSaleApi
                        .get(ConfirmPayActivity.this)
                        .asyncCreateOrder(defaultAddress, data, invoice, new ApiClient2.ResultCallback<ConfirmOrderResultModel>() {
                            @Override
                            public void onFailure(@NonNull Request request, Throwable e) {
                            }

                            @Override
                            public void onPostFailure(@NonNull Request request, Throwable e) {
                                showLoading(false);
                            }

                            @Override
                            public void onResponse(@NonNull ApiResult<ConfirmOrderResultModel> result) {
                            }

                            @Override
                            public void onPostResponse(@NonNull ApiResult<ConfirmOrderResultModel> result) {
                                showLoading(false);
                                switch (result.getCode()) {
                                    case OK:
                                        ConfirmOrderResultModel model = result.getContent();
                                        if (model != null) {
                                            // A merged payment goes straight to PayBeforeActivity
                                            // with the result model. Otherwise a dialog explains
                                            // the split, and its OK button opens OrderActivity2
                                            // with position 0. Both paths finish this screen.
                                            if (model.isMergePay) {
                                                Intent payDetailIntent = new Intent(ConfirmPayActivity.this, PayBeforeActivity.class);
                                                payDetailIntent.putExtra("create_order_model", model);
                                                payDetailIntent.putExtra("extra_from_page", PayBeforeActivity.FROM_PAGE_NEW_ORDER);
                                                startActivity(payDetailIntent);
                                                ConfirmPayActivity.this.finish();
                                            } else {
                                                AlertDialog mergeTipsDialog = new AlertDialog.Builder(ConfirmPayActivity.this)
                                                        .setTitle(R.string.more_settings_exit_title)
                                                        .setMessage(R.string.confirm_pay_merge_tips)
                                                        .setPositiveButton((R.string.button_ok_label), new DialogInterface.OnClickListener() {

                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                final Intent intent = new Intent(
                                                                        ConfirmPayActivity.this,
                                                                        OrderActivity2.class);
                                                                intent.putExtra(
                                                                        "key_order_current_position",
                                                                        0);
                                                                startActivity(intent);
                                                                dialog.dismiss();
                                                                ConfirmPayActivity.this.finish();
                                                            }
                                                        }).create();
                                                mergeTipsDialog.show();
                                            }
                                        } else {
                                            // An OK result with no content shows the server
                                            // message and leaves the screen open.
                                            ToastUtils.toastShow(ConfirmPayActivity.this, result.getMsg());
                                        }
                                        break;
                                    // A failure only shows the message and keeps the screen, so
                                    // the user can adjust the order and submit again.
                                    case FAILURE:
                                        ToastUtils.toastShow(ConfirmPayActivity.this, result.getMsg());
                                        break;
                                }
                            }
                        });
            }
        }
    }

    /**
     * Recomputes both totals from orderModel on each RefreshTotalEvent, so orderModel must already
     * be set when the event arrives. Each detail adds price × quantity + freight, and each cart's
     * chosen coupon is then subtracted. For example, price 10, quantity 3 and freight 5 add 35,
     * and a coupon of 8 leaves 27.
     */
    @Subscribe
    public void initBottomLayout(RefreshTotalEvent event) {
        List<CartModel> carts = orderModel.carts;
        BigDecimal totalPrice = new BigDecimal(0);
        // A second running total built from the currency-price fields, following the same steps as
        // totalPrice.
        BigDecimal currnetTotalPrice = new BigDecimal(0);
        if (carts != null && carts.size() > 0) {
            for (int i = 0; i < carts.size(); i++) {
                CartModel cart = carts.get(i);
                if (cart != null) {
                    List<CouponModel> coupons = cart.coupons;

                    List<CartDetailModel> details = cart.cartDetails;
                    for (CartDetailModel detail : details) {
                        totalPrice = totalPrice.add(detail.price.multiply(BigDecimal
                                .valueOf(detail.quantity)).add(detail.freight));
                        currnetTotalPrice = currnetTotalPrice.add(detail.currencyPrice
                                .multiply(BigDecimal.valueOf(detail.quantity))
                                .add(detail.currencyFreight));
                    }
                    if (coupons != null && coupons.size() > 0) {
                        CouponModel models = coupons.get(cart.conponpos);
                        if (models != null) {
                            totalPrice = totalPrice.subtract(models.couponAmount);
                            currnetTotalPrice = currnetTotalPrice.subtract(models.currencyCouponAmount);
                        }
                    }
                }
            }
        }

        // The currency-price total is formatted as USD, and the price total is formatted as CNY
        // inside the shopping_pay string.
        mTotalMoney.setText(CurrencyUtils.format(currnetTotalPrice, "USD"));
        mTotalMoneyRMB.setText(getString(R.string.shopping_pay,
                CurrencyUtils.format(totalPrice, "CNY")));
    }
}
