/*
 * Lists saved playlists, each row showing its subtitle and a collage of four cover images, plus a
 * more button that opens a popup for deleting the playlist. For online playlists the first four
 * item strings are loaded directly as images; offline, they are parsed as integers and turned into
 * album-art URIs through ApiHelper. Row clicks and deletions report to the IndexCallback, and a
 * deletion also removes the playlist from DbHelper and from both the filtered and the full list. A
 * Filter narrows the rows with a case-insensitive substring match on subtitle.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.pocket.radiostation.R;
import com.squareup.picasso.Picasso;

import app.core.database.DbHelper;
import app.callbacks.IndexCallback;
import app.model.Category2;
import app.albums.helper.ApiHelper;

import java.util.ArrayList;

public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.PlaylistViewHolder> {

    private ArrayList<Category2> filteredItems;
    private final ArrayList<Category2> allItems;
    private ItemFilter filter;
    private final DbHelper database;
    private final ApiHelper preferences;
    private final Context context;
    /**
     * Fixed for the adapter's lifetime; it selects how item strings become images and is passed to
     * removePlaylist.
     */
    private final Boolean isOnline;
    private final IndexCallback listener;
    /**
     * Row height in pixels, computed once and applied to each row container on bind with full
     * width.
     */
    private int itemHeight = 0;

    public PlaylistAdapter(Context context, ArrayList<Category2> filteredItems, IndexCallback listener, Boolean isOnline) {
        this.filteredItems = filteredItems;
        this.allItems = filteredItems;
        this.context = context;
        this.isOnline = isOnline;
        this.listener = listener;
        this.database = new DbHelper(context);
        this.preferences = new ApiHelper(context);
        this.itemHeight = preferences.getColumnWidth(2,5);
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public void onBindViewHolder(@NonNull PlaylistViewHolder viewHolder, @SuppressLint("RecyclerView") int i) {

        viewHolder.title.setText(filteredItems.get(i).getSubtitle());

        // Each playlist needs at least four items; get(3) down to get(0) fill image1 to image4 in
        // reverse, so image1 shows the fourth item and image4 the first.
        if (isOnline) {

            Picasso.get().load(filteredItems.get(i).getItems().get(3)).placeholder(R.drawable.placeholder_song_light).into(viewHolder.image1);
            Picasso.get().load(filteredItems.get(i).getItems().get(2)).placeholder(R.drawable.placeholder_song_light).into(viewHolder.image2);
            Picasso.get().load(filteredItems.get(i).getItems().get(1)).placeholder(R.drawable.placeholder_song_light).into(viewHolder.image3);
            Picasso.get().load(filteredItems.get(i).getItems().get(0)).placeholder(R.drawable.placeholder_song_light).into(viewHolder.image4);

        } else {

            // Offline items must be numeric strings; anything else makes Integer.parseInt throw
            // NumberFormatException during bind.
            Picasso.get().load(preferences.getAlbumArtUri(Integer.parseInt(filteredItems.get(i).getItems().get(3)))).placeholder(R.drawable.placeholder_song_light).into(viewHolder.image1);
            Picasso.get().load(preferences.getAlbumArtUri(Integer.parseInt(filteredItems.get(i).getItems().get(2)))).placeholder(R.drawable.placeholder_song_light).into(viewHolder.image2);
            Picasso.get().load(preferences.getAlbumArtUri(Integer.parseInt(filteredItems.get(i).getItems().get(1)))).placeholder(R.drawable.placeholder_song_light).into(viewHolder.image3);
            Picasso.get().load(preferences.getAlbumArtUri(Integer.parseInt(filteredItems.get(i).getItems().get(0)))).placeholder(R.drawable.placeholder_song_light).into(viewHolder.image4);

        }
        viewHolder.container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        // The handlers read getAdapterPosition at click time instead of the bound i, so they still
        // reach the right playlist after earlier rows are removed without a rebind.
        viewHolder.container.setOnClickListener(v -> onItemClick(viewHolder,v));
        viewHolder.moreButton.setOnClickListener(v -> onMoreClick(viewHolder,v));
    }
    private void onItemClick(PlaylistViewHolder holder, View view) {
        listener.onIndexChanged(holder.getAdapterPosition());
    }

    private void onMoreClick(PlaylistViewHolder holder, View view) {
        showPopupMenu(holder.moreButton, holder.getAdapterPosition());
    }

    private boolean onPopupItemClick(int position, MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.popup_option_playlist) {
            // Deletes by title from the database first and then from memory; position is the one
            // captured when the popup opened.
            database.removePlaylist(filteredItems.get(position).getTitle(), isOnline);
            // When no filter has run, or an empty query restored the full list, both fields are
            // the same list, and removing here as well would drop a second playlist in the next
            // step.
            if (filteredItems != allItems) {
                allItems.remove(filteredItems.get(position));
            }
            filteredItems.remove(position);
            // An animated single-row removal rather than a full refresh; later rows shift up by
            // one.
            notifyItemRemoved(position);
            Toast.makeText(context,context.getString(R.string.remove_playlist),Toast.LENGTH_SHORT).show();
            // Tells the listener when the visible list becomes empty; with a filter active, other
            // playlists may still remain in allItems.
            if (filteredItems.size() == 0) {
                listener.onFinished();
            }
        }
        // Returns true for any menu item, so the popup treats every click as handled.
        return true;
    }

    @SuppressLint("NonConstantResourceId")
    private void showPopupMenu(ImageView viewFrom, int position) {
        ContextThemeWrapper wrapper;
        // The popup style follows the stored dark-mode setting, which is read each time the menu
        // opens.
        if (preferences.isDarkMode()) {
            wrapper = new ContextThemeWrapper(context, R.style.PopupMenuDark);
        } else {
            wrapper = new ContextThemeWrapper(context, R.style.PopupMenuLight);
        }
        PopupMenu popupMenu = new PopupMenu(wrapper, viewFrom);
        popupMenu.getMenuInflater().inflate(R.menu.popup_playlist, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(menuItem -> onPopupItemClick(position, menuItem));
        popupMenu.show();
    }

    public Category2 getItem(int position) {
        return filteredItems.get(position);
    }

    @NonNull
    @Override
    public PlaylistAdapter.PlaylistViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int itemType) {
        return new PlaylistAdapter.PlaylistViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.layout_my_playlist, parent, false));
    }

    static class PlaylistViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout container;
        TextView title;
        ImageView moreButton, image1, image2, image3, image4;

        PlaylistViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.rl_myplaylist);
            title = view.findViewById(R.id.tv_myplaylist);
            moreButton = view.findViewById(R.id.iv_more_myplaylist);
            image1 = view.findViewById(R.id.iv_myplaylist1);
            image2 = view.findViewById(R.id.iv_myplaylist2);
            image3 = view.findViewById(R.id.iv_myplaylist3);
            image4 = view.findViewById(R.id.iv_myplaylist4);
        }
    }

    public Filter getFilter() {
        if(filter==null){
            filter=new ItemFilter();
        }
        return filter;
    }

    private class ItemFilter extends Filter {
        @SuppressLint("DefaultLocale")
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Matches on subtitle, the same text shown as the row title; lower-casing both sides
            // makes "mix" match "Road Mix".
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            if (filterString.toString().length() > 0) {

                final ArrayList<Category2> filterList=new ArrayList<>();

                for (int i = 0, l = allItems.size(); i < l; i++)
                {
                    String filterableString = allItems.get(i).getSubtitle();
                    if (filterableString.toLowerCase().contains(filterString))
                    {
                        filterList.add(allItems.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                synchronized(this) {
                    // An empty query hands back the full list object, which makes filteredItems ==
                    // allItems again, the case onPopupItemClick checks for.
                    results.values=allItems;
                    results.count=allItems.size();
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            //noinspection unchecked
            filteredItems = (ArrayList<Category2>) results.values;
            // filteredItems now points at the result, so later deletes and clicks use positions in
            // this list.
            notifyDataSetChanged();
        }
    }
}
