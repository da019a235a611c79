package com.dalderia.mall.module.goods;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import app.api.CartApi;
import app.api.GoodsApi;

import app.util3.AccountUtil;
import app.util3.CurrencyUtils;
import app.util3.LogUtils;
import app.util3.PrimeGenerator;
import app.util3.ToastUtils;

import com.bumptech.glide.Glide;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.api.base.RespCode;
import com.dalderia.mall.model.GoodsModel;
import com.dalderia.mall.model.RegionItemModel;
import com.dalderia.mall.model.ShippingMethodModel;
import com.dalderia.mall.module.pay.ConfirmPayActivity;
import com.dalderia.mall.widget.GridNoScrollView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Opened through one of the newInstance factories; the type constant chosen there decides which
 * buttons show and what the save button does (see applyModeViews and onClick).
 */
public class GoodsSpecificDialog extends AppCompatDialogFragment implements View.OnClickListener {

    /**
     * Modes stored in selectType: TYPE_NEW shows add-to-cart and buy-now, TYPE_MODIFY hides the
     * quantity footer and only saves, and TYPE_ADD_TO_CART and TYPE_BUY_NOW show the save button,
     * which then adds to cart or opens payment.
     */
    public static final int TYPE_NEW = 0;
    public static final int TYPE_MODIFY = 1;
    public static final int TYPE_ADD_TO_CART = 2;
    public static final int TYPE_BUY_NOW = 3;
    /**
     * Public bundle keys. The private ARG_ aliases below point at the same strings, so the
     * arguments, the saved instance state and the shipping screen's result extras are all read
     * with one set of keys.
     */
    public static final String KEY_TYPE = "type";
    public static final String KEY_SKU_MODEL = "sku_model";
    public static final String KEY_GOODS_ID = "goods_id";
    public static final String KEY_GOODS_NAME = "goods_name";
    public static final String KEY_SKU_ID = "sku_id";
    public static final String KEY_SKU_VALUE = "sku_value";
    public static final String KEY_SKU_SPECIFICS = "sku_specifics";
    public static final String KEY_COUNT = "count";
    public static final String KEY_SHIPPING_REGION = "shipping_region";
    public static final String KEY_SHIPPING_METHOD = "shipping_method";
    private static final String ARG_SKU_MODEL = KEY_SKU_MODEL;
    private static final String ARG_GOODS_ID = KEY_GOODS_ID;
    private static final String ARG_TYPE = KEY_TYPE;
    private static final String ARG_COUNT = KEY_COUNT;
    private static final String ARG_SELECTED_SPECIFICS = "selected_specifics";
    private static final String ARG_SKU_ID = KEY_SKU_ID;
    private static final String ARG_SKU_VALUE = KEY_SKU_VALUE;
    private static final String ARG_SHIPPING_REGION = KEY_SHIPPING_REGION;
    private static final String ARG_SHIPPING_METHOD = KEY_SHIPPING_METHOD;
    /**
     * Request code passed to GoodsShipActivity.start; onActivityResult only handles results that
     * carry this code.
     */
    private static final int REQUEST_CODE_SHIPPING = 0x1002;
    public static final String LOG_TAG = LogUtils.makeLogTag("GoodsSpecDialogFragment");

    /**
     * 100 as a BigDecimal, used in updateWholesaleRate to turn a percentage off into a price
     * multiplier.
     */
    private static final BigDecimal HUNDRED = BigDecimal.TEN.multiply(BigDecimal.TEN);

    /**
     * Backing list of specificAdapter. applyModeViews refills it with the model's own group
     * objects, so a selection stored on a group is seen by both the list rows and the key
     * builders.
     */
    private ArrayList<GoodsModel.GoodsSpecific> specificGroups = new ArrayList<GoodsModel.GoodsSpecific>();
    private SpecificGroupAdapter specificAdapter;

    /**
     * Goods data with specification groups, SKU list, prices and wholesale tiers; null until it
     * arrives in the arguments, the saved state or loadSkuModel.
     */
    private GoodsModel.GoodsSkuModel skuModel;
    /**
     * SKU that matches the current full selection, or null; set by updateSelectedText and read by
     * updatePriceText.
     */
    private GoodsModel.GoodsSku selectedSku;

    /**
     * Quantity chosen by the shopper. Outside TYPE_MODIFY, updateCountViews keeps it within
     * 1..totalStock while stock exists and at 0 when stock is empty.
     */
    private int buyCount = 0;
    /**
     * Price multiplier for the current wholesale tier: 1 when no tier applies, 0.95 for a tier
     * with 5 percent off.
     */
    private BigDecimal discountRate = BigDecimal.ONE;

    /**
     * Hosting activity when it implements SelectionListener; set in onAttach and dropped in
     * onDetach.
     */
    private SelectionListener callback;
    /**
     * Pending SKU model request; onAttach passes it to ApiClient.cancelCall.
     */
    private Call skuModelCall;
    /**
     * Pending add-to-cart request; addGoodsToCart cancels it before starting a new one.
     */
    private Call addToCartCall;

    private int selectType;
    private Toolbar toolbar;
    private ListView specificListView;
    private View countFooter;
    /**
     * Id of the SKU matching the selection, 0 when none matches. A positive value also drives
     * restoreSelections when a model is applied.
     */
    private int selectedSkuId;
    private int goodsId;
    /**
     * Stock for the current partial or full selection. applySkuModel and updateSpecificEnables
     * write it, and it caps buyCount and the plus button.
     */
    private int totalStock;
    /**
     * Image of the last chosen item that has one; updateImage falls back to the model's main image
     * when it is empty.
     */
    private String imageUrl;
    /**
     * Per-group selection used by restoreSelections when no SKU id is known; entry i belongs to
     * group i and may be null.
     */
    private GoodsModel.GoodsSku.SkuSpecific[] selectedSpecifics;
    /**
     * Summary text of the selection as built by updateSelectedText; passed to listeners and kept
     * in saved state.
     */
    private String selectedSpecificValue;
    private AppCompatTextView currencyPriceText;
    private String currencyPriceValue;
    private AppCompatTextView priceText;
    private String priceValue;
    private AppCompatTextView inventoryText;
    private AppCompatTextView selectedSpecificsText;
    private ImageView pictureImage;
    private AppCompatButton addToCartButton;
    private AppCompatButton buyNowButton;
    private AppCompatButton saveButton;
    private ContentLoadingProgressBar loadingBar;

    private AppCompatButton minusButton;
    private AppCompatButton plusButton;
    private AppCompatTextView countText;
    private String goodsName;
    private ShippingMethodModel shippingMethod;
    private RegionItemModel shippingRegion;
    private View shippingView;
    private AppCompatTextView shippingLabel;
    private AppCompatTextView shippingCostText;
    private AppCompatTextView shippingDetailText;

    /**
     * Reported through onResult when the dialog is dismissed. It stays 0, the value of
     * Activity.RESULT_CANCELED, unless the save button sets RESULT_OK.
     */
    private int resultCode = 0;
    /**
     * Memoised results of countStock, keyed by the product of item numbers.
     */
    private HashMap<BigInteger, Integer> stockCache = new HashMap<>();

    /**
     * Sums the positive showStock of every SKU whose number is divisible by key, that is, every
     * SKU containing all items whose numbers make up the key. With Red=2, Blue=3, S=5, M=7 and
     * SKUs Red-S (number 10, stock 4) and Blue-M (21, stock 2): key 2 gives 4, key 14 gives 0, key
     * 1 gives 6. Results go into stockCache, so a repeated key skips the scan. skuModel and its
     * SKU list must be non-null.
     */
    private int countStock(@NonNull BigInteger key) {
        Integer stock = stockCache.get(key);
        if (stock == null) {
            stock = 0;
            for (GoodsModel.GoodsSku sku : skuModel.getSkuList()) {
                if (sku.getNumber() != null && sku.getNumber().remainder(key).equals(BigInteger.ZERO)) {
                    if (sku.getShowStock() > 0) stock += sku.getShowStock();
                }
            }
            stockCache.put(key, stock);
        }
        return stock != null ? stock : 0;
    }

    /**
     * Builds the key the selection would have if the item whose number is factor replaced whatever
     * group exceptIndex holds: it starts from factor (or 1 when factor is 0 or less) and
     * multiplies in the numbers of the selected items in every other group. With Red=2 chosen in
     * group 0, testing size M=7 in group 1 gives 7 × 2 = 14. Pass -1 to include every group.
     */
    private BigInteger buildSelectionKey(int exceptIndex, int factor) {
        BigInteger key = factor > 0
                ? BigInteger.valueOf(factor)
                : BigInteger.ONE;
        if (skuModel != null && skuModel.getSpecificList() != null) {
            ArrayList<GoodsModel.GoodsSpecific> specificGroups = skuModel.getSpecificList();
            for (int i = 0; i < specificGroups.size(); i++) {
                // The group under test contributes factor instead of its own selection, so its
                // current choice does not hide its other items.
                if (i == exceptIndex) continue;
                if (specificGroups.get(i) == null) continue;
                GoodsModel.GoodsSpecific.GoodsSpecificItem item = specificGroups.get(i).getSelectedGoodsSpecificItem();
                if (item != null) {
                    key = key.multiply(BigInteger.valueOf(item.getPrime()));
                }
            }
        }
        return key;
    }

    /**
     * Adds the quantity footer to the list and wires the minus and plus buttons. It has to run
     * before specificListView.setAdapter, as onViewCreated does, because older Android versions
     * reject addFooterView once an adapter is set.
     */
    private void bindCountButtons() {
        // The false flag keeps the footer from being selectable as a list row.
        specificListView.addFooterView(countFooter, null, false);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.minute:
                        // Minus stops at 1 and plus at totalStock; updateCountViews then clamps
                        // again and refreshes the button states and price.
                        if (buyCount > 1) {
                            buyCount--;
                            updateCountViews();
                        }
                        break;
                    case R.id.plus:
                        if (buyCount < totalStock) {
                            buyCount++;
                            updateCountViews();
                        }
                        break;
                }
            }
        };
        minusButton.setOnClickListener(listener);
        plusButton.setOnClickListener(listener);
        // skuModel may still be null at this point, in which case the rate just resets to 1.
        updateWholesaleRate();
    }

    /**
     * Sends the add-to-cart request and reports its outcome only with a toast; callers dismiss the
     * dialog without waiting for it.
     */
    private void addGoodsToCart(@IntRange(from = 1) int goodSkuId, @IntRange(from = 1) int count, int shippingRegionId, int shippingMethodId) {
        ApiClient.cancelCall(addToCartCall);
        addToCartCall = CartApi.get(getActivity()).addGoodsToCart(goodSkuId, count, shippingRegionId, shippingMethodId, new ApiClient2.SimpleResponseCallback<String>() {

            // Application context captured when the callback is built, so the toasts can still
            // show after the dialog is gone. getActivity() must be non-null when this runs.
            private Context context = getActivity().getApplicationContext();

            @Override
            public void onPostFailure(@NonNull Request request, Throwable t) {
                ToastUtils.show(context, R.string.network_error, Toast.LENGTH_SHORT);
            }

            @Override
            public void onPostResponse(@NonNull ApiResult<String> result) {
                // Any code other than RespCode.OK counts as failure; network errors arrive in
                // onPostFailure instead.
                if (result.getCode().equals(RespCode.OK)) {
                    ToastUtils.show(context, R.string.product_detail_message_success_add_to_cart, Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.show(context, R.string.product_detail_message_failure_add_to_cart, Toast.LENGTH_SHORT);
                }

            }
        });
    }

    /**
     * Prepares a freshly obtained model: numbers the items, drops out-of-stock SKUs, computes each
     * SKU's number, restores any earlier selection and copies the model's total stock. If either
     * list is null only totalStock is set.
     */
    private void applySkuModel(GoodsModel.GoodsSkuModel model) {
        final ArrayList<GoodsModel.GoodsSpecific> specificGroups = model.getSpecificList();
        final ArrayList<GoodsModel.GoodsSku> skuList = model.getSkuList();
        if (specificGroups != null && skuList != null) {
            // Each specific item gets its own prime; a SKU's number is the product of its items' primes.
            PrimeGenerator numberGenerator = PrimeGenerator.newInstance();
            Map<String, Integer> specificFactors = new HashMap<>();
            for (GoodsModel.GoodsSpecific specificGroup : specificGroups) {
                // A group with a single item starts selected, so the shopper never has to tap it.
                if (specificGroup.getSpecificItems().size() == 1) specificGroup.setSelectedItemPosition(0);
                for (GoodsModel.GoodsSpecific.GoodsSpecificItem item : specificGroup.getSpecificItems()) {
                    // One item with an image is enough to mark the whole group with
                    // setColorProperity(true).
                    if (!TextUtils.isEmpty(item.getImage())) {
                        specificGroup.setColorProperity(true);
                    }
                    // One generator serves every group; the divisibility test in countStock needs
                    // its values to be distinct primes.
                    int p = numberGenerator.next();
                    item.setPrime(p);
                    // The key is group id, colon, item id; a SKU specific's getKey must return the
                    // same string for the lookup in the product step.
                    specificFactors.put(specificGroup.getId() + ":" + item.getId(), p);
                }
            }
            for (Iterator<GoodsModel.GoodsSku> iterator = skuList.iterator(); iterator.hasNext(); ) {
                GoodsModel.GoodsSku sku = iterator.next();
                // SKUs with no stock are removed from the model's own list, so neither countStock
                // nor findMatchingSku can pick them.
                if (sku.getShowStock() <= 0) {
                    iterator.remove();
                    continue;
                }
                // A SKU's number is the product of its items' numbers, e.g. Red=2 and S=5 give 10;
                // factors of 0 or less are left out.
                BigInteger number = BigInteger.ONE;
                for (int i = 0; i < sku.getSkuSpecifics().size(); i++) {
                    int p = specificFactors.get(sku.getSkuSpecifics().get(i).getKey());
                    if (p > 0) {
                        number = number.multiply(BigInteger.valueOf(p));
                    }
                }
                sku.setNumber(number);
            }
            // Runs after the filter above, so a selectedSkuId that points at an out-of-stock SKU
            // finds nothing and leaves the groups as they were.
            restoreSelections(model);
        }
        // The model total is the starting stock; updateSpecificEnables narrows it once items are
        // selected.
        totalStock = model.getTotalStock();
    }

    /**
     * Shows the stock, clamps buyCount and sets the plus and minus states, then recomputes the
     * wholesale rate and price for the new count. With totalStock 5 and buyCount 8 the count
     * becomes 5 and plus is disabled; with stock 0 the count becomes 0 and both buttons are
     * disabled. In TYPE_MODIFY only the inventory text, rate and price are refreshed.
     */
    private void updateCountViews() {
        inventoryText.setText(getResources().getString(R.string.goods_specific_selector_inventory, totalStock));
        if (TYPE_MODIFY != selectType) { // If not a modify selection
            if (buyCount > totalStock) { // Illegal count reset.
                buyCount = totalStock;
            }
            if (buyCount < 0) { // Illegal count reset.
                buyCount = 0;
            }
            // Empty stock forces 0; any stock forces at least 1.
            if (totalStock < 1) { // Inventory empty, should reset count to zero.
                buyCount = 0;
            } else if (buyCount < 1) {
                buyCount = 1;
            }
            // Plus needs room above the count and more than one unit in stock.
            if ((totalStock > buyCount) && (totalStock > 1)) {
                plusButton.setEnabled(true);
            } else {
                plusButton.setEnabled(false);
            }
            if (buyCount <= 1) {
                minusButton.setEnabled(false);
            } else {
                minusButton.setEnabled(true);
            }
            countText.setText(String.valueOf(buyCount));
        }
        updateWholesaleRate();
        updatePriceText();
    }

    /**
     * Marks each item of every group except exceptIndex enabled when some remaining SKU holds it
     * together with the other groups' current selections, then sets totalStock for the whole
     * current selection. Skipping the tapped group keeps all its items enabled so the shopper can
     * switch within it. Returns early without a model, groups or SKUs.
     */
    private void updateSpecificEnables(int exceptIndex) {
        if (skuModel == null || skuModel.getSpecificList() == null || skuModel.getSkuList() == null || skuModel.getSkuList().size() <= 0) {
            return;
        }
        ArrayList<GoodsModel.GoodsSpecific> specificGroups = skuModel.getSpecificList();
        ArrayList<GoodsModel.GoodsSku> skuList = skuModel.getSkuList();
        // Update enable specifics
        int groupsCount = skuModel.getSpecificList().size();
        for (int i = 0; i < groupsCount; i++) {
            if (i == exceptIndex) continue;
            GoodsModel.GoodsSpecific group = specificGroups.get(i);
            if (group == null || group.getSpecificItems() == null) continue;
            ArrayList<GoodsModel.GoodsSpecific.GoodsSpecificItem> items = group.getSpecificItems();
            for (int j = 0; j < items.size(); j++) {
                // With Red=2 chosen in group 0 and SKUs 10 (Red-S, stock 4) and 21 (Blue-M), size
                // S gives key 10 and stock 4 while M gives key 14 and stock 0, so M is disabled.
                int stock = countStock(buildSelectionKey(i, items.get(j).getPrime()));
                items.get(j).setEnable(stock > 0);
            }
        }
        // Key 1 means nothing is selected, so the model's total stock is used instead of a sum
        // over SKUs.
        BigInteger key = buildSelectedKey();
        if (key != null && key.equals(BigInteger.ONE)) {
            totalStock = skuModel.getTotalStock();
        } else {
            totalStock = countStock(key);
        }
    }

    /**
     * Opens the payment confirmation screen with the SKU, count, region id and shipping method id
     * as extras; the dialog stays open.
     */
    private void startConfirmPay(@IntRange(from = 1) int skuId, @IntRange(from = 1) int count, int regionId, int methodId) {
        Intent intent = new Intent(getActivity(), ConfirmPayActivity.class);
        intent.putExtra("sku_id", skuId);
        intent.putExtra("count", count);
        intent.putExtra("region_id", regionId);
        intent.putExtra("shipping_method_id", methodId);
        startActivity(intent);
    }

    /**
     * Sets each group's selected position from the SKU whose id equals selectedSkuId, or, when
     * there is no id, from selectedSpecifics. Entries match by position: specific i of the SKU, or
     * entry i of the array, is looked up by value id in group i. An item image found on the way
     * becomes imageUrl. Without a matching SKU nothing changes.
     */
    private void restoreSelections(GoodsModel.GoodsSkuModel model) {
        if (model == null || model.getSkuList() == null || model.getSpecificList() == null) return;
        if (selectedSkuId > 0) {
            ArrayList<GoodsModel.GoodsSku> skuList = model.getSkuList();
            ArrayList<GoodsModel.GoodsSpecific> specificGroups = model.getSpecificList();
            // Restore selection by sku
            if (selectedSkuId > 0) {
                GoodsModel.GoodsSku sku = null;
                for (int i = 0; i < skuList.size(); i++) {
                    // Scans the whole list; if ids repeat, the last match wins.
                    sku = skuList.get(i).getId() == selectedSkuId ? skuList.get(i) : sku;
                }
                if (sku != null && sku.getSkuSpecifics() != null) {
                    ArrayList<GoodsModel.GoodsSku.SkuSpecific> skuSpecifics = sku.getSkuSpecifics();
                    // Assumes the SKU lists its specifics in the order of the model's groups, with
                    // no more entries than there are groups.
                    for (int i = 0; i < skuSpecifics.size(); i++) {
                        GoodsModel.GoodsSpecific specificGroup = specificGroups.get(i);
                        for (int j = 0; j < specificGroup.getSpecificItems().size(); j++) {
                            GoodsModel.GoodsSpecific.GoodsSpecificItem item = specificGroup.getSpecificItems().get(j);
                            if (item.getId() == skuSpecifics.get(i).getVid()) {
                                specificGroup.setSelectedItemPosition(j);
                                if (!TextUtils.isEmpty(item.getImage())) {
                                    imageUrl = item.getImage();
                                }
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            // Restore selection by initial selected specific list
            if (selectedSpecifics != null && selectedSpecifics.length > 0) {
                for (int i = 0; i < selectedSpecifics.length; i++) {
                    if (selectedSpecifics[i] != null) {
                        GoodsModel.GoodsSpecific specificGroup = model.getSpecificList().get(i);
                        for (int j = 0; j < specificGroup.getSpecificItems().size(); j++) {
                            GoodsModel.GoodsSpecific.GoodsSpecificItem item = specificGroup.getSpecificItems().get(j);
                            if (item.getId() == selectedSpecifics[i].getVid()) {
                                specificGroup.setSelectedItemPosition(j);
                                if (!TextUtils.isEmpty(item.getImage())) {
                                    imageUrl = item.getImage();
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Picks the wholesale tier for buyCount, with tiers taken as sorted by ascending count: a tier
     * applies when the count reaches it and is below the next tier's count. With tiers 10 (5 off)
     * and 50 (10 off), a count of 30 gives (100 - 5) / 100 = 0.95, a count of 60 gives 0.90, and a
     * count of 5 leaves the rate at 1. Any path that sets no rate resets it to 1.
     */
    private void updateWholesaleRate() {
        boolean changed = false;
        if (skuModel != null && skuModel.hasWholesale()) {
            ArrayList<GoodsModel.WholesaleItemModel> wholesaleList = skuModel.getWholesaleItemList();
            int count = buyCount;
            if (wholesaleList != null) {
                int size = wholesaleList.size();
                for (int i = 0; i < size; i++) {
                    GoodsModel.WholesaleItemModel item = wholesaleList.get(i);
                    // In a sorted list the count is below every later tier as well, so the loop
                    // can stop.
                    if (count < item.count) {
                        break;
                    } else if (count >= item.count && (i + 1 == size || count < wholesaleList.get(i + 1).count)) {
                        discountRate = BigDecimal.valueOf(100 - item.discountOff).divide(HUNDRED);
                        changed = true;
                    }
                }
            }
        }
        if (!changed) {
            discountRate = BigDecimal.ONE;
        }
    }

    /**
     * Shows the buttons for selectType, fills the adapter list from the model, then runs a full
     * refreshSelection. It needs the views from onViewCreated and is called once the model is
     * available.
     */
    private void applyModeViews() {
        switch (selectType) {
            case TYPE_NEW:
                buyNowButton.setVisibility(View.VISIBLE);
                addToCartButton.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.GONE);
                countFooter.setVisibility(View.VISIBLE);
                break;
            case TYPE_MODIFY:
                buyNowButton.setVisibility(View.GONE);
                addToCartButton.setVisibility(View.GONE);
                saveButton.setVisibility(View.VISIBLE);
                countFooter.setVisibility(View.GONE);
                break;
            // For these two types only the save button shows; the footer keeps whatever visibility
            // it had.
            case TYPE_ADD_TO_CART:
            case TYPE_BUY_NOW:
                buyNowButton.setVisibility(View.GONE);
                addToCartButton.setVisibility(View.GONE);
                saveButton.setVisibility(View.VISIBLE);
                break;
        }
        if (skuModel != null) {
            updatePriceText();
            inventoryText.setText(getResources().getString(R.string.goods_specific_selector_inventory, skuModel.getTotalStock()));
            // Cleared first so a second call does not list the groups twice.
            specificGroups.clear();
            if (specificGroups != null && skuModel.getSpecificList() != null) {
                specificGroups.addAll(skuModel.getSpecificList());
            }
        }
        updateShippingText();
        // -1 excludes no group, so every item's availability is recomputed.
        refreshSelection(-1);
    }

    /**
     * Product of the numbers of all selected items; 1 when nothing is selected or there is no
     * model. With Red=2 and S=5 chosen the key is 10, the number of the Red-S SKU.
     */
    private BigInteger buildSelectedKey() {
        BigInteger key = BigInteger.ONE;
        if (skuModel == null || skuModel.getSpecificList() == null) {
            return key;
        }
        ArrayList<GoodsModel.GoodsSpecific> specificGroups = skuModel.getSpecificList();
        for (int i = 0; i < specificGroups.size(); i++) {
            if (specificGroups.get(i) == null) continue;
            GoodsModel.GoodsSpecific.GoodsSpecificItem item = specificGroups.get(i).getSelectedGoodsSpecificItem();
            if (item != null) {
                key = key.multiply(BigInteger.valueOf(item.getPrime()));
            }
        }
        return key;
    }

    /**
     * Returns the SKU whose number equals the selected key, which can only happen once every group
     * has a selection. A model without groups returns its first SKU, so its SKU list must then be
     * non-empty. Null in every other case, including while any group is unselected.
     */
    @Nullable
    private GoodsModel.GoodsSku findMatchingSku() {
        if (skuModel != null) {
            ArrayList<GoodsModel.GoodsSku> skuList = skuModel.getSkuList();
            if (skuModel.getSpecificList() == null) {
                return skuList.get(0);
            }
            BigInteger key = buildSelectedKey();
            if (skuList != null && isAllSelected()) {
                for (GoodsModel.GoodsSku sku : skuList) {
                    if (sku.getNumber() != null && key != null && sku.getNumber().equals(key)) {
                        return sku;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Shows the cost and a detail line for the current region and method: the free label for a
     * method whose status is SHIPPING_METHOD_STATUS_FREE, otherwise its freight formatted as USD.
     * When either is missing only the detail is cleared; the cost text keeps its last value.
     */
    private void updateShippingText() {
        final ShippingMethodModel method = shippingMethod;
        final RegionItemModel region = shippingRegion;
        if (method != null && region != null) {
            if (method.status == ShippingMethodModel.SHIPPING_METHOD_STATUS_FREE) {
                shippingCostText.setText(R.string.goods_shipping_method_cost_free);
            } else {
                shippingCostText.setText(CurrencyUtils.format(method.currencyFreight, "USD"));
            }
            String text = getString(R.string.goods_detail_selected_shipping_method_detail, region.name, method.expressName,
                    method.deliveryTime);
            shippingDetailText.setText(text);
        } else {
            shippingDetailText.setText(null);
        }
    }

    /**
     * With a matched SKU, shows its USD and CNY prices multiplied by discountRate. With none,
     * shows the model's prices through format strings without the discount, keeping earlier values
     * when a model price is null. Both are cleared without a model.
     */
    private void updatePriceText() {
        if (skuModel != null) {
            if (selectedSku != null) {
                if (selectedSku.getCurrencyPrice() != null) {
                    currencyPriceValue = CurrencyUtils.format(selectedSku.getCurrencyPrice().multiply(discountRate), "USD");
                } else {
                    currencyPriceValue = null;
                }
                if (selectedSku.getPrice() != null) {
                    priceValue = CurrencyUtils.format(selectedSku.getPrice().multiply(discountRate), "CNY");
                } else {
                    priceValue = null;
                }
            } else {
                if (skuModel.getCurrencyPrice() != null) {
                    currencyPriceValue = getString(R.string.format_money_usd_string, skuModel.getCurrencyPrice());
                }
                if (skuModel.getPrice() != null) {
                    priceValue = getString(R.string.format_money_cny_string, skuModel.getPrice());
                }
            }
        } else {
            currencyPriceValue = null;
            priceValue = null;
        }
        currencyPriceText.setText(currencyPriceValue);
        priceText.setText(priceValue);
    }

    /**
     * Loads imageUrl through Glide when set; otherwise uses the model's main image and stores it
     * in imageUrl, or shows the default drawable when there is none.
     */
    private void updateImage() {
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(getActivity()).load(imageUrl).crossFade().placeholder(R.drawable.ic_default).into(pictureImage);
        } else {
            if (skuModel != null && !TextUtils.isEmpty(skuModel.getMainImage())) {
                imageUrl = skuModel.getMainImage();
                Glide.with(getActivity()).load(imageUrl).crossFade().placeholder(R.drawable.ic_default).into(pictureImage);
            } else {
                pictureImage.setImageResource(R.drawable.ic_default);
            }
        }
    }

    /**
     * Refreshes selectedSku and selectedSkuId from the current choices, then builds the summary.
     * With every group chosen it lists each chosen title in quotes followed by a space, e.g. "Red"
     * "S" ; otherwise it is the select prompt followed by the titles of the unchosen groups. The
     * view is only updated when the text changes. skuModel must be non-null.
     */
    private void updateSelectedText() {
        selectedSku = findMatchingSku();
        if (selectedSku != null) {
            selectedSkuId = selectedSku.getId();
        } else {
            selectedSkuId = 0;
        }
        StringBuilder builder = new StringBuilder();
        ArrayList<GoodsModel.GoodsSpecific> specificGroups = skuModel.getSpecificList();
        if (specificGroups != null && specificGroups.size() > 0) {
            if (isAllSelected()) {
                for (int i = 0; i < specificGroups.size(); i++) {
                    builder.append('"')
                            .append(specificGroups.get(i).getSelectedGoodsSpecificItem().getTitle())
                            .append('"')
                            .append(' ');
                }
            } else {
                builder.append(getString(R.string.goods_detail_select));
                for (int i = 0; i < specificGroups.size(); i++) {
                    if (specificGroups.get(i).getSelectedItemPosition() == -1) {
                        builder.append(specificGroups.get(i).getTitle()).append(' ');
                    }
                }
            }
            String nextSelectedSpecificsText = builder.toString();
            if (!TextUtils.equals(nextSelectedSpecificsText, selectedSpecificValue)) {
                selectedSpecificValue = nextSelectedSpecificsText;
                selectedSpecificsText.setText(selectedSpecificValue);
            }
        } else {
            selectedSpecificsText.setText(null);
        }
    }

    /**
     * True when no group has position -1; also true with no model or no groups, which lets goods
     * without specifications pass the checks in onClick.
     */
    private boolean isAllSelected() {
        if (skuModel != null && skuModel.getSpecificList() != null) {
            ArrayList<GoodsModel.GoodsSpecific> specificGroups = skuModel.getSpecificList();
            for (int i = 0; i < specificGroups.size(); i++) {
                if (specificGroups.get(i).getSelectedItemPosition() == -1) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * One entry per group with the group id and the selected item id, null for an unselected
     * group; the array itself is null without a model or groups.
     */
    private GoodsModel.GoodsSku.SkuSpecific[] buildSkuSpecifics() {
        GoodsModel.GoodsSku.SkuSpecific[] specifics = null;
        if (skuModel != null && skuModel.getSpecificList() != null) {
            specifics = new GoodsModel.GoodsSku.SkuSpecific[skuModel.getSpecificList().size()];
            for (int i = 0; i < skuModel.getSpecificList().size(); i++) {
                GoodsModel.GoodsSpecific.GoodsSpecificItem item = skuModel.getSpecificList().get(i)
                        .getSelectedGoodsSpecificItem();
                if (item != null) {
                    GoodsModel.GoodsSku.SkuSpecific specific = new GoodsModel.GoodsSku.SkuSpecific();
                    specific.setPid(skuModel.getSpecificList().get(i).getId());
                    specific.setVid(item.getId());
                    specifics[i] = specific;
                }
            }
        }
        return specifics;
    }

    private void dispatchUpdate() {
        notifyUpdateListeners();
    }

    /**
     * Sends the current selection to the target fragment when it implements SelectionListener and
     * to the attached activity when it does; both can receive it.
     */
    private void notifyUpdateListeners() {
        if (getTargetFragment() != null && getTargetFragment() instanceof SelectionListener) {
            ((SelectionListener) getTargetFragment()).onUpdate(buildSkuSpecifics(), selectedSpecificValue, selectedSkuId,
                    buyCount);
        }
        if (callback != null) {
            callback.onUpdate(buildSkuSpecifics(), selectedSpecificValue, selectedSkuId, buyCount);
        }
    }

    /**
     * Builds a dialog that loads the SKU model for goodsId over the network, with no shipping
     * choice given.
     */
    public static GoodsSpecificDialog newInstance(int type, int goodsId, int selectedSkuId, @Nullable String goodsName, int count) {
        return newInstance(type, goodsId, selectedSkuId, goodsName, count, null, null);
    }

    /**
     * The region and method replace the model's defaults in onCreate only when both are non-null.
     */
    public static GoodsSpecificDialog newInstance(int type, int goodsId, int selectedSkuId, @Nullable String goodsName, int count,
                                                  RegionItemModel region, ShippingMethodModel method) {
        GoodsSpecificDialog fragment = new GoodsSpecificDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        args.putInt(ARG_GOODS_ID, goodsId);
        args.putString(KEY_GOODS_NAME, goodsName);
        args.putInt(ARG_SKU_ID, selectedSkuId);
        args.putInt(ARG_COUNT, count);
        args.putParcelable(ARG_SHIPPING_REGION, region);
        args.putParcelable(ARG_SHIPPING_METHOD, method);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Passes the model itself, so no request is needed; the goods id is read from the model.
     */
    public static GoodsSpecificDialog newInstance(int type, @NonNull GoodsModel.GoodsSkuModel skuModel, int selectedSkuId,
                                                  @Nullable String goodsName, int count) {
        GoodsSpecificDialog fragment = new GoodsSpecificDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        args.putParcelable(KEY_SKU_MODEL, skuModel);
        args.putString(KEY_GOODS_NAME, goodsName);
        args.putInt(KEY_GOODS_ID, skuModel.getId());
        args.putInt(KEY_SKU_ID, selectedSkuId);
        args.putInt(KEY_COUNT, count);
        fragment.setArguments(args);
        return fragment;
    }

    public static GoodsSpecificDialog newInstance(int type, @NonNull GoodsModel.GoodsSkuModel skuModel, int selectedSkuId,
                                                  @Nullable String goodsName, int count,
                                                  RegionItemModel region, ShippingMethodModel method) {
        GoodsSpecificDialog fragment = new GoodsSpecificDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        args.putParcelable(KEY_SKU_MODEL, skuModel);
        args.putString(KEY_GOODS_NAME, goodsName);
        args.putInt(KEY_GOODS_ID, skuModel.getId());
        args.putInt(KEY_SKU_ID, selectedSkuId);
        args.putInt(KEY_COUNT, count);
        args.putParcelable(KEY_SHIPPING_REGION, region);
        args.putParcelable(KEY_SHIPPING_METHOD, method);
        fragment.setArguments(args);
        return fragment;
    }

    public static GoodsSpecificDialog newInstanceForAddTo(GoodsModel.GoodsSkuModel skuModel, int selectedSkuId,
                                                          @Nullable String goodsName, int count) {
        return newInstance(TYPE_NEW, skuModel, selectedSkuId, goodsName, count);
    }

    public static GoodsSpecificDialog newInstanceForAddTo(GoodsModel.GoodsSkuModel skuModel, int selectedSkuId,
                                                          @Nullable String goodsName, int count,
                                                          RegionItemModel region, ShippingMethodModel method) {
        return newInstance(TYPE_NEW, skuModel, selectedSkuId, goodsName, count, region, method);
    }

    /**
     * Modify dialogs pass count 0 and load the model by goods id.
     */
    public static GoodsSpecificDialog newInstanceForModify(int goodsId, int selectedSkuId, @Nullable String goodsName) {
        return newInstance(TYPE_MODIFY, goodsId, selectedSkuId, goodsName, 0);
    }

    public static GoodsSpecificDialog newInstanceForModify(int goodsId, int selectedSkuId, @Nullable String goodsName,
                                                           RegionItemModel region, ShippingMethodModel method) {
        return newInstance(TYPE_MODIFY, goodsId, selectedSkuId, goodsName, 0, region, method);
    }

    /**
     * Reports the final state through onResult, with resultCode as which, to both possible
     * listeners and logs it. Called from onDismiss, so it runs on every dismissal, including the
     * close icon.
     */
    private void notifyResult() {
        if (getTargetFragment() != null && getTargetFragment() instanceof SelectionListener) {
            ((SelectionListener) getTargetFragment()).onResult(resultCode, buildSkuSpecifics(), selectedSpecificValue,
                    selectedSkuId, buyCount, shippingMethod, shippingRegion);
        }
        if (callback != null) {
            callback.onResult(resultCode, buildSkuSpecifics(), selectedSpecificValue, selectedSkuId, buyCount,
                    shippingMethod, shippingRegion);
        }
        LogUtils.d(LOG_TAG, "Result: " + resultCode + ", SelectedSpecificSet:" + selectedSpecificValue
                + "mSelectedSkuId:" + selectedSkuId + "count: " + buyCount);
    }

    /**
     * Runs after any change of selection. Order matters: updateSpecificEnables sets totalStock,
     * updateSelectedText sets selectedSku, and updateCountViews then clamps the count against that
     * stock and recomputes rate and price, so the price shown last matches the final count.
     * exceptIndex is the group just tapped, or -1.
     */
    protected void refreshSelection(int exceptIndex) {
        updateSpecificEnables(exceptIndex);
        updateSelectedText();
        updateImage();
        updatePriceText();
        updateCountViews();
        specificAdapter.notifyDataSetChanged();
        dispatchUpdate();
        notifyUpdateListeners();
    }

    public void clearViewData() {

    }

    /**
     * Requests the SKU model for goodsId, showing the progress bar and disabling save until it
     * succeeds. onResponse prepares and stores the model, and applyModeViews in onPostResponse
     * reads the skuModel field that onResponse assigns.
     */
    public void loadSkuModel() {
        loadingBar.show();
        saveButton.setEnabled(false);
        skuModelCall = GoodsApi.get(getActivity()).asyncGetSkuModel(goodsId, new ApiClient2.SimpleResponseCallback<GoodsModel.GoodsSkuModel>() {
            @Override
            public void onPostFailure(@NonNull Request request, Throwable t) {
                // getActivity() is null once the fragment is detached; the toast and view updates
                // are skipped then.
                if (getActivity() != null) {
                    loadingBar.hide();
                    ToastUtils.toastShow(getActivity(), R.string.goods_detail_spe_fail);
                    clearViewData();
                }
            }

            @Override
            public void onPostResponse(@NonNull ApiResult<GoodsModel.GoodsSkuModel> result) {
                // Without a context or view the fragment is gone, so no view is touched.
                if (getContext() != null && getView() != null) {
                    if (result.getCode().equals(RespCode.OK) && result.getContent() != null) {
                        loadingBar.hide();
                        saveButton.setEnabled(true);
                        applyModeViews();
                    } else {
                        loadingBar.hide();
                        ToastUtils.toastShow(getActivity(), R.string.goods_detail_spe_fail);
                        clearViewData();
                    }
                }
            }

            @Override
            public void onResponse(@NonNull ApiResult<GoodsModel.GoodsSkuModel> result) {
                if (result.getCode().equals(RespCode.OK) && result.getContent() != null) {
                    GoodsModel.GoodsSkuModel skuModel = result.getContent();
                    applySkuModel(skuModel);
                    if (GoodsSpecificDialog.this.skuModel != null
                            && GoodsSpecificDialog.this.skuModel.getSkuList() != null
                            && GoodsSpecificDialog.this.skuModel.getSpecificList() == null) {
                        selectedSku = GoodsSpecificDialog.this.skuModel.getSkuList().get(0);
                        selectedSkuId = selectedSku.getId();
                    }
                    GoodsSpecificDialog.this.skuModel = skuModel;
                    // As in onCreate: without shipping in the arguments, the model's default is used.
                    if (shippingRegion == null || shippingMethod == null) {
                        shippingRegion = skuModel.getDefaultRegion();
                        shippingMethod = skuModel.getShippingMethod();
                    }
                }
            }
        });
    }

    /**
     * Takes the region and method back from the shipping screen. Both are replaced only when a
     * method came back; the shipping text is refreshed either way.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SHIPPING && resultCode == Activity.RESULT_OK) {
            LogUtils.d(LOG_TAG, data.getExtras().toString());
            RegionItemModel region = data.getParcelableExtra(KEY_SHIPPING_REGION);
            ShippingMethodModel method = data.getParcelableExtra(KEY_SHIPPING_METHOD);
            if (method != null) {
                shippingRegion = region;
                shippingMethod = method;
            }
            updateShippingText();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Takes the activity as callback when it implements SelectionListener and cancels any earlier
     * model request.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof SelectionListener) {
            callback = (SelectionListener) activity;
        }
        ApiClient.cancelCall(skuModelCall);
    }

    /**
     * Add to cart and buy now both require every group chosen, a matched SKU, at least one unit,
     * and a shipping region and method, and then a logged-in account. Each failed check shows a
     * toast, and a missing login starts the login flow when the activity is a ToolbarActivity.
     * Save also accepts a count of 0 in TYPE_MODIFY.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar:
                dismiss();
                break;
            case R.id.button_add_cart:
                if (isAllSelected() && selectedSkuId > 0 && buyCount >= 1) {
                    if (shippingRegion != null && shippingMethod != null) {
                        if (!AccountUtil.isLogined(getContext())) {
                            if (getActivity() != null && getActivity() instanceof ToolbarActivity) {
                                ((ToolbarActivity) getActivity()).startLoginProcess();
                            }
                        } else {
                            addGoodsToCart(selectedSkuId, buyCount, shippingRegion.id, shippingMethod.expressId);
                            // Dismissed at once; the cart result appears later as a toast.
                            dismiss();
                        }
                    } else {
                        ToastUtils.show(getActivity(), R.string.goods_specific_selector_message_shipping_method_illegal,
                                Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtils.show(getActivity(), R.string.goods_specific_selector_message_need_all_selected,
                            Toast.LENGTH_SHORT);
                }
                break;
            case R.id.button_buy_now:
                if (isAllSelected() && selectedSkuId > 0 && buyCount >= 1) {
                    if (shippingRegion != null && shippingMethod != null) {
                        if (!AccountUtil.isLogined(getContext())) {
                            if (getActivity() != null && getActivity() instanceof ToolbarActivity) {
                                ((ToolbarActivity) getActivity()).startLoginProcess();
                            }
                        } else {
                            startConfirmPay(selectedSkuId, buyCount, shippingRegion.id, shippingMethod.expressId);
                        }
                    } else {
                        ToastUtils.show(getActivity(), R.string.goods_specific_selector_message_shipping_method_illegal,
                                Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtils.show(getActivity(), R.string.goods_specific_selector_message_need_all_selected,
                            Toast.LENGTH_SHORT);
                }
                break;
            case R.id.button_save:
                if (!isAllSelected()) {
                    ToastUtils.show(getActivity(), R.string.goods_specific_selector_message_need_all_selected,
                            Toast.LENGTH_SHORT);
                } else if ((TYPE_MODIFY != selectType) && buyCount < 1) {
                    ToastUtils.show(getActivity(), R.string.goods_specific_selector_message_buy_count_illegal,
                            Toast.LENGTH_SHORT);
                } else if (shippingRegion != null && shippingMethod != null) {
                    if (!AccountUtil.isLogined(getContext())) {
                        if (getActivity() != null && getActivity() instanceof ToolbarActivity) {
                            ((ToolbarActivity) getActivity()).startLoginProcess();
                        }
                    } else {
                        // Set before the branches, so onDismiss reports RESULT_OK. TYPE_NEW has no
                        // case here; applyModeViews hides the save button in that mode.
                        resultCode = Activity.RESULT_OK;
                        switch (selectType) {
                            case TYPE_MODIFY:
                                dismiss();
                                break;
                            case TYPE_ADD_TO_CART:
                                addGoodsToCart(selectedSkuId, buyCount, shippingRegion.id, shippingMethod.expressId);
                                dismiss();
                                break;
                            case TYPE_BUY_NOW:
                                // Buy now keeps the dialog open while payment is confirmed.
                                startConfirmPay(selectedSkuId, buyCount, shippingRegion.id, shippingMethod.expressId);
                                break;
                        }
                    }
                } else {
                    ToastUtils.show(getActivity(), R.string.goods_specific_selector_message_shipping_method_illegal, Toast.LENGTH_SHORT);
                }
                break;
            case R.id.shipping_method:
                // Opens the shipping choice with the current count; the answer comes back in
                // onActivityResult under REQUEST_CODE_SHIPPING.
                GoodsShipActivity.start(this, REQUEST_CODE_SHIPPING, goodsId, buyCount, shippingRegion, shippingMethod);
                break;
        }
    }

    /**
     * Restores state from savedInstanceState when present, otherwise from the arguments. From
     * arguments, shipping starts from the model's defaults and is replaced by the passed region
     * and method only when both are given. selectedSpecifics is not kept in saved state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.ProductSpecificationsDialog);
        if (savedInstanceState != null) {
            skuModel = savedInstanceState.getParcelable(ARG_SKU_MODEL);
            goodsId = savedInstanceState.getInt(ARG_GOODS_ID);
            buyCount = savedInstanceState.getInt(ARG_COUNT, 0);
            selectType = savedInstanceState.getInt(ARG_TYPE, 0);
            selectedSkuId = savedInstanceState.getInt(ARG_SKU_ID, 0);
            selectedSpecificValue = savedInstanceState.getString(ARG_SKU_VALUE);
            goodsName = savedInstanceState.getString(KEY_GOODS_NAME);
            shippingRegion = savedInstanceState.getParcelable(ARG_SHIPPING_REGION);
            shippingMethod = savedInstanceState.getParcelable(ARG_SHIPPING_METHOD);
        } else {
            Bundle args = getArguments();
            if (args != null) {
                skuModel = args.getParcelable(ARG_SKU_MODEL);
                goodsId = args.getInt(ARG_GOODS_ID, 0);
                buyCount = args.getInt(ARG_COUNT, 0);
                selectedSpecifics = (GoodsModel.GoodsSku.SkuSpecific[]) args.getParcelableArray(ARG_SELECTED_SPECIFICS);
                selectType = args.getInt(ARG_TYPE, 0);
                selectedSkuId = args.getInt(ARG_SKU_ID, 0);
                goodsName = args.getString(KEY_GOODS_NAME);
                if (skuModel != null) {
                    shippingMethod = skuModel.getShippingMethod();
                    shippingRegion = skuModel.getDefaultRegion();
                }
                ShippingMethodModel method = args.getParcelable(ARG_SHIPPING_METHOD);
                RegionItemModel region = args.getParcelable(ARG_SHIPPING_REGION);
                if (method != null && region != null) {
                    shippingRegion = region;
                    shippingMethod = method;
                }
            }
        }
    }

    /**
     * Makes the dialog fill the window and slide in from the bottom.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.window_animation_slide_bottom);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_specific_choose, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    /**
     * notifyResult runs before the base class handles the dismissal.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        notifyResult();
        super.onDismiss(dialog);
    }

    /**
     * Saves the fields onCreate reads back when savedInstanceState is non-null, under the same
     * keys.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(ARG_SKU_MODEL, skuModel);
        outState.putInt(ARG_GOODS_ID, goodsId);
        outState.putInt(ARG_SKU_ID, selectedSkuId);
        outState.putInt(ARG_COUNT, buyCount);
        outState.putInt(ARG_TYPE, selectType);
        outState.putString(ARG_SKU_VALUE, selectedSpecificValue);
        outState.putString(KEY_GOODS_NAME, goodsName);
        outState.putParcelable(ARG_SHIPPING_REGION, shippingRegion);
        outState.putParcelable(ARG_SHIPPING_METHOD, shippingMethod);
    }

    /**
     * Binds the views, sets up the quantity footer unless in TYPE_MODIFY, attaches the group
     * adapter, then either loads the model by goods id or applies the one it already has. The
     * shipping row lives in the footer, so in TYPE_MODIFY, where the footer is never added, it is
     * not shown.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        specificListView = (ListView) view.findViewById(R.id.list_specifics);
        loadingBar = (ContentLoadingProgressBar) view.findViewById(R.id.loading_progress);
        addToCartButton = (AppCompatButton) view.findViewById(R.id.button_add_cart);
        buyNowButton = (AppCompatButton) view.findViewById(R.id.button_buy_now);
        saveButton = (AppCompatButton) view.findViewById(R.id.button_save);
        pictureImage = (ImageView) view.findViewById(R.id.image_picture);
        currencyPriceText = (AppCompatTextView) view.findViewById(R.id.text_currency_price);
        priceText = (AppCompatTextView) view.findViewById(R.id.text_price);
        selectedSpecificsText = (AppCompatTextView) view.findViewById(R.id.text_selected_specifics);
        // Inflated with the list as parent for its layout parameters but not attached;
        // bindCountButtons adds it as a footer.
        countFooter = LayoutInflater.from(getActivity()).inflate(R.layout.specific_selector_count_layout,
                specificListView, false);
        minusButton = (AppCompatButton) countFooter.findViewById(R.id.minute);
        plusButton = (AppCompatButton) countFooter.findViewById(R.id.plus);
        countText = (AppCompatTextView) countFooter.findViewById(R.id.number);
        inventoryText = (AppCompatTextView) countFooter.findViewById(R.id.text_inventory);
        shippingView = countFooter.findViewById(R.id.shipping_method);
        shippingLabel = (AppCompatTextView) shippingView.findViewById(R.id.shipping_label);
        shippingCostText = (AppCompatTextView) shippingView.findViewById(R.id.shipping_cost);
        shippingDetailText = (AppCompatTextView) shippingView.findViewById(R.id.shipping_detail);

        toolbar.setNavigationIcon(R.drawable.ic_clear_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        if (TYPE_MODIFY != selectType) {
            bindCountButtons();
        }

        specificAdapter = new SpecificGroupAdapter(getActivity(), specificGroups);
        specificListView.setAdapter(specificAdapter);

        saveButton.setOnClickListener(this);
        addToCartButton.setOnClickListener(this);
        buyNowButton.setOnClickListener(this);
        pictureImage.setOnClickListener(this);
        shippingView.setOnClickListener(this);

        if (TextUtils.isEmpty(goodsName)) {
            toolbar.setTitle(R.string.goods_detial_option_title);
        } else {
            toolbar.setTitle(goodsName);
        }

        // With no model and no positive goods id nothing is loaded and the list stays empty.
        if (skuModel == null) {
            if (goodsId > 0) {
                loadSkuModel();
            }
        } else {
            // applySkuModel runs before applyModeViews so that item numbers and restored
            // selections exist when the keys are first built.
            applySkuModel(skuModel);
            // Goods without specification groups have only a SKU to take, picked here directly.
            if (skuModel != null
                    && skuModel.getSkuList() != null
                    && skuModel.getSpecificList() == null) {
                selectedSku = skuModel.getSkuList().get(0);
                selectedSkuId = selectedSku.getId();
            }
            applyModeViews();
        }
    }

    /**
     * One row per specification group: a title and a grid of its items, with a view holder kept in
     * the row's tag.
     */
    public final class SpecificGroupAdapter extends ArrayAdapter<GoodsModel.GoodsSpecific> {

        public SpecificGroupAdapter(Context context, List<GoodsModel.GoodsSpecific> objects) {
            super(context, R.layout.list_item_specifics_group, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SpecificGroupHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_specifics_group, parent, false);
                holder = new SpecificGroupHolder(convertView);
            } else {
                holder = (SpecificGroupHolder) convertView.getTag();
            }
            holder.bind(position, getItem(position));
            return convertView;
        }

        /**
         * Holds one row's views and its own copy of the item list for the grid; bind points it at
         * another group when the row is reused, and item clicks update that group's selection.
         */
        private final class SpecificGroupHolder implements AdapterView.OnItemClickListener {

            private GoodsModel.GoodsSpecific specific;
            private int position;
            private AppCompatTextView titleText;
            private GridNoScrollView gridView;
            private SpecificItemAdapter itemAdapter;
            private ArrayList<GoodsModel.GoodsSpecific.GoodsSpecificItem> items = new ArrayList<>();

            public SpecificGroupHolder(View itemView) {
                // The tag lets getView find this holder again when the row is recycled.
                itemView.setTag(this);
                titleText = (AppCompatTextView) itemView.findViewById(R.id.title);
                gridView = (GridNoScrollView) itemView.findViewById(R.id.grid_view);
                itemAdapter = new SpecificItemAdapter(itemView.getContext(), items);
                gridView.setAdapter(itemAdapter);
                gridView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
                gridView.setOnItemClickListener(this);
            }

            public void bind(int position, GoodsModel.GoodsSpecific specific) {
                this.position = position;
                this.specific = specific;
                if (this.specific != null) {
                    titleText.setText(this.specific.getTitle());
                    ArrayList<GoodsModel.GoodsSpecific.GoodsSpecificItem> itemList = this.specific.getSpecificItems();
                    if (itemList != null) {
                        items.clear();
                        items.addAll(itemList);
                        itemAdapter.notifyDataSetChanged();
                        // The grid's checked state follows the group's stored position, so a
                        // recycled row never keeps another group's check.
                        if (this.specific.getSelectedItemPosition() != -1) {
                            gridView.setItemChecked(this.specific.getSelectedItemPosition(), true);
                        } else {
                            gridView.clearChoices();
                        }
                    }
                }
            }

            /**
             * Tapping the chosen item again clears it, and the grid's checked position, -1 after
             * clearing, becomes the group's selection. An item with an image switches the picture
             * to it, or back to the main image when deselected. refreshSelection then runs with
             * this row's index so this group's items stay enabled.
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (skuModel != null && skuModel.getSpecificList() != null) {
                    GridNoScrollView gridView = (GridNoScrollView) parent;
                    GoodsModel.GoodsSpecific.GoodsSpecificItem item = this.specific.getSpecificItems().get(position);
                    // In single choice mode the tap has already checked this position, so
                    // unchecking it here turns a second tap into a deselect.
                    if (this.specific.getSelectedItemPosition() == position) {
                        gridView.setItemChecked(position, false);
                    }
                    this.specific.setSelectedItemPosition(gridView.getCheckedItemPosition());
                    if (!TextUtils.isEmpty(item.getImage())) {
                        if (this.specific.getSelectedItemPosition() != -1) {
                            imageUrl = item.getImage();
                        } else {
                            imageUrl = skuModel.getMainImage();
                        }
                    }
                    refreshSelection(this.position);
                }
            }

            /**
             * Grid cells for one group's items, with a holder kept in each cell's tag.
             */
            private final class SpecificItemAdapter extends ArrayAdapter<GoodsModel.GoodsSpecific.GoodsSpecificItem> {

                public SpecificItemAdapter(Context context, List<GoodsModel.GoodsSpecific.GoodsSpecificItem> objects) {
                    super(context, R.layout.gridview_item_specific_item, objects);
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    SpecificItemHolder holder = null;
                    if (convertView == null) {
                        convertView = LayoutInflater.from(getContext()).inflate(R.layout.gridview_item_specific_item,
                                parent, false);
                        holder = new SpecificItemHolder(convertView);
                    } else {
                        holder = (SpecificItemHolder) convertView.getTag();
                    }
                    holder.bind(getItem(position));
                    return convertView;
                }

                final class SpecificItemHolder {

                    private AppCompatCheckedTextView checkedText;
                    private AppCompatImageView iconImage;

                    public SpecificItemHolder(View itemView) {
                        itemView.setTag(this);
                        checkedText = (AppCompatCheckedTextView) itemView.findViewById(android.R.id.text1);
                        iconImage = (AppCompatImageView) itemView.findViewById(R.id.icon);
                    }

                    /**
                     * A disabled item gets a clickable text view: a clickable child takes the
                     * touch itself, so the grid's item click does not fire and the item cannot be
                     * chosen.
                     */
                    public void bind(GoodsModel.GoodsSpecific.GoodsSpecificItem item) {
                        if (item != null) {
                            checkedText.setText(item.getTitle());
                            checkedText.setEnabled(item.isEnable());
                            checkedText.setClickable(!item.isEnable());
                        }
                    }
                }
            }
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SelectorMarker {
    }

    /**
     * Implemented by a target fragment or the host activity. onUpdate follows each refresh of the
     * selection; onResult comes on dismissal, with which set to the result code, plus the chosen
     * SKU id, count and shipping choice.
     */
    public interface SelectionListener {
        void onUpdate(@Nullable GoodsModel.GoodsSku.SkuSpecific[] selectedSpecifics, @Nullable String specificValue,
                      int skuId, int count);

        void onResult(int which, @Nullable GoodsModel.GoodsSku.SkuSpecific[] selectedSpecifics,
                      @Nullable String specificValue, int skuId, int count,
                      ShippingMethodModel shippingMethod, RegionItemModel regionItem);
    }
}
