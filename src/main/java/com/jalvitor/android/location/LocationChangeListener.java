package com.jalvitor.android.location;

import android.location.LocationListener;

/**
 * LocationListener的扩展
 * <p>
 * 额外提供一个接收{@link Location}的回调接口
 */
public interface LocationChangeListener extends LocationListener {

	/* 位置更新 */
	public void onLocationChanged(Location location);

}
