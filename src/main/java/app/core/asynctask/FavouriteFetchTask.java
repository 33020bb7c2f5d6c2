package app.core.asynctask;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.callbacks.ListCallback;
import app.model.Station;
import app.network.HttpUtils;
import app.ui.config.AppConfig;
import okhttp3.RequestBody;

public class FavouriteFetchTask extends AsyncTask<String, String, String> {

    private final ListCallback callback;
    private final RequestBody requestBody;
    private final ArrayList<Station> songs = new ArrayList<>();
    private String verifyStatus = "0";
    private String message = "";

    public FavouriteFetchTask(ListCallback callback, RequestBody requestBody) {
        this.callback = callback;
        this.requestBody = requestBody;
    }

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
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            JSONObject json = new JSONObject(HttpUtils.fetchUrl(AppConfig.serverUrl, requestBody));
            verifyStatus = json.getString("status");
            message = json.getString("msg");
            JSONArray data = json.optJSONArray("data");
            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    songs.add(parseSong(data.getJSONObject(i)));
                }
            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        callback.onListLoaded(s, verifyStatus, message, songs);
        super.onPostExecute(s);
    }
}
