/*
 * Collects string constants that name database tables and columns. Table names sit in TableNames,
 * and each table gets a package-private column interface extending BaseColumns, which adds the _ID
 * and _COUNT names, plus an empty public class implementing it so callers can write, for example,
 * CartTable.GOODS_ID. The classes hold no state or behaviour, and the constants are all
 * compile-time strings.
 */
package com.dalderia.mall.provider;

import android.provider.BaseColumns;

public final class ProviderContract {

    public ProviderContract() {
    }

    /**
     * The only public interface here. Its values are plain table names used as strings wherever
     * tables are referred to by name.
     */
    public interface TableNames {
        String USER = "user";
        String CART = "cart";
        String DELIVERY_ADDRESS = "delivery_address";
        String CATEGORY = "category";
        String MESSAGE = "message";
        String SEARCH_HISTORY = "search_history";
    }

    /**
     * Extending BaseColumns gives every implementing class the inherited _ID ("_id") and _COUNT
     * ("_count") alongside the cart-specific names.
     */
    interface CartColumns extends BaseColumns {
        String GOODS_ID = "goods_id";
        String GOODS_NAME = "goods_name";
        String PRICE = "price";
        String GOODS_IMAGE = "goods_image";
        String QUANTITY = "quantity";
        String IS_CHECK = "is_check";
        String SKU_ID = "sku_id";
        String CART_ID = "cart_id";
        String SPECS_DESC = "specs_desc";
    }

    public class CartTable implements CartColumns {

    }

    interface OrderColumns extends BaseColumns {
        String ORDER_ID = "order_id";
        String STATUS = "status";
        String ORDER_ICON = "order_icon";
        String DESCRIPTION = "description";
        String ORDER_MONEY = "order_money";
    }

    public class OrderTable implements OrderColumns {

    }

    interface BannerColumns extends BaseColumns {
        /**
         * "id" is separate from the inherited _ID, whose value is "_id", so a banner table built
         * from these names has both columns.
         */
        String ID = "id";
        String TITLE = "title";
        String THUMB = "thumb";
        String BANNER = "banner";
        String LEVEL = "level";
        String PID = "pid";
    }

    public class BannerTable implements BannerColumns {

    }

    interface IconColumns extends BaseColumns {
        String ID = "id";
        String NAME = "name";
        String ICON = "icon";
    }

    public class IconTable implements IconColumns {

    }

    interface ProductColumns extends BaseColumns {
        /**
         * The value is "proid" with no underscore, unlike most names here, so queries have to use
         * the constant rather than retyping the string.
         */
        String PRO_ID = "proid";
        String NAME = "name";
        String SORT = "sort";
        String PID = "pid";
        String PRO_REMARK = "proremark";
    }

    public class ProductTable implements ProductColumns {

    }

    interface MessageColumns extends BaseColumns {
        String ID = "id";
        String TITLE = "title";
        String DESCRIPTION = "description";
        String DATE_TIME = "date_time";
        String TYPE = "type";
    }

    public class MessageTable implements MessageColumns {

    }

    /**
     * Reuses ProductColumns, so ProductListTable exposes exactly the same column names as
     * ProductTable.
     */
    public class ProductListTable implements ProductColumns {

    }

    interface CategoryColumns extends BaseColumns {
        String CID = "cid";
        String NAME = "name";
        String SORT = "sort";
        String PID = "pid";
    }

    /**
     * Java allows a member type to refer to a sibling interface declared further down, so
     * TypeTable can implement TypeColumns before it appears.
     */
    public class TypeTable implements TypeColumns {

    }

    interface TypeColumns extends BaseColumns {
        String TID = "tid";
        String NAME = "name";
        String SORT = "sort";
        String PID = "pid";
    }

    interface SearchHistoryColumns extends BaseColumns {
        /**
         * SearchHistoryColumns.DATE_TIME has the same value, "date_time", as
         * MessageColumns.DATE_TIME.
         */
        String KEY_WORD = "key_word";
        String DATE_TIME = "date_time";
    }

    public final class SearchHistoryTable implements SearchHistoryColumns {

    }

    interface UserColumns extends BaseColumns {
        String ID = "id";
        String ACCOUNT_NAME = "account_name";
        String NICKNAME = "nickname";
        String AVATAR = "avatar";
        String BUYER_LEVEL_ID = "buyer_level_id";
        String BUYER_LEVEL_NAME = "buyer_level_name";
        String POINT = "point";
        String GENDER = "gender";
        String REGION_ID = "region_id";
        String EMAIL = "email";
        String MOBILE_NO = "mobile_no";
        /**
         * The two time column values are camelCase ("registerTime", "lastLoginTime"), while the
         * other user columns are snake_case.
         */
        String REGISTER_TIME = "registerTime";
        String LAST_LOGIN_TIME = "lastLoginTime";
        String BIRTHDAY = "birthday";
        String FULLNAME = "fullname";
    }

    public final class UserTable implements UserColumns {

    }

}
