package app.albums.asynctask;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.callbacks.EpisodesCallback;
import app.model.Artist;
import app.network.HttpUtils;
import app.ui.config.AppConfig;
import okhttp3.RequestBody;

public class ArtistListTask extends AsyncTask<String, String, String> {

    private final EpisodesCallback callback;
    private final RequestBody requestBody;
    private final ArrayList<Artist> artists = new ArrayList<>();
    private String verifyStatus = "0";
    private String message = "";

    public ArtistListTask(EpisodesCallback callback, RequestBody requestBody) {
        this.callback = callback;
        this.requestBody = requestBody;
    }

    public static Artist parseArtist(JSONObject obj) throws JSONException {
        return new Artist(obj.getString("id"), obj.getString("name"), obj.getString("image"), obj.getString("thumb"));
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
            verifyStatus = json.getString("status");
            message = json.getString("msg");
            JSONArray data = json.optJSONArray("data");
            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject obj = data.getJSONObject(i);
                    artists.add(parseArtist(obj));
                }
            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        callback.onEpisodesLoaded(s, verifyStatus, message, artists);
        super.onPostExecute(s);
    }
}
