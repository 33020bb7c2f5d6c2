/*
 * Runs one combined search and shows the matching songs, artists and albums in three horizontal
 * rows, each with a count and a link to a full list. As in the album screen, loading starts only
 * when the license check reports verification. loadSearchResults then calls SongSearchTask for
 * page 1 with the query in AppConfig.searchQuery. Results are appended to three lists, and
 * showResults builds fresh adapters over them. updateEmptyState then shows either the rows that
 * have items or a single error layout. Tapping a song loads the song list into AppConfig's play
 * queue and starts PlayerService. Artist and album taps go through ApiHelper to openCategory. The
 * view-all links push a full-list fragment onto the parent fragment manager's back stack.
 */
package app.albums.ui;

import android.annotation.SuppressLint;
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
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pocket.radiostation.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import app.ui.adapter.AlbumAdapter;
import app.ui.adapter.ArtistAdapter;
import app.ui.adapter.RecentAdapter;
import app.ui.task.SongSearchTask;
import app.callbacks.BundleCallback;
import app.callbacks.IndexCallback;
import app.model.Album;
import app.model.Artist;
import app.model.Station;
import app.albums.helper.ApiHelper;
import app.ui.config.AppConfig;
import com.lantevik.lic.LicenseChecker;
import com.lantevik.lic.callback.LicenseCallback;

import java.util.ArrayList;

import lantevik.tamilaudiopro.Activity.DownloadActivity;
import lantevik.tamilaudiopro.Activity.MainActivity;
import lantevik.tamilaudiopro.Activity.OfflineMusicActivity;
import lantevik.tamilaudiopro.Activity.PlayerService;
import lantevik.tamilaudiopro.Activity.SongByCatActivity;
import lantevik.tamilaudiopro.utils.RecyclerTouchListener;

public class SearchFragment extends Fragment {

    /**
     * Shared helper for network checks, banner ads, API requests and click routing; its callback
     * points at openCategory.
     */
    private ApiHelper apiHelper;

    private FrameLayout emptyContainer;
    private CircularProgressBar progressBar;

    private TextView songCountText;
    private TextView albumCountText;
    private TextView artistCountText;

    private RecyclerView songsList;
    private RecyclerView albumsList;
    private RecyclerView artistsList;

    private LinearLayout songsContainer;
    private LinearLayout albumsContainer;
    private LinearLayout artistsContainer;
    private LinearLayout searchContainer;

    /**
     * Holds one of three resource strings, and updateEmptyState selects its error layout by
     * equality with them.
     */
    private String errorMessage;
    private LicenseChecker licenseChecker;

    private RecentAdapter songAdapter;
    private AlbumAdapter albumAdapter;
    private ArtistAdapter artistAdapter;

    /**
     * These lists back the adapters built in showResults. Each new query clears them all before
     * the next load.
     */
    private ArrayList<Station> songs;
    private ArrayList<Album> albums;
    private ArrayList<Artist> artists;

    /**
     * The type string decides which list the position indexes. If it matches neither, the activity
     * starts with no extras.
     */
    private void openCategory(int position, String type) {
        Intent intent = new Intent(getActivity(), SongByCatActivity.class);
        if (type.equals(getString(R.string.artist))){
            intent.putExtra("type", getString(R.string.artist));
            intent.putExtra("id", artists.get(position).getId());
            intent.putExtra("name", artists.get(position).getName());
        }  else if (type.equals(getString(R.string.albums))){
            intent.putExtra("type", getString(R.string.albums));
            intent.putExtra("id", albums.get(position).getId());
            intent.putExtra("name", albums.get(position).getName());
        }
        startActivity(intent);
    }

    /**
     * Artist clicks are routed through ApiHelper with the artist type, and come back through
     * openCategory.
     */
    private void onArtistClick(View view, int position) {
        apiHelper.handleItemClick(position, getString(R.string.artist));
    }

    private void onAlbumClick(View view, int position) {
        apiHelper.handleItemClick(position, getString(R.string.albums));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_search, container, false);

        // ApiHelper calls this lambda with the position and type passed to handleItemClick.
        apiHelper = new ApiHelper(getActivity(), (position, type) -> openCategory(position, type));

        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.search));

        // Only a verified license triggers loadSearchResults; the result callback is empty.
        licenseChecker = new LicenseChecker(getActivity(), new LicenseCallback() {
            @Override
            public void onLicenseVerified(String success) {
                loadSearchResults();
            }

            @Override
            public void onLicenseResult(Boolean isLicensed, String responseCode, String licenseData, String message) {
            }
        });

        songs = new ArrayList<>();
        artists = new ArrayList<>();
        albums = new ArrayList<>();

        // Two banner slots, at the bottom and the top, both filled by the helper.
        LinearLayout adContainerBottom = rootView.findViewById(R.id.ll_adView);
        LinearLayout adContainerTop = rootView.findViewById(R.id.ll_adView2);
        apiHelper.showBannerAd(adContainerBottom);
        apiHelper.showBannerAd(adContainerTop);

        emptyContainer = rootView.findViewById(R.id.fl_empty);
        progressBar = rootView.findViewById(R.id.pb_search);

        // All three rows scroll horizontally.
        artistsList = rootView.findViewById(R.id.rv_search_artist);
        LinearLayoutManager artistLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        artistsList.setLayoutManager(artistLayoutManager);
        artistsList.setItemAnimator(new DefaultItemAnimator());
        artistsList.setHasFixedSize(true);

        albumsList = rootView.findViewById(R.id.rv_search_albums);
        LinearLayoutManager albumLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        albumsList.setLayoutManager(albumLayoutManager);
        albumsList.setItemAnimator(new DefaultItemAnimator());
        albumsList.setHasFixedSize(true);

        songsList = rootView.findViewById(R.id.rv_search_songs);
        LinearLayoutManager songLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        songsList.setLayoutManager(songLayoutManager);
        songsList.setItemAnimator(new DefaultItemAnimator());
        songsList.setHasFixedSize(true);

        searchContainer = rootView.findViewById(R.id.ll_search);
        songsContainer = rootView.findViewById(R.id.ll_search_song);
        artistsContainer = rootView.findViewById(R.id.ll_search_artist);
        albumsContainer = rootView.findViewById(R.id.ll_search_albums);

        artistCountText = rootView.findViewById(R.id.tv_search_artist_tot);
        albumCountText = rootView.findViewById(R.id.tv_search_albums_tot);
        songCountText = rootView.findViewById(R.id.tv_search_songs_tot);

        TextView viewAllArtistTxt = rootView.findViewById(R.id.tv_search_artist);
        TextView viewAllSongTxt = rootView.findViewById(R.id.tv_search_songs_all);
        TextView viewAllAlbumTxt = rootView.findViewById(R.id.tv_search_albums);

        // Only the artist and album rows get touch listeners here; song taps are handled through
        // the callback given to RecentAdapter in showResults.
        artistsList.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), (view, position) -> onArtistClick(view, position)));
        albumsList.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), (view, position) -> onAlbumClick(view, position)));

        // Each "view all" link opens the matching full-list fragment for the same stored query.
        viewAllSongTxt.setOnClickListener(v -> openSongSearch(v));

        viewAllArtistTxt.setOnClickListener(v -> openArtistSearch(v));

        viewAllAlbumTxt.setOnClickListener(v -> openAlbumSearch(v));

        // the search itself starts once the license check reports back
        licenseChecker.checkLicense("");

        // Needed so onCreateOptionsMenu runs and installs the search box.
        setHasOptionsMenu(true);

        return rootView;
    }

    private void openSongSearch(View v) {
        // hide the fragment on top of the back stack and add the full list above it
        FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // The fragment at the index equal to the back-stack entry count is treated as the visible
        // one. For example, with no entries it hides fragments[0], and with one entry it hides
        // fragments[1].
        fragmentTransaction.hide(getParentFragmentManager().getFragments().get(getParentFragmentManager().getBackStackEntryCount()));
        Fragment newFragment = new SongSearchFragment();
        // Tag and back-stack name are the same string, so pressing Back removes the full list and
        // shows the hidden fragment again.
        fragmentTransaction.add(R.id.fragment, newFragment, getString(R.string.search_songs));
        fragmentTransaction.addToBackStack(getString(R.string.search_songs));
        fragmentTransaction.commit();
    }

    /**
     * Same transaction as openSongSearch, adding the artist list.
     */
    private void openArtistSearch(View v) {
        FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.hide(getParentFragmentManager().getFragments().get(getParentFragmentManager().getBackStackEntryCount()));
        Fragment newFragment = new ArtistSearchFragment();
        fragmentTransaction.add(R.id.fragment, newFragment, getString(R.string.search_artist));
        fragmentTransaction.addToBackStack(getString(R.string.search_artist));
        fragmentTransaction.commit();
    }

    /**
     * Same transaction as openSongSearch; the new AlbumSearchFragment reads the query from
     * AppConfig.searchQuery.
     */
    private void openAlbumSearch(View v) {
        FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.hide(getParentFragmentManager().getFragments().get(getParentFragmentManager().getBackStackEntryCount()));
        Fragment newFragment = new AlbumSearchFragment();
        fragmentTransaction.add(R.id.fragment, newFragment, getString(R.string.search_albums));
        fragmentTransaction.addToBackStack(getString(R.string.search_albums));
        fragmentTransaction.commit();
    }

    /**
     * Repeats the license-gated search with the stored query.
     */
    private void retrySearch(View v) {
        licenseChecker.checkLicense("");
    }

    private void openDownloads(View view) {
        startActivity(new Intent(getActivity(), DownloadActivity.class));
    }

    private void openOfflineMusic(View view) {
        startActivity(new Intent(getActivity(), OfflineMusicActivity.class));
    }

    /**
     * No page state is reset here because this screen only ever requests page 1.
     */
    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            if (apiHelper.isNetworkAvailable()) {
                // the query is sent as part of a URL
                AppConfig.searchQuery = query.replace(" ", "%20");
                // All three lists are cleared and any existing adapters notified, so stale rows
                // vanish before the new request starts.
                songs.clear();
                artists.clear();
                albums.clear();

                if (songAdapter !=null) {
                    songAdapter.notifyDataSetChanged();
                }
                if (albumAdapter !=null) {
                    albumAdapter.notifyDataSetChanged();
                }
                if (artistAdapter !=null) {
                    artistAdapter.notifyDataSetChanged();
                }
                loadSearchResults();
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
            }
            // Returning true marks the submit as handled.
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Returning false means nothing is searched while the user types.
            return false;
        }
    };

    /**
     * Sends the "song_search" action for page 1 with the stored query, an empty type and the user
     * id. The callback fills the three lists in one response.
     */
    private void loadSearchResults() {
        if (apiHelper.isNetworkAvailable()) {
            new SongSearchTask(new BundleCallback() {
                @Override
                public void onStart() {

                    // Hides both the results and any error view while the spinner shows.
                    songs.clear();
                    emptyContainer.setVisibility(View.GONE);
                    searchContainer.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);

                }

                @Override
                @SuppressLint("SetTextI18n")
                public void onBundleLoaded(String success, ArrayList<Station> songs, ArrayList<Artist> artists, ArrayList<Album> albums) {
                    // If the fragment is detached, the results are dropped, but the spinner below
                    // is still hidden.
                    if (getActivity() != null) {
                        if (success.equals("1")) {
                            // Set in advance so that if all three lists come back empty,
                            // updateEmptyState shows the no-data layout.
                            errorMessage = getString(R.string.err_no_data_found);
                            SearchFragment.this.songs.addAll(songs);
                            SearchFragment.this.artists.addAll(artists);
                            SearchFragment.this.albums.addAll(albums);
                            // Each count shows the list size in brackets, for example "(3)" for
                            // three albums.
                            albumCountText.setText("("+SearchFragment.this.albums.size()+")");
                            artistCountText.setText("("+SearchFragment.this.artists.size()+")");
                            songCountText.setText("("+SearchFragment.this.songs.size()+")");
                            showResults();
                        } else {
                            // Any success value other than "1" is treated as a server error.
                            errorMessage = getString(R.string.err_server);
                            updateEmptyState();
                        }
                    }
                    progressBar.setVisibility(View.GONE);
                }
            }, apiHelper.getApiRequest("song_search", 1, "", "", AppConfig.searchQuery, "",
                    "", "", "", "", "", "", "", "",
                    "", AppConfig.userId, "", null)).execute();
        } else {
            // With no network, the request is skipped and the no-internet layout is shown.
            errorMessage = getString(R.string.err_internet_not_conn);
            updateEmptyState();
        }
    }

    /**
     * Creates new adapters on every load instead of notifying the old ones, so the rows always
     * reflect the current lists.
     */
    private void showResults() {
        songAdapter = new RecentAdapter(getActivity(), songs, new IndexCallback() {
            @Override
            public void onIndexChanged(int position) {
                // The tapped song's list replaces the global queue. For example, tapping the third
                // song sets currentIndex to 2, and queueChanged lets the player know the list is
                // new.
                AppConfig.onlineMode = true;

                AppConfig.songs.clear();
                AppConfig.songs.addAll(songs);
                AppConfig.queueChanged = true;
                AppConfig.currentIndex = position;

                Intent passIntent = new Intent(getActivity(), PlayerService.class);
                // The service is started with this action string so that it begins playback from
                // currentIndex.
                passIntent.setAction("action.ACTION_PLAY");
                getActivity().startService(passIntent);
            }

            @Override
            public void onFinished() {

            }
        });
        songsList.setAdapter(songAdapter);

        // Artist and album adapters wrap the same list instances that openCategory indexes by
        // position.
        artistAdapter = new ArtistAdapter(artists);
        artistsList.setAdapter(artistAdapter);

        albumAdapter = new AlbumAdapter(albums);
        albumsList.setAdapter(albumAdapter);
        // Called last so row visibility follows the filled lists.
        updateEmptyState();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Clears items left by other fragments, then installs the search item wired to
        // queryListener.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);
    }

    @SuppressLint("InflateParams")
    public void updateEmptyState() {
        // The error layout is used only when all three lists are empty.
        if (songs.size() <= 0 && albums.size() <= 0 && artists.size() <= 0) {
            emptyContainer.setVisibility(View.VISIBLE);
            View emptyView = null;
            // Clearing first keeps repeated calls from stacking error views.
            emptyContainer.removeAllViews();

            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Picks the no-data, no-internet or server layout by matching errorMessage.
            if (errorMessage.equals(getString(R.string.err_no_data_found))) {
                emptyView = inflater.inflate(R.layout.layout_err_nodata, null);
            } else if (errorMessage.equals(getString(R.string.err_internet_not_conn))) {
                emptyView = inflater.inflate(R.layout.layout_err_internet, null);
            } else if (errorMessage.equals(getString(R.string.err_server))) {
                emptyView = inflater.inflate(R.layout.layout_err_server, null);
            }

            TextView empty_msg = emptyView.findViewById(R.id.tv_empty_msg);
            empty_msg.setText(errorMessage);

            // Retry repeats the license-gated search; the other buttons open downloads and offline
            // music.
            emptyView.findViewById(R.id.btn_empty_try).setOnClickListener(v -> retrySearch(v));

            emptyView.findViewById(R.id.btn_empty_downloads).setOnClickListener(v -> openDownloads(v));

            emptyView.findViewById(R.id.btn_empty_music_lib).setOnClickListener(v -> openOfflineMusic(v));

            emptyContainer.addView(emptyView);
        } else {
            // The results container is shown, and each row appears only when its own list has
            // items.
            searchContainer.setVisibility(View.VISIBLE);

            if (songs.size() > 0) {
                songsContainer.setVisibility(View.VISIBLE);
            } else {
                songsContainer.setVisibility(View.GONE);
            }

            if (artists.size() > 0) {
                artistsContainer.setVisibility(View.VISIBLE);
            } else {
                artistsContainer.setVisibility(View.GONE);
            }

            if (albums.size() > 0) {
                albumsContainer.setVisibility(View.VISIBLE);
            } else {
                albumsContainer.setVisibility(View.GONE);
            }
        }
    }
}
