/*
 * Shows a filterable grid of Category3 items in a RecyclerView, followed by one extra footer row
 * that holds a progress bar. Each position below albums.size() binds an AlbumHolder with the item
 * name and a Picasso-loaded square image. The position equal to albums.size() gets view type 0 and
 * a ProgressHolder, whose constructor stores its bar in the adapter's progressBar field so that
 * hideProgress can hide it later. getFilter's AlbumFilter builds a matching subset from allAlbums
 * and swaps it into albums when it publishes, so every search starts from the list given to the
 * constructor.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pocket.radiostation.R;
import com.squareup.picasso.Picasso;

import app.ui.config.AppConfig;
import app.model.Category3;
import app.albums.helper.ApiHelper;

import java.util.ArrayList;

public class AlbumAdapter2 extends RecyclerView.Adapter {
    /**
     * Type 1 marks album rows and must match the literal 1 that onCreateViewHolder tests for; 0
     * marks the footer.
     */
    private final int viewType = 1;
    /**
     * The list object the constructor received; the filter reads from it and never replaces it, so
     * clearing the query brings back every item.
     */
    private final ArrayList<Category3> allAlbums;
    /**
     * The list currently shown; it starts as allAlbums and is replaced by each published filter
     * result.
     */
    private ArrayList<Category3> albums;
    private AlbumFilter filter;
    private final int itemWidth;
    /**
     * Set only when a footer holder is created, so it stays null until the footer row is first
     * inflated.
     */
    private ProgressBar progressBar;

    public AlbumAdapter2(Context context, ArrayList<Category3> albums) {
        this.albums = albums;
        allAlbums = albums;

        ApiHelper helper = new ApiHelper(context);
        // Side length in pixels of each square image, computed once from getColumnWidth(2, 5).
        itemWidth = helper.getColumnWidth(2, 5);
    }

    public void hideProgress() {
        // Does nothing while the footer has not been inflated yet.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id, so ids shift when filtering changes the list.
        return i;
    }

    // One extra row at the end for the progress footer
    @Override
    public int getItemCount() {
        // For example, three albums give a count of 4, with the footer at position 3.
        return albums.size() + 1;
    }

    public Category3 getItem(int position) {
        // Valid only below albums.size(); the footer position would throw
        // IndexOutOfBoundsException.
        return albums.get(position);
    }

    public boolean isLoadMoreItem(int position) {
        // The footer sits just past the last album, for example at position 3 in a 3-album list.
        return position == albums.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isLoadMoreItem(position) ? 0 : viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder_, int i) {
        if (holder_ instanceof AlbumHolder) {
            AlbumHolder holder = (AlbumHolder) holder_;

            // Set on every bind so that recycled views also get the square itemWidth size.
            holder.albumImage.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemWidth));

            holder.albumName.setText(albums.get(i).getName());
            holder.albumImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Only the placeholder drawable depends on night mode; the image URL is the same in
            // both branches.
            if (AppConfig.nightMode) {
                Picasso.get().load(albums.get(i).getImageUrl()).placeholder(R.drawable.placeholder_song_night).into(holder.albumImage);
            } else {
                Picasso.get().load(albums.get(i).getImageUrl()).placeholder(R.drawable.placeholder_song_light).into(holder.albumImage);
            }
            // Adds bold on top of whatever typeface the view already has.
            holder.albumName.setTypeface(holder.albumName.getTypeface(), Typeface.BOLD);
        } else if (getItemCount() == 1) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Any view type other than 1 inflates the progress footer.
        if (viewType == 1) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_albums, viewGroup, false);
            return new AlbumHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_progressbar, viewGroup, false);
            return new ProgressHolder(view);
        }
    }

    static class AlbumHolder extends RecyclerView.ViewHolder {
        TextView albumName;
        RoundedImageView albumImage;

        AlbumHolder(View itemView) {
            super(itemView);
            albumName = itemView.findViewById(R.id.tv_album_name);
            albumImage = itemView.findViewById(R.id.iv_albums);
        }
    }

    private class ProgressHolder extends RecyclerView.ViewHolder {

        private ProgressHolder(View itemView) {
            super(itemView);
            // Writes the enclosing adapter's field, which is why this holder is an inner class; if
            // several footers are created, the last one is kept.
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    public Filter getFilter() {
        // Created on the first call and reused afterwards.
        if(filter == null)
            filter = new AlbumFilter();
        return filter;
    }

    private class AlbumFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Lowercasing both the query and the names makes the match case-insensitive.
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            // An empty query publishes allAlbums itself rather than a copy.
            if(constraint.toString().length() > 0) {
                ArrayList<Category3> filteredAlbums = new ArrayList<>();
                for(int i = 0, l = allAlbums.size(); i < l; i++) {
                    // Substring match: the query "roc" keeps "Rock Hits" because "rock hits"
                    // contains "roc".
                    if(allAlbums.get(i).getName().toLowerCase().contains(constraint))
                        filteredAlbums.add(allAlbums.get(i));
                }
                result.count = filteredAlbums.size();
                result.values = filteredAlbums;
            } else {
                synchronized(this) {
                    result.values = allAlbums;
                    result.count = allAlbums.size();
                }
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs after performFiltering; it replaces the shown list and redraws all rows,
            // including the footer.
            albums = (ArrayList<Category3>) results.values;
            notifyDataSetChanged();
        }
    }
}
