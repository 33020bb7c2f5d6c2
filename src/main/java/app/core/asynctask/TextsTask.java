/*
 * Sends a request whose answer matters only through its status and message, which are reported to
 * a TextsCallback.
 */
package app.core.asynctask;

import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks.TextsCallback;
import okhttp3.RequestBody;

public class TextsTask extends ApiTask {

    private final TextsCallback callback;

    public TextsTask(TextsCallback callback, RequestBody requestBody) {
        super(requestBody);
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
    }

    /**
     * Nothing beyond status and msg is read, so any data field in the response is ignored.
     */
    @Override
    protected void parse(JSONObject json) throws JSONException {
    }

    @Override
    protected void onPostExecute(String s) {
        callback.onTextsReady(s, verifyStatus, message);
    }
}
