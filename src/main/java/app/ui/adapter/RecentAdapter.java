/*
 * Shows Station tracks in layout_recent rows with a Picasso-loaded cover from getWebsite, a
 * getCountry title and a getStreamUrl category line. Tapping the cover sends the row position to
 * IndexCallback. Tapping the more button opens a themed popup whose choices add to a playlist, add
 * to the queue, share, or start a search, using songActions and AppConfig. Unlike the offline
 * list, the queue item here is shown only in online mode.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.IndexCallback;
import app.ui.config.AppConfig;
import app.albums.helper.ApiHelper;
import app.model.Category2;
import app.model.Station;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pocket.radiostation.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import lantevik.tamilaudiopro.utils.EventBusHolder;

public class RecentAdapter extends RecyclerView.Adapter<RecentAdapter.RecentHolder> {

    private final Context context;
    /**
     * Held by reference; positions passed to the callback and the popup index this same list.
     */
    private final ArrayList<Station> songs;
    private final ApiHelper songActions;
    private final IndexCallback listener;


    public RecentAdapter(Context context, ArrayList<Station> songs, IndexCallback listener) {
        this.context = context;
        this.songs = songs;
        this.listener = listener;
        songActions = new ApiHelper(context);
    }


    /**
     * Every path returns true, so the menu always treats the click as handled. pos is the row
     * position captured when the menu opened. addToPlaylist and shareSong get true here, where the
     * offline adapter passes false.
     */
    @SuppressLint("NonConstantResourceId")
    private boolean onPopupItemClick(final int pos, final MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.popup_add_song:

                songActions.addToPlaylist(songs.get(pos), true);
                return true;

            case R.id.popup_add_queue:
                // Appends the track to the shared queue and posts a sticky Category2 with empty
                // values on the bus. It then confirms with a toast.
                AppConfig.songs.add(songs.get(pos));
                EventBusHolder.getBus().postSticky(new Category2("", "", null));

                Toast.makeText(context, context.getString(R.string.add_to_queue), Toast.LENGTH_SHORT).show();


                return true;
            case R.id.popup_share:
                songActions.shareSong(songs.get(pos), true);

                return true;
            case R.id.popup_youtube:

                // If no activity can handle the search, startActivity throws
                // ActivityNotFoundException and a toast is shown instead. NEW_TASK is set because
                // context is a plain Context.
                try {
                    Intent i = new Intent(Intent.ACTION_SEARCH);
                    i.setPackage("com.google.android.youtube");
                    i.putExtra("query", songs.get(pos).getCountry());
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                } catch (ActivityNotFoundException exception) {
                    Toast.makeText(context, context.getString(R.string.youtube_not_installed), Toast.LENGTH_SHORT).show();
                }

                return true;
        }
        return true;
    }

    @SuppressLint("NonConstantResourceId")
    private void showPopupMenu(ImageView v, final int position) {
        final ContextThemeWrapper wrapper = songActions.isDarkMode() ?
                new ContextThemeWrapper(context, R.style.PopupMenuDark)
                : new ContextThemeWrapper(context, R.style.PopupMenuLight);
        final PopupMenu popup = new PopupMenu(wrapper, v);
        popup.getMenuInflater().inflate(R.menu.popup_song, popup.getMenu());
        // The queue item is hidden outside online mode, the reverse of the offline adapter's rule.
        if (!AppConfig.onlineMode) {
            popup.getMenu().findItem(R.id.popup_add_queue).setVisible(false);
        }
        popup.setOnMenuItemClickListener(menuItem -> onPopupItemClick(position, menuItem));

        popup.show();
    }

    /**
     * The position is read from the holder at tap time, so it stays correct after rows shift.
     */
    private void onMoreClick(RecentHolder holder, View view) {
        showPopupMenu(holder.moreButton, holder.getAdapterPosition());
    }

    private void onSongClick(RecentHolder holder, View view) {
        listener.onIndexChanged(holder.getAdapterPosition());
    }

    @Override
    public void onBindViewHolder(@NonNull RecentHolder holder, int position) {
        holder.songTitleView.setText(songs.get(position).getCountry());
        holder.categoryView.setText(songs.get(position).getStreamUrl());
        if (AppConfig.nightMode) {
            Picasso.get()
                    .load(songs.get(position).getWebsite())
                    .placeholder(R.drawable.placeholder_song_night)
                    .into(holder.coverView);
        } else {
            Picasso.get()
                    .load(songs.get(position).getWebsite())
                    .placeholder(R.drawable.placeholder_song_light)
                    .into(holder.coverView);
        }

        holder.moreButton.setOnClickListener(v -> onMoreClick(holder, v));
        // Only the cover, not the whole row, reports a play index. Both listeners are replaced on
        // every bind.
        holder.coverView.setOnClickListener(v -> onSongClick(holder, v));

    }

    @NonNull
    @Override
    public RecentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recent,parent, false);
        return new RecentHolder(view);
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows the row index rather than the track.
        return position;
    }

    static class RecentHolder extends RecyclerView.ViewHolder {
        ImageView moreButton;
        RoundedImageView coverView;
        TextView songTitleView;
        TextView categoryView;


        RecentHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_recent);
            moreButton = itemView.findViewById(R.id.iv_recent_more);
            songTitleView = itemView.findViewById(R.id.tv_recent_song);
            categoryView = itemView.findViewById(R.id.tv_recent_cat);
        }
    }
}
