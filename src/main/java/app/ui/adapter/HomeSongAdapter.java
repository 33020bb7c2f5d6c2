/*
 * Lists Station items as song cards in a RecyclerView and reports taps to a ProgressCallback with
 * the adapter position. Each bind sets the title from getCountry and loads getWebsite into a small
 * image. It also loads getPhone into a Picasso Target, whose bitmap feeds a Palette that recolours
 * the texts and tints the background. A row shows an animated equalizer and a pause icon when
 * online mode is on, PlayerService is running and the station at AppConfig.currentIndex has the
 * same station id as the row; otherwise it shows a play icon.
 */
package app.ui.adapter;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;

import com.pocket.radiostation.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import app.callbacks.ProgressCallback;
import app.ui.config.AppConfig;
import app.model.Station;

import java.util.ArrayList;

import lantevik.tamilaudiopro.Activity.PlayerService;

public class HomeSongAdapter extends RecyclerView.Adapter<HomeSongAdapter.HomeSongHolder> {
    private final ArrayList<Station> songs;
    /**
     * Receives the tapped row's adapter position through onProgress.
     */
    private final ProgressCallback clickListener;

    public HomeSongAdapter(ArrayList<Station> songs, ProgressCallback clickListener) {
        this.songs = songs;
        this.clickListener = clickListener;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id.
        return i;
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public HomeSongHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_songlist_home, parent, false);
        return new HomeSongHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeSongHolder holder, int i) {
        holder.songNameText.setText(songs.get(i).getCountry());

        if (AppConfig.nightMode) {
            Picasso.get().load(songs.get(i).getWebsite())
                    .placeholder(R.drawable.placeholder_song_night).into(holder.songImage2);
        } else {
            Picasso.get().load(songs.get(i).getWebsite())
                    .placeholder(R.drawable.placeholder_song_light).into(holder.songImage2);
        }

        // Colour the texts and the background from the artwork
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // Palette works asynchronously; when no vibrant swatch exists, the texts and the
                // tint keep their current colours.
                Palette.from(bitmap).generate(p -> {
                    Palette.Swatch swatch = p.getVibrantSwatch();
                    if (swatch == null) return;
                    holder.songNameText.setTextColor(swatch.getTitleTextColor());
                    holder.categoryText.setTextColor(swatch.getTitleTextColor());
                    holder.backgroundImage.setBackgroundTintList(ColorStateList.valueOf(swatch.getRgb()));
                });
            }
            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {}
            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {}
        };
        // A recycled holder may still have a pending load from its previous row; cancelling it
        // stops that older bitmap from recolouring this row.
        if (holder.backgroundImage.getTag() instanceof Target) {
            Picasso.get().cancelRequest((Target) holder.backgroundImage.getTag());
        }
        // Keeping the Target in the view's tag holds a reference to it while the load runs and
        // lets the next bind find and cancel it.
        holder.backgroundImage.setTag(target);
        // The image is resized to 280 by 175 pixels and center-cropped before Palette sees it.
        Picasso.get().load(songs.get(i).getPhone()).centerCrop().resize(280, 175).into(target);

        // The size check runs before get, so a currentIndex at or beyond the list size falls to
        // the else branch.
        if (AppConfig.onlineMode && PlayerService.isRunning() &&
                (AppConfig.currentIndex < AppConfig.songs.size()) &&
                AppConfig.songs.get(AppConfig.currentIndex).getStationId().equals(songs.get(i).getStationId())) {
            holder.equalizerView.animateBars();
            holder.equalizerView.setVisibility(View.VISIBLE);
            holder.playButton.setImageResource(R.drawable.ic_pause_white_24dp);
        } else {
            // Both branches set the equalizer and the icon explicitly, so a recycled holder does
            // not keep the previous row's state.
            holder.equalizerView.stopBars();
            holder.equalizerView.setVisibility(View.GONE);
            holder.playButton.setImageResource(R.drawable.ic_play_arrow_white_24dp);
        }

        // getArtUrl is used only when getStreamUrl is null; an empty but non-null stream URL still
        // wins.
        if (songs.get(i).getStreamUrl() != null) {
            holder.categoryText.setText(songs.get(i).getStreamUrl());
        } else {
            holder.categoryText.setText(songs.get(i).getArtUrl());
        }

        // The listener is reset on each bind; onSongClicked reads getAdapterPosition at tap time,
        // so moves after binding are reflected.
        holder.songLayout.setOnClickListener(view -> onSongClicked(holder, view));
    }

    private void onSongClicked(HomeSongHolder holder, View view) {
        // The position is read when the tap happens and passed on as is.
        clickListener.onProgress(holder.getAdapterPosition());
    }

    /**
     * Caches the card's views, looked up once per inflated layout.
     */
    static class HomeSongHolder extends RecyclerView.ViewHolder {
        TextView songNameText, categoryText, viewsText, downloadsText;
        ImageView songImage, playButton, songImage2, backgroundImage;
        LinearLayout songLayout, countsLayout;
        EqualizerView equalizerView;

        HomeSongHolder(View itemView) {
            super(itemView);
            songLayout = itemView.findViewById(R.id.ll_songlist);
            countsLayout = itemView.findViewById(R.id.ll_counts);
            songNameText = itemView.findViewById(R.id.textView_songname);
            equalizerView = itemView.findViewById(R.id.equalizer_view);
            categoryText = itemView.findViewById(R.id.textView_catname);
            songImage = itemView.findViewById(R.id.imageView_songlist);
            viewsText = itemView.findViewById(R.id.textView_views);
            downloadsText = itemView.findViewById(R.id.textView_downloads);
            playButton = itemView.findViewById(R.id.home_playe);
            songImage2 = itemView.findViewById(R.id.imageView_songlist2);
            backgroundImage = itemView.findViewById(R.id.bg);
        }
    }
}
