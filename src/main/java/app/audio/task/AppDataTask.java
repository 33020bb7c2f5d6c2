/*
 * Fetches app settings from the "app_details" request, sending the device's ANDROID_ID and
 * AppConfig.userId, and copies them into static AppConfig fields. parse reads the data object for
 * contact details, ad settings, feature switches and the latest version code. onPostExecute then
 * hands the raw result, verifyStatus and message to the StringsCallback, so AppConfig values are
 * already set when onDataReady runs. onStart is called before the request.
 */
package app.audio.task;

import android.content.Context;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import app.albums.helper.ApiHelper;
import app.callbacks.StringsCallback;
import app.core.asynctask.ApiTask;
import app.model.AppInfo;
import app.ui.config.AppConfig;

public class AppDataTask extends ApiTask {

    private final StringsCallback callback;

    public AppDataTask(Context context, StringsCallback callback) {
        super(new ApiHelper(context).getApiRequest("app_details", 0,
                Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID), "", "", "", "", "", "",
                "", "", "", "", "", "", AppConfig.userId, "", null));
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
    }

    @Override
    protected void parse(JSONObject json) throws JSONException {
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            // Every value is read with getString, so a missing key throws JSONException and skips
            // the assignments after it. Boolean.parseBoolean returns true only for "true" in any
            // letter case, so "1" becomes false. Integer.parseInt throws NumberFormatException on
            // text such as "5.0".
            AppConfig.appInfo = new AppInfo(data.getString("company"), data.getString("email"),
                    data.getString("website"), data.getString("contact"), data.getString("privacy_policy"));
            AppConfig.publisherId = data.getString("publisher_id");
            AppConfig.enableAds = Boolean.parseBoolean(data.getString("enable_ads"));
            AppConfig.bannerAdId = data.getString("banner_ad_id");
            AppConfig.isNativeAdEnabled = Boolean.parseBoolean(data.getString("native_ad"));
            AppConfig.nativeAdType = data.getString("native_ad_type");
            AppConfig.nativeAdId = data.getString("native_ad_id");
            AppConfig.nativeAdInterval = Integer.parseInt(data.getString("native_ad_interval"));
            AppConfig.enableShare = Boolean.parseBoolean(data.getString("enable_share"));
            AppConfig.enableEqualizer = Boolean.parseBoolean(data.getString("enable_equalizer"));
            AppConfig.enablePlaylist = Boolean.parseBoolean(data.getString("enable_playlist"));
            AppConfig.isDownloadEnabled = Boolean.parseBoolean(data.getString("enable_download"));
            AppConfig.isUpdateEnabled = Boolean.parseBoolean(data.getString("app_update"));
            AppConfig.latestVersionCode = Integer.parseInt(data.getString("version_code"));
        }
    }

    @Override
    protected void onPostExecute(String s) {
        callback.onDataReady(s, verifyStatus, message);
    }
}
