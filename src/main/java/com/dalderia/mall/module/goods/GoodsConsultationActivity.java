/*
 * Shows a product's consultation questions in a list and opens the posting screen from a floating
 * button. onCreate takes the goods id from the saved state or the launch intent, binds the shared
 * consultations list to the adapter, and then either shows a saved non-empty list or requests page
 * 1 through loadConsultations. The request's callback refills that same list in place and notifies
 * the adapter. The pending call is kept in currentCall so onDestroy can cancel it, and
 * onSaveInstanceState stores the id and loaded items for recreation.
 */
package com.dalderia.mall.module.goods;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.ListView;

import app.adapter2.ConsultationAdapter;
import app.api.GoodsApi;
import app.util3.AccountUtil;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.model.ConsultationItemModel;
import com.dalderia.mall.model.PageModel;

import java.util.ArrayList;

public class GoodsConsultationActivity extends ToolbarActivity implements
        View.OnClickListener {
    /**
     * Intent key read in onCreate; its value is the same literal the two start methods write.
     */
    public static final String EXTRA_GOODS_ID = "goods_id";

    private static final String KEY_GOODS_ID = "goods_id";
    private static final String KEY_CONSULTATION_LIST = "consultation_list";
    private static final int PAGE_SIZE = 20;
    /**
     * Request code for the posting screen, matched in onActivityResult so that results for other
     * codes still reach the superclass.
     */
    private static final int REQUEST_POST_CONSULTATION = 0x0124;

    private CoordinatorLayout rootLayout;
    private ListView listView;
    private FloatingActionButton fab;

    private ConsultationAdapter adapter;
    private int goodsId;
    /**
     * Call from the latest loadConsultations request, handed to ApiClient.cancelCall in onDestroy.
     */
    private Call currentCall;

    /**
     * Backing list shared with the adapter; it is changed in place with addAll and clear, never
     * replaced, so the adapter keeps seeing the same object.
     */
    private ArrayList<ConsultationItemModel> consultations = new ArrayList<>(0);

    public static void start(Activity activity, int goodsId) {
        Intent intent = new Intent(activity, GoodsConsultationActivity.class);
        intent.putExtra("goods_id", goodsId);
        activity.startActivity(intent);
    }

    /**
     * For callers that are not an Activity: Android needs FLAG_ACTIVITY_NEW_TASK to start an
     * activity from a non-Activity context.
     */
    public static void start(Context context, int goodsId) {
        Intent intent = new Intent(context, GoodsConsultationActivity.class);
        intent.putExtra("goods_id", goodsId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected boolean shouldInitLayout() {
        // Returns false; onCreate sets its own layout and then calls initToolbar.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_goods_consultation);

        initToolbar();

        rootLayout = (CoordinatorLayout) findViewById(R.id.root_layout);
        listView = (ListView) findViewById(R.id.list);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(this);

        // The adapter wraps consultations, so later changes to that list show up after
        // notifyDataSetChanged.
        adapter = new ConsultationAdapter(this, consultations);
        listView.setAdapter(adapter);

        // After recreation a non-empty saved list is shown and no request is sent; otherwise
        // page 1 is loaded.
        if (savedInstanceState != null) {
            goodsId = savedInstanceState.getInt(KEY_GOODS_ID);

            final ArrayList<ConsultationItemModel> parcelableArrayList =
                    savedInstanceState
                            .getParcelableArrayList(KEY_CONSULTATION_LIST);
            if (parcelableArrayList != null && !parcelableArrayList.isEmpty()) {
                consultations.addAll(parcelableArrayList);
                adapter.notifyDataSetChanged();
            } else {
                loadConsultations(1);
            }
        } else {
            // A missing extra gives goods id 0, which is still sent with the request.
            goodsId = getIntent().getIntExtra(EXTRA_GOODS_ID, 0);
            loadConsultations(1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {

        // REQUEST_POST_CONSULTATION is the code passed to the posting screen; coming back still logged out
        // closes this list as well.
        if (requestCode == REQUEST_POST_CONSULTATION) {
            if (!AccountUtil.isLogined(this)) {
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.fab:
            GoodsConsultationPostActivity.start(this,
                    REQUEST_POST_CONSULTATION, goodsId);
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands the pending list request to cancelCall; the callbacks also check isDestroyed in
        // case a reply is delivered anyway.
        ApiClient.cancelCall(currentCall);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(KEY_GOODS_ID, goodsId);
        outState.putParcelableArrayList(KEY_CONSULTATION_LIST, consultations);
    }

    /**
     * Requests one page of PAGE_SIZE items for goodsId and stores the call in currentCall; only
     * page 1 is requested in this class.
     */
    private void loadConsultations(int page) {
        currentCall =
                GoodsApi.get(this).asyncGetConsultationList(goodsId, page,
                        PAGE_SIZE,
                        new ApiClient2.SimpleResponseCallback<PageModel<ConsultationItemModel>>() {
                            @Override
                            public void onPostFailure(
                                    @NonNull Request request, Throwable tr) {
                                // The callback can run after the activity is destroyed, when its
                                // views no longer belong to a visible window, so nothing is shown
                                // then.
                                if (!isDestroyed()) {
                                    Snackbar.make(rootLayout,
                                            R.string.network_error,
                                            Snackbar.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onPostResponse(
                                    @NonNull ApiResult<PageModel<ConsultationItemModel>> response) {
                                PageModel<ConsultationItemModel> content =
                                        response.getContent();

                                // A non-null page replaces the list instead of appending: 5 items
                                // on screen and a page of 3 leaves 3. A null content leaves the
                                // current items untouched.
                                if (!isDestroyed() && content != null) {
                                    consultations.clear();

                                    if (content.list != null) {
                                        consultations.addAll(content.list);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        });
    }
}
