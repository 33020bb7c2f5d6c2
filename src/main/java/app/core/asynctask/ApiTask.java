/*
 * Base for the app's API tasks: it posts the request body to the configured server in the
 * background, reads the common status and msg fields, and then lets the subclass parse the rest.
 */
package app.core.asynctask;

import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.HttpUtils;
import app.ui.config.AppConfig;
import okhttp3.RequestBody;

public abstract class ApiTask extends AsyncTask<String, String, String> {

    private final RequestBody requestBody;
    /**
     * These defaults stay in place when the request or the JSON reading fails before they are
     * assigned.
     */
    protected String verifyStatus = "0";
    protected String message = "";

    protected ApiTask(RequestBody requestBody) {
        this.requestBody = requestBody;
    }

    protected abstract void parse(JSONObject json) throws JSONException;

    @Override
    protected String doInBackground(String... strings) {
        try {
            JSONObject json = new JSONObject(HttpUtils.fetchUrl(AppConfig.serverUrl, requestBody));
            // Both keys are required and are read before parse, so a response missing msg never
            // reaches the subclass parser.
            verifyStatus = json.getString("status");
            message = json.getString("msg");
            parse(json);
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }
}
