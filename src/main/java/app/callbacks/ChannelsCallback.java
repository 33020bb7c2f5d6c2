/*
 * Listener with a start signal and a result of three strings and categories.
 */
package app.callbacks;

import java.util.ArrayList;

import app.model.Category;

public interface ChannelsCallback {
    void onStart();
    void onCategoriesLoaded(String success, String verifyStatus, String message, ArrayList<Category> categories);
}
