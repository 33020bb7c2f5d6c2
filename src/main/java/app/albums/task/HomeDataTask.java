package app.albums.task;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.albums.asynctask.ArtistListTask;
import app.audio.task.AlbumSearchTask;
import app.callbacks.CollectionsCallback;
import app.core.asynctask.FavouriteFetchTask;
import app.model.Album;
import app.model.Artist;
import app.model.Banner;
import app.model.Station;
import app.network.HttpUtils;
import app.ui.config.AppConfig;
import okhttp3.RequestBody;

public class HomeDataTask extends AsyncTask<String, String, String> {

    private final CollectionsCallback callback;
    private final RequestBody requestBody;
    private final ArrayList<Banner> banners = new ArrayList<>();
    private final ArrayList<Album> albums = new ArrayList<>();
    private final ArrayList<Artist> artists = new ArrayList<>();
    private final ArrayList<Station> trendingSongs = new ArrayList<>();
    private final ArrayList<Station> topSongs = new ArrayList<>();
    private String message = "";

    public HomeDataTask(CollectionsCallback callback, RequestBody requestBody) {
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
            message = json.getString("msg");
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                JSONArray arr = data.getJSONArray("banners");
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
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
            return json.getString("status");
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        callback.onCollectionsLoaded(s, message, banners, albums, artists, trendingSongs, topSongs);
        super.onPostExecute(s);
    }
}
