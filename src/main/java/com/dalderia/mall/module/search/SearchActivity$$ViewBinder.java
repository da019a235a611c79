/*
 * Connects five views of SearchActivity's layout to its @Bind fields. bind finds each id in
 * source, failing with the quoted field name when one is missing. castView then assigns the view
 * to the field's declared type: Spinner, EditText, TextView or ListView. unbind sets the same five
 * fields to null, so the activity no longer holds its views.
 */
package com.dalderia.mall.module.search;

import android.view.View;

import butterknife.ButterKnife;

import com.dalderia.mall.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sp_search_type, "field 'mSearchType'");
    // castView's type argument is inferred from the target field, so a view whose class does not
    // match the field fails here during bind.
    target.mSearchType = finder.castView(view, R.id.sp_search_type, "field 'mSearchType'");
    view = finder.findRequiredView(source, R.id.et_search_keyword, "field 'mKeyword'");
    target.mKeyword = finder.castView(view, R.id.et_search_keyword, "field 'mKeyword'");
    view = finder.findRequiredView(source, R.id.btn_search, "field 'mSearchButton'");
    target.mSearchButton = finder.castView(view, R.id.btn_search, "field 'mSearchButton'");
    view = finder.findRequiredView(source, R.id.lv_search_keys, "field 'mKeyList'");
    target.mKeyList = finder.castView(view, R.id.lv_search_keys, "field 'mKeyList'");
    view = finder.findRequiredView(source, R.id.lv_search_history, "field 'mHistoryList'");
    target.mHistoryList = finder.castView(view, R.id.lv_search_history, "field 'mHistoryList'");
  }

  @Override public void unbind(T target) {
    target.mSearchType = null;
    target.mKeyword = null;
    target.mSearchButton = null;
    target.mKeyList = null;
    target.mHistoryList = null;
  }
}
