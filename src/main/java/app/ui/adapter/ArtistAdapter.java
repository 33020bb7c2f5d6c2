/*
 * Binds a list of Artist records into RecyclerView rows, each showing the artist name and a
 * thumbnail that Picasso loads into a rounded image. The placeholder drawable follows the global
 * AppConfig.nightMode flag, which is read at bind time, so rows bound after the flag changes use
 * the other placeholder.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pocket.radiostation.R;
import com.squareup.picasso.Picasso;

import app.ui.config.AppConfig;

import app.model.Artist;

import java.util.ArrayList;

public class ArtistAdapter extends RecyclerView.Adapter<ArtistAdapter.ArtistViewHolder> {

    /**
     * Holds the caller's list by reference, so changes the caller makes show up in the rows only
     * after a notify call.
     */
    private ArrayList<Artist> items;

    public ArtistAdapter(ArrayList<Artist> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so an id follows the slot and not the artist in it.
        return i;
    }

    @Override
    public void onBindViewHolder(@NonNull ArtistViewHolder viewHolder, final int i) {

        // The plain image view in the row layout is hidden on every bind, and only the rounded
        // image shows the thumbnail.
        viewHolder.image.setVisibility(View.GONE);
        viewHolder.title.setText(items.get(i).getName());

        if (AppConfig.nightMode){
            Picasso.get().load(items.get(i).getThumb()).placeholder(R.drawable.placeholder_artist_night).into(viewHolder.roundedImage);
        }else {
            Picasso.get().load(items.get(i).getThumb()).placeholder(R.drawable.placeholder_artist_light).into(viewHolder.roundedImage);
        }
    }

    @NonNull
    @Override
    public ArtistViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int itemType) {
        return new ArtistViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.artist, viewGroup, false));
    }

    class ArtistViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        RoundedImageView roundedImage;
        ImageView image;

        ArtistViewHolder(View view) {
            super(view);
            title =itemView.findViewById(R.id.textView_latest_list);
            roundedImage = itemView.findViewById(R.id.imageView_latest_list);
            image = itemView.findViewById(R.id.imageView);
        }
    }
}
