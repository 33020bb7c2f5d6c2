package app.albums.task;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.callbacks.ChannelsCallback;
import app.model.Category;
import app.network.HttpUtils;
import app.ui.config.AppConfig;
import okhttp3.RequestBody;

public class CategoryLoadTask extends AsyncTask<String, String, String> {

    private final ChannelsCallback callback;
    private final RequestBody requestBody;
    private final ArrayList<Category> categories = new ArrayList<>();
    private String verifyStatus = "0";
    private String message = "";

    public CategoryLoadTask(ChannelsCallback callback, RequestBody requestBody) {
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
                    categories.add(new Category(obj.getString("id"), obj.getString("name"), obj.getString("image")));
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
        callback.onChannelsLoaded(s, verifyStatus, message, categories);
        super.onPostExecute(s);
    }
}
