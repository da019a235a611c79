/*
 * Shows the goods of one order as a list where each row takes a grade and a text review, plus one
 * overall star rating, and sends all of it in a single request. initData reads the goods and order
 * id from the intent, builds the row adapter and sets up the rating bar; rows write their grade
 * and text straight into the shared goodsModels objects. submitEvaluate reads those models back,
 * packs texts with createJson and grades and ids into arrays, and posts them through
 * OrderAfterSaleApi, keeping the call in submitCall so it can be cancelled.
 */
package com.dalderia.mall.module.personalcenter.ui.evaluetion;

import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import app.adapter.BaseListAdapter;
import app.adapter.ViewHolder;
import app.api.OrderAfterSaleApi;
import app.base.EventBusProvider;
import app.util3.ToastUtils;

import butterknife.Bind;
import butterknife.OnClick;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;
import com.dalderia.mall.api.base.ApiClient2.ResultCallback;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.model.GoodsReviewListModel;
import com.dalderia.mall.module.personalcenter.model.OrderGoodsDetailModel;
import com.dalderia.mall.widget.NoScrollListView;

import event.OrderRefreshEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description 评价页面
 */

public class EvaluateActivity extends ToolbarActivity {
    private static final String TAG = "EvaluateActivity";

    @Bind(R.id.lv_evaluate)
    protected NoScrollListView listView;
    public static final String EXTRA_GOODS_MODELS = "goods_models";//商品模型集合
    public static final String EXTRA_ORDER_ID = "order_id";//订单id

    /**
     * Rows edit these models in place; submitEvaluate reads them by index, so its three outputs
     * follow this order.
     */
    private List<OrderGoodsDetailModel> goodsModels = new ArrayList<OrderGoodsDetailModel>();
    private BaseListAdapter<OrderGoodsDetailModel> adapter;

    private TextView ratingContentView;
    private RatingBar ratingBar;
    /**
     * Labels for the star rating, indexed by whole stars minus one; it needs an entry for every
     * star count the bar can report.
     */
    private String[] ratingContents;

    /**
     * The request in flight or the last one sent, kept so a new submit or onDestroy can cancel it.
     */
    private Call submitCall;
    private int orderId;

    @Override
    protected void initComponents() {
        initToolbar();
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_evaluate;
    }

    /**
     * Builds a JSON array with one object per model, in list order, each holding that model's
     * reviewContent; two goods give [{"reviewContent":"good"},{"reviewContent":"fine"}]. With
     * org.json a null value removes the key, so goods with no text yet become an empty object.
     */
    public String createJson(List<OrderGoodsDetailModel> mList) {
        JSONArray array = null;
        try {
            array = new JSONArray();
            JSONObject object = null;
            for (OrderGoodsDetailModel model : mList) {
                object = new JSONObject();
                object.put("reviewContent", model.reviewContent);
                array.put(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (array != null) {
            return array.toString();
        } else {
            return null;
        }

    }

    @OnClick(R.id.id_submit_evaluate)
    public void submitEvaluate() {
        // An earlier request still pending is dropped before the new one starts.
        if (submitCall != null && !submitCall.isCanceled()) {
            submitCall.cancel();
        }
        showLoading(true);
        // Rounds the star value to the nearest whole number: 3.5 becomes 4 and 2.4 becomes 2.
        String rating = String.valueOf((int) (ratingBar.getRating() + 0.5f));

        String content = createJson(goodsModels);
        // skuGrades[i] and skuIds[i] describe the same goods as the i-th object in content,
        // keeping the three lists aligned.
        String[] skuGrades = new String[goodsModels.size()];
        String[] skuIds = new String[goodsModels.size()];
        for (int i = 0; i < goodsModels.size(); i++) {
            skuGrades[i] = String.valueOf(goodsModels.get(i).getGoodsRating());
            skuIds[i] = String.valueOf(goodsModels.get(i).id);
        }
        submitCall = OrderAfterSaleApi.get(this).asyncSubmitOrderEvaluate(rating,
                String.valueOf(orderId), content, skuGrades, skuIds, new ResultCallback<String>() {
                    @Override
                    public void onFailure(@NonNull Request request, Throwable e) {
                    }

                    @Override
                    public void onPostResponse(@NonNull ApiResult<String> result) {
                        showLoading(false);
                        switch (result.getCode()) {
                            case OK:
                                EventBusProvider.get().post(new OrderRefreshEvent());
                                finish();
                                break;
                            case FAILURE:
                            case UNKNOWN:
                                ToastUtils.toastShow(EvaluateActivity.this, R.string.evaluate_submit_error);
                                break;
                        }
                    }

                    @Override
                    public void onPostFailure(@NonNull Request request, Throwable e) {
                        showLoading(false);
                        ToastUtils.toastShow(EvaluateActivity.this, R.string.evaluate_submit_error);
                    }

                    @Override
                    public void onResponse(@NonNull ApiResult<String> result) {
                    }
                });
    }

    @Override
    protected void initData() {
        setTitle(R.string.evaluate_title);

        // Replaces the empty starting list with the one passed in EXTRA_GOODS_MODELS; a missing
        // order id reads as 0.
        goodsModels = getIntent().getParcelableArrayListExtra(EXTRA_GOODS_MODELS);
        orderId = getIntent().getIntExtra(EXTRA_ORDER_ID, 0);
        // The adapter is built once; its convert callback rebinds each recycled row to the goods
        // at that position.
        if (adapter == null) {
            adapter = new BaseListAdapter<OrderGoodsDetailModel>(this, goodsModels,
                    R.layout.list_item_evaluate2) {
                @Override
                public void convert(ViewHolder holder, final OrderGoodsDetailModel model) {
                    holder.setText(R.id.id_goods_name, model.goodsName);
                    holder.setImageByUrl(R.id.iv_evaluate_icon, model.listImage);
                    RadioButton positiveButton = (RadioButton) holder.getView(R.id.id_positive);
                    RadioGroup radioGroup = (RadioGroup) holder.getView(R.id.radio_group);
                    AppCompatEditText editText = (AppCompatEditText) holder
                            .getView(R.id.id_evaluate_content);
                    // A recycled row drops the watcher of the goods it showed before, so typing
                    // writes only into the model bound now.
                    editText.removeTextChangedListener((TextWatcher) editText.getTag());
                    TextWatcher watcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            model.reviewContent = s.toString();
                        }
                    };
                    editText.setTag(watcher);
                    editText.addTextChangedListener(watcher);
                    // Each goods that has no grade yet starts at "positive" (3).
                    if (model.getGoodsRating() == 0) {
                        model.setGoodsRating(GoodsReviewListModel.REVIEW_RATING_POSITIVE);
                        positiveButton.performClick();
                    }

                    // setOnCheckedChangeListener replaces the previous listener, so unlike the
                    // text field no tag bookkeeping is needed to keep a recycled row from writing
                    // into old goods.
                    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            // Maps the checked button to a grade constant; any other id leaves the
                            // grade unchanged.
                            switch (checkedId) {
                                case R.id.id_positive:
                                    model.setGoodsRating(GoodsReviewListModel.REVIEW_RATING_POSITIVE);
                                    break;
                                case R.id.id_neutral:
                                    model.setGoodsRating(GoodsReviewListModel.REVIEW_RATING_NEUTRAL);
                                    break;
                                case R.id.id_negative:
                                    model.setGoodsRating(GoodsReviewListModel.REVIEW_RATING_NEGATIVE);
                                    break;
                            }
                        }
                    });

                }
            };
        }
        listView.setAdapter(adapter);

        ratingBar = (RatingBar) findViewById(R.id.id_ratingbar);
        ratingContentView = (TextView) findViewById(R.id.id_ratingbar_content);
        ratingContents = getResources().getStringArray(R.array.evaluate_ratingbar_contents);
        // Starts at one star with the first label, matching the rating set next.
        ratingContentView.setText(ratingContents[0]);
        ratingBar.setRating(1);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // Truncates the star value to pick a label: 3.5 stars gives index 2, the third
                // label. A value below 1 gives a negative index, so the bar is pushed back to one
                // star with the first label, keeping at least one star chosen.
                int index = (int) v - 1;
                if (index < 0) {
                    ratingBar.setRating(1);
                    ratingContentView.setText(ratingContents[0]);
                } else {
                    ratingContentView.setText(ratingContents[index]);
                }
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a request still pending when the screen closes.
        if (submitCall != null && !submitCall.isCanceled()) {
            submitCall.cancel();
        }
    }

}
