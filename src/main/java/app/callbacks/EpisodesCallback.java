package app.callbacks;

import java.util.ArrayList;

import app.model.Artist;

/**
 * Listener with a start signal and a result of three strings and artists.
 */
public interface EpisodesCallback {
    void onStart();
    void onArtistsLoaded(String success, String verifyStatus, String message, ArrayList<Artist> artists);
}
