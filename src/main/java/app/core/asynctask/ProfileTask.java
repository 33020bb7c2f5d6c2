/*
 * Fetches a user's profile fields (user id, name, email and phone) for a FullRecordCallback.
 */
package app.core.asynctask;

import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks.FullRecordCallback;
import okhttp3.RequestBody;

public class ProfileTask extends ApiTask {

    private final FullRecordCallback callback;
    /**
     * All four stay empty if the response lacks a data object.
     */
    private String userId = "";
    private String name = "";
    private String email = "";
    private String phone = "";

    public ProfileTask(FullRecordCallback callback, RequestBody requestBody) {
        super(requestBody);
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
    }

    @Override
    protected void parse(JSONObject json) throws JSONException {
        // When data exists, all four keys are required; a missing one throws and the task reports
        // "0".
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            userId = data.getString("user_id");
            name = data.getString("name");
            email = data.getString("email");
            phone = data.getString("phone");
        }
    }

    @Override
    protected void onPostExecute(String s) {
        // The fields are passed even on failure, so they may be empty or only partly filled.
        callback.onFullRecord(s, verifyStatus, message, userId, name, email, phone);
    }
}
