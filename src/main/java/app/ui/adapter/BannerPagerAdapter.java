/*
 * Pages through Banner items in an EnchantedViewPager, inflating one view per position with the
 * banner's name, description, song count, a Picasso image and a background handed to
 * BackgroundLoadTask. Tapping a page passes its position to ApiHelper.handleItemClick. That helper
 * was built with bannerListener, whose onEntry opens SongByCatActivity with the banner's id, name
 * and songs. Pages are created and added to the container in instantiateItem and removed in
 * destroyItem.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pocket.radiostation.R;
import com.squareup.picasso.Picasso;
import com.tiagosantos.enchantedviewpager.EnchantedViewPagerAdapter;

import app.async.BackgroundLoadTask;
import app.callbacks.EntryCallback;
import app.ui.config.AppConfig;
import app.model.Banner;
import app.albums.helper.ApiHelper;

import java.util.ArrayList;

import lantevik.tamilaudiopro.Activity.SongByCatActivity;

public class BannerPagerAdapter extends EnchantedViewPagerAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    private final ArrayList<Banner> banners;
    private final ApiHelper helper;

    public BannerPagerAdapter(Context context, ArrayList<Banner> banners) {
        // The superclass receives the same list object.
        super(banners);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.banners = banners;
        // bannerListener is set by a field initializer, which runs before this constructor body,
        // so it is already non-null when it is passed here.
        helper = new ApiHelper(context, bannerListener);
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged
        // instead of keeping the existing ones.
        return POSITION_NONE;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.layout_home_banner, container, false);
        TextView name = view.findViewById(R.id.tv_home_banner);
        TextView desc = view.findViewById(R.id.tv_home_banner_desc);
        TextView songs = view.findViewById(R.id.tv_home_banner_total);
        ImageView imageView = view.findViewById(R.id.iv_home_banner);
        ImageView imageView2 = view.findViewById(R.id.iv3);
        View background = view.findViewById(R.id.view_home_banner);

        // Tints the iv3 icon white in both night and light mode.
        imageView2.setColorFilter(Color.WHITE);

        name.setText(banners.get(position).getName());
        desc.setText(banners.get(position).getDescription());
        // For example, a count of 12 gives "12 " followed by the localized songs string.
        songs.setText(banners.get(position).getSongCount() + " " + context.getString(R.string.songs));
        if (AppConfig.nightMode) {
            Picasso.get().load(banners.get(position).getImageUrl())
                    .placeholder(R.drawable.placeholder_folder_night).into(imageView);
        } else {
            Picasso.get().load(banners.get(position).getImageUrl())
                    .placeholder(R.drawable.placeholder_folder_light).into(imageView);
        }

        BackgroundLoadTask backgroundLoadTask = new BackgroundLoadTask(context, background);
        // Each instantiation starts a new task for the same URL that imageView loads.
        backgroundLoadTask.execute(banners.get(position).getImageUrl());

        // The lambda captures position, so a tap maps to the banner index this page was built for.
        view.setOnClickListener(v -> onBannerClicked(position, v));

        // Tags the page with a fixed prefix plus its position, for example
        // ENCHANTED_VIEWPAGER_POSITION2 for position 2.
        view.setTag("ENCHANTED_VIEWPAGER_POSITION" + position);
        // The pager expects instantiateItem to add the view itself; the returned view is the key
        // that isViewFromObject compares against.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    EntryCallback bannerListener = new EntryCallback() {
        @Override
        public void onEntry(int position, String returnStr) {
            Intent intent = new Intent(context, SongByCatActivity.class);
            intent.putExtra("type", context.getString(R.string.banner));
            intent.putExtra("id", banners.get(position).getId());
            intent.putExtra("name", banners.get(position).getName());
            intent.putExtra("songs", banners.get(position).getSongs());
            context.startActivity(intent);
        }
    };

    private void onBannerClicked(int position, View view) {
        // Passes an empty string as the second argument; the clicked view is not used.
        helper.handleItemClick(position, "");
    }
}
