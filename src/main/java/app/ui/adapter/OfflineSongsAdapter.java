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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.g0;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.IndexCallback;
import app.ui.config.AppConfig;
import app.ui.database.DbHelper;
import app.ui.helper.ApiHelper;
import app.model.Category2;
import app.model.Station;

import com.google.android.material.bottomsheet.a_2;
import com.pocket.radiostation.R;
import com.squareup.picasso.t;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.io.File;
import java.util.ArrayList;

import lantevik.tamilaudiopro.Activity.PlayerService;
import lantevik.tamilaudiopro.utils.EventBusHolder;

public class OfflineSongsAdapter extends RecyclerView.g_2<OfflineSongsAdapter.OfflineSongHolder> {

    private final Context context;
    private ArrayList<Station> songs;
    private final ArrayList<Station> allSongs;
    private final String source;
    private final IndexCallback listener;
    private final ApiHelper songActions;
    private final DbHelper database;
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

    private void onSongClick(OfflineSongHolder holder, View view) {
        AppConfig.isDownloadsMode = source.equals("downloads");
        listener.onIndexChanged(indexOfSong(songs.get(holder.j()).getStationId()));
    }
    private void onOptionsClick(OfflineSongHolder holder, View view) {
        showPopupMenu(holder.optionsButton, holder.j());
    }
    private void deleteFiles(File files, int pos, File artFile, DialogInterface dialog, int which) {

        if (files.exists()) {

            if (source.equals("downloads")) {
                database.deleteDownload(songs.get(pos).getStationId());
            }
            files.delete();
            artFile.delete();
            songs.remove(pos);
            k(pos);

            Toast.makeText(context, context.getString(R.string.file_deleted), Toast.LENGTH_SHORT).show();

        }
    }

    private boolean onPopupItemClick(int pos, final MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.popup_off_add_song:

                if (source.equals(context.getString(R.string.playlist))) {
                    database.removeFromPlaylist(songs.get(pos).getStationId(), false);
                    songs.remove(pos);
                    k(pos);
                    Toast.makeText(context, context.getString(R.string.remove_from_playlist), Toast.LENGTH_SHORT).show();
                    if (songs.size() == 0) {
                        listener.onFinished();
                    }
                } else {
                    songActions.addToPlaylist(songs.get(pos), false);
                }
                return true;
            case R.id.popup_off_add_queue:
                AppConfig.playQueue.add(songs.get(pos));
                EventBusHolder.getBus().n(new Category2("", "", null));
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
    private void confirmDelete(final int pos) {
        final File files = new File(songs.get(pos).getDescription());
        final File artFile = new File(songs.get(pos).getWebsite());

        androidx.appcompat.app.d_2.a_2 builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (AppConfig.isNightMode) {
                builder = new  androidx.appcompat.app.d_2.a_2(context, R.style.ThemeDialog2);
            } else {
                builder = new  androidx.appcompat.app.d_2.a_2(context, R.style.ThemeDialog);
            }
        } else {
            builder = new  androidx.appcompat.app.d_2.a_2(context);
        }
        builder.l(context.getString(R.string.delete));
        builder.g(context.getString(R.string.sure_delete));
        builder.j(context.getString(R.string.delete), (dialog, which) -> deleteFiles(files, pos, artFile, dialog, which));
        builder.h(context.getString(R.string.cancel), (dialog, which) -> {});
        builder.n();
    }

    @SuppressLint("NonConstantResourceId")
    private void showPopupMenu(ImageView v, final int position) {
        final b.a.n.d_2 wrapper = songActions.isDarkMode() ?
                new b.a.n.d_2(context, R.style.PopupMenuDark)
                : new b.a.n.d_2(context, R.style.PopupMenuLight);
        final g0 popup = new g0(wrapper, v);
        popup.b().inflate(R.menu.popup_song_off, popup.a());
        if (source.equals("downloads")) {
            popup.a().findItem(R.id.popup_off_setas).setVisible(false);
            popup.a().findItem(R.id.popup_off_add_song).setVisible(false);
            popup.a().findItem(R.id.popup_off_add_queue).setVisible(false);

        }
        if (source.equals(context.getString(R.string.playlist))) {
            popup.a().findItem(R.id.popup_off_add_song).setTitle(context.getString(R.string.remove));
        }
        if (AppConfig.isOnlineMode || AppConfig.isDownloadsMode) {
            popup.a().findItem(R.id.popup_off_add_queue).setVisible(false);
        }
        if (!songActions.isYoutubeEnabled()) {
            popup.a().findItem(R.id.popup_off_youtube).setVisible(false);
        }
        popup.c(menuItem -> onPopupItemClick(position, menuItem));
        popup.d();
    }

    private void setAlarmSound(Station station) {
        String path = station.getDescription();
        File k = new File(path); // path contains the path of the song

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(k.getAbsolutePath());

        String title = k.getName();
        String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        String artists = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.SIZE, k.length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.Audio.Media.ARTIST, artists);
        values.put(MediaStore.Audio.Media.DURATION, Integer.parseInt(duration));
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);

        Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());

        context.getContentResolver().delete(
                uri, MediaStore.MediaColumns.DATA + "=?", new String[]{k.getAbsolutePath()});

        Uri newUri = context.getContentResolver().insert(uri, values);

        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, newUri);
        Toast.makeText(context, context.getString(R.string.alarm_set), Toast.LENGTH_SHORT).show();

    }

    private void setRingtoneSound(Station station) {
        String path = station.getDescription();
        File k = new File(path); // path is a string

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(k.getAbsolutePath());

        String title = k.getName();
        String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        String artists = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);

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

        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
        Toast.makeText(context, context.getString(R.string.ringtone_set), Toast.LENGTH_SHORT).show();


    }


    @SuppressLint("InlinedApi")
    private void setNotificationSound(Station station) {
        String path = station.getDescription();
        File k = new File(path); // path is a string

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(k.getAbsolutePath());

        String title = k.getName();
        String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        String artists = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);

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
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, newUri);
        Toast.makeText(context, context.getString(R.string.noti_set), Toast.LENGTH_SHORT).show();



    }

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

    private void showSetAsSheet(int pos) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View sheetView = inflater.inflate(R.layout.layout_audio_setas, null);

        final a_2 mBottomSheetDialog = new a_2(context);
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

    static class OfflineSongHolder extends RecyclerView.d0 {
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
    public void m(@NonNull OfflineSongHolder holder, int position) {
        holder.titleView.setText(songs.get(position).getCountry());
        Uri artUri;
        if (source.equals("downloads")) {
            artUri = Uri.fromFile(new File(songs.get(holder.j()).getPhone()));
        } else {
            artUri =  songActions.getArtUri( Integer.parseInt(songs.get(holder.j()).getWebsite()));
        }

        if (AppConfig.isNightMode) {
            t.h()
                    .k(artUri)
                    .h(R.drawable.placeholder_song_night)
                    .e(holder.coverView);
        }else {
            t.h()
                    .k(artUri)
                    .h(R.drawable.placeholder_song_light)
                    .e(holder.coverView);
        }

        
        if (!AppConfig.isOnlineMode && PlayerService.isPlaying() && AppConfig.playQueue.get(AppConfig.currentIndex).getStationId().equals(songs.get(position).getStationId())) {
            holder.equalizerView.setVisibility(View.VISIBLE);
            holder.equalizerView.a();
            if (AppConfig.isNightMode) {
                holder.layoutRoot.setBackgroundColor(b.h.h.a_2.d(context, R.color.colorAccentNight_50));
                holder.titleView.setTextColor(b.h.h.a_2.d(context, R.color.colorAccentNight));
            } else {
                holder.layoutRoot.setBackgroundColor(b.h.h.a_2.d(context, R.color.colorAccentLight_50));
                holder.titleView.setTextColor(b.h.h.a_2.d(context, R.color.colorAccentLight));
            }
        } else {
            holder.equalizerView.setVisibility(View.GONE);
            holder.equalizerView.e();
            if (AppConfig.isNightMode) {
                holder.layoutRoot.setBackgroundColor(b.h.h.a_2.d(context, android.R.color.transparent));
                holder.titleView.setTextColor(b.h.h.a_2.d(context, R.color.tt_title_normal_dr));
            } else {
                holder.layoutRoot.setBackgroundColor(b.h.h.a_2.d(context, android.R.color.transparent));
                holder.titleView.setTextColor(b.h.h.a_2.d(context, R.color.tt_title_normal));
            }
        }

        holder.artistView.setText(songs.get(position).getArtUrl());

        holder.layoutRoot.setOnClickListener(v -> onSongClick(holder, v));
        holder.optionsButton.setOnClickListener(v -> onOptionsClick(holder, v));
    }

    @NonNull
    @Override
    public OfflineSongHolder o(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_offline_songs, parent, false);
        return new OfflineSongHolder(view);
    }

    @Override
    public int c() {
        return songs.size();
    }

    @Override
    public long d(int position) {
        return position;
    }

    public Filter z() {
        if (filter == null) {
            filter = new OfflineSongsAdapter.SongFilter();
        }
        return filter;
    }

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
            songs = (ArrayList<Station>) results.values;
            h();
        }
    }
}
