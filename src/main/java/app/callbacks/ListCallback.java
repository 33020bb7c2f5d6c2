/*
 * Listener with a start signal and a result of three strings and stations.
 */
package app.callbacks;

import java.util.ArrayList;

import app.model.Station;

public interface ListCallback {
    void onStart();
    void onListLoaded(String arg1, String arg2, String arg3, ArrayList<Station> arg4);
}
