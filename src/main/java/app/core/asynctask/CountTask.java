package app.core.asynctask;

import android.os.AsyncTask;

import org.json.JSONObject;

import app.callbacks.CountCallback;
import app.network.HttpUtils;
import app.ui.config.AppConfig;
import okhttp3.RequestBody;

public class CountTask extends AsyncTask<String, String, String> {

    private final CountCallback callback;
    private final RequestBody requestBody;
    private int count;
    private String verifyStatus = "0";
    private String message = "";

    public CountTask(CountCallback callback, RequestBody requestBody) {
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
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                count = Integer.parseInt(data.getString("rate_avg"));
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
