package app.albums.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.x;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.h.q.i_2;

import com.lantevik.lic.LicenseChecker;
import com.lantevik.lic.callback.LicenseCallback;
import com.pocket.radiostation.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import app.ui.adapter.CategoryAdapter;
import app.albums.asynctask.ArtistListTask;
import app.callbacks.EpisodesCallback;
import app.albums.helper.ApiHelper;
import app.model.Artist;
import app.albums.util.Constant;

import java.util.ArrayList;

import lantevik.tamilaudiopro.Activity.DownloadActivity;
import lantevik.tamilaudiopro.Activity.MainActivity;
import lantevik.tamilaudiopro.Activity.OfflineMusicActivity;
import lantevik.tamilaudiopro.utils.EndlessScrollListener;
import lantevik.tamilaudiopro.utils.RecyclerItemClickListener;

public class ArtistFragment extends Fragment {

    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private ArrayList<Artist> artists;
    private CategoryAdapter adapter;
    private Boolean noResults = false;
    private Boolean refreshing = false;
    private Boolean loading = false;
    private int page = 1;
    private CircularProgressBar progressBar;
    private LicenseChecker licenseChecker;
    private ApiHelper clickHelper;
    private String errorMessage;
    private FrameLayout emptyContainer;

    public ArtistFragment() {
        // Required empty public constructor
    }

    @Override
    public View u0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_categories, container, false);
        clickHelper = new ApiHelper(k(), this::openArtist);
        licenseChecker = new LicenseChecker(k(), new LicenseCallback() {
            @Override
            public void onLicenseResult(Boolean status, String message, String package_name, String purchase_code) {
            }

            @Override
            public void onLicenseVerified(String message) {
                loadArtists();
            }
        });

        artists = new ArrayList<>();
        progressBar = rootView.findViewById(R.id.pb_cat);
        emptyContainer = rootView.findViewById(R.id.fl_empty);

        recyclerView = rootView.findViewById(R.id.rv_cat);
        layoutManager = new GridLayoutManager(k(), 3);
        layoutManager.f3(new GridLayoutManager.c_2() {
            @Override
            public int f(int position) {
                return (adapter.isProgressPosition(position) ? layoutManager.X2() : 1);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.j(new RecyclerItemClickListener(k(), this::onArtistItemClick));
        recyclerView.k(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!noResults && !loading) {
                    loading = true;
                    Handler handler = new Handler();
                    handler.postDelayed(() -> {
                        refreshing = true;
                        loadArtists();
                    }, 0);
                }
            }
        });

        licenseChecker.checkLicense("");

        z1(true);
        return rootView;
    }

    /*onClick*/

    private void onArtistItemClick(View view, int position) {
        clickHelper.handleItemClick(position, "");
    }

    private void onArtistRetryClick(View v) {
        licenseChecker.checkLicense("");
    }

    private void onDownloadsClick(View v) {
        J1(new Intent(k(), DownloadActivity.class));
    }

    private void onOfflineLibraryClick(View v) {
        J1(new Intent(k(), OfflineMusicActivity.class));
    }

    /*open */

    private void openArtist(int pos, String unused) {
        Fragment fragment = new AlbumsByArtistFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("item", artists.get(pos));
        fragment.x1(bundle);
        x fragmentTransaction = z().m();
        // open transition
        fragmentTransaction.u(4097);
        fragmentTransaction.o(z().s0().get(z().m0()));
        fragmentTransaction.b(R.id.fragment, fragment, Q(R.string.albums));
        fragmentTransaction.f(Q(R.string.albums));
        fragmentTransaction.h();
        ((MainActivity) k()).J().w(Q(R.string.albums));
    }

    /*load*/

    private void loadArtists() {
        if (clickHelper.isNetworkAvailable()) {
            new ArtistListTask(new EpisodesCallback() {
                @Override
                public void onStart() {
                    if (artists.size() == 0) {
                        emptyContainer.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onEpisodesLoaded(String success, String verifyStatus, String message, ArrayList<Artist> arrayListArtist) {
                    if (k() == null) {
                        return;
                    }
                    if (success.equals("1")) {
                        if (verifyStatus.equals("-1")) {
                            clickHelper.showErrorDialog(Q(R.string.error_unauth_access), message);
                        } else if (arrayListArtist.size() != 0) {
                            page = page + 1;
                            artists.addAll(arrayListArtist);
                            showArtists();
                        } else {
                            noResults = true;
                            errorMessage = Q(R.string.err_no_artist_found);
                            updateView();
                        }
                    } else {
                        errorMessage = Q(R.string.err_server);
                        updateView();
                    }
                    progressBar.setVisibility(View.GONE);
                    loading = false;
                }
            }, clickHelper.getApiRequest("artist_list", page,
                    "", "", "", "", "", "", "", "",
                    "", "", "", "", "", "", "", null)).execute(String.valueOf(page));
        } else {
            errorMessage = Q(R.string.err_internet_not_conn);
            updateView();
        }
    }

    private void showArtists() {
        if (!refreshing) {
            adapter = new CategoryAdapter(k(), artists);
            recyclerView.setAdapter(adapter);
            updateView();
        } else {
            adapter.h();
        }
    }

    @SuppressLint("InflateParams")
    public void updateView() {
        if (artists.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            emptyContainer.removeAllViews();

            LayoutInflater inflater = (LayoutInflater) t().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View emptyLayoutView = null;
            if (errorMessage.equals(Q(R.string.err_no_artist_found))) {
                emptyLayoutView = inflater.inflate(R.layout.layout_err_nodata, null);
            } else if (errorMessage.equals(Q(R.string.err_internet_not_conn))) {
                emptyLayoutView = inflater.inflate(R.layout.layout_err_internet, null);
            } else if (errorMessage.equals(Q(R.string.err_server))) {
                emptyLayoutView = inflater.inflate(R.layout.layout_err_server, null);
            }

            TextView emptyMsgView = emptyLayoutView.findViewById(R.id.tv_empty_msg);
            View emptyRetryButton = emptyLayoutView.findViewById(R.id.btn_empty_try);
            View emptyDownloadButton = emptyLayoutView.findViewById(R.id.btn_empty_downloads);
            View emptyOfflineLibButton = emptyLayoutView.findViewById(R.id.btn_empty_music_lib);

            emptyMsgView.setText(errorMessage);
            emptyRetryButton.setOnClickListener(this::onArtistRetryClick);
            emptyDownloadButton.setOnClickListener(this::onDownloadsClick);
            emptyOfflineLibButton.setOnClickListener(this::onOfflineLibraryClick);
            emptyContainer.addView(emptyLayoutView);
        }
    }

    /*menu*/
    @Override
    public void t0(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        i_2.g(menu.findItem(R.id.menu_search), 9);
        ((SearchView) menu.findItem(R.id.menu_search).getActionView())
                .setOnQueryTextListener(queryListener);
    }

    SearchView.l queryListener = new SearchView.l() {
        @Override
        public boolean a(String query) {
            return false;
        }

        @Override
        public boolean b(String query) {
            Constant.searchText = query.replace(" ", "%20");

            Fragment fragment = new ArtistSearchFragment();
            x fragmentTransaction = z().m();
            // open transition
            fragmentTransaction.u(4097);
            fragmentTransaction.o(z().s0().get(z().m0()));
            fragmentTransaction.b(R.id.fragment, fragment, Q(R.string.search_artist));
            fragmentTransaction.f(Q(R.string.search_artist));
            fragmentTransaction.h();

            return true;
        }
    };
}
