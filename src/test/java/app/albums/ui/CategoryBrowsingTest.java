/*
 * Walks from the categories grid to one category's albums and then to that album's songs, passing
 * each screen's licence gate and waiting for rows before comparing titles.
 */
package app.albums.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.pocket.radiostation.R;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** Categories grid -> albums of a category -> songs of an album. */
public class CategoryBrowsingTest extends ScreenTestBase {

    @Test
    public void categoryThenAlbumThenSongs() throws Exception {
        startMain();
        main.findViewById(R.id.tv_nav_categories).performClick();
        CategoryFragment categories = shown(CategoryFragment.class);
        passLicenceGate(categories, "licenseManager");
        RecyclerView grid = categories.getView().findViewById(R.id.rv_cat);
        waitFor(() -> texts(grid, R.id.tv_cat).size() == 6);
        assertEquals(Arrays.asList("Melody", "Devotional", "Folk", "Classical", "Kuthu", "Instrumental"), texts(grid, R.id.tv_cat));

        // Index 3 is the fourth category, whose album list must hold a single album.
        tap(grid, 3);
        AlbumFragment albums = shown(AlbumFragment.class);
        passLicenceGate(albums, "licenseChecker");
        RecyclerView albumGrid = albums.getView().findViewById(R.id.rv_albums);
        waitFor(() -> !texts(albumGrid, R.id.tv_album_name).isEmpty());
        assertEquals(Arrays.asList("Morning Raga"), texts(albumGrid, R.id.tv_album_name));

        tap(albumGrid, 0);
        assertEquals(Arrays.asList("Dawn Raga", "Raindrops on the Veena", "Golden Hour", "Silent Temple"), openSongs(nextActivity(), 4));
    }
}
