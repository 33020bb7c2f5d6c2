/*
 * Starts the app from a splash: it applies the day or night theme from AppConfig, starts
 * MainActivity, and for an intent flagged ispushnoti may also open SongByCatActivity for the
 * album, artist or category held in AppConfig's push fields. Those push ids are then set back to
 * "0", which every check here reads as "nothing pushed". The splash finishes within onCreate.
 */
package lantevik.tamilaudiopro.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pocket.radiostation.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import app.ui.config.AppConfig;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView, or the layout is
        // inflated with the manifest theme instead.
        setTheme(AppConfig.nightMode ? R.style.AppTheme2 : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // MainActivity is started first, so a pushed screen started after it sits on top of it.
        startActivity(new Intent(this, MainActivity.class));
        if (getIntent().getBooleanExtra("ispushnoti", false)) {
            // A pushed song id other than "0" skips openPushed, so only MainActivity opens.
            if (AppConfig.pushSongId.equals("0")) {
                openPushed();
            }
            // Only the album, artist and category ids are reset; pushSongId is left as it is.
            AppConfig.pushAlbumId = "0";
            AppConfig.pushArtistId = "0";
            AppConfig.pushCatId = "0";
        }
        finish();
    }

    /**
     * Checks album, then artist, then category, and the first id that is not "0" wins: album "0"
     * with artist "12" opens artist 12. When all three are "0" it returns without starting
     * anything.
     */
    private void openPushed() {
        Intent intent = new Intent(this, SongByCatActivity.class);
        if (!AppConfig.pushAlbumId.equals("0")) {
            intent.putExtra("type", getString(R.string.albums));
            intent.putExtra("id", AppConfig.pushAlbumId);
            intent.putExtra("name", AppConfig.pushAlbumName);
        } else if (!AppConfig.pushArtistId.equals("0")) {
            intent.putExtra("type", getString(R.string.artist));
            intent.putExtra("id", AppConfig.pushArtistId);
            intent.putExtra("name", AppConfig.pushArtistName);
        } else if (!AppConfig.pushCatId.equals("0")) {
            intent.putExtra("type", getString(R.string.categories));
            intent.putExtra("id", AppConfig.pushCatId);
            intent.putExtra("name", AppConfig.pushCatName);
        } else {
            return;
        }
        startActivity(intent);
    }
}
