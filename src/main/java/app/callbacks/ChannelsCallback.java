package app.callbacks;

import java.util.ArrayList;

import app.model.Category;

public interface ChannelsCallback {
    void onStart();
    void onChannelsLoaded(String arg1, String arg2, String arg3, ArrayList<Category> arg4);
}
