/*
 * Tests the toolbar search. Submitting a query opens SearchFragment, whose per-kind counters and
 * lists are checked. Each "all" link then opens a full-result fragment for that kind, with back
 * returning to the combined page between them. A second test uses the same field without
 * submitting to filter the category grid, then taps a filtered row. Before each screen's rows are
 * read, passLicenceGate is called with the fragment and the name of its field.
 */
package app.albums.ui;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pocket.radiostation.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Search from the toolbar, combined results and the "view all" screens; the toolbar filter of a list. */
public class SearchTest extends ScreenTestBase {

    @Test
    public void searchShowsMatchesAndTheirFullLists() throws Exception {
        startMain();
        shown(HomeFragment2.class);
        // submit true acts like the keyboard's search key, and that is what brings up
        // SearchFragment.
        search("ma", true);
        SearchFragment search = shown(SearchFragment.class);
        passLicenceGate(search, "licenseChecker");
        View page = search.getView();
        // The artist total is awaited first; once it reads "(2)", the other counters are read
        // without waiting.
        waitFor(() -> text(page, R.id.tv_search_artist_tot).equals("(2)"));
        assertEquals("(1)", text(page, R.id.tv_search_songs_tot));
        assertEquals("(1)", text(page, R.id.tv_search_albums_tot));
        assertEquals(Arrays.asList("Madurai Express"), texts(page.findViewById(R.id.rv_search_songs), R.id.tv_recent_song));
        assertEquals(Arrays.asList("Arun Kumar", "Kavya Raman"), texts(page.findViewById(R.id.rv_search_artist), R.id.textView_latest_list));
        assertEquals(Arrays.asList("Strings of Madurai"), texts(page.findViewById(R.id.rv_search_albums), R.id.tv_album_name));
        // Taps position 1 of the artist list and expects the started activity's "name" extra to be
        // the second artist shown.
        tap(page.findViewById(R.id.rv_search_artist), 1);
        assertEquals("Kavya Raman", nextActivity().getStringExtra("name"));

        page.findViewById(R.id.tv_search_songs_all).performClick();
        // Each full-result screen is opened from the same page. onBackPressed returns to that page
        // so the next link can be clicked.
        assertEquals(Arrays.asList("Madurai Express"), allResults(SongSearchFragment.class, R.id.rv_latest, R.id.tv_songlist_name, 1));
        main.onBackPressed();
        page.findViewById(R.id.tv_search_artist).performClick();
        assertEquals(Arrays.asList("Arun Kumar", "Kavya Raman"), allResults(ArtistSearchFragment.class, R.id.rv_cat, R.id.tv_cat, 2));
        main.onBackPressed();
        page.findViewById(R.id.tv_search_albums).performClick();
        assertEquals(Arrays.asList("Strings of Madurai"), allResults(AlbumSearchFragment.class, R.id.rv_albums, R.id.tv_album_name, 1));
    }

    @Test
    public void toolbarFilterNarrowsTheList() throws Exception {
        startMain();
        CategoryFragment categories = drawer(R.id.nav_categories, CategoryFragment.class);
        passLicenceGate(categories, "licenseManager");
        RecyclerView grid = categories.getView().findViewById(R.id.rv_cat);
        waitFor(() -> texts(grid, R.id.tv_cat).size() == 6);
        // With submit false only the text is set, so the grid filters in place and the search page
        // does not open. "AL" keeps three of the six names regardless of case.
        search("AL", false);
        waitFor(() -> texts(grid, R.id.tv_cat).size() == 3);
        assertEquals(Arrays.asList("Devotional", "Classical", "Instrumental"), texts(grid, R.id.tv_cat));
        // Position 1 of the filtered grid is Classical, and the AlbumFragment it opens must carry
        // "4" as its id argument.
        tap(grid, 1);
        AlbumFragment albums = shown(AlbumFragment.class);
        assertEquals("4", albums.getArguments().getString("id"));
    }

    /**
     * count is the number of visible rows to wait for. The fragment of the given class is passed
     * through passLicenceGate before its texts are returned.
     */
    private List<String> allResults(Class<? extends Fragment> type, int listId, int textId, int count) throws Exception {
        Fragment screen = shown(type);
        passLicenceGate(screen, "licenseChecker");
        RecyclerView list = screen.getView().findViewById(listId);
        waitFor(() -> texts(list, textId).size() == count);
        return texts(list, textId);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
