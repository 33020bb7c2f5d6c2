package app.ui.task;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.albums.asynctask.ArtistListTask;
import app.audio.task.AlbumSearchTask;
import app.callbacks.BundleCallback;
import app.core.asynctask.FavouriteFetchTask;
import app.model.Album;
import app.model.Artist;
import app.model.Station;
import app.network.HttpUtils;
import app.ui.config.AppConfig;
import okhttp3.RequestBody;

public class SongSearchTask extends AsyncTask<String, String, String> {

    private final BundleCallback callback;
    private final RequestBody requestBody;
    private final ArrayList<Station> songs = new ArrayList<>();
    private final ArrayList<Artist> artists = new ArrayList<>();
    private final ArrayList<Album> albums = new ArrayList<>();

    public SongSearchTask(BundleCallback callback, RequestBody requestBody) {
        this.callback = callback;
        this.requestBody = requestBody;
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            JSONObject json = new JSONObject(HttpUtils.fetchUrl(AppConfig.serverUrl, requestBody));
            JSONObject data = json.optJSONObject("data");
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
            return json.getString("status");
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        callback.onBundleLoaded(s, songs, artists, albums);
        super.onPostExecute(s);
    }
}
