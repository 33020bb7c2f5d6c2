/*
 * Caches the default greenrobot EventBus in a static field on first use and returns that same
 * instance afterwards.
 */
package lantevik.tamilaudiopro.utils;

import org.greenrobot.eventbus.EventBus;

public class EventBusHolder {
    private static EventBus bus;

    public static EventBus getBus() {
        if (bus == null) {
            bus = EventBus.getDefault();
        }
        return bus;
    }
}
