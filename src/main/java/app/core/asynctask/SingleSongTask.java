package app.core.asynctask;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import app.callbacks.CountCallback;
import app.network.HttpUtils;
import app.ui.config.AppConfig;
import okhttp3.RequestBody;

public class SingleSongTask extends AsyncTask<String, String, String> {

    private final CountCallback callback;
    private final RequestBody requestBody;
    private int count;
    private String verifyStatus = "0";
    private String message = "";

    public SingleSongTask(CountCallback callback, RequestBody requestBody) {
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
            if (data != null && data.length() > 0) {
                count = Integer.parseInt(data.getJSONObject(0).getString("user_rating"));
            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        callback.onCountLoaded(s, verifyStatus, message, count);
        super.onPostExecute(s);
    }
}
