/*
 * Listener with a start signal, then a string plus station, artist and album lists.
 */
package app.callbacks;

import java.util.ArrayList;

import app.model.Album;
import app.model.Artist;
import app.model.Station;

public interface BundleCallback {
    void onStart();
    void onBundleLoaded(String arg1, ArrayList<Station> arg2, ArrayList<Artist> arg3, ArrayList<Album> arg4);
}
