/*
 * Starts main with AppConfig.appInfo cleared and waits until it is filled again. It then reaches
 * About and Privacy policy from Settings, building each activity from the intent its parent
 * started. About must show the company, e-mail and phone from the server and share a store link
 * ending in the package id through a chooser. The privacy screen must load HTML into its WebView.
 */
package lantevik.tamilaudiopro.Activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.pocket.radiostation.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.ui.config.AppConfig;
import lantevik.tamilaudiopro.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings -> About shows the server's company details and shares the app; Settings -> Privacy policy shows its HTML. */
public class AboutTest extends AppTestBase {

    @Test
    public void aboutAndPrivacyPagesShowServerTexts() {
        // appInfo is a static field, so clearing it first makes the wait below prove that main
        // fetched it again instead of reusing a value from an earlier test.
        AppConfig.appInfo = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> AppConfig.appInfo != null);
        NavigationTest.drawerItem(main, R.id.nav_settings);
        // Each screen is built from the next intent its parent's shadow recorded, so every click
        // must start its activity before that intent is read.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        settings.findViewById(R.id.ll_about).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("Tamil Audio Pro (test server)", ((TextView) about.findViewById(R.id.company)).getText().toString());
        assertEquals("support@example.com", ((TextView) about.findViewById(R.id.email)).getText().toString());
        assertEquals("+91 44 5550 0100", ((TextView) about.findViewById(R.id.contact)).getText().toString());
        about.findViewById(R.id.ll_share).performClick();
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent in EXTRA_INTENT, and it is unwrapped here to check
        // its action and the end of its text.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + about.getPackageName()));

        settings.findViewById(R.id.ll_privacy).performClick();
        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        WebView page = privacy.findViewById(R.id.webview_privacy);
        // Only the start of the data passed to loadDataWithBaseURL is checked, as recorded by
        // Robolectric's WebView shadow.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.startsWith("<h3>Privacy Policy</h3>"));
    }
}
