/*
 * Intercepts OneSignal push notifications and builds the app's own system notification.
 * onNotificationProcessing copies the title, body and image URL into fields, and the category,
 * artist, album and song IDs and names into static AppConfig fields. showNotification then chooses
 * where a tap leads: a browser for a bare external link, otherwise SplashActivity, flagged with
 * ispushnoti when any push ID isn't "0". The notification uses a high-importance channel on
 * Android O and later, the default sound, and a big-picture or big-text style.
 */
package lantevik.tamilaudiopro.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OSNotificationReceivedResult;
import com.pocket.radiostation.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.ui.config.AppConfig;

import lantevik.tamilaudiopro.Activity.SplashActivity;

public class NotificationExtenderExample extends NotificationExtenderService {

    /**
     * Filled from each payload in onNotificationProcessing and read by showNotification.
     */
    String title, message, imageUrl;

    String songName, externalLink;

    // Code to download Images from URL
    public static Bitmap downloadBitmap(String url) {
        // Blocks until the image is fetched. Any IOException gives null, and so does data
        // BitmapFactory can't decode.
        try {
            URL urlConnection = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) urlConnection
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (IOException e) {
            return null;
        }
    }

    private int getAccentColor() {
        // A fixed opaque ARGB color used to tint the small icon.
        return 0xffee2c7a;
    }

    // Notification Smallicon code
    private int getSmallIcon(NotificationCompat.Builder builder) {
        // for color in icon
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(getAccentColor());
        }
        return R.mipmap.ic_launcher;
    }

    // Show Notification code

    private void showNotification() {

        Intent intent;

        NotificationManager notificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);

        // All four push IDs at "0" means no content is linked, so only the external link decides
        // the target.
        if (AppConfig.pushSongId.equals("0") && AppConfig.pushCatId.equals("0") && AppConfig.pushArtistId.equals("0") && AppConfig.pushAlbumId.equals("0")) {

            // externalLink is "false" when the payload supplied none, and a blank link also falls
            // back to opening the app.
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
            // Called for each notification from Android O on. Repeat calls with the same channel
            // ID don't add a second channel.
            NotificationChannel notificationChannel = new NotificationChannel("onlinesong_push", "Onlinesong Channel", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Request code 0 with FLAG_UPDATE_CURRENT makes each new notification update the existing
        // pending intent's extras rather than create another one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setAutoCancel(true).setSound(defaultSound)
                .setAutoCancel(true)
                .setChannelId("onlinesong_push")
                .setLights(Color.RED, 800, 800)
                .setContentText(message);

        notificationBuilder.setSmallIcon(getSmallIcon(notificationBuilder));
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setTicker(message);

        if (imageUrl != null) { // with an image URL, show a big picture notification

            notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(
                    downloadBitmap(imageUrl)).setSummaryText(message));

        } else {   // without an image URL, show a big text notification

            notificationBuilder.setStyle(
                    new NotificationCompat.BigTextStyle().bigText(message));
        }

        notificationBuilder.setContentIntent(pendingIntent);

        // The fixed ID 1 makes each push replace any earlier one still showing.
        notificationManager.notify(1, notificationBuilder.build());
    }

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult notification) {

        OSNotificationPayload payload = notification.payload;
        title = payload.title;
        message = payload.body;
        imageUrl = payload.bigPicture;
        externalLink = "false";

        try {
            // getString throws when a key is missing. Because cat_id and cat_name are read
            // unconditionally, a payload without them skips every later key and leaves
            // externalLink as "false".
            AppConfig.pushCatId = payload.additionalData.getString("cat_id");
            AppConfig.pushCatName = payload.additionalData.getString("cat_name");
            // Keys absent from the payload leave the matching AppConfig fields untouched.
            if (payload.additionalData.has("artist_id")) {
                AppConfig.pushArtistId = payload.additionalData.getString("artist_id");
                AppConfig.pushArtistName = payload.additionalData.getString("artist_name");
            }
            if (payload.additionalData.has("album_id")) {
                AppConfig.pushAlbumId = payload.additionalData.getString("album_id");
                AppConfig.pushAlbumName = payload.additionalData.getString("album_name");
            }
            if (payload.additionalData.has("song_id")) {
                AppConfig.pushSongId = payload.additionalData.getString("song_id");
                songName = payload.additionalData.getString("song_name");
            }
            externalLink = payload.additionalData.getString("external_link");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Calling method to show notification
        showNotification();
        // Returning true tells OneSignal the notification was handled here, so it doesn't display
        // its own.
        return true;
    }

}
