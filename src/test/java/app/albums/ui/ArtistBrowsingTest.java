/*
 * Walks from the artists grid to one artist's albums and then to that artist's full song list.
 * Each step passes its own licence gate and waits for its rows before asserting them.
 */
package app.albums.ui;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pocket.radiostation.R;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** Artists grid -> albums of an artist -> the artist's songs. */
public class ArtistBrowsingTest extends ScreenTestBase {

    @Test
    public void artistThenAlbumsThenAllSongs() throws Exception {
        startMain();
        main.findViewById(R.id.tv_nav_artist).performClick();
        ArtistFragment artists = shown(ArtistFragment.class);
        passLicenceGate(artists, "licenseChecker");
        RecyclerView grid = artists.getView().findViewById(R.id.rv_cat);
        waitFor(() -> texts(grid, R.id.tv_cat).size() == 6);
        assertEquals(Arrays.asList("Arun Kumar", "Meena Ravi", "Selvam", "Kavya Raman", "Prakash Iyer", "Nila Devi"), texts(grid, R.id.tv_cat));

        // Index 4 is the fifth artist; the next screen must show one album and that artist's name
        // in its header.
        tap(grid, 4);
        AlbumsByArtistFragment byArtist = shown(AlbumsByArtistFragment.class);
        passLicenceGate(byArtist, "licenseHelper");
        RecyclerView albums = byArtist.getView().findViewById(R.id.rv_albums);
        waitFor(() -> !texts(albums, R.id.tv_album_name).isEmpty());
        assertEquals(Arrays.asList("Morning Raga"), texts(albums, R.id.tv_album_name));
        assertEquals("Prakash Iyer", ((TextView) byArtist.getView().findViewById(R.id.tv_artist)).getText().toString());

        // The all-songs row starts a new activity, from which openSongs reads four song titles.
        byArtist.getView().findViewById(R.id.ll_artist_all_songs).performClick();
        assertEquals(Arrays.asList("Dawn Raga", "Raindrops on the Veena", "Golden Hour", "Silent Temple"), openSongs(nextActivity(), 4));
    }
}
