/*
 * Shows the logged-in user's followed goods in a paged list with pull-to-refresh. Tapping a row
 * opens goods detail, and a long press offers to unfollow. onViewCreated either restores the list
 * and page from saved state or calls load(). load fetches page pageNum through FollowApi;
 * onPostResponse then replaces the list on page 1 or appends later pages, and refreshUI installs a
 * scroll listener whose callback advances pageNum and loads again. A refresh pull, a successful
 * unfollow and a LoginState event each reset pageNum to 1 and reload, while the two stored calls
 * let a new request or onDestroyView cancel one still running.
 */
package com.dalderia.mall.module.personalcenter.ui.favorite;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.api.FollowApi;
import app.constants.IntentKeys;

import app.util3.AccountUtil;

import app.util3.ToastUtils;

import com.squareup.otto.Subscribe;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.dalderia.mall.AppFragment;
import com.dalderia.mall.R;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.module.goods.GoodsDetailActivity;
import com.dalderia.mall.module.personalcenter.model.FavoriteGoodsRequest;
import com.dalderia.mall.module.personalcenter.model.GoodsFavoriteModel;
import com.dalderia.mall.module.personalcenter.ui.order.PageScrollListener;

import event.LoginState;

import java.util.ArrayList;

/**
 * 我的收藏：商品的关注
 */
public class FavoriteGoodsFragment extends AppFragment implements
		SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	private static final String TAG = "GoodsAttentionFragment";

	/**
	 * Passed to startActivityForResult for goods detail so onActivityResult can pick out that
	 * result; any other request code goes to super.
	 */
	private static final int REQUEST_CODE_GOODS_DETAIL = 0xABCD;
	private static final String KEY_FAVORITES = "favorites_list";
	private static final String KEY_PAGE_NUM = "page_num";

	/**
	 * Rows in display order. onActivityResult and load change it and then call
	 * notifyDataSetChanged on the adapter built from it.
	 */
	private ArrayList<GoodsFavoriteModel> favorites = new ArrayList<>();
	/**
	 * 1-based page of the latest request. A value of 1 means the next response replaces the list
	 * instead of appending to it.
	 */
	private int pageNum = 1;

	private TextView pageText;
	private ListView listFavorites;
	private LinearLayout emptyLayout;
	private ImageView emptyThumb;
	private TextView messageText;
	private SwipeRefreshLayout refreshLayout;
	private GoodsFavoritesAdapter adapter;
	/**
	 * Last successful page response, null until one arrives. refreshUI reads its totalPages.
	 */
	private FavoriteGoodsRequest request;
	/**
	 * Kept so that a repeated request or onDestroyView can cancel the call still running.
	 */
	private Call unfollowCall, favoritesCall;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_GOODS_DETAIL:
			if (data != null) {
				// The detail screen reports goods_favorite false when the goods is no longer
				// followed. For example, goods_id 42 with false removes the first row whose
				// goodsId is 42, and a missing id (0) is ignored.
				if (!data.getBooleanExtra("goods_favorite", false)) {
					// 未收藏，可能取消收藏了
					int removeId = data.getIntExtra("goods_id", 0);
					if (removeId > 0) {
						for (int i = 0, size = favorites.size(); i < size; i ++) {
							GoodsFavoriteModel model = favorites.get(i);
							if (model.goodsId == removeId) {
								favorites.remove(i);
								adapter.notifyDataSetChanged();
								// Returning right after the removal stops the loop before it walks
								// indices shifted by the remove, so only the first match is
								// dropped.
								return;
							}
						}
					}
				}
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_favorites, container, false);
		listFavorites = (ListView) view.findViewById(R.id.list_favorites);
		emptyLayout = (LinearLayout) view.findViewById(R.id.layout_empty);
		messageText = (TextView) view.findViewById(R.id.text_message);
		emptyThumb = (ImageView) view.findViewById(R.id.image_empty_thumb);
		pageText = (TextView) view.findViewById(R.id.text_page);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
		return view;
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	public void onDestroyView() {
		// Pending calls are cancelled as the view goes, since their results would update views
		// that no longer exist. The callbacks also check getView() for a call already finishing.
		ApiClient.cancelCall(favoritesCall);
		ApiClient.cancelCall(unfollowCall);
		super.onDestroyView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GoodsFavoriteModel favorite = (GoodsFavoriteModel) adapter.getItem(position);
		if (null != favorite) {
			Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
			intent.putExtra("goods_id", favorite.goodsId);
			intent.putExtra("goods_title", favorite.goodsName);
			// Tells the detail screen the goods starts out followed; the flag it returns is read
			// in onActivityResult.
			intent.putExtra("goods_favorite", true);
			startActivityForResult(intent, REQUEST_CODE_GOODS_DETAIL);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (adapter.getCount() > 0) {
			final GoodsFavoriteModel goods = (GoodsFavoriteModel) adapter.getItem(position);
			if (goods != null) {
				new AlertDialog.Builder(getActivity())
						.setTitle(R.string.more_settings_exit_title)
						.setMessage(R.string.myattention_dialog_content)
						.setNegativeButton(R.string.button_cancel_label, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						})
						.setPositiveButton(R.string.button_ok_label, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// A successful unfollow reloads from page 1 rather than removing
								// the row here.
								unfollowGoods(goods.goodsId);
								dialog.dismiss();
							}
						})
						.create().show();
			}
		}
		// Returning true consumes the long press, so onItemClick does not also open the detail
		// screen.
		return true;
	}

	@Override
	public void onRefresh() {
		pageNum = 1;
		load();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The list and page are stored so onViewCreated can restore them instead of loading again.
		outState.putParcelableArrayList(KEY_FAVORITES, favorites);
		outState.putInt(KEY_PAGE_NUM, pageNum);
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		// On restore no request is made and request stays null, so refreshUI falls back to
		// EMPTY_PAGE_COUNT.
		if (null != savedInstanceState) {
			favorites = savedInstanceState.getParcelableArrayList(KEY_FAVORITES);
			pageNum = savedInstanceState.getInt(KEY_PAGE_NUM);
		} else {
			load();
		}

		// Created after the restore so the adapter uses the restored list rather than the initial
		// empty one.
		adapter = new GoodsFavoritesAdapter(getActivity(), favorites);
		listFavorites.setEmptyView(emptyLayout);
		listFavorites.setAdapter(adapter);
		listFavorites.setOnItemClickListener(this);
		listFavorites.setOnItemLongClickListener(this);

		refreshLayout.setColorSchemeColors(getResources().getIntArray(R.array.refresh_layout_progress_color));
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The pull distance is 100dp in pixels; at density 2.0 a pull must reach 200px.
		refreshLayout.setDistanceToTriggerSync((int) (dm.density * 100.0f));
		refreshLayout.setOnRefreshListener(this);

		messageText.setText(R.string.empty_collect_goods);
		emptyThumb.setImageResource(R.drawable.icon_empty_collect_goods);
		refreshUI();
	}

	public void refreshUI() {
		// A new scroll listener is installed only on page 1, with totalPages from the last
		// response or EMPTY_PAGE_COUNT before any. After a later page the existing listener is
		// kept.
		if (pageNum == 1) {
			if (null != request) {
				listFavorites.setOnScrollListener(PageScrollListener.newInstance(pageText, request.totalPages, loadMoreCallback));
			} else {
				listFavorites.setOnScrollListener(PageScrollListener.newInstance(pageText, PageScrollListener.EMPTY_PAGE_COUNT, loadMoreCallback));
			}
		}
	}

	/**
	 * Given to PageScrollListener, which calls it to fetch the next page.
	 */
	PageScrollListener.LoadMoreCallback loadMoreCallback = new PageScrollListener.LoadMoreCallback() {
		@Override
		public void getNetDataCallBack() {
			// The page is advanced before loading. A failed load steps it back.
			pageNum++;
			load();
		}
	};

	/** 加载数据 */
	public void load() {
		// Loading is skipped while logged out, and a pull's refresh spinner is stopped.
		if (!AccountUtil.isLogined(getActivity())) {
			refreshLayout.setRefreshing(false);
			return;
		}

		// Cancelling the earlier list call means a refresh made while a later page is loading
		// leaves only the newest response to land.
		ApiClient.cancelCall(favoritesCall);
		refreshLayout.setRefreshing(true);
		// Captured so the failure handler can tell whether pageNum still refers to this request.
		final int requestedPage = pageNum;
		favoritesCall = FollowApi.get(getActivity()).asyncGetFollowGoodsList(pageNum, IntentKeys.PAGE_SIZE,
				new ApiClient2.ResultCallback<FavoriteGoodsRequest>() {
					@Override
					public void onFailure(@NonNull Request request, Throwable cause) {}

					@Override
					public void onPostFailure(@NonNull Request request, Throwable cause) {
						// A failed later page is asked for again on the next scroll to the end.
						if (requestedPage > 1 && pageNum == requestedPage) {
							// For example, if page 3 fails while pageNum is still 3, pageNum and
							// PageScrollListener.currentPage become 2. If a refresh has since set
							// pageNum to 1, nothing is rolled back.
							pageNum = requestedPage - 1;
							PageScrollListener.currentPage = pageNum;
						}
						if (getView() != null) {
							refreshLayout.setRefreshing(false);
							ToastUtils.toastShow(getActivity(),
									R.string.toast_myattention_getgoods_fail);
						}
					}

					@Override
					public void onPostResponse(@NonNull ApiResult<FavoriteGoodsRequest> result) {
						if (getView() != null) {
							refreshLayout.setRefreshing(false);
							switch (result.getCode()) {
								case OK:
									if (result.isSuccess()) {
										// Stored for refreshUI, which reads totalPages when
										// pageNum is 1.
										request = result.getContent();
										// Page 1 replaces the list, also when it is empty (the last favourite
										// was unfollowed); an empty later page leaves the list untouched.
										if (request != null && pageNum == 1) {
											// 首页，先清空原有的
											favorites.clear();
										}
										if (request != null && request.data != null && request.data.size() > 0) {
											favorites.addAll(request.data);
										}
									}
									// Runs even when isSuccess is false, so the list redraws with
									// whatever it holds.
									adapter.notifyDataSetChanged();
									refreshUI();
									break;
								case UNKNOWN:
								case FAILURE:
									// UNKNOWN and FAILURE show the server's message; other codes
									// are ignored.
									ToastUtils.toastShow(getActivity(), result.getMsg());
									break;
								default:
									break;
							}
						}
					}

					@Override
					public void onResponse(@NonNull ApiResult<FavoriteGoodsRequest> result) {
						// Merging and redrawing happen in onPostResponse, and only while the view
						// exists.
					}
				});
	}

	/**
	 * 取消关注商品
	 * @param goodsId 商品id
	 */
	@SuppressWarnings("ConstantConditions")
	private void unfollowGoods(int goodsId) {
		ApiClient.cancelCall(unfollowCall);
		unfollowCall = FollowApi.get(getActivity()).unFollowGoods(
				goodsId, new ApiClient2.ResultCallback<String>() {
					@Override
					public void onFailure(@NonNull Request request, Throwable cause) {

					}

					@Override
					public void onPostFailure(@NonNull Request request, Throwable cause) {
						if (getView() != null) {
							showLoading(false);
							ToastUtils.toastShow(getActivity(), R.string.myattention_unfollow_fail);
						}
					}

					@Override
					public void onPostResponse(@NonNull ApiResult<String> result) {
						if (getView() != null) {
							showLoading(false);
							switch (result.getCode()) {
								case OK:
									// After a successful unfollow the list is fetched again from
									// page 1, so it matches the server instead of being edited
									// locally.
									pageNum = 1;
									load();
									ToastUtils.toastShow(getActivity(), R.string.myattention_unfollow_success);
									break;
								case UNKNOWN:
									// UNKNOWN shows a generic failure, UNLOGIN shows the server's
									// message, and other codes show nothing.
									ToastUtils.toastShow(getActivity(),
											R.string.myattention_unfollow_fail);
									break;
								case UNLOGIN:
									ToastUtils.toastShow(getActivity(), result.getMsg());
									break;
								default:
									break;
							}
						}
					}

					@Override
					public void onResponse(@NonNull ApiResult<String> result) {

					}
				});
	}

	@Subscribe
	public void userInfoRefresh(LoginState loginState) {
		// The event can arrive while the fragment is detached or has no view; reloading then would
		// touch null views.
		if (getActivity() != null && getView() != null && getContext() != null) {
			pageNum = 1;
			load();
		}
	}

	public static FavoriteGoodsFragment newInstance() {
		return new FavoriteGoodsFragment();
	}
}
