/*
 * Holds an int event type and, when asked, reads the checked cart details from the shared
 * selection manager.
 */
package event;

import android.content.Context;

import com.dalderia.mall.module.cart.CartDetailModel;
import com.dalderia.mall.module.cart.CartSelectionManager;

import java.util.List;

/**
 * Event carrying a cart type (TYPE_SELECTION_CHANGED, TYPE_SECOND or TYPE_RELOAD_LIST).
 */
public class CartTypeState {
    public static final int TYPE_SELECTION_CHANGED = 0;
    public static final int TYPE_SECOND = 1;
    public static final int TYPE_RELOAD_LIST = 2;

    /**
     * Always replaced by the constructor argument.
     */
    private int type = TYPE_SELECTION_CHANGED;

    public CartTypeState(int type) {
        this.type = type;
    }

    /**
     * Reads the selection when called, not when the event was created, so it reflects later
     * changes.
     */
    public List<CartDetailModel> getCartDetailList(Context context) {
        return CartSelectionManager.get().getAllCheckedCartDetailList();
    }

    public int getType() {
        return type;
    }
}
