/*
 * Hosts the app's shared player shell: a navigation drawer and toolbar above a sliding-up panel
 * whose mini header, full player controls and swipeable cover pager all drive PlayerService by
 * starting it with intent actions. onCreate copies stored settings into static AppConfig flags,
 * picks one of several player layouts from the now-playing screen index, wires the views, and then
 * either restores recent songs from the database or fetches a pushed song from the API. Playback
 * state comes back as sticky EventBus events: a Station rebinds the whole player, an Option
 * switches buffering or the play icon, and a Category2 refreshes the pager. AppConfig.songs and
 * AppConfig.currentIndex form the shared queue read by the pager, the buttons and the service. A
 * main-thread Handler drives the once-a-second progress bars and sleep-timer countdown, and
 * onPause and onDestroy clear its callbacks.
 */
package lantevik.tamilaudiopro.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.palette.graphics.Palette;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pocket.radiostation.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import app.core.asynctask.CountTask;
import app.core.asynctask.FavouriteFetchTask;
import app.core.asynctask.SingleSongTask;
import app.core.asynctask.TextsTask;
import app.ui.config.AppConfig;
import app.core.common.AppState;
import app.core.database.DbHelper;
import app.callbacks.CountCallback;
import app.callbacks.ListCallback;
import app.callbacks.TextsCallback;
import app.model.Category2;
import app.model.Option;
import app.model.Station;
import app.async.BackgroundLoadTask;
import app.prefs.AppPrefs;
import app.ui.FullscreenHelper;
import app.ui.RtlHelper;
import app.ui.SecureWindowHelper;
import app.ui.ToolbarStyler;
import app.albums.helper.ApiHelper;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import lantevik.tamilaudiopro.View.BlurHelper;
import lantevik.tamilaudiopro.View.NumberPicker;
import lantevik.tamilaudiopro.View.PlayPauseView;
import lantevik.tamilaudiopro.View.SeekArc;
import lantevik.tamilaudiopro.View.ToggleView;
import lantevik.tamilaudiopro.receiver.MyReceiver;
import lantevik.tamilaudiopro.utils.EventBusHolder;
import lantevik.tamilaudiopro.utils.NavigationUtils;
import lantevik.tamilaudiopro.utils.PausableRotateAnimation;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implementing View.OnClickListener lets every player button register this activity as its
 * listener, so all button taps meet in onClick, which dispatches on the view id.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Helper created in onCreate once the layout exists; it supplies the banner ad, theme colors,
     * API request builders, toasts, network checks and progress/time conversions used throughout
     * the class.
     */
    ApiHelper appUtils;
    /**
     * AppState instance used only for the sleep timer: whether it is on, its absolute end time,
     * and the alarm request code needed to cancel it.
     */
    AppState timerHelper;
    /**
     * Database helper that supplies recent songs when onCreate finds the shared queue empty and no
     * pushed song is pending.
     */
    DbHelper songLoader;
    TextView titleView, artistView, songCountView, timeView, totalTimeView, timerView;
    ToggleView navHomeToggle, navCategoriesToggle, navArtistToggle, navAlbumsToggle, navRecentToggle;
    ImageView maxFavButton, maxOptionButton, likeIcon;
    ImageView prevButton, nextButton, shuffleButton, repeatButton, addPlaylistButton, shareButton, downloadButton, rateButton, equalizerButton;
    ImageView minPrevButton, minPlayButton, minNextButton;
    PlayPauseView playPauseView;
    RelativeLayout bottomNavLayout;
    View downloadView, rateView, playlistView, likeBgView;

    /**
     * Cover view that carries the spin animation; the pager sets it to page 0's image when that
     * page is built, and setCoverSpinning moves it to the current song's page.
     */
    RoundedImageView coverImage;
    LinearLayout adLayout, minHeader;
    RatingBar ratingBar;
    Toolbar toolbar;
    public ViewPager songPager;
    /**
     * Held as a field so the rating request callback in submitRating can dismiss the dialog after
     * the server replies.
     */
    Dialog ratingDialog;
    ProgressBar minLoading,minProgressBar;
    /**
     * Held as a field so onDescCloseClick can dismiss it; each showDescription call replaces it
     * with a new sheet.
     */
    BottomSheetDialog descSheet;
    DrawerLayout drawerLayout;
    /**
     * True after the panel reached offset 1 and false after it reached offset 0; mid-slide offsets
     * leave it unchanged.
     */
    Boolean panelExpanded = false;
    /**
     * Secure ANDROID_ID read once in onCreate and sent with single_song API requests.
     */
    String androidId;
    SlidingUpPanelLayout slidingPanel;
    MaterialTextView minTitleView;
    SeekBar progressSeekBar;
    AudioManager audioManager;
    RelativeLayout loadingLayout;
    CircularProgressIndicator minProgress;

    /**
     * Created while the activity object is constructed on the main thread, so its callbacks run
     * there; it carries both the progress polling task and the countdown ticks, and onDestroy
     * removes everything still queued on it.
     */
    private final Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which posts this same Runnable again only while the player is
     * set to play and the app is visible, so polling stops by itself otherwise.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    /**
     * A single adapter instance is reused; it is re-attached to the pager whenever the queue is
     * flagged changed or its recorded queue key no longer matches AppConfig.queueSource.
     */
    SongPagerAdapter pagerAdapter;
    NavigationView navigationView;

    /**
     * Order matters here: the theme is chosen before super.onCreate and setContentView so the
     * inflated layout uses it, and the AppConfig flags are filled before the layout switch and the
     * view wiring read them.
     */
    @Override
    @SuppressLint({"HardwareIds", "SetTextI18n", "UseCompatLoadingForDrawables"})
    protected void onCreate(Bundle savedInstanceState) {

        //Theme Color
        AppState themeState = new AppState(BaseActivity.this);
        // AppConfig.nightMode set here is read later to pick night or light placeholder images and
        // dialog themes.
        if (themeState.isNightMode()) {
            AppConfig.nightMode = true;
            setTheme(R.style.AppTheme2);
        } else {
            AppConfig.nightMode = false;
            setTheme(R.style.AppTheme);
        }
        // Settings are copied from AppState into static AppConfig fields; the rest of this class
        // reads only the statics.
        AppConfig.enableAds = themeState.isAdsEnabled();
        // The screen is stored as an enum and converted with ordinal(), so the integers in the
        // switches below follow the enum's declaration order; reordering that enum would remap
        // which layout each setting shows.
        AppConfig.nowPlayingScreen = AppPrefs.getInstance(this).getNowPlayingScreen().ordinal();
        AppConfig.showBottomNav = themeState.isBottomNavEnabled();
        AppConfig.enableShare = themeState.isShareEnabled();

        AppConfig.enableEqualizer = themeState.isEqualizerEnabled();
        AppConfig.showVolume = themeState.isVolumeEnabled();

        AppConfig.blurRadius = themeState.getBlurRadius();
        AppConfig.enablePlaylist = themeState.isPlaylistEnabled();
        themeState.applySettings();

        super.onCreate(savedInstanceState);

        // Each screen index selects a layout plus three flags. Indexes 3 and 6 share
        // activity_base_3 with index 2 but turn coverMode on; index 5 also uses coverMode with
        // activity_base_4; only index 7 sets spinCover. Index 0, index 4 and any other value fall
        // to the default, which is the only branch with enableTint true, so title tinting in
        // bindSong happens only there. For example, index 4 inflates activity_base here but
        // layout_viewpager_4 in the pager.
        switch (AppConfig.nowPlayingScreen) {
            case 1:
                setContentView(R.layout.activity_base_2);
                AppConfig.coverMode = false;
                AppConfig.enableTint = false;
                AppConfig.spinCover = false;
                break;
            case 2:
                setContentView(R.layout.activity_base_3);
                AppConfig.coverMode = false;
                AppConfig.enableTint = false;
                AppConfig.spinCover = false;
                break;
            case 3:
            case 6:
                setContentView(R.layout.activity_base_3);
                AppConfig.coverMode = true;
                AppConfig.enableTint = false;
                AppConfig.spinCover = false;
                break;
            case 5:
                setContentView(R.layout.activity_base_4);
                AppConfig.coverMode = true;
                AppConfig.enableTint = false;
                AppConfig.spinCover = false;
                break;
            case 7:
                setContentView(R.layout.activity_base_5);
                AppConfig.coverMode = false;
                AppConfig.enableTint = false;
                AppConfig.spinCover = true;
                break;
            case 8:
                setContentView(R.layout.activity_base_6);
                AppConfig.coverMode = false;
                AppConfig.enableTint = false;
                AppConfig.spinCover = false;
                break;
            default:
                setContentView(R.layout.activity_base);
                AppConfig.coverMode = false;
                AppConfig.enableTint = true;
                AppConfig.spinCover = false;
                break;
        }

        // The helper is created after setContentView because showBannerAd needs the ad container
        // that only the inflated layout provides.
        appUtils = new ApiHelper(this);
        LinearLayout adContainer = findViewById(R.id.ll_adView_player);
        adLayout = adContainer;
        appUtils.showBannerAd(adContainer);

        bottomNavLayout = findViewById(R.id.bottom_navigation_view_linear);

        navHomeToggle = findViewById(R.id.tv_nav_home);
        navCategoriesToggle = findViewById(R.id.tv_nav_categories);
        navArtistToggle = findViewById(R.id.tv_nav_artist);
        navAlbumsToggle = findViewById(R.id.tv_nav_albums);
        navRecentToggle = findViewById(R.id.tv_nav_recently);

        // With bottom navigation on, the home toggle's badge text is cleared; with it off, the
        // whole bar is removed from layout.
        if (AppConfig.showBottomNav) {
            bottomNavLayout.setVisibility(View.VISIBLE);
            navHomeToggle.setBadgeText("");
        } else {
            bottomNavLayout.setVisibility(View.GONE);
        }

        // These window helpers run after the content view is set so they act on the real layout
        // and window.
        FullscreenHelper.applyFullscreen(this);
        RtlHelper.applyRtl(this);
        SecureWindowHelper.enableSecureFlag(this);

        // The static AppConfig.activity points at this instance; onSongChange sets it again on
        // every song change.
        AppConfig.activity = this;
        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        songLoader = new DbHelper(this);
        timerHelper = new AppState(this);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        slidingPanel = findViewById(R.id.sliding_layout);

        // The player banner and the bottom navigation are mutually exclusive: the banner shows
        // only when bottom navigation is hidden.
        if (AppConfig.showBottomNav) {
            adLayout.setVisibility(View.GONE);
        } else {
            adLayout.setVisibility(View.VISIBLE);
        }
        toolbar = findViewById(R.id.toolbar_offline_music);
        // The toolbar becomes the action bar first, so the getSupportActionBar() value handed to
        // the styler refers to this toolbar.
        setSupportActionBar(toolbar);
        ToolbarStyler.styleToolbar(this, toolbar, getWindow(), getSupportActionBar(), "");

        drawerLayout = findViewById(R.id.drawer_layout);
        // syncState aligns the toolbar's drawer icon with the drawer's current open or closed
        // state after the listener is attached.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // The adapter is only created here; it is attached when the panel expands or when bindSong
        // runs.
        pagerAdapter = new SongPagerAdapter();

        navigationView = findViewById(R.id.nav_view);

        songPager = findViewById(R.id.viewPager_song);
        // Keeping up to five pages on each side alive means findViewWithTag("myview" + i) in
        // onPageSelected and setCoverSpinning can find pages near the current one; pages farther
        // away are destroyed and the lookup returns null.
        songPager.setOffscreenPageLimit(5);
        minHeader = findViewById(R.id.rl_min_header);
        loadingLayout = findViewById(R.id.rl_music_loading);
        minLoading = findViewById(R.id.pb_min);
        ratingBar = findViewById(R.id.rb_music);
        progressSeekBar = findViewById(R.id.seekbar_music);

        minProgress = findViewById(R.id.seekbar_min);
        // Padding is cleared on both mini progress views so they draw without the default inset.
        minProgress.setPadding(0, 0, 0, 0);
        minProgressBar = findViewById(R.id.seekbar_min2);
        minProgressBar.setPadding(0, 0, 0, 0);

        RelativeLayout rl = findViewById(R.id.rl);
        // A no-op listener makes this layout clickable, so taps on it are consumed there instead
        // of reaching views behind it.
        rl.setOnClickListener(v -> {

        });

        playPauseView = findViewById(R.id.iv_music_play);
        nextButton = findViewById(R.id.iv_music_next);
        prevButton = findViewById(R.id.iv_music_previous);
        shuffleButton = findViewById(R.id.iv_music_shuffle);
        repeatButton = findViewById(R.id.iv_music_repeat);
        addPlaylistButton = findViewById(R.id.iv_music_add2playlist);
        shareButton = findViewById(R.id.iv_music_share);
        downloadButton = findViewById(R.id.iv_music_download);
        rateButton = findViewById(R.id.iv_music_rate);
        equalizerButton = findViewById(R.id.iv_music_equalizer);
        rateView = findViewById(R.id.view_music_rate);
        downloadView = findViewById(R.id.view_music_download);
        playlistView = findViewById(R.id.view_music_playlist);
        likeBgView = findViewById(R.id.vBgLike);

        //min
        minPrevButton = findViewById(R.id.iv_min_previous);
        minPlayButton = findViewById(R.id.iv_min_play);
        minNextButton = findViewById(R.id.iv_min_next);
        maxFavButton = findViewById(R.id.iv_max_fav);
        maxOptionButton = findViewById(R.id.iv_max_option);

        likeIcon = findViewById(R.id.ivLike);

        timeView = findViewById(R.id.tv_music_time);
        totalTimeView = findViewById(R.id.tv_music_total_time);
        songCountView = findViewById(R.id.tv_music_song_count);
        titleView = findViewById(R.id.tv_music_title);
        artistView = findViewById(R.id.tv_music_artist);
        minTitleView = findViewById(R.id.tv_min_title);
        timerView = findViewById(R.id.textView_timer);

        ImageView open_player = findViewById(R.id.iv_open_player);
        // Both open-player controls expand the panel only from COLLAPSED; in any other panel state
        // the tap does nothing.
        open_player.setOnClickListener(v -> {
            if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
        });

        LinearLayout open_player_2 = findViewById(R.id.iv_open_player_2);
        open_player_2.setOnClickListener(v -> {
            if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
        });

        // Text and icon colors come from the helper so they match the active theme; icons use a
        // color filter rather than separate drawables.
        titleView.setTextColor(appUtils.getTextColor());
        timeView.setTextColor(appUtils.getTextColor());
        timeView.setTextColor(appUtils.getTextColor());
        totalTimeView.setTextColor(appUtils.getTextColor());
        songCountView.setTextColor(appUtils.getTextColor());
        artistView.setTextColor(appUtils.getTextColor());
        nextButton.setColorFilter(appUtils.getIconColor());
        prevButton.setColorFilter(appUtils.getIconColor());
        shuffleButton.setColorFilter(appUtils.getIconColor());
        repeatButton.setColorFilter(appUtils.getIconColor());
        addPlaylistButton.setColorFilter(appUtils.getIconColor());
        shareButton.setColorFilter(appUtils.getIconColor());
        downloadButton.setColorFilter(appUtils.getIconColor());
        rateButton.setColorFilter(appUtils.getIconColor());
        equalizerButton.setColorFilter(appUtils.getIconColor());
        maxFavButton.setColorFilter(appUtils.getIconColor());
        maxOptionButton.setColorFilter(appUtils.getIconColor());
        likeIcon.setColorFilter(appUtils.getIconColor());

        // Every control below routes to onClick, which tells them apart by view id; the mini and
        // full previous, play and next buttons map to the same actions.
        minPlayButton.setOnClickListener(this);
        minNextButton.setOnClickListener(this);
        minPrevButton.setOnClickListener(this);
        playPauseView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        shuffleButton.setOnClickListener(this);
        repeatButton.setOnClickListener(this);
        addPlaylistButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        equalizerButton.setOnClickListener(this);
        maxFavButton.setOnClickListener(this);
        maxOptionButton.setOnClickListener(this);

        /*REPEAT ONE*/
        if (!AppConfig.repeatOne) {
            repeatButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_repeat_white_24dp2));
        } else {
            repeatButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_repeat_one_white_24dp));
        }
        repeatButton.setColorFilter(appUtils.getIconColor());

        /*SHUFFLE*/
        if (!AppConfig.shuffle) {
            shuffleButton.setColorFilter(appUtils.getIconColor());
        } else {
            shuffleButton.setColorFilter(ContextCompat.getColor(this, R.color.colorAccentLight));
        }

        // startCoverRotation only builds the shared animation; setCoverSpinning later attaches it
        // to a page's cover image.
        if(AppConfig.spinCover){
            startCoverRotation();
        }

        // The listener keeps the mini header and the cover spin in step with the panel position
        // and attaches the pager when the panel opens.
        slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // Offset 0 is fully collapsed: the mini header shows and spinning stops. Between 0
                // and 1 the header fades out as the panel rises, for example offset 0.25 gives
                // alpha 0.75, and spinning is paused. Offset 1 is fully expanded: the header is
                // hidden and spinning resumes only if the service reports it is playing.
                if (slideOffset == 0) {
                    panelExpanded = false;
                    minHeader.setVisibility(View.VISIBLE);
                    setCoverSpinning(panelExpanded);
                } else if (slideOffset > 0 && slideOffset < 1) {
                    minHeader.setVisibility(View.VISIBLE);
                    setCoverSpinning(false);
                    minHeader.setAlpha(1 - slideOffset);
                } else {
                    panelExpanded = true;
                    minHeader.setVisibility(View.INVISIBLE);
                    setCoverSpinning(PlayerService.getInstance().isPlaying());
                }
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
                                            SlidingUpPanelLayout.PanelState newState) {
                // On expansion the adapter is attached when there is none, when
                // AppConfig.queueChanged is set, or when the queue source recorded by the adapter
                // differs from the current one; the flag itself is reset only in bindSong. If
                // attaching or paging throws, the adapter is notified and the page change is
                // retried once.
                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    try {
                        if (songPager.getAdapter() == null
                                || AppConfig.queueChanged
                                || !AppConfig.queueSource.equals(pagerAdapter.getCachedKey())) {
                            songPager.setAdapter(pagerAdapter);
                        }
                        songPager.setCurrentItem(AppConfig.currentIndex);
                    } catch (Exception e) {
                        pagerAdapter.notifyDataSetChanged();
                        songPager.setCurrentItem(AppConfig.currentIndex);
                    }
                }
            }
        });
        // Only onStopTrackingTouch acts, so one seek is sent when the finger lifts rather than one
        // per progress step while dragging.
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The bar's progress value is turned into a playback time with progressToTimer
                // using the service's total duration, and sent as the seekto extra of
                // ACTION_SEEKTO; any failure, such as the service not running, is printed and
                // ignored.
                int progress = seekBar.getProgress();
                try {
                    Intent intent = new Intent(BaseActivity.this, PlayerService.class);
                    intent.setAction("action.ACTION_SEEKTO");
                    intent.putExtra("seekto", appUtils.progressToTimer(progress, PlayerService.getInstance().getTotalDuration()));
                    startService(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        songPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            // Swiping shows the selected page's song details without changing what plays; the play
            // overlay is hidden only on the page equal to currentIndex, so other pages offer a
            // button that starts their song.
            @Override
            public void onPageSelected(int i) {
                bindSongInfo(AppConfig.songs.get(i));

                View view = songPager.findViewWithTag("myview" + i);
                if (view != null) {
                    ImageView play = view.findViewById(R.id.iv_vp_play);
                    play.setVisibility(AppConfig.currentIndex == i ? View.GONE : View.VISIBLE);
                }

            }
        });

        // Time labels start at zero until updateProgress fills them from the player.
        timeView.setText("00:00");
        totalTimeView.setText("00:00");
        // A pushSongId of "0" means no pushed song. Then, only if the queue is empty, up to
        // recentSongsLimit recent songs are loaded and the current one is posted as a sticky
        // event; because it is sticky, onSongChange still receives it after registration in
        // onStart.
        if (AppConfig.pushSongId.equals("0")) {
            if (AppConfig.songs.size() == 0) {
                AppConfig.songs.addAll(songLoader.getRecentSongs(true, AppConfig.recentSongsLimit));
                if (AppConfig.songs.size() > 0)
                    EventBusHolder.getBus().postSticky(AppConfig.songs.get(AppConfig.currentIndex));
            }
        } else {
            // For a pushed song, onStart resets pushSongId to "0" so a later onCreate does not
            // fetch it again. A reply with status "1", a response other than "-1" and a non-empty
            // list switches to online mode, replaces the queue, selects index 0 and starts
            // ACTION_PLAY; a "-1" response shows the unauthorized-access dialog; other replies
            // change nothing.
            new FavouriteFetchTask(new ListCallback() {
                @Override
                public void onStart() {
                    AppConfig.pushSongId = "0";
                }

                @Override
                public void onListLoaded(String status, String response, String errorMessage, ArrayList<Station> list) {
                    if (status.equals("1") && !response.equals("-1") && list.size() > 0) {
                        AppConfig.onlineMode = true;
                        AppConfig.songs.clear();
                        AppConfig.songs.addAll(list);
                        AppConfig.currentIndex = 0;
                        Intent service = new Intent(BaseActivity.this, PlayerService.class);
                        service.setAction("action.ACTION_PLAY");
                        startService(service);
                    } else if (response.equals("-1")) {
                        appUtils.showErrorDialog(getString(R.string.error_unauth_access), errorMessage);
                    }
                }
            }, appUtils.getApiRequest("single_song", 0, androidId, AppConfig.pushSongId, "", "", "", "", "", "","","","","","", AppConfig.userId, "", null)).execute();
        }

        // The volume control is shown only when enabled; it starts at the current music-stream
        // volume with a maximum equal to the stream's maximum index, so each progress step is one
        // volume step.
        RelativeLayout rl_volume = findViewById(R.id.rl_volume);
        if (AppConfig.showVolume) {
            rl_volume.setVisibility(View.VISIBLE);
            // Screen 8 puts a circular SeekArc under the same volumeSeekBar id, so the view is
            // looked up with the matching type; both variants write the progress straight to
            // STREAM_MUSIC with flags 0, so no system volume panel appears.
            if(AppConfig.nowPlayingScreen == 8){
                SeekArc volumeSeekBar = findViewById(R.id.volumeSeekBar);
                AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                volumeSeekBar.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
                    @Override
                    public void onStartTrackingTouch(SeekArc seekArc) {

                    }

                    @Override
                    public void onProgressChanged(SeekArc seekArc, int progress, boolean b) {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                    }

                    @Override
                    public void onStopTrackingTouch(SeekArc seekArc) {

                    }
                });
            }else {
                SeekBar volumeSeekBar = findViewById(R.id.volumeSeekBar);
                AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

                volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                    }
                    @Override
                    public void onStartTrackingTouch(SeekBar s) {

                    }
                    @Override
                    public void onStopTrackingTouch(SeekBar s) {

                    }
                });
            }

        } else {
            rl_volume.setVisibility(View.GONE);
        }

        // A sleep timer set earlier keeps running after the activity is recreated, so its
        // countdown text is restored from the stored end time.
        if (timerHelper.isSleepTimerOn()) {
            timerHelper.updateSleepTimer();
            showCountdown(timerHelper.getSleepTimerTime());
        }

    }

    /**
     * Builds one cover page per song in AppConfig.songs, with a layout chosen from the screen
     * index, cover and palette images loaded through Picasso, and a play button; each page is
     * tagged "myview" + position so other code can find it.
     */
    private final class SongPagerAdapter extends PagerAdapter {

        /**
         * Queue source recorded when pages are built; compared with AppConfig.queueSource to
         * decide whether the adapter must be re-attached.
         */
        private String cachedKey = "";
        private final LayoutInflater inflater = getLayoutInflater();

        @Override
        public int getCount() {
            return AppConfig.songs.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View v;
            // This mapping differs from onCreate's: indexes 1 and 8 share layout_viewpager_2,
            // indexes 2, 3, 5 and 6 share layout_viewpager_3, and only index 4 turns on the blur
            // layer. Building any page also rewrites the static AppConfig.showBlurLayer as a side
            // effect.
            switch (AppConfig.nowPlayingScreen) {
                case 1:
                case 8:
                    v = inflater.inflate(R.layout.layout_viewpager_2, container, false);
                    AppConfig.showBlurLayer = false;
                    break;
                case 4:
                    v = inflater.inflate(R.layout.layout_viewpager_4, container, false);
                    AppConfig.showBlurLayer = true;
                    break;
                case 5:
                case 6:
                case 2:
                case 3:
                    v = inflater.inflate(R.layout.layout_viewpager_3, container, false);
                    AppConfig.showBlurLayer = false;
                    break;
                case 7:
                    v = inflater.inflate(R.layout.layout_viewpager_5, container, false);
                    AppConfig.showBlurLayer = false;
                    break;
                default:
                    v = inflater.inflate(R.layout.layout_viewpager, container, false);
                    AppConfig.showBlurLayer = false;
                    break;
            }

            RoundedImageView imageView = v.findViewById(R.id.image);
            ImageView play = v.findViewById(R.id.iv_vp_play);
            ProgressBar loading = v.findViewById(R.id.loading);
            RelativeLayout backImage = v.findViewById(R.id.background);

            // Recording the queue source here means the key reflects the queue that was current
            // when the last page was built.
            cachedKey = AppConfig.queueSource;

            // The page for the playing song hides its play overlay; other pages keep it visible.
            if (AppConfig.currentIndex == position) {
                play.setVisibility(View.GONE);
            }

            // Online mode loads the cover from the song's getPhone() URL with a night or light
            // placeholder; the page spinner is hidden when the load succeeds or fails, so it never
            // stays visible after a finished load.
            if (AppConfig.onlineMode) {
                if (AppConfig.nightMode) {
                    Picasso.get().load(AppConfig.songs.get(position).getPhone()).placeholder(R.drawable.placeholder_song_night).into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            loading.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {
                            loading.setVisibility(View.GONE);
                        }
                    });
                }else {
                    Picasso.get().load(AppConfig.songs.get(position).getPhone()).placeholder(R.drawable.placeholder_song_light).into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            loading.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {
                            loading.setVisibility(View.GONE);
                        }
                    });
                }

                // A second, 100×100 load of getWebsite() is used only to extract a palette; its
                // vibrant swatch tints the page background, and when no vibrant swatch is found
                // the background is left as it is.
                Picasso.get().load(AppConfig.songs.get(position).getWebsite()).centerCrop().resize(100, 100)
                .into(new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            Palette.from(bitmap).generate(palette -> {
                                Palette.Swatch swatch = palette.getVibrantSwatch();
                                if (swatch == null) {
                                    return;
                                }
                                backImage.setBackgroundTintList(ColorStateList.valueOf(swatch.getRgb()));
                            });
                        }

                        @Override
                        public void onPrepareLoad(Drawable errorDrawable) {

                        }

                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                        }
                    });

                // The blur radius setting is bucketed into a fixed blur strength: 0–5 uses 10,
                // 6–11 uses 20, 12–15 uses 30, 16–19 uses 60, 20–29 uses 80. For example, a radius
                // of 14 calls blur(bitmap, 1, 30). A negative radius or one of 30 or more leaves
                // the blur view without a loaded image.
                if (AppConfig.showBlurLayer) {
                    ImageView blurView = v.findViewById(R.id.bl);
                    Target target = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                            int radius = AppConfig.blurRadius;

                            if (radius >= 0 && radius < 6) {
                                Bitmap blurred = BlurHelper.blur(bitmap, 1, 10);
                                blurView.setImageBitmap(blurred);
                            } else if (radius >= 6 && radius < 12) {
                                Bitmap blurred = BlurHelper.blur(bitmap, 1, 20);
                                blurView.setImageBitmap(blurred);
                            } else if (radius >= 12 && radius < 16) {
                                Bitmap blurred = BlurHelper.blur(bitmap, 1, 30);
                                blurView.setImageBitmap(blurred);
                            } else if (radius >= 16 && radius < 20) {
                                Bitmap blurred = BlurHelper.blur(bitmap, 1, 60);
                                blurView.setImageBitmap(blurred);
                            } else if (radius >= 20 && radius < 30) {
                                Bitmap blurred = BlurHelper.blur(bitmap, 1, 80);
                                blurView.setImageBitmap(blurred);
                            }
                        }

                        @Override
                        public void onPrepareLoad(Drawable errorDrawable) {

                        }

                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                            if (AppConfig.nightMode) {
                                blurView.setImageResource(R.drawable.placeholder_song_night);
                            } else {
                                blurView.setImageResource(R.drawable.placeholder_song_light);
                            }
                        }
                    };
                    // Picasso keeps only a weak reference to a Target, so storing it as the view's
                    // tag holds it until the load completes.
                    blurView.setTag(target);
                    Picasso.get().load(AppConfig.songs.get(position).getPhone())
                            .placeholder(R.drawable.placeholder_song_night)
                            .into(target);
                }

            } else {
                // Offline, a local song's getWebsite() is a file path, while any other song's
                // getPhone() is parsed as a numeric album id for the album-art URI; a non-numeric
                // value makes Integer.parseInt throw.
                Uri selectedUri;
                if (AppConfig.isLocal) {
                    selectedUri = Uri.fromFile(new File(AppConfig.songs.get(position).getWebsite()));
                } else {
                    selectedUri = appUtils.getAlbumArtUri(Integer.parseInt(AppConfig.songs.get(position).getPhone()));
                }
                if (AppConfig.nightMode) {
                    Picasso.get().load(selectedUri).placeholder(R.drawable.placeholder_song_night).into(imageView);
                } else {
                    Picasso.get().load(selectedUri).placeholder(R.drawable.placeholder_song_light).into(imageView);
                }

                Picasso.get().load(selectedUri).centerCrop().resize(100, 100)
                        .into(new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                Palette.from(bitmap).generate(palette -> {
                                    Palette.Swatch swatch = palette.getVibrantSwatch();
                                    if (swatch == null) {
                                        return;
                                    }
                                    backImage.setBackgroundTintList(ColorStateList.valueOf(swatch.getRgb()));
                                });
                            }

                            @Override
                            public void onPrepareLoad(Drawable errorDrawable) {

                            }

                            @Override
                            public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                            }
                        });

                // The blurred layer is built offline only for local files, and still only when the
                // layout enables it.
                if (AppConfig.showBlurLayer && AppConfig.isLocal) {
                    ImageView blurView = v.findViewById(R.id.bl);
                    Target target = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                            int radius = AppConfig.blurRadius;

                            if (radius >= 0 && radius < 6) {
                                Bitmap blurred = BlurHelper.blur(bitmap, 1, 10);
                                blurView.setImageBitmap(blurred);
                            } else if (radius >= 6 && radius < 12) {
                                Bitmap blurred = BlurHelper.blur(bitmap, 1, 20);
                                blurView.setImageBitmap(blurred);
                            } else if (radius >= 12 && radius < 16) {
                                Bitmap blurred = BlurHelper.blur(bitmap, 1, 30);
                                blurView.setImageBitmap(blurred);
                            } else if (radius >= 16 && radius < 20) {
                                Bitmap blurred = BlurHelper.blur(bitmap, 1, 60);
                                blurView.setImageBitmap(blurred);
                            } else if (radius >= 20 && radius < 30) {
                                Bitmap blurred = BlurHelper.blur(bitmap, 1, 80);
                                blurView.setImageBitmap(blurred);
                            }
                        }

                        @Override
                        public void onPrepareLoad(Drawable errorDrawable) {

                        }

                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                            if (AppConfig.nightMode) {
                                blurView.setImageResource(R.drawable.placeholder_song_night);
                            } else {
                                blurView.setImageResource(R.drawable.placeholder_song_light);
                            }
                        }
                    };
                    blurView.setTag(target);
                    Picasso.get()
                            .load(selectedUri)
                            .placeholder(R.drawable.placeholder_song_night)
                            .into(target);
                }

                // In this branch the page spinner is hidden right away instead of from a load
                // callback.
                loading.setVisibility(View.GONE);
            }

            // Tapping a page's play button makes the visible page the current song and starts
            // ACTION_PLAY, unless online mode has no network, which shows a toast and leaves the
            // overlay visible.
            play.setOnClickListener(v13 -> {
                AppConfig.currentIndex = songPager.getCurrentItem();
                if ((AppConfig.onlineMode && appUtils.isNetworkAvailable())
                        || !AppConfig.onlineMode) {
                    Intent service = new Intent(BaseActivity.this, PlayerService.class);
                    service.setAction("action.ACTION_PLAY");
                    startService(service);
                    play.setVisibility(View.GONE);
                } else {
                    appUtils.showToast(getString(R.string.err_internet_not_conn));
                }
            });

            // Building page 0 resets coverAnimating and points coverImage at its image, so the
            // next setCoverSpinning(true) starts a fresh animation instead of resuming the old
            // one.
            if (position == 0) {
                AppConfig.coverAnimating = false;
                coverImage = imageView;
            }
            v.setTag("myview" + position);
            // The page is added at child index 0; the pager finds pages through isViewFromObject,
            // not by child order.
            container.addView(v, 0);
            return v;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View v, @NonNull Object o) {
            // instantiateItem returns the page view itself, so a page matches its key by
            // identity-based equality.
            return v.equals(o);
        }

        String getCachedKey() {
            return cachedKey;
        }
    }

    /**
     * Subscribing in onStart means sticky Station, Option and Category2 events posted while the
     * activity was stopped are delivered as soon as it is visible again.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBusHolder.getBus().register(this);
    }

    @Override
    public void onStop() {
        EventBusHolder.getBus().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every queued callback and message, stopping both progress polling
        // and the countdown chain.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // ViewPump wraps the base context so view inflation for this activity passes through its
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    /**
     * The argument is the absolute end time in epoch milliseconds. For example, 3,725,000 ms left
     * gives 1 hour, 62 % 60 = 2 minutes and 3725 % 60 = 5 seconds, shown as "01:02:05". Each tick
     * posts the next one a second later through updateTimerText; once the end time has passed the
     * label is hidden and the chain stops.
     */
    private void showCountdown(long remaining) {
        long countdownTime = remaining - System.currentTimeMillis();
        if (countdownTime > 0) {
            String timeLeft = String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(countdownTime),
                    TimeUnit.MILLISECONDS.toMinutes(countdownTime) % TimeUnit.HOURS.toMinutes(1),
                    TimeUnit.MILLISECONDS.toSeconds(countdownTime) % TimeUnit.MINUTES.toSeconds(1));
            timerView.setVisibility(View.VISIBLE);
            timerView.setText(timeLeft);
            handler.postDelayed(() -> updateTimerText(remaining), 1000);
        } else {
            timerView.setVisibility(View.GONE);
        }
    }

    /**
     * Used for screen 5: fills the bg_coler view with a blurred copy of the song's art, using the
     * same radius buckets as the pager, and falls back to a night or light placeholder when
     * loading fails. Online it loads the getWebsite() URL; offline a local song's getWebsite() is
     * a file path and otherwise it is parsed as an album id.
     */
    private void applyBlurBackground(Station video) {
        ImageView background = findViewById(R.id.bg_coler);

        Target target;
        if (AppConfig.onlineMode) {
            // 网络
            target = new Target() {
                @Override
                public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {

                    int radius = AppConfig.blurRadius;

                    if (radius >= 0 && radius < 6) {
                        Bitmap blurred = BlurHelper.blur(bitmap, 1, 10);
                        background.setImageBitmap(blurred);
                    } else if (radius >= 6 && radius < 12) {
                        Bitmap blurred = BlurHelper.blur(bitmap, 1, 20);
                        background.setImageBitmap(blurred);
                    } else if (radius >= 12 && radius < 16) {
                        Bitmap blurred = BlurHelper.blur(bitmap, 1, 30);
                        background.setImageBitmap(blurred);
                    } else if (radius >= 16 && radius < 20) {
                        Bitmap blurred = BlurHelper.blur(bitmap, 1, 60);
                        background.setImageBitmap(blurred);
                    } else if (radius >= 20 && radius < 30) {
                        Bitmap blurred = BlurHelper.blur(bitmap, 1, 80);
                        background.setImageBitmap(blurred);
                    }
                }

                @Override
                public void onPrepareLoad(Drawable errorDrawable) {

                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    if (AppConfig.nightMode) {
                        background.setImageResource(R.drawable.placeholder_song_night);
                    } else {
                        background.setImageResource(R.drawable.placeholder_song_light);
                    }
                }
            };

            // The tag holds a strong reference to the Target so Picasso's weak reference does not
            // let it be collected before the bitmap arrives.
            background.setTag(target);
            Picasso.get()
                    .load(video.getWebsite())
                    .placeholder(R.drawable.placeholder_song_night)
                    .into(target);

        } else {
            // 本地
            Uri selectedUri;
            if (AppConfig.isLocal) {
                selectedUri = Uri.fromFile(new File(video.getWebsite()));
            } else {
                selectedUri = appUtils.getAlbumArtUri(Integer.parseInt(video.getWebsite()));
            }

            target = new Target() {
                @Override
                public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {

                    int radius = AppConfig.blurRadius;

                    if (radius >= 0 && radius < 6) {
                        Bitmap blurred = BlurHelper.blur(bitmap, 1, 10);
                        background.setImageBitmap(blurred);
                    } else if (radius >= 6 && radius < 12) {
                        Bitmap blurred = BlurHelper.blur(bitmap, 1, 20);
                        background.setImageBitmap(blurred);
                    } else if (radius >= 12 && radius < 16) {
                        Bitmap blurred = BlurHelper.blur(bitmap, 1, 30);
                        background.setImageBitmap(blurred);
                    } else if (radius >= 16 && radius < 20) {
                        Bitmap blurred = BlurHelper.blur(bitmap, 1, 60);
                        background.setImageBitmap(blurred);
                    } else if (radius >= 20 && radius < 30) {
                        Bitmap blurred = BlurHelper.blur(bitmap, 1, 80);
                        background.setImageBitmap(blurred);
                    }
                }

                @Override
                public void onPrepareLoad(Drawable errorDrawable) {

                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    if (AppConfig.nightMode) {
                        background.setImageResource(R.drawable.placeholder_song_night);
                    } else {
                        background.setImageResource(R.drawable.placeholder_song_light);
                    }
                }
            };

            background.setTag(target);
            Picasso.get()
                    .load(selectedUri)
                    .placeholder(R.drawable.placeholder_song_night)
                    .into(target);
        }
    }

    /**
     * Used for screen 6: tints the bg_coler background with the vibrant swatch of a 100×100 load
     * of the song's art; a missing swatch or a failed load leaves the tint unchanged.
     */
    private void applyPaletteTint(Station station) {
        ImageView bgView = findViewById(R.id.bg_coler);
        Target target;
        if (AppConfig.onlineMode) {
            target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    Palette.from(bitmap).generate(palette -> {
                        Palette.Swatch swatch = palette.getVibrantSwatch();
                        if (swatch == null) return;
                        applySwatchColor(swatch);
                    });
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                }

                @Override
                public void onPrepareLoad(Drawable errorDrawable) {
                }

                private void applySwatchColor(Palette.Swatch swatch) {
                    bgView.setBackgroundTintList(ColorStateList.valueOf(swatch.getRgb()));
                }
            };


            // Tagging the view keeps the Target alive until Picasso delivers the bitmap.
            bgView.setTag(target);
            Picasso.get()
                    .load(station.getWebsite())
                    .centerCrop()
                    .resize(100, 100)
                    .into(target);
        }else {
            Uri selectedUri;
            if (AppConfig.isLocal) {
                selectedUri = Uri.fromFile(new File(station.getWebsite()));
            } else {
                selectedUri = appUtils.getAlbumArtUri(Integer.parseInt(station.getWebsite()));
            }

            target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    Palette.from(bitmap).generate(palette -> {
                        Palette.Swatch swatch = palette.getVibrantSwatch();
                        if (swatch == null) return;
                        applySwatchColor(swatch);
                    });
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                }

                @Override
                public void onPrepareLoad(Drawable errorDrawable) {
                }

                private void applySwatchColor(Palette.Swatch swatch) {
                    bgView.setBackgroundTintList(ColorStateList.valueOf(swatch.getRgb()));
                }
            };


            bgView.setTag(target);
            Picasso.get()
                    .load(selectedUri)
                    .centerCrop()
                    .resize(100, 100)
                    .into(target);
        }
    }

    /**
     * Used for screen 3: hands the background work to BackgroundLoadTask with one string, which is
     * the getWebsite() URL online and the string form of the file or album-art URI offline.
     */
    private void applyBackgroundTask(Station station) {
        ImageView bgView = findViewById(R.id.bg_coler);

        if (AppConfig.onlineMode) {
            new BackgroundLoadTask(BaseActivity.this, bgView).execute(station.getWebsite());
        } else {
            Uri selectedUri;
            if (AppConfig.isLocal) {
                selectedUri = Uri.fromFile(new File(station.getWebsite()));
            } else {
                selectedUri = appUtils.getAlbumArtUri(Integer.parseInt(station.getWebsite()));
            }

            new BackgroundLoadTask(BaseActivity.this, bgView).execute(String.valueOf(selectedUri));
        }
    }

    /**
     * Full binding for a new current song, run from onSongChange: text, rating, queue count,
     * favourite icon, which controls are visible, optional title tint, pager position and the
     * per-screen background.
     */
    @SuppressLint("SetTextI18n")
    public void bindSong(Station station, String from) {
        // The mini header shows title and artist as "country - artUrl" from the Station getters;
        // selecting the view lets a marquee-ellipsized TextView scroll.
        minTitleView.setText(station.getCountry() + " - " + station.getArtUrl());

        if (!minTitleView.getText().toString().isEmpty()) {
            minTitleView.setSelected(true);
        }

        // The rating bar is driven by getPosition() parsed as an integer, so a non-numeric value
        // throws here.
        ratingBar.setRating(Integer.parseInt(station.getPosition()));
        titleView.setText(station.getCountry());
        artistView.setText(station.getArtUrl());
        // The count is 1-based: currentIndex 2 in a queue of 10 shows "3/10".
        songCountView.setText((AppConfig.currentIndex + 1) + "/" + AppConfig.songs.size());

        // 收藏
        updateFavouriteIcon(station.getFavorite());

        Target target = null;

        if (AppConfig.onlineMode) {

            // The rating bar's visibility stands in for the whole online-only group: the group is
            // shown only when the bar is currently GONE, and the offline branch hides it only when
            // the bar is VISIBLE.
            if (ratingBar.getVisibility() == View.GONE) {
                ratingBar.setVisibility(View.VISIBLE);
                maxFavButton.setVisibility(View.VISIBLE);
                rateButton.setVisibility(View.VISIBLE);
                rateView.setVisibility(View.VISIBLE);
                addPlaylistButton.setVisibility(View.VISIBLE);
            }

            // The download control follows AppConfig.isDownloadEnabled on every online bind.
            if (AppConfig.isDownloadEnabled) {
                downloadButton.setVisibility(View.VISIBLE);
                downloadView.setVisibility(View.VISIBLE);
            } else {
                downloadButton.setVisibility(View.GONE);
                downloadView.setVisibility(View.GONE);
            }

            //tint
            if (AppConfig.enableTint) {

                 target = new Target() {

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        Palette.from(bitmap).generate(palette -> tint(palette));
                    }

                    @Override
                    public void onPrepareLoad(Drawable errorDrawable) {

                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                    }

                    private void tint(Palette p) {
                        Palette.Swatch swatch = p.getVibrantSwatch();
                        if (swatch == null) {
                            return;
                        }
                        titleView.setBackgroundTintList(ColorStateList.valueOf(swatch.getRgb()));
                        artistView.setBackgroundTintList(ColorStateList.valueOf(swatch.getRgb()));
                        titleView.setTextColor(ContextCompat.getColor(BaseActivity.this, R.color.titleNight));
                        artistView.setTextColor(ContextCompat.getColor(BaseActivity.this, R.color.titleNight));
                    }
                };

                titleView.setTag(target);
                Picasso.get()
                        .load(station.getWebsite())
                        .centerCrop()
                        .resize(100, 100)
                        .into(target);

            }

        } else {

            Uri selectedUri;
            // Offline, local files hide add-to-playlist while album-art songs show it; the file
            // path or album id comes from getWebsite().
            if (AppConfig.isLocal) {
                addPlaylistButton.setVisibility(View.GONE);
                selectedUri = Uri.fromFile(new File(station.getWebsite()));
            } else {
                addPlaylistButton.setVisibility(View.VISIBLE);
                selectedUri = appUtils.getAlbumArtUri(Integer.parseInt(station.getWebsite()));
            }

            if (ratingBar.getVisibility() == View.VISIBLE) {
                ratingBar.setVisibility(View.GONE);
                maxFavButton.setVisibility(View.GONE);
                rateButton.setVisibility(View.GONE);
                rateView.setVisibility(View.GONE);
                downloadButton.setVisibility(View.GONE);
                downloadView.setVisibility(View.GONE);
            }

            if (AppConfig.enableTint) {

                target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        Palette.from(bitmap).generate(palette -> tint(palette));
                    }

                    @Override
                    public void onPrepareLoad(Drawable errorDrawable) {

                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                    }

                    private void tint(Palette p) {
                        Palette.Swatch swatch = p.getVibrantSwatch();
                        if (swatch == null) {
                            return;
                        }
                        titleView.setBackgroundTintList(ColorStateList.valueOf(swatch.getRgb()));
                        artistView.setBackgroundTintList(ColorStateList.valueOf(swatch.getRgb()));
                        titleView.setTextColor(ContextCompat.getColor(BaseActivity.this, R.color.titleNight));
                        artistView.setTextColor(ContextCompat.getColor(BaseActivity.this, R.color.titleNight));
                    }
                };

                titleView.setTag(target);
                Picasso.get()
                        .load(selectedUri)
                        .centerCrop()
                        .resize(100, 100)
                        .into(target);
            }
        }

        // Same re-attach rule as on panel expansion, but here queueChanged is reset after
        // attaching, so following binds only move the pager. If moving to currentIndex throws, the
        // adapter is notified and the move is retried once.
        if (songPager.getAdapter() == null
                || AppConfig.queueChanged
                || !AppConfig.queueSource.equals(pagerAdapter.getCachedKey())) {
            songPager.setAdapter(pagerAdapter);
            AppConfig.queueChanged = false;
        }

        try {
            songPager.setCurrentItem(AppConfig.currentIndex);
        } catch (Exception e) {
            pagerAdapter.notifyDataSetChanged();
            songPager.setCurrentItem(AppConfig.currentIndex);
        }

        // Only screens 3, 5 and 6 draw a song-specific background; the other listed screens and
        // any unlisted index do nothing here.
        switch (AppConfig.nowPlayingScreen) {
            case 0:
            case 1:
            case 2:
            case 4:
            case 7:
            case 8:
                break;
            case 3:
                applyBackgroundTask(station);
                break;
            case 5:
                applyBlurBackground(station);
                break;
            case 6:
                applyPaletteTint(station);
                break;
        }
    }

    /**
     * Delivered on the main thread and sticky, so the last state is reapplied on each onStart. A
     * label of "buffer" switches the buffering state from selected; any other label treats
     * selected as the playing flag for the play icon.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBufferChange(Option button) {
        if (button.label.equals("buffer")) {

            setBufferingState(button.selected);
        } else {
            updatePlayIcon(button.selected);
        }
    }

    /**
     * notifyDataSetChanged with the default getItemPosition updates the page count but does not
     * rebuild existing pages; the sticky event is then removed so it is not delivered again on the
     * next onStart.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public void onViewPagerChanged(Category2 v) {
        pagerAdapter.notifyDataSetChanged();
        songCountView.setText((AppConfig.currentIndex + 1) + "/" + AppConfig.songs.size());
        EventBusHolder.getBus().removeStickyEvent(v);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    /**
     * Lighter binding for swiped pages: text, rating and count follow the visible page, and title
     * tinting runs only when enableTint is set; it returns early otherwise and never touches the
     * favourite icon or control visibility.
     */
    @SuppressLint("SetTextI18n")
    public void bindSongInfo(Station station) {

        ratingBar.setRating(Integer.parseInt(station.getPosition()));
        artistView.setText(station.getArtUrl());
        titleView.setText(station.getCountry());
        // The count uses the pager's current item rather than currentIndex, because a swipe
        // changes the page without changing the playing song.
        songCountView.setText((songPager.getCurrentItem() + 1) + "/" + AppConfig.songs.size());

        Target target = null;

        if (AppConfig.onlineMode) {

            if (!AppConfig.enableTint) {
                return;
            }

            target = new Target() {

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    Palette.from(bitmap).generate(palette -> tint(palette));
                }

                @Override
                public void onPrepareLoad(Drawable errorDrawable) {

                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                }

                private void tint(Palette p) {
                    Palette.Swatch swatch = p.getVibrantSwatch();
                    if (swatch == null) {
                        return;
                    }
                    titleView.setBackgroundTintList(ColorStateList.valueOf(swatch.getRgb()));
                    artistView.setBackgroundTintList(ColorStateList.valueOf(swatch.getRgb()));
                    titleView.setTextColor(ContextCompat.getColor(BaseActivity.this, R.color.titleNight));
                    artistView.setTextColor(ContextCompat.getColor(BaseActivity.this, R.color.titleNight));
                }
            };

            titleView.setTag(target);
            Picasso.get()
                    .load(station.getWebsite())
                    .centerCrop()
                    .resize(100, 100)
                    .into(target);

        } else {

            if (!AppConfig.enableTint) {
                return;
            }

            Uri selectedUri;
            if (AppConfig.isLocal) {
                selectedUri = Uri.fromFile(new File(station.getWebsite()));
            } else {
                selectedUri = appUtils.getAlbumArtUri(Integer.parseInt(station.getWebsite()));
            }

            target = new Target() {

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    Palette.from(bitmap).generate(palette -> tint(palette));
                }

                @Override
                public void onPrepareLoad(Drawable errorDrawable) {

                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                }

                private void tint(Palette p) {
                    Palette.Swatch swatch = p.getVibrantSwatch();
                    if (swatch == null) {
                        return;
                    }
                    titleView.setBackgroundTintList(ColorStateList.valueOf(swatch.getRgb()));
                    artistView.setBackgroundTintList(ColorStateList.valueOf(swatch.getRgb()));
                    titleView.setTextColor(ContextCompat.getColor(BaseActivity.this, R.color.titleNight));
                    artistView.setTextColor(ContextCompat.getColor(BaseActivity.this, R.color.titleNight));
                }
            };

            titleView.setTag(target);
            Picasso.get()
                    .load(selectedUri)
                    .centerCrop()
                    .resize(100, 100)
                    .into(target);
        }

    }

    /**
     * Sends a favourite_post request for the song id. With status "1", a response of "1" marks the
     * song at pos as favourite, "-2" is passed to the account error handler, and anything else
     * clears the flag; the icon is then redrawn from the song's flag and the server message is
     * toasted. Without network only a toast is shown.
     */
    private void sendFavourite(String contentId, int pos) {
        if (appUtils.isNetworkAvailable()) {
            TextsTask loadRecent = new TextsTask(new TextsCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onTextsReady(String status, String response, String errorMessage) {
                    if (status.equals("1")) {
                        if (response.equals("1")) {
                            AppConfig.songs.get(pos).setFavorite(true);
                        } else if (response.equals("-2")) {
                            appUtils.handleAccountError(errorMessage);
                        } else {
                            AppConfig.songs.get(pos).setFavorite(false);
                        }

                        updateFavouriteIcon(AppConfig.songs.get(pos).getFavorite());

                        Toast.makeText(BaseActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            }, appUtils.getApiRequest(
                    "favourite_post", 0, "", contentId, "", "song", "", "", "", "", "", "","","", "",
                    AppConfig.userId, "", null));
            loadRecent.execute();

        } else {
            appUtils.showToast(getString(R.string.err_internet_not_conn));
        }
    }

    private void onDescCloseClick(View view) {
        descSheet.dismiss();
    }

    /**
     * Shows a bottom sheet with the current song's title and its getRegion() text rendered as HTML
     * in a WebView, with the body text forced white in dark mode and black otherwise.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void showDescription() {

        View view = getLayoutInflater().inflate(R.layout.layout_desc, null);
        descSheet = new BottomSheetDialog(BaseActivity.this);
        descSheet.setContentView(view);
        // The sheet's container background is made transparent so only the inflated layout's own
        // background shows.
        View bottomSheet = descSheet.getWindow().findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundResource(android.R.color.transparent);
        descSheet.show();

        Button close = descSheet.findViewById(R.id.button_detail_close);

        TextView title = descSheet.findViewById(R.id.tv_desc_title);
        title.setText(AppConfig.songs.get(AppConfig.currentIndex).getCountry());

        close.setOnClickListener(this::onDescCloseClick);

        WebView desc = descSheet.findViewById(R.id.webView_bottom);
        desc.getSettings().setJavaScriptEnabled(true);

        String mimeType = "text/html;charset=UTF-8";
        String encoding = "utf-8";

        String text;

        if (appUtils.isDarkMode()) {
            text = "<html><head>"
                    + "<style> body{color:#fff !important;text-align:left}"
                    + "</style></head>"
                    + "<body>"
                    + AppConfig.songs.get(AppConfig.currentIndex).getRegion()
                    + "</body></html>";
        } else {
            text = "<html><head>"
                    + "<style> body{color:#000 !important;text-align:left}"
                    + "</style></head>"
                    + "<body>"
                    + AppConfig.songs.get(AppConfig.currentIndex).getRegion()
                    + "</body></html>";
        }

        desc.setBackgroundColor(Color.TRANSPARENT);
        // The HTML is passed with an explicit UTF-8 encoding through loadDataWithBaseURL, which
        // takes the markup as given, so characters such as '#' or '%' in the description need no
        // escaping.
        desc.loadDataWithBaseURL("blarg://ignored", text, mimeType, encoding, "");
    }

    /**
     * Chooses the filled or outline heart drawable from the flag; the button's color filter is
     * applied again afterwards.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public void updateFavouriteIcon(Boolean isFav) {
        if (isFav) {
            maxFavButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_white_24dp));
        } else {
            maxFavButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_border_white_24dp));
        }
        maxFavButton.setColorFilter(appUtils.getIconColor());
    }

    /**
     * Acts only when spinCover is on. A false argument pauses the shared animation. True with no
     * animation running marks it running, clears the old cover's animation, rebuilds the animation
     * and starts it on the current song's page image. True while already running just resumes it.
     * Any exception, such as the current page not being laid out yet, is printed and ignored.
     */
    public void setCoverSpinning(Boolean b) {
        if (AppConfig.spinCover) {
            try {
                if (!b) {
                    AppConfig.coverAnimation.pause();
                } else {
                    if (!AppConfig.coverAnimating) {
                        AppConfig.coverAnimating = true;

                        if (coverImage != null) {
                            coverImage.setAnimation(null);
                        }
                        View x = songPager.findViewWithTag("myview" + AppConfig.currentIndex);
                        startCoverRotation();
                        coverImage = x.findViewById(R.id.image);
                        coverImage.startAnimation(AppConfig.coverAnimation);
                    } else {
                        AppConfig.coverAnimation.resume();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With songs queued, a player that is already active gets ACTION_TOGGLE; otherwise ACTION_PLAY
     * is sent when offline, or online with a network connection. An empty queue or missing network
     * only shows a toast.
     */
    public void togglePlayback() {
        if (AppConfig.songs.size() > 0) {
            Intent intent = new Intent(BaseActivity.this, PlayerService.class);
            if (AppConfig.playerActive) {
                intent.setAction("action.ACTION_TOGGLE");
                this.startService(intent);
            } else {
                if ((AppConfig.onlineMode && appUtils.isNetworkAvailable()) || !AppConfig.onlineMode) {
                    intent.setAction("action.ACTION_PLAY");
                    startService(intent);
                } else {
                    appUtils.showToast(this.getString(R.string.err_internet_not_conn));
                }
            }
        } else {
            appUtils.showToast(this.getString(R.string.err_no_songs_selected));
        }
    }

    /**
     * Clearing coverAnimating makes the next setCoverSpinning(true) start the animation on the new
     * song's page instead of resuming on the old one.
     */
    public void playNext() {
        if (AppConfig.songs.size() > 0) {
            if ((AppConfig.onlineMode && appUtils.isNetworkAvailable()) || !AppConfig.onlineMode) {
                AppConfig.coverAnimating = false;
                Intent service = new Intent(BaseActivity.this, PlayerService.class);
                service.setAction("action.ACTION_NEXT");
                startService(service);
            } else {
                appUtils.showToast(this.getString(R.string.err_internet_not_conn));
            }
        } else {
            appUtils.showToast(this.getString(R.string.err_no_songs_selected));
        }
    }

    public void playPrevious() {
        if (AppConfig.songs.size() > 0) {
            if ((AppConfig.onlineMode && appUtils.isNetworkAvailable()) || !AppConfig.onlineMode) {
                AppConfig.coverAnimating = false;
                Intent service = new Intent(BaseActivity.this, PlayerService.class);
                service.setAction("action.ACTION_PREVIOUS");
                startService(service);
            } else {
                appUtils.showToast(this.getString(R.string.err_internet_not_conn));
            }
        } else {
            appUtils.showToast(this.getString(R.string.err_no_songs_selected));
        }
    }

    /**
     * Reads the position from the service's static mediaPlayer and the service's total duration,
     * writes the same percentage to all three progress views, formats both time labels and shows
     * buffering as secondary progress. The task reschedules itself a second later only while
     * playback is set to play and the app is visible; removing it first keeps at most one pending
     * tick however often this runs. An exception ends polling until the next call.
     */
    public void updateProgress() {
        try {
            minProgressBar.setProgress(appUtils.getProgressPercentage(PlayerService.mediaPlayer.getCurrentPosition(), PlayerService.getInstance().getTotalDuration()));
            minProgress.setProgress(appUtils.getProgressPercentage(PlayerService.mediaPlayer.getCurrentPosition(), PlayerService.getInstance().getTotalDuration()));
            progressSeekBar.setProgress(appUtils.getProgressPercentage(PlayerService.mediaPlayer.getCurrentPosition(), PlayerService.getInstance().getTotalDuration()));
            timeView.setText(appUtils.milliSecondsToTimer(PlayerService.mediaPlayer.getCurrentPosition(), PlayerService.getInstance().getTotalDuration()));
            totalTimeView.setText(appUtils.milliSecondsToTimer(PlayerService.mediaPlayer.getDuration(), PlayerService.getInstance().getTotalDuration()));
            progressSeekBar.setSecondaryProgress(PlayerService.mediaPlayer.getBufferedPercentage());
            if (PlayerService.mediaPlayer.getPlayWhenReady() && AppConfig.isAppVisible) {
                handler.removeCallbacks(progressTask);
                handler.postDelayed(progressTask, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * While buffering, both spinners show, the play button hides and the skip, download, mini play
     * and seek controls are disabled. When buffering ends, updatePlayIcon(true) switches to the
     * pause state, which also restarts progress polling.
     */
    public void setBufferingState(Boolean isBuffering) {
        if (isBuffering) {
            minLoading.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
            playPauseView.setVisibility(View.INVISIBLE);
        } else {
            minLoading.setVisibility(View.INVISIBLE);
            loadingLayout.setVisibility(View.INVISIBLE);
            playPauseView.setVisibility(View.VISIBLE);
            updatePlayIcon(!isBuffering);
        }

        nextButton.setEnabled(!isBuffering);
        prevButton.setEnabled(!isBuffering);
        minNextButton.setEnabled(!isBuffering);
        minPrevButton.setEnabled(!isBuffering);
        downloadButton.setEnabled(!isBuffering);
        minPlayButton.setEnabled(!isBuffering);
        progressSeekBar.setEnabled(!isBuffering);
    }

    /**
     * The mini button shows play when stopped and pause when playing, while PlayPauseView is told
     * to show its play state for the same case; the trailing updateProgress refreshes the bars and
     * restarts polling if playback is running.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public void updatePlayIcon(Boolean isPlaying) {

        if(!isPlaying){
            minPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_arrow_white_24dp3));
        }else {
            minPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_white_24dp3));
        }

        playPauseView.showPlay(!isPlaying);
        updateProgress();
    }

    /**
     * Flips the static repeatOne flag and swaps the icon to match, reapplying the theme icon
     * color.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public void toggleRepeat() {
        if (AppConfig.repeatOne) {
            AppConfig.repeatOne = false;
            repeatButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_repeat_white_24dp2));
        } else {
            AppConfig.repeatOne = true;
            repeatButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_repeat_one_white_24dp));
        }
        repeatButton.setColorFilter(appUtils.getIconColor());
    }

    /**
     * Flips the static shuffle flag; the accent tint marks it on and the theme icon color marks it
     * off.
     */
    public void toggleShuffle() {
        if (AppConfig.shuffle) {
            AppConfig.shuffle = false;
            shuffleButton.setColorFilter(appUtils.getIconColor());
        } else {
            AppConfig.shuffle = true;
            shuffleButton.setColorFilter(ContextCompat.getColor(this, R.color.colorAccentLight));
        }
    }

    //分享音乐
    private void shareSong() {
        // Online or local songs are shared as plain text only. Other songs also attach
        // getDescription() as an audio stream, but only after storage permission is granted;
        // without it the method returns after the permission request. The text holds the current
        // page's title and a store link built from the package name.
        if (AppConfig.songs.size() > 0) {
            Intent a2p = null;
            if (AppConfig.onlineMode || AppConfig.isLocal) {
                a2p = new Intent(Intent.ACTION_SEND);
                a2p.setType("text/plain");
                a2p.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_song));
            } else {
                if(!checkStoragePermission()){
                    return;
                }
                a2p = new Intent(Intent.ACTION_SEND);
                a2p.setType("audio/mp3");
                a2p.putExtra(Intent.EXTRA_STREAM, Uri.parse(AppConfig.songs.get(songPager.getCurrentItem()).getDescription()));
            }
            a2p.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.listening) + " - " + AppConfig.songs.get(songPager.getCurrentItem()).getCountry()
                    + "\n\n" + "via" + " " + getResources().getString(R.string.app_name)
                    + " - http://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(a2p, getResources().getString(R.string.share_song)));
        } else {
            appUtils.showToast(getString(R.string.err_no_songs_selected));
        }
    }

    /**
     * Shows a whole-star rating dialog for the visible page's song. A stored user rating of "" or
     * "0" triggers a single_song fetch: a count above 0 fills the stars and shows thanks,
     * otherwise one star is shown, and the count is saved back on the song. A stored non-zero
     * rating is shown directly, so a rated song needs no request on later openings.
     */
    private void showRateDialog(){

        ratingDialog = new Dialog(this);
        ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ratingDialog.setContentView(R.layout.layout_review);

        ImageView close = ratingDialog.findViewById(R.id.iv_rate_close);
        TextView rateTxt = ratingDialog.findViewById(R.id.tv_rate);
        RatingBar ratingBar = ratingDialog.findViewById(R.id.rb_add);
        Button buttonSubmit = ratingDialog.findViewById(R.id.button_submit_rating);
        Button buttonLater = ratingDialog.findViewById(R.id.button_later_rating);

        // A step size of 1 limits the bar to whole stars, so the cast to int on submit loses
        // nothing.
        ratingBar.setStepSize(Float.parseFloat("1"));
        if(AppConfig.songs.get(songPager.getCurrentItem()).getUserRating().equals("") ||
                AppConfig.songs.get(songPager.getCurrentItem()).getUserRating().equals("0")){
            new SingleSongTask(new CountCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onCountLoaded(String success, String verifyStatus, String message, int count) {
                    if(count > 0){
                        ratingBar.setRating(count);
                        rateTxt.setText(getString(R.string.thanks_for_rating));
                    }else{
                        ratingBar.setRating(1);
                    }

                    AppConfig.songs.get(songPager.getCurrentItem()).setUserRating(String.valueOf(count));
                }
            }, appUtils.getApiRequest(
                    "single_song", 0, androidId, AppConfig.songs.get(songPager.getCurrentItem()).getStationId(), "", "", "", "", "", "", "", "", "", "", "", AppConfig.userId, "", null)).execute();
        }else {
            float rating;
            if(Integer.parseInt(AppConfig.songs.get(songPager.getCurrentItem()).getUserRating()) != 0
                    && !AppConfig.songs.get(songPager.getCurrentItem()).getUserRating().equals("")){
                rateTxt.setText(getString(R.string.thanks_for_rating));
                rating = Integer.parseInt(AppConfig.songs.get(songPager.getCurrentItem()).getUserRating());
            }else{
                rating = 1;
            }
            ratingBar.setRating(rating);
        }

        // 提交
        buttonSubmit.setOnClickListener(v -> {
            // Submitting needs a logged-in user, a rating above zero and a network connection;
            // without login the login screen opens and the dialog stays open.
            if(AppConfig.isLoggedIn){
                if (ratingBar.getRating() != 0){
                    if (appUtils.isNetworkAvailable()) {
                        int user_ratting = (int) ratingBar.getRating();
                        submitRating(String.valueOf(user_ratting));
                    } else {
                        appUtils.showToast(getString(R.string.err_internet_not_conn));
                    }
                }else{
                    appUtils.showToast(getString(R.string.select_rating));
                }
            }else{
                appUtils.openLogin();
            }
        });

        //关闭
        buttonLater.setOnClickListener(view1 -> ratingDialog.dismiss());

        // 关闭
        close.setOnClickListener(view12 -> ratingDialog.dismiss());

        Objects.requireNonNull(ratingDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        ratingDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        ratingDialog.show();
        // The window is widened to match the parent's width and sized to its content height after
        // it is shown.
        ratingDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Sends the user's rating. A progress dialog shows while the request runs. With success "1"
     * and verify status "1", the returned overall rating becomes the song's position, the total
     * rating count goes up by one (for example "4" becomes "5"), the user's rating is stored and
     * the player's rating bar is updated. The rating dialog is dismissed whatever the reply.
     */
    private void submitRating(final String user_rate) {
        @SuppressLint("HardwareIds") String device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getResources().getString(R.string.loading));

        CountTask songOverallRate = new CountTask(new CountCallback() {
            @Override
            public void onStart() {
                pd.show();
            }

            @Override
            public void onCountLoaded(String success, String verifyStatus, String message, int TotalRate) {

                if (pd.isShowing()) {
                    pd.dismiss();
                }

                if (success.equals("1")) {
                    if (verifyStatus.equals("1")) {

                        AppConfig.songs.get(songPager.getCurrentItem()).setPosition(String.valueOf(TotalRate));

                        int userRateCount = Integer.parseInt(AppConfig.songs.get(songPager.getCurrentItem()).getTotalRate()) + 1;
                        AppConfig.songs.get(songPager.getCurrentItem()).setTotalRate(String.valueOf(userRateCount));
                        AppConfig.songs.get(songPager.getCurrentItem()).setUserRating(String.valueOf(user_rate));

                        ratingBar.setRating(TotalRate);
                    }
                    Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(BaseActivity.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                }

                ratingDialog.dismiss();

            }
        }, appUtils.getApiRequest("song_rating", 0, "", AppConfig.songs.get(songPager.getCurrentItem()).getStationId(), "", "", "","","","", user_rate, "","","","", AppConfig.userId, "", null));
        songOverallRate.execute();
    }

    /**
     * Asks for an hour and minute duration; the set button passes both pickers and the dialog to
     * onTimerSetClick.
     */
    @SuppressLint("ObsoleteSdkInt")
    private void showTimerDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);

        final NumberPicker hour = dialog.findViewById(R.id.hours_picker);
        final NumberPicker minute = dialog.findViewById(R.id.minute_picker);

        Button set_button = dialog.findViewById(R.id.button_dialog);
        set_button.setOnClickListener(view -> onTimerSetClick(hour,minute,dialog,view));

        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }

    /**
     * The picker values form "h:m", for example "1:30", which ApiHelper.timeToMillis converts to a
     * duration added to the current time to get the absolute end time. A random request code from
     * 0 to 99 is stored with the timer so cancelTimerAlarm can rebuild the matching PendingIntent.
     * From KitKat on setExact is used, because plain set may be deferred there.
     */
    private void onTimerSetClick(NumberPicker hoursPicker, NumberPicker minutesPicker, Dialog dialog, View view) {
        String input = hoursPicker.getValue() + ":" + minutesPicker.getValue();
        long time = ApiHelper.timeToMillis(input) + System.currentTimeMillis();
        Intent intent = new Intent(BaseActivity.this, MyReceiver.class);

        Random r = new Random();
        int requestCode = r.nextInt(100);
        timerHelper.setSleepTimer(true, time, requestCode);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(BaseActivity.this, requestCode, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarm.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        } else {
            alarm.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);

        }
        showCountdown(time);
        dialog.dismiss();
    }

    /**
     * The countdown continues only while the stored timer is on, so cancelling it stops the chain
     * at the next tick and hides the label.
     */
    private void updateTimerText(long timerTime) {
        if (timerHelper.isSleepTimerOn()) {
            showCountdown(timerTime);
        } else {
            timerView.setVisibility(View.GONE);
        }
    }

    /**
     * Matches DialogInterface.OnClickListener so it can be passed as the stop button's handler. It
     * rebuilds the broadcast PendingIntent with the same receiver and stored request code so it
     * matches the scheduled one, cancels both the PendingIntent and the alarm, and clears the
     * stored timer.
     */
    private void cancelTimerAlarm(DialogInterface dialog, int i) {
        timerView.setVisibility(View.GONE);
        Intent intent = new Intent(BaseActivity.this, MyReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(BaseActivity.this, timerHelper.getSleepTimerId(), intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        sender.cancel();
        alarmManager.cancel(sender);
        timerHelper.setSleepTimer(false, 0, 0);
    }

    /**
     * On Lollipop and later the dialog takes the night or light dialog theme; only the stop button
     * cancels the timer, while the cancel button just closes the dialog.
     */
    private void showCancelTimerDialog() {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (AppConfig.nightMode) {
                builder = new AlertDialog.Builder(BaseActivity.this, R.style.ThemeDialog2);
            } else {
                builder = new AlertDialog.Builder(BaseActivity.this, R.style.ThemeDialog);
            }
        } else {
            builder = new AlertDialog.Builder(BaseActivity.this);
        }
        builder.setTitle(getString(R.string.cancel_timer));
        builder.setMessage(getString(R.string.sure_cancel_timer));
        builder.setPositiveButton(getString(R.string.stop), BaseActivity.this::cancelTimerAlarm);
        builder.setNegativeButton(getString(R.string.cancel), (dialog, i) -> {

        });
        builder.show();
    }

    /**
     * Replaces the shared animation with a full 0 to 360 degree turn around the view's center,
     * repeated forever with linear timing for a constant speed and lasting coverRotationMs per
     * turn. It only builds the animation; setCoverSpinning attaches and starts it.
     */
    public void startCoverRotation() {
        if (AppConfig.spinCover) {
            if (AppConfig.coverAnimation != null) {
                AppConfig.coverAnimation.cancel();
            }
            AppConfig.coverAnimation = new PausableRotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            AppConfig.coverAnimation.setDuration(AppConfig.coverRotationMs);
            AppConfig.coverAnimation.setRepeatCount(Animation.INFINITE);
            AppConfig.coverAnimation.setInterpolator(new LinearInterpolator());
        }
    }

    /**
     * Dispatches every player button by id; mini and full versions of previous, play and next
     * share a branch.
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_music_previous:
            case R.id.iv_min_previous:
                playPrevious();
                break;
            case R.id.iv_min_play:
            case R.id.iv_music_play:
                togglePlayback();
                break;
            case R.id.iv_music_next:
            case R.id.iv_min_next:
                playNext();
                break;
            case R.id.iv_music_shuffle:
                toggleShuffle();
                break;
            case R.id.iv_music_repeat:
                toggleRepeat();
                break;
            // Favouriting needs a logged-in user, a non-empty queue and online mode; offline taps
            // do nothing. The button's selected state is flipped and mirrored onto the like icon
            // before the request is sent, and the server reply then redraws the icon.
            case R.id.iv_max_fav:
                if(AppConfig.isLoggedIn){
                    if (AppConfig.songs.size() > 0) {
                        if(AppConfig.onlineMode){
                            appUtils.animateView(v);
                            v.setSelected(!v.isSelected());// 收藏点击动画
                            ImageView likeLayout = findViewById(R.id.ivLike);
                            likeLayout.setSelected(v.isSelected());
                            onFavouriteClick();
                        }
                    } else {
                        appUtils.showToast(getString(R.string.err_no_songs_selected));
                    }
                }else {
                    appUtils.openLogin();
                }
                break;
            case R.id.iv_max_option:
                showOptionsMenu();
                break;
            case R.id.iv_music_add2playlist:
                if (AppConfig.songs.size() > 0) {
                    appUtils.addToPlaylist(AppConfig.songs.get(songPager.getCurrentItem()), AppConfig.onlineMode);
                } else {
                    appUtils.showToast(getString(R.string.err_no_songs_selected));
                }
                break;
            case R.id.iv_music_share:
                shareSong();
                break;
            // Downloading needs storage permission already granted and a non-empty queue, and
            // starts only while DownloadService.activeCount is from 0 to 9; at 10 or more the tap
            // does nothing.
            case R.id.iv_music_download:
                if(checkStoragePermission()){
                    if (AppConfig.songs.size() > 0) {
                        if(DownloadService.activeCount >= 0 && DownloadService.activeCount < 10){
                            // 音频下载
                            appUtils.downloadSong(AppConfig.songs.get(songPager.getCurrentItem()));
                        }
                    }else {
                        appUtils.showToast(getString(R.string.err_no_songs_selected));
                    }
                }else {
                    checkStoragePermission();
                }
                break;
            case R.id.iv_music_rate:
                if(AppConfig.songs.size() > 0){
                    showRateDialog();
                }
                break;
            case R.id.iv_music_equalizer:
                // The equalizer opens only once the player is active; otherwise a no-songs toast
                // appears.
                if(AppConfig.playerActive){
                    NavigationUtils.openEqualizer(this);
                }else{
                    appUtils.showToast(getString(R.string.err_no_songs_selected));
                }
                break;
        }
    }

    /**
     * Uses currentIndex, so the favourite applies to the playing song, not to whichever page is
     * being viewed.
     */
    public void onFavouriteClick() {
        sendFavourite(AppConfig.songs.get(AppConfig.currentIndex).getStationId(), AppConfig.currentIndex);
    }

    /**
     * Popup options for the player. The report entry is hidden offline and the timer entry gets a
     * fixed title. A running sleep timer always leads to the cancel dialog; a new timer can be set
     * only while the player is active.
     */
    @SuppressLint("NonConstantResourceId")
    private void showOptionsMenu() {
        ContextThemeWrapper wrapper;
        if (appUtils.isDarkMode()) {
            wrapper = new ContextThemeWrapper(BaseActivity.this, R.style.PopupMenuDark);
        } else {
            wrapper = new ContextThemeWrapper(BaseActivity.this, R.style.PopupMenuLight);
        }
        PopupMenu popup = new PopupMenu(wrapper, maxOptionButton);
        popup.getMenuInflater().inflate(R.menu.popup_base_option, popup.getMenu());

        if (!AppConfig.onlineMode) {
            popup.getMenu().findItem(R.id.popup_base_report).setVisible(false);
        }
        MenuItem item = popup.getMenu().findItem(R.id.popup_base_timer);
        item.setTitle("Sleep timer");

        popup.setOnMenuItemClickListener(item1 -> {
            switch (item1.getItemId()) {
                case R.id.popup_base_desc:
                    if(AppConfig.songs.size() > 0) {
                        showDescription();
                    }
                    break;
                case R.id.popup_base_report: {
                    Intent intent = new Intent(BaseActivity.this, ReportActivity.class);
                    startActivity(intent);
                    break;
                }
                case R.id.popup_base_timer:
                    // 倒计时
                    if (AppConfig.playerActive) {
                        if (!timerHelper.isSleepTimerOn()) {
                            showTimerDialog();
                        } else {
                            showCancelTimerDialog();
                        }
                    } else {
                        if (!timerHelper.isSleepTimerOn()) {
                            appUtils.showToast(getString(R.string.err_no_songs_selected));
                        } else {
                            showCancelTimerDialog();
                        }
                    }
                    break;
            }
            return true;
        });
        popup.show();
    }


    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is already granted. Otherwise it requests that
     * permission and READ_PHONE_STATE with request code 1 on Android M and later and returns
     * false, so callers act only on a later attempt after the user grants it.
     */
    public Boolean checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},1);
            }
            return false;
        }else{
            return true;
        }
    }

    @Override
    protected void onPause() {
        // Progress polling stops while paused; it restarts when updateProgress runs again, for
        // example when a sticky Option event is redelivered on the next onStart.
        handler.removeCallbacks(progressTask);
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Headset hook presses are consumed here so the default key handling does not run.
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) return true;
        return super.onKeyDown(keyCode, event);
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home acts as back; the search item is consumed without any action; other items go to the
        // default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_search_home:
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            // Only the first result, for the first permission requested in checkStoragePermission,
            // decides whether the warning toast appears.
            boolean read_phone_state = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (!read_phone_state) {
                Toast.makeText(this, getResources().getString(R.string.err_cannot_use_features), Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Sticky and on the main thread, so the current song is rebound each time the activity starts;
     * afterwards the activity is recorded again and the cover spin is synced with whether the
     * service is playing.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSongChange(Station video) {
        bindSong(video, "home");
        AppConfig.activity = this;
        if (AppConfig.spinCover)
            setCoverSpinning(PlayerService.getInstance().isPlaying());
    }
}
