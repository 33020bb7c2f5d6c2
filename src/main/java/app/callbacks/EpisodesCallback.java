package app.callbacks;

import java.util.ArrayList;

import app.model.Artist;

public interface EpisodesCallback {
    void onStart();
    void onEpisodesLoaded(String arg1, String arg2, String arg3, ArrayList<Artist> arg4);
}
