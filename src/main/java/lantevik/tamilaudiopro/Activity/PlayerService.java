/*
 * Started service that plays AppConfig's shared queue with one ExoPlayer kept in a static field,
 * so other classes can check playback through static helpers. Intents with the play, toggle, next,
 * previous, seek and stop actions drive it. Each play builds a media source for the current song,
 * records it as recent in DbHelper, raises a foreground notification and posts sticky EventBus
 * events. As a Player.Listener it reports buffering and play state over the bus and, when a track
 * ends, repeats it or moves to the next one. The static instance and player are set in onCreate
 * and cleared in onDestroy.
 */
package lantevik.tamilaudiopro.Activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.pocket.radiostation.R;

import java.util.Random;

import app.core.database.DbHelper;
import app.model.Album;
import app.model.Option;
import app.model.Station;
import app.ui.config.AppConfig;
import lantevik.tamilaudiopro.receiver.MediaButtonIntentReceiver;
import lantevik.tamilaudiopro.utils.EncryptedFileDataSource;
import lantevik.tamilaudiopro.utils.EventBusHolder;

public class PlayerService extends Service implements Player.Listener {

    /**
     * Null before onCreate and after onDestroy; the static helpers below check for that.
     */
    public static ExoPlayer mediaPlayer;
    private static PlayerService instance;
    private DbHelper dbHelper;

    public static PlayerService getInstance() {
        return instance;
    }

    public static boolean isRunning() {
        return instance != null;
    }

    public static boolean isPlaying() {
        // Counts as playing when play-when-ready is set, even while still buffering.
        return mediaPlayer != null && mediaPlayer.getPlayWhenReady();
    }

    public static long getTotalDuration() {
        // Gives ExoPlayer's duration, which is C.TIME_UNSET while the length is unknown, and 0
        // when no player exists.
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        dbHelper = new DbHelper(this);
        // Built on the main looper, so listener callbacks run on the same thread as onStartCommand
        // and need no locking.
        mediaPlayer = new ExoPlayer.Builder(this).setLooper(getMainLooper()).build();
        mediaPlayer.addListener(this);
        ((AudioManager) getSystemService(AUDIO_SERVICE)).registerMediaButtonEventReceiver(new ComponentName(this, MediaButtonIntentReceiver.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        switch (intent.getAction()) {
            case "action.ACTION_PLAY":
                play();
                break;
            case "action.ACTION_TOGGLE":
                // After toggling, playing raises the notification again; pausing leaves the
                // foreground state but keeps the notification.
                mediaPlayer.setPlayWhenReady(!mediaPlayer.getPlayWhenReady());
                if (mediaPlayer.getPlayWhenReady()) {
                    showNotification();
                } else {
                    stopForeground(false);
                }
                break;
            case "action.ACTION_NEXT":
                next();
                break;
            case "action.ACTION_PREVIOUS":
                // Steps back with wrap-around, e.g. index 0 in a five-song queue gives (0 - 1 + 5)
                // % 5 = 4; shuffle picks any index, possibly the current one.
                AppConfig.currentIndex = AppConfig.shuffle ? new Random().nextInt(AppConfig.songs.size()) : (AppConfig.currentIndex - 1 + AppConfig.songs.size()) % AppConfig.songs.size();
                play();
                break;
            case "action.ACTION_SEEKTO":
                mediaPlayer.seekTo(intent.getLongExtra("seekto", 0));
                break;
            case "action.ACTION_STOP":
                AppConfig.playerActive = false;
                mediaPlayer.setPlayWhenReady(false);
                mediaPlayer.stop();
                EventBusHolder.getBus().postSticky(new Option(false, "playicon"));
                stopForeground(true);
                stopSelf();
                break;
        }
        return START_NOT_STICKY;
    }

    private void next() {
        // Advances with wrap-around, e.g. index 4 of 5 gives 0; shuffle picks a random index
        // instead.
        AppConfig.currentIndex = AppConfig.shuffle ? new Random().nextInt(AppConfig.songs.size()) : (AppConfig.currentIndex + 1) % AppConfig.songs.size();
        play();
    }

    private void play() {
        Station song = AppConfig.songs.get(AppConfig.currentIndex);
        DataSource.Factory factory = new DefaultDataSource.Factory(this);
        // Encrypted local files are read only when offline and isLocal are both set; otherwise the
        // default source opens the URI directly.
        if (!AppConfig.onlineMode && AppConfig.isLocal) {
            factory = () -> new EncryptedFileDataSource(this, song.getDescription());
        }
        mediaPlayer.setMediaSource(new ProgressiveMediaSource.Factory(factory).createMediaSource(MediaItem.fromUri(song.getDescription())));
        mediaPlayer.prepare();
        mediaPlayer.setPlayWhenReady(true);
        AppConfig.playerActive = true;
        // The recent entry is tagged with AppConfig.onlineMode as it is at this moment.
        dbHelper.addRecentSong(song);
        showNotification();
        EventBusHolder.getBus().postSticky(song);
        // The sticky Album whose second field is "refresh" serves as a signal to subscribers,
        // separate from the song event above.
        EventBusHolder.getBus().postSticky(new Album("", "refresh", "", "", ""));
    }

    private void showNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel("player", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        // Notification id 2 on channel "player"; the channel is created first on API 26 and above,
        // where it is required.
        startForeground(2, new NotificationCompat.Builder(this, "player")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(AppConfig.songs.get(AppConfig.currentIndex).getCountry())
                .build());
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        EventBusHolder.getBus().postSticky(new Option(state == Player.STATE_BUFFERING, "buffer"));
        // The play icon state is reported only outside buffering, so the icon does not flicker
        // while loading.
        if (state != Player.STATE_BUFFERING) {
            EventBusHolder.getBus().postSticky(new Option(mediaPlayer.getPlayWhenReady(), "playicon"));
        }
        if (state == Player.STATE_ENDED) {
            if (AppConfig.repeatOne) {
                // Seeking to 0 replays the track because play-when-ready is still set after it
                // ends.
                mediaPlayer.seekTo(0);
            } else {
                next();
            }
        }
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        EventBusHolder.getBus().postSticky(new Option(playWhenReady, "playicon"));
    }

    @Override
    public void onDestroy() {
        ((AudioManager) getSystemService(AUDIO_SERVICE)).unregisterMediaButtonEventReceiver(new ComponentName(this, MediaButtonIntentReceiver.class));
        // The instance is cleared before the player is released, so isRunning reports false from
        // here on.
        instance = null;
        mediaPlayer.release();
        mediaPlayer = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
