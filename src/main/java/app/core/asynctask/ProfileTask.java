package app.core.asynctask;

import android.os.AsyncTask;

import org.json.JSONObject;

import app.callbacks.FullRecordCallback;
import app.network.HttpUtils;
import app.ui.config.AppConfig;
import okhttp3.RequestBody;

public class ProfileTask extends AsyncTask<String, String, String> {

    private final FullRecordCallback callback;
    private final RequestBody requestBody;
    private String userId = "";
    private String name = "";
    private String email = "";
    private String phone = "";
    private String verifyStatus = "0";
    private String message = "";

    public ProfileTask(FullRecordCallback callback, RequestBody requestBody) {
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
                email = data.getString("email");
                phone = data.getString("phone");
            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        callback.onFullRecord(s, verifyStatus, message, userId, name, email, phone);
        super.onPostExecute(s);
    }
}
