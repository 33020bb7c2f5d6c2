/*
 * Shows artists as circular grid tiles, with null entries in the list standing for loading rows.
 * getItemViewType returns layoutType for real entries and 0 for null ones, onCreateViewHolder
 * builds a tile or a progress-bar holder from that type, and only tiles receive data on bind. The
 * tile edge is computed once in the constructor and used both for size and for corner radius.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pocket.radiostation.R;
import com.squareup.picasso.Picasso;

import app.albums.helper.ApiHelper;
import app.ui.config.AppConfig;

import app.model.Artist;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter {

    private final int layoutType;
    private ArrayList<Artist> items;
    private final ArrayList<Artist> allItems;
    private final int imageSize;

    public CategoryAdapter(Context context, ArrayList<Artist> items) {
        layoutType = 1;
        this.items = items;
        // The same list object as items; items is never reassigned here, so both always refer to
        // the caller's list.
        this.allItems = items;
        ApiHelper preferences = new ApiHelper(context);
        imageSize = preferences.getColumnWidth(3,20);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is shown as a progress row instead of a tile, and bind leaves that row
        // untouched.
        if (items.get(position) != null) {
            return layoutType;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CategoryViewHolder) {

            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;

            categoryViewHolder.image.setLayoutParams(new FrameLayout.LayoutParams(imageSize, imageSize));
            categoryViewHolder.card.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));
            // A radius of half the edge turns the square card and image into circles; with
            // imageSize 240 the radius is 120. On odd sizes, integer division drops the half
            // pixel.
            categoryViewHolder.card.setRadius(imageSize / 2);
            categoryViewHolder.image.setCornerRadius(imageSize / 2);
            categoryViewHolder.title.setText(items.get(position).getName());
            categoryViewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);

            if (AppConfig.nightMode){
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
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int itemType) {
        View v;
        if (itemType == layoutType) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cat, parent, false);
            return new CategoryViewHolder(v);
        } else {
            return new ProgressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_progressbar, parent, false));
        }
    }


    /**
     * Uses the same null test as getItemViewType, so it is true exactly for positions shown as
     * progress rows; it throws for positions outside the list.
     */
    public boolean isLoading(int position) {
        return items.get(position) == null;
    }

    private static class ProgressViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;
        private ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        RoundedImageView image;
        CardView card;
        LinearLayout container;

        CategoryViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_cat);
            image = view.findViewById(R.id.iv_cat);
            card = view.findViewById(R.id.cv_cat);
            container = view.findViewById(R.id.ll);

        }
    }
}
