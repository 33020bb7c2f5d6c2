/*
 * Shows artists as square grid tiles and appends one extra row at the end for a loading footer.
 * getItemCount adds one slot past the list, getItemViewType maps that slot to type 0, and
 * onCreateViewHolder turns type 0 into a progress-bar holder and every other type into a tile. A
 * Filter rebuilds the visible list from the full list with a case-insensitive substring match on
 * artist name, then swaps it in. The tile size is fixed once in the constructor and applied to
 * each tile on bind.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pocket.radiostation.R;
import com.squareup.picasso.Picasso;

import app.albums.helper.ApiHelper;
import app.ui.config.AppConfig;

import app.model.Artist;

import java.util.ArrayList;

import lantevik.tamilaudiopro.View.WidthFitSquareLayout;

public class ArtistGridAdapter extends RecyclerView.Adapter {

    /**
     * View type for artist tiles; the footer uses 0, so this value must stay different from 0.
     */
    private final int viewTypeFlag;
    private ItemFilter filter;
    private ArrayList<Artist> items;
    /**
     * Starts as the same list object as items, so filtering with an empty string restores exactly
     * the caller's list, including anything added to it later.
     */
    private final ArrayList<Artist> allItems;
    /**
     * Used as both width and height so tiles stay square; it is read once, so it does not follow
     * later layout changes.
     */
    private int imageSize;

    public ArtistGridAdapter(Context context, ArrayList<Artist> items) {
        this.viewTypeFlag = 1;
        this.items = items;
        this.allItems = items;
        ApiHelper preferences = new ApiHelper(context);
        imageSize = preferences.getColumnWidth(3, 20);
    }

    public Artist getItem(int position) {
        return items.get(position);
    }

    /**
     * True only for the footer slot, which sits one past the last artist; for a list of 5,
     * position 5 is the footer.
     */
    public boolean isLastPosition(int position) {
        return position == items.size();
    }

    // one extra position for the trailing progress footer
    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (!isLastPosition(position)) {
            return viewTypeFlag;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The size is reapplied on every bind, so a recycled tile always ends up imageSize square.
        if (holder instanceof CategoryViewHolder) {

            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;

            categoryViewHolder.image.setLayoutParams(new FrameLayout.LayoutParams(imageSize, imageSize));
            categoryViewHolder.squareCard.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));
            categoryViewHolder.title.setText(items.get(position).getName());
            categoryViewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (AppConfig.nightMode) {
                Picasso.get()
                        .load(items.get(position).getImage())
                        .placeholder(R.drawable.placeholder_artist_night)
                        .into(categoryViewHolder.image);
            }else {
                Picasso.get()
                        .load(items.get(position).getImage())
                        .placeholder(R.drawable.placeholder_artist_light)
                        .into(categoryViewHolder.image);
            }
        }else {
            // A count of 1 means the list is empty and the footer is the only row, so its spinner
            // is hidden; the static progressBar points at the bar of the most recently created
            // footer holder.
            if (getItemCount() == 1){
                ProgressViewHolder.progressBar.setVisibility(View.GONE);
            }
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int itemType) {

        View v;
        if (itemType == viewTypeFlag) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_art, parent, false);
            return new CategoryViewHolder(v);
        } else {
            return new ProgressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_progressbar, parent, false));
        }
    }

    public Filter getFilter() {
        if (filter == null) {
            filter = new ItemFilter();
        }
        return filter;
    }

    private class ItemFilter extends Filter {
        @Override
        @SuppressLint("DefaultLocale")
        protected FilterResults performFiltering(CharSequence constraint) {

            // Lower-cased once so both sides are compared in lower case; "un" matches "Sunrise"
            // and "UNITED".
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            if (filterString.toString().length() > 0) {

                final ArrayList<Artist> filterList = new ArrayList<>();

                for (int i = 0, l = allItems.size(); i < l; i++) {
                    String filterableString = allItems.get(i).getName();
                    if (filterableString.toLowerCase().contains(filterString)) {
                        filterList.add(allItems.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                // An empty query returns the full list object itself, not a copy.
                synchronized (this) {
                    results.values = allItems;
                    results.count = allItems.size();
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            //noinspection unchecked
            items = (ArrayList<Artist>) results.values;
            // A full refresh, because the filtered list can differ from the old one anywhere; the
            // footer slot is then counted against the new size.
            notifyDataSetChanged();
        }
    }

    private static class ProgressViewHolder extends RecyclerView.ViewHolder {
        /**
         * Static, so every ProgressViewHolder writes to this one field and the last one created
         * wins, across all instances of the adapter.
         */
        private static ProgressBar progressBar;

        private ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            // The footer starts hidden, and nothing in this adapter shows it again.
            progressBar.setVisibility(View.GONE);
        }
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        RoundedImageView image;
        WidthFitSquareLayout squareCard;
        LinearLayout container;

        CategoryViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_cat);
            image = view.findViewById(R.id.iv_cat);
            squareCard = view.findViewById(R.id.cv_cat);
            container = view.findViewById(R.id.ll);

        }
    }
}
