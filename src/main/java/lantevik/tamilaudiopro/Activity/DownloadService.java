/*
 * Downloads one Station's audio per start command and passes the response stream to
 * EncryptedMediaCache for storage. Each start raises activeCount on the main thread and queues the
 * download on a single worker thread, so downloads run one at a time in arrival order. When a
 * download ends, success or failure, a decrement is posted back to the main thread and the service
 * stops itself once the count reaches zero. A failed download deletes its file and shows a toast.
 */
package lantevik.tamilaudiopro.Activity;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.pocket.radiostation.R;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.model.Station;
import lantevik.tamilaudiopro.utils.EncryptedMediaCache;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadService extends Service {

    /**
     * Only changed on the main thread, incremented in onStartCommand and decremented through
     * handler, so the count needs no lock.
     */
    public static int activeCount;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Created during construction on the main thread, so posted work runs there.
     */
    private final Handler handler = new Handler();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The station's description field supplies the URL requested below.
        Station station = (Station) intent.getSerializableExtra("item");
        activeCount++;
        executor.execute(() -> {
            // Each download gets a temp folder under external storage and a file named after the
            // current time in milliseconds.
            File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getString(R.string.app_name) + File.separator + "temp");
            File song = new File(folder, String.valueOf(System.currentTimeMillis()));
            try {
                EncryptedMediaCache cache = EncryptedMediaCache.getInstance();
                // The shared cache is initialised only once; crypto stays null until init has run.
                if (cache.crypto == null) {
                    cache.init(getApplicationContext(), "mp3download");
                }
                folder.mkdirs();
                Response response = new OkHttpClient().newCall(new Request.Builder().url(station.getDescription()).build()).execute();
                // A failed status or a declared length of 0 is treated as an error; an unknown
                // length (-1) still proceeds.
                if (!response.isSuccessful() || response.body().contentLength() == 0) {
                    response.close();
                    throw new IOException("HTTP " + response.code() + " for " + station.getDescription());
                }
                cache.downloadSong(song.getAbsolutePath(), response.body().source(), station);
            } catch (Exception e) {
                e.printStackTrace();
                // Removes any partial file so a failed download leaves nothing behind.
                song.delete();
                handler.post(() -> Toast.makeText(this, R.string.download_failed, Toast.LENGTH_SHORT).show());
            }
            // Runs after both success and failure, so every start is matched by one decrement.
            handler.post(() -> {
                activeCount--;
                if (activeCount == 0) {
                    stopSelf();
                }
            });
        });
        // Not sticky: if the process is killed, the pending commands are not redelivered.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
