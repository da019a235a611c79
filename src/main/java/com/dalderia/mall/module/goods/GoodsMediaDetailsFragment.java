/*
 * Shows a goods item's media details as tabbed pages, each page a web view fragment. The outer
 * fragment restores the goods id from saved state or its arguments in onCreate and finds the pager
 * and tab views in onCreateView. In onViewCreated it attaches a pager adapter built on the child
 * fragment manager, then binds the tabs to the pager. The adapter takes its tab count and titles
 * from a string array resource, and builds the first page from a URL that embeds the goods id.
 * Each web page fragment keeps its URL in its arguments and forwards pause and resume to its web
 * view.
 */
package com.dalderia.mall.module.goods;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import app.util3.LogUtils;

import com.dalderia.mall.AppFragment;
import com.dalderia.mall.R;
import com.dalderia.mall.widget.ScrollWebView;

public class GoodsMediaDetailsFragment extends AppFragment {

    public static final String LOG_TAG = LogUtils.makeLogTag("GoodsMediaDetailsFragment");

    private static final String GOODS_ID_ARG = "goods_id";
    private static final String GOODS_ID_STATE_KEY = "goods_id";

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Stays 0 when neither saved state nor arguments hold an id, because getInt returns 0 for a
     * missing key.
     */
    private int goodsId;


    public static GoodsMediaDetailsFragment newInstance(int goodsId){
        GoodsMediaDetailsFragment fragment = new GoodsMediaDetailsFragment();
        Bundle args = new Bundle();
        args.putInt(GOODS_ID_ARG, goodsId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initComponents(View mainContentView) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over the arguments, so the id survives recreation even if
        // the arguments were never read again.
        if (null != savedInstanceState){
            goodsId = savedInstanceState.getInt(GOODS_ID_STATE_KEY);
        }else {
            Bundle args = getArguments();
            if (null != args){
                goodsId = args.getInt(GOODS_ID_ARG);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_detail_mdeia, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(GOODS_ID_STATE_KEY, goodsId);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Runs after onCreateView, which has already set viewPager and tabLayout. The child
        // fragment manager makes the page fragments children of this fragment rather than of the
        // activity. Tabs are bound after the adapter is set so setupWithViewPager can build one
        // tab per page from the adapter's titles.
        viewPager.setAdapter(new MediaPagerAdapter(getChildFragmentManager(), goodsId));
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    /**
     * Non-static so it can call the enclosing fragment's getResources and getString. The page
     * count is the length of the tab title array, so pages and titles always stay in step.
     */
    class MediaPagerAdapter extends FragmentPagerAdapter {

        private int goodsId;
        private String[] tabTitles;

        public MediaPagerAdapter(FragmentManager fm, int goodsId) {
            super(fm);
            this.goodsId = goodsId;
            tabTitles = getResources().getStringArray(R.array.product_detail_more_tab_array);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @SuppressLint("DefaultLocale")
        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position){
                case 0:
                    // For a goods id of 42 this appends /view/goods/detaildesc?id=42 to the
                    // server_url string. The DefaultLocale lint warning for the %d format is
                    // suppressed above.
                    String detailsUrl = getString(R.string.server_url) + String.format("/view/goods/detaildesc?id=%d", goodsId);
                    fragment = DetailWebViewFragment.newInstance(detailsUrl);
                    break;
                // Every position after the first gets a page created from an empty string rather
                // than a built URL.
                default:{
                   String data = "";
                   fragment = DetailWebViewFragment.newInstance(data);
                }
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes the same array that getCount measures, so every position the pager asks
            // about is in range.
            return tabTitles[position];
        }
    }

    /**
     * Hosts a single web view created in code; its URL comes only from the arguments set by
     * newInstance.
     */
    public static class DetailWebViewFragment extends AppFragment {

        public static final String LOG_TAG = LogUtils.makeLogTag("DetailWebViewFragment");

        public static final String URL_ARG = "url";

        private ScrollWebView webView;

        private String url;

        public static DetailWebViewFragment newInstance(String url){
            DetailWebViewFragment fragment = new DetailWebViewFragment();
            Bundle arg = new Bundle();
            arg.putString(URL_ARG, url);
            fragment.setArguments(arg);
            return fragment;
        }

        @Override
        public int getMainContentViewId() {
            return 0;
        }

        @Override
        public void initComponents(View mainContentView) {

        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The arguments are read without a null check, so this fragment must be created
            // through newInstance.
            url = getArguments().getString(URL_ARG);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            webView = new ScrollWebView(getActivity());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(params);
            WebSettings webSettings = webView.getSettings();
            webSettings.setAppCacheEnabled(true);
            webSettings.setJavaScriptEnabled(false);
            webSettings.setUseWideViewPort(true);
            webSettings.setSupportZoom(false);

            WebViewClient webViewClient = new WebViewClient();
            // Setting a WebViewClient keeps link navigation inside this web view instead of
            // handing it to another app.
            webView.setWebViewClient(webViewClient);
            WebChromeClient webChromeClient = new WebChromeClient();
            webView.setWebChromeClient(webChromeClient);

            // Sends the request headers held statically by GoodsMediaDetailActivity along with the
            // page request.
            webView.loadUrl(url, GoodsMediaDetailActivity.requestHeaders);
            return webView;
        }

        @Override
        public void onPause() {
            super.onPause();
            // Forwarding pause and resume lets the web view suspend and restart its own work along
            // with the fragment's lifecycle.
            webView.onPause();
        }

        @Override
        public void onResume() {
            super.onResume();
            webView.onResume();
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        }
    }
}
