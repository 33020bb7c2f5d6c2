/*
 * Lists Station items with checkboxes and tracks the chosen ones by station id in selectedKeys,
 * alongside a running selectedCount. Tapping the row or the checkbox toggles the id and calls
 * selectionListener.onIndexChanged(0). Only the row tap also calls notifyItemChanged, because a
 * CheckBox flips its own checked state when clicked. setAllSelected fills or clears the keys in
 * one step, and getSelectedSongs maps the stored ids back to Station objects from songs.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pocket.radiostation.R;
import com.squareup.picasso.Picasso;

import app.callbacks.IndexCallback;
import app.ui.config.AppConfig;
import app.model.Station;
import app.albums.helper.ApiHelper;

import java.util.ArrayList;

public class SelectableSongAdapter extends RecyclerView.Adapter<SelectableSongAdapter.SelectableSongHolder> {
    private final ArrayList<Station> songs;
    private final ApiHelper helper;
    /**
     * Keyed by station id rather than by position.
     */
    private final ArrayList<String> selectedKeys = new ArrayList<>();
    private final IndexCallback selectionListener;
    /**
     * Kept in step with selectedKeys by both toggles and by setAllSelected.
     */
    private int selectedCount = 0;

    public SelectableSongAdapter(Context context, ArrayList<Station> songs, IndexCallback selectionListener) {
        this.songs = songs;
        this.selectionListener = selectionListener;
        helper = new ApiHelper(context);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    /**
     * Takes a boxed Boolean, so null would throw when it is unboxed.
     */
    public void setAllSelected(Boolean selected) {
        if (selected) {
            selectedCount = songs.size();
            selectedKeys.clear();
            // For example, three songs give three ids in list order and a count of 3.
            for (int i = 0; i < songs.size(); i++) {
                selectedKeys.add(songs.get(i).getStationId());
            }
        } else {
            selectedKeys.clear();
            selectedCount = 0;
        }
        notifyDataSetChanged();
    }

    public ArrayList<Station> getSelectedSongs() {
        ArrayList<Station> selectedSongs = new ArrayList<>();
        // The outer loop runs over selected keys, so results come in selection order; a key that
        // matches several songs adds each of them.
        for (int i = 0; i < selectedKeys.size(); i++) {
            for (int j = 0; j < songs.size(); j++) {
                if (selectedKeys.get(i).equals(songs.get(j).getStationId()))
                    selectedSongs.add(songs.get(j));
            }
        }
        return selectedSongs;
    }

    private void toggleRow(SelectableSongHolder holder, View view) {
        // A holder that is not bound to a position, for example during removal, ignores the tap.
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        if (selectedKeys.contains(songs.get(holder.getAdapterPosition()).getStationId())) {
            selectedCount--;
            selectedKeys.remove(songs.get(holder.getAdapterPosition()).getStationId());
        } else {
            selectedCount++;
            selectedKeys.add(songs.get(holder.getAdapterPosition()).getStationId());
        }
        // Rebinding the row makes its checkbox show the new state.
        notifyItemChanged(holder.getAdapterPosition());
        // The argument is always 0; listeners read getSelectedCount for the actual number.
        selectionListener.onIndexChanged(0);
    }

    private void toggleCheckbox(SelectableSongHolder holder, View view) {
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        if (selectedKeys.contains(songs.get(holder.getAdapterPosition()).getStationId())) {
            selectedCount--;
            selectedKeys.remove(songs.get(holder.getAdapterPosition()).getStationId());
        } else {
            selectedCount++;
            selectedKeys.add(songs.get(holder.getAdapterPosition()).getStationId());
        }
        // No notifyItemChanged here, because the CheckBox has already flipped its own checked
        // state on click.
        selectionListener.onIndexChanged(0);
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public SelectableSongHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_selectable_songs, parent, false);
        return new SelectableSongHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectableSongHolder holder, int i) {
        holder.titleText.setText(songs.get(i).getCountry());
        if (AppConfig.nightMode) {
            // getPhone must hold a decimal integer, otherwise Integer.parseInt throws
            // NumberFormatException; ApiHelper turns the number into an art URI.
            Picasso.get().load(helper.getAlbumArtUri(Integer.parseInt(songs.get(i).getPhone())))
                    .placeholder(R.drawable.placeholder_song_night).into(holder.songImage);
        } else {
            Picasso.get().load(helper.getAlbumArtUri(Integer.parseInt(songs.get(i).getPhone())))
                    .placeholder(R.drawable.placeholder_song_light).into(holder.songImage);
        }

        holder.categoryText.setText(songs.get(i).getArtUrl());

        // The checked state is rebuilt from selectedKeys on every bind, so a recycled checkbox
        // does not keep another row's tick.
        holder.checkBox.setChecked(selectedKeys.contains(songs.get(holder.getAdapterPosition()).getStationId()));
        // Both listeners capture the holder rather than i and resolve the position at click time.
        holder.selectLayout.setOnClickListener(view -> toggleRow(holder, view));
        holder.checkBox.setOnClickListener(view -> toggleCheckbox(holder, view));
    }

    static class SelectableSongHolder extends RecyclerView.ViewHolder {
        TextView titleText, categoryText;
        CheckBox checkBox;
        ImageView songImage;
        RelativeLayout selectLayout;

        SelectableSongHolder(View itemView) {
            super(itemView);
            selectLayout = itemView.findViewById(R.id.ll_select);
            titleText = itemView.findViewById(R.id.tv_songlist_name);
            categoryText = itemView.findViewById(R.id.tv_songlist_cat);
            checkBox = itemView.findViewById(R.id.cb_select);
            songImage = itemView.findViewById(R.id.iv_songlist);
        }
    }
}
