/*
 * Attaches the coupon screen's tab strip and view pager to the activity's fields by id, failing if
 * either id is missing, and nulls both on unbind.
 */
package com.dalderia.mall.module.personalcenter.ui.coupon;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.dalderia.mall.R;

public class MyCouponsActivity$$ViewBinder<T extends com.dalderia.mall.module.personalcenter.ui.coupon.MyCouponsActivity> implements ButterKnife.ViewBinder<T> {
    public MyCouponsActivity$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mTabLayout = (TabLayout) finder.castView((View) finder.findRequiredView(source, R.id.tab_layout, "field \'mTabLayout\'"), R.id.tab_layout, "field \'mTabLayout\'");
        target.mViewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.viewpager, "field \'mViewPager\'"), R.id.viewpager, "field \'mViewPager\'");
    }

    @Override
    public void unbind(T target) {
        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
