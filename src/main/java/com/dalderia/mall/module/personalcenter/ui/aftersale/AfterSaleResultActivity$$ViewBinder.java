/*
 * Connects an AfterSaleResultActivity to its layout. bind looks up seven views by id and casts
 * each into the matching activity field, then attaches click handlers that forward to returnHandle
 * and cancelApply. unbind clears the same seven fields, and the Finder decides how views are
 * searched for in source.
 */
package com.dalderia.mall.module.personalcenter.ui.aftersale;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalderia.mall.R;

public class AfterSaleResultActivity$$ViewBinder<T extends AfterSaleResultActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with the given description when the id is absent. castView
        // converts the View to the field's declared type, so layout ids and field types must
        // match.
        target.tvSuccessMsg = finder.castView(
                (View) finder.findRequiredView(source, R.id.tv_success_msg,
                        "field 'tvSuccessMsg'"), R.id.tv_success_msg,
                "field 'tvSuccessMsg'");
        target.tvMoney = finder.castView(
                (View) finder.findRequiredView(source, R.id.tv_money,
                        "field 'tvMoney'"), R.id.tv_money, "field 'tvMoney'");
        // For each of the two clickable views, a single lookup serves both the field and its click
        // handler.
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_return_handle,
                "field 'tvReturnHandle' and method 'returnHandle'");
        target.tvReturnHandle = finder.castView(view, R.id.tv_return_handle,
                "field 'tvReturnHandle'");
        // DebouncingOnClickListener drops repeated clicks that arrive before it re-enables itself,
        // so a fast double tap calls returnHandle only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View arg0) {
                target.returnHandle();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_cancel_apply,
                "field 'tvCancelApply' and method 'cancelApply'");
        target.tvCancelApply = finder.castView(view, R.id.tv_cancel_apply,
                "field 'tvCancelApply'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View arg0) {
                target.cancelApply();
            }
        });
        target.rlAftersale1 = finder.castView(
                (View) finder.findRequiredView(source, R.id.rl_aftersale1,
                        "field 'rlAftersale1'"), R.id.rl_aftersale1,
                "field 'rlAftersale1'");
        target.rlAftersale2 = finder.castView(
                (View) finder.findRequiredView(source, R.id.rl_aftersale2,
                        "field 'rlAftersale2'"), R.id.rl_aftersale2,
                "field 'rlAftersale2'");
        target.rlAftersale3 = finder.castView(
                (View) finder.findRequiredView(source, R.id.rl_aftersale3,
                        "field 'rlAftersale3'"), R.id.rl_aftersale3,
                "field 'rlAftersale3'");
    }

    @Override
    public void unbind(T target) {
        // Nulls every bound field so the activity stops holding references to the layout's views.
        target.tvSuccessMsg = null;
        target.tvMoney = null;
        target.tvReturnHandle = null;
        target.tvCancelApply = null;
        target.rlAftersale1 = null;
        target.rlAftersale2 = null;
        target.rlAftersale3 = null;
    }
}
