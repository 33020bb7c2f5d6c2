package lantevik.tamilaudiopro.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import com.onesignal.b0;
import com.onesignal.f1;
import com.onesignal.g1;
import com.pocket.radiostation.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import common.app.util.AppConfig;

import lantevik.tamilaudiopro.Activity.SplashActivity;

public class NotificationExtenderExample extends b0 {

    String title, message, imageUrl;

    String songName, externalLink;

    // Code to download Images from URL
    public static Bitmap downloadBitmap(String url) {
        try {
            URL urlConnection = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) urlConnection
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            return myBitmap;
        } catch (IOException e) {
            return null;
        }
    }

    private int getAccentColor() {
        return 0xee2c7a;
    }

    // Notification Smallicon code
    private int getSmallIcon(androidx.core.app.k.e_2 notification) {
        // for color in icon
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notification.m(getAccentColor());
        }
        return R.mipmap.ic_launcher;
    }

    // Show Notification code

    private void showNotification() {

        Intent intent;

        NotificationManager notificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);

        if (AppConfig.pushSongId.equals("0") && AppConfig.pushCatId.equals("0") && AppConfig.pushArtistId.equals("0") && AppConfig.pushAlbumId.equals("0")) {

            if (!externalLink.equals("false") && !externalLink.trim().isEmpty()) {

                intent = new Intent(  // Open External Browser
                        Intent.ACTION_VIEW, Uri.parse(externalLink));

            } else {
                intent = new Intent(this, SplashActivity.class);  // Open App main with No Detail

            }
        } else {
            intent = new Intent(this, SplashActivity.class); // Open App main for Detail
            intent.putExtra("ispushnoti", true);

        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("onlinesong_push", "Onlinesong Channel", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        androidx.core.app.k.e_2 notificationBuilder = new androidx.core.app.k.e_2(this)
                .k(true).G(defaultSound)
                .k(true)
                .l("onlinesong_push")
                .A(-65536, 800, 800)
                .p(message);

        notificationBuilder.F(getSmallIcon(notificationBuilder));
        notificationBuilder.q(title);
        notificationBuilder.I(message);

        if (imageUrl != null) { // with an image URL, show a big picture notification

            notificationBuilder.H(new androidx.core.app.k.b_2().n(
                    downloadBitmap(imageUrl)).o(message));

        } else {   // without an image URL, show a big text notification

            notificationBuilder.H(
                    new androidx.core.app.k.c_2().m(message));
        }

        notificationBuilder.o(pendingIntent);

        notificationManager.notify(1, notificationBuilder.c());
    }

    @Override
    protected boolean l(g1 notification) {

        f1 payload = notification.c;
        title = payload.d;
        message = payload.e;
        imageUrl = payload.i;

        try {
            AppConfig.pushCatId = payload.f.getString("cat_id");
            AppConfig.pushCatName = notification.c.f.getString("cat_name");
            if (notification.c.f.has("artist_id")) {
                AppConfig.pushArtistId = notification.c.f.getString("artist_id");
                AppConfig.pushArtistName = notification.c.f.getString("artist_name");
            }
            if (notification.c.f.has("album_id")) {
                AppConfig.pushAlbumId = notification.c.f.getString("album_id");
                AppConfig.pushAlbumName = notification.c.f.getString("album_name");
            }
            if (notification.c.f.has("song_id")) {
                AppConfig.pushSongId = notification.c.f.getString("song_id");
                songName = notification.c.f.getString("song_name");
            }
            externalLink = notification.c.f.getString("external_link");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Calling method to show notification
        showNotification();
        return true;
    }

}
