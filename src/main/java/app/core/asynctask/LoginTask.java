package app.core.asynctask;

import android.os.AsyncTask;

import org.json.JSONObject;

import app.callbacks.RecordCallback;
import app.network.HttpUtils;
import app.ui.config.AppConfig;
import okhttp3.RequestBody;

public class LoginTask extends AsyncTask<String, String, String> {

    private final RecordCallback callback;
    private final RequestBody requestBody;
    private String userId = "";
    private String name = "";
    private String verifyStatus = "0";
    private String message = "";

    public LoginTask(RecordCallback callback, RequestBody requestBody) {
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
                userId = data.getString("user_id");
                name = data.getString("name");
            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        callback.onRecordLoaded(s, verifyStatus, message, userId, name);
        super.onPostExecute(s);
    }
}
