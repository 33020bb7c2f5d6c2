/*
 * Binds a list of albums to a RecyclerView, showing each album's name and a cover image that
 * Picasso loads. The cover placeholder depends on the global night-mode flag, and the row layout
 * depends on the global album layout setting. Both AppConfig values are read each time a row is
 * bound or a holder is created, so changes show only on later binds.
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

import app.model.Album;

import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {

    static class AlbumViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        RoundedImageView coverImage;

        AlbumViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.tv_album_name);
            coverImage = view.findViewById(R.id.iv_albums);
        }
    }

    /**
     * Kept by reference, so later changes the caller makes to this list appear only after the
     * adapter is notified.
     */
    private final ArrayList<Album> albums;

    public AlbumAdapter(ArrayList<Album> alb) {
        albums = alb;
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an album keeps its id only while nothing is inserted or removed
        // before it.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumViewHolder holder, int position) {
        holder.titleText.setText(albums.get(position).getName());
        // Set on every bind because Picasso loads into the same view whose scale type could
        // otherwise differ between layouts.
        holder.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        if (AppConfig.nightMode){
            Picasso.get().load(albums.get(position).getImageUrl()).placeholder(R.drawable.placeholder_album_night).into(holder.coverImage);
        } else {
            Picasso.get().load(albums.get(position).getImageUrl()).placeholder(R.drawable.placeholder_album_light).into(holder.coverImage);
        }
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup group, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(group.getContext());
        View itemView;

        // Type 1 maps to layout_albums_3, 2 to layout_albums_2 and 3 to layout_albums_4. Any other
        // value, including 0, falls back to layout_albums.
        switch (AppConfig.albumLayoutType){
            case 1:
                itemView = inflater.inflate(R.layout.layout_albums_3, group, false);
                break;
            case 2:
                itemView = inflater.inflate(R.layout.layout_albums_2, group, false);
                break;
            case 3:
                itemView = inflater.inflate(R.layout.layout_albums_4, group, false);
                break;
            default:
                itemView = inflater.inflate(R.layout.layout_albums, group, false);
        }

        return new AlbumViewHolder(itemView);
    }
}
