/*
 * Holds one event bus, created with ThreadEnforcer.MAIN on the first get() call and returned on
 * every later call.
 */
package app.base;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

// 全局共享的事件总线，首次使用时创建
public final class EventBusProvider {
    private static Bus instance;

    private EventBusProvider() {
    }

    public static Bus get() {
        if (instance == null) {
            instance = new Bus(ThreadEnforcer.MAIN);
        }
        return instance;
    }
}
