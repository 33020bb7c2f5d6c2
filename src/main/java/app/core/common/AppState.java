/*
 * Stores user preferences, ad settings, the signed-in user and sleep-timer state in the private
 * SharedPreferences file "app_state", and copies them to and from the static fields of AppConfig.
 * Each setter writes through an editor with apply(), so later reads through the same preferences
 * see the new value at once while the disk write happens in the background. applySettings loads
 * every stored value into AppConfig, and saveSettings stores the feature flags and ad identifiers.
 * setUser and logout update both the stored user keys and AppConfig.userId/isLoggedIn, so the two
 * stay in step.
 */
package app.core.common;

import android.content.Context;
import android.content.SharedPreferences;

import app.ui.config.AppConfig;

public class AppState {

    /**
     * Single preferences handle opened in the constructor; every accessor reads or writes the
     * "app_state" file through it.
     */
    private final SharedPreferences prefs;

    public AppState(Context context) {
        prefs = context.getSharedPreferences("app_state", Context.MODE_PRIVATE);
    }

    /**
     * Reads the same "dark_mode" key that setDarkMode writes; false until that setter has run.
     */
    public boolean isNightMode() {
        return prefs.getBoolean("dark_mode", false);
    }

    public void setDarkMode(boolean on) {
        prefs.edit().putBoolean("dark_mode", on).apply();
    }

    public boolean isBottomNavEnabled() {
        return prefs.getBoolean("bottom_nav", true);
    }

    /**
     * Writes the "bottom_nav" key that isBottomNavEnabled reads, so the two form one pair despite
     * their names; bottom navigation counts as on until this stores false.
     */
    public void setNgMenu(boolean on) {
        prefs.edit().putBoolean("bottom_nav", on).apply();
    }

    public boolean isAppsFull() {
        return prefs.getBoolean("full_screen", false);
    }

    public void setAppsFull(boolean on) {
        prefs.edit().putBoolean("full_screen", on).apply();
    }

    public boolean isToolbar() {
        return prefs.getBoolean("toolbar", false);
    }

    public void setToolbar(boolean on) {
        prefs.edit().putBoolean("toolbar", on).apply();
    }

    /**
     * The default "#FC4E4E" equals AppConfig.themeColor's initial value, so a missing key and an
     * untouched config give the same colour.
     */
    public String getColor() {
        return prefs.getString("color", "#FC4E4E");
    }

    public void setColor(String color) {
        prefs.edit().putString("color", color).apply();
    }

    public boolean isVolumeEnabled() {
        return prefs.getBoolean("volume", false);
    }

    public void setVolume(boolean on) {
        prefs.edit().putBoolean("volume", on).apply();
    }

    /**
     * Defaults to 10, while AppConfig.blurRadius starts at 0 and only takes this value once
     * applySettings runs.
     */
    public int getBlurRadius() {
        return prefs.getInt("blur_radius", 10);
    }

    public void setBlurRadius(int radius) {
        prefs.edit().putInt("blur_radius", radius).apply();
    }

    /**
     * The stored style has no getter of its own; applySettings reads "album_style" directly, with
     * 0 as the default.
     */
    public void setAlbumSelection(int style) {
        prefs.edit().putInt("album_style", style).apply();
    }

    public boolean getRateFlag() {
        return prefs.getBoolean("rate_flag", false);
    }

    public boolean isAdsEnabled() {
        return prefs.getBoolean("ads", false);
    }

    /**
     * Defaults to true, unlike the field AppConfig.enableShare, which starts false; after
     * applySettings sharing is on until saveSettings stores false. The equalizer and playlist
     * flags below behave the same way.
     */
    public boolean isShareEnabled() {
        return prefs.getBoolean("share", true);
    }

    public boolean isEqualizerEnabled() {
        return prefs.getBoolean("equalizer", true);
    }

    public boolean isPlaylistEnabled() {
        return prefs.getBoolean("playlist", true);
    }

    /**
     * Writes all eleven values in one editor, so a single apply() stores them together;
     * applySettings reads these keys back with the current AppConfig values as defaults.
     */
    public void saveSettings() {
        prefs.edit()
                .putBoolean("ads", AppConfig.enableAds)
                .putBoolean("share", AppConfig.enableShare)
                .putBoolean("equalizer", AppConfig.enableEqualizer)
                .putBoolean("playlist", AppConfig.enablePlaylist)
                .putBoolean("download", AppConfig.isDownloadEnabled)
                .putString("publisher_id", AppConfig.publisherId)
                .putString("banner_ad_id", AppConfig.bannerAdId)
                .putBoolean("native_ad", AppConfig.isNativeAdEnabled)
                .putString("native_ad_type", AppConfig.nativeAdType)
                .putString("native_ad_id", AppConfig.nativeAdId)
                .putInt("native_ad_interval", AppConfig.nativeAdInterval)
                .apply();
    }

    /**
     * Fields from the first group use getters with fixed defaults. The download and ad fields fall
     * back to whatever AppConfig already holds, so if saveSettings never ran they keep their
     * initial values, e.g. nativeAdInterval stays 5.
     */
    public void applySettings() {
        AppConfig.nightMode = isNightMode();
        AppConfig.showBottomNav = isBottomNavEnabled();
        AppConfig.fullscreenEnabled = isAppsFull();
        AppConfig.themeEnabled = isToolbar();
        AppConfig.themeColor = getColor();
        AppConfig.showVolume = isVolumeEnabled();
        AppConfig.blurRadius = getBlurRadius();
        AppConfig.albumLayoutType = prefs.getInt("album_style", 0);
        AppConfig.rateFlag = getRateFlag();
        AppConfig.enableAds = isAdsEnabled();
        AppConfig.enableShare = isShareEnabled();
        AppConfig.enableEqualizer = isEqualizerEnabled();
        AppConfig.enablePlaylist = isPlaylistEnabled();
        AppConfig.isDownloadEnabled = prefs.getBoolean("download", AppConfig.isDownloadEnabled);
        AppConfig.publisherId = prefs.getString("publisher_id", AppConfig.publisherId);
        AppConfig.bannerAdId = prefs.getString("banner_ad_id", AppConfig.bannerAdId);
        AppConfig.isNativeAdEnabled = prefs.getBoolean("native_ad", AppConfig.isNativeAdEnabled);
        AppConfig.nativeAdType = prefs.getString("native_ad_type", AppConfig.nativeAdType);
        AppConfig.nativeAdId = prefs.getString("native_ad_id", AppConfig.nativeAdId);
        AppConfig.nativeAdInterval = prefs.getInt("native_ad_interval", AppConfig.nativeAdInterval);
        // With no stored user the id is "", which makes isLoggedIn false; a stored id such as "42"
        // makes it true.
        AppConfig.userId = prefs.getString("user_id", "");
        AppConfig.isLoggedIn = !AppConfig.userId.isEmpty();
    }

    /**
     * Updates AppConfig directly as well as storage, so callers need not run applySettings again
     * to see the new login.
     */
    public void setUser(String id, String name, String email) {
        prefs.edit().putString("user_id", id).putString("user_name", name).putString("user_email", email).apply();
        AppConfig.userId = id;
        AppConfig.isLoggedIn = true;
    }

    public String getUserName() {
        return prefs.getString("user_name", "");
    }

    public String getUserEmail() {
        return prefs.getString("user_email", "");
    }

    /**
     * Removes the three user keys and resets the mirrored fields, so a later applySettings also
     * yields logged out.
     */
    public void logout() {
        prefs.edit().remove("user_id").remove("user_name").remove("user_email").apply();
        AppConfig.userId = "";
        AppConfig.isLoggedIn = false;
    }

    public boolean isSleepTimerOn() {
        return prefs.getBoolean("timer_on", false);
    }

    /**
     * The time is compared with System.currentTimeMillis() in updateSleepTimer, so it is an
     * absolute deadline in epoch milliseconds; all three values are written in one editor.
     */
    public void setSleepTimer(boolean on, long time, int id) {
        prefs.edit().putBoolean("timer_on", on).putLong("timer_time", time).putInt("timer_id", id).apply();
    }

    /**
     * Clears the timer once its deadline has passed, e.g. a stored time of 1000 with the clock at
     * 5000 resets it to off, 0, 0. When no timer was ever set the stored time is 0, which is
     * always in the past, so the off state is simply written again.
     */
    public void updateSleepTimer() {
        if (getSleepTimerTime() < System.currentTimeMillis()) {
            setSleepTimer(false, 0, 0);
        }
    }

    public long getSleepTimerTime() {
        return prefs.getLong("timer_time", 0);
    }

    public int getSleepTimerId() {
        return prefs.getInt("timer_id", 0);
    }
}
