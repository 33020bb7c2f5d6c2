/*
 * Exercises MainActivity's navigation. One test opens screens from the drawer and bottom toggles,
 * then presses back step by step: the drawer closes, the expanded panel collapses, the back stack
 * pops, and last an exit dialog finishes the activity. The other, in dark mode, checks by
 * rendering that a screen opened over another fully covers the fragment container. It also checks
 * that after picking a drawer item, one back leads home.
 */
package lantevik.tamilaudiopro.Activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pocket.radiostation.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.albums.ui.AlbumsByArtistFragment;
import app.albums.ui.ArtistFragment;
import app.albums.ui.LatestFragment2;
import app.albums.ui.ScreenTestBase;
import app.core.common.AppState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drawer items and bottom toggles open their screens; back closes drawer, panel, pops screens, then asks "exit?". */
public class NavigationTest extends ScreenTestBase {

    /**
     * Builds and starts MainActivity and waits until the home fragment is added under its tag.
     */
    static MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.home)) != null);
        return main;
    }

    /**
     * Calls the drawer handler directly, then runs the work it posted so the new fragment is in
     * place.
     */
    static void drawerItem(MainActivity main, int id) {
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drawerAndBottomNavOpenScreensAndBackWalksOut() {
        MainActivity main = openMain();

        drawerItem(main, R.id.nav_latest);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.latest)) instanceof LatestFragment2);
        assertEquals(main.getString(R.string.latest), main.getSupportActionBar().getTitle().toString());

        // Opening the artist screen leaves one back-stack entry, which is checked further down.
        main.navArtistToggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.artist)) instanceof ArtistFragment);
        assertTrue(main.navArtistToggle.e());
        assertFalse(main.navHomeToggle.e());

        drawerItem(main, R.id.nav_suggest);
        // The suggest item starts another activity instead of swapping a fragment.
        assertEquals(SuggestionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.drawerLayout.openDrawer(Gravity.START, false);
        // The listener is added after the drawer opens without animation, so it records only what
        // back does next.
        int[] drawerState = {-1};
        main.drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                drawerState[0] = newState;
            }
        });
        main.onBackPressed();
        // The SETTLING state shows that back started closing the drawer, while the back stack is
        // untouched.
        assertEquals(DrawerLayout.STATE_SETTLING, drawerState[0]);
        main.drawerLayout.closeDrawer(Gravity.START, false);
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());

        main.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        // With the drawer shut, back collapses the expanded panel before anything else.
        main.onBackPressed();
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, main.slidingPanel.getPanelState());

        // The third back pops the artist screen, leaving the stack empty.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        assertNull(main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.artist)));
        assertTrue(main.navHomeToggle.e());

        // With nothing left to pop, back asks whether to exit, and confirming finishes the
        // activity.
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.sure_exit), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void screenOpenedOverAnotherCoversItAndDrawerClearsTheStack() throws Exception {
        // Dark mode is stored before the activity starts, so its screens use the dark setting.
        new AppState(RuntimeEnvironment.getApplication()).setDarkMode(true);
        startMain();
        main.navArtistToggle.performClick();
        ArtistFragment artists = shown(ArtistFragment.class);
        passLicenceGate(artists, "licenseChecker");
        RecyclerView grid = artists.getView().findViewById(R.id.rv_cat);
        waitFor(() -> texts(grid, R.id.tv_cat).size() == 6);
        // Tapping the fifth of six artists opens that artist's albums over the artist list.
        tap(grid, 4);
        Bitmap screen = render(shown(AlbumsByArtistFragment.class).getView());
        View container = main.findViewById(R.id.fragment);
        // The container drawn as a whole must match the albums screen drawn alone, so nothing of
        // the list below shows through.
        assertTrue(render(container).sameAs(screen));
        // A pixel 5 px in from the bottom-left corner must be dark, with luminance under 0.2.
        assertTrue(Color.luminance(screen.getPixel(5, screen.getHeight() - 5)) < 0.2f);

        View latest = drawer(R.id.nav_latest, LatestFragment2.class).getView();
        assertTrue(render(container).sameAs(render(latest)));
        // One back after the drawer item leaves an empty stack and the home title, so the drawer
        // kept no artist screens below it.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(main.getString(R.string.home), main.getSupportActionBar().getTitle().toString());
    }

    /**
     * Lets pending main-thread work run for one second of looper time, then draws the view into an
     * ARGB bitmap of its current size; a view with zero width or height makes createBitmap throw.
     */
    private static Bitmap render(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }
}
