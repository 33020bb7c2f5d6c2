// Stand-in for OneSignal 3.x OSNotificationReceivedResult, which is not served: carries the payload.
package com.onesignal;

public class OSNotificationReceivedResult {
    public OSNotificationPayload payload;
}
