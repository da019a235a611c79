package com.dalderia.mall.module.personalcenter.ui.favorite;

/**
 * 收藏界面刷新的回调
 */
public interface FavoriteRefreshListener {

	/**
	 * 请求刷新界面
	 */
	void requestRefreshUI();

}
