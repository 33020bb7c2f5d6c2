/*
 * Fetches the home screen's content in one API call and splits the response's data object into
 * five lists: banners with their own songs, albums, artists, trending songs and top songs. ApiTask
 * runs the request and calls parse in the background, and onPostExecute then hands all five lists
 * to the CollectionsCallback on the UI thread. Songs, albums and artists are built by the static
 * parsers of FavouriteFetchTask, AlbumSearchTask and ArtistListTask, so the key rules of those
 * parsers apply here too.
 */
package app.albums.task;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.albums.asynctask.ArtistListTask;
import app.audio.task.AlbumSearchTask;
import app.callbacks.CollectionsCallback;
import app.core.asynctask.ApiTask;
import app.core.asynctask.FavouriteFetchTask;
import app.model.Album;
import app.model.Artist;
import app.model.Banner;
import app.model.Station;
import okhttp3.RequestBody;

public class HomeDataTask extends ApiTask {

    private final CollectionsCallback callback;
    private final ArrayList<Banner> banners = new ArrayList<>();
    private final ArrayList<Album> albums = new ArrayList<>();
    private final ArrayList<Artist> artists = new ArrayList<>();
    private final ArrayList<Station> trendingSongs = new ArrayList<>();
    private final ArrayList<Station> topSongs = new ArrayList<>();

    public HomeDataTask(CollectionsCallback callback, RequestBody requestBody) {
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
        // A missing data object leaves all five lists empty, yet the task still reports success.
        // When data is present, each of the five arrays is required; a missing one throws, ApiTask
        // turns that into failure, and any items already added stay in the lists.
        if (data != null) {
            JSONArray arr = data.getJSONArray("banners");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                // Each banner gets a fresh list, so its songs stay separate from the top-level
                // trending and top song lists.
                ArrayList<Station> bannerSongs = new ArrayList<>();
                JSONArray songArr = obj.getJSONArray("songs");
                for (int j = 0; j < songArr.length(); j++) {
                    bannerSongs.add(FavouriteFetchTask.parseSong(songArr.getJSONObject(j)));
                }
                banners.add(new Banner(obj.getString("id"), obj.getString("name"), obj.getString("description"),
                        obj.getString("image"), bannerSongs));
            }
            arr = data.getJSONArray("albums");
            for (int i = 0; i < arr.length(); i++) {
                albums.add(AlbumSearchTask.parseAlbum(arr.getJSONObject(i)));
            }
            arr = data.getJSONArray("artists");
            for (int i = 0; i < arr.length(); i++) {
                artists.add(ArtistListTask.parseArtist(arr.getJSONObject(i)));
            }
            arr = data.getJSONArray("trending");
            for (int i = 0; i < arr.length(); i++) {
                trendingSongs.add(FavouriteFetchTask.parseSong(arr.getJSONObject(i)));
            }
            arr = data.getJSONArray("top_songs");
            for (int i = 0; i < arr.length(); i++) {
                topSongs.add(FavouriteFetchTask.parseSong(arr.getJSONObject(i)));
            }
        }
    }

    @Override
    protected void onPostExecute(String s) {
        // The callback gets a single status value: the server's status when the task succeeded,
        // otherwise "0". For example, a parse error makes s equal "0", so "0" is passed whatever
        // verifyStatus held.
        callback.onCollectionsLoaded(s.equals("1") ? verifyStatus : s, message, banners, albums, artists, trendingSongs, topSongs);
    }
}
