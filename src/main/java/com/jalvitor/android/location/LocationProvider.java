/*
 * Base for location sources. It stores request settings (mode, interval, fastest interval, minimum
 * displacement), a listener and a context. getInstance creates a subclass by reflection, sets the
 * context and then calls init. startLocation stamps the time and calls the subclass's doStart, and
 * the subclass feeds each result to dispatchLocation, which forwards it to the listener unless the
 * expiration window has passed. This class only stores the settings, and each subclass chooses
 * which of them it uses.
 */
package com.jalvitor.android.location;

import android.content.Context;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class LocationProvider {

	/** 高精度 */
	public static final int MODE_HIGH_ACCURACY = 100;
	/** 平衡性能和精度(默认) */
	public static final int MODE_BALANCED_POWER = 102;

	/** 低功耗 */
	public static final int MODE_LOW_POWER = 104;

	protected LocationProvider() {
	}

	/**
	 * Source-only tag on mode ints, and nothing shown here checks the value.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public static @interface Marker {
	}

	/**
	 * 是否过期
	 */
	private boolean isExpired() {
		// Example: with a duration of 60000 and a start at t=1000, a delivery at t=62000 gives
		// 61000 > 60000, so it has expired, while a delivery at exactly t=61000 has not.
		if (expirationDuration > 0) {
			return System.currentTimeMillis() - lastStartTime > expirationDuration;
		}
		// <= 0 不过期
		return false;
	}

	/**
	 * 创建一个实例
	 * 
	 * @param context
	 *            上下文
	 * @param clazz
	 *            实现类
	 * @return 未成功返回<code>null</code>
	 */
	public static LocationProvider getInstance(Context context, Class<? extends LocationProvider> clazz) {
		if (clazz != null) {
			try {
				// This needs an accessible no-argument constructor in the subclass. Any failure
				// here, in setContext or in init is printed, and the method returns null.
				LocationProvider provider = clazz.newInstance();
				// The context is set before init so that init and later calls can rely on
				// getContext.
				provider.setContext(context);
				provider.init(context);
				return provider;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	protected abstract void doStart();

	protected void dispatchLocation(Location location) {
		// Expiry is checked only when a location arrives, not by a timer, so the location that
		// arrives late is dropped and updates stop.
		if (isExpired()) {
			stopLocation();
			return;
		}
		// With no listener, the location is discarded without error.
		if (listener != null)
			listener.onLocationChanged(location);
	}

	protected abstract void doStop();

	/** 获取上下文 */
	public Context getContext() {
		return context;
	}

	public long getFasterstInterval() {
		return fastestInterval;
	}

	/**
	 * 获取间隔
	 * 
	 * @return 间隔（毫秒）
	 */
	public long getInterval() {
		return interval;
	}

	/**
	 * 获取最后已知的地址
	 * 
	 * @return 最后已知的位置，但没获取到时返回<code>null</code>
	 */
	public abstract Location getLastKnownLocation();

	public LocationChangeListener getLocationListener() {
		return listener;
	}

	public int getLocationMode() {
		return locationMode;
	}

	public float getSmallestDisplacementMeters() {
		return displacement;
	}

	protected abstract void init(Context context);

	/** 设置上下文 */
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * 设置连续定位的有效时长，超过后再收到位置时停止定位。
	 * 
	 * @param duration
	 *            单位毫秒。
	 *            {@code <= 0}表示永不过期（默认为0）；每次startLocation()都会重置时间的基准点。
	 */
	public LocationProvider setExpirationDuration(long duration) {
		expirationDuration = duration;
		return this;
	}

	/**
	 * 设置位置变化之间的最快间隔
	 * 
	 * @param i
	 *            最快间隔（以毫秒为单位）
	 */
	public LocationProvider setFastestInterval(long i) {
		fastestInterval = i;
		return this;
	}

	/**
	 * 设置位置更新之间的间隔
	 * 
	 * @param millis
	 *            以毫秒为单位
	 * 
	 */
	public void setInterval(long millis) {
		// Unlike the other setters, this one returns void, so it cannot be chained.
		this.interval = millis;
	}

	public LocationProvider setLocationListener(LocationChangeListener listener) {
		this.listener = listener;
		return this;
	}

	/**
	 * 设置定位模式
	 * 
	 * @param mode
	 *            {@link #MODE_HIGH_ACCURACY}, {@link #MODE_BALANCED_POWER} （default）,
	 *            or {@link #MODE_LOW_POWER}.
	 */
	public void setLocationMode(@Marker int mode) {
		this.locationMode = mode;
	}

	/**
	 * 设置最小位置更新距离
	 * 
	 * @param smallestDisplacementMeters
	 *            以米为单位的最小位移
	 * 
	 * @throws IllegalArgumentException
	 *             不允许负数
	 */
	public LocationProvider setSmallestDisplacement(float smallestDisplacementMeters) {
		if (smallestDisplacementMeters < 0) {
			throw new IllegalArgumentException("smallestDisplacementMeters 不允许<0");
		}
		displacement = smallestDisplacementMeters;
		return this;
	}

	/** 开始定位 */
	public void startLocation() {
		// The timestamp is taken before doStart so the expiration window counts from the most
		// recent start.
		lastStartTime = System.currentTimeMillis();
		doStart();
	}

	/** 停止定位 */
	public void stopLocation() {
		// Stopping does not reset lastStartTime, so only the next startLocation restarts the
		// window.
		doStop();
	}

	/**
	 * 位置请求模式
	 * 
	 */
	protected @Marker int locationMode = MODE_BALANCED_POWER;

	private long interval;
	private long fastestInterval;
	private float displacement;
	private LocationChangeListener listener;
	private Context context;

	/** 记录启动时间 */
	private long lastStartTime;
	/** 连续定位过期时间（毫秒） */
	private long expirationDuration;
}
