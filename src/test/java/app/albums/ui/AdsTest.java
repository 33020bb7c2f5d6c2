/*
 * A single Robolectric test starts MainActivity and waits for app info and the home fragment. It
 * then checks that the consent check reports back and turns on the ad flags. After the licence
 * gate it expects one AdView in the home banner slot. It then switches to the latest list, lays it
 * out so rows bind, and expects every row's native ad area to be hidden.
 */
package app.albums.ui;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.pocket.radiostation.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import app.ui.config.AppConfig;
import lantevik.tamilaudiopro.Activity.MainActivity;
import lantevik.tamilaudiopro.AppTestBase;
import lantevik.tamilaudiopro.utils.ConsentManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** With ads switched on, consent is checked, the home gets a banner AdView and the latest list asks for native ads; the stand-ins load none. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsTest extends AppTestBase {

    @Test
    public void adsAreRequestedAndNoneShown() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> AppConfig.appInfo != null && main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.home)) != null);
        // An array lets the lambda write the flag. Because the assertion comes straight after
        // checkConsent, the callback must run before that call returns.
        boolean[] consented = {false};
        new ConsentManager(main, () -> consented[0] = true).checkConsent();
        assertTrue(consented[0]);

        // The flags are set before passLicenceGate, after the activity has started.
        AppConfig.enableAds = true;
        AppConfig.isNativeAdEnabled = true;
        AppConfig.nativeAdType = "admob";
        AppConfig.nativeAdInterval = 3;
        HomeFragment2 home = (HomeFragment2) main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.home));
        passLicenceGate(home, "licenseChecker");
        LinearLayout banner = home.getView().findViewById(R.id.ll_adView);
        // Exactly one child is expected, so a second banner added to the slot would fail the
        // check.
        waitFor(() -> banner.getChildCount() == 1);
        assertTrue(banner.getChildAt(0) instanceof AdView);

        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_latest));
        shadowOf(Looper.getMainLooper()).idle();
        LatestFragment2 latest = (LatestFragment2) main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.latest));
        passLicenceGate(latest, "licenseChecker");
        RecyclerView list = latest.getView().findViewById(R.id.rv_latest);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // An explicit measure and layout makes the RecyclerView create child views; without it
        // getChildCount would be 0 and the loop below would check nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        assertTrue(list.getChildCount() >= 3);
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(View.GONE, list.getChildAt(i).findViewById(R.id.rl_native_ad).getVisibility());
        }
    }
}
