/*
 * The first test seeds three recent songs, opens the home fragment, and reads its private views by
 * reflection to check each row's count. It then taps the first banner and rebuilds
 * SongByCatActivity from the intent that was fired, and follows the artists "all" link to the
 * artist fragment. The second test flips useFirstHome to get the other home fragment, checks its
 * banner and album rows, and resets the flag in a finally block.
 */
package app.albums.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pocket.radiostation.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import app.core.database.DbHelper;
import app.model.Station;
import app.ui.config.AppConfig;
import lantevik.tamilaudiopro.Activity.MainActivity;
import lantevik.tamilaudiopro.Activity.SongByCatActivity;
import lantevik.tamilaudiopro.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard's home shows banners, top songs, trending and recent rows, artists, albums; "all" links; banner -> its songs. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest extends AppTestBase {

    /**
     * readField returns Object, so this helper casts before reading the adapter count.
     */
    static int count(Object recycler) {
        return ((RecyclerView) recycler).getAdapter().getItemCount();
    }

    @Test
    public void homeShowsRowsAndOpensAllLinksAndBanners() throws Exception {
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        // Seeded before MainActivity starts, so the recent row finds exactly these three songs
        // when it loads.
        for (int i = 1; i <= 3; i++) {
            db.addRecentSong(new Station("" + i, "1", "Cat", "Artist", "u", AppConfig.serverUrl + "media/album1.png", AppConfig.serverUrl + "media/album1.png", "Song " + i, "", "", "0", "0", "0", false));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.home)) != null);
        HomeFragment2 home = (HomeFragment2) main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.home));
        passLicenceGate(home, "licenseChecker");
        waitFor(() -> ((View) readFieldQuietly(home, "homeLayout")).getVisibility() == View.VISIBLE);

        assertEquals(3, ((ViewPager) readField(home, "bannerPager")).getAdapter().getCount());
        assertEquals(10, count(readField(home, "topSongsRecycler")));
        assertEquals(10, count(readField(home, "trendingRecycler")));
        assertEquals(3, count(readField(home, "recentRecycler")));
        assertEquals(6, count(readField(home, "artistRecycler")));
        assertEquals(6, count(readField(home, "albumRecycler")));
        assertEquals(View.VISIBLE, ((View) readField(home, "recentLayout")).getVisibility());

        // The first banner page is found by the pager's position tag.
        View banner = ((ViewPager) readField(home, "bannerPager")).findViewWithTag("ENCHANTED_VIEWPAGER_POSITION0");
        banner.performClick();
        Intent songsOfBanner = shadowOf(main).getNextStartedActivity();
        assertEquals(main.getString(R.string.banner), songsOfBanner.getStringExtra("type"));
        assertEquals("1", songsOfBanner.getStringExtra("id"));
        // The activity is built from the captured intent, so it receives the banner's "songs"
        // extra.
        SongByCatActivity songs = Robolectric.buildActivity(SongByCatActivity.class, songsOfBanner).setup().get();
        RecyclerView list = songs.findViewById(R.id.rv_song_by_cat);
        assertTrue(list.getAdapter().getItemCount() > 0);
        // Equal counts show that the activity used the preloaded list rather than paging from the
        // server.
        assertEquals(list.getAdapter().getItemCount(), ((List<?>) songsOfBanner.getSerializableExtra("songs")).size());

        home.getView().findViewById(R.id.tv_home_artist_all).performClick();
        // Idling the main looper lets the fragment transaction commit before the fragment is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.artist)) instanceof ArtistFragment);
        assertEquals(main.getString(R.string.artist), main.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void firstHomeLoadsTheSameRows() throws Exception {
        AppConfig.useFirstHome = true;
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.home)) != null);
            HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.home));
            passLicenceGate(home, "licenseManager");
            waitFor(() -> ((View) readFieldQuietly(home, "homeLayout")).getVisibility() == View.VISIBLE);
            assertEquals(3, ((ViewPager) readField(home, "bannerPager")).getAdapter().getCount());
            assertEquals(6, count(readField(home, "albumsRecycler")));
        } finally {
            AppConfig.useFirstHome = false;
        }
    }
}
