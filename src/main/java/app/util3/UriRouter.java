/*
 * Turns a URI into in-app navigation. URIs with the custom SCHEME are sent, by their host, to one
 * private opener each. The opener reads the first path segment and the query parameters to choose
 * a screen, tab or id, then builds and starts its own Intent. Any other URI opens in the in-app
 * web activity. performAction is the only public entry and reports whether it took the URI.
 * Numeric ids are checked with isDigitsOnly and then parsed; a parse failure either drops the
 * request or shows a toast, depending on the opener.
 */
package app.util3;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalderia.mall.R;
import com.dalderia.mall.module.common.ui.WebActivity;
import com.dalderia.mall.module.goods.GoodsDetailActivity;
import com.dalderia.mall.module.main.MainActivity;
import com.dalderia.mall.module.personalcenter.ui.address.DeliveryAddressActivity;
import com.dalderia.mall.module.personalcenter.ui.coupon.MyCouponsActivity;
import com.dalderia.mall.module.personalcenter.ui.favorite.MyFavoritesActivity;
import com.dalderia.mall.module.personalcenter.ui.order.OrderActivity;
import com.dalderia.mall.module.search.SearchActivity;
import com.dalderia.mall.module.search.SearchResultActivity;
import com.dalderia.mall.module.settings.SettingsActivity;
import com.dalderia.mall.module.shop.ShopDetailActivity;

import java.util.List;

public class UriRouter {
	
	/**
	 * Compared case-sensitively with Uri.getScheme in performAction.
	 */
	public static final String SCHEME = "zteup";

	private static final String HOST_GOODS_DETAIL = "goods_detail";

	private static final String HOST_FAVORITES = "favorites";

	private static final String HOST_COUPONS = "coupons";

	private static final String HOST_ORDERS = "orders";

	private static final String HOST_AFTER_SALE = "after_sale";
	
	private static final String HOST_ADDRESSES = "addresses";
	
	private static final String HOST_CATEGORY = "category";
	
	private static final String HOST_CART = "cart";

	private static final String HOST_SHOP = "shop";

	private static final String HOST_SEARCH = "search";
	
	private static final String HOST_MINE = "mine";
	
	private static final String HOST_SETTINGS = "settings";

	private static final String HOST_MESSAGES = "messages";

	/**
	 * Several constants share text: ID_KEY, ID_PARAM and SHOP_ID_PARAM are all "id", and
	 * SEGMENT_ALL and SEGMENT_SHOP_ALL are both "all".
	 */
	private static final String ID_KEY = "id";
	private static final String NAME_PARAM = "name";
	private static final String KEYWORDS_PARAM = "keywords";
	
	private static final String SEGMENT_GOODS = "goods";
	private static final String SEGMENT_SHOP = "shop";
	private static final String SEGMENT_AVAILABLE = "available";
	private static final String SEGMENT_USED = "used";
	private static final String SEGMENT_EXPIRED = "expired";
	private static final String ID_PARAM = "id";
	private static final String SEGMENT_MAIN = "main";
	private static final String SEGMENT_ITEM = "item";
	private static final String SEGMENT_ALL = "all";
	private static final String SHOP_ID_PARAM = "id";
	private static final String SEGMENT_SHOP_ALL = "all";
	private static final String SEGMENT_HOT = "hot";
	private static final String SEGMENT_PROMOTION = "promotion";
	private static final String SEGMENT_COUPONS = "coupons";
	private static final String STATUS_UNPAID = "unpaid";
	private static final String STATUS_PAID = "paid";
	private static final String STATUS_UNRECEIVED = "unreceived";
	private static final String STATUS_UNREVIEWED = "unreviewed";
	
	private static void openWebUrl(Context context, @NonNull Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.setClass(context, WebActivity.class);
		// On Lollipop and later, FLAG_ACTIVITY_NEW_DOCUMENT opens the page as its own recents
		// entry; older versions get NEW_TASK. setFlags replaces any earlier flags.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
		} else {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
	
	private static void openGoodsDetail(Context context, @NonNull Uri uri) {
		String id = uri.getQueryParameter(ID_PARAM);
		String name = uri.getQueryParameter(NAME_PARAM);
		// isDigitsOnly still accepts values too large for an int, such as 99999999999; valueOf
		// then throws and the request is dropped silently, though performAction still returns
		// true.
		if (!TextUtils.isEmpty(id) && TextUtils.isDigitsOnly(id)) {
			Integer goodsId;
			try {
				goodsId = Integer.valueOf(id);
			} catch (NumberFormatException e) {
				return;
			}
			Intent intent = new Intent(context, GoodsDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("goods_id", goodsId);
			if (!TextUtils.isEmpty(name))
				intent.putExtra("goods_title", name);
			context.startActivity(intent);
		}
	}
	
	private static void openFavorites(Context context, @NonNull Uri uri) {
		List<String> segments = uri.getPathSegments();
		Intent intent = new Intent(context, MyFavoritesActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The first segment "goods" or "shop" picks the tab; any other segment, or none, adds no
		// tab extra.
		if (segments != null && segments.size() >= 1 && !TextUtils.isEmpty(segments.get(0))) {
			if (SEGMENT_GOODS.equals(segments.get(0)))
				intent.putExtra("tab", MyFavoritesActivity.TAB_GOODS);
			else if (SEGMENT_SHOP.equals(segments.get(0)))
				intent.putExtra("tab", MyFavoritesActivity.TAB_SHOP);
		}
		context.startActivity(intent);
	}
	
	private static void openCoupons(Context context, @NonNull Uri uri) {
		List<String> segments = uri.getPathSegments();
		Intent intent = new Intent(context, MyCouponsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (segments != null && segments.size() >= 1 && !TextUtils.isEmpty(segments.get(0))) {
			if (SEGMENT_AVAILABLE.equals(segments.get(0)))
				intent.putExtra("tab", 0);
			else if (SEGMENT_USED.equals(segments.get(0)))
				intent.putExtra("tab", 1);
			else if (SEGMENT_EXPIRED.equals(segments.get(0)))
				intent.putExtra("tab", 2);
		}
		context.startActivity(intent);
	}
	
	private static void openCategory(Context context, @NonNull Uri uri) {
		List<String> segments = uri.getPathSegments();
		String id = uri.getQueryParameter(ID_PARAM);
		// Only path "item" with a numeric id opens a category search; any other segment, a missing
		// id, or an int overflow (whose break leaves the switch) falls through to the category
		// page of MainActivity.
		if (segments != null && segments.size() > 0 && !TextUtils.isEmpty(segments.get(0)) 
				&& !TextUtils.isEmpty(id) && TextUtils.isDigitsOnly(id)) {
			switch (segments.get(0)) {
			case SEGMENT_ITEM:
				Integer categoryId;
				try {
					categoryId = Integer.valueOf(id);
				} catch (NumberFormatException e) {
					break;
				}
				ComponentName cmp = new ComponentName(context, SearchResultActivity.class);
				Intent searchIntent = new Intent(Intent.ACTION_SEARCH);
				searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				searchIntent.putExtra("result_key", SearchResultActivity.RESULT_TYPE_CATEGORY);
				// QUERY is set explicitly to null, so the result screen gets no keyword and
				// filters only by category_id_key.
				searchIntent.putExtra(SearchManager.QUERY, (String) null);
				searchIntent.putExtra("category_id_key", categoryId);
				searchIntent.setComponent(cmp);
				context.startActivity(searchIntent);
				return;
			default:
				break;
			}
		}
		Intent intent = new Intent(context, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// MainActivity picks its page from the main_page extra; cart and mine use the same
		// pattern.
		intent.putExtra("main_page", MainActivity.PAGE_CATEGORY);
		context.startActivity(intent);
	}
	
	private static void openOrders(Context context, @NonNull Uri uri) {
		List<String> segments = uri.getPathSegments();
		Intent intent = new Intent(context, OrderActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (segments != null && segments.size() > 0 && !TextUtils.isEmpty(segments.get(0))) {
			switch (segments.get(0)) {
			case STATUS_UNPAID:
				intent.putExtra("key_order_current_position", 1);
				break;
			case STATUS_PAID:
				intent.putExtra("key_order_current_position", 2);
				break;
			case STATUS_UNRECEIVED:
				intent.putExtra("key_order_current_position", 3);
				break;
			case STATUS_UNREVIEWED:
				intent.putExtra("key_order_current_position", 4);
				break;
			default:
				intent.putExtra("key_order_current_position", 0);
				break;
			}
		}
		context.startActivity(intent);
	}
	
	private static void openAfterSale(Context context, @NonNull Uri uri) {
		Intent intent = new Intent(context, OrderActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Fixed position 7 of OrderActivity; the path and query are ignored.
		intent.putExtra("key_order_current_position", 7);
		context.startActivity(intent);
	}
	
	private static void openAddresses(Context context, @NonNull Uri uri) {
		// The URI is not read; it always opens the address list.
		Intent intent = new Intent(context, DeliveryAddressActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	private static void openCart(Context context, @NonNull Uri uri) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("main_page", MainActivity.PAGE_CART);
		context.startActivity(intent);
	}
	
	private static void openMine(Context context, @NonNull Uri uri) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("main_page", MainActivity.PAGE_MINE);
		context.startActivity(intent);
	}
	
	private static void openSettings(Context context, @NonNull Uri uri) {
		// The URI is not read.
		Intent intent = new Intent(context, SettingsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	private static void openShop(Context context, @NonNull Uri uri) {
		List<String> segments = uri.getPathSegments();
		String id = uri.getQueryParameter(ID_KEY);
		// A missing or non-numeric id shows the illegal-id toast and opens nothing; an int
		// overflow in the try below shows the same toast.
		if (!TextUtils.isEmpty(id) && TextUtils.isDigitsOnly(id)) {
			int shopId;
			try {
				shopId = Integer.valueOf(id);
			} catch (NumberFormatException e) {
				ToastUtils.show(context, R.string.action_message_illegal_id, Toast.LENGTH_SHORT);
				return;
			}
			Intent intent = new Intent(context, ShopDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("key_shop_id", shopId);
			if (segments != null && segments.size() > 0 && !TextUtils.isEmpty(segments.get(0))) {
				switch (segments.get(0)) {
				case SEGMENT_ALL:
					intent.putExtra("key_shop_current_item", ShopDetailActivity.TAB_ALL);
					break;
				case SEGMENT_HOT:
					intent.putExtra("key_shop_current_item", ShopDetailActivity.TAB_HOT_SALE);
					break;
				// These literals have the same text as SEGMENT_PROMOTION and SEGMENT_COUPONS.
				case "promotion":
					intent.putExtra("key_shop_current_item", ShopDetailActivity.TAB_PROMOTION);
					break;
				case "coupons":
					intent.putExtra("key_shop_current_item", ShopDetailActivity.TAB_COUPON);
					break;
				default:
					intent.putExtra("key_shop_current_item", ShopDetailActivity.TAB_ALL);
					break;
				}
			}
			context.startActivity(intent);
		} else {
			ToastUtils.show(context, R.string.action_message_illegal_id, Toast.LENGTH_SHORT);
		}
	}
	
	private static void openSearch(Context context, @NonNull Uri uri) {
		String word = uri.getQueryParameter(KEYWORDS_PARAM);
		if (TextUtils.isEmpty(word)) {
			Intent intent = new Intent(context, SearchActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			ComponentName cmp = new ComponentName(context, SearchResultActivity.class);
			Intent searchIntent = new Intent(Intent.ACTION_SEARCH);
			searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			searchIntent.putExtra(SearchManager.QUERY, word);
			searchIntent.setComponent(cmp);
			context.startActivity(searchIntent);
		}
	}
	
	private static void openMessages(Context context, @NonNull Uri uri) {
		// Only shows a fixed toast message; no screen is opened.
		ToastUtils.show(context, "消息通知模块正在开发中…", Toast.LENGTH_SHORT);
	}
	
	public static boolean performAction(Context context, Uri uri) {
		boolean result = false;
		// A null URI is rejected with false before any parsing.
		if (uri == null)
			return result;
		// A URI with no scheme gives null here, so it falls to the web branch.
		if (SCHEME.equals(uri.getScheme())) {
			// A custom-scheme URI without a host returns false.
			if (uri.getHost() == null)
				return result;
			// An unknown host matches no case and leaves result false; a known host yields true
			// even if its opener then declines to navigate.
			switch (uri.getHost()) {
			case HOST_GOODS_DETAIL:
				openGoodsDetail(context, uri);
				result = true;
				break;
			case HOST_FAVORITES:
				openFavorites(context, uri);
				result = true;
				break;
			case HOST_COUPONS:
				openCoupons(context, uri);
				result = true;
				break;
			case HOST_ORDERS:
				openOrders(context, uri);
				result = true;
				break;
			case HOST_ADDRESSES:
				openAddresses(context, uri);
				result = true;
				break;
			case HOST_CATEGORY:
				openCategory(context, uri);
				result = true;
				break;
			case HOST_CART:
				openCart(context, uri);
				result = true;
				break;
			case HOST_SHOP:
				openShop(context, uri);
				result = true;
				break;
			case HOST_AFTER_SALE:
				openAfterSale(context, uri);
				result = true;
				break;
			case HOST_SEARCH:
				openSearch(context, uri);
				result = true;
				break;
			case HOST_MINE:
				openMine(context, uri);
				result = true;
				break;
			case HOST_SETTINGS:
				openSettings(context, uri);
				result = true;
				break;
			case HOST_MESSAGES:
				openMessages(context, uri);
				result = true;
				break;
			}
		} else {
			// Every URI not in the custom scheme is handed to the web activity and counted as
			// handled.
			openWebUrl(context, uri);
			result = true;
		}
		return result;
	}
	
}
