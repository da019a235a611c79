/*
 * Binds the seven views of one address list row to the fields of AddressAdapter.ViewHolder, with
 * no listeners. The holder's constructor calls this through ButterKnife.bind, once per newly
 * inflated row. unbind nulls each of those fields.
 */
package com.dalderia.mall.module.personalcenter.ui.address;

import android.view.View;

import butterknife.ButterKnife;

import com.dalderia.mall.R;

public class AddressAdapter$ViewHolder$$ViewBinder<T extends com.dalderia.mall.module.personalcenter.ui.address.AddressAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("ConstantConditions")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field is looked up by id and cast to the holder's declared type (TextView or
    // ImageView). A missing id stops binding with an error that names the field.
    view = finder.findRequiredView(source, R.id.id_name, "field 'mUsername'");
    target.mUsername = finder.castView(view, R.id.id_name, "field 'mUsername'");
    view = finder.findRequiredView(source, R.id.id_mobile, "field 'mMoblie'");
    target.mMoblie = finder.castView(view, R.id.id_mobile, "field 'mMoblie'");
    view = finder.findRequiredView(source, R.id.id_detail, "field 'mAddressDetail'");
    target.mAddressDetail = finder.castView(view, R.id.id_detail, "field 'mAddressDetail'");
    view = finder.findRequiredView(source, R.id.id_country, "field 'mCountry'");
    target.mCountry = finder.castView(view, R.id.id_country, "field 'mCountry'");
    view = finder.findRequiredView(source, R.id.id_regoin_code, "field 'mRegoinCode'");
    target.mRegoinCode = finder.castView(view, R.id.id_regoin_code, "field 'mRegoinCode'");
    view = finder.findRequiredView(source, R.id.iv_address_edit, "field 'mAddressSelected'");
    target.mAddressSelected = finder.castView(view, R.id.iv_address_edit, "field 'mAddressSelected'");
    view = finder.findRequiredView(source, R.id.id_default, "field 'mAddressDefault'");
    target.mAddressDefault = finder.castView(view, R.id.id_default, "field 'mAddressDefault'");
  }

  @Override
  public void unbind(T target) {
    // Clearing these fields releases the row's views. The holder cannot be used to update its row
    // again until it is bound again.
    target.mUsername = null;
    target.mMoblie = null;
    target.mAddressDetail = null;
    target.mCountry = null;
    target.mRegoinCode = null;
    target.mAddressSelected = null;
    target.mAddressDefault = null;
  }
}
