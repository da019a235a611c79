/*
 * Holds one event bus, created with AppHolder.DEFAULT on the first get() call and returned on
 * every later call.
 */
package app.base;

import app.event.AppHolder;
import app.event.EventBus;

// 全局共享的事件总线，首次使用时创建
public final class EventBusProvider {
    private static EventBus instance;

    private EventBusProvider() {
    }

    public static EventBus get() {
        if (instance == null) {
            instance = new EventBus(AppHolder.DEFAULT);
        }
        return instance;
    }
}
