/*
 * Binds a list of Station objects into pager_item rows. Each row shows the getCountry value as its
 * title and the getArtUrl value as its subtitle, with the getWebsite value loaded by Picasso as
 * the cover behind a night or light placeholder. A row shows animated equalizer bars and a pause
 * icon only while the player reports playing and the AppConfig.songs entry at
 * AppConfig.currentIndex has the same station id; every other row gets stopped bars and a play
 * icon.
 */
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
import com.squareup.picasso.Picasso;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.util.ArrayList;

import lantevik.tamilaudiopro.Activity.PlayerService;

public class LatestAdapter extends RecyclerView.Adapter<LatestAdapter.LatestHolder> {

    /**
     * Kept by reference, not copied, so a caller that later changes this list must call a notify
     * method for the rows to refresh.
     */
    private final ArrayList<Station> songs;

    public LatestAdapter(ArrayList<Station> songs) {
        this.songs = songs;
    }


    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows the row index rather than the station.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull LatestHolder holder, int position) {

        holder.titleView.setText(songs.get(position).getCountry());
        holder.subtitleView.setText(songs.get(position).getArtUrl());

        if (AppConfig.nightMode) {
            Picasso.get()
                    .load(songs.get(position).getWebsite())
                    .placeholder(R.drawable.placeholder_song_night)
                    .into(holder.coverView);
        }else {
            Picasso.get()
                    .load(songs.get(position).getWebsite())
                    .placeholder(R.drawable.placeholder_song_light)
                    .into(holder.coverView);
        }

        // Both branches set all three views because holders are recycled; without the else, a
        // reused row would keep a stale pause icon. Because && short-circuits, AppConfig.songs is
        // indexed only once isPlaying() is true.
        if (PlayerService.isPlaying() && AppConfig.songs.get(AppConfig.currentIndex).getStationId().equals(songs.get(position).getStationId())) {
            holder.equalizerView.setVisibility(View.VISIBLE);
            holder.equalizerView.animateBars();
            holder.playButton.setImageResource(R.drawable.ic_pause_white_24dp);
        }else {
            holder.equalizerView.setVisibility(View.GONE);
            holder.equalizerView.stopBars();
            holder.playButton.setImageResource(R.drawable.ic_play_arrow_white_24dp);
        }

    }

    @NonNull
    @Override
    public LatestHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pager_item,parent, false);
        return new LatestHolder(view);
    }

    static  class  LatestHolder extends RecyclerView.ViewHolder {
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
