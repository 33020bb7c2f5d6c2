/*
 * Shows Category folders as square grid tiles, with null list entries rendered as progress-bar
 * rows. getItemViewType picks the tile type or 0 from a null test, onCreateViewHolder inflates the
 * matching layout, and bind fills tiles with name and image through Picasso, choosing the
 * placeholder from AppConfig.nightMode. The bar of the most recently created progress holder is
 * kept in an adapter field, so both hideProgressBar and bind can hide it. A Filter narrows folders
 * by a case-insensitive name match and skips null entries.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pocket.radiostation.R;
import com.squareup.picasso.Picasso;

import app.albums.helper.ApiHelper;
import app.ui.config.AppConfig;

import app.model.Category;

import java.util.ArrayList;

public class SearchableFolderAdapter extends RecyclerView.Adapter {

    private final int viewTypeFlag;
    private ItemFilter filter;
    private ArrayList<Category> items;
    private final ArrayList<Category> allItems;
    private int imageSize = 0;
    /**
     * Set by the inner ProgressViewHolder constructor; it is null until a progress row has been
     * created, and only the latest holder's bar is kept.
     */
    private ProgressBar progressBar;

    public SearchableFolderAdapter(Context context, ArrayList<Category> items) {
        this.viewTypeFlag = 1;
        this.items = items;
        this.allItems = items;
        ApiHelper preferences = new ApiHelper(context);
        // Computed once, and every tile uses it as both width and height.
        imageSize = preferences.getColumnWidth(3,10);
    }

    public Category getItem(int position) {
        return items.get(position);
    }

    public void hideProgressBar(){
        // Before any progress row exists the field is null; the resulting NullPointerException is
        // caught and its stack trace printed, so an early call has no other effect.
        try {
            progressBar.setVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * True for null entries, the same positions getItemViewType sends to the progress layout.
     */
    public boolean isLoading(int position) {
        return items.get(position) == null;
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
        if (items.get(position) != null) {
            return viewTypeFlag;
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
            categoryViewHolder.title.setText(items.get(position).getName());
            categoryViewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);

            if (AppConfig.nightMode) {
                Picasso.get()
                        .load(items.get(position).getImage())
                        .placeholder(R.drawable.placeholder_folder_night)
                        .into(categoryViewHolder.image);
            }else {
                Picasso.get()
                        .load(items.get(position).getImage())
                        .placeholder(R.drawable.placeholder_folder_light)
                        .into(categoryViewHolder.image);
            }

        }else {
            // A lone progress row means no folders are loaded, so its spinner is hidden.
            if (getItemCount() == 1){
                progressBar.setVisibility(View.GONE);
            }
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int itemType) {
        View v;
        if (itemType == viewTypeFlag) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cat, parent, false);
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
        @SuppressLint("DefaultLocale")
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            if (filterString.toString().length() > 0) {

                final ArrayList<Category> filterList = new ArrayList<>();

                for (int i = 0, l = allItems.size(); i < l; i++) {
                    // Null entries are loading markers with no name; skipping them avoids calling
                    // getName on null and keeps progress rows out of the filtered results.
                    if (allItems.get(i) == null) {
                        continue;
                    }
                    String filterableString = allItems.get(i).getName();
                    if (filterableString.toLowerCase().contains(filterString)) {
                        filterList.add(allItems.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                // An empty query restores the full list object with its null entries, so any
                // progress row comes back.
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
            items = (ArrayList<Category>) results.values;
            // getItemCount, getItemViewType and getItem all read items, so after the swap the
            // whole list is refreshed.
            notifyDataSetChanged();
        }
    }

    /**
     * Non-static so its constructor can write the outer adapter's progressBar field.
     */
    private class ProgressViewHolder extends RecyclerView.ViewHolder {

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
