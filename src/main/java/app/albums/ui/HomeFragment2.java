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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.h.q.i_2;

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
import app.albums.config.AppConfig;
import app.albums.task.HomeDataTask;
import app.albums.database.DbHelper;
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

public class HomeFragment2 extends Fragment {

    private LinearLayout adLayout, adLayout2;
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
    private LatestAdapter recentAdapter;
    private RecentAdapter trendingAdapter;
    private ApiHelper playerHelper;
    private DbHelper dbHelper;
    private LicenseChecker licenseChecker;
    private ArrayList<Banner> banners;
    private ArrayList<Artist> artists;
    private ArrayList<Album> albums;
    private ArrayList<Station> recentSongs;
    private ArrayList<Station> trendingSongs;
    private RecentAdapter topSongAdapter;
    private ArrayList<Station> topSongs;
    private RecyclerView topSongsRecycler;
    private String currentType = "";

    @Override
    public View u0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_2, container, false);
        z1(true);
        initHelpersAndData();
        initViews(rootView);
        setupRecyclerViews();
        setupClickListeners(rootView);
        licenseChecker.checkLicense("");
        return rootView;
    }

    private void initHelpersAndData() {
        playerHelper = new ApiHelper(k(), this::onItemClick);
        licenseChecker = new LicenseChecker(k(), new LicenseCallback() {
            @Override
            public void onLicenseResult(Boolean isMsg, String status, String title, String message) { }
            @Override
            public void onLicenseVerified(String packageName) {
                loadHomeData();
            }
        });
        dbHelper = new DbHelper(k());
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
        View v = ((LayoutInflater) t().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_err_internet, null);
        emptyLayout.addView(v);
        v.findViewById(R.id.btn_empty_try).setOnClickListener(this::onRetryClick);
        v.findViewById(R.id.btn_empty_downloads).setOnClickListener(this::onDownloadClick);
        v.findViewById(R.id.btn_empty_music_lib).setOnClickListener(this::onOfflineClick);
        bannerPager = root.findViewById(R.id.viewPager_home);
        bannerPager.a0();
        bannerPager.b0();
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
        LinearLayoutManager topSongsLayoutManager = new LinearLayoutManager(k(), LinearLayoutManager.HORIZONTAL, false);
        topSongsRecycler.setLayoutManager(topSongsLayoutManager);
        topSongsRecycler.setItemAnimator(new DefaultItemAnimator());
        topSongsRecycler.setHasFixedSize(true);

        LinearLayoutManager lm;
        lm = new LinearLayoutManager(k(), LinearLayoutManager.HORIZONTAL, false);
        artistRecycler.setLayoutManager(lm);
        artistRecycler.setItemAnimator(new DefaultItemAnimator());
        artistRecycler.setHasFixedSize(true);

        lm = new LinearLayoutManager(k(), LinearLayoutManager.HORIZONTAL, false);
        trendingRecycler.setLayoutManager(lm);
        trendingRecycler.setItemAnimator(new DefaultItemAnimator());
        trendingRecycler.setHasFixedSize(true);

        lm = new LinearLayoutManager(k(), LinearLayoutManager.HORIZONTAL, false);
        albumRecycler.setLayoutManager(lm);
        albumRecycler.setItemAnimator(new DefaultItemAnimator());
        albumRecycler.setHasFixedSize(true);

        lm = new LinearLayoutManager(k(), LinearLayoutManager.HORIZONTAL, false);
        recentRecycler.setLayoutManager(lm);
        recentRecycler.setItemAnimator(new DefaultItemAnimator());
        recentRecycler.setHasFixedSize(true);

        recentRecycler.j(new RecyclerTouchListener(k(), this::onTopSongClick));
        artistRecycler.j(new RecyclerTouchListener(k(), this::onArtistClick));
        albumRecycler.j(new RecyclerTouchListener(k(), this::onAlbumClick));
    }

    private void setupClickListeners(View root) {
        TextView artistAll = root.findViewById(R.id.tv_home_artist_all);
        TextView songsAll = root.findViewById(R.id.tv_home_songs_all);
        TextView albumsAll = root.findViewById(R.id.tv_home_albums_all);
        artistAll.setOnClickListener(this::onArtistAllClick);
        albumsAll.setOnClickListener(this::onAlbumAllClick);
        songsAll.setOnClickListener(this::onSongsAllClick);
    }

    private void loadHomeData() {
        if (!playerHelper.isNetworkAvailable()) {
            emptyLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            return;
        }
        new HomeDataTask(new CollectionsCallback() {
            @Override
            public void onCollectionsLoaded(String success, String message, ArrayList<Banner> banners_, ArrayList<Album> albums_, ArrayList<Artist> artists_, ArrayList<Station> trendingSongs_, ArrayList<Station> topSongs_) {
                if (k() != null) {
                    if (success.equals("1")) {
                        topSongs.addAll(topSongs_);
                        banners.addAll(banners_);
                        albums.addAll(albums_);
                        artists.addAll(artists_);
                        trendingSongs.addAll(trendingSongs_);
                        recentSongs.addAll(dbHelper.getRecentSongs(true, "15"));

                        if (AppConfig.playlist.size() == 0 && trendingSongs.size() > 0) {
                            AppConfig.playlist.addAll(trendingSongs);
                            ((BaseActivity) k()).bindSong(AppConfig.playlist.get(0), "home");
                        }

                        updateSectionVisibility();

                        if (topSongs.size() != 0) {
                            topSongAdapter = new RecentAdapter(k(), topSongs, new IndexCallback() {
                                @Override public void onIndexChanged(int pos) {
                                    if (playerHelper.isNetworkAvailable()) {
                                        AppConfig.playlistActive = true;
                                        currentType = "top_song";
                                        if (!AppConfig.playlistSource.equals(currentType)) {
                                            AppConfig.playlist.clear();
                                            AppConfig.playlist.addAll(topSongs);
                                            AppConfig.playlistSource = currentType;
                                            AppConfig.playlistReset = true;
                                        }
                                        AppConfig.playIndex = pos;
                                        playerHelper.handleItemClick(pos, Q(R.string.songs));
                                    } else {
                                        Toast.makeText(k(), J().getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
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
                            bannerAdapter = new BannerPagerAdapter(k(), banners);
                            bannerPager.setAdapter(bannerAdapter);
                            if (bannerAdapter.d() > 2) {
                                bannerPager.setCurrentItem(1);
                            }
                        }
                        if (artists.size() != 0) {
                            artistAdapter = new ArtistAdapter(artists);
                            artistRecycler.setAdapter(artistAdapter);
                        }
                        if (trendingSongs.size() != 0) {
                            trendingAdapter = new RecentAdapter(k(), trendingSongs, new IndexCallback() {
                                @Override public void onIndexChanged(int pos) {
                                    if (playerHelper.isNetworkAvailable()) {
                                        AppConfig.playlistActive = true;
                                        currentType = "trend";
                                        if (!AppConfig.playlistSource.equals(currentType)) {
                                            AppConfig.playlist.clear();
                                            AppConfig.playlist.addAll(trendingSongs);
                                            AppConfig.playlistSource = currentType;
                                            AppConfig.playlistReset = true;
                                        }
                                        AppConfig.playIndex = pos;
                                        playerHelper.handleItemClick(pos, Q(R.string.songs));
                                    } else {
                                        Toast.makeText(k(), J().getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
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

                        homeLayout.setVisibility(View.VISIBLE);
                    } else if (success.equals("-2")) {
                        playerHelper.showError(message);
                    }
                    progressBar.setVisibility(View.GONE);
                }
                playerHelper.showBannerAd(adLayout);
                playerHelper.showBannerAd(adLayout2);
            }
            @Override public void onStart() {
                emptyLayout.setVisibility(View.GONE);
                homeLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }
        }, playerHelper.buildUrl("home_new", 0, "", "",  "", "", "", "", "", "", "", "", "", "", "", AppConfig.session.getUserId(), "", null)).execute();
    }

    private void updateSectionVisibility() {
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
    public void t0(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        i_2.g(menu.findItem(R.id.menu_search), 9);
        SearchView sv = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        sv.setOnQueryTextListener(queryListener);
        super.t0(menu, inflater);
    }

    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean a(String s) {
            return false;
        }
        @Override
        public boolean b(String s) {
            AppConfig.searchQuery = s.replace(" ", "%20");
            SearchFragment searchFragment = new SearchFragment();
            FragmentManager fragmentManager = z();
            FragmentTransaction ft = fragmentManager.m();
            ft.u(4097);
            Fragment activity = fragmentManager.i0(Q(R.string.home));
            Objects.requireNonNull(activity);
            ft.o(activity);
            ft.b(R.id.fragment, searchFragment, Q(R.string.search));
            ft.f(Q(R.string.search));
            ft.h();
            return true;
        }
    };

    private void onItemClick(int position, String msg) {
        if (msg.equals(Q(R.string.songs))) {
            Intent serviceIntent = new Intent(k(), PlayerService.class);
            serviceIntent.setAction("action.ACTION_PLAY");
            k().startService(serviceIntent);
        } else if (msg.equals(Q(R.string.artist))) {
            AlbumsByArtistFragment fragmentAlbum = new AlbumsByArtistFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("item", artists.get(position));
            fragmentAlbum.x1(bundle);
            FragmentManager fragmentManager = z();
            FragmentTransaction ft = fragmentManager.m();
            ft.u(4097);
            Fragment activity = fragmentManager.s0().get(fragmentManager.m0());
            ft.o(activity);
            ft.b(R.id.fragment, fragmentAlbum, Q(R.string.albums));
            ft.f(Q(R.string.albums));
            ft.h();
            ((MainActivity) k()).J().w(Q(R.string.albums));
        } else if (msg.equals(Q(R.string.albums))) {
            Intent intent = new Intent(k(), SongByCatActivity.class);
            intent.putExtra("type", Q(R.string.albums));
            intent.putExtra("id", albums.get(position).getId());
            intent.putExtra("name", albums.get(position).getName());
            J1(intent);
        } else if (msg.equals(Q(R.string.banner))) {
            Intent intent = new Intent(k(), SongByCatActivity.class);
            intent.putExtra("type", Q(R.string.banner));
            intent.putExtra("id", banners.get(position).getId());
            intent.putExtra("name", banners.get(position).getName());
            J1(intent);
        }
    }

    private void onRetryClick(View view) {
        licenseChecker.checkLicense("");
    }

    private void onDownloadClick(View view) {
        J1(new Intent(k(), DownloadActivity.class));
    }

    private void onOfflineClick(View view) {
        J1(new Intent(k(), OfflineMusicActivity.class));
    }

    private void onTopSongClick(View view, int position) {
        if (playerHelper.isNetworkAvailable()) {
            AppConfig.playlistActive = true;
            currentType = "recent";
            if (!AppConfig.playlistSource.equals(currentType)) {
                AppConfig.playlist.clear();
                AppConfig.playlist.addAll(recentSongs);
                AppConfig.playlistSource = currentType;
                AppConfig.playlistReset = true;
            }
            AppConfig.playIndex = position;
            playerHelper.handleItemClick(position, Q(R.string.songs));
        } else {
            Toast.makeText(k(), J().getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
        }
    }

    private void onArtistClick(View view, int position) {
        playerHelper.handleItemClick(position, Q(R.string.artist));
        ((MainActivity) k()).selectNavigationItem(5);
    }

    private void onAlbumClick(View view, int position) {
        playerHelper.handleItemClick(position, Q(R.string.albums));
        ((MainActivity) k()).selectNavigationItem(3);
    }

    private void onArtistAllClick(View view) {
        ArtistFragment fragmentAArtist = new ArtistFragment();
        FragmentTransaction ft = z().m();
        ft.u(4097);
        Fragment activity = z().s0().get(z().m0());
        ft.o(activity);
        ft.b(R.id.fragment, fragmentAArtist, Q(R.string.artist));
        ft.f(Q(R.string.artist));
        ft.h();
        ((MainActivity) k()).J().w(Q(R.string.artist));
        ((MainActivity) k()).selectNavigationItem(2);
    }

    private void onAlbumAllClick(View view) {
        AlbumsFragment fragmentAlbum = new AlbumsFragment();
        FragmentTransaction ft = z().m();
        ft.u(4097);
        Fragment activity = z().s0().get(z().m0());
        ft.o(activity);
        ft.b(R.id.fragment, fragmentAlbum, Q(R.string.albums));
        ft.f(Q(R.string.albums));
        ft.h();
        ((MainActivity) k()).J().w(Q(R.string.albums));
        ((MainActivity) k()).selectNavigationItem(3);
    }

    private void onSongsAllClick(View view) {
        AllSongsFragment fragmentSongs = new AllSongsFragment();
        FragmentTransaction ft = z().m();
        ft.u(4097);
        Fragment activity = z().s0().get(z().m0());
        ft.o(activity);
        ft.b(R.id.fragment, fragmentSongs, Q(R.string.all_songs));
        ft.f(Q(R.string.all_songs));
        ft.h();
        ((MainActivity) k()).J().w(Q(R.string.all_songs));
        ((MainActivity) k()).selectNavigationItem(5);
    }
}
