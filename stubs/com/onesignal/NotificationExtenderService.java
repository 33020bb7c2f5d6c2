// Stand-in for OneSignal 3.x NotificationExtenderService, which is not served: a service that is handed each received payload.
package com.onesignal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Nothing in this stub calls onNotificationProcessing, while OneSignal calls it for each received
 * notification.
 */
public abstract class NotificationExtenderService extends Service {

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult notification);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
