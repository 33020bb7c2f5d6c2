/*
 * Fetches a list of songs from the API for a ListCallback, and supplies the shared song parser
 * used by the home and search tasks.
 */
package app.core.asynctask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.callbacks.ListCallback;
import app.model.Station;
import okhttp3.RequestBody;

public class FavouriteFetchTask extends ApiTask {

    private final ListCallback callback;
    private final ArrayList<Station> songs = new ArrayList<>();

    public FavouriteFetchTask(ListCallback callback, RequestBody requestBody) {
        super(requestBody);
        this.callback = callback;
    }

    /**
     * Builds a Station from sixteen keys, all of them required. favourite must be a JSON boolean
     * or the string "true" or "false". Any missing key throws JSONException and fails the calling
     * task. total_rate and user_rating are set after construction through setters.
     */
    public static Station parseSong(JSONObject obj) throws JSONException {
        Station station = new Station(obj.getString("id"), obj.getString("cat_id"), obj.getString("category_name"),
                obj.getString("artist"), obj.getString("url"), obj.getString("image"), obj.getString("thumb"),
                obj.getString("title"), obj.getString("duration"), obj.getString("description"),
                obj.getString("rate_avg"), obj.getString("views"), obj.getString("downloads"),
                obj.getBoolean("favourite"));
        station.setTotalRate(obj.getString("total_rate"));
        station.setUserRating(obj.getString("user_rating"));
        return station;
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
    }

    @Override
    protected void parse(JSONObject json) throws JSONException {
        // Missing data gives an empty list. An element that fails parseSong aborts the loop,
        // leaving the songs parsed before it in the list.
        JSONArray data = json.optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            songs.add(parseSong(data.getJSONObject(i)));
        }
    }

    @Override
    protected void onPostExecute(String s) {
        // Passes the task result, the server status and the message separately from the songs.
        callback.onListLoaded(s, verifyStatus, message, songs);
    }
}
