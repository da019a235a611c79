/*
 * Relative request paths, each starting with '/' and carrying no host, which the API classes pass
 * to the ApiClient helpers. Some are String.format templates whose placeholders must be filled
 * before use, and two are aliases of other entries. In BuyerApi and UploadApi every /after/ path
 * is sent with the active auth token. /view/ paths go without one, except in the modify-password
 * calls. LOGIN_URL serves both asynclogin and syncLogin.
 */
package app.constants;

/**
 * 全局的常量类.
 *
 *
 */
public class ApiPaths {
    /**
     * Return and exchange paths share the /after/exreturn/ prefix; EXREFUND_SAVE_URL sits under it
     * too.
     */
    public static final String EXRETURN_SEND_SUCCESS_URL = "/after/exreturn/exreturn-send-success";
    public static final String EXRETURN_SAVE_URL = "/after/exreturn/exreturn-save";
    public static final String EXRETURN_APPLY_URL = "/after/exreturn/exreturn-apply";
    //提交快递单号
    public static final String EXRETURN_SEND_INFO_SAVE_URL = "/after/exreturn/exreturn-sendinfosave";
    public static final String EXREFUND_SAVE_URL = "/after/exreturn/exrefund-save";
    /**
     * These paths have no placeholders or query string, so any parameters travel in the request
     * itself.
     */
    public static final String ORDER_CANCEL_URL = "/after/order/cancel";
    public static final String ORDER_DETAIL_URL = "/after/order/orderdetail";
    public static final String BUYER_COUPON_LIST_URL = "/after/coupon/buyercouponlist";
    public static final String SHOP_FOLLOW_URL = "/after/shopfollow/follow";
    public static final String SHOP_UNFOLLOW_URL = "/after/shopfollow/unfollow";
    public static final String SHOP_FOLLOW_LIST_URL = "/after/shopfollow/getfollowshop";
    public static final String GOODS_FOLLOW_URL = "/after/goodsfollow/follow";
    public static final String GOODS_UNFOLLOW_URL = "/after/goodsfollow/unfollow";
    public static final String GOODS_FOLLOW_LIST_URL = "/after/goodsfollow/getfollowgoods";
    public static final String SYSTEM_MESSAGE_LIST_URL = "/after/systemmsg/systemmsg-list";
    public static final String SYSTEM_MESSAGE_DETAIL_URL = "/after/systemmsg/systemmsg-detail";
    public static final String MESSAGE_COUNT_URL = "/after/systemmsg/messagecount";
    public static final String FEEDBACK_URL = "/after/buyerinfo/feedback";
    public static final String ADDRESS_LIST_URL = "/after/buyerinfo/getdeliveryaddress";
    public static final String ADDRESS_ADD_URL = "/after/buyerinfo/addaddress";
    public static final String ADDRESS_DELETE_URL = "/after/buyerinfo/deleteaddress";
    public static final String ADDRESS_DEFAULT_URL = "/after/buyerinfo/defaultaddress";
    public static final String REGION_URL = "/after/buyerinfo/getregion";
    public static final String PUBLISH_GOODS_REVIEW_URL = "/after/order/publishgoodsreview";
    public static final String REVIEW_SAVE_URL = "/after/order/reviewsave";
    public static final String GOODS_REVIEW_LIST_URL = "/view/goods/getgoodsreview";
    public static final String ORDER_SHIPMENT_URL = "/after/order/orderShipment";
    public static final String HOME_MAIN_URL = "/view/home/main";
    public static final String SHOP_COUPON_LIST_URL = "/view/goods/shopcoupon-list";
    public static final String SHOP_COUPON_GET_URL = "/after/coupon/shopcoupon-get";
    public static final String BUY_NOW_URL = "/after/order/buynow";
    public static final String CAPTCHA_URL = "/view/captcha/getcaptcha";
    //退货列表
    public static final String EXRETURN_LIST_URL = "/after/exreturn/exreturnlist";
    //货运地区
    public static final String FREIGHT_REGION_URL = "/view/goods/freightregion?id=%1$s";
    //地区
    public static final String ALL_REGIONS_URL = "/view/region/findallregion";
    //根据地区id计算运费
    public static final String CALC_FREIGHT_URL = "/view/goods/calcFreight?goodsId=%1$d&quantity=%2$d&regionId=%3$d";
    //商品评论
    public static final String GOODS_REVIEW_PAGE_URL = "/view/goodsreview/goodsreview-list?goodsId=%1$d&rating=%2$d&currPage=%3$d&pageSize=%4$d";
    //商品咨询
    public static final String GOODS_CONSULT_LIST_URL = "/view/goodsconsult/goodsconsultList?goodsId=%1$d&currPage=%2$d&pageSize=%3$d";
    /**
     * Unlike the template paths just above, this one takes no placeholders. It sits under /after/,
     * while the consult list is under /view/.
     */
    public static final String GOODS_CONSULT_SAVE_URL = "/after/buyerinfo/goodsconsultSave";
    //上传退货产品图片
    public static final String UPLOAD_RETURN_IMAGE_URL = "/after/exreturn/upload-returnImage?returnType=%d";
    //确认收货
    public static final String CONFIRM_RECEIVING_URL = "/after/order/confirmreceiving";
    public static final String TO_PAY_URL = "/after/order/topay";
    //登陆后的用户添加到购物车
    public static final String ADD_TO_CART_URL = "/after/cart/addtocart";
    //删除购物车
    public static final String DELETE_CART_URL = "/after/cart/deletecart";
    //购物车列表
    public static final String CART_LIST_URL = "/after/cart/cartlist";
    //更新购物车
    public static final String UPDATE_CART_URL = "/after/cart/updatecart";
    //子目录
    public static final String FIND_CHILD_MMCATS_URL = "/view/mmcat/findchildmmcats";
    /**
     * Same string as FIND_CHILD_MMCATS_URL. As a compile-time constant its value is inlined into
     * callers, which need recompiling if it changes.
     */
    public static final String FIND_CHILD_MMCATS_ALT_URL = FIND_CHILD_MMCATS_URL;
    //发送验证码
    public static final String SEND_MSG_URL = "/view/buyerinfo/sendmsg";
    //验证验证码
    public static final String VALID_AUTH_CODE_URL = "/view/buyerinfo/validAuthCode";
    //用户信息
    public static final String USER_INFO_URL = "/after/buyerinfo/getuserinfo";
    //订单确认
    public static final String ORDER_CONFIRM_URL = "/after/order/confirm";
    //创建订单
    public static final String CREATE_ORDER_URL = "/after/order/createorder";
    //发票列表
    public static final String INVOICE_LIST_URL = "/after/buyerInvoice/invoicelist";
    //保存发票信息
    public static final String SAVE_INVOICE_URL = "/after/buyerInvoice/saveinvoice";
    //删除用户发票信息（单个）
    public static final String DELETE_INVOICE_URL = "/after/buyerInvoice/deleteinvoice";
    //设置默认发票信息
    public static final String SET_DEFAULT_INVOICE_URL = "/after/buyerInvoice/setdefault";
    //用户基本信息
    public static final String UPDATE_BUYER_URL = "/after/buyerinfo/updatebuyer";
    /**
     * %d needs an integral argument: formatting with 1024 gives /view/goods/detail?id=1024, while
     * a String argument throws IllegalFormatConversionException. The same holds for
     * CALC_FREIGHT_URL, whose slots run goodsId, quantity, regionId, so (5, 2, 10) gives
     * goodsId=5&quantity=2&regionId=10.
     */
    public static final String GOODS_DETAIL_URL = "/view/goods/detail?id=%d";
    /**
     * Takes the same goods id as GOODS_DETAIL_URL.
     */
    public static final String GOODS_DETAIL_DESC_URL = "/view/goods/detaildesc?id=%d";
    /**
     * BuyerApi.asyncGetPersonalIndex posts an empty form here with the active auth token.
     */
    public static final String PERSONAL_INDEX_URL = "/after/buyerinfo/index";
    public static final String SUB_PAY_URL = "/after/order/subpay";
    public static final String UPDATE_CART_DETAIL_URL = "/after/cart/updatecartdetail";
    public static final String SHOP_GOODS_LIST_URL = "/view/goods/shopgoodslist";
    public static final String SHOP_GOODS_DATA_URL = "/view/goods/shopgoodsdata";
    //登陆
    public static final String LOGIN_URL = "/view/buyerinfo/login";
    //登出
    public static final String LOGOUT_URL = "/after/buyerinfo/logout";
    //修改头像
    public static final String CHANGE_AVATAR_URL = "/after/buyerinfo/changeavatar";
    //注册
    public static final String REGISTER_STEP1_URL = "/view/buyerinfo/registerstep1";
    public static final String REGISTER_STEP2_URL = "/view/buyerinfo/registerstep2";
    /**
     * BuyerApi.registerforSetPwd posts here. Registration's code steps go through SEND_MSG_URL and
     * VALID_AUTH_CODE_URL with the register code type.
     */
    public static final String REGISTER_STEP3_URL = "/view/buyerinfo/registerstep3";
    //忘记密码
    @Deprecated
    public static final String FORGOT_PWD_STEP1_URL = "/view/buyerinfo/forgotpwd1";
    @Deprecated
    public static final String FORGOT_PWD_STEP2_URL = "/view/buyerinfo/forgotpwd2";
    @Deprecated
    public static final String FORGOT_PWD_STEP3_URL = "/view/buyerinfo/forgotpwd3";
    //修改密码
    public static final String MODIFY_PWD_STEP1_URL = "/view/buyerinfo/modifypwd1";
    @Deprecated
    public static final String MODIFY_PWD_STEP2_URL = "/view/buyerinfo/modifypwd2";
    /**
     * Shared by the forgot- and modify-password set-password calls in BuyerApi, which differ in
     * caseCode and token.
     */
    public static final String MODIFY_PWD_STEP3_URL = "/view/buyerinfo/modifypwd3";
    //移动端版本更新
    public static final String VERSION_UPDATE_URL = "/view/settings/getversionupate";
    //搜索商品
    public static final String GOODS_SEARCH_URL = "/view/goods/search";
    //搜索热词
    public static final String SEARCH_HOT_WORD_URL = "/view/goods/searchhotword";
    /**
     * Alias of GOODS_SEARCH_URL, with the same inlining rule as FIND_CHILD_MMCATS_ALT_URL.
     */
    public static final String GOODS_SEARCH_ALT_URL = GOODS_SEARCH_URL;
    public static final String SHOP_SEARCH_URL = "/view/goods/searchshop";
    //商品列表
    public static final String GOODS_LIST_URL = "/view/goods/list";
    //订单列表
    public static final String ORDER_LIST_URL = "/after/order/orderlist";
    //删除订单
    public static final String ORDER_DELETE_URL = "/after/order/delete";
    //取消退货
    public static final String EXRETURN_CANCEL_URL = "/after/exreturn/exreturn-cancel";

    //退货申请获取订单详情orderDetailId
    public static final String EXRETURN_ORDER_DETAIL_ID_URL = "/after/exreturn/exreturn-orderdetailId";
    //退货信息
    public static final String EXRETURN_DETAIL_URL = "/after/exreturn/exreturn-detail";
    //填写快递单号
    public static final String EXRETURN_SEND_HANDLE_URL = "/after/exreturn/exreturn-sendhandle";

}
