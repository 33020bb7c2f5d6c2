/*
 * Process-wide helper that writes downloaded audio encrypted with Crypto and reads it back.
 * getInstance lazily creates the single instance. init must run before openEncrypted or
 * downloadSong, because it creates the Crypto with a SharedPreferences-backed key chain, the
 * Entity and the DbHelper. downloadSong streams a source into an encrypted file. It then fetches
 * the station's image on a background task through saveThumbnail and records the outcome on the
 * Station in the database.
 */
package lantevik.tamilaudiopro.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;

import com.facebook.android.crypto.keychain.SharedPrefsBackedKeyChain;
import com.facebook.crypto.Crypto;
import com.facebook.crypto.Entity;
import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.util.SystemNativeCryptoLibrary;
import com.pocket.radiostation.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.core.database.DbHelper;
import app.model.Station;
import okio.BufferedSource;

public class EncryptedMediaCache {

    /**
     * Public so that callers such as EncryptedFileDataSource can test it for null to tell whether
     * init has run.
     */
    public Crypto crypto;
    private boolean initialized = false;
    private @SuppressLint("StaticFieldLeak") static EncryptedMediaCache instance;
    private Context context;
    private Entity entity;
    private DbHelper database;

    private EncryptedMediaCache() {
        initialized = false;
    }

    public static EncryptedMediaCache getInstance() {
        if (instance == null) {
            instance = new EncryptedMediaCache();
        }
        return instance;
    }

    /**
     * Each call opens a new FileInputStream, so the caller owns the returned stream and must close
     * it.
     */
    public InputStream openEncrypted(String path) throws CryptoInitializationException, IOException {
        long time = System.currentTimeMillis();
        InputStream fis = new FileInputStream(path);
        fis = crypto.getCipherInputStream(fis, entity);
        return fis;
    }

    /**
     * Replaces everything from the last dot of the absolute path with extension. When the only dot
     * is at index 0, or there is no dot, it appends extension instead. For example, /music/a.mp3
     * with "" gives /music/a.
     */
    public String buildCachePath(File cacheFolder, final String extension) {
        String s = cacheFolder.getAbsolutePath();
        int ix = s.lastIndexOf('.');
        String ext;
        if (ix > 0) {
            ext = s.substring(ix);
            return s.substring(0, ix) + extension;
        } else {
            return s + extension;
        }
    }

    public void init(Context ctx, String salt) {
        context = ctx;

        // The key chain is backed by SharedPreferences, so the same key is used on later runs of
        // the app.
        crypto = new Crypto(new SharedPrefsBackedKeyChain(ctx), new SystemNativeCryptoLibrary());
        entity = new Entity(salt);
        initialized = true;
        database = new DbHelper(context);
    }

    public void downloadSong(String path, BufferedSource dataSource, final Station station) {
        try {
            long time = System.currentTimeMillis();
            // Appending .mp3 and then stripping from the last dot with an empty extension gives
            // back the original path. For example, /x/song becomes /x/song.mp3 and then /x/song
            // again, so the encrypted file has no extension.
            File file = new File(buildCachePath(new File(path.concat(".mp3")), ""));

            final String fileName = file.getName().replace(".mp3", "");

            // lastPlayed is set before the availability check, so the Station changes even when
            // nothing is written.
            station.setLastPlayed(fileName);
            if (!crypto.isAvailable()) {
                return;
            }
            final BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            // The fixed entity name "mp3download" is the same name EncryptedFileDataSource passes
            // to init, which lets playback decrypt the file.
            OutputStream outputStream = crypto.getCipherOutputStream(bufferedOutputStream, new Entity("mp3download"));
            InputStream inputStream = dataSource.inputStream();
            byte[] buffer = new byte[2048];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            inputStream.close();
            outputStream.close();
            dataSource.close();

            // The image download runs in doInBackground. The result is applied in onPostExecute,
            // which AsyncTask runs on the main thread.
            new AsyncTask<String, String, String>() {

                String result;
                @SuppressLint("StaticFieldLeak")
                @Override
                protected String doInBackground(String... strings) {
                    result = saveThumbnail(station.getWebsite(), fileName);
                    // saveThumbnail returns "0" on failure and the saved file path otherwise; this
                    // reduces that result to "1" or "0".
                    if(!result.equals("0")) {
                        return "1";
                    } else {
                        return "0";
                    }

                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    // On success the Station's website and phone both receive the local image
                    // path. On failure both become the string "null".
                    if(s.equals("1")) {
                        station.setWebsite(result);
                    } else {
                        result = "null";
                        station.setWebsite("null");
                    }
                    station.setPhone(result);
                    station.setLastPlayed(fileName);
                    database.updateStation(station);
                }
            }.execute();


        } catch (FileNotFoundException e) {
            // Any failure, including a target directory that doesn't exist, is rethrown to the
            // caller as an unchecked IllegalStateException.
            e.printStackTrace();
            throw new IllegalStateException(e);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
    }

    public String saveThumbnail(String imagePath, String filename) {
        String path = "0";
        try {
            // An empty path becomes "null". new URL rejects that with MalformedURLException, which
            // is an IOException, so the method returns "0".
            if (imagePath != null && imagePath.equals("")) {
                imagePath = "null";
            }
            URL imageUrl = new URL(imagePath);
            HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            // decodeStream returns null for data it can't decode as an image, which also leads to
            // "0".
            Bitmap thumbnail = BitmapFactory.decodeStream(is);
            is.close();
            conn.disconnect();
            if (thumbnail == null) {
                return path;
            }
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            // Saved as JPEG at quality 80 under external storage, in an app_name/tempim folder
            // that is created if absent, as the given name plus .jpg.
            File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + context.getString(R.string.app_name) + File.separator + "/tempim/");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File pictureFile = new File(folder, filename + ".jpg");

            pictureFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(pictureFile);
            fos.write(byteArray);
            fos.close();
            path = pictureFile.getAbsolutePath();
        } catch (IOException e) {
            path = "0";
        }
        return path;
    }

}
