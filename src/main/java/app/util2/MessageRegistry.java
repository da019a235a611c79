/*
 * Process-wide singleton that records whether message handling has been registered.
 */
package app.util2;

import android.content.Context;

/**
 * 消息处理的注册表: 每个应用进程登记一次.
 */
public class MessageRegistry {

	private static MessageRegistry instance;

	private final Context context;
	private boolean registered;

	private MessageRegistry(Context context) {
		// Keeps the application context, so the singleton does not hold the Activity or Service
		// that first called it.
		this.context = context.getApplicationContext();
	}

	/**
	 * Synchronized, so calls racing to go first still create one instance. Context arguments after
	 * the first are ignored.
	 */
	public static synchronized MessageRegistry getInstance(Context context) {
		if (instance == null) {
			instance = new MessageRegistry(context);
		}
		return instance;
	}

	/** 登记消息处理; 重复调用无副作用 */
	public synchronized void register() {
		registered = true;
	}
}
