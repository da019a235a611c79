/*
 * Binds the order-detail screen's views to the fields of an OrderDetailActivity and wires its
 * click handlers. bind looks up each view by resource id in source, casts it and stores it in the
 * matching field. It also attaches three listeners: an item-click listener on the goods list that
 * forwards the tapped position, and debounced click listeners on the "more products" row and the
 * shop-info area. unbind clears the stored view references so the activity stops holding its
 * views.
 */
package com.dalderia.mall.module.personalcenter.ui.order;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalderia.mall.R;

/**
 * The fields are assigned directly rather than through setters, so every bound field in
 * OrderDetailActivity must be non-private and this class must stay in the same package.
 */
public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs in a fixed order: look up the view, cast it into its field, then attach a listener
     * where one is declared. Every lookup is required, so a layout without one of these ids fails
     * here instead of leaving a null field.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The third argument only describes the target, for the error raised when the id is not
        // found in source.
        view = finder.findRequiredView(source, R.id.tv_pay_username, "field 'mUserName'");
        target.mUserName = finder.castView(view, R.id.tv_pay_username, "field 'mUserName'");
        view = finder.findRequiredView(source, R.id.tv_pay_regoin_code, "field 'userRegoinCode'");
        target.userRegoinCode = finder.castView(view, R.id.tv_pay_regoin_code, "field 'userRegoinCode'");
        view = finder.findRequiredView(source, R.id.tv_pay_country, "field 'userCountry'");
        target.userCountry = finder.castView(view, R.id.tv_pay_country, "field 'userCountry'");
        view = finder.findRequiredView(source, R.id.tv_pay_mobile, "field 'mMobile'");
        target.mMobile = finder.castView(view, R.id.tv_pay_mobile, "field 'mMobile'");
        view = finder.findRequiredView(source, R.id.tv_pay_address, "field 'mAddress'");
        target.mAddress = finder.castView(view, R.id.tv_pay_address, "field 'mAddress'");
        view = finder.findRequiredView(source, R.id.shipping_address, "field 'mShippingAddress'");
        target.mShippingAddress = finder.castView(view, R.id.shipping_address, "field 'mShippingAddress'");
        view = finder.findRequiredView(source, R.id.info_point, "field 'mPoint'");
        target.mPoint = finder.castView(view, R.id.info_point, "field 'mPoint'");
        view = finder.findRequiredView(source, R.id.shop_name, "field 'mShopName'");
        target.mShopName = finder.castView(view, R.id.shop_name, "field 'mShopName'");
        view = finder.findRequiredView(source, R.id.tv_order_id, "field 'mOrderId'");
        target.mOrderId = finder.castView(view, R.id.tv_order_id, "field 'mOrderId'");
        view = finder.findRequiredView(source, R.id.tv_order_money, "field 'mOrderMoney'");
        target.mOrderMoney = finder.castView(view, R.id.tv_order_money, "field 'mOrderMoney'");
        view = finder.findRequiredView(source, R.id.tv_order_count, "field 'mOrderCount'");
        target.mOrderCount = finder.castView(view, R.id.tv_order_count, "field 'mOrderCount'");
        view = finder.findRequiredView(source, R.id.tv_order_date, "field 'mOrderDate'");
        target.mOrderDate = finder.castView(view, R.id.tv_order_date, "field 'mOrderDate'");
        view = finder.findRequiredView(source, R.id.tv_order_status, "field 'mOrderStatus'");
        target.mOrderStatus = finder.castView(view, R.id.tv_order_status, "field 'mOrderStatus'");
        // The same list view serves both as the mLvGoods field and as the source of item clicks,
        // so its description names both.
        view = finder.findRequiredView(source, R.id.lv_order_goods, "field 'mLvGoods' and method 'toGoodsDetailView'");
        target.mLvGoods = finder.castView(view, R.id.lv_order_goods, "field 'mLvGoods'");
        ((AdapterView<?>) view).setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3
                    ) {
                        // Only the position (p2) is forwarded. toGoodsDetailView uses it as an
                        // index into the order's goods list, so the list rows must stay in the
                        // same order as that list.
                        target.toGoodsDetailView(p2
                        );
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_orderdetail_point, "field 'mIvOrderPoint'");
        target.mIvOrderPoint = finder.castView(view, R.id.iv_orderdetail_point, "field 'mIvOrderPoint'");
        view = finder.findRequiredView(source, R.id.rl_product_list_more, "field 'mProductListMore' and method 'productListMore'");
        target.mProductListMore = finder.castView(view, R.id.rl_product_list_more, "field 'mProductListMore'");
        // DebouncingOnClickListener drops a second click that arrives before the first has been
        // handled, so rapid taps on this row toggle the list only once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View view
                    ) {
                        target.productListMore();
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_orderdetail_hint_count, "field 'mOrderHintCount'");
        target.mOrderHintCount = finder.castView(view, R.id.tv_orderdetail_hint_count, "field 'mOrderHintCount'");
        view = finder.findRequiredView(source, R.id.button_order_first, "field 'mFirstButton'");
        // The four order buttons are stored as AppCompatButton. The activity later changes their
        // ids at runtime, but these fields keep pointing at the same view objects.
        target.mFirstButton = (AppCompatButton) finder.castView(view, R.id.button_order_first, "field 'mFirstButton'");
        view = finder.findRequiredView(source, R.id.button_order_second, "field 'mSecondButton'");
        target.mSecondButton = (AppCompatButton) finder.castView(view, R.id.button_order_second, "field 'mSecondButton'");
        view = finder.findRequiredView(source, R.id.button_order_third, "field 'mThirdButton'");
        target.mThirdButton = (AppCompatButton) finder.castView(view, R.id.button_order_third, "field 'mThirdButton'");
        view = finder.findRequiredView(source, R.id.id_logistics_infomation, "field 'mLogisticsButton'");
        target.mLogisticsButton = (AppCompatButton) finder.castView(view, R.id.id_logistics_infomation, "field 'mLogisticsButton'");
        // shop_info has no field. Only its click listener is attached, so unbind has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.shop_info, "method 'toShopDetailView'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View view
                    ) {
                        target.toShopDetailView();
                    }
                });
    }

    /**
     * Resets each of the 21 fields set in bind to null. Listeners attached in bind stay on their
     * views.
     */
    @Override
    public void unbind(T target) {
        target.mUserName = null;
        target.userRegoinCode = null;
        target.userCountry = null;
        target.mMobile = null;
        target.mAddress = null;
        target.mShippingAddress = null;
        target.mPoint = null;
        target.mShopName = null;
        target.mOrderId = null;
        target.mOrderMoney = null;
        target.mOrderCount = null;
        target.mOrderDate = null;
        target.mOrderStatus = null;
        target.mLvGoods = null;
        target.mIvOrderPoint = null;
        target.mProductListMore = null;
        target.mOrderHintCount = null;
        target.mFirstButton = null;
        target.mSecondButton = null;
        target.mThirdButton = null;
        target.mLogisticsButton = null;
    }
}
