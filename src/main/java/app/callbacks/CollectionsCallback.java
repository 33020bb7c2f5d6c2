/*
 * Listener with a start signal and a result of two strings plus banner, album and artist lists and
 * two separate station lists.
 */
package app.callbacks;

import java.util.ArrayList;

import app.model.Album;
import app.model.Artist;
import app.model.Banner;
import app.model.Station;

public interface CollectionsCallback {
    void onStart();
    void onCollectionsLoaded(String arg1, String arg2, ArrayList<Banner> banners, ArrayList<Album> albums, ArrayList<Artist> artists, ArrayList<Station> arg5, ArrayList<Station> arg6);
}
