/*
 * Lists stored Station tracks and lets the user play, filter, queue, share, delete, search, add to
 * or remove from a playlist, and set a track as the ringtone, notification or alarm sound. The
 * source string steers behaviour: "downloads" hides three menu items, loads art from a file path
 * and drops the download record on delete, while the playlist string turns the add item into
 * removal from playlistId. songs is the shown list and allSongs the full one; they stay one object
 * until SongFilter publishes a filtered list, which is why removals check both. Taps report an
 * index into allSongs through IndexCallback.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.IndexCallback;
import app.ui.config.AppConfig;
import app.core.database.DbHelper;
import app.albums.helper.ApiHelper;
import app.model.Category2;
import app.model.Station;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pocket.radiostation.R;
import com.squareup.picasso.Picasso;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import lantevik.tamilaudiopro.Activity.PlayerService;
import lantevik.tamilaudiopro.utils.EventBusHolder;

public class OfflineSongsAdapter extends RecyclerView.Adapter<OfflineSongsAdapter.OfflineSongHolder> implements Filterable {

    private final Context context;
    /**
     * These are the rows currently shown. SongFilter.publishResults swaps this reference, so it
     * holds either a filtered list or allSongs itself.
     */
    private ArrayList<Station> songs;
    /**
     * This is the unfiltered list that the filter searches and that play indexes refer to. It is
     * the caller's list, so removals here also change the caller's data.
     */
    private final ArrayList<Station> allSongs;
    /**
     * Compared with "downloads" and with the playlist string resource to choose menu items, the
     * art source, and whether delete or remove also updates the database.
     */
    private final String source;
    private final IndexCallback listener;
    private final ApiHelper songActions;
    private final DbHelper database;
    /**
     * Stays null until setPlaylistId is called; it is passed to removeFromPlaylist when the
     * playlist-mode remove item is chosen.
     */
    private String playlistId;
    private SongFilter filter;


    public OfflineSongsAdapter(Context context, ArrayList<Station> songs, IndexCallback listener, String source) {
        this.songs = songs;
        this.allSongs = songs;
        this.context = context;
        this.source = source;
        this.listener = listener;
        songActions = new ApiHelper(context);
        database = new DbHelper(context);
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    /**
     * Scans allSongs for the first station with the given id. It returns 0 both when that match is
     * first and when nothing matches. Example: allSongs ids are [a, b, c] and a filtered view
     * shows only c, so a tap on row 0 yields index 2.
     */
    private int indexOfSong(String ID) {
        int index  = 0;
        for (int i = 0; i< allSongs.size(); i++) {
            if (ID.equals(allSongs.get(i).getStationId())) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * isLocal is set before the callback, so it already reflects this list's source when the index
     * change is handled. The row position is turned into an id and back into an allSongs index
     * because, under a filter, row positions differ from full-list positions. getAdapterPosition
     * is read at tap time, so removals made since binding are counted.
     */
    private void onSongClick(OfflineSongHolder holder, View view) {
        AppConfig.isLocal = source.equals("downloads");
        listener.onIndexChanged(indexOfSong(songs.get(holder.getAdapterPosition()).getStationId()));
    }
    private void onOptionsClick(OfflineSongHolder holder, View view) {
        showPopupMenu(holder.optionsButton, holder.getAdapterPosition());
    }
    /**
     * Runs only when the audio file is actually deleted; otherwise nothing changes and no message
     * appears. allSongs.remove(songs.get(pos)) must run before songs.remove(pos), because
     * afterwards pos points at the next track. The identity check skips that first removal when no
     * filter is active: both fields are then one list, and a second remove would drop the
     * following track.
     */
    private void deleteFiles(File files, int pos, File artFile, DialogInterface dialog, int which) {

        if (files.delete()) {

            if (source.equals("downloads")) {
                database.deleteDownload(songs.get(pos).getStationId());
            }
            artFile.delete();
            if (songs != allSongs) {
                allSongs.remove(songs.get(pos));
            }
            songs.remove(pos);
            notifyItemRemoved(pos);

            Toast.makeText(context, context.getString(R.string.file_deleted), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Every item returns true, so the menu treats each click as handled. pos is the row position
     * captured when the menu was opened.
     */
    private boolean onPopupItemClick(int pos, final MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.popup_off_add_song:

                // In playlist mode this item removes instead of adding, using the same two-list
                // removal order as deleteFiles. Emptying the list calls onFinished.
                if (source.equals(context.getString(R.string.playlist))) {
                    database.removeFromPlaylist(songs.get(pos).getStationId(), playlistId, false);
                    if (songs != allSongs) {
                        allSongs.remove(songs.get(pos));
                    }
                    songs.remove(pos);
                    notifyItemRemoved(pos);
                    Toast.makeText(context, context.getString(R.string.remove_from_playlist), Toast.LENGTH_SHORT).show();
                    if (songs.size() == 0) {
                        listener.onFinished();
                    }
                } else {
                    songActions.addToPlaylist(songs.get(pos), false);
                }
                return true;
            case R.id.popup_off_add_queue:
                // Appends the track to the shared AppConfig.songs queue. It then posts a sticky
                // Category2 with empty values on the shared bus.
                AppConfig.songs.add(songs.get(pos));
                EventBusHolder.getBus().postSticky(new Category2("", "", null));
                return true;
            case R.id.popup_off_delete:

                confirmDelete(pos);

                return true;
            case R.id.popup_off_setas:
                showSetAsSheet(pos);
                return true;
            case R.id.popup_off_share:
                songActions.shareSong(songs.get(pos), false);
                return true;
            case R.id.popup_off_youtube:
                // This item is visible only when isYoutubeAvailable() returned true while the menu
                // was built. The query extra carries the getCountry value. NEW_TASK is needed
                // because the stored context is a plain Context.
                Intent yt = new Intent(Intent.ACTION_SEARCH);
                yt.setPackage("com.google.android.youtube");
                yt.putExtra("query", songs.get(pos).getCountry());
                yt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(yt);
                return true;
            default:
                return true;
        }
    }

    private void onRingtoneClick(int pos, View view) {
        setAsWithPermission(pos, "ring");
    }

    private void onNotificationClick(int pos, View view) {
        setAsWithPermission(pos, "noti");
    }

    private void onAlarmClick(int pos, View view) {
        setAsWithPermission(pos, "alarm");
    }

    /**
     * Maps the key passed by setAsWithPermission to one of the three setters; any other key does
     * nothing.
     */
    private void setAs(int pos, String anInt) {
        switch (anInt) {
            case "ring":
                setRingtoneSound(songs.get(pos));
                break;
            case "noti":
                setNotificationSound(songs.get(pos));
                break;
            case "alarm":
                setAlarmSound(songs.get(pos));
                break;
        }
    }
    /**
     * The audio path comes from getDescription and the art path from getWebsite. Both files and
     * pos are fixed here and used later when the positive button runs. On API 21 and later the
     * dialog theme follows AppConfig.nightMode, and Cancel only closes the dialog.
     */
    private void confirmDelete(final int pos) {
        final File files = new File(songs.get(pos).getDescription());
        final File artFile = new File(songs.get(pos).getWebsite());

        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (AppConfig.nightMode) {
                builder = new AlertDialog.Builder(context, R.style.ThemeDialog2);
            } else {
                builder = new AlertDialog.Builder(context, R.style.ThemeDialog);
            }
        } else {
            builder = new AlertDialog.Builder(context);
        }
        builder.setTitle(context.getString(R.string.delete));
        builder.setMessage(context.getString(R.string.sure_delete));
        builder.setPositiveButton(context.getString(R.string.delete), (dialog, which) -> deleteFiles(files, pos, artFile, dialog, which));
        builder.setNegativeButton(context.getString(R.string.cancel), (dialog, which) -> {});
        builder.show();
    }

    @SuppressLint("NonConstantResourceId")
    private void showPopupMenu(ImageView v, final int position) {
        // The theme follows songActions.isDarkMode(), not the AppConfig.nightMode used elsewhere
        // in this class.
        final ContextThemeWrapper wrapper = songActions.isDarkMode() ?
                new ContextThemeWrapper(context, R.style.PopupMenuDark)
                : new ContextThemeWrapper(context, R.style.PopupMenuLight);
        final PopupMenu popup = new PopupMenu(wrapper, v);
        popup.getMenuInflater().inflate(R.menu.popup_song_off, popup.getMenu());
        // Downloads hide the set-as, playlist and queue items, and online mode or a local session
        // also hides the queue item. The playlist source relabels the playlist item as remove.
        if (source.equals("downloads")) {
            popup.getMenu().findItem(R.id.popup_off_setas).setVisible(false);
            popup.getMenu().findItem(R.id.popup_off_add_song).setVisible(false);
            popup.getMenu().findItem(R.id.popup_off_add_queue).setVisible(false);

        }
        if (source.equals(context.getString(R.string.playlist))) {
            popup.getMenu().findItem(R.id.popup_off_add_song).setTitle(context.getString(R.string.remove));
        }
        if (AppConfig.onlineMode || AppConfig.isLocal) {
            popup.getMenu().findItem(R.id.popup_off_add_queue).setVisible(false);
        }
        if (!songActions.isYoutubeAvailable()) {
            popup.getMenu().findItem(R.id.popup_off_youtube).setVisible(false);
        }
        popup.setOnMenuItemClickListener(menuItem -> onPopupItemClick(position, menuItem));
        popup.show();
    }

    /**
     * MediaMetadataRetriever.release is declared to throw IOException; this wrapper catches and
     * prints it, so the three setters need no try block.
     */
    private static void release(MediaMetadataRetriever mmr) {
        try {
            mmr.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads duration and artist from the file, then writes a MediaStore row with DATA set to the
     * path and all four type flags true. Any row with the same DATA path is deleted first, so the
     * insert leaves no duplicate. If insert returns null, the method returns without changing the
     * alarm or showing a toast. Changing the default needs write-settings permission, which
     * setAsWithPermission checks.
     */
    private void setAlarmSound(Station station) {
        String path = station.getDescription();
        File k = new File(path); // path contains the path of the song

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(k.getAbsolutePath());

        String title = k.getName();
        String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        String artists = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
        release(mmr);

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.SIZE, k.length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.Audio.Media.ARTIST, artists);
        values.put(MediaStore.Audio.Media.DURATION, duration);
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);

        Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());

        context.getContentResolver().delete(
                uri, MediaStore.MediaColumns.DATA + "=?", new String[]{k.getAbsolutePath()});

        Uri newUri = context.getContentResolver().insert(uri, values);

        if (newUri == null) {
            return;
        }
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, newUri);
        Toast.makeText(context, context.getString(R.string.alarm_set), Toast.LENGTH_SHORT).show();

    }

    /**
     * Same flow as setAlarmSound but with TYPE_RINGTONE, except that DURATION is written only on
     * Android Q and later. The title is the file name, not tag metadata.
     */
    private void setRingtoneSound(Station station) {
        String path = station.getDescription();
        File k = new File(path); // path is a string

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(k.getAbsolutePath());

        String title = k.getName();
        String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        String artists = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
        release(mmr);

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.SIZE, k.length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.Audio.Media.ARTIST, artists);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Audio.Media.DURATION, duration);
        }
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);

        Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());

        context.getContentResolver().delete(
                uri, MediaStore.MediaColumns.DATA + "=?", new String[]{k.getAbsolutePath()});

        Uri newUri = context.getContentResolver().insert(uri, values);

        if (newUri == null) {
            return;
        }
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
        Toast.makeText(context, context.getString(R.string.ringtone_set), Toast.LENGTH_SHORT).show();


    }


    /**
     * Same flow as setAlarmSound, with the new row set as the default TYPE_NOTIFICATION sound.
     */
    @SuppressLint("InlinedApi")
    private void setNotificationSound(Station station) {
        String path = station.getDescription();
        File k = new File(path); // path is a string

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(k.getAbsolutePath());

        String title = k.getName();
        String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        String artists = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
        release(mmr);

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.SIZE, k.length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.Audio.Media.ARTIST, artists);
        values.put(MediaStore.Audio.Media.DURATION, duration);
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);

        Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
        context.getContentResolver().delete(
                uri, MediaStore.MediaColumns.DATA + "=?", new String[]{k.getAbsolutePath()});
        Uri newUri = context.getContentResolver().insert(uri, values);
        if (newUri == null) {
            return;
        }
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, newUri);
        Toast.makeText(context, context.getString(R.string.noti_set), Toast.LENGTH_SHORT).show();



    }

    /**
     * On Android M and later, without write-settings permission this only opens the system
     * settings screen, so the user has to pick the option again after granting it. Older versions
     * set the sound directly.
     */
    private void setAsWithPermission(int pos, String ANInt) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(context)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                context.startActivity(intent);
            } else {
                setAs(pos, ANInt);
            }
        } else {
            setAs(pos, ANInt);
        }
    }

    /**
     * Inflates the set-as sheet with no parent and clears the design_bottom_sheet container
     * background, so only the layout's own background shows. findViewById on the dialog works once
     * setContentView has run. Each option passes the position chosen from the popup through
     * setAsWithPermission.
     */
    private void showSetAsSheet(int pos) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View sheetView = inflater.inflate(R.layout.layout_audio_setas, null);

        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(context);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        mBottomSheetDialog.show();

        LinearLayout ringtone = mBottomSheetDialog.findViewById(R.id.ll_set_ring);
        LinearLayout notification = mBottomSheetDialog.findViewById(R.id.ll_set_noti);
        LinearLayout alarm = mBottomSheetDialog.findViewById(R.id.ll_set_alarm);

        ringtone.setOnClickListener(v -> onRingtoneClick(pos, v));

        notification.setOnClickListener(v -> onNotificationClick(pos, v));

        alarm.setOnClickListener(v -> onAlarmClick(pos, v));
    }

    static class OfflineSongHolder extends RecyclerView.ViewHolder {
        TextView titleView, artistView;
        RelativeLayout layoutRoot;
        ImageView coverView, optionsButton;
        EqualizerView equalizerView;

        OfflineSongHolder(@NonNull View itemView) {
            super(itemView);
            layoutRoot = itemView.findViewById(R.id.ll_off_songlist);
            titleView = itemView.findViewById(R.id.tv_off_songlist_name);
            equalizerView = itemView.findViewById(R.id.equalizer_view_off);
            artistView = itemView.findViewById(R.id.tv_off_songlist_art);
            coverView = itemView.findViewById(R.id.iv_off_songlist);
            optionsButton = itemView.findViewById(R.id.iv_off_songlist_option);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull OfflineSongHolder holder, int position) {
        holder.titleView.setText(songs.get(position).getCountry());
        Uri artUri;
        // Downloads keep the art file path in getPhone. Other sources store a numeric album id in
        // getWebsite, and Integer.parseInt throws NumberFormatException if that value is not a
        // decimal integer.
        if (source.equals("downloads")) {
            artUri = Uri.fromFile(new File(songs.get(holder.getAdapterPosition()).getPhone()));
        } else {
            artUri =  songActions.getAlbumArtUri( Integer.parseInt(songs.get(holder.getAdapterPosition()).getWebsite()));
        }

        if (AppConfig.nightMode) {
            Picasso.get()
                    .load(artUri)
                    .placeholder(R.drawable.placeholder_song_night)
                    .into(holder.coverView);
        }else {
            Picasso.get()
                    .load(artUri)
                    .placeholder(R.drawable.placeholder_song_light)
                    .into(holder.coverView);
        }

        
        // The row is highlighted only outside online mode, only while playing, and only when the
        // queue entry at AppConfig.currentIndex has this row's station id. Because &&
        // short-circuits, the queue is indexed only after the first two checks pass. The else
        // branch resets everything because recycled holders may carry an old highlight.
        if (!AppConfig.onlineMode && PlayerService.isPlaying() && AppConfig.songs.get(AppConfig.currentIndex).getStationId().equals(songs.get(position).getStationId())) {
            holder.equalizerView.setVisibility(View.VISIBLE);
            holder.equalizerView.animateBars();
            if (AppConfig.nightMode) {
                holder.layoutRoot.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccentNight_50));
                holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.colorAccentNight));
            } else {
                holder.layoutRoot.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccentLight_50));
                holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.colorAccentLight));
            }
        } else {
            holder.equalizerView.setVisibility(View.GONE);
            holder.equalizerView.stopBars();
            if (AppConfig.nightMode) {
                holder.layoutRoot.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.tt_title_normal_dr));
            } else {
                holder.layoutRoot.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.tt_title_normal));
            }
        }

        holder.artistView.setText(songs.get(position).getArtUrl());

        // Listeners are replaced on every bind and read the holder's position at tap time, not the
        // bound position.
        holder.layoutRoot.setOnClickListener(v -> onSongClick(holder, v));
        holder.optionsButton.setOnClickListener(v -> onOptionsClick(holder, v));
    }

    @NonNull
    @Override
    public OfflineSongHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_offline_songs, parent, false);
        return new OfflineSongHolder(view);
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Created on the first call and reused afterwards, so all filtering goes through one
     * SongFilter.
     */
    public Filter getFilter() {
        if (filter == null) {
            filter = new OfflineSongsAdapter.SongFilter();
        }
        return filter;
    }

    /**
     * Filter runs performFiltering on a worker thread and publishResults on the UI thread.
     * Matching is a case-insensitive substring test on getCountry: the constraint "Love" becomes
     * "love", which the lowercased "Lovely Day" contains.
     */
    private class SongFilter extends Filter {

        @NonNull
        @Override
        protected FilterResults performFiltering(@NonNull CharSequence constraint) {

            constraint = constraint.toString().toLowerCase();
            FilterResults results = new Filter.FilterResults();

            if (constraint.toString().length() > 0) {
                ArrayList<Station> filteredPlayList = new ArrayList<>();
                for (int i = 0, l = allSongs.size(); i < l; i++) {
                    if (allSongs.get(i).getCountry().toLowerCase().contains(constraint))
                        filteredPlayList.add(allSongs.get(i));
                }
                results.count = filteredPlayList.size();
                results.values = filteredPlayList;
            } else {
                // An empty constraint returns allSongs itself, not a copy. After publishing, songs
                // == allSongs again and removals take the single-list path.
                synchronized (this) {
                    results.values = allSongs;
                    results.count = allSongs.size();
                }
            }
            return results;
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        protected void publishResults(CharSequence constraint, @NonNull FilterResults results) {
            // Replaces the shown list reference. The whole data set is reported as changed because
            // any row may differ.
            songs = (ArrayList<Station>) results.values;
            notifyDataSetChanged();
        }
    }
}
