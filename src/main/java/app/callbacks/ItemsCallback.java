/*
 * Listener with a start signal and a result of three strings and albums.
 */
package app.callbacks;

import java.util.ArrayList;

import app.model.Album;

public interface ItemsCallback {
    void onStart();
    void onItemsLoaded(String arg1, String arg2, String arg3, ArrayList<Album> arg4);
}
