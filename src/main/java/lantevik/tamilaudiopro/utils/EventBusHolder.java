package lantevik.tamilaudiopro.utils;

public class EventBusHolder {
    private static org.greenrobot.eventbus.c_2 bus;

    public static org.greenrobot.eventbus.c_2 getBus() {
        if (bus == null) {
            bus = org.greenrobot.eventbus.c_2.c();
        }
        return bus;
    }
}
