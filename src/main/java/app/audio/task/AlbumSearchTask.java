/*
 * Loads a list of albums from the API and returns them through an ItemsCallback; its static album
 * parser is also used by the home and search tasks.
 */
package app.audio.task;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.callbacks.ItemsCallback;
import app.core.asynctask.ApiTask;
import app.model.Album;
import okhttp3.RequestBody;

public class AlbumSearchTask extends ApiTask {

    private final ItemsCallback callback;
    private final ArrayList<Album> albums = new ArrayList<>();

    public AlbumSearchTask(ItemsCallback callback, RequestBody requestBody) {
        super(requestBody);
        this.callback = callback;
    }

    /**
     * Each of the five keys is required. A missing one throws JSONException, which fails whichever
     * task called this parser.
     */
    public static Album parseAlbum(JSONObject obj) throws JSONException {
        return new Album(obj.getString("id"), obj.getString("name"), obj.getString("image"), obj.getString("thumb"),
                obj.getString("artist"));
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
    }

    @Override
    protected void parse(JSONObject json) throws JSONException {
        // A missing or non-array data value yields an empty list, and success is still reported.
        JSONArray data = json.optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            albums.add(parseAlbum(data.getJSONObject(i)));
        }
    }

    @Override
    protected void onPostExecute(String s) {
        // Unlike HomeDataTask, this passes the task result and the server status as separate
        // values.
        callback.onItemsLoaded(s, verifyStatus, message, albums);
    }
}
