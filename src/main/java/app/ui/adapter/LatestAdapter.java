package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.config.AppConfig;
import app.model.Station;

import com.pocket.radiostation.R;
import com.squareup.picasso.t;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.util.ArrayList;

import lantevik.tamilaudiopro.Activity.PlayerService;

public class LatestAdapter extends RecyclerView.g_2<LatestAdapter.LatestHolder> {

    private final ArrayList<Station> songs;

    public LatestAdapter(ArrayList<Station> songs) {
        this.songs = songs;
    }


    @Override
    public int c() {
        return songs.size();
    }

    @Override
    public long d(int position) {
        return position;
    }

    @Override
    public void m(@NonNull LatestHolder holder, int position) {

        holder.titleView.setText(songs.get(position).getCountry());
        holder.subtitleView.setText(songs.get(position).getArtUrl());

        if (AppConfig.isNightMode) {
            t.h()
                    .l(songs.get(position).getWebsite())
                    .h(R.drawable.placeholder_song_night)
                    .e(holder.coverView);
        }else {
            t.h()
                    .l(songs.get(position).getWebsite())
                    .h(R.drawable.placeholder_song_light)
                    .e(holder.coverView);
        }

        if (PlayerService.isPlaying() && AppConfig.playQueue.get(AppConfig.currentIndex).getStationId().equals(songs.get(position).getStationId())) {
            holder.equalizerView.setVisibility(View.VISIBLE);
            holder.equalizerView.a();
            holder.playButton.setImageResource(R.drawable.ic_pause_white_24dp);
        }else {
            holder.equalizerView.setVisibility(View.GONE);
            holder.equalizerView.e();
            holder.playButton.setImageResource(R.drawable.ic_play_arrow_white_24dp);
        }

    }

    @NonNull
    @Override
    public LatestHolder o(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pager_item,parent, false);
        return new LatestHolder(view);
    }

    static  class  LatestHolder extends RecyclerView.d0 {
        TextView titleView;
        TextView subtitleView;
        EqualizerView equalizerView;
        ImageView coverView, playButton;

        LatestHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.textView_latest_list);
            subtitleView = itemView.findViewById(R.id.text);
            coverView = itemView.findViewById(R.id.imageView_latest_list);
            equalizerView = itemView.findViewById(R.id.equalizer_view2);
            playButton = itemView.findViewById(R.id.play_songs);

        }
    }

}
