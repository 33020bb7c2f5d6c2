/*
 * Loads categories for a ChannelsCallback: onPreExecute reports the start, parse builds a Category
 * from each object of the response's "data" array, and onPostExecute passes the list with the
 * inherited verifyStatus and message.
 */
package app.albums.task;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.callbacks.ChannelsCallback;
import app.core.asynctask.ApiTask;
import app.model.Category;
import okhttp3.RequestBody;

public class CategoryLoadTask extends ApiTask {

    private final ChannelsCallback callback;
    private final ArrayList<Category> categories = new ArrayList<>();

    public CategoryLoadTask(ChannelsCallback callback, RequestBody requestBody) {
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
        // A missing or non-array "data" leaves the list empty; each object needs id, name and
        // image, or getString throws JSONException.
        for (int i = 0; data != null && i < data.length(); i++) {
            categories.add(new Category(data.getJSONObject(i).getString("id"), data.getJSONObject(i).getString("name"),
                    data.getJSONObject(i).getString("image")));
        }
    }

    @Override
    protected void onPostExecute(String s) {
        callback.onCategoriesLoaded(s, verifyStatus, message, categories);
    }
}
