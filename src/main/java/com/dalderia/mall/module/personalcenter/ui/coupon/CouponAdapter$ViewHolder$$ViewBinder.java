/*
 * Connects each view field of a coupon row holder to the widget with the matching id inside the
 * row's view, and clears those fields again. The bind step looks up every id as required and casts
 * it to the field's declared type. The unbind step sets all nine fields back to null, so the
 * holder no longer points at the row's widgets.
 */
package com.dalderia.mall.module.personalcenter.ui.coupon;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalderia.mall.R;

public class CouponAdapter$ViewHolder$$ViewBinder<T extends com.dalderia.mall.module.personalcenter.ui.coupon.CouponAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    public CouponAdapter$ViewHolder$$ViewBinder() {
    }

    /**
     * findRequiredView fails instead of returning null when the id is missing from source.
     * castView checks the widget against the field's type. Because of this, a row layout that
     * lacks or retypes any of these nine ids breaks binding rather than leaving a null field. The
     * quoted field name is used only to describe that failure.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.couponTop = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_coupon_top, "field \'couponTop\'"), R.id.tv_coupon_top, "field \'couponTop\'");
        target.couponScope = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_coupon_scope, "field \'couponScope\'"), R.id.tv_coupon_scope, "field \'couponScope\'");
        target.couponPlatform = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_coupon_platform, "field \'couponPlatform\'"), R.id.tv_coupon_platform, "field \'couponPlatform\'");
        target.couponReachAmaout = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_coupon_reachamaout, "field \'couponReachAmaout\'"), R.id.tv_coupon_reachamaout, "field \'couponReachAmaout\'");
        target.couponEffectTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_coupon_effecttime, "field \'couponEffectTime\'"), R.id.tv_coupon_effecttime, "field \'couponEffectTime\'");
        target.couponGetCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_coupon_getcount, "field \'couponGetCount\'"), R.id.tv_coupon_getcount, "field \'couponGetCount\'");
        target.couponDashLine = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.tv_coupon_dash_line, "field \'couponDashLine\'"), R.id.tv_coupon_dash_line, "field \'couponDashLine\'");
        target.couponSymbolLabel = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_coupon_symbol_label, "field \'couponSymbolLabel\'"), R.id.tv_coupon_symbol_label, "field \'couponSymbolLabel\'");
        target.couponAmount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_coupon_amount, "field \'couponAmount\'"), R.id.tv_coupon_amount, "field \'couponAmount\'");
    }

    /**
     * Nulls every field that bind sets. A field added to bind must also be added here, or it keeps
     * its widget after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.couponTop = null;
        target.couponScope = null;
        target.couponPlatform = null;
        target.couponReachAmaout = null;
        target.couponEffectTime = null;
        target.couponGetCount = null;
        target.couponDashLine = null;
        target.couponSymbolLabel = null;
        target.couponAmount = null;
    }
}
