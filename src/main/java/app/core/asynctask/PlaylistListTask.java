package app.core.asynctask;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.callbacks.GroupCallback;
import app.model.Category3;
import app.network.HttpUtils;
import app.ui.config.AppConfig;
import okhttp3.RequestBody;

public class PlaylistListTask extends AsyncTask<String, String, String> {

    private final GroupCallback callback;
    private final RequestBody requestBody;
    private final ArrayList<Category3> playlists = new ArrayList<>();
    private String verifyStatus = "0";
    private String message = "";

    public PlaylistListTask(GroupCallback callback, RequestBody requestBody) {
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
            verifyStatus = json.getString("status");
            message = json.getString("msg");
            JSONArray data = json.optJSONArray("data");
            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject obj = data.getJSONObject(i);
                    playlists.add(new Category3(obj.getString("id"), obj.getString("name"), obj.getString("image")));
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
        callback.onGroupLoaded(s, verifyStatus, message, playlists);
        super.onPostExecute(s);
    }
}
