/*
 * Runs the search entry screen: keyword box, goods or store type spinner, a list of hot or
 * suggested keywords, and the local search history. Typing calls loadHints, which asks the server
 * for suggestions, or shows the cached hot words when the text is blank. A keyword row, a history
 * row, the button and the keyboard's search action all end in search, which opens the result
 * screen for the chosen type. Hot-word and hint requests share one Call field, so a new one
 * cancels the previous one. History is reread from the dao on each onResume.
 */
package com.dalderia.mall.module.search;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.api.SearchApi;
import app.constants.IntentKeys;
import app.util3.AccountUtil;
import app.util3.ToastUtils;

import butterknife.Bind;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.model.SearchHistoryModel;
import com.dalderia.mall.module.search.model.SearchKeyModel;

import dao.SearchHistoryDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索-搜索入口页面: 关键字输入框, 商品/店铺类型, 热词与联想词, 搜索历史
 */
public class SearchActivity extends ToolbarActivity {

    /** 搜索类型(商品/店铺) */
    @Bind(R.id.sp_search_type)
    protected Spinner mSearchType;
    /** 关键字输入框 */
    @Bind(R.id.et_search_keyword)
    protected EditText mKeyword;
    /** 搜索按钮 */
    @Bind(R.id.btn_search)
    protected TextView mSearchButton;
    /** 热词/联想词 */
    @Bind(R.id.lv_search_keys)
    protected ListView mKeyList;
    /** 搜索历史 */
    @Bind(R.id.lv_search_history)
    protected ListView mHistoryList;

    private SearchKeyAdapter keyAdapter;
    private ArrayAdapter<String> historyAdapter;
    /**
     * Cached hot words: empty until the first successful load, and shown again whenever the
     * keyword box is cleared.
     */
    private List<SearchKeyModel> hotWords = new ArrayList<>(1);
    private Call keyCall;

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initComponents() {
        initToolbar();

        mSearchType.setAdapter(new SearchTypeAdapter(this));

        keyAdapter = new SearchKeyAdapter(this);
        mKeyList.setAdapter(keyAdapter);
        mKeyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 第0行是"热门搜索"标题
                if (position > 0) {
                    search(((SearchKeyModel) keyAdapter.getItem(position)).goodsName);
                }
            }
        });

        historyAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        mHistoryList.setAdapter(historyAdapter);
        mHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // History rows hold plain searchKey strings, so the stored text is searched again
                // exactly as it was saved.
                search(historyAdapter.getItem(position));
            }
        });

        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(mKeyword.getText().toString());
            }
        });
        mKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; other actions return false and
                // are left to the system.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(mKeyword.getText().toString());
                    return true;
                }
                return false;
            }
        });
        mKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the box, calls loadHints, which first cancels the
                // previous keystroke's request.
                loadHints(s.toString());
            }
        });
    }

    @Override
    public void initData() {
        loadHotWords();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so the list matches the dao's current contents each time the
        // screen returns to the front.
        showHistory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiClient.cancelCall(keyCall);
    }

    /**
     * 按所选类型打开搜索结果: 商品 => SearchResultActivity, 店铺 => SearchShopActivity
     */
    private void search(String keyword) {
        // Null, empty and whitespace-only keywords are rejected with a toast. Otherwise the
        // keyword is passed on untrimmed, so "  shoes " is searched with its spaces.
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
            ToastUtils.show(this, R.string.search_empty_keyword, Toast.LENGTH_SHORT);
            return;
        }
        Intent intent;
        // Only the spinner position chooses the target; any position other than TYPE_STORE opens
        // goods results.
        if (mSearchType.getSelectedItemPosition() == SearchTypeAdapter.TYPE_STORE) {
            intent = new Intent(this, SearchShopActivity.class);
        } else {
            // Goods results get an ACTION_SEARCH intent aimed explicitly at SearchResultActivity,
            // with the keyword under SearchManager.QUERY; the store screen gets a plain explicit
            // intent.
            intent = new Intent(Intent.ACTION_SEARCH);
            intent.setComponent(new ComponentName(this, SearchResultActivity.class));
            intent.putExtra(SearchManager.QUERY, keyword);
        }
        // Both targets also receive the keyword under SEARCH_KEY.
        intent.putExtra(IntentKeys.SEARCH_KEY, keyword);
        startActivity(intent);
    }

    /**
     * 搜索历史
     */
    private void showHistory() {
        // Cleared before refilling so repeated resumes do not duplicate entries; a null result
        // from the dao leaves the list empty.
        historyAdapter.clear();
        List<SearchHistoryModel> history = SearchHistoryDao.get(this).fetchAll();
        if (history != null) {
            for (SearchHistoryModel model : history) {
                historyAdapter.add(model.searchKey);
            }
        }
        historyAdapter.notifyDataSetChanged();
    }

    private void showKeys(List<SearchKeyModel> keys) {
        keyAdapter.setData(keys);
        keyAdapter.notifyDataSetChanged();
    }

    /**
     * 热词
     */
    private void loadHotWords() {
        ApiClient.cancelCall(keyCall);
        keyCall = SearchApi.get(this).asyncGetSearchHotWord(new KeysCallback() {
            @Override
            public void onPostResponse(@NonNull ApiResult<List<SearchKeyModel>> result) {
                // A failed or content-less result keeps both the shown list and hotWords
                // unchanged.
                if (result.isSuccess() && result.getContent() != null) {
                    hotWords = result.getContent();
                    showKeys(hotWords);
                }
            }
        });
    }

    /**
     * 联想词; 输入为空时显示热词
     */
    private void loadHints(String keyword) {
        ApiClient.cancelCall(keyCall);
        // Blank or whitespace-only input shows the cached hot words without a request, and fetches
        // them only when the cache is empty.
        if (TextUtils.isEmpty(keyword.trim())) {
            showKeys(hotWords);
            if (hotWords.isEmpty()) {
                loadHotWords();
            }
            return;
        }
        // Suggestions are requested for the untrimmed keyword together with the active user id.
        keyCall = SearchApi.get(this).asyncGetSearchHintList(AccountUtil.getActiveUserId(this), keyword,
                new KeysCallback() {
                    @Override
                    public void onPostResponse(@NonNull ApiResult<List<SearchKeyModel>> result) {
                        if (result.isSuccess() && result.getContent() != null) {
                            // Suggestions are shown but not stored, so clearing the box brings
                            // back hotWords, not the last suggestions.
                            showKeys(result.getContent());
                        }
                    }
                });
    }

    /**
     * Base for both keyword callbacks: onResponse and both failure hooks do nothing, so a failed
     * request shows no message and leaves the list as it was. Subclasses implement only
     * onPostResponse.
     */
    private abstract static class KeysCallback implements ApiClient2.ResultCallback<List<SearchKeyModel>> {
        @Override
        public void onResponse(@NonNull ApiResult<List<SearchKeyModel>> result) {
        }

        @Override
        public void onFailure(@NonNull Request request, Throwable throwable) {
        }

        @Override
        public void onPostFailure(@NonNull Request request, Throwable throwable) {
        }
    }
}
