/*
 * Loads artwork on a background thread for the key passed as the first execute argument, then on
 * the UI thread builds a palette from it and sets the target view's background to a drawable the
 * helper makes from the vibrant color and a fully transparent color. The artwork field carries the
 * bitmap from the worker step to the post-execute step.
 */
package app.async;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;

import androidx.palette.graphics.Palette;

import app.albums.helper.ApiHelper;

public class BackgroundLoadTask extends AsyncTask<String, String, String> {

    private final ApiHelper imageLoader;
    @SuppressLint("StaticFieldLeak")
	private final View targetView;
    private Bitmap artwork;

    public BackgroundLoadTask(Context context, View viewToColor) {
        targetView = viewToColor;
        imageLoader = new ApiHelper(context);
    }

    private void applyColor(Palette palette) {
        // Falls back to 0 when the palette has no vibrant swatch.
        int paletteColor = palette.getVibrantColor(0);

        targetView.setBackground(
                this.imageLoader.backgroundDrawable(
                        paletteColor,
                        Color.parseColor("#00000000")
                )
        );
    }

    @Override
    protected String doInBackground(String... args) {
        try {
            artwork = imageLoader.loadArtwork(args[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(String file_url) {
        try {
            Palette.from(artwork).generate(this::applyColor);
            super.onPostExecute(file_url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
