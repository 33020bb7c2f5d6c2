/*
 * Builds the home screen of a music app: after a license check succeeds, it fetches home
 * collections from a remote API, fills six horizontal sections, and turns taps into playback or
 * navigation. Control runs from onCreateView to LicenseChecker, whose verified callback calls
 * loadHomeData; HomeDataTask then reports through CollectionsCallback, which fills the fragment's
 * lists and builds one adapter per non-empty list. Song taps rebuild the queue in the shared
 * AppConfig fields (songs, queueSource, currentIndex) and hand off to ApiHelper. The onItemClicked
 * branches use the same type strings the tap handlers pass to handleItemClick. Other taps and
 * searches add fragments to the parent manager and hide the current one.
 */
package app.albums.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.AlbumAdapter;
import app.ui.adapter.ArtistAdapter;
import app.ui.adapter.BannerPagerAdapter;
import app.ui.adapter.HomeSongAdapter;
import app.ui.adapter.LatestAdapter;
import app.ui.adapter.RecentAdapter;
import app.callbacks.CollectionsCallback;
import app.callbacks.IndexCallback;
import app.ui.config.AppConfig;
import app.core.database.DbHelper;
import app.model.Album;
import app.model.Artist;
import app.model.Banner;
import app.model.Station;
import app.albums.task.HomeDataTask;
import app.albums.helper.ApiHelper;

import com.lantevik.lic.LicenseChecker;
import com.lantevik.lic.callback.LicenseCallback;
import com.pocket.radiostation.R;
import com.tiagosantos.enchantedviewpager.EnchantedViewPager;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.Objects;

import okhttp3.RequestBody;

import lantevik.tamilaudiopro.Activity.BaseActivity;
import lantevik.tamilaudiopro.Activity.DownloadActivity;
import lantevik.tamilaudiopro.Activity.MainActivity;
import lantevik.tamilaudiopro.Activity.OfflineMusicActivity;
import lantevik.tamilaudiopro.Activity.PlayerService;
import lantevik.tamilaudiopro.Activity.SongByCatActivity;
import lantevik.tamilaudiopro.utils.RecyclerTouchListener;

public class HomeFragment extends Fragment {

    private CircularProgressBar progressBar;
    private EnchantedViewPager bannerPager;
    private RecyclerView artistsRecycler, trendingRecycler, albumsRecycler,
            recentRecycler, topSongsRecycler;
    private LinearLayout homeLayout, adLayout, adLayout2, topSongsLayout, artistLayout, trendingLayout,
            albumLayout, bannerLayout, recentLayout;
    private FrameLayout emptyLayout;
    private ArrayList<Station> topSongs, trendingSongs, recentSongs;
    private ArrayList<Artist> artists;
    private ArrayList<Album> albums;
    private ArrayList<Banner> banners;

    private HomeSongAdapter topSongsAdapter;
    private ArtistAdapter artistAdapter;
    private RecentAdapter trendingAdapter;
    private AlbumAdapter albumAdapter;
    private LatestAdapter recentAdapter;
    private BannerPagerAdapter bannerAdapter;

    /**
     * Built in onCreateView with onItemClicked as its callback; used for network checks, request
     * building, tap handling, account errors and banner ads.
     */
    private ApiHelper musicController;
    private DbHelper songDatabase;

    /**
     * Its verified callback is the only path in this fragment that starts loadHomeData, so both
     * the first load and every retry go through checkLicense.
     */
    private LicenseChecker licenseManager;
    /**
     * Tags the home list that last built the shared queue: "recent", "trend" or "top_song". It is
     * compared against AppConfig.queueSource to decide whether the queue must be rebuilt.
     */
    private String selectedType = "";

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items other menus added before inflating, so the bar shows only this fragment's
        // search item.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        // Lets the search item sit in the bar when there is room and collapse its action view when
        // not in use.
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW | MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(searchListener);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // Needed for onCreateOptionsMenu to be called for this fragment at all.
        setHasOptionsMenu(true);

        // The method reference is stored by ApiHelper as its click callback; the rest of this
        // fragment relies on it routing by the type strings checked in onItemClicked.
        musicController = new ApiHelper(getActivity(), this::onItemClicked);
        licenseManager = new LicenseChecker(getActivity(), new LicenseCallback() {
            @Override
            public void onLicenseResult(Boolean isSuccess, String message, String errorType, String isAllow) {}

            @Override
            public void onLicenseVerified(String isSuccess) {
                loadHomeData();
            }
        });
        songDatabase = new DbHelper(getActivity());
        // Lists are created empty here and only appended to later; the adapters wrap these same
        // instances.
        topSongs = new ArrayList<>();
        artists = new ArrayList<>();
        trendingSongs = new ArrayList<>();
        albums = new ArrayList<>();
        banners = new ArrayList<>();
        recentSongs = new ArrayList<>();

        adLayout = rootView.findViewById(R.id.ll_adView);
        adLayout2 = rootView.findViewById(R.id.ll_adView2);
        progressBar = rootView.findViewById(R.id.pb_home);
        emptyLayout = rootView.findViewById(R.id.fl_empty);
        // The offline or error view is inflated once and kept inside emptyLayout; loadHomeData
        // only toggles emptyLayout's visibility.
        View emptyView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_err_internet, null);
        emptyLayout.addView(emptyView);
        View tryButton = emptyView.findViewById(R.id.btn_empty_try);
        View downloadsButton = emptyView.findViewById(R.id.btn_empty_downloads);
        View offlineButton = emptyView.findViewById(R.id.btn_empty_music_lib);

        tryButton.setOnClickListener(this::retryLoad);
        downloadsButton.setOnClickListener(this::openDownloads);
        offlineButton.setOnClickListener(this::openOfflineMusic);
        bannerPager = rootView.findViewById(R.id.viewPager_home);
        // Alpha and scale effects fade and shrink the neighbouring banner pages beside the centred
        // one.
        bannerPager.useAlpha();
        bannerPager.useScale();

        topSongsRecycler = rootView.findViewById(R.id.rv_song_top);
        LinearLayoutManager topSongsLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        topSongsRecycler.setLayoutManager(topSongsLayoutManager);
        topSongsRecycler.setItemAnimator(new DefaultItemAnimator());
        // Item content does not resize the RecyclerView, so layout can skip re-measuring it when
        // items change.
        topSongsRecycler.setHasFixedSize(true);

        artistsRecycler = rootView.findViewById(R.id.rv_artist);
        LinearLayoutManager artistsLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        artistsRecycler.setLayoutManager(artistsLayoutManager);
        artistsRecycler.setItemAnimator(new DefaultItemAnimator());
        artistsRecycler.setHasFixedSize(true);

        trendingRecycler = rootView.findViewById(R.id.rv_trending_songs);
        LinearLayoutManager trendingLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        trendingRecycler.setLayoutManager(trendingLayoutManager);
        trendingRecycler.setItemAnimator(new DefaultItemAnimator());
        trendingRecycler.setHasFixedSize(true);

        albumsRecycler = rootView.findViewById(R.id.rv_album_1);
        LinearLayoutManager albumsLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        albumsRecycler.setLayoutManager(albumsLayoutManager);
        albumsRecycler.setItemAnimator(new DefaultItemAnimator());
        albumsRecycler.setHasFixedSize(true);

        recentRecycler = rootView.findViewById(R.id.rv_recently_played);
        LinearLayoutManager recentLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recentRecycler.setLayoutManager(recentLayoutManager);
        recentRecycler.setItemAnimator(new DefaultItemAnimator());
        recentRecycler.setHasFixedSize(true);

        // Recent, artist and album rows get taps through a touch listener that reports the view
        // and adapter position. Top-song and trending rows instead receive taps through their
        // adapters' callbacks, set when the data arrives.
        recentRecycler.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), this::playRecentSong));
        artistsRecycler.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), this::openArtist));
        albumsRecycler.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), this::openAlbum));

        homeLayout = rootView.findViewById(R.id.ll_home);
        topSongsLayout = rootView.findViewById(R.id.ll_song_top);
        artistLayout = rootView.findViewById(R.id.ll_artist);
        trendingLayout = rootView.findViewById(R.id.ll_trending);
        albumLayout = rootView.findViewById(R.id.ll_album_1);
        bannerLayout = rootView.findViewById(R.id.ll_baner);
        recentLayout = rootView.findViewById(R.id.ll_recently);

        TextView artistAllText = rootView.findViewById(R.id.tv_home_artist_all);
        TextView songsAllText = rootView.findViewById(R.id.tv_home_songs_all);
        TextView albumsAllText = rootView.findViewById(R.id.tv_home_albums_all);
        artistAllText.setOnClickListener(this::openArtistList);
        albumsAllText.setOnClickListener(this::openAlbumList);
        songsAllText.setOnClickListener(this::openAllSongs);

        // Starts the load chain; until the license callback fires, all sections and lists stay
        // empty.
        licenseManager.checkLicense("");
        return rootView;
    }

    /**
     * Search is handled only on submit; typing changes return false so SearchView keeps its
     * default behaviour.
     */
    SearchView.OnQueryTextListener searchListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String newQueryStr) {
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String queryStr) {
            // Spaces are percent-encoded before the query goes into the shared AppConfig field,
            // e.g. "tamil hits" becomes "tamil%20hits"; other characters are left as typed.
            AppConfig.searchQuery = queryStr.replace(" ", "%20");
            SearchFragment nextFragment = new SearchFragment();
            FragmentManager fragmentManager = HomeFragment.this.getParentFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Hides the fragment tagged with the home string rather than this instance.
            // requireNonNull throws if no fragment carries that tag, which stops the transaction
            // before it is committed.
            Fragment homeFragment = fragmentManager.findFragmentByTag(getString(R.string.home));
            Objects.requireNonNull(homeFragment);
            transaction.hide(homeFragment);
            // The search screen is added on top and pushed to the back stack, so pressing back
            // removes it and shows the hidden home fragment again.
            transaction.add(R.id.fragment, nextFragment, getString(R.string.search));
            transaction.addToBackStack(getString(R.string.search));
            transaction.commit();
            return true;
        }
    };

    private void openDownloads(View view) {
        startActivity(new Intent(getActivity(), DownloadActivity.class));
    }

    private void openOfflineMusic(View view) {
        startActivity(new Intent(getActivity(), OfflineMusicActivity.class));
    }

    /**
     * Plays the tapped recently-played song. The queue is replaced only when it was last built
     * from a different list. Example: tapping recent item 4 then item 2 first loads recentSongs
     * into AppConfig.songs with queueSource "recent", then only moves currentIndex to 2.
     */
    private void playRecentSong(View view, int index) {
        if (musicController.isNetworkAvailable()) {
            boolean queueActive = true;
            // queueActive is always true here, so online mode and queueChanged are both set to
            // true on this path.
            AppConfig.onlineMode = queueActive;
            selectedType = "recent";

            if (!AppConfig.queueSource.equals(selectedType)) {
                AppConfig.songs.clear();
                AppConfig.songs.addAll(recentSongs);
                AppConfig.queueSource = selectedType;
                AppConfig.queueChanged = queueActive;
            }
            // The index is set whether or not the queue was rebuilt, so it must be a position in
            // recentSongs, which matches the queue only after a rebuild or an earlier "recent"
            // build.
            AppConfig.currentIndex = index;
            musicController.handleItemClick(index, getResources().getString(R.string.songs));
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
        }
    }

    private void openArtist(View view, int position) {
        // The artist string makes the handler resolve the position against the artists list in
        // onItemClicked; updateNavSelection then marks a drawer entry in MainActivity.
        musicController.handleItemClick(position, getString(R.string.artist));
        ((MainActivity) getActivity()).updateNavSelection(2);
    }

    private void openAlbum(View view, int index) {
        musicController.handleItemClick(index, getString(R.string.albums));
        ((MainActivity) getActivity()).updateNavSelection(3);
    }

    /**
     * Opens the full artist list: the fragment at the index equal to the back-stack count is
     * hidden. With no back-stack entries that is the first fragment in the list, which holds only
     * while fragments are added one per back-stack entry plus the first.
     */
    private void openArtistList(View view) {
        Fragment nextFragment = new ArtistFragment();
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.hide(getParentFragmentManager().getFragments().get(getParentFragmentManager().getBackStackEntryCount()));
        transaction.add(R.id.fragment, nextFragment, getString(R.string.artist));
        transaction.addToBackStack(getString(R.string.artist));
        transaction.commit();
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.artist));
        ((MainActivity) getActivity()).updateNavSelection(2);
    }

    /**
     * Same add-hide-backstack sequence as openArtistList, for the album list, with its own title
     * and nav index.
     */
    private void openAlbumList(View view) {
        Fragment nextFragment = new AlbumsFragment();
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.hide(getParentFragmentManager().getFragments().get(getParentFragmentManager().getBackStackEntryCount()));
        transaction.add(R.id.fragment, nextFragment, getString(R.string.albums));
        transaction.addToBackStack(getString(R.string.albums));
        transaction.commit();
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.albums));
        ((MainActivity) getActivity()).updateNavSelection(3);
    }

    /**
     * Same sequence for the all-songs list, using the all_songs tag, title and nav index 5.
     */
    private void openAllSongs(View view) {
        Fragment allSongsFragment = new AllSongsFragment();
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.hide(getParentFragmentManager().getFragments().get(getParentFragmentManager().getBackStackEntryCount()));
        transaction.add(R.id.fragment, allSongsFragment, getString(R.string.all_songs));
        transaction.addToBackStack(getString(R.string.all_songs));
        transaction.commit();
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.all_songs));
        ((MainActivity) getActivity()).updateNavSelection(5);
    }

    /**
     * Hides each section whose list is empty. Recently played needs at least three entries: with
     * two recent songs the adapter is still set, but the section stays hidden.
     */
    private void updateSectionVisibility() {
        recentLayout.setVisibility(recentSongs.size() < 3 ? View.GONE : View.VISIBLE);
        trendingLayout.setVisibility(trendingSongs.size() == 0 ? View.GONE : View.VISIBLE);
        artistLayout.setVisibility(artists.size() == 0 ? View.GONE : View.VISIBLE);
        albumLayout.setVisibility(albums.size() == 0 ? View.GONE : View.VISIBLE);
        topSongsLayout.setVisibility(topSongs.size() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Runs after license verification. With no network it only shows the error view, skipping the
     * request and ads. Otherwise it shows the progress bar through onStart and fills every section
     * when the response arrives.
     */
    private void loadHomeData() {
        if (musicController.isNetworkAvailable()) {
            // Only the method name "home_new", page 0 and the user id are given; all other request
            // fields are empty strings and the last is null.
            RequestBody requestBody = musicController.getApiRequest("home_new", 0, "", "", "", "",
                    "", "", "", "", "",
                    "", "", "", "", AppConfig.userId, "", null);
            new HomeDataTask(new CollectionsCallback() {
                @Override
                public void onStart() {
                    // While loading, both the error view and the content are hidden so only the
                    // progress bar shows.
                    emptyLayout.setVisibility(View.GONE);
                    homeLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onCollectionsLoaded(String result, String message,
                                                ArrayList<Banner> banners,
                                                ArrayList<Album> albums,
                                                ArrayList<Artist> artists,
                                                ArrayList<Station> trendingSongs,
                                                ArrayList<Station> topSongs) {
                    // The response can arrive after the fragment has left its activity; without
                    // this check the getActivity and getResources calls below would fail.
                    if (getActivity() != null) {
                        // "1" means success, "-2" goes to the account-error handler, and any other
                        // code shows the error view. In all three cases the progress bar is hidden
                        // and both banner ads are requested.
                        if (result.equals("1")) {
                            // The callback parameters share names with the fields, so the fields
                            // need the HomeFragment.this prefix. Data is appended, not replaced,
                            // so the lists hold whatever they held before this response plus the
                            // new items.
                            HomeFragment.this.topSongs.addAll(topSongs);
                            HomeFragment.this.banners.addAll(banners);
                            HomeFragment.this.albums.addAll(albums);
                            HomeFragment.this.artists.addAll(artists);
                            HomeFragment.this.trendingSongs.addAll(trendingSongs);
                            // Recent songs come from the local database, not the API response, and
                            // are read only after a successful API call.
                            recentSongs.addAll(songDatabase.getRecentSongs(true, "15"));

                            // Seeds the shared queue from trending songs only when nothing is
                            // queued yet. The first track is bound to the player UI with source
                            // "home", so an existing queue from another screen is left untouched.
                            if (AppConfig.songs.size() == 0 && HomeFragment.this.trendingSongs.size() > 0) {
                                AppConfig.songs.addAll(HomeFragment.this.trendingSongs);
                                ((BaseActivity) getActivity()).bindSong(AppConfig.songs.get(0), "home");
                            }

                            // Visibility is decided from the lists before adapters are built; the
                            // banner section is handled separately below.
                            updateSectionVisibility();

                            if (HomeFragment.this.topSongs.size() != 0) {
                                topSongsAdapter = new HomeSongAdapter(HomeFragment.this.topSongs, index -> playTopSong(index));
                                topSongsRecycler.setAdapter(topSongsAdapter);
                            }

                            // Example: three banners give a count of 3, so the pager opens on item
                            // 1 and the centred page has a neighbour on each side; with one or two
                            // banners it stays at item 0.
                            if (HomeFragment.this.banners.size() == 0) {
                                bannerLayout.setVisibility(View.GONE);
                            } else {
                                bannerLayout.setVisibility(View.VISIBLE);
                                bannerAdapter = new BannerPagerAdapter(getActivity(), HomeFragment.this.banners);
                                bannerPager.setAdapter(bannerAdapter);
                                if (bannerAdapter.getCount() > 2) {
                                    bannerPager.setCurrentItem(1);
                                }
                            }

                            if (HomeFragment.this.artists.size() != 0) {
                                artistAdapter = new ArtistAdapter(HomeFragment.this.artists);
                                artistsRecycler.setAdapter(artistAdapter);
                            }

                            if (HomeFragment.this.trendingSongs.size() != 0) {
                                // Trending taps follow the same queue logic as recent songs, with
                                // the "trend" tag and trendingSongs as the source list.
                                trendingAdapter = new RecentAdapter(getActivity(), HomeFragment.this.trendingSongs, new IndexCallback() {
                                    @Override
                                    public void onFinished() {}

                                    @Override
                                    public void onIndexChanged(int index) {
                                        // Network is checked again at tap time, since the
                                        // connection may have dropped after the data loaded.
                                        if (musicController.isNetworkAvailable()) {
                                            boolean queueActive = true;
                                            AppConfig.onlineMode = queueActive;
                                            selectedType = "trend";
                                            if (!AppConfig.queueSource.equals(selectedType)) {
                                                AppConfig.songs.clear();
                                                AppConfig.songs.addAll(HomeFragment.this.trendingSongs);
                                                AppConfig.queueSource = selectedType;
                                                AppConfig.queueChanged = queueActive;
                                            }
                                            AppConfig.currentIndex = index;
                                            musicController.handleItemClick(index, getString(R.string.songs));
                                        } else {
                                            Toast.makeText(getActivity(), getResources().getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                trendingRecycler.setAdapter(trendingAdapter);
                            }

                            if (HomeFragment.this.recentSongs.size() != 0) {
                                recentAdapter = new LatestAdapter(HomeFragment.this.recentSongs);
                                recentRecycler.setAdapter(recentAdapter);
                            }

                            if (HomeFragment.this.albums.size() != 0) {
                                albumAdapter = new AlbumAdapter(HomeFragment.this.albums);
                                albumsRecycler.setAdapter(albumAdapter);
                            }

                            // Content becomes visible only on success, after all adapters are in
                            // place.
                            homeLayout.setVisibility(View.VISIBLE);
                        } else if (result.equals("-2")) {
                            musicController.handleAccountError(message);
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        progressBar.setVisibility(View.GONE);
                        // Both ad slots are filled after every response, including error and
                        // account-error results, as long as the fragment still has an activity.
                        musicController.showBannerAd(adLayout);
                        musicController.showBannerAd(adLayout2);
                    }
                }

                // Called by the top-songs adapter. The topSongs name here resolves to the
                // fragment's field, since the onCollectionsLoaded parameter is not in scope. Same
                // queue rule as the other song lists, with the "top_song" tag.
                private void playTopSong(int index) {
                    if (musicController.isNetworkAvailable()) {
                        boolean queueActive = true;
                        AppConfig.onlineMode = queueActive;
                        selectedType = "top_song";

                        if (!AppConfig.queueSource.equals(selectedType)) {
                            AppConfig.songs.clear();
                            AppConfig.songs.addAll(topSongs);
                            AppConfig.queueSource = selectedType;
                            AppConfig.queueChanged = queueActive;
                        }
                        AppConfig.currentIndex = index;
                        musicController.handleItemClick(index, getString(R.string.songs));
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
                    }
                }
            }, requestBody).execute();
        } else {
            // Offline at load time: the error view offers retry, downloads and offline library.
            // The progress bar is hidden in case it was still showing.
            emptyLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Routes a click by the type string. Songs start PlayerService with the play action, using the
     * queue and index already stored in AppConfig. Artists push an albums-by-artist fragment.
     * Albums and banners open SongByCatActivity with the item's id and name. A type that matches
     * none of these does nothing.
     */
    private void onItemClicked(int index, String type) {
        if (type.equals(getString(R.string.songs))) {
            Intent intent = new Intent(getActivity(), PlayerService.class);
            intent.setAction("action.ACTION_PLAY");
            getActivity().startService(intent);
        } else if (type.equals(getString(R.string.artist))) {
            Fragment nextFragment = new AlbumsByArtistFragment();
            Bundle bundle = new Bundle();
            // The index refers to artists, so the artist handler must be given a position from the
            // artist list; a stale or out-of-range index throws IndexOutOfBoundsException.
            bundle.putSerializable("item", artists.get(index));
            nextFragment.setArguments(bundle);
            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.hide(getParentFragmentManager().getFragments().get(getParentFragmentManager().getBackStackEntryCount()));
            // The new fragment is tagged and stacked under the albums string, so the back stack
            // records it as an albums screen.
            transaction.add(R.id.fragment, nextFragment, getString(R.string.albums));
            transaction.addToBackStack(getString(R.string.albums));
            transaction.commit();
            ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.albums));
        } else if (type.equals(getString(R.string.albums))) {
            Intent intent = new Intent(getActivity(), SongByCatActivity.class);
            // The type extra tells the target activity which kind of id follows; the banner branch
            // below sends the banner string instead.
            intent.putExtra("type", getString(R.string.albums));
            intent.putExtra("id", albums.get(index).getId());
            intent.putExtra("name", albums.get(index).getName());
            startActivity(intent);
        } else if (type.equals(getString(R.string.banner))) {
            Intent intent = new Intent(getActivity(), SongByCatActivity.class);
            intent.putExtra("type", getString(R.string.banner));
            intent.putExtra("id", banners.get(index).getId());
            intent.putExtra("name", banners.get(index).getName());
            startActivity(intent);
        }
    }

    /**
     * Retry restarts the license check rather than calling loadHomeData directly, so data reloads
     * only if verification succeeds again.
     */
    private void retryLoad(View view) {
        licenseManager.checkLicense("");
    }
}
