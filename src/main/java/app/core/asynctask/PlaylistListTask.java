/*
 * Fetches playlists and hands them to a GroupCallback as Category3 items, each holding an id, a
 * name and an image.
 */
package app.core.asynctask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.callbacks.GroupCallback;
import app.model.Category3;
import okhttp3.RequestBody;

public class PlaylistListTask extends ApiTask {

    private final GroupCallback callback;
    private final ArrayList<Category3> playlists = new ArrayList<>();

    public PlaylistListTask(GroupCallback callback, RequestBody requestBody) {
        super(requestBody);
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
    }

    @Override
    protected void parse(JSONObject json) throws JSONException {
        // A missing data array gives an empty list, and success is still reported.
        JSONArray data = json.optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            // Each element is looked up three times by index. All three keys are required, and a
            // missing one fails the task.
            playlists.add(new Category3(data.getJSONObject(i).getString("id"), data.getJSONObject(i).getString("name"),
                    data.getJSONObject(i).getString("image")));
        }
    }

    @Override
    protected void onPostExecute(String s) {
        callback.onGroupLoaded(s, verifyStatus, message, playlists);
    }
}
