/*
 * SQLite store, "tamil_audio.db" at schema version 1, for recently played songs, downloaded songs,
 * playlists with their songs, and cached app information. Song tables share the all-TEXT column
 * list SONG: values() turns a Station into matching ContentValues and songs() turns query rows
 * back into Stations, so both depend on the same column order. Most writes go through put(), which
 * deletes rows matching a key before inserting, so re-adding a song leaves one row with the newest
 * rowid. The "online" column holds "1" or "0" and keeps online and offline entries apart in
 * recent, playlists and playlist_songs.
 */
package app.core.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;

import app.model.AppInfo;
import app.model.Category2;
import app.model.Station;
import app.ui.config.AppConfig;

public class DbHelper extends SQLiteOpenHelper {

    /**
     * Order matters: values() builds its field array in this order and songs() reads cursor
     * indexes 0 to 17 by it, so a new column must be added in all three places.
     */
    private static final String[] SONG = {"sid", "name", "stream_url", "art_url", "description", "website", "phone",
            "country", "logo_url", "region", "position", "email", "genre", "favorite", "last_played", "note",
            "total_rate", "user_rating"};
    /**
     * Order matches the field array in saveAppInfo and the cursor indexes in loadAppInfo.
     */
    private static final String[] INFO = {"company", "email", "website", "contact", "privacy_policy"};

    public DbHelper(Context context) {
        super(context, "tamil_audio.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Joining with " TEXT, " and appending " TEXT" gives "sid TEXT, name TEXT, ... user_rating
        // TEXT", so every song column is typed TEXT.
        String songs = TextUtils.join(" TEXT, ", SONG) + " TEXT";
        db.execSQL("CREATE TABLE recent (online TEXT, " + songs + ")");
        db.execSQL("CREATE TABLE downloads (" + songs + ")");
        // Playlists get an integer auto-incremented pid; playlist_songs keeps that pid as TEXT and
        // links rows through it.
        db.execSQL("CREATE TABLE playlists (pid INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, online TEXT)");
        db.execSQL("CREATE TABLE playlist_songs (pid TEXT, online TEXT, " + songs + ")");
        db.execSQL("CREATE TABLE app_info (" + TextUtils.join(" TEXT, ", INFO) + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static String flag(boolean online) {
        return online ? "1" : "0";
    }

    /**
     * favorite is stored as "true" or "false" via String.valueOf, which Boolean.valueOf in songs()
     * reads back.
     */
    private ContentValues values(Station s) {
        String[] fields = {s.getStationId(), s.getName(), s.getStreamUrl(), s.getArtUrl(), s.getDescription(),
                s.getWebsite(), s.getPhone(), s.getCountry(), s.getLogoUrl(), s.getRegion(), s.getPosition(),
                s.getEmail(), s.getGenre(), String.valueOf(s.getFavorite()), s.getLastPlayed(), s.getNote(),
                s.getTotalRate(), s.getUserRating()};
        ContentValues v = new ContentValues();
        for (int i = 0; i < SONG.length; i++) {
            v.put(SONG[i], fields[i]);
        }
        return v;
    }

    /**
     * Null where, args, order or limit leave that part of the query out. The first 14 columns go
     * to the Station constructor and the last four are set afterwards; column 13 becomes true only
     * for the text "true" in any case, and null reads as false.
     */
    private ArrayList<Station> songs(String table, String where, String[] args, String order, String limit) {
        ArrayList<Station> list = new ArrayList<>();
        Cursor c = getReadableDatabase().query(table, SONG, where, args, null, null, order, limit);
        while (c.moveToNext()) {
            Station s = new Station(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                    c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9), c.getString(10),
                    c.getString(11), c.getString(12), Boolean.valueOf(c.getString(13)));
            s.setLastPlayed(c.getString(14));
            s.setNote(c.getString(15));
            s.setTotalRate(c.getString(16));
            s.setUserRating(c.getString(17));
            list.add(s);
        }
        c.close();
        return list;
    }

    /**
     * Delete then insert keeps at most one row per key; with a null where the delete empties the
     * whole table, which saveAppInfo relies on.
     */
    private void put(String table, String where, String[] args, ContentValues v) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(table, where, args);
        db.insert(table, null, v);
    }

    public ArrayList<Station> getRecentSongs(boolean online, String limit) {
        // rowid DESC lists the most recent first; limit is a string such as
        // AppConfig.recentSongsLimit "20".
        return songs("recent", "online = ?", new String[]{flag(online)}, "rowid DESC", limit);
    }

    /**
     * The online flag comes from AppConfig.onlineMode at call time. The delete matches sid alone,
     * so a song played online and then offline keeps only its latest row and flag.
     */
    public void addRecentSong(Station song) {
        ContentValues v = values(song);
        v.put("online", flag(AppConfig.onlineMode));
        put("recent", "sid = ?", new String[]{song.getStationId()}, v);
    }

    public ArrayList<Station> getDownloads() {
        return songs("downloads", null, null, "rowid DESC", null);
    }

    /**
     * Replaces any downloads row with the same sid, so a station is listed once and moves to the
     * top of getDownloads.
     */
    public void updateStation(Station song) {
        put("downloads", "sid = ?", new String[]{song.getStationId()}, values(song));
    }

    public void deleteDownload(String id) {
        getWritableDatabase().delete("downloads", "sid = ?", new String[]{id});
    }

    public boolean isDownloaded(String id) {
        return !songs("downloads", "sid = ?", new String[]{id}, null, null).isEmpty();
    }

    /**
     * For each playlist of the requested mode, collects the phone field of up to four of its
     * newest songs as artwork keys, then pads with "0" to exactly four. Offline entries are kept
     * only when all digits, e.g. phones "123" and "abc" give ["123", "0", "0", "0"];
     * String.valueOf turns a null phone into "null", which also becomes "0".
     */
    public ArrayList<Category2> getPlaylists(boolean online) {
        ArrayList<Category2> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery("SELECT pid, name FROM playlists WHERE online = ?", new String[]{flag(online)});
        while (c.moveToNext()) {
            ArrayList<String> art = new ArrayList<>();
            for (Station s : songs("playlist_songs", "pid = ?", new String[]{c.getString(0)}, "rowid DESC", "4")) {
                art.add(online || String.valueOf(s.getPhone()).matches("\\d+") ? s.getPhone() : "0");
            }
            while (art.size() < 4) {
                art.add("0");
            }
            list.add(new Category2(c.getString(0), c.getString(1), art));
        }
        c.close();
        return list;
    }

    /**
     * Returns the reloaded list for that mode, so the caller receives the new playlist along with
     * the rest.
     */
    public ArrayList<Category2> addPlaylist(String name, boolean online) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        v.put("online", flag(online));
        getWritableDatabase().insert("playlists", null, v);
        return getPlaylists(online);
    }

    /**
     * Deletes the playlist row and every song linked to its pid.
     */
    public void removePlaylist(String id, Boolean online) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("playlists", "pid = ?", new String[]{id});
        db.delete("playlist_songs", "pid = ?", new String[]{id});
    }

    /**
     * The key is pid plus sid, so adding a song already in the playlist leaves one row, moved to
     * the newest position.
     */
    public void addToPlaylist(Station song, String playlistId, boolean online) {
        ContentValues v = values(song);
        v.put("pid", playlistId);
        v.put("online", flag(online));
        put("playlist_songs", "pid = ? AND sid = ?", new String[]{playlistId, song.getStationId()}, v);
    }

    public void removeFromPlaylist(String songId, String playlistId, boolean online) {
        getWritableDatabase().delete("playlist_songs", "sid = ? AND pid = ? AND online = ?", new String[]{songId, playlistId, flag(online)});
    }

    /**
     * No order is passed, so row order is left to SQLite.
     */
    public ArrayList<Station> getPlaylistSongs(String playlistId, boolean online) {
        return songs("playlist_songs", "pid = ? AND online = ?", new String[]{playlistId, flag(online)}, null, null);
    }

    /**
     * Does nothing when no info is loaded; otherwise put() with a null where clears app_info
     * first, keeping a single row.
     */
    public void saveAppInfo() {
        if (AppConfig.appInfo == null) {
            return;
        }
        AppInfo info = AppConfig.appInfo;
        String[] fields = {info.getCompany(), info.getEmail(), info.getWebsite(), info.getContact(), info.getPrivacyPolicy()};
        ContentValues v = new ContentValues();
        for (int i = 0; i < INFO.length; i++) {
            v.put(INFO[i], fields[i]);
        }
        put("app_info", null, null, v);
    }

    /**
     * Only the first row is read; an empty table leaves AppConfig.appInfo as it was.
     */
    public void loadAppInfo() {
        Cursor c = getReadableDatabase().query("app_info", INFO, null, null, null, null, null);
        if (c.moveToFirst()) {
            AppConfig.appInfo = new AppInfo(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4));
        }
        c.close();
    }
}
