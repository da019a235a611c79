/*
 * Shows logistics for one shipment: a goods summary from a ShipmentModel, and a tracking timeline
 * fetched by order id through OrderAfterSaleApi. onCreate binds the views and adapter, takes the
 * shipment from the intent or saved state, and either reuses saved delivery data or requests it.
 * showShipmentInfo fills the header with blank express fields, which the response or the restored
 * data then fills in. The adapter reads deliveryData.expressDatas directly, so assigning
 * deliveryData and calling notifyDataSetChanged redraws the list. Tapping the goods row opens
 * OrderDetailActivity.
 */
package com.dalderia.mall.module.personalcenter.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.squareup.okhttp.Request;
import com.dalderia.mall.ToolbarActivity;
import com.dalderia.mall.R;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.module.personalcenter.model.DeliveryDataHeadModel;
import com.dalderia.mall.module.personalcenter.model.DeliveryDataListModel;
import com.dalderia.mall.module.personalcenter.model.ShipmentModel;
import com.dalderia.mall.widget.NoScrollListView;

import app.util2.StringUtils;
import app.api.OrderAfterSaleApi;
import app.util3.ColorUtils;
import app.util3.ToastUtils;

public class ShowDeliveryActivity extends ToolbarActivity implements View.OnClickListener {
    /**
     * Holds the shipment in saved state, while KEY_SHIP_MODEL holds deliveryData.
     */
    private static final String KEY_ORDER_MODEL = "current_order_model";
    private static final String KEY_SHIP_MODEL = "current_ship_model";
    /**
     * Null until a response or a restore supplies it; the adapter treats null as zero rows.
     */
    private DeliveryDataHeadModel deliveryData;
    private LayoutInflater inflater;
    private ShipmentModel shipment;
    private DeliveryAdapter adapter;
    private TextView orderSnView;
    private TextView expressCompanyView;
    private TextView deliveryNumberView;
    private NoScrollListView deliveryListView;
    private RelativeLayout emptyLayout;
    private View goodsLayout;
    private ImageView goodsIconView;
    private TextView goodsNameView;
    private TextView goodsSpecView;
    private TextView goodsMoneyView;
    private TextView goodsCountView;

    /**
     * Express company and tracking number are first set with an empty value, so the labels appear
     * without data until a response fills them. An empty image, name or spec and a count of 0 or
     * less leave those views as the layout set them, while the price is always written, formatted
     * to 2 decimals. shipment must already be set.
     */
    private void showShipmentInfo() {
        expressCompanyView.setText(getString(R.string.order_express_company, ""));
        deliveryNumberView.setText(getString(R.string.order_delivery_number, ""));
        String goodsImage = shipment.goodsImage;
        String goodsName = shipment.goodsName;
        String goodsPrice = shipment.goodsPrice;
        String specDesc = shipment.specDesc;
        int goodsCount = shipment.goodsCount;
        orderSnView.setText(getString(R.string.order_delivery_sn, shipment.orderSn));
        if (!TextUtils.isEmpty(goodsImage)) {
            Glide.with(this).load(goodsImage).crossFade().error(R.drawable.ic_default).into(goodsIconView);
        }
        if (!TextUtils.isEmpty(goodsName)) {
            goodsNameView.setText(goodsName);
        }
        if (!TextUtils.isEmpty(specDesc)) {
            goodsSpecView.setText(specDesc);
        }
        if (goodsCount > 0) {
            goodsCountView.setText(getString(R.string.order_goods_count, Integer.valueOf(goodsCount)));
        }
        goodsMoneyView.setText(getString(R.string.app_money_symbol, StringUtils.formatMoney(goodsPrice, 2)));
    }

    private void loadDelivery() {
        // Only onPostFailure and onPostResponse act; onFailure and onResponse have empty bodies.
        // Both acting callbacks do nothing once the activity is destroyed, so a late reply never
        // touches views that are gone.
        OrderAfterSaleApi.get(this).asyncGetOrderDelivery(shipment.orderId,
                new ApiClient2.ResultCallback<DeliveryDataHeadModel>() {
            @Override
            public void onFailure(@NonNull Request request, Throwable e) {}

            @Override
            public void onPostFailure(@NonNull Request request, Throwable e) {
                if (!ShowDeliveryActivity.this.isDestroyed()) {
                    ToastUtils.toastShow(ShowDeliveryActivity.this, R.string.order_delivery_fail);
                }
            }

            @Override
            public void onPostResponse(@NonNull ApiResult<DeliveryDataHeadModel> response) {
                if (!ShowDeliveryActivity.this.isDestroyed()) {
                    // Non-null content is stored whatever the result code; null content keeps any
                    // earlier data.
                    if (response.getContent() != null) {
                        ShowDeliveryActivity.this.deliveryData = response.getContent();
                        ShowDeliveryActivity.this.adapter.notifyDataSetChanged();
                    }
                    // OK fills the express company and tracking number when shipment data is
                    // present; FAILURE and UNKNOWN show the server message; any other code is
                    // silent.
                    switch (response.getCode()) {
                        case OK:
                            if (ShowDeliveryActivity.this.deliveryData != null
                                    && ShowDeliveryActivity.this.deliveryData.shipment != null) {
                                ShowDeliveryActivity.this.expressCompanyView.setText(ShowDeliveryActivity.this.getString(R.string.order_express_company,
                                        ShowDeliveryActivity.this.deliveryData.shipment.expressCode));
                                ShowDeliveryActivity.this.deliveryNumberView.setText(ShowDeliveryActivity.this.getString(R.string.order_delivery_number,
                                        ShowDeliveryActivity.this.deliveryData.shipment.trackingNumber));
                            }
                            break;
                        case FAILURE:
                        case UNKNOWN:
                            ToastUtils.toastShow(ShowDeliveryActivity.this, response.getMsg());
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onResponse(@NonNull ApiResult<DeliveryDataHeadModel> response) {}
        });
    }

    @Override
    protected boolean shouldInitLayout() {
        // onCreate sets its own layout and calls initToolbar itself.
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_goods_layout:
                {
                    // Sends the order id under "order_id"; FLAG_ACTIVITY_CLEAR_TOP reuses an
                    // OrderDetailActivity already in the task and finishes the activities above
                    // it.
                    Intent intent = new Intent(this, OrderDetailActivity.class);
                    intent.putExtra("order_id", shipment.orderId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_show_delivery);
        initToolbar();
        // Used by the adapter to inflate timeline rows.
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setTitle(R.string.order_show_logistics);
        goodsLayout = findViewById(R.id.order_goods_layout);
        orderSnView = (TextView) findViewById(R.id.tvOrderSn);
        expressCompanyView = (TextView) findViewById(R.id.tvDeliveryName);
        deliveryNumberView = (TextView) findViewById(R.id.tvDeliveryNum);
        emptyLayout = (RelativeLayout) findViewById(R.id.rlDeliveryNull);
        goodsIconView = (ImageView) findViewById(R.id.iv_goods_icon);
        goodsNameView = (TextView) findViewById(R.id.tv_goods_name);
        goodsSpecView = (TextView) findViewById(R.id.tv_goods_spec);
        goodsMoneyView = (TextView) findViewById(R.id.tv_goods_money);
        goodsCountView = (TextView) findViewById(R.id.tv_goods_count);
        deliveryListView = (NoScrollListView) findViewById(R.id.lvDeliveryData);
        adapter = new DeliveryAdapter();
        deliveryListView.setAdapter(adapter);
        // The empty layout shows whenever getCount is 0: before data arrives, or when the timeline
        // has no entries.
        deliveryListView.setEmptyView(emptyLayout);
        // After a restore the saved deliveryData is shown, and a request is made only if none was
        // saved.
        if (bundle != null) {
            // Restore the state instead of reloading from the server
            shipment = bundle.getParcelable(KEY_ORDER_MODEL);
            deliveryData = bundle.getParcelable(KEY_SHIP_MODEL);
            // A redraw is needed only when there are entries to show.
            if (deliveryData != null && deliveryData.expressDatas != null && deliveryData.expressDatas.size() > 0) {
                adapter.notifyDataSetChanged();
            }
            // Saved state with no delivery data, for example when the first request never
            // succeeded, triggers a new request.
            if (deliveryData == null) {
                loadDelivery();
            }
        } else {
            // A fresh start reads the shipment from the "order_model" extra and always requests
            // the timeline.
            shipment = getIntent().getParcelableExtra("order_model");
            loadDelivery();
        }
        goodsLayout.setOnClickListener(this);
        // Must run after shipment is set, and before the next lines, because it blanks the express
        // fields those lines fill from restored data.
        showShipmentInfo();
        if (deliveryData != null && deliveryData.shipment != null) {
            expressCompanyView.setText(getString(R.string.order_express_company, deliveryData.shipment.expressCode));
            deliveryNumberView.setText(getString(R.string.order_delivery_number, deliveryData.shipment.trackingNumber));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Both models are saved so that a restore can skip the network request.
        bundle.putParcelable(KEY_ORDER_MODEL, shipment);
        bundle.putParcelable(KEY_SHIP_MODEL, deliveryData);
    }

    private class DeliveryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Only getCount checks for null; getItem and getView read deliveryData directly and
            // are reached only for positions below this count.
            return ShowDeliveryActivity.this.deliveryData != null && ShowDeliveryActivity.this.deliveryData.expressDatas != null
                    ? ShowDeliveryActivity.this.deliveryData.expressDatas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return ShowDeliveryActivity.this.deliveryData.expressDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup group) {
            ViewHolder holder;
            // Recycled rows carry their holder in the tag; new rows are inflated and get one.
            if (view != null) {
                holder = (ViewHolder) view.getTag();
            } else {
                view = ShowDeliveryActivity.this.inflater.inflate(R.layout.list_item_delivery, group, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            }
            // The newest entry is highlighted
            if (position == 0) {
                // Both branches set the dot and both colors, because a recycled row keeps the
                // styling of the position it showed before.
                holder.ivDot.setBackgroundResource(R.drawable.point_order_p);
                holder.addressView.setTextColor(ColorUtils.getColor(ShowDeliveryActivity.this, R.color.red_F05050));
                holder.tvDeliveryTime.setTextColor(ColorUtils.getColor(ShowDeliveryActivity.this, R.color.red_F05050));
            } else {
                holder.ivDot.setBackgroundResource(R.drawable.point_order_n);
                holder.addressView.setTextColor(ColorUtils.getColor(ShowDeliveryActivity.this, R.color.black_light_with_trans));
                holder.tvDeliveryTime.setTextColor(ColorUtils.getColor(ShowDeliveryActivity.this, R.color.black_light_with_trans));
            }
            DeliveryDataListModel model = ShowDeliveryActivity.this.deliveryData.expressDatas.get(position);
            holder.addressView.setText(model.context);
            // A missing time clears the text, so a recycled row does not keep an old timestamp;
            // otherwise date, year and time are shown in the device's format.
            if (model.time != null) {
                holder.tvDeliveryTime.setText(DateUtils.formatDateTime(ShowDeliveryActivity.this, model.time.getTime(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE));
            } else {
                holder.tvDeliveryTime.setText(null);
            }
            return view;
        }
    }

    /**
     * Fields are filled by ButterKnife from the row view given to the constructor.
     */
    static class ViewHolder {
        @Bind(R.id.tvDeliveryAddress)
        TextView addressView;
        @Bind(R.id.ivDot)
        ImageView ivDot;
        @Bind(R.id.tvDeliveryTime)
        TextView tvDeliveryTime;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
