/*
 * Wires the search result screen's views into SearchResultActivity. bind looks up each required
 * view by id in the given source, casts it and stores it in the matching target field. It also
 * attaches listeners that send clicks to the target's onClick and item taps to toGoodsDetailViewLV
 * or toGoodsDetailViewGV with the tapped position. unbind clears the same fields, so the
 * activity's view fields hold views only between these two calls.
 */
package com.dalderia.mall.module.search;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalderia.mall.R;

/**
 * The type bound T lets the same binder fill the fields of SearchResultActivity or of any subclass
 * of it.
 */
public class SearchResultActivity$$ViewBinder<T extends SearchResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The one view variable is reused for every lookup. Each description string names the field
    // and method that need the view, and it is used in the error raised when the id is absent from
    // the layout.
    View view;
    view = finder.findRequiredView(source, R.id.tv_goodslist_filter_latest, "field 'mGoodslistLatest' and method 'onClick'");
    target.mGoodslistLatest = finder.castView(view, R.id.tv_goodslist_filter_latest, "field 'mGoodslistLatest'");
    // DebouncingOnClickListener drops a tap that follows the previous one too closely, so a quick
    // double tap on a sort tab reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_goodslist_sales_volume, "field 'mGoodslistSalesVolume' and method 'onClick'");
    target.mGoodslistSalesVolume = finder.castView(view, R.id.tv_goodslist_sales_volume, "field 'mGoodslistSalesVolume'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The price label, page counter, price arrow, drawer, empty layout and filter header only get
    // fields here, with no listener.
    view = finder.findRequiredView(source, R.id.tv_goodslist_price_label, "field 'mPriceLable'");
    target.mPriceLable = finder.castView(view, R.id.tv_goodslist_price_label, "field 'mPriceLable'");
    view = finder.findRequiredView(source, R.id.text_page, "field 'tvPage'");
    target.tvPage = finder.castView(view, R.id.text_page, "field 'tvPage'");
    view = finder.findRequiredView(source, R.id.iv_goodslist_price_point, "field 'mPricePoint'");
    target.mPricePoint = finder.castView(view, R.id.iv_goodslist_price_point, "field 'mPricePoint'");
    view = finder.findRequiredView(source, R.id.lv_goodslist, "field 'mListView' and method 'toGoodsDetailViewLV'");
    target.mListView = finder.castView(view, R.id.lv_goodslist, "field 'mListView'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(
        AdapterView<?> p0,
        View p1,
        int p2,
        long p3
      ) {
        target.toGoodsDetailViewLV(p2);
      }
    });
    view = finder.findRequiredView(source, R.id.dl_goodslist_drawerlayout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.dl_goodslist_drawerlayout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.gv_goods, "field 'mGvGoods' and method 'toGoodsDetailViewGV'");
    target.mGvGoods = finder.castView(view, R.id.gv_goods, "field 'mGvGoods'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(
        AdapterView<?> p0,
        View p1,
        int p2,
        long p3
      ) {
        target.toGoodsDetailViewGV(p2);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_empty, "field 'rlEmpty'");
    target.rlEmpty = finder.castView(view, R.id.layout_empty, "field 'rlEmpty'");
    view = finder.findRequiredView(source, R.id.ll_goodslist_filter_head, "field 'mSearchFilterHead'");
    target.mSearchFilterHead = finder.castView(view, R.id.ll_goodslist_filter_head, "field 'mSearchFilterHead'");
    // The price and filter containers get click listeners but no field, so onClick can tell them
    // apart only by view id.
    view = finder.findRequiredView(source, R.id.ll_goodslist_price, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_goodslist_filter, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are set to null; the listeners set in bind stay on the views.
    target.mGoodslistLatest = null;
    target.mGoodslistSalesVolume = null;
    target.mPriceLable = null;
    target.tvPage = null;
    target.mPricePoint = null;
    target.mListView = null;
    target.mDrawerLayout = null;
    target.mGvGoods = null;
    target.rlEmpty = null;
    target.mSearchFilterHead = null;
  }
}
