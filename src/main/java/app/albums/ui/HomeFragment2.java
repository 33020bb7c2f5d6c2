/*
 * Builds the home screen of a music app, where a license check must pass before any network load.
 * A successful home request fills the banner, top-song, trending, artist and album sections, and
 * recent songs come from the local database. onCreateView creates helpers and lists, binds views
 * and list settings, and only then starts the license check, whose verified callback calls
 * loadHomeData. Tapping a song copies that section's list into the shared AppConfig queue, records
 * its source and index, and hands off to ApiHelper, which calls back into onItemClick. Other
 * screens are opened by hiding the current fragment and adding a new one to the parent fragment
 * manager's back stack.
 */
package app.albums.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.MenuItemCompat;

import com.pocket.radiostation.R;
import com.tiagosantos.enchantedviewpager.EnchantedViewPager;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import app.ui.adapter.AlbumAdapter;
import app.ui.adapter.ArtistAdapter;
import app.ui.adapter.RecentAdapter;
import app.ui.adapter.LatestAdapter;
import app.ui.adapter.BannerPagerAdapter;
import app.model.Album;
import app.model.Artist;
import app.model.Banner;
import app.model.Station;
import app.callbacks.CollectionsCallback;
import app.callbacks.IndexCallback;
import app.ui.config.AppConfig;
import app.albums.task.HomeDataTask;
import app.core.database.DbHelper;
import app.albums.helper.ApiHelper;
import com.lantevik.lic.LicenseChecker;
import com.lantevik.lic.callback.LicenseCallback;

import java.util.ArrayList;
import java.util.Objects;

import lantevik.tamilaudiopro.Activity.BaseActivity;
import lantevik.tamilaudiopro.Activity.DownloadActivity;
import lantevik.tamilaudiopro.Activity.MainActivity;
import lantevik.tamilaudiopro.Activity.OfflineMusicActivity;
import lantevik.tamilaudiopro.Activity.PlayerService;
import lantevik.tamilaudiopro.Activity.SongByCatActivity;
import lantevik.tamilaudiopro.utils.RecyclerTouchListener;

/**
 * Reads and writes the shared AppConfig playback state (songs, queueSource, queueChanged,
 * currentIndex, onlineMode), so the player sees the queue chosen here.
 */
public class HomeFragment2 extends Fragment {

    /**
     * Containers that receive banner ads once a load finishes, whatever its outcome.
     */
    private LinearLayout adLayout, adLayout2;
    /**
     * Hosts the inflated no-internet view, shown when the device is offline or the home request
     * returns an unrecognised status.
     */
    private FrameLayout emptyLayout;
    private LinearLayout homeLayout;
    private LinearLayout bannerLayout;
    private LinearLayout artistLayout;
    private LinearLayout albumLayout;
    private LinearLayout trendingLayout;
    private LinearLayout recentLayout;
    private LinearLayout songTopLayout;
    private CircularProgressBar progressBar;
    private EnchantedViewPager bannerPager;
    private BannerPagerAdapter bannerAdapter;
    private RecyclerView artistRecycler;
    private RecyclerView albumRecycler;
    private RecyclerView trendingRecycler;
    private RecyclerView recentRecycler;
    private ArtistAdapter artistAdapter;
    private AlbumAdapter albumAdapter;
    /**
     * The names and types cross: the recent section uses LatestAdapter and the trending section
     * uses RecentAdapter.
     */
    private LatestAdapter recentAdapter;
    private RecentAdapter trendingAdapter;
    private ApiHelper playerHelper;
    private DbHelper dbHelper;
    private LicenseChecker licenseChecker;
    /**
     * These lists are created once in initHelpersAndData and filled with addAll on each successful
     * load; click handlers index into them by adapter position.
     */
    private ArrayList<Banner> banners;
    private ArrayList<Artist> artists;
    private ArrayList<Album> albums;
    private ArrayList<Station> recentSongs;
    private ArrayList<Station> trendingSongs;
    private RecentAdapter topSongAdapter;
    private ArrayList<Station> topSongs;
    private RecyclerView topSongsRecycler;
    /**
     * Name of the section last tapped; it is compared with AppConfig.queueSource to decide whether
     * the shared queue must be rebuilt.
     */
    private String currentType = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_2, container, false);
        // Without this, onCreateOptionsMenu is not called and the search item never appears.
        setHasOptionsMenu(true);
        // Helpers and lists must exist before the license check on the last step, and views must
        // be bound before it, because its verified callback leads to loadHomeData, which touches
        // both.
        initHelpersAndData();
        initViews(rootView);
        setupRecyclerViews();
        setupClickListeners(rootView);
        // Loading starts only from the license callback, so a home screen whose check never
        // verifies stays empty.
        licenseChecker.checkLicense("");
        return rootView;
    }

    private void initHelpersAndData() {
        // ApiHelper gets onItemClick as its callback, so each handleItemClick call made from this
        // fragment ends in onItemClick with a position and a type string.
        playerHelper = new ApiHelper(getActivity(), this::onItemClick);
        licenseChecker = new LicenseChecker(getActivity(), new LicenseCallback() {
            @Override
            public void onLicenseResult(Boolean isMsg, String status, String title, String message) { }
            @Override
            public void onLicenseVerified(String packageName) {
                loadHomeData();
            }
        });
        // Source of the recently played songs; the home request does not supply them.
        dbHelper = new DbHelper(getActivity());
        topSongs = new ArrayList<>();
        artists = new ArrayList<>();
        trendingSongs = new ArrayList<>();
        albums = new ArrayList<>();
        banners = new ArrayList<>();
        recentSongs = new ArrayList<>();
    }

    private void initViews(View root) {
        adLayout = root.findViewById(R.id.ll_adView);
        adLayout2 = root.findViewById(R.id.ll_adView2);
        progressBar = root.findViewById(R.id.pb_home);
        emptyLayout = root.findViewById(R.id.fl_empty);
        // The error view is inflated without a parent and then attached to emptyLayout, so its
        // three buttons work whenever emptyLayout is made visible.
        View v = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_err_internet, null);
        emptyLayout.addView(v);
        // Retry goes through the license check again rather than calling loadHomeData directly, so
        // every load passes the same gate.
        v.findViewById(R.id.btn_empty_try).setOnClickListener(this::onRetryClick);
        v.findViewById(R.id.btn_empty_downloads).setOnClickListener(this::onDownloadClick);
        v.findViewById(R.id.btn_empty_music_lib).setOnClickListener(this::onOfflineClick);
        bannerPager = root.findViewById(R.id.viewPager_home);
        bannerPager.useAlpha();
        bannerPager.useScale();
        topSongsRecycler = root.findViewById(R.id.rv_song_top);
        artistRecycler = root.findViewById(R.id.rv_artist);
        trendingRecycler = root.findViewById(R.id.rv_trending_songs);
        albumRecycler = root.findViewById(R.id.rv_album_1);
        recentRecycler = root.findViewById(R.id.rv_recently_played);
        homeLayout = root.findViewById(R.id.ll_home);
        songTopLayout = root.findViewById(R.id.ll_song_top);
        artistLayout = root.findViewById(R.id.ll_artist);
        trendingLayout = root.findViewById(R.id.ll_trending);
        albumLayout = root.findViewById(R.id.ll_album_1);
        bannerLayout = root.findViewById(R.id.ll_baner);
        recentLayout = root.findViewById(R.id.ll_recently);
    }

    private void setupRecyclerViews() {
        // All five lists scroll horizontally; setHasFixedSize tells RecyclerView that adapter
        // changes do not alter its own size, so it skips a full relayout.
        LinearLayoutManager topSongsLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        topSongsRecycler.setLayoutManager(topSongsLayoutManager);
        topSongsRecycler.setItemAnimator(new DefaultItemAnimator());
        topSongsRecycler.setHasFixedSize(true);

        LinearLayoutManager lm;
        lm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        artistRecycler.setLayoutManager(lm);
        artistRecycler.setItemAnimator(new DefaultItemAnimator());
        artistRecycler.setHasFixedSize(true);

        lm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        trendingRecycler.setLayoutManager(lm);
        trendingRecycler.setItemAnimator(new DefaultItemAnimator());
        trendingRecycler.setHasFixedSize(true);

        lm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        albumRecycler.setLayoutManager(lm);
        albumRecycler.setItemAnimator(new DefaultItemAnimator());
        albumRecycler.setHasFixedSize(true);

        lm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recentRecycler.setLayoutManager(lm);
        recentRecycler.setItemAnimator(new DefaultItemAnimator());
        recentRecycler.setHasFixedSize(true);

        // Only the recent, artist and album lists use a touch listener; taps on top and trending
        // songs arrive through the IndexCallback given to their adapters.
        recentRecycler.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), this::onRecentSongClick));
        artistRecycler.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), this::onArtistClick));
        albumRecycler.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), this::onAlbumClick));
    }

    private void setupClickListeners(View root) {
        // Links that open full-screen lists of artists, songs and albums.
        TextView artistAll = root.findViewById(R.id.tv_home_artist_all);
        TextView songsAll = root.findViewById(R.id.tv_home_songs_all);
        TextView albumsAll = root.findViewById(R.id.tv_home_albums_all);
        artistAll.setOnClickListener(this::onArtistAllClick);
        albumsAll.setOnClickListener(this::onAlbumAllClick);
        songsAll.setOnClickListener(this::onSongsAllClick);
    }

    private void loadHomeData() {
        // Offline: the error view is shown and the spinner hidden, and no request is sent.
        if (!playerHelper.isNetworkAvailable()) {
            emptyLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            return;
        }
        // HomeDataTask calls onStart before the request, which hides both layouts and shows the
        // spinner, then onCollectionsLoaded with the parsed sections.
        new HomeDataTask(new CollectionsCallback() {
            @Override
            public void onCollectionsLoaded(String success, String message, ArrayList<Banner> banners_, ArrayList<Album> albums_, ArrayList<Artist> artists_, ArrayList<Station> trendingSongs_, ArrayList<Station> topSongs_) {
                // The fragment may be detached by the time the request returns; then no view or
                // list is touched and no ad is shown.
                if (getActivity() != null) {
                    // Status "1" fills every section, "-2" goes to handleAccountError, and any
                    // other value shows the error view.
                    if (success.equals("1")) {
                        topSongs.addAll(topSongs_);
                        banners.addAll(banners_);
                        albums.addAll(albums_);
                        artists.addAll(artists_);
                        trendingSongs.addAll(trendingSongs_);
                        recentSongs.addAll(dbHelper.getRecentSongs(true, "15"));

                        // The shared queue is seeded only when it is empty and trending has songs;
                        // the first trending song is then bound in the player under the label
                        // "home".
                        if (AppConfig.songs.size() == 0 && trendingSongs.size() > 0) {
                            AppConfig.songs.addAll(trendingSongs);
                            ((BaseActivity) getActivity()).bindSong(AppConfig.songs.get(0), "home");
                        }

                        // Visibility is decided before the adapters are set, and a section with no
                        // data keeps its recycler without an adapter.
                        updateSectionVisibility();

                        if (topSongs.size() != 0) {
                            // Example: the user taps position 4 in top songs while queueSource is
                            // "trend". The queue is cleared and refilled with topSongs,
                            // queueSource becomes "top_song", queueChanged is set, currentIndex
                            // becomes 4, and handleItemClick routes to onItemClick, which starts
                            // PlayerService. A later tap at position 2 keeps the queue and only
                            // changes the index.
                            topSongAdapter = new RecentAdapter(getActivity(), topSongs, new IndexCallback() {
                                @Override public void onIndexChanged(int pos) {
                                    if (playerHelper.isNetworkAvailable()) {
                                        AppConfig.onlineMode = true;
                                        currentType = "top_song";
                                        // Matching on the source name lets repeated taps in one
                                        // section reuse the queue; queueChanged marks only a real
                                        // rebuild.
                                        if (!AppConfig.queueSource.equals(currentType)) {
                                            AppConfig.songs.clear();
                                            AppConfig.songs.addAll(topSongs);
                                            AppConfig.queueSource = currentType;
                                            AppConfig.queueChanged = true;
                                        }
                                        AppConfig.currentIndex = pos;
                                        playerHelper.handleItemClick(pos, getString(R.string.songs));
                                    } else {
                                        Toast.makeText(getActivity(), getResources().getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
                                    }
                                }
                                @Override public void onFinished() { }
                            });
                            topSongsRecycler.setAdapter(topSongAdapter);
                        }
                        if (banners.size() == 0) {
                            bannerLayout.setVisibility(View.GONE);
                        } else {
                            bannerLayout.setVisibility(View.VISIBLE);
                            bannerAdapter = new BannerPagerAdapter(getActivity(), banners);
                            bannerPager.setAdapter(bannerAdapter);
                            // With three or more banners the pager opens on the second page, so a
                            // count of 3 starts at item 1; with one or two it stays on item 0.
                            if (bannerAdapter.getCount() > 2) {
                                bannerPager.setCurrentItem(1);
                            }
                        }
                        if (artists.size() != 0) {
                            artistAdapter = new ArtistAdapter(artists);
                            artistRecycler.setAdapter(artistAdapter);
                        }
                        if (trendingSongs.size() != 0) {
                            trendingAdapter = new RecentAdapter(getActivity(), trendingSongs, new IndexCallback() {
                                @Override public void onIndexChanged(int pos) {
                                    if (playerHelper.isNetworkAvailable()) {
                                        AppConfig.onlineMode = true;
                                        currentType = "trend";
                                        if (!AppConfig.queueSource.equals(currentType)) {
                                            AppConfig.songs.clear();
                                            AppConfig.songs.addAll(trendingSongs);
                                            AppConfig.queueSource = currentType;
                                            AppConfig.queueChanged = true;
                                        }
                                        AppConfig.currentIndex = pos;
                                        playerHelper.handleItemClick(pos, getString(R.string.songs));
                                    } else {
                                        Toast.makeText(getActivity(), getResources().getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
                                    }
                                }
                                @Override public void onFinished() { }
                            });
                            trendingRecycler.setAdapter(trendingAdapter);
                        }
                        if (recentSongs.size() != 0) {
                            recentAdapter = new LatestAdapter(recentSongs);
                            recentRecycler.setAdapter(recentAdapter);
                        }
                        if (albums.size() != 0) {
                            albumAdapter = new AlbumAdapter(albums);
                            albumRecycler.setAdapter(albumAdapter);
                        }

                        // The home layout is shown only on status "1"; the other branches leave it
                        // hidden as onStart set it.
                        homeLayout.setVisibility(View.VISIBLE);
                    } else if (success.equals("-2")) {
                        // Neither the home layout nor the error view is shown here; handling is
                        // left entirely to ApiHelper with the server message.
                        playerHelper.handleAccountError(message);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    // Runs for every status once the activity is present: the spinner is hidden
                    // and both ad slots are requested.
                    progressBar.setVisibility(View.GONE);
                    playerHelper.showBannerAd(adLayout);
                    playerHelper.showBannerAd(adLayout2);
                }
            }
            @Override public void onStart() {
                emptyLayout.setVisibility(View.GONE);
                homeLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }
        }, playerHelper.getApiRequest("home_new", 0, "", "",  "", "", "", "", "", "", "", "", "", "", "", AppConfig.userId, "", null)).execute();
    }

    private void updateSectionVisibility() {
        // The recent section needs at least three songs, so with two songs it is hidden even
        // though its adapter is still set when the list is not empty.
        if (recentSongs.size() < 3) recentLayout.setVisibility(View.GONE);
        else recentLayout.setVisibility(View.VISIBLE);
        if (trendingSongs.size() == 0) trendingLayout.setVisibility(View.GONE);
        else trendingLayout.setVisibility(View.VISIBLE);
        if (artists.size() == 0) artistLayout.setVisibility(View.GONE);
        else artistLayout.setVisibility(View.VISIBLE);
        if (albums.size() == 0) albumLayout.setVisibility(View.GONE);
        else albumLayout.setVisibility(View.VISIBLE);
        if (topSongs.size() == 0) songTopLayout.setVisibility(View.GONE);
        else songTopLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Existing items are cleared first, so the menu holds only what menu_search inflates.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        // Shown in the bar when there is room; the collapse flag lets the item expand into its
        // SearchView and fold back.
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        SearchView sv = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        sv.setOnQueryTextListener(queryListener);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Opens a search screen on submit; typing alone does nothing.
     */
    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String s) {
            // Returning false leaves typing to the SearchView's default handling, so no filtering
            // happens as the user types.
            return false;
        }
        @Override
        public boolean onQueryTextSubmit(String s) {
            // Spaces become %20 before the query is stored for SearchFragment, so "old songs" is
            // stored as "old%20songs"; other characters are left unchanged.
            AppConfig.searchQuery = s.replace(" ", "%20");
            SearchFragment searchFragment = new SearchFragment();
            FragmentManager fragmentManager = getParentFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // The home fragment is found by its tag; requireNonNull throws NullPointerException
            // before anything is committed if no fragment has that tag.
            Fragment activity = fragmentManager.findFragmentByTag(getString(R.string.home));
            Objects.requireNonNull(activity);
            ft.hide(activity);
            // Search is added on top while home is only hidden, so popping the "search" back-stack
            // entry shows home again with its loaded state.
            ft.add(R.id.fragment, searchFragment, getString(R.string.search));
            ft.addToBackStack(getString(R.string.search));
            ft.commit();
            return true;
        }
    };

    private void onItemClick(int position, String type) {
        // Types are compared with string resources, the same strings this fragment passes to
        // handleItemClick.
        if (type.equals(getString(R.string.songs))) {
            // No position is sent to the service; playback relies on AppConfig.songs and
            // currentIndex being set before handleItemClick is called.
            Intent serviceIntent = new Intent(getActivity(), PlayerService.class);
            serviceIntent.setAction("action.ACTION_PLAY");
            getActivity().startService(serviceIntent);
        } else if (type.equals(getString(R.string.artist))) {
            AlbumsByArtistFragment fragmentAlbum = new AlbumsByArtistFragment();
            Bundle bundle = new Bundle();
            // The position indexes this fragment's artists list, which is the list the artist
            // adapter was built from, so both share one order.
            bundle.putSerializable("item", artists.get(position));
            fragmentAlbum.setArguments(bundle);
            FragmentManager fragmentManager = getParentFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // The fragment whose place in the manager's list equals the back-stack depth is the
            // one hidden; the same lookup is used by the three "all" handlers.
            Fragment currentFragment = fragmentManager.getFragments().get(fragmentManager.getBackStackEntryCount());
            ft.hide(currentFragment);
            ft.add(R.id.fragment, fragmentAlbum, getString(R.string.albums));
            ft.addToBackStack(getString(R.string.albums));
            ft.commit();
            ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.albums));
        } else if (type.equals(getString(R.string.albums))) {
            // Albums and banners open SongByCatActivity with a type, id and name taken from the
            // item at that position in the matching list.
            Intent intent = new Intent(getActivity(), SongByCatActivity.class);
            intent.putExtra("type", getString(R.string.albums));
            intent.putExtra("id", albums.get(position).getId());
            intent.putExtra("name", albums.get(position).getName());
            startActivity(intent);
        } else if (type.equals(getString(R.string.banner))) {
            Intent intent = new Intent(getActivity(), SongByCatActivity.class);
            intent.putExtra("type", getString(R.string.banner));
            intent.putExtra("id", banners.get(position).getId());
            intent.putExtra("name", banners.get(position).getName());
            startActivity(intent);
        }
    }

    /**
     * Runs the license check again; on verification loadHomeData repeats the network test and the
     * request.
     */
    private void onRetryClick(View view) {
        licenseChecker.checkLicense("");
    }

    /**
     * Downloads and the offline library open from the error view, so they can be used without a
     * connection.
     */
    private void onDownloadClick(View view) {
        startActivity(new Intent(getActivity(), DownloadActivity.class));
    }

    private void onOfflineClick(View view) {
        startActivity(new Intent(getActivity(), OfflineMusicActivity.class));
    }

    /**
     * Same queue steps as the top-song and trending taps, under the source "recent" and using the
     * database-backed list.
     */
    private void onRecentSongClick(View view, int position) {
        if (playerHelper.isNetworkAvailable()) {
            AppConfig.onlineMode = true;
            currentType = "recent";
            if (!AppConfig.queueSource.equals(currentType)) {
                AppConfig.songs.clear();
                AppConfig.songs.addAll(recentSongs);
                AppConfig.queueSource = currentType;
                AppConfig.queueChanged = true;
            }
            AppConfig.currentIndex = position;
            playerHelper.handleItemClick(position, getString(R.string.songs));
        } else {
            // With no connection only a toast is shown; the queue, source and index stay as they
            // were.
            Toast.makeText(getActivity(), getResources().getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
        }
    }

    private void onArtistClick(View view, int position) {
        // ApiHelper turns this into onItemClick with the artist type, which opens the artist's
        // albums; the nav selection is then moved to entry 2.
        playerHelper.handleItemClick(position, getString(R.string.artist));
        ((MainActivity) getActivity()).updateNavSelection(2);
    }

    private void onAlbumClick(View view, int position) {
        // Routed to onItemClick with the albums type, which opens SongByCatActivity; the nav
        // selection is then moved to entry 3.
        playerHelper.handleItemClick(position, getString(R.string.albums));
        ((MainActivity) getActivity()).updateNavSelection(3);
    }

    /**
     * Each "all" handler adds its screen over the hidden current fragment on the back stack, then
     * updates the action bar title and nav selection to match.
     */
    private void onArtistAllClick(View view) {
        ArtistFragment fragmentAArtist = new ArtistFragment();
        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        Fragment currentFragment = getParentFragmentManager().getFragments().get(getParentFragmentManager().getBackStackEntryCount());
        ft.hide(currentFragment);
        ft.add(R.id.fragment, fragmentAArtist, getString(R.string.artist));
        ft.addToBackStack(getString(R.string.artist));
        ft.commit();
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.artist));
        ((MainActivity) getActivity()).updateNavSelection(2);
    }

    /**
     * Opens the full album list and selects nav entry 3, the same entry used for a single album
     * tap.
     */
    private void onAlbumAllClick(View view) {
        AlbumsFragment fragmentAlbum = new AlbumsFragment();
        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        Fragment currentFragment = getParentFragmentManager().getFragments().get(getParentFragmentManager().getBackStackEntryCount());
        ft.hide(currentFragment);
        ft.add(R.id.fragment, fragmentAlbum, getString(R.string.albums));
        ft.addToBackStack(getString(R.string.albums));
        ft.commit();
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.albums));
        ((MainActivity) getActivity()).updateNavSelection(3);
    }

    /**
     * Opens the full song list under the all_songs tag and selects nav entry 5.
     */
    private void onSongsAllClick(View view) {
        AllSongsFragment fragmentSongs = new AllSongsFragment();
        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        Fragment currentFragment = getParentFragmentManager().getFragments().get(getParentFragmentManager().getBackStackEntryCount());
        ft.hide(currentFragment);
        ft.add(R.id.fragment, fragmentSongs, getString(R.string.all_songs));
        ft.addToBackStack(getString(R.string.all_songs));
        ft.commit();
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.all_songs));
        ((MainActivity) getActivity()).updateNavSelection(5);
    }
}
