/*
 * Shared constants: string keys, the int flags paired with some of them, page sizes, and the
 * verification code types BuyerApi sends.
 */
package app.constants;

public class IntentKeys {

    /**
     * PAGE_SIZE is 20, while the order and after-sale sizes are 3. Passed as the pageSize argument
     * of GOODS_REVIEW_PAGE_URL, PAGE_SIZE gives pageSize=20.
     */
    public static final int PAGE_SIZE = 20;
    public static final int PAGE_SIZE_ORDER = 3;
    public static final int PAGE_SIZE_AFTER_SALE = 3;

    public static final String SEARCH_KEY = "search_key";
    public static final String RESULT_KEY = "result_key";

    /**
     * Values 1 and 2 keep the two search scopes apart.
     */
    public static final int SEARCH_TYPE_ALL = 1;
    public static final int SEARCH_TYPE_SHOP = 2;

    public static final String CATEGORY_ID_KEY = "category_id_key";

    public static final String ACCOUNT_MOBILE = "account_mobile";
    public static final String ACCOUNT_VERIFYCODE = "account_verifycode";

    /**
     * Kept as Strings and sent unchanged by BuyerApi: as codeType in the send and validate calls,
     * and as caseCode in the forgot and modify set-password calls. Registration's set-password
     * call sends none.
     */
    public static final String CODE_TYPE_FORGOT_PASSWORD = "2003";
    public static final String CODE_TYPE_REGISTER = "2002";
    public static final String CODE_TYPE_MODIFY_PASSWORD = "2006";

    /**
     * Int codes 1 and 2, which equal SEARCH_TYPE_ALL and SEARCH_TYPE_SHOP, so a bare value does
     * not show which family it belongs to.
     */
    public static final int MESSAGE_TYPE_SYSTEM = 1;
    public static final int MESSAGE_TYPE_ORDER = 2;

    public static final String MESSAGE_MODEL = "message_model";
    public static final String CART_MODEL_LIST = "cartmodel_list";
    public static final String MESSAGE_TITLE = "message_title";

    public static final String ORDER_MODEL = "order_model";
    public static final String ORDER_MONEY = "order_money";
    public static final String CREATE_ORDER_MODEL = "create_order_model";
    public static final String PAY_RESULT = "pay_result";

    public static final String MAIN_TAB_INDEX = "main_tab_index";

    public static final String PRE_DOWNLOAD_ID = "pre_download_id";
    public static final String PRE_SHIPPING_CART_TIPS = "pre_shipingcart_tips";
    public static final String PRE_CONFIRM_PAY_TIPS = "pre_comfirm_pay_tips";

    public static final String SETTINGS_LOCATION = "settings_location";
    public static final String SETTINGS_DOWNLOAD_PIC_OVER_NETWORK = "settings_network_download_pic";
    public static final String SETTINGS_WIFI_UPDATE = "settings_wifi_update";
    public static final String SETTINGS_CLEAR_CACHE = "settings_clear_cache";
    public static final String SETTINGS_ABOUT = "settings_about";
    public static final String SETTINGS_EXIT = "settings_exit";
    public static final String SETTINGS_CHECK_UPDATE = "settings_checkupdate";

    /**
     * ADDRESS_FLAG and INVOICE_FLAG each pair with a NEW value of 0 and an EDIT value of 1. An
     * absent int extra read with default 0 therefore looks like NEW.
     */
    public static final String ADDRESS_EDIT = "address_edit";
    public static final String ADDRESS_FLAG = "address_flag";
    public static final int ADDRESS_FLAG_NEW = 0;
    public static final int ADDRESS_FLAG_EDIT = 1;
    public static final String ADDRESS_MODEL = "address_model";
    public static final String ADDRESS_ID = "address_id";

    public static final String INVOICE_EDIT = "invoice_edit";
    public static final String INVOICE_FLAG = "invoice_flag";
    public static final int INVOICE_FLAG_NEW = 0;
    public static final int INVOICE_FLAG_EDIT = 1;
    public static final String INVOICE_MODEL = "invoice_model";
    public static final String INVOICE_ID = "invoice_id";

    public static final String PRODUCT_MODEL = "product_model";
    public static final String PRODUCT_IMAGE_KEY = "key_product_image";
    public static final String PRODUCT_NAME_KEY = "key_product_name";
    public static final String PRODUCT_PRICE_KEY = "key_product_price";
    public static final String PRODUCT_SPEC_KEY = "key_product_spec";
    public static final String PRODUCT_COUNT_KEY = "key_product_count";

    public static final String ORDER_DETAIL_ID_KEY = "key_order_detail_id";
    public static final String ORDER_CURRENT_POSITION_KEY = "key_order_current_position";
    public static final String ORDER_SN_KEY = "key_order_sn";
    public static final String RETURN_TYPE_KEY = "key_return_type";

    /**
     * These are only key names; the values stored under them come from the code that sets them.
     */
    public static final String AFTER_SALE_TYPE = "after_sale_type";
    public static final String AFTER_SALE_STATUS = "after_sale_status";
    public static final String AFTER_SALE_ID = "after_sale_id";

    public static final String ORDER_ID = "order_id";
}
