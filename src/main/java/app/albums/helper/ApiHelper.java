/*
 * Gathers helpers that the app's screens call with their own Context: the form-encoded API
 * request, connectivity and package checks, themed dialogs, banner ads, time and number
 * formatting, playlist, share and download actions, login toggling and artwork loading. Many
 * results follow the shared AppConfig fields at call time, such as night mode, the ads flag and
 * login state. The constructor fills AppConfig.serverUrl from resources when it is still null, and
 * the two-argument form also stores the callback that handleItemClick forwards item clicks to.
 */
package app.albums.helper;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.pocket.radiostation.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import app.callbacks.EntryCallback;
import app.callbacks.IndexCallback;
import app.core.common.AppState;
import app.core.database.DbHelper;
import app.model.Category2;
import app.model.Station;
import app.ui.adapter.PlaylistDialogAdapter;
import app.ui.config.AppConfig;
import lantevik.tamilaudiopro.Activity.DownloadService;
import lantevik.tamilaudiopro.Activity.LoginActivity;
import okhttp3.FormBody;
import okhttp3.RequestBody;

public class ApiHelper {

    private final Context context;
    private EntryCallback callback;

    public ApiHelper(Context context) {
        this.context = context;
        if (AppConfig.serverUrl == null) {
            AppConfig.serverUrl = context.getString(R.string.server_url);
        }
    }

    public ApiHelper(Context context, EntryCallback callback) {
        this(context);
        this.callback = callback;
    }

    public void handleItemClick(int pos, String type) {
        // Needs the two-argument constructor; otherwise the callback is null.
        callback.onEntry(pos, type);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public RequestBody getApiRequest(String method, int page, String deviceId, String songId, String searchText,
                                     String type, String catId, String albumId, String artistName, String playlistId,
                                     String rate, String email, String password, String name, String phone,
                                     String userId, String reportMsg, File file) {
        // keys and values are parallel arrays of 17 entries, so a new field must go at the same
        // index in both; every key is always sent, with null values sent as empty strings.
        String[] keys = {"method_name", "page", "device_id", "song_id", "search_text", "type", "cat_id", "album_id",
                "artist_name", "playlist_id", "rate", "email", "password", "name", "phone", "user_id", "report"};
        String[] values = {method, String.valueOf(page), deviceId, songId, searchText, type, catId, albumId,
                artistName, playlistId, rate, email, password, name, phone, userId, reportMsg};
        FormBody.Builder builder = new FormBody.Builder();
        for (int i = 0; i < keys.length; i++) {
            builder.add(keys[i], values[i] == null ? "" : values[i]);
        }
        return builder.build();
    }

    private AlertDialog.Builder dialog() {
        // Every dialog below takes its theme from the night-mode flag at the time it is built.
        return new AlertDialog.Builder(context, AppConfig.nightMode ? R.style.ThemeDialog2 : R.style.ThemeDialog);
    }

    public void showErrorDialog(String title, String msg) {
        dialog().setTitle(title).setMessage(msg).setPositiveButton(android.R.string.ok, null).show();
    }

    public void handleAccountError(String msg) {
        // Not cancelable, so the user can only confirm, which logs out.
        dialog().setMessage(msg).setCancelable(false)
                .setPositiveButton(android.R.string.ok, (d, which) -> new AppState(context).logout()).show();
    }

    public void showUpdateDialog() {
        // The button opens a store listing URL built from this app's package name.
        dialog().setTitle(R.string.update_title).setMessage(R.string.update_msg).setCancelable(false)
                .setPositiveButton(R.string.update_now, (d, which) -> context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())))).show();
    }

    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void showBannerAd(LinearLayout layout) {
        // Each call with ads enabled adds a new banner view to layout, so calling it twice adds
        // two.
        if (AppConfig.enableAds) {
            AdView adView = new AdView(context);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(AppConfig.bannerAdId);
            adView.loadAd(new AdRequest.Builder().build());
            layout.addView(adView);
        }
    }

    public boolean isDarkMode() {
        return AppConfig.nightMode;
    }

    public int getTextColor() {
        return AppConfig.nightMode ? Color.WHITE : Color.parseColor("#212121");
    }

    public int getIconColor() {
        return AppConfig.nightMode ? Color.WHITE : Color.parseColor("#757575");
    }

    public int getColumnWidth(int columns, int paddingDp) {
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingDp,
                context.getResources().getDisplayMetrics());
        // Splits the screen width into columns with padding before, between and after them: 1080
        // px wide, 3 columns and 4 dp at density 2 give (1080 - 4 * 8) / 3 = 349 px.
        return (int) ((context.getResources().getDisplayMetrics().widthPixels - (columns + 1) * padding) / columns);
    }

    public Uri getAlbumArtUri(int albumId) {
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }

    public long progressToTimer(int progress, long totalMs) {
        // Multiplies before dividing, so 25 of 200000 ms gives exactly 50000 ms.
        return totalMs * progress / 100;
    }

    public int getProgressPercentage(long posMs, long totalMs) {
        // A zero or negative total gives 0 instead of dividing by zero; 30000 of 120000 ms gives
        // 25.
        return totalMs > 0 ? (int) (posMs * 100 / totalMs) : 0;
    }

    public String milliSecondsToTimer(long ms, long totalMs) {
        // totalMs only chooses the format: 3725000 ms gives "1:02:05" when the total is an hour or
        // more, and "02:05" otherwise, with the hours dropped.
        long h = ms / 3600000, m = ms % 3600000 / 60000, s = ms % 60000 / 1000;
        return totalMs >= 3600000 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static long timeToMillis(String time) {
        String[] parts = time.split(":");
        // Reads "hours:minutes": "1:30" gives 5400000 ms; fewer than two fields throws, and fields
        // after the second are ignored.
        return Long.parseLong(parts[0]) * 3600000 + Long.parseLong(parts[1]) * 60000;
    }

    public void animateView(View view) {
        // Grows the view by 30 % over 150 ms, then shrinks it back.
        view.animate().scaleX(1.3f).scaleY(1.3f).setDuration(150)
                .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(150));
    }

    public String formatNumber(Double number) {
        if (number < 1000) {
            // Below 1000 the fraction is truncated, so 999.9 gives "999".
            return String.valueOf(number.longValue());
        }
        // exp is the whole number of thousands in the magnitude and picks the suffix: 1500 gives
        // exp 1 and "1.5K", and 2500000 gives exp 2 and "2.5M".
        int exp = (int) (Math.log(number) / Math.log(1000));
        return String.format(Locale.US, "%.1f%c", number / Math.pow(1000, exp), "KMBTPE".charAt(exp - 1));
    }

    /**
     * Shows a dialog listing saved playlists; picking one stores the song there and closes the
     * dialog, while the add button creates a playlist from the typed name and refreshes the list.
     */
    public void addToPlaylist(Station song, boolean online) {
        DbHelper db = new DbHelper(context);
        ArrayList<Category2> playlists = db.getPlaylists(online);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_to_playlist, null);
        RecyclerView list = view.findViewById(R.id.rv_add_to_playlist);
        EditText name = view.findViewById(R.id.et_add_to_playlist);
        AlertDialog dialog = dialog().setTitle(R.string.playlist_add_title).setView(view).create();
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new PlaylistDialogAdapter(playlists, new IndexCallback() {
            @Override
            public void onIndexChanged(int position) {
                // position indexes the same list the adapter shows, so it stays valid after that
                // list is refilled below.
                db.addToPlaylist(song, playlists.get(position).getTitle(), online);
                showToast(context.getString(R.string.playlist_song_added));
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
            }
        }));
        view.findViewById(R.id.btn_add_to_playlist).setOnClickListener(v -> {
            if (!name.getText().toString().trim().isEmpty()) {
                // The adapter holds this list object, so it is refilled in place and then
                // notified; a blank name changes nothing.
                playlists.clear();
                playlists.addAll(db.addPlaylist(name.getText().toString(), online));
                list.getAdapter().notifyDataSetChanged();
                name.setText("");
            }
        });
        dialog.show();
    }

    public void shareSong(Station song, boolean online) {
        Intent share = new Intent(Intent.ACTION_SEND);
        // Online songs are shared as text only; offline songs also attach the audio through the
        // URI held in getDescription().
        if (online) {
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_song));
        } else {
            share.setType("audio/mp3");
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse(song.getDescription()));
        }
        share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.listening) + " - " + song.getCountry()
                + "\n\n" + "via" + " " + context.getString(R.string.app_name)
                + " - http://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(share, context.getString(R.string.share_song)));
    }

    public boolean isYoutubeAvailable() {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.youtube", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void downloadSong(Station song) {
        // The whole Station goes into the intent under "item".
        context.startService(new Intent(context, DownloadService.class).putExtra("item", song));
    }

    public void openLogin() {
        // Acts as a toggle: when logged in it logs out and updates the drawer menu, otherwise it
        // opens the login screen.
        if (AppConfig.isLoggedIn) {
            new AppState(context).logout();
            showToast(context.getString(R.string.logout_done));
            // The menu is only updated when the context is an Activity whose layout has nav_view
            // as a NavigationView.
            View drawer = context instanceof Activity ? ((Activity) context).findViewById(R.id.nav_view) : null;
            if (drawer instanceof NavigationView) {
                Menu menu = ((NavigationView) drawer).getMenu();
                menu.findItem(R.id.nav_login).setTitle(R.string.login).setIcon(R.mipmap.login);
                menu.findItem(R.id.nav_profile).setVisible(false);
            }
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }

    public Drawable backgroundDrawable(int color, int color2) {
        // Draws color at the bottom fading to color2 at the top.
        return new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{color, color2});
    }

    public Bitmap loadArtwork(String src) throws IOException {
        // content URIs are read through the content resolver, and anything else is opened as a
        // URL; network reads block, so callers must stay off the main thread.
        InputStream in = src.startsWith("content") ? context.getContentResolver().openInputStream(Uri.parse(src))
                : new URL(src).openStream();
        // decodeStream returns null when the data is not an image it can decode.
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        in.close();
        return bitmap;
    }
}
