/*
 * Listener with a start signal and a result of three strings and a Category3 list.
 */
package app.callbacks;

import java.util.ArrayList;

import app.model.Category3;

public interface GroupCallback {
    void onStart();
    void onGroupLoaded(String arg1, String arg2, String arg3, ArrayList<Category3> arg4);
}
