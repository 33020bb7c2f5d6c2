/*
 * Works like the rating count task, but data is an array here, and the user_rating of its first
 * element becomes the rating passed to CountCallback.onCountLoaded after onStart has run.
 */
package app.core.asynctask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks.CountCallback;
import okhttp3.RequestBody;

public class SingleSongTask extends ApiTask {

    private final CountCallback callback;
    /**
     * Stays 0 when data is missing or is an empty array.
     */
    private int rating;

    public SingleSongTask(CountCallback callback, RequestBody requestBody) {
        super(requestBody);
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
    }

    @Override
    protected void parse(JSONObject json) throws JSONException {
        JSONArray data = json.optJSONArray("data");
        if (data != null && data.length() > 0) {
            // Only element 0 is read, and any later entries are ignored. A non-integer user_rating
            // makes Integer.parseInt throw.
            rating = Integer.parseInt(data.getJSONObject(0).getString("user_rating"));
        }
    }

    @Override
    protected void onPostExecute(String s) {
        callback.onCountLoaded(s, verifyStatus, message, rating);
    }
}
