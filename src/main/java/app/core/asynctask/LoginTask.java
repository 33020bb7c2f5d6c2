/*
 * Posts login credentials and reads the returned user id and name for a RecordCallback.
 */
package app.core.asynctask;

import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks.RecordCallback;
import okhttp3.RequestBody;

public class LoginTask extends ApiTask {

    private final RecordCallback callback;
    /**
     * These stay empty when the response has no data object.
     */
    private String userId = "";
    private String name = "";

    public LoginTask(RecordCallback callback, RequestBody requestBody) {
        super(requestBody);
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
    }

    @Override
    protected void parse(JSONObject json) throws JSONException {
        // An absent data object is not an error, but data that is present must hold both user_id
        // and name.
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            userId = data.getString("user_id");
            name = data.getString("name");
        }
    }

    @Override
    protected void onPostExecute(String s) {
        callback.onRecordLoaded(s, verifyStatus, message, userId, name);
    }
}
