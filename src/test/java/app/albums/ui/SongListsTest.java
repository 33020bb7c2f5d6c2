/*
 * Checks the song lists reached from the drawer: latest songs, all songs loaded page by page to
 * the end, paging that stalls offline and resumes when the network returns, the logged-in user's
 * favourites, and the locally stored recently played list. Paging state is read from
 * AllSongsFragment's fields endReached, page and errorMessage through readField and
 * readFieldQuietly, not from the screen.
 */
package app.albums.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pocket.radiostation.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import app.albums.helper.ApiHelper;
import app.core.common.AppState;
import app.core.database.DbHelper;
import app.model.Station;
import app.network.HttpUtils;
import app.ui.config.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Latest songs, all songs (paging to the end of the list, also after the network returns), favourites, recently played. */
public class SongListsTest extends ScreenTestBase {
    /**
     * Built from PORT on the local host, so the rows' image URLs point at the same server the
     * tests talk to.
     */
    private static final String IMAGE = "http://127.0.0.1:" + PORT + "/media/album1.png";
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void latestShowsNewestFirst() throws Exception {
        startMain();
        LatestFragment2 latest = drawer(R.id.nav_latest, LatestFragment2.class);
        passLicenceGate(latest, "licenseChecker");
        RecyclerView list = latest.getView().findViewById(R.id.rv_latest);
        // Waits for more than three rows, then compares only the first three, which must appear
        // newest first.
        waitFor(() -> texts(list, R.id.tv_songlist_name).size() > 3);
        assertEquals(Arrays.asList("Madurai Express", "Moonlit Flute", "Rainbow Strings"), texts(list, R.id.tv_songlist_name).subList(0, 3));
    }

    @Test
    public void allSongsPageUntilAnEmptyPage() throws Exception {
        startMain();
        AllSongsFragment all = drawer(R.id.nav_allsongs, AllSongsFragment.class);
        passLicenceGate(all, "licenseChecker");
        RecyclerView list = all.getView().findViewById(R.id.rv_latest);
        // The first page is awaited as at least ten adapter items before any scrolling starts.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 10);
        // Each round scrolls to the last item so the next page is requested, then reads
        // endReached. The wait ends once the fragment marks the list as ended.
        waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return (Boolean) readFieldQuietly(all, "endReached");
        });
        // 24 items is two pages of ten plus four, and page must stand at 4 once endReached is set.
        assertEquals(24, list.getAdapter().getItemCount());
        assertEquals(4, readField(all, "page"));
        // Waiting for a known title confirms rows are drawn again after all the scrolling, and the
        // empty frame must be gone.
        waitFor(() -> texts(list, R.id.tv_songlist_name).contains("Madurai Express"));
        assertEquals(View.GONE, all.getView().findViewById(R.id.fl_empty).getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void pagingGoesOnWhenTheNetworkReturns() throws Exception {
        startMain();
        AllSongsFragment all = drawer(R.id.nav_allsongs, AllSongsFragment.class);
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saves the active network before clearing it, so it can be restored below.
        NetworkInfo online = network.getActiveNetworkInfo();
        passLicenceGate(all, "licenseChecker");
        // The network is dropped after the gate. The first page of ten is still expected to
        // arrive, while the next request meets no connection and sets errorMessage.
        shadowOf(network).setActiveNetworkInfo(null);
        RecyclerView list = all.getView().findViewById(R.id.rv_latest);
        waitFor(() -> app.getString(R.string.err_internet_not_conn).equals(readFieldQuietly(all, "errorMessage")));
        assertEquals(10, list.getAdapter().getItemCount());

        shadowOf(network).setActiveNetworkInfo(online);
        // Each round scrolls 200 pixels further until the second page takes the count to 20.
        waitFor(() -> {
            list.scrollBy(0, 200);
            return list.getAdapter().getItemCount() == 20;
        });
    }

    @Test
    public void favouritesOfTheLoggedInUser() throws Exception {
        // Logs in user "1" and posts two favourites straight to the server through HttpUtils
        // before main starts, so the favourites screen has them on its first load.
        new AppState(app).setUser("1", "Demo User", "demo@example.com");
        for (String id : new String[]{"3", "12"}) {
            HttpUtils.fetchUrl(AppConfig.serverUrl, new ApiHelper(app).getApiRequest("favourite_post", 1, "", id, "", "song",
                    "", "", "", "", "", "", "", "", "", "1", "", null));
        }
        startMain();
        LatestFragment favourites = drawer(R.id.nav_favourite, LatestFragment.class);
        passLicenceGate(favourites, "licenseChecker");
        RecyclerView list = favourites.getView().findViewById(R.id.rv_latest);
        waitFor(() -> texts(list, R.id.tv_songlist_name).size() == 2);
        assertEquals(Arrays.asList("Evening Aarti", "Golden Hour"), texts(list, R.id.tv_songlist_name));
    }

    @Test
    public void recentlyPlayedListsTheLocalHistory() {
        // onlineMode is set before main starts. The two songs are written only to the local
        // database, not to the server.
        AppConfig.onlineMode = true;
        DbHelper db = new DbHelper(app);
        db.addRecentSong(song("1", "Dawn Raga"));
        db.addRecentSong(song("13", "Rain Song"));
        startMain();
        main.findViewById(R.id.tv_nav_recently).performClick();
        RecentlyPlayedFragment recent = shown(RecentlyPlayedFragment.class);
        RecyclerView list = recent.getView().findViewById(R.id.rv_latest);
        waitFor(() -> texts(list, R.id.tv_songlist_name).size() == 2);
        // Dawn Raga was added first and Rain Song second, and the list shows the later one at the
        // top.
        assertEquals(Arrays.asList("Rain Song", "Dawn Raga"), texts(list, R.id.tv_songlist_name));
    }

    /**
     * Every field is fixed except id and title. The audio and image URLs point at the local
     * server.
     */
    private static Station song(String id, String title) {
        return new Station(id, "1", "Melody", "Arun Kumar", AppConfig.serverUrl + "media/tone1.wav", IMAGE, IMAGE, title,
                "00:02", "", "0", "10", "1", false);
    }
}
