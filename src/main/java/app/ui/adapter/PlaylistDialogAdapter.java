/*
 * Shows Category2 items as layout_playlist_dialog rows titled by getSubtitle, and a row tap
 * reports that row's current adapter position to the IndexCallback. songs and allSongs both hold
 * the constructor's list by reference and nothing here reassigns either, so the reported position
 * indexes the caller's own list.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.IndexCallback;
import app.model.Category2;

import com.pocket.radiostation.R;

import java.util.ArrayList;

public class PlaylistDialogAdapter extends RecyclerView.Adapter<PlaylistDialogAdapter.PlaylistDialogHolder> {

    private ArrayList<Category2> songs;
    private final IndexCallback listener;
    private final ArrayList<Category2> allSongs;



    public PlaylistDialogAdapter(ArrayList<Category2> songs, IndexCallback listener) {
        this.songs = songs;
        this.allSongs = songs;
        this.listener = listener;
    }

    /**
     * getAdapterPosition is read at tap time, so it matches the list as it stands then rather than
     * when the row was bound.
     */
    private void onItemClick(PlaylistDialogHolder holder, View view) {
        listener.onIndexChanged(holder.getAdapterPosition());
    }

    @NonNull
    @Override
    public PlaylistDialogHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_playlist_dialog,parent, false);
        return new PlaylistDialogHolder(view);
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so it tracks the row index rather than the item.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull PlaylistDialogHolder holder, int position) {
        holder.titleView.setText(songs.get(position).getSubtitle());
        holder.layoutView.setOnClickListener(v -> onItemClick(holder, v));
    }

    static class PlaylistDialogHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        LinearLayout layoutView;


        PlaylistDialogHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.textView_playlist_dialog);
            layoutView = itemView.findViewById(R.id.ll_playlist);
        }
    }
}
