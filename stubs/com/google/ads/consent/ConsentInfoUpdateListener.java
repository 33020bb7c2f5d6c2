// Stand-in for the Google consent library (com.google.ads.consent) ConsentInfoUpdateListener, which is not served.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String reason);
}
