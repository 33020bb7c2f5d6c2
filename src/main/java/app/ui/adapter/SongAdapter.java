/*
 * Feeds a RecyclerView with song rows built from Station objects and mixes native ads into some
 * rows. Two lists are kept: allSongs, the full list given to the constructor, and songs, the shown
 * list, which SongFilter swaps for a filtered copy or back to allSongs. Row taps are turned into
 * an index in allSongs and sent to the IndexCallback, while the options popup and the download
 * button act on the shown item through ApiHelper and DbHelper. Night mode, online mode, download
 * and ad settings and the playing queue are all read from AppConfig each time a row is bound.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.pocket.radiostation.R;
import com.squareup.picasso.Picasso;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import app.core.database.DbHelper;
import app.albums.helper.ApiHelper;
import app.ui.config.AppConfig;

import app.callbacks.IndexCallback;
import app.model.Category2;
import app.model.Station;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import lantevik.tamilaudiopro.Activity.BaseActivity;
import lantevik.tamilaudiopro.Activity.DownloadService;
import lantevik.tamilaudiopro.Activity.PlayerService;
import lantevik.tamilaudiopro.utils.EventBusHolder;

public class SongAdapter extends RecyclerView.Adapter {

    /**
     * Created on first use by getFilter and reused afterwards.
     */
    @Nullable
    private SongFilter songFilter;
    /**
     * Full list. It starts as the very same object as songs, and code that removes rows compares
     * the two by identity.
     */
    private final ArrayList<Station> allSongs;
    /**
     * Shown list. It is replaced by publishResults, either with a new filtered list or with
     * allSongs itself when the filter text is empty.
     */
    private ArrayList<Station> songs;
    private final Context context;
    private final String listType;
    private final IndexCallback callback;
    /**
     * View type for null entries, which get a progress-bar row instead of a song row.
     */
    private final int noSelection = -1;
    private final ApiHelper appHelper;
    private final DbHelper downloadManager;
    private String playlistId;
    /**
     * Becomes true through setAdsManager or addAdmobAd, and no row gets an ad before that.
     */
    private Boolean adsLoaded = false;
    /**
     * Pool of AdMob ads filled by addAdmobAd. Rows pick from it at random.
     */
    private final List<UnifiedNativeAd> admobAds = new ArrayList<>();
    /**
     * Facebook ads already taken from adsManager, capped at five by the logic in onBindViewHolder.
     */
    private final ArrayList<NativeAd> facebookAds = new ArrayList<>();
    private NativeAdsManager adsManager;

    public SongAdapter(final Context c, final ArrayList<Station> items, final IndexCallback cb, String listType) {
        songs = items;
        allSongs = items;

        context = c;
        this.listType = listType;
        callback = cb;

        appHelper = new ApiHelper(c);
        downloadManager = new DbHelper(c);
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    /**
     * Linear search of allSongs by station id, returning the first match. If no id matches, the
     * result is 0, so the first song is selected. Example: a filtered row at position 0 that holds
     * the station stored at allSongs index 7 yields 7.
     */
    private int indexOfSong(String id) {
        int index = 0;
        for (int i = 0; i < allSongs.size(); i++) {
            if (id.equals(allSongs.get(i).getStationId())) {
                index = i;
                break;
            }
        }
        return index;
    }

    private void onRowClicked(final RecyclerView.ViewHolder holder, final View view) {
        // Reports the index in allSongs, not in the possibly filtered songs, and reads the row
        // only when its adapter position is still below the size of songs.
        if (songs.size() > holder.getAdapterPosition()) callback.onIndexChanged(indexOfSong(songs.get(holder.getAdapterPosition()).getStationId()));
    }

    private void onOptionsClicked(final RecyclerView.ViewHolder holder, final View view) {
        final SongViewHolder songHolder = (SongViewHolder)holder;
        showPopupMenu(songHolder.optionsImage, holder.getAdapterPosition());
    }

    /**
     * Works only when downloads are enabled and AppConfig.activity, which must be a BaseActivity,
     * reports storage permission. Position is the value captured when the row was bound.
     */
    private void onDownloadClicked(final int position, final RecyclerView.ViewHolder holder, final View view) {
        if (AppConfig.isDownloadEnabled && ((BaseActivity)AppConfig.activity).checkStoragePermission()) {
            // Allows at most ten active downloads. Example: activeCount 10 shows the wait toast,
            // and activeCount 3 starts the download.
            if (DownloadService.activeCount < 0 || DownloadService.activeCount >= 10) {
                this.appHelper.showToast(context.getResources().getString(R.string.please_wait_a_minutes));
            } else {
                this.appHelper.downloadSong(songs.get(position));
                SongViewHolder songHolder = (SongViewHolder) holder;
                // Switches the icon to its downloaded state as soon as the download is requested,
                // without waiting for it to finish.
                if(AppConfig.nightMode){
                    songHolder.downloadButton.setImageResource(R.drawable.download_on_2);
                }else {
                    songHolder.downloadButton.setImageResource(R.drawable.download_on);
                }
            }
        }
    }

    /**
     * Same lookup as onRowClicked, without the size check, but any exception is printed instead of
     * propagating out of the click.
     */
    private void onRowClickedSafely(final RecyclerView.ViewHolder holder, final View view) {
        try {
            callback.onIndexChanged(indexOfSong(songs.get(holder.getAdapterPosition()).getStationId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always returns true, so every item click counts as handled. The index is the adapter
     * position captured when the popup was opened.
     */
    private boolean onPopupItemSelected(final int index, @NonNull final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.popup_youtube:
                // Search intent limited to the YouTube package, with the row title from getCountry
                // as the query. NEW_TASK lets it start from a context that is not an Activity.
                Intent intent = new Intent(Intent.ACTION_SEARCH);
                intent.setPackage("com.google.android.youtube");
                intent.putExtra("query", songs.get(index).getCountry());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case R.id.popup_share:
                this.appHelper.shareSong(songs.get(index), true);
                break;
            case R.id.popup_add_queue:
                // Appends to the shared play queue and posts an empty sticky Category2 event so
                // bus subscribers can react to the changed queue.
                AppConfig.songs.add(songs.get(index));
                EventBusHolder.getBus().postSticky(new Category2("","",null));
                Toast.makeText(context, context.getString(R.string.add_to_queue), Toast.LENGTH_SHORT).show();
                break;
            case R.id.popup_add_song:
                // The same menu id means remove in playlist lists, because showPopupMenu relabels
                // it there, and add to playlist elsewhere.
                if ("playlist".equals(listType)){
                    downloadManager.removeFromPlaylist(songs.get(index).getStationId(), playlistId, true);
                    // When songs and allSongs are the same object, the index removal below already
                    // updates both. Removing here as well would drop a second entry.
                    if (songs != allSongs) {
                        allSongs.remove(songs.get(index));
                    }
                    // The list shrinks before notifyItemRemoved so the item count RecyclerView
                    // reads already matches.
                    songs.remove(index);
                    notifyItemRemoved(index);
                    Toast.makeText(context, context.getString(R.string.remove_from_playlist), Toast.LENGTH_SHORT).show();
                    // onFinished tells the callback that the last row of the playlist was removed.
                    if (songs.size() == 0){
                        callback.onFinished();
                    }
                } else {
                    this.appHelper.addToPlaylist(songs.get(index), true);
                }
                break;
        }

        return true;
    }

    @SuppressLint("NonConstantResourceId")
    private void showPopupMenu(ImageView iv, final int index) {
        Context wrapper;
        if (this.appHelper.isDarkMode()) {
            wrapper = new ContextThemeWrapper(context, R.style.PopupMenuDark);
        } else {
            wrapper = new ContextThemeWrapper(context, R.style.PopupMenuLight);
        }

        PopupMenu popupMenu = new PopupMenu(wrapper, iv);
        popupMenu.getMenuInflater().inflate(R.menu.popup_song, popupMenu.getMenu());

        if (listType.equals("playlist")) {
            popupMenu.getMenu().findItem(R.id.popup_add_song).setTitle(context.getString(R.string.remove));
        }

        // Queueing applies only to online playback, so the item is hidden offline.
        if (!AppConfig.onlineMode){
            popupMenu.getMenu().findItem(R.id.popup_add_queue).setVisible(false);
        }

        if (!this.appHelper.isYoutubeAvailable()){
            popupMenu.getMenu().findItem(R.id.popup_youtube).setVisible(false);
        }

        popupMenu.setOnMenuItemClickListener(item -> onPopupItemSelected(index, item));
        popupMenu.show();
    }

    /**
     * Looks up all row views once per holder, so binding only sets values.
     */
    static class SongViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout, songLayout, nativeAdContainer;
        EqualizerView equalizerView;
        TextView nameText, categoryText, avgRateText, viewsText, downloadsText;
        ImageView coverImage, optionsImage, downloadIcon, downloadButton;
        View divider;
        RatingBar ratingBar;

        SongViewHolder(View view) {
            super(view);

            rootLayout = view.findViewById(R.id.thiva);
            viewsText = view.findViewById(R.id.tv_songlist_views);
            downloadsText = view.findViewById(R.id.tv_songlist_downloads);
            nameText = view.findViewById(R.id.tv_songlist_name);
            avgRateText = view.findViewById(R.id.tv_songlist_avg_rate);
            equalizerView = view.findViewById(R.id.equalizer_view);
            categoryText = view.findViewById(R.id.tv_songlist_cat);
            coverImage = view.findViewById(R.id.iv_songlist);
            optionsImage = view.findViewById(R.id.iv_songlist_option);
            ratingBar = view.findViewById(R.id.rb_songlist);
            downloadIcon = view.findViewById(R.id.iv_downlaod_icon);
            downloadButton = view.findViewById(R.id.imageView_download);
            songLayout = view.findViewById(R.id.ll_songlist);
            nativeAdContainer = view.findViewById(R.id.rl_native_ad);
            divider = view.findViewById(R.id.view3);
        }
    }

    /**
     * Holder for null entries. It shows a progress bar and is never bound with data.
     */
    private static class ProgressViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        private ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);
        }
    }


    /**
     * Returns one shared SongFilter, so repeated calls filter against the same allSongs.
     */
    public Filter getFilter() {
        if (songFilter == null) songFilter = new SongFilter();
        return songFilter;
    }

    /**
     * Sets the source of Facebook ads and marks ads as available for rows bound from now on.
     */
    public void setAdsManager(NativeAdsManager adsManager) {
        this.adsManager = adsManager;
        adsLoaded = true;
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    /**
     * Each non-null position is its own view type, so RecyclerView reuses a holder only for the
     * same position. This keeps an ad placed in one row's container from showing up in another
     * row. Null entries map to noSelection.
     */
    @Override
    public int getItemViewType(final int position) {
        if ( songs.get(position) != null ){
            return position;
        } else {
            return noSelection;
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder2, int position) {
        if (holder2 instanceof SongViewHolder) {
            final SongViewHolder holder = (SongViewHolder)holder2;

            // The strings from getEmail and getGenre are parsed as view and download counts. A
            // non-numeric value throws NumberFormatException here.
            holder.viewsText.setText(this.appHelper.formatNumber(Double.valueOf(Double.parseDouble(songs.get(position).getEmail()))));
            holder.downloadsText.setText(this.appHelper.formatNumber(Double.valueOf(Double.parseDouble(songs.get(position).getGenre()))));
            holder.nameText.setText(songs.get(position).getCountry());

            if (AppConfig.nightMode){
                Picasso.get().load(songs.get(position).getPhone()).placeholder(R.drawable.placeholder_song_night).into(holder.coverImage);
            }else {
                Picasso.get().load(songs.get(position).getPhone()).placeholder(R.drawable.placeholder_song_light).into(holder.coverImage);
            }

            holder.avgRateText.setTypeface(holder.avgRateText.getTypeface(), Typeface.BOLD);
            // The same getPosition string is shown as the average rating text and parsed as the
            // star rating, so it must be numeric.
            holder.avgRateText.setText(songs.get(position).getPosition());
            holder.ratingBar.setRating(Float.parseFloat(songs.get(position).getPosition()));

            // Highlights the row only in online mode while the player is playing and the current
            // queue entry has this row's station id. The size check keeps currentIndex inside
            // AppConfig.songs.
            if (AppConfig.onlineMode && PlayerService.isPlaying() && AppConfig.currentIndex < AppConfig.songs.size() && AppConfig.songs.get(AppConfig.currentIndex).getStationId().equals(songs.get(position).getStationId())) {
                holder.equalizerView.setVisibility(View.VISIBLE);
                holder.equalizerView.animateBars();
                if (AppConfig.nightMode){
                    holder.rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccentNight_50));
                    holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.colorAccentNight));
                } else {
                    holder.rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccentLight_50));
                    holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.colorAccentLight));
                }

            } else {
                // Resets the equalizer and colors so a row highlighted on an earlier bind goes
                // back to normal when its song stops.
                holder.equalizerView.setVisibility(View.GONE);
                holder.equalizerView.stopBars();
                if (AppConfig.nightMode){
                    holder.rootLayout.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                    holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.tt_title_normal_dr));
                } else {
                    holder.rootLayout.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                    holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.tt_title_normal));
                }
            }

            // The second line shows getStreamUrl, or getArtUrl when that is null.
            if (songs.get(position).getStreamUrl() != null){
                holder.categoryText.setText(songs.get(position).getStreamUrl());
            } else {
                holder.categoryText.setText(songs.get(position).getArtUrl());
            }

            holder.songLayout.setOnClickListener(view -> onRowClicked(holder2, view));
            holder.optionsImage.setOnClickListener(view -> onOptionsClicked(holder2, view));
            // Passes the position captured now, not the holder's current adapter position.
            holder.downloadButton.setOnClickListener(view -> onDownloadClicked(position, holder2, view));

            // The icon reflects DbHelper's record for this station, and the _2 drawables are the
            // night-mode variants.
            if (!downloadManager.isDownloaded(songs.get(position).getStationId())){
                if(AppConfig.nightMode){
                    holder.downloadButton.setImageResource(R.drawable.download_off_2);
                } else{
                    holder.downloadButton.setImageResource(R.drawable.download_off);
                }
            } else{
                if(AppConfig.nightMode){
                    holder.downloadButton.setImageResource(R.drawable.download_on_2);
                } else{
                    holder.downloadButton.setImageResource(R.drawable.download_on);
                }
            }

            // When downloads are off, the button, count and icon are all hidden. When on, only the
            // button is made visible again.
            if (!AppConfig.isDownloadEnabled){
                holder.downloadButton.setVisibility(View.GONE);
                holder.downloadsText.setVisibility(View.GONE);
                holder.downloadIcon.setVisibility(View.GONE);
            } else {
                holder.downloadButton.setVisibility(View.VISIBLE);
            }

            // Replaces the listener set earlier on songLayout, so row taps go through
            // onRowClickedSafely.
            holder.songLayout.setOnClickListener(view -> onRowClickedSafely(holder2, view));

            if (AppConfig.isNativeAdEnabled) {
                // Ads go into every row whose one-based number is a multiple of nativeAdInterval,
                // except the last row. Example: with interval 5 and 10 rows, positions 4 and 9
                // qualify, but 9 is the last row and is skipped. The interval must be non-zero for
                // the modulo.
                if (adsLoaded && position != songs.size()-1 && (position+1) % AppConfig.nativeAdInterval == 0) {
                    try {
                        // Fills only an empty container, so rebinding the same holder does not
                        // stack a second ad.
                        if (holder.nativeAdContainer.getChildCount() == 0) {
                            if (AppConfig.nativeAdType.equals("admob")){
                                // With an empty AdMob pool, nothing is shown and the row stays
                                // ad-free. Inflating the view requires the context to be an
                                // Activity.
                                if (admobAds.size() >= 1) {
                                    final Random rand = new Random();
                                    final int adPos = rand.nextInt(admobAds.size());
                                    final UnifiedNativeAdView admobAdView = (UnifiedNativeAdView) ((Activity) context)
                                            .getLayoutInflater().inflate(R.layout.layout_native_ad_admob, null);
                                    bindAdmobAd(admobAds.get(adPos), admobAdView);
                                    holder.nativeAdContainer.removeAllViews();
                                    holder.nativeAdContainer.addView(admobAdView);
                                    holder.nativeAdContainer.setVisibility(View.VISIBLE);
                                    holder.divider.setVisibility(View.VISIBLE);
                                }

                            } else {
                                final com.facebook.ads.NativeAdLayout facebookAdView = (com.facebook.ads.NativeAdLayout) ((Activity) context)
                                        .getLayoutInflater().inflate(R.layout.layout_native_ad_fb, null);
                                final NativeAd adItem;
                                // The first five Facebook ad slots pull fresh ads from adsManager
                                // and cache them. Later slots pick at random among those five
                                // cached ads.
                                if (facebookAds.size() >= 5) {
                                    final Random rand = new Random();
                                    final int adPos = rand.nextInt(5);
                                    adItem = facebookAds.get(adPos);
                                } else {
                                    adItem = adsManager.nextNativeAd();
                                    facebookAds.add(adItem);
                                }
                                final LinearLayout adChoicesContainer = facebookAdView.findViewById(R.id.ad_choices_container);
                                // Places the ad's choices view in its own container, clearing any
                                // earlier child first.
                                final AdOptionsView adOptionsView = new AdOptionsView(context, adItem, facebookAdView);
                                adChoicesContainer.removeAllViews();
                                adChoicesContainer.addView(adOptionsView, 0);

                                final com.facebook.ads.MediaView nativeAdIcon = facebookAdView.findViewById(R.id.native_ad_icon);
                                final TextView nativeAdTitle = facebookAdView.findViewById(R.id.native_ad_title);
                                final com.facebook.ads.MediaView nativeAdMedia = facebookAdView.findViewById(R.id.native_ad_media);
                                final TextView nativeAdSocialContext = facebookAdView.findViewById(R.id.native_ad_social_context);
                                final TextView nativeAdBody = facebookAdView.findViewById(R.id.native_ad_body);
                                final TextView sponsoredLabel = facebookAdView.findViewById(R.id.native_ad_sponsored_label);
                                final Button nativeAdCallToAction = facebookAdView.findViewById(R.id.native_ad_call_to_action);
                                nativeAdTitle.setText(adItem.getAdvertiserName());
                                nativeAdBody.setText(adItem.getAdBodyText());
                                nativeAdSocialContext.setText(adItem.getAdSocialContext());
                                nativeAdCallToAction.setVisibility(adItem.hasCallToAction() ? Button.VISIBLE : Button.INVISIBLE);
                                nativeAdCallToAction.setText(adItem.getAdCallToAction());
                                sponsoredLabel.setText(adItem.getSponsoredTranslation());

                                // Only the title and the call-to-action button are registered as
                                // clickable, with the media and icon views passed for the SDK to
                                // render into.
                                final List<View> clickableViews = new ArrayList<>();
                                clickableViews.add(nativeAdTitle);
                                clickableViews.add(nativeAdCallToAction);
                                adItem.registerViewForInteraction(facebookAdView, nativeAdMedia, nativeAdIcon, clickableViews);

                                holder.nativeAdContainer.addView(facebookAdView);
                                holder.nativeAdContainer.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        // A failure while placing an ad is printed, and the row still shows its
                        // song.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * View type noSelection, set for null entries, gets the progress layout. Every other type gets
     * the song row layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final RecyclerView.ViewHolder holder;
        final View layout;
        if (viewType == noSelection) {
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_progressbar, parent, false);
            holder = new ProgressViewHolder(layout);
        } else {
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_songs, parent, false);
            holder = new SongViewHolder(layout);
        }
        return holder;
    }

    /**
     * Adds an ad to the pool and enables ads. Rows already bound are not refreshed here.
     */
    public void addAdmobAd(final UnifiedNativeAd nativeAd) {
        admobAds.add(nativeAd);
        adsLoaded = true;
    }

    /**
     * Registers each asset view with the AdMob view, then fills each optional asset or hides it
     * when the ad has no value. Most missing assets become INVISIBLE and keep their space, while a
     * missing icon is GONE. setNativeAd runs after all views are set up.
     */
    private void bindAdmobAd(final UnifiedNativeAd nativeAd, final UnifiedNativeAdView adView) {
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
    }

    @SuppressLint("DefaultLocale")
    private class SongFilter extends Filter {
        @Override
        @NonNull
        protected FilterResults performFiltering(@NonNull CharSequence constraint) {
            // Both the filter text and each title are lowercased with the default locale, so
            // matching ignores case.
            final String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();

            // Non-empty text keeps songs whose getCountry title contains it. Example: "lo" matches
            // both "Hello" and "Lonely".
            if (constraint.toString().length() > 0) {
                ArrayList<Station> songList = new ArrayList<>();
                Station song;
                for (int i = 0, l = allSongs.size(); i < l; i++) {
                    song = allSongs.get(i);
                    if (song.getCountry().toLowerCase().contains(filterString)) songList.add(song);
                }

                results.count = songList.size();
                results.values = songList;
            } else {
                // Empty text returns allSongs itself, not a copy, which restores the identity
                // between songs and allSongs that the playlist removal relies on.
                synchronized (this) {
                    results.values = allSongs;
                    results.count = allSongs.size();
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, @NonNull FilterResults results) {
            // results.values always holds an ArrayList<Station> built by performFiltering.
            songs = (ArrayList<Station>) results.values;
            notifyDataSetChanged();
        }
    }
}
