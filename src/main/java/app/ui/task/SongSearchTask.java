/*
 * Runs a combined search and splits the response's data object into songs, artists and albums,
 * using the static parsers of FavouriteFetchTask, ArtistListTask and AlbumSearchTask. Parsing runs
 * in the background under ApiTask, and the three lists go to the BundleCallback on the UI thread.
 */
package app.ui.task;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.albums.asynctask.ArtistListTask;
import app.audio.task.AlbumSearchTask;
import app.callbacks.BundleCallback;
import app.core.asynctask.ApiTask;
import app.core.asynctask.FavouriteFetchTask;
import app.model.Album;
import app.model.Artist;
import app.model.Station;
import okhttp3.RequestBody;

public class SongSearchTask extends ApiTask {

    private final BundleCallback callback;
    private final ArrayList<Station> songs = new ArrayList<>();
    private final ArrayList<Artist> artists = new ArrayList<>();
    private final ArrayList<Album> albums = new ArrayList<>();

    public SongSearchTask(BundleCallback callback, RequestBody requestBody) {
        super(requestBody);
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
    }

    @Override
    protected void parse(JSONObject json) throws JSONException {
        JSONObject data = json.optJSONObject("data");
        // No data object leaves all three lists empty. Otherwise all three arrays are required,
        // and a missing one makes the task fail, with the earlier lists already filled.
        if (data != null) {
            JSONArray arr = data.getJSONArray("songs");
            for (int i = 0; i < arr.length(); i++) {
                songs.add(FavouriteFetchTask.parseSong(arr.getJSONObject(i)));
            }
            arr = data.getJSONArray("artists");
            for (int i = 0; i < arr.length(); i++) {
                artists.add(ArtistListTask.parseArtist(arr.getJSONObject(i)));
            }
            arr = data.getJSONArray("albums");
            for (int i = 0; i < arr.length(); i++) {
                albums.add(AlbumSearchTask.parseAlbum(arr.getJSONObject(i)));
            }
        }
    }

    @Override
    protected void onPostExecute(String s) {
        // As in HomeDataTask, the callback gets the server status on success and "0" on failure;
        // the message is not passed.
        callback.onBundleLoaded(s.equals("1") ? verifyStatus : s, songs, artists, albums);
    }
}
