package app.audio.task;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.callbacks.ItemsCallback;
import app.model.Album;
import app.network.HttpUtils;
import app.ui.config.AppConfig;
import okhttp3.RequestBody;

public class AlbumSearchTask extends AsyncTask<String, String, String> {

    private final ItemsCallback callback;
    private final RequestBody requestBody;
    private final ArrayList<Album> albums = new ArrayList<>();
    private String verifyStatus = "0";
    private String message = "";

    public AlbumSearchTask(ItemsCallback callback, RequestBody requestBody) {
        this.callback = callback;
        this.requestBody = requestBody;
    }

    public static Album parseAlbum(JSONObject obj) throws JSONException {
        return new Album(obj.getString("id"), obj.getString("name"), obj.getString("image"), obj.getString("thumb"),
                obj.getString("artist"));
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
                    albums.add(parseAlbum(obj));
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
        callback.onItemsLoaded(s, verifyStatus, message, albums);
        super.onPostExecute(s);
    }
}
