/*
 * Tests order cancellation and reviews through CancelOrderActivity, EvaluateActivity and
 * PublishEvaluateActivity, using the base class's seeding, line loading, dialog and waiting
 * helpers. Each test taps through a screen and confirms any dialog. It then waits for the activity
 * to finish or for a toast, and checks the seeded order, the SKU stock or the stored reviews.
 */
package com.dalderia.mall.orders;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONObject;
import com.dalderia.mall.R;
import com.dalderia.mall.module.personalcenter.model.OrderModel;
import com.dalderia.mall.module.personalcenter.ui.evaluetion.EvaluateActivity;
import com.dalderia.mall.module.personalcenter.ui.evaluetion.EvaluateAdapter;
import com.dalderia.mall.module.personalcenter.ui.evaluetion.PublishEvaluateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Orders: cancel and review, through their screens, against the mall server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends OrdersTestBase {
    /**
     * Two lines of the same SKU with quantities 2 and 3 return 5 units. Tapping reason row 2 must
     * store cancelReasonId 2, and the order must reach status 5 with RESULT_OK and the success
     * toast.
     */
    @Test
    public void cancelSendsThePickedReasonClosesTheOrderAndGivesTheStockBack() throws Exception {
        JSONObject order = order(0, 2, 3);
        // Stock is read before cancelling so the later check can be relative: the value read here
        // plus 5.
        int stock = sku().getIntValue("showStock");
        Activity screen = cancelScreen(order);
        ListView reasons = screen.findViewById(R.id.nslv_order_cancel);
        reasons.performItemClick(reasons.getChildAt(2), 2, 2);
        screen.findViewById(R.id.btn_sure).performClick();
        confirm();

        waitFor(screen::isFinishing);
        assertEquals(5, order.getIntValue("orderStatus"));
        assertEquals(2, order.getIntValue("cancelReasonId"));
        assertEquals(stock + 5, sku().getIntValue("showStock"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(screen.getString(R.string.order_cancel_success), ShadowToast.getTextOfLatestToast());
    }

    /**
     * When no reason row is tapped, the reason at index 0 is sent.
     */
    @Test
    public void cancelWithoutPickingSendsTheFirstReason() throws Exception {
        JSONObject order = order(0, 1);
        Activity screen = cancelScreen(order);
        screen.findViewById(R.id.btn_sure).performClick();
        confirm();

        waitFor(screen::isFinishing);
        assertEquals(5, order.getIntValue("orderStatus"));
        assertEquals(0, order.getIntValue("cancelReasonId"));
    }

    /**
     * A status 2 order: the cancel is answered with order_cancel_fail, the screen does not finish
     * and the status stays 2.
     */
    @Test
    public void cancellingAShippedOrderIsRefusedAndTheScreenStays() throws Exception {
        JSONObject order = order(2, 1);
        Activity screen = cancelScreen(order);
        screen.findViewById(R.id.btn_sure).performClick();
        confirm();

        waitFor(() -> screen.getString(R.string.order_cancel_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals(2, order.getIntValue("orderStatus"));
    }

    /**
     * Two lines give two review rows. Row 0 is marked neutral and stored with rating 2, while row
     * 1 keeps its default grade, stored as 3. The order rating from the bar lands on the second
     * review, and the order reaches status 4.
     */
    @Test
    public void reviewRatesEachGoodsAndFinishesTheOrder() throws Exception {
        JSONObject order = order(3, 1, 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluateActivity.class);
        intent.putParcelableArrayListExtra("goods_models", lines(order));
        intent.putExtra("order_id", order.getIntValue("orderId"));
        Activity screen = Robolectric.buildActivity(EvaluateActivity.class, intent).setup().get();
        ListView goods = screen.findViewById(R.id.lv_evaluate);
        assertEquals(2, goods.getChildCount());
        // the first goods: "neutral" and a text; the second keeps its default grade
        goods.getChildAt(0).findViewById(R.id.id_neutral).performClick();
        ((EditText) goods.getChildAt(0).findViewById(R.id.id_evaluate_content)).setText("Fits well");
        // Rebinding row 0's view to goods 2 checks that typed text follows the goods, not the
        // view: goods 1 must still keep "Fits well".
        View reused = goods.getAdapter().getView(1, goods.getChildAt(0), goods); // the list recycles row 0 for goods 2
        ((EditText) reused.findViewById(R.id.id_evaluate_content)).setText("Cool light");
        ((RatingBar) screen.findViewById(R.id.id_ratingbar)).setRating(4);
        screen.findViewById(R.id.id_submit_evaluate).performClick();

        waitFor(screen::isFinishing);
        assertEquals(4, order.getIntValue("orderStatus"));
        List<JSONObject> reviews = state.where("goodsReviews", "orderId", order.getIntValue("orderId"));
        assertEquals(2, reviews.size());
        assertEquals(2, reviews.get(0).getIntValue("rating"));
        assertEquals("Fits well", reviews.get(0).getString("reviewContent"));
        assertEquals(3, reviews.get(1).getIntValue("rating"));
        assertEquals("Cool light", reviews.get(1).getString("reviewContent"));
        assertEquals(4, reviews.get(1).getIntValue("orderRating"));
    }

    @Test
    public void goodsReviewFromTheReviewListNeedsTenCharactersThenPublishes() throws Exception {
        JSONObject json = order(3, 1);
        OrderModel model = new OrderModel();
        model.orderId = json.getIntValue("orderId");
        model.orderDetails = lines(json);
        EvaluateAdapter adapter = new EvaluateAdapter(RuntimeEnvironment.getApplication());
        adapter.setData(Collections.singletonList(model));
        // The row is inflated outside any list, so a bare FrameLayout serves as its parent. Its
        // submit button starts the publish screen.
        adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()))
                .findViewById(R.id.btn_evaluate_submit).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(PublishEvaluateActivity.class, intent).setup().get();
        EditText text = screen.findViewById(R.id.et_evaluate_text);

        // "Good" has 4 characters, fewer than the 10 the publish check needs, so the tap must set
        // evaluate_content_error on the field instead of publishing.
        text.setText("Good");
        screen.findViewById(R.id.btn_evaluate_publish).performClick();
        assertEquals(screen.getString(R.string.evaluate_content_error), String.valueOf(text.getError()));
        shadowOf(Looper.getMainLooper()).idle(); // the button takes one tap per frame
        text.setText("Clear sound, long battery");
        ((RatingBar) screen.findViewById(R.id.ratingBar)).setRating(4);
        // With enough text and 4 stars, one review of goods 2 is stored, and the screen finishes
        // with the evaluate_success toast.
        screen.findViewById(R.id.btn_evaluate_publish).performClick();

        waitFor(screen::isFinishing);
        JSONObject review = state.where("goodsReviews", "orderId", model.orderId).get(0);
        assertEquals(GOODS, review.getIntValue("goodsId"));
        assertEquals(3, review.getIntValue("rating")); // 4 stars grade the goods positive
        assertEquals("Clear sound, long battery", review.getString("reviewContent"));
        assertEquals(screen.getString(R.string.evaluate_success), ShadowToast.getTextOfLatestToast());
    }
}
