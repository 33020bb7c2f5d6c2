/*
 * Reuses the song list fragment for search results, swapping in a song_search request and a
 * per-query sort key.
 */
package app.albums.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.config.AppConfig;
import com.pocket.radiostation.R;
import lantevik.tamilaudiopro.Activity.MainActivity;
import okhttp3.RequestBody;

public class SongSearchFragment extends AllSongsFragment {

    @Override
    protected RequestBody songRequest(int page) {
        // Sends the current AppConfig search query and user id along with the requested page
        // number.
        return apiHelper.getApiRequest("song_search", page,"","",AppConfig.searchQuery,
                "song","","","","","","","","","",
                AppConfig.userId,"",  null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before delegating to the parent, and it depends on the query: for example, a query
        // of "rain" gives "search_songsrain".
        sortKey = "search_songs" + AppConfig.searchQuery;
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.search_songs));
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
