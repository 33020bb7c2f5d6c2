/*
 * Uses ScreenTestBase helpers to drill from a grid into a song list. The first test opens albums
 * from the navigation label, waits for six names, taps one and reads four songs from the next
 * activity. The second opens server playlists from the drawer, checks three names, taps one and
 * reads its four songs.
 */
package app.albums.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.pocket.radiostation.R;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** Albums grid -> songs of an album; server playlists -> their songs. */
public class AlbumBrowsingTest extends ScreenTestBase {

    @Test
    public void albumThenItsSongs() throws Exception {
        startMain();
        main.findViewById(R.id.tv_nav_albums).performClick();
        AlbumsFragment albums = shown(AlbumsFragment.class);
        passLicenceGate(albums, "licenseHelper");
        RecyclerView grid = albums.getView().findViewById(R.id.rv_albums);
        waitFor(() -> texts(grid, R.id.tv_album_name).size() == 6);
        assertEquals(Arrays.asList("Morning Raga", "Village Nights", "Temple Bells", "Monsoon Love", "Dance Floor", "Strings of Madurai"), texts(grid, R.id.tv_album_name));

        // Index 4 is the fifth album in the list above.
        tap(grid, 4);
        assertEquals(Arrays.asList("Kuthu Beat", "Street Party", "Drum Fever", "Midnight Dance"), openSongs(nextActivity(), 4));
    }

    @Test
    public void playlistThenItsSongs() throws Exception {
        startMain();
        PlaylistFragment playlists = drawer(R.id.nav_playlist, PlaylistFragment.class);
        passLicenceGate(playlists, "licenseHelper");
        RecyclerView grid = playlists.getView().findViewById(R.id.rv_albums);
        waitFor(() -> texts(grid, R.id.tv_album_name).size() == 3);
        assertEquals(Arrays.asList("Road Trip", "Rainy Day", "Sleep"), texts(grid, R.id.tv_album_name));
        // An item exists at position 3, after the three named playlists; the wait requires it to
        // lay out with zero height so that it takes no space.
        grid.scrollToPosition(3);
        waitFor(() -> grid.getLayoutManager().findViewByPosition(3) != null && grid.getLayoutManager().findViewByPosition(3).getHeight() == 0);

        tap(grid, 2);
        assertEquals(Arrays.asList("Silent Temple", "Evening Aarti", "Veena Dreams", "Moonlit Flute"), openSongs(nextActivity(), 4));
    }
}
