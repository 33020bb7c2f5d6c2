package app.audio.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;

import org.json.JSONObject;

import app.albums.helper.ApiHelper;
import app.callbacks.StringsCallback;
import app.model.AppInfo;
import app.network.HttpUtils;
import app.ui.config.AppConfig;
import okhttp3.RequestBody;

public class AppDataTask extends AsyncTask<String, String, String> {

    private final StringsCallback callback;
    private final RequestBody requestBody;
    private String verifyStatus = "0";
    private String message = "";

    public AppDataTask(Context context, StringsCallback callback) {
        this.callback = callback;
        @SuppressLint("HardwareIds") String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        this.requestBody = new ApiHelper(context).getApiRequest("app_details", 0, deviceId, "", "", "", "", "", "", "",
                "", "", "", "", "", AppConfig.userId, "", null);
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
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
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
                AppConfig.isAuthRequired = Boolean.parseBoolean(data.getString("app_update"));
                AppConfig.loginType = Integer.parseInt(data.getString("version_code"));
            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        callback.onDataReady(s, verifyStatus, message);
        super.onPostExecute(s);
    }
}
