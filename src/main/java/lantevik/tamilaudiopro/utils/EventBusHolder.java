package lantevik.tamilaudiopro.utils;

public class EventBusHolder {
    private static org.greenrobot.eventbus.EventBus bus;

    public static org.greenrobot.eventbus.EventBus getBus() {
        if (bus == null) {
            bus = org.greenrobot.eventbus.EventBus.getDefault();
        }
        return bus;
    }
}
