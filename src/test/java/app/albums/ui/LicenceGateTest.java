/*
 * Opens the main activity, selects each of eight drawer entries in turn, and checks two things for
 * each one: the fragment shown under that entry's title tag has no list items anywhere in its view
 * tree, and the activity is not finishing afterwards. listedItems walks the view tree recursively
 * and adds up the adapter counts of every RecyclerView it meets, so a total of zero means no list
 * on the screen holds an item.
 */
package app.albums.ui;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.pocket.radiostation.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import lantevik.tamilaudiopro.Activity.MainActivity;
import lantevik.tamilaudiopro.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The licence stand-in refuses, so the data screens stay empty (no list filled, no crash). */
public class LicenceGateTest extends AppTestBase {

    /**
     * Counts adapter items rather than laid-out children, so rows scrolled off screen still count.
     * A RecyclerView is also a ViewGroup, so its row views are searched too, and any list nested
     * inside a row adds its own count. A view without an adapter adds nothing.
     */
    static int listedItems(View view) {
        int items = 0;
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            items += ((RecyclerView) view).getAdapter().getItemCount();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                items += listedItems(((ViewGroup) view).getChildAt(i));
            }
        }
        return items;
    }

    @Test
    public void refusedScreensStayEmpty() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView drawer = main.findViewById(R.id.nav_view);
        // items and tags are parallel arrays. Entry i of items is selected and its fragment is
        // then looked up by tags[i], so both arrays must keep the same order and length.
        int[] items = {R.id.nav_home, R.id.nav_categories, R.id.nav_artist, R.id.nav_albums, R.id.nav_latest, R.id.nav_allsongs, R.id.nav_playlist, R.id.nav_favourite};
        String[] tags = {main.getString(R.string.home), main.getString(R.string.categories), main.getString(R.string.artist), main.getString(R.string.albums),
                main.getString(R.string.latest), main.getString(R.string.all_songs), main.getString(R.string.playlist), main.getString(R.string.favourite)};
        for (int i = 0; i < items.length; i++) {
            main.onNavigationItemSelected(drawer.getMenu().findItem(items[i]));
            // Drains the main looper five times with a real 100 ms sleep between rounds, about
            // half a second in all, so background work can post its results before the count is
            // read.
            for (int wait = 0; wait < 5; wait++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            Fragment screen = main.getSupportFragmentManager().findFragmentByTag(tags[i]);
            assertNotNull(tags[i], screen);
            // The tag is passed as the assertion message, so a failure names the screen it
            // happened on.
            assertEquals(tags[i], 0, listedItems(screen.getView()));
        }
        assertFalse(main.isFinishing());
    }
}
