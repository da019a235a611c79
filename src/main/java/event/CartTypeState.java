package event;

import android.content.Context;

import com.dalderia.mall.module.cart.CartDetailModel;
import com.dalderia.mall.module.cart.CartSelectionManager;

import java.util.List;

/**
 * Event carrying a cart type (TYPE_FIRST, TYPE_SECOND or TYPE_THIRD).
 */
public class CartTypeState {
    public static final int TYPE_FIRST = 0;
    public static final int TYPE_SECOND = 1;
    public static final int TYPE_THIRD = 2;

    private int type = TYPE_FIRST;

    public CartTypeState(int type) {
        this.type = type;
    }

    /**
     * Ignores both the type and the context; always returns every checked cart detail from the
     * shared CartSelectionManager.
     */
    public List<CartDetailModel> getCartDetailList(Context context) {
        return CartSelectionManager.get().getAllCheckedCartDetailList();
    }

    public int getType() {
        return type;
    }
}
