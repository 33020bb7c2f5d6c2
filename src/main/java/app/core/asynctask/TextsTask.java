package app.core.asynctask;

import android.os.AsyncTask;

import org.json.JSONObject;

import app.callbacks.TextsCallback;
import app.network.HttpUtils;
import app.ui.config.AppConfig;
import okhttp3.RequestBody;

public class TextsTask extends AsyncTask<String, String, String> {

    private final TextsCallback callback;
    private final RequestBody requestBody;
    private String verifyStatus = "0";
    private String message = "";

    public TextsTask(TextsCallback callback, RequestBody requestBody) {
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
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        callback.onTextsReady(s, verifyStatus, message);
        super.onPostExecute(s);
    }
}
