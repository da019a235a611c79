/*
 * Shows a web page: the Intent's data Uri is loaded as text into the layout's WebView once the
 * toolbar is set up. With no Uri, nothing is loaded.
 */
package com.dalderia.mall.module.common.ui;

import android.net.Uri;
import android.webkit.WebView;

import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;

/**
 * 网页: 打开 UriRouter 交给它的非 zteup 链接(ACTION_VIEW + data)
 */
public class WebActivity extends ToolbarActivity {

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initComponents() {
        initToolbar();
    }

    @Override
    protected void initData() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            ((WebView) findViewById(R.id.web_view)).loadUrl(uri.toString());
        }
    }
}
