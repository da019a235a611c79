/*
 * Binds a PersonalDetailsActivity to its inflated views. bind finds each required view by resource
 * id in source, casts it to the type of the matching target field and stores it there. It also
 * gives the birthday text, the save button and the head row a debouncing listener that forwards
 * every click to target.onClick, where the activity switches on the view id. unbind sets the
 * twelve view fields back to null but leaves the listeners on the views. The quoted strings only
 * name the field or method in the error raised when a view is missing or has the wrong type.
 */
package com.dalderia.mall.module.personal;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalderia.mall.R;

/**
 * The type parameter accepts PersonalDetailsActivity or any subclass, so the field writes below
 * reach the package-visible fields declared in that class.
 */
public class PersonalDetailsActivity$$ViewBinder<T extends PersonalDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener must be attached before view is
    // reassigned to the next lookup.
    View view;
    view = finder.findRequiredView(source, R.id.info_banner_img, "field 'mInfoBannerImg'");
    target.mInfoBannerImg = finder.castView(view, R.id.info_banner_img, "field 'mInfoBannerImg'");
    view = finder.findRequiredView(source, R.id.tv_personal_details_account, "field 'mPersonalDetailsAccount'");
    target.mPersonalDetailsAccount = finder.castView(view, R.id.tv_personal_details_account, "field 'mPersonalDetailsAccount'");
    view = finder.findRequiredView(source, R.id.tv_personal_details_sexy, "field 'mPersonalDetailsSexy'");
    target.mPersonalDetailsSexy = finder.castView(view, R.id.tv_personal_details_sexy, "field 'mPersonalDetailsSexy'");
    // This view carries both a field and a click method, so its error text names both, and the
    // listener below goes on this same view.
    view = finder.findRequiredView(source, R.id.tv_personal_details_birthday, "field 'mPersonalDetailsBirthday' and method 'onClick'");
    target.mPersonalDetailsBirthday = finder.castView(view, R.id.tv_personal_details_birthday, "field 'mPersonalDetailsBirthday'");
    // DebouncingOnClickListener drops rapid repeated clicks and calls doClick only for a click it
    // accepts, so a quick double tap does not open two date pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_personal_details_email, "field 'mPersonalDetailsEmail'");
    target.mPersonalDetailsEmail = finder.castView(view, R.id.tv_personal_details_email, "field 'mPersonalDetailsEmail'");
    view = finder.findRequiredView(source, R.id.radio_personal_group, "field 'mRadioPersonalGroup'");
    target.mRadioPersonalGroup = finder.castView(view, R.id.radio_personal_group, "field 'mRadioPersonalGroup'");
    view = finder.findRequiredView(source, R.id.tv_personal_details_username, "field 'mTvPersonalDetailsUsername'");
    target.mTvPersonalDetailsUsername = finder.castView(view, R.id.tv_personal_details_username, "field 'mTvPersonalDetailsUsername'");
    view = finder.findRequiredView(source, R.id.et_personal_username, "field 'mEtPersonalUsername'");
    target.mEtPersonalUsername = finder.castView(view, R.id.et_personal_username, "field 'mEtPersonalUsername'");
    // The save button, like the birthday text, is both stored in a field and wired to onClick.
    view = finder.findRequiredView(source, R.id.btn_personal_save, "field 'btnPersonalSave' and method 'onClick'");
    target.btnPersonalSave = finder.castView(view, R.id.btn_personal_save, "field 'btnPersonalSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.radiobtn_personal_nan, "field 'radiobtnPersonalNan'");
    target.radiobtnPersonalNan = finder.castView(view, R.id.radiobtn_personal_nan, "field 'radiobtnPersonalNan'");
    view = finder.findRequiredView(source, R.id.radiobtn_personal_nv, "field 'radiobtnPersonalNv'");
    target.radiobtnPersonalNv = finder.castView(view, R.id.radiobtn_personal_nv, "field 'radiobtnPersonalNv'");
    view = finder.findRequiredView(source, R.id.radiobtn_personal_secert, "field 'radiobtnPersonalSecert'");
    target.radiobtnPersonalSecert = finder.castView(view, R.id.radiobtn_personal_secert, "field 'radiobtnPersonalSecert'");
    // The head row has a listener but no field, which is why unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.rl_personal_details_head, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields assigned in bind are cleared here, and the click listeners attached to the
    // views stay set.
    target.mInfoBannerImg = null;
    target.mPersonalDetailsAccount = null;
    target.mPersonalDetailsSexy = null;
    target.mPersonalDetailsBirthday = null;
    target.mPersonalDetailsEmail = null;
    target.mRadioPersonalGroup = null;
    target.mTvPersonalDetailsUsername = null;
    target.mEtPersonalUsername = null;
    target.btnPersonalSave = null;
    target.radiobtnPersonalNan = null;
    target.radiobtnPersonalNv = null;
    target.radiobtnPersonalSecert = null;
  }
}
