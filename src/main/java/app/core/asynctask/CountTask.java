/*
 * Sends the given request body and reads data.rate_avg as an integer rating. onStart runs before
 * the request, and onCountLoaded receives the result string, verifyStatus, message and rating.
 */
package app.core.asynctask;

import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks.CountCallback;
import okhttp3.RequestBody;

public class CountTask extends ApiTask {

    private final CountCallback callback;
    /**
     * Stays 0 when the response has no data object.
     */
    private int rating;

    public CountTask(CountCallback callback, RequestBody requestBody) {
        super(requestBody);
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
    }

    @Override
    protected void parse(JSONObject json) throws JSONException {
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            // Integer.parseInt rejects a decimal such as "3.5" with NumberFormatException.
            rating = Integer.parseInt(data.getString("rate_avg"));
        }
    }

    @Override
    protected void onPostExecute(String s) {
        callback.onCountLoaded(s, verifyStatus, message, rating);
    }
}
