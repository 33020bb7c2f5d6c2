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
import common.app.util.AppConfig;

public class ConsentManager {
    private ConsentForm consentForm;
    private final Context context;
    private final VoidCallback listener;

    public ConsentManager(Context context, VoidCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    private void showLoadedForm() {
        if (consentForm != null) {
            consentForm.n();
        }
    }

    public void checkConsent() {
        ConsentInformation consentInformation = ConsentInformation.e(context);
        String[] publisherIds = {AppConfig.publisherId};
        consentInformation.m(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void a(ConsentStatus consentStatus) {
                Log.d("consentStatus", consentStatus.toString());
                switch (consentStatus) {
                    case UNKNOWN:
                        if (ConsentInformation.e(context)
                                .h()) {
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
            public void b(String s) {
            }
        });
    }

    public void showConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(context.getString(R.string.privacy_policy_url));
        } catch (MalformedURLException error) {
            error.printStackTrace();
        }
        consentForm = new ConsentForm.Builder(context, privacyUrl)
                .h(new ConsentFormListener() {
                    @Override
                    public void a(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        Log.d("consentStatus_form", consentStatus.toString());
                        listener.onDone();
                    }

                    @Override
                    public void b(String errorDescription) {
                        Log.d("errorDescription", errorDescription);
                    }

                    @Override
                    public void c() {
                        showLoadedForm();
                    }

                    @Override
                    public void d() {
                    }
                })
                .j()
                .i()
                .g();
        consentForm.m();
    }

}
