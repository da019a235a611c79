/*
 * Keeps one process-wide record of the cart's detail rows and which of them are checked. Rows are
 * registered with add, and the checked list is filled in bulk by setAllCartModelList or changed
 * one row at a time by update. Only instance creation in get is synchronized; the lists are plain
 * ArrayLists compared through CartDetailModel equality.
 */
package com.dalderia.mall.module.cart;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CartSelectionManager {
    private static final Object LOCK = new Object();
    private static CartSelectionManager instance;

    private List<CartDetailModel> checkedDetails = new ArrayList<>(1);
    private List<CartDetailModel> allDetails = new ArrayList<>(1);
    private CartSelectionManager() { }


    /**
     * Creates the single instance lazily on first call; the lock keeps two threads from creating
     * two.
     */
    public static CartSelectionManager get() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new CartSelectionManager();
            }
            return instance;
        }
    }

    public void add(CartDetailModel cartDetailModel) {
        // Null rows and rows already present are ignored, so each row is listed once.
        if (cartDetailModel == null || allDetails.contains(cartDetailModel))
            return;

        allDetails.add(cartDetailModel);
    }

    public void clearAll() {
        checkedDetails.clear();
        allDetails.clear();
    }

    public List<CartDetailModel> getAllCheckedCartDetailList() {
        return checkedDetails != null ? checkedDetails : Collections.<CartDetailModel>emptyList();
    }

    /**
     * Compares counts only. With 3 rows added and 3 checked it returns true, and with both lists
     * empty it also returns true.
     */
    public boolean isAllChecked() {
        return allDetails.size() == checkedDetails.size();
    }

    /**
     * Replaces the checked rows with the given ones; a null or empty argument leaves the current
     * checked rows in place rather than clearing them.
     */
    public void setAllCartModelList(List<CartDetailModel> cartDetails) {
        if (cartDetails != null && cartDetails.size() > 0) {
            this.checkedDetails.clear();
            this.checkedDetails.addAll(cartDetails);
        }
    }

    /**
     * Adds or removes the row from the checked list without duplicates. The changed argument
     * decides whether the row's own isCheck flag is also written.
     */
    public void update(@NonNull boolean check, @NonNull CartDetailModel cartDetail,
                       @NonNull boolean changed) {

        if (check) {
            if (changed)
                cartDetail.isCheck = true;

            if (!checkedDetails.contains(cartDetail))
                checkedDetails.add(cartDetail);
        } else {
            if (changed)
                cartDetail.isCheck = false;

            checkedDetails.remove(cartDetail);
        }
    }
}
