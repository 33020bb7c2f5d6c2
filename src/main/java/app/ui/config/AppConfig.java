/*
 * Process-wide state held in public static fields and read and written directly by activities,
 * services, AppState and DbHelper without synchronisation. The fields cover display preferences
 * restored by AppState.applySettings, the shared playback queue and position used by
 * PlayerService, player and cover flags, login state, push targets, and feature and ad settings.
 * Values live only as long as the process, so anything AppState does not restore returns to its
 * initialiser on restart.
 */
package app.ui.config;

import android.app.Activity;

import java.util.ArrayList;

import app.model.Album;
import app.model.AppInfo;
import app.model.Station;
import lantevik.tamilaudiopro.utils.PausableRotateAnimation;

public class AppConfig {

    public static String serverUrl;

    public static boolean nightMode;
    public static boolean showBottomNav;
    public static boolean fullscreenEnabled;
    public static boolean themeEnabled;
    public static String themeColor = "#FC4E4E";
    public static boolean showVolume;
    public static int blurRadius;
    public static int albumLayoutType;
    public static int nowPlayingScreen;
    public static boolean rtlEnabled;
    public static boolean secureWindowEnabled;
    public static boolean useFirstHome;
    public static boolean rateFlag;

    /**
     * The queue PlayerService plays; it indexes this list with currentIndex, so the list must be
     * non-empty and the index within 0 to size-1 before a play request.
     */
    public static ArrayList<Station> songs = new ArrayList<>();
    public static int currentIndex;
    /**
     * OfflineMusicActivity sets this false before local playback; DbHelper.addRecentSong tags
     * recent rows with it and PlayerService uses it to choose the data source.
     */
    public static boolean onlineMode = true;
    public static boolean isLocal;
    /**
     * Names the screen that last filled songs; OfflineMusicActivity compares it with
     * "offline_songs" to avoid rebuilding the queue.
     */
    public static String queueSource = "";
    public static boolean queueChanged;
    /**
     * Kept as a string because it is handed straight to SQLite as a LIMIT clause.
     */
    public static String recentSongsLimit = "20";
    public static ArrayList<Album> allAlbums = new ArrayList<>();
    public static String searchQuery = "";

    public static boolean playerActive;
    public static boolean repeatOne;
    public static boolean shuffle;
    public static boolean isSkipDisabled;
    public static boolean coverMode;
    public static boolean enableTint;
    public static boolean spinCover;
    public static boolean showBlurLayer;
    public static PausableRotateAnimation coverAnimation;
    public static boolean coverAnimating;
    public static long coverRotationMs = 10000;
    public static boolean isAppVisible;
    public static Activity activity;

    /**
     * An empty id means no user; applySettings derives isLoggedIn from that.
     */
    public static String userId = "";
    public static boolean isLoggedIn;

    public static String pushSongId = "0";
    public static String pushCatId = "0";
    public static String pushArtistId = "0";
    public static String pushAlbumId = "0";
    public static String pushCatName = "";
    public static String pushArtistName = "";
    public static String pushAlbumName = "";

    public static AppInfo appInfo;
    public static boolean isUpdateEnabled;
    public static int latestVersionCode;
    /**
     * Starts true and serves as the fallback applySettings uses when "download" was never saved.
     */
    public static boolean isDownloadEnabled = true;
    public static boolean enableShare;
    public static boolean enableEqualizer;
    public static boolean enablePlaylist;
    public static boolean enableAds;
    public static String publisherId = "";
    public static String bannerAdId = "";
    public static boolean isNativeAdEnabled;
    public static String nativeAdType = "admob";
    public static String nativeAdId = "";
    public static int nativeAdInterval = 5;
}
