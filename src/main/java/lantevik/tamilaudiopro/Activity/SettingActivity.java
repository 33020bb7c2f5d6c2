/*
 * Settings screen that copies saved preferences into the static fields of AppConfig, applies the
 * day or night theme, and then binds switches, a seek bar, three choice dialogs and a
 * cache-clearing row to those preferences. Most changes are written through AppState or AppPrefs
 * and followed by recreate(), so onCreate runs again and reloads each value into AppConfig before
 * the layout is rebuilt. The volume switch and the blur slider instead update AppConfig in place.
 * Leaving by the back button or the toolbar home arrow starts MainActivity and finishes this
 * activity.
 */
package lantevik.tamilaudiopro.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.albums.helper.ApiHelper;
import app.nowplaying.NowPlayingScreen;
import app.prefs.AppPrefs;
import app.prefs.DensityUtils;
import app.ui.config.AppConfig;
import app.core.common.AppState;
import app.ui.FullscreenHelper;
import app.ui.ToolbarStyler;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pocket.radiostation.R;
import com.squareup.picasso.Picasso;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.text.DecimalFormat;

import lantevik.tamilaudiopro.View.SwitchButton;
import lantevik.tamilaudiopro.utils.NavigationUtils;

/**
 * The handlers below assume onCreate has already set prefs, appUtils, cacheSizeText and
 * colorPreview, and that the dialogs have been built before their click handlers run.
 */
public class SettingActivity extends AppCompatActivity {

    /**
     * Shown before the background deletion starts and dismissed when it ends; it cannot be
     * cancelled, so the user waits for the deletion to finish.
     */
    private ProgressDialog clearCacheDialog;
    private TextView cacheSizeText;
    private ApiHelper appUtils;
    private AppState prefs;
    private RoundedImageView colorPreview;
    /**
     * Both stay null until their dialog is first opened, then are built once and reused for the
     * rest of this activity instance.
     */
    private AlertDialog albumDialog, colorDialog;

    /**
     * Overwritten by each color handler just before applyColor reads it.
     */
    private String selectedColor = "#454E5F";

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context here, before any layout is inflated, lets ViewPump intercept
        // view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        appUtils = new ApiHelper(this);

        prefs = new AppState(this);
        // The theme is chosen before super.onCreate and setContentView because views read the
        // theme when they inflate; setting it later would not restyle the layout.
        boolean dark = prefs.isNightMode();
        if (dark) {
            AppConfig.nightMode = true;
            setTheme(R.style.AppTheme2);
        } else {
            AppConfig.nightMode = false;
            setTheme(R.style.AppTheme);
        }

        // load the saved settings into the shared config before the layout is built
        AppConfig.themeColor = prefs.getColor();
        AppConfig.showBottomNav = prefs.isBottomNavEnabled();
        AppConfig.fullscreenEnabled = prefs.isAppsFull();
        AppConfig.themeEnabled = prefs.isToolbar();
        // Stores the ordinal rather than the enum, so the value matches a page position in
        // NowPlayingAdapter, whose pages follow NowPlayingScreen.values() order.
        AppConfig.nowPlayingScreen = AppPrefs.getInstance(this).getNowPlayingScreen().ordinal();
        AppConfig.showVolume = prefs.isVolumeEnabled();
        AppConfig.blurRadius = prefs.getBlurRadius();
        AppConfig.rateFlag = prefs.getRateFlag();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        FullscreenHelper.applyFullscreen(this);

        // On API 21 and later the dialog takes a style that matches the night flag set above;
        // older versions use the default dialog style.
        clearCacheDialog = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? (AppConfig.nightMode ? new ProgressDialog(this, R.style.ThemeDialog2) : new ProgressDialog(this, R.style.ThemeDialog)) : new ProgressDialog(this);
        clearCacheDialog.setMessage(getString(R.string.clearing_cache));
        clearCacheDialog.setCancelable(false);
        clearCacheDialog.setCanceledOnTouchOutside(false);

        Toolbar toolbar = findViewById(R.id.toolbar_setting);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The back-arrow drawable is picked by ApiHelper's dark flag, which is read separately
        // from the AppState night flag used for the theme.
        if (appUtils.isDarkMode()){
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp);
        }else {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp2);
        }
        ToolbarStyler.styleToolbar(this, toolbar, getWindow(), getSupportActionBar(), "");

        cacheSizeText = findViewById(R.id.tv_cachesize);
        LinearLayout llCache = findViewById(R.id.ll_cache);
        // Shows the size measured now; after clearing, the label is set directly rather than
        // measured again.
        updateCacheSize();
        llCache.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("StaticFieldLeak")
            public void onClick(View v) {
                // onPreExecute and onPostExecute run on the main thread and doInBackground off it,
                // so the dialog appears before deletion starts and is dismissed, with the label
                // reset, only after both directories have been processed.
                new AsyncTask<String, String, String>() {
                    @Override
                    protected String doInBackground(String... strings) {
                        // deleteQuietly removes the directory with its contents and ignores
                        // failures and a null argument, so the task does not throw and
                        // onPostExecute still runs.
                        FileUtils.deleteQuietly(getCacheDir());
                        FileUtils.deleteQuietly(getExternalCacheDir());
                        return null;
                    }
                    @Override
                    @SuppressLint("SetTextI18n")
                    protected void onPostExecute(String s) {
                        clearCacheDialog.dismiss();
                        appUtils.showToast(getString(R.string.cache_cleared));
                        // Fixed text rather than formatSize(0), which would produce "0 Bytes".
                        cacheSizeText.setText("0 MB");
                        super.onPostExecute(s);
                    }
                    @Override
                    protected void onPreExecute() {
                        clearCacheDialog.show();
                        super.onPreExecute();
                    }
                }.execute();
            }
        });

        LinearLayout llNowPlay = findViewById(R.id.ll_now_play);
        llNowPlay.setOnClickListener(this::onNowPlayClick);
        LinearLayout llAlbums = findViewById(R.id.ll_albums);
        llAlbums.setOnClickListener(this::onAlbumsClick);
        // Each init method checks its switch from the stored value before attaching the listener,
        // so setting the initial state does not fire the handler and recreate the activity.
        initNgMenuSwitch();
        initAppsFullSwitch();
        initDarkSwitch();
        initToolbarSwitch();
        initBlurSeekBar();
        initVolumeSwitch();
        LinearLayout llPrivacy = findViewById(R.id.ll_privacy);
        llPrivacy.setOnClickListener(this::onPrivacyClick);
        LinearLayout llAbout = findViewById(R.id.ll_about);
        llAbout.setOnClickListener(this::openAbout);
        colorPreview = findViewById(R.id.iv_color);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // stored color must be a valid color string like the hex values the color handlers save.
        colorPreview.setColorFilter(Color.parseColor(AppConfig.themeColor));
        LinearLayout llColor = findViewById(R.id.ll_color);
        llColor.setOnClickListener(this::onColorClick);
    }

    /**
     * Like the full-screen, dark and toolbar handlers below, this saves the switch state and
     * recreates the activity, so onCreate reloads AppConfig and the theme from storage with the
     * new value.
     */
    private void onNgMenuToggled(SwitchButton switchButton, boolean isChecked) {
        prefs.setNgMenu(isChecked);
        recreateActivity();
    }

    private void onAppsFullToggled(SwitchButton switchButton, boolean isChecked) {
        prefs.setAppsFull(isChecked);
        recreateActivity();
    }

    private void onDarkToggled(SwitchButton switchButton, boolean isChecked) {
        prefs.setDarkMode(isChecked);
        recreateActivity();
    }

    private void onToolbarToggled(SwitchButton switchButton, boolean isChecked) {
        prefs.setToolbar(isChecked);
        recreateActivity();
    }

    private void initNgMenuSwitch() {
        SwitchButton switchButton = findViewById(R.id.switch_ng_menu);
        switchButton.setChecked(prefs.isBottomNavEnabled());
        switchButton.setOnCheckedChangeListener(this::onNgMenuToggled);
    }

    private void initAppsFullSwitch() {
        SwitchButton switchButton = findViewById(R.id.switch_apps_full);
        switchButton.setChecked(prefs.isAppsFull());
        switchButton.setOnCheckedChangeListener(this::onAppsFullToggled);
    }

    private void initDarkSwitch() {
        SwitchButton switchButton = findViewById(R.id.switch_dark);
        switchButton.setChecked(prefs.isNightMode());
        switchButton.setOnCheckedChangeListener(this::onDarkToggled);
    }

    private void initToolbarSwitch() {
        SwitchButton switchButton = findViewById(R.id.switch_toolbar);
        switchButton.setChecked(prefs.isToolbar());
        switchButton.setOnCheckedChangeListener(this::onToolbarToggled);
    }

    private void initBlurSeekBar() {
        TextView blurSizeText = findViewById(R.id.tv_blur);
        SeekBar seekBar = findViewById(R.id.sb_blur);
        // Caps the radius at 25, so progress runs from 0 to 25 and is mirrored in tv_blur.
        seekBar.setMax(25);
        seekBar.setProgress(AppConfig.blurRadius);
        blurSizeText.setText(String.valueOf(AppConfig.blurRadius));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // Only the label changes while dragging; nothing is stored until the touch ends.
                blurSizeText.setText(String.valueOf(i));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reads the final position once per drag and writes it to both AppConfig and
                // AppState so the shared config and storage hold the same value.
                int progress = seekBar.getProgress();
                AppConfig.blurRadius = progress;
                prefs.setBlurRadius(progress);
                blurSizeText.setText(String.valueOf(progress));
            }
        });
    }

    private void initVolumeSwitch() {
        SwitchButton switchButton = findViewById(R.id.switch_volume);
        switchButton.setChecked(prefs.isVolumeEnabled());
        switchButton.setOnCheckedChangeListener(this::onVolumeToggled);
    }

    private void onVolumeToggled(SwitchButton switchButton, boolean isChecked) {
        // Unlike the other switches this one updates AppConfig directly and does not recreate the
        // activity.
        prefs.setVolume(isChecked);
        AppConfig.showVolume = isChecked;
    }

    private void onNowPlayClick(View view) {
        showNowPlayingDialog();
    }

    private void onAlbumsClick(View view) {
        showAlbumDialog();
    }

    private void onPrivacyClick(View view) {
        NavigationUtils.openPrivacyPolicy(this);
    }

    private void openAbout(View view) {
        NavigationUtils.openAbout(this);
    }

    /**
     * recreate() destroys and rebuilds this activity, rerunning onCreate, which is how theme and
     * layout preferences take effect on this screen.
     */
    private void recreateActivity() {
        recreate();
    }

    private void showNowPlayingDialog() {

        // A single-element array lets the anonymous listener and the button lambda share a mutable
        // index; it starts at 0 and holds the last page reported by onPageSelected.
        int[] mSelection = new int[1];
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.preference_dialog_now_playing_screen);

        final ViewPager viewPager = dialog.findViewById(R.id.now_playing_screen_view_pager);
        viewPager.setAdapter(new NowPlayingAdapter(this));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            // remembers the page currently shown
            @Override
            public void onPageSelected(int i) {
                mSelection[0] = i;
            }
        });
        // Leaves 32 dp between pages, converted to pixels for the current screen density.
        viewPager.setPageMargin((int) DensityUtils.dpToPx(32.0F, getResources()));

        // Opens the pager on the saved screen; this relies on page positions matching enum
        // ordinals.
        viewPager.setCurrentItem(AppPrefs.getInstance(this).getNowPlayingScreen().ordinal());

        // button_set, held as negative, applies the selection; button_cn, held as positive, only
        // closes the dialog.
        Button negative = dialog.findViewById(R.id.button_set);
        Button positive = dialog.findViewById(R.id.button_cn);
        TextView title = dialog.findViewById(R.id.tv_title);

        title.setText(getString(R.string.now_playing_theme));

        negative.setOnClickListener(view -> onNowPlayingThemeSet(mSelection, dialog, view));
        positive.setOnClickListener(view -> dialog.dismiss());

        //noinspection ConstantConditions
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The transparent background lets the layout's own shape show; after show() the window is
        // stretched to full width with content height.
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    private void onNowPlayingThemeSet(int[] selection, Dialog dialog, View view) {
        // Indexes values() in declaration order, the same order the adapter uses, so page 2 maps
        // to the third NowPlayingScreen constant.
        NowPlayingScreen selected = NowPlayingScreen.values()[selection[0]];
        AppPrefs.getInstance(this).saveNowPlayingScreen(selected);
        dialog.dismiss();
        recreateActivity();
    }

    private void updateCacheSize() {
        long size = 0;
        // getExternalCacheDir can return null when shared storage is unavailable; calculateDirSize
        // counts null as 0.
        size += calculateDirSize(getCacheDir());
        size += calculateDirSize(getExternalCacheDir());

        cacheSizeText.setText(formatSize(size));
    }

    // sums the sizes of all files below the directory
    public long calculateDirSize(File dir) {
        long size = 0;
        // listFiles returns null when dir is not a directory or cannot be read, and either case
        // counts as 0; entries that are neither a file nor a directory add nothing.
        File[] files = dir != null ? dir.listFiles() : null;
        if (files != null) {
            for (File file : files) {
                if (file != null && file.isDirectory()) {
                    // Recursion lets files in nested folders count toward the total.
                    size += calculateDirSize(file);
                } else if (file != null && file.isFile()) {
                    size += file.length();
                }
            }
        }
        return size;
    }

    public static String formatSize(long size) {
        // Zero and negative sizes, including an empty or missing cache, return here, which also
        // keeps Math.log10 away from zero and negative input.
        if (size <= 0) return "0 Bytes";
        final String[] units = new String[]{"Bytes", "kB", "MB", "GB", "TB"};
        // digitGroups is the whole part of the base-1024 logarithm: for 1536 bytes,
        // log10(1536)/log10(1024) is about 1.06, giving 1, so the value becomes 1536/1024 = 1.5
        // and the text "1.5 kB"; 500 bytes gives 0 and "500 Bytes".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        // The pattern keeps at most one decimal and groups thousands using the default locale, so
        // 1023 bytes prints as "1,023 Bytes" in an English locale.
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Pager adapter with one page per NowPlayingScreen constant, each page showing that screen's
     * icon and title.
     */
    public static class NowPlayingAdapter extends PagerAdapter {

        private final Context context;

        public NowPlayingAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Page count follows the enum, so adding a constant adds a page without changing this
            // adapter.
            return NowPlayingScreen.values().length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            NowPlayingScreen screen = NowPlayingScreen.values()[position];

            ViewGroup inflatedLayout = (ViewGroup) LayoutInflater.from(context)
                    .inflate(R.layout.preference_now_playing_screen_item, container, false);
            // PagerAdapter requires the adapter itself to add the page to the container; the view
            // is also returned as the page key, which isViewFromObject compares by identity.
            container.addView(inflatedLayout);

            ImageView image = inflatedLayout.findViewById(R.id.image);
            TextView title = inflatedLayout.findViewById(R.id.title);
            // Picasso loads the screen's drawable resource into the page image.
            Picasso.get().load(screen.iconRes).into(image);
            title.setText(screen.titleRes);

            return inflatedLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return context.getString(NowPlayingScreen.values()[position].titleRes);
        }

        // removes the page view from the pager
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    private void showAlbumDialog() {
        // Built only on the first click; later clicks reuse the same dialog and its listeners.
        if (albumDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            @SuppressLint("InflateParams") View view1 = LayoutInflater.from(this).inflate(R.layout.lable_album, findViewById(R.id.layoutAlbums));
            builder.setView(view1);
            albumDialog = builder.create();
            if (albumDialog.getWindow() != null){
                // A transparent background lets the inflated layout's own shape show instead of
                // the default dialog frame.
                albumDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            }
            View album1Layout = view1.findViewById(R.id.rl_album_1);
            View album2Layout = view1.findViewById(R.id.rl_album_2);
            View album3Layout = view1.findViewById(R.id.rl_album_3);
            View album4Layout = view1.findViewById(R.id.rl_album_4);
            View closeAlbumDialog = view1.findViewById(R.id.iv_lc_close);
            // The four rows store indexes 0 to 3 in AppState and close the dialog; picking an
            // album does not recreate the activity.
            album1Layout.setOnClickListener(this::onAlbum1Click);
            album2Layout.setOnClickListener(this::onAlbum2Click);
            album3Layout.setOnClickListener(this::onAlbum3Click);
            album4Layout.setOnClickListener(this::onAlbum4Click);
            closeAlbumDialog.setOnClickListener(this::onAlbumCloseClick);
        }
        albumDialog.show();
    }

    private void onAlbum1Click(View view) {
        prefs.setAlbumSelection(0);
        albumDialog.dismiss();
    }

    private void onAlbum2Click(View view) {
        prefs.setAlbumSelection(1);
        albumDialog.dismiss();
    }

    private void onAlbum3Click(View view) {
        prefs.setAlbumSelection(2);
        albumDialog.dismiss();
    }

    private void onAlbum4Click(View view) {
        prefs.setAlbumSelection(3);
        albumDialog.dismiss();
    }

    private void onAlbumCloseClick(View view) {
        albumDialog.dismiss();
    }

    private void onColorClick(View view) {
        showColorDialog();
    }

    /**
     * Tints the preview, saves selectedColor in AppState and recreates, so onCreate reloads it
     * into AppConfig.themeColor and retints the preview from there.
     */
    private void applyColor() {
        colorPreview.setColorFilter(Color.parseColor(selectedColor));
        prefs.setColor(selectedColor);
        recreateActivity();
    }

    private void dismissColorDialog(View view) {
        colorDialog.dismiss();
    }

    /**
     * Each color handler sets selectedColor first, closes the dialog, then calls applyColor, which
     * reads the field.
     */
    private void setColorYellow(View view) {
        selectedColor = "#FCC940";
        colorDialog.dismiss();
        applyColor();
    }

    private void setColorOrange(View view) {
        selectedColor = "#FD8452";
        colorDialog.dismiss();
        applyColor();
    }

    private void setColorRed(View view) {
        selectedColor = "#FC4E4E";
        colorDialog.dismiss();
        applyColor();
    }

    private void setColorPink(View view) {
        selectedColor = "#CD7EA4";
        colorDialog.dismiss();
        applyColor();
    }

    private void setColorBlue(View view) {
        selectedColor = "#89BAFD";
        colorDialog.dismiss();
        applyColor();
    }

    private void setColorNavy(View view) {
        selectedColor = "#0E3B65";
        colorDialog.dismiss();
        applyColor();
    }

    private void setColorGrey(View view) {
        selectedColor = "#545D6E";
        colorDialog.dismiss();
        applyColor();
    }

    private void setColorBlack(View view) {
        selectedColor = "#2D2E29";
        colorDialog.dismiss();
        applyColor();
    }

    private void setColorGreen(View view) {
        selectedColor = "#81D173";
        colorDialog.dismiss();
        applyColor();
    }

    private void showColorDialog() {
        // Built lazily and cached like the album dialog; the nine swatches each map to one hex
        // color, and the close icon only dismisses.
        if (colorDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            @SuppressLint("InflateParams") View view1 = LayoutInflater.from(this).inflate(R.layout.lable_color, findViewById(R.id.layoutColor));
            builder.setView(view1);
            colorDialog = builder.create();
            if (colorDialog.getWindow() != null){
                colorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            }
            View yellowLayout = view1.findViewById(R.id.color_1);
            View orangeLayout = view1.findViewById(R.id.color_2);
            View redLayout = view1.findViewById(R.id.color_3);
            View pinkLayout = view1.findViewById(R.id.color_4);
            View blueLayout = view1.findViewById(R.id.color_5);
            View navyLayout = view1.findViewById(R.id.color_6);
            View greyLayout = view1.findViewById(R.id.color_7);
            View blackLayout = view1.findViewById(R.id.color_8);
            View greenLayout = view1.findViewById(R.id.color_9);
            View closeColorDialog = view1.findViewById(R.id.iv_lc_close);
            yellowLayout.setOnClickListener(this::setColorYellow);
            orangeLayout.setOnClickListener(this::setColorOrange);
            redLayout.setOnClickListener(this::setColorRed);
            pinkLayout.setOnClickListener(this::setColorPink);
            blueLayout.setOnClickListener(this::setColorBlue);
            navyLayout.setOnClickListener(this::setColorNavy);
            greyLayout.setOnClickListener(this::setColorGrey);
            blackLayout.setOnClickListener(this::setColorBlack);
            greenLayout.setOnClickListener(this::setColorGreen);
            closeColorDialog.setOnClickListener(this::dismissColorDialog);
        }
        colorDialog.show();
    }

    @Override
    public void onBackPressed() {

        // Zero-duration transitions before and after the switch suppress animation; super is not
        // called, so back leads to a fresh MainActivity instead of the previous back-stack entry.
        overridePendingTransition(0, 0);
        startActivity(new Intent(SettingActivity.this, MainActivity.class));
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow takes the same MainActivity path as the back button and consumes
        // the event; other items go to the default handling.
        if (item.getItemId() == android.R.id.home) {
            overridePendingTransition(0, 0);
            startActivity(new Intent(SettingActivity.this, MainActivity.class));
            finish();
            overridePendingTransition(0, 0);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

}
