/*
 * Runs the app's main screen on top of BaseActivity: it inflates content_main into the inherited
 * content frame, wires the navigation drawer and five bottom toggles, and starts on the dashboard.
 * Every section switch goes through replaceFragment, which empties the back stack and then either
 * replaces the container with the dashboard or hides the first fragment and adds the new one on
 * the back stack. updateNavSelection keeps the bottom toggles and the drawer check mark in step
 * with the chosen section. At startup the app data fetch leads to an error dialog, an update
 * dialog, or consent plus saved info, and an offline start goes straight to consent and loaded
 * info. Back presses unwind the drawer, sheet, panel and back stack in that order before asking to
 * exit.
 */
package lantevik.tamilaudiopro.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.core.content.ContextCompat;

import com.google.android.material.navigation.NavigationView;
import com.pocket.radiostation.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import app.ui.config.AppConfig;
import app.albums.ui.AlbumsFragment;
import app.albums.ui.ArtistFragment;
import app.albums.ui.CategoryFragment;
import app.albums.ui.DashboardFragment;
import app.albums.ui.DownloadsFragment;
import app.albums.ui.LatestFragment2;
import app.albums.ui.LatestFragment;
import app.albums.ui.MyPlaylistFragment;
import app.albums.ui.RecentlyPlayedFragment;
import app.albums.ui.PlaylistFragment;
import app.albums.ui.AllSongsFragment;
import app.albums.helper.ApiHelper;
import app.callbacks.StringsCallback;
import app.audio.task.AppDataTask;
import app.ui.RtlHelper;
import app.ui.SecureWindowHelper;
import app.ui.ToolbarStyler;

import java.util.EventListener;

import lantevik.tamilaudiopro.utils.ConsentManager;

public class MainActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener, EventListener {

    /**
     * Set in onCreate before showDashboard; replaceFragment callers pass this field, so they must
     * run after that point.
     */
    FragmentManager fragmentManager;
    /**
     * Shows the login, error, account and update dialogs; created in onCreate after the first
     * updateAuthMenu call.
     */
    ApiHelper authManager;
    ConsentManager adsManager;
    /**
     * Looked up from the drawer menu in onCreate and null before that.
     */
    MenuItem loginMenuItem, profileMenuItem, suggestMenuItem;
    /**
     * Title last passed to replaceFragment; empty until the first section is shown.
     */
    String currentTitle = "";

    @SuppressLint("UseCompatLoadingForDrawables")
    private void updateAuthMenu() {
        if (loginMenuItem != null) {
            if (AppConfig.isLoggedIn) {
                profileMenuItem.setVisible(true);
                loginMenuItem.setTitle(getResources().getString(R.string.logout));
                loginMenuItem.setIcon(getResources().getDrawable(R.mipmap.logout));
            } else {
                profileMenuItem.setVisible(false);
                loginMenuItem.setTitle(getResources().getString(R.string.login));
                loginMenuItem.setIcon(getResources().getDrawable(R.mipmap.login));
            }
        }
    }

    /**
     * Reached from onBackPressed only when nothing else is left to close. On API 21 and up the
     * dialog theme follows AppConfig.nightMode, older versions use the default theme, and Cancel
     * only dismisses.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= 21) {
            if (AppConfig.nightMode) {
                builder = new AlertDialog.Builder(this, R.style.ThemeDialog2);
            } else {
                builder = new AlertDialog.Builder(this, R.style.ThemeDialog);
            }
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle(getString(R.string.exit));
        builder.setMessage(getString(R.string.sure_exit));
        builder.setPositiveButton(getString(R.string.exit), (di, i) -> exitApp(di, i));
        builder.setNegativeButton(getString(R.string.cancel), (di, i) -> {});
        builder.show();
    }

    /**
     * Exit button handler; the dialog and button index are not used, it just finishes this
     * activity.
     */
    private void exitApp(DialogInterface di, int i) {
        finish();
    }

    /**
     * Each bottom toggle handler replaces the fragment only when e() on its toggle returns false,
     * so a tap where e() is true keeps the current screen, and it calls updateNavSelection with
     * its index either way.
     */
    private void onAlbumsClick(View view) {
        if (!navAlbumsToggle.e()) {
            replaceFragment(new AlbumsFragment(), getString(R.string.albums), fragmentManager);
        }
        updateNavSelection(3);
    }

    /**
     * Index 4 is the only toggle block in updateNavSelection that sets no drawer check mark.
     */
    private void onRecentlyPlayedClick(View view) {
        if (!navRecentToggle.e()) {
            replaceFragment(new RecentlyPlayedFragment(), getString(R.string.recently_played), fragmentManager);
        }
        updateNavSelection(4);
    }

    private void onDashboardClick(View view) {
        if (!navHomeToggle.e()) {
            replaceFragment(new DashboardFragment(), getString(R.string.dashboard), fragmentManager);
        }
        updateNavSelection(0);
    }

    private void onCategoriesClick(View view) {
        if (!navCategoriesToggle.e()) {
            replaceFragment(new CategoryFragment(), getString(R.string.categories), fragmentManager);
        }
        updateNavSelection(1);
    }

    /**
     * Unlike the toggle handlers it always replaces, and with the dashboard title replaceFragment
     * adds no back-stack entry; it checks nav_home directly without touching the toggles.
     */
    private void showDashboard() {
        replaceFragment(new DashboardFragment(), getResources().getString(R.string.dashboard), fragmentManager);
        navigationView.setCheckedItem(R.id.nav_home);
    }

    private void onArtistClick(View view) {
        if (!navArtistToggle.e()) {
            replaceFragment(new ArtistFragment(), getString(R.string.artist), fragmentManager);
        }
        updateNavSelection(2);
    }

    // 0 dashboard, 1 categories, 2 artist, 3 albums, 4 recently played, 5 none
    public void updateNavSelection(int s) {

        // Every toggle block reads e() once first. For the matching index it calls a(), sets an
        // empty badge and checks the drawer item, but only when e() was false; for any other index
        // it calls c() and sets a null badge when e() was true. Example: s = 2 with
        // navHomeToggle.e() true and navArtistToggle.e() false gives home c() with null badge,
        // artist a() with empty badge, and nav_artist checked.
        boolean isNavHomeToggle = navHomeToggle.e();
        if (s == 0) {
            if (!isNavHomeToggle) {
                navHomeToggle.a();
                navHomeToggle.setBadgeText("");
                navigationView.setCheckedItem(R.id.nav_home);
            }
        } else if (isNavHomeToggle) {
            navHomeToggle.c();
            navHomeToggle.setBadgeText(null);
        }

        boolean isNavCategoriesToggle = navCategoriesToggle.e();
        if (s == 1) {
            if (!isNavCategoriesToggle) {
                navCategoriesToggle.a();
                navCategoriesToggle.setBadgeText("");
                navigationView.setCheckedItem(R.id.nav_categories);
            }
        } else if (isNavCategoriesToggle) {
            navCategoriesToggle.c();
            navCategoriesToggle.setBadgeText(null);
        }

        boolean isNavArtistToggle = navArtistToggle.e();
        if (s == 2) {
            if (!isNavArtistToggle) {
                navArtistToggle.a();
                navArtistToggle.setBadgeText("");
                navigationView.setCheckedItem(R.id.nav_artist);
            }
        } else if (isNavArtistToggle) {
            navArtistToggle.c();
            navArtistToggle.setBadgeText(null);
        }

        boolean isNavAlbumsToggle = navAlbumsToggle.e();
        if (s == 3) {
            if (!isNavAlbumsToggle) {
                navAlbumsToggle.a();
                navAlbumsToggle.setBadgeText("");
                navigationView.setCheckedItem(R.id.nav_albums);
            }
        } else if (isNavAlbumsToggle) {
            navAlbumsToggle.c();
            navAlbumsToggle.setBadgeText(null);
        }

        boolean isNavRecentToggle = navRecentToggle.e();
        if (s == 4) {
            if (!isNavRecentToggle) {
                navRecentToggle.a();
                navRecentToggle.setBadgeText("");
            }
        } else if (isNavRecentToggle) {
            navRecentToggle.c();
            navRecentToggle.setBadgeText(null);
        }

        // No block above matches 5, so they have already cleared every toggle reporting true; this
        // branch re-reads e() and repeats the clear. An index outside 0 to 5 clears like 5 in the
        // blocks above but skips this branch.
        if (s == 5) {
            if (navHomeToggle.e()) {
                navHomeToggle.c();
                navHomeToggle.setBadgeText(null);
            }
            if (navCategoriesToggle.e()) {
                navCategoriesToggle.c();
                navCategoriesToggle.setBadgeText(null);
            }
            if (navArtistToggle.e()) {
                navArtistToggle.c();
                navArtistToggle.setBadgeText(null);
            }
            if (navAlbumsToggle.e()) {
                navAlbumsToggle.c();
                navAlbumsToggle.setBadgeText(null);
            }
            if (navRecentToggle.e()) {
                navRecentToggle.c();
                navRecentToggle.setBadgeText(null);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with ViewPump before the activity uses it, so view inflation here
        // goes through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is already granted. Otherwise, on API 23 and
     * up, it requests that permission with READ_PHONE_STATE under code 1, the code
     * onRequestPermissionsResult checks, and returns false at once; below API 23 it just returns
     * false.
     */
    @Override
    public Boolean checkStoragePermission() {
        // Check if the permission is granted
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Permission not granted, request it
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE},
                        1);
            }
            return false;
        }
        // Permission already granted
        return true;
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public boolean onNavigationItemSelected(MenuItem item) {
        // Fragment sections go through replaceFragment and sync the toggles only while
        // bottomNavLayout is visible, with index 5 clearing them for sections that have no toggle.
        // Entries that start another activity leave the fragment stack alone.
        switch (item.getItemId()) {
            case R.id.nav_home:
                replaceFragment(new DashboardFragment(), getString(R.string.dashboard), fragmentManager);
                if (bottomNavLayout.getVisibility() == View.VISIBLE) {
                    updateNavSelection(0);
                }
                break;
            case R.id.nav_music_library:
                Intent intent = new Intent(this, OfflineMusicActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_categories:
                replaceFragment(new CategoryFragment(), getString(R.string.categories), fragmentManager);
                if (bottomNavLayout.getVisibility() == View.VISIBLE) {
                    updateNavSelection(1);
                }
                break;
            case R.id.nav_artist:
                replaceFragment(new ArtistFragment(), getString(R.string.artist), fragmentManager);
                if (bottomNavLayout.getVisibility() == View.VISIBLE) {
                    updateNavSelection(2);
                }
                break;
            case R.id.nav_latest:
                replaceFragment(new LatestFragment2(), getString(R.string.latest), fragmentManager);
                if (bottomNavLayout.getVisibility() == View.VISIBLE) {
                    updateNavSelection(5);
                }
                break;
            case R.id.nav_myplaylist:
                replaceFragment(new MyPlaylistFragment(), getString(R.string.myplaylist), fragmentManager);
                if (bottomNavLayout.getVisibility() == View.VISIBLE) {
                    updateNavSelection(5);
                }
                break;
            case R.id.nav_playlist:
                replaceFragment(new PlaylistFragment(), getString(R.string.playlist), fragmentManager);
                if (bottomNavLayout.getVisibility() == View.VISIBLE) {
                    updateNavSelection(5);
                }
                break;
            case R.id.nav_favourite:
                replaceFragment(new LatestFragment(), getString(R.string.favourite), fragmentManager);
                if (bottomNavLayout.getVisibility() == View.VISIBLE) {
                    updateNavSelection(5);
                }
                break;
            // Opens only if the permission is already granted; otherwise the request is sent and
            // onRequestPermissionsResult opens Downloads once code 1 is granted.
            case R.id.nav_downloads:
                if (checkStoragePermission()) {
                    replaceFragment(new DownloadsFragment(), getString(R.string.downloads), fragmentManager);
                    if (bottomNavLayout.getVisibility() == View.VISIBLE) {
                        updateNavSelection(5);
                    }
                }
                break;
            case R.id.nav_suggest:
                Intent intent1 = new Intent(this, SuggestionActivity.class);
                startActivity(intent1);
                break;
            case R.id.nav_profile:
                Intent intent2 = new Intent(this, ProfileActivity.class);
                startActivity(intent2);
                break;
            case R.id.nav_login:
                authManager.openLogin();
                break;
            // Starts SettingActivity and finishes this activity, so this instance is not kept
            // behind settings.
            case R.id.nav_settings:
                overridePendingTransition(0, 0);
                overridePendingTransition(0, 0);
                startActivity(new Intent(this, SettingActivity.class));
                finish();
                break;
            case R.id.nav_albums:
                replaceFragment(new AlbumsFragment(), getString(R.string.albums), fragmentManager);
                if (bottomNavLayout.getVisibility() == View.VISIBLE) {
                    updateNavSelection(3);
                }
                break;
            case R.id.nav_allsongs:
                replaceFragment(new AllSongsFragment(), getString(R.string.all_songs), fragmentManager);
                if (bottomNavLayout.getVisibility() == View.VISIBLE) {
                    updateNavSelection(5);
                }
                break;
        }
        // Closed after every item, including those that start another activity or finish this one;
        // returning true marks the item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Runs AppDataTask and branches on success_code, which must be non-null since equals is called
     * on it. -2 passes the message to handleAccountError and -1 shows the unauthorised-access
     * error. Any other code shows the update dialog when updates are enabled and
     * AppConfig.latestVersionCode differs from 32; otherwise it checks consent and saves app info
     * and settings. Example: code "0", isUpdateEnabled true, latestVersionCode 32 goes to the
     * consent branch.
     */
    public void fetchAppData() {
        new AppDataTask(this, new StringsCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onDataReady(String success, String success_code, String message) {
                if (success_code.equals("-1") || success_code.equals("-2")) {
                    if (success_code.equals("-2")) {
                        authManager.handleAccountError(message);
                    } else {
                        authManager.showErrorDialog(getString(R.string.error_unauth_access) , message);
                    }
                } else if (AppConfig.isUpdateEnabled && AppConfig.latestVersionCode != 32) {
                    authManager.showUpdateDialog();
                } else  {
                    adsManager.checkConsent();
                    songLoader.saveAppInfo();
                    timerHelper.saveSettings();
                }
            }
        }).execute();
    }

    /**
     * Pops every back-stack entry immediately, so the stack holds at most the one entry this call
     * adds. After the pops the back-stack count is 0, so a non-dashboard title hides the fragment
     * at index 0 and adds the new one with the title as tag and back-stack name; at least one
     * fragment must already be attached, which showDashboard in onCreate provides. An expanded
     * sliding panel is collapsed so the new page is visible.
     */
    public void replaceFragment(final Fragment fragment, String title, FragmentManager fragmentManager) {
        currentTitle = title;
        for (int i = fragmentManager.getBackStackEntryCount(); i > 0; i--) {
            fragmentManager.popBackStackImmediate();
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        // The title string alone picks the mode: any fragment passed with the dashboard title
        // replaces the container contents and stays off the back stack.
        if (title.equals(getString(R.string.dashboard))) {
            fragmentTransaction.replace(R.id.fragment, fragment, title);
        } else {
            fragmentTransaction.hide(fragmentManager.getFragments().get(fragmentManager.getBackStackEntryCount()));
            fragmentTransaction.add(R.id.fragment, fragment, title);
            fragmentTransaction.addToBackStack(title);
        }
        fragmentTransaction.commit();
        getSupportActionBar().setTitle(title);

        if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    @Override
    public void onBackPressed() {
        // Each press handles one layer: open drawer, showing descSheet, expanded sliding panel,
        // then a back-stack entry; with none of these it shows the exit dialog. For a back-stack
        // entry it reads the tag of the fragment at the index equal to the back-stack count (with
        // one entry, index 1, the fragment added after the dashboard). It uses that tag as the
        // toolbar title, and marks home in the drawer and toggles when the tag is dashboard, home,
        // categories or latest, before super pops the entry.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else if (descSheet != null && descSheet.isShowing()) {
            descSheet.dismiss();
        } else if (slidingPanel.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED)) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else if (fragmentManager.getBackStackEntryCount() != 0) {
            final Fragment currentFragment = fragmentManager.getFragments().get(fragmentManager.getBackStackEntryCount());
            String title = currentFragment.getTag();

            if (title.equals(getString(R.string.dashboard)) || title.equals(getString(R.string.home)) || title.equals(getString(R.string.categories)) || title.equals(getString(R.string.latest))) {
                navigationView.setCheckedItem(R.id.nav_home);
                updateNavSelection(0);
            }
            getSupportActionBar().setTitle(title);

            super.onBackPressed();
        } else {
            showExitDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The inherited views used below are read only after super.onCreate; menu items are looked
        // up before updateAuthMenu, and fragmentManager is set before showDashboard at the end.
        super.onCreate(savedInstanceState);
        FrameLayout contentFrameLayout = findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.content_main, contentFrameLayout);

        Menu navigationMenu = navigationView.getMenu();
        loginMenuItem = navigationMenu.findItem(R.id.nav_login);
        profileMenuItem = navigationMenu.findItem(R.id.nav_profile);
        suggestMenuItem = navigationMenu.findItem(R.id.nav_suggest);
        updateAuthMenu();

        // Cleared again in onDestroy.
        AppConfig.isAppVisible = true;
        authManager = new ApiHelper(this);
        RtlHelper.applyRtl(this);
        SecureWindowHelper.enableSecureFlag(this);
        this.fragmentManager = getSupportFragmentManager();
        navigationView.setNavigationItemSelectedListener(this);

        getSupportActionBar().setHomeAsUpIndicator(AppConfig.nightMode ? R.drawable.ic_menu2 : R.drawable.ic_menu1);

        ToolbarStyler.styleToolbar(this, toolbar, getWindow(), getSupportActionBar(), "home");

        navHomeToggle.setOnClickListener(this::onDashboardClick);
        navCategoriesToggle.setOnClickListener(this::onCategoriesClick);
        navArtistToggle.setOnClickListener(this::onArtistClick);
        navAlbumsToggle.setOnClickListener(this::onAlbumsClick);
        navRecentToggle.setOnClickListener(this::onRecentlyPlayedClick);

        // The consent callback is empty; checkConsent itself is called later in one of the startup
        // branches.
        adsManager = new ConsentManager(this, () -> {
        });

        // With a network, consent waits for fetchAppData's result and is skipped on an error or
        // update dialog; offline, consent is checked at once and app info is loaded.
        if (authManager.isNetworkAvailable()) {
            fetchAppData();
        } else {
            adsManager.checkConsent();
            songLoader.loadAppInfo();
        }

        // Gives the container its first fragment, which non-dashboard calls to replaceFragment
        // need in order to hide something.
        showDashboard();
    }

    @Override
    protected void onDestroy() {
        // If a player exists and is not set to play when ready, it sends ACTION_STOP to
        // PlayerService so a paused player does not outlive this screen; a player still set to
        // play is left running.
        AppConfig.isAppVisible = false;
        if (PlayerService.mediaPlayer != null && !PlayerService.mediaPlayer.getPlayWhenReady()) {
            Intent serviceIntent = new Intent(this.getApplicationContext(), PlayerService.class);
            serviceIntent.setAction("action.ACTION_STOP");
            this.startService(serviceIntent);
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only grantResults[0], the WRITE_EXTERNAL_STORAGE answer, decides; a grant opens
        // Downloads directly. An empty result array, which Android returns when the request is
        // interrupted, counts as a denial and shows the toast.
        if (requestCode == 1) {
            boolean perm = false;  // Flag to check if permission is granted

            // Check if there are grant results
            if (grantResults.length > 0) {
                // Check storage permission
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Storage permission granted, show downloads
                    replaceFragment(new DownloadsFragment(), getString(R.string.downloads), fragmentManager);
                    perm = true;
                }
            }

            // Check if the permission is not granted
            if (!perm) {
                String msg = getResources().getString(R.string.err_cannot_use_features);
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {

        // Runs before super.onResume so a login or logout made in another activity shows in the
        // drawer on return.
        updateAuthMenu();

        super.onResume();
    }
}
