/*
 * Hosts the image-and-text detail fragment for one product under a toolbar titled with the
 * product's name. onCreate fills the static requestHeaders map with language, region, currency and
 * token values, reads the goods id and name from the saved state or the intent, and adds
 * GoodsMediaDetailsFragment only on first creation. onSaveInstanceState stores the id and name for
 * recreation.
 */
package com.dalderia.mall.module.goods;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import app.util3.AccountUtil;
import app.util3.LogUtils;

import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;
import com.dalderia.mall.model.RegionItemModel;

import java.util.HashMap;
import java.util.Map;

public class GoodsMediaDetailActivity extends ToolbarActivity {
    public static final String TAG = LogUtils.makeLogTag("GoodsMediaDetailActivity");

    public static final String EXTRA_GOODS_ID   = "goods_id";
    public static final String EXTRA_GOODS_NAME = "goods_name";

    public static final String KEY_GOODS_ID   = "goods_id";
    public static final String KEY_GOODS_NAME = "goods_name";

    /**
     * Static, so every instance shares one map and it outlives each of them; each onCreate
     * overwrites the same four keys.
     */
    static       Map<String, String> requestHeaders = new HashMap<String, String>();
    private      int                 goodsId;
    private      String              goodsName;


    @Override
    protected boolean shouldInitLayout() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_media_detail);
        initToolbar();

        requestHeaders.put("language", "en");
        RegionItemModel regionItemModel = RegionItemModel.getDefaultRegion(this);
        // The region code comes from RegionItemModel.getDefaultRegion for this context.
        requestHeaders.put("region", regionItemModel.code);
        requestHeaders.put("currency", "USD");
        requestHeaders.put("Token", AccountUtil.getActiveAuthToken(this));

        if (savedInstanceState != null) {
            goodsName = savedInstanceState.getString(KEY_GOODS_NAME);
            goodsId = savedInstanceState.getInt(KEY_GOODS_ID);
        } else {
            goodsName = getIntent().getStringExtra(EXTRA_GOODS_NAME);
            goodsId = getIntent().getIntExtra(EXTRA_GOODS_ID, 0);
        }

        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would put a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, GoodsMediaDetailsFragment.newInstance(goodsId)).commit();
        }

        // A null or empty name falls back to a fixed title.
        if (!TextUtils.isEmpty(goodsName)) {
            setTitle(goodsName);
        } else {
            setTitle("商品图文详情");
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_goods_media_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(KEY_GOODS_NAME, goodsName);
        outState.putInt(KEY_GOODS_ID, goodsId);
    }

}
