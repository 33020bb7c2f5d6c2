// Stand-in for the Google consent library (com.google.ads.consent) ConsentInformation, which is not served: non-personalised, outside the EEA.
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {
    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation();
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        listener.onConsentInfoUpdated(ConsentStatus.NON_PERSONALIZED);
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return false;
    }
}
