/*
 * Collects ad-consent status through the Google consent SDK and calls the supplied VoidCallback
 * once consent is settled. checkConsent asks for the status for AppConfig.publisherId. A
 * personalized or non-personalized status goes straight to onDone, and so does an unknown status
 * outside the EEA. Otherwise showConsentForm builds a form offering both ad options and loads it.
 * The form is shown once loading finishes, and onDone is called when the user closes it.
 */
package lantevik.tamilaudiopro.utils;

import android.content.Context;
import android.util.Log;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.pocket.radiostation.R;

import java.net.MalformedURLException;
import java.net.URL;

import app.callbacks.VoidCallback;
import app.ui.config.AppConfig;

public class ConsentManager {
    /**
     * Kept as a field so that onConsentFormLoaded, which fires after load() has returned, can show
     * this same form.
     */
    private ConsentForm consentForm;
    private final Context context;
    private final VoidCallback listener;

    public ConsentManager(Context context, VoidCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    private void showLoadedForm() {
        if (consentForm != null) {
            consentForm.show();
        }
    }

    public void checkConsent() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        String[] publisherIds = {AppConfig.publisherId};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                Log.d("consentStatus", consentStatus.toString());
                switch (consentStatus) {
                    case UNKNOWN:
                        // An unknown status needs the form only when the request location is in
                        // the EEA or unknown. Otherwise control falls into the next cases and the
                        // listener is told consent is settled.
                        if (ConsentInformation.getInstance(context)
                                .isRequestLocationInEeaOrUnknown()) {
                            showConsentForm();
                            break;
                        }
                        // falls through when no consent form is needed
                    case PERSONALIZED:
                    case NON_PERSONALIZED:
                        listener.onDone();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String reason) {
            }
        });
    }

    public void showConsentForm() {
        // If the string resource isn't a valid URL, the exception is printed and the builder
        // receives a null URL.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(context.getString(R.string.privacy_policy_url));
        } catch (MalformedURLException error) {
            error.printStackTrace();
        }
        consentForm = new ConsentForm.Builder(context, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        Log.d("consentStatus_form", consentStatus.toString());
                        listener.onDone();
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        Log.d("errorDescription", errorDescription);
                    }

                    @Override
                    public void onConsentFormLoaded() {
                        showLoadedForm();
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        // load() returns before the form is ready; showing happens later, in onConsentFormLoaded.
        consentForm.load();
    }

}
