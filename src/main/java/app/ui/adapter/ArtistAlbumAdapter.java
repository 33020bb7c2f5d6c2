/*
 * Shows a filterable list of Album items in a RecyclerView, where a null entry in the list is
 * drawn as a progress footer instead of an album. Album rows use one of four layouts chosen by
 * AppConfig.albumLayoutType, size the cover to a square of itemWidth, load it through Picasso, and
 * show the artist name unless hideArtist is set. ProgressHolder stores its bar in the adapter's
 * progressBar field, which hideProgress hides later. ArtistAlbumFilter matches names against
 * allAlbums, skipping null entries, and publishes the subset into albums.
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
import app.model.Album;
import app.albums.helper.ApiHelper;

import java.util.ArrayList;

public class ArtistAlbumAdapter extends RecyclerView.Adapter {
    /**
     * Type 1 means an album row and must match the literal 1 tested in onCreateViewHolder; 0 is
     * the null-entry footer.
     */
    private final int viewType = 1;
    /**
     * A boxed Boolean that onBindViewHolder unboxes with !, so it must not be null.
     */
    private final Boolean hideArtist;
    /**
     * The constructor's list; filtering reads from it and never replaces it.
     */
    private final ArrayList<Album> allAlbums;
    /**
     * The list currently shown; it is replaced by each published filter result.
     */
    private ArrayList<Album> albums;
    private ArtistAlbumFilter filter;
    private final int itemWidth;
    /**
     * Null until a footer holder has been created.
     */
    private ProgressBar progressBar;

    public ArtistAlbumAdapter(Context context, ArrayList<Album> albums, Boolean hideArtist) {
        this.albums = albums;
        this.hideArtist = hideArtist;
        allAlbums = albums;

        ApiHelper helper = new ApiHelper(context);
        // Square cover size in pixels, computed once through getColumnWidth(2, 5).
        itemWidth = helper.getColumnWidth(2, 5);
    }

    public void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemCount() {
        // No extra row is added here; footers are whatever null entries the caller puts in the
        // list.
        return albums.size();
    }

    public Album getItem(int position) {
        // Returns null at a footer position.
        return albums.get(position);
    }

    // A null entry stands for the progress footer
    public boolean isPlaceholder(int position) {
        return albums.get(position) == null;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, the list [A, B, null] gives view types 1, 1, 0.
        return isPlaceholder(position) ? 0 : viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder_, int i) {
        if (holder_ instanceof ArtistAlbumHolder) {
            ArtistAlbumHolder holder = (ArtistAlbumHolder) holder_;

            // Set on each bind so that recycled views keep the square size.
            holder.albumImage.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemWidth));

            holder.albumName.setText(albums.get(i).getName());
            holder.albumImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (AppConfig.nightMode) {
                Picasso.get().load(albums.get(i).getImageUrl())
                        .placeholder(R.drawable.placeholder_album_night).into(holder.albumImage);
            } else {
                Picasso.get().load(albums.get(i).getImageUrl())
                        .placeholder(R.drawable.placeholder_album_light).into(holder.albumImage);
            }
            holder.albumName.setTypeface(holder.albumName.getTypeface(), Typeface.BOLD);

            // When hideArtist is true, artistName is not touched and keeps the visibility its
            // layout gives it.
            if (!hideArtist) {
                holder.artistName.setVisibility(View.VISIBLE);
                holder.artistName.setText(albums.get(holder.getAdapterPosition()).getArtist());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 1) {
            View view;
            // Layout choice: 1 gives layout_albums_3, 2 gives layout_albums_2, 3 gives
            // layout_albums_4, and any other value gives layout_albums; the holder looks up the
            // same three ids in whichever layout is chosen.
            switch (AppConfig.albumLayoutType) {
                case 1:
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_albums_3, viewGroup, false);
                    break;
                case 2:
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_albums_2, viewGroup, false);
                    break;
                case 3:
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_albums_4, viewGroup, false);
                    break;
                default:
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_albums, viewGroup, false);
                    break;
            }
            return new ArtistAlbumHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_progressbar, viewGroup, false);
            return new ProgressHolder(view);
        }
    }

    /**
     * Caches the name, artist and cover views of one album row, looked up once per inflated
     * layout.
     */
    static class ArtistAlbumHolder extends RecyclerView.ViewHolder {
        TextView albumName, artistName;
        RoundedImageView albumImage;

        ArtistAlbumHolder(View itemView) {
            super(itemView);
            artistName = itemView.findViewById(R.id.tv_album_artist);
            albumName = itemView.findViewById(R.id.tv_album_name);
            albumImage = itemView.findViewById(R.id.iv_albums);
        }
    }

    private class ProgressHolder extends RecyclerView.ViewHolder {

        private ProgressHolder(View itemView) {
            super(itemView);
            // Writes the enclosing adapter's field, so hideProgress reaches the bar of the most
            // recently created footer.
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    public Filter getFilter() {
        if(filter == null)
            filter = new ArtistAlbumFilter();
        return filter;
    }

    private class ArtistAlbumFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            // An empty query publishes allAlbums itself, null footers included, while a non-empty
            // query drops them.
            if(constraint.toString().length() > 0) {
                ArrayList<Album> filteredAlbums = new ArrayList<>();
                for(int i = 0, l = allAlbums.size(); i < l; i++) {
                    // The null check skips footer entries, so filtered results never contain a
                    // progress row.
                    if(allAlbums.get(i) != null && allAlbums.get(i).getName().toLowerCase().contains(constraint))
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
            // Replaces the shown list and rebinds every row.
            albums = (ArrayList<Album>) results.values;
            notifyDataSetChanged();
        }
    }
}
