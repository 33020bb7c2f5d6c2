/*
 * Loads artists for an EpisodesCallback: onPreExecute reports the start, parse turns each object
 * of the response's "data" array into an Artist, and onPostExecute hands the list, with the
 * inherited verifyStatus and message, to the callback.
 */
package app.albums.asynctask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.callbacks.EpisodesCallback;
import app.core.asynctask.ApiTask;
import app.model.Artist;
import okhttp3.RequestBody;

public class ArtistListTask extends ApiTask {

    private final EpisodesCallback callback;
    private final ArrayList<Artist> artists = new ArrayList<>();

    public ArtistListTask(EpisodesCallback callback, RequestBody requestBody) {
        super(requestBody);
        this.callback = callback;
    }

    /**
     * All four keys are required; a missing one throws JSONException.
     */
    public static Artist parseArtist(JSONObject obj) throws JSONException {
        return new Artist(obj.getString("id"), obj.getString("name"), obj.getString("image"), obj.getString("thumb"));
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
    }

    @Override
    protected void parse(JSONObject json) throws JSONException {
        JSONArray data = json.optJSONArray("data");
        // A missing or non-array "data" leaves the list empty instead of failing.
        for (int i = 0; data != null && i < data.length(); i++) {
            artists.add(parseArtist(data.getJSONObject(i)));
        }
    }

    @Override
    protected void onPostExecute(String s) {
        callback.onArtistsLoaded(s, verifyStatus, message, artists);
    }
}
