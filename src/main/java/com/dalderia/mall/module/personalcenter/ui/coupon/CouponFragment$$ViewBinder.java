/*
 * Attaches the coupon screen's list, empty-state container, message text and icon to the
 * fragment's fields by id, and nulls them again on unbind.
 */
package com.dalderia.mall.module.personalcenter.ui.coupon;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalderia.mall.R;

public class CouponFragment$$ViewBinder<T extends com.dalderia.mall.module.personalcenter.ui.coupon.CouponFragment> implements ButterKnife.ViewBinder<T> {
    public CouponFragment$$ViewBinder() {
    }

    /**
     * Each lookup is required, so the fragment layout must contain all four ids, each with the
     * cast widget type, or binding fails.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.listView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_coupon, "field \'listView\'"), R.id.lv_coupon, "field \'listView\'");
        target.rlEmpty = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_empty, "field \'rlEmpty\'"), R.id.layout_empty, "field \'rlEmpty\'");
        target.tvMsg = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.text_message, "field \'tvMsg\'"), R.id.text_message, "field \'tvMsg\'");
        target.ivIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.image_empty_thumb, "field \'ivIcon\'"), R.id.image_empty_thumb, "field \'ivIcon\'");
    }

    @Override
    public void unbind(T target) {
        target.listView = null;
        target.rlEmpty = null;
        target.tvMsg = null;
        target.ivIcon = null;
    }
}
