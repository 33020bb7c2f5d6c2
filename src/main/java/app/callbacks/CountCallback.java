/*
 * Listener with a start signal and a result of three strings and an int.
 */
package app.callbacks;

public interface CountCallback {
    void onStart();
    void onCountLoaded(String arg1, String arg2, String arg3, int arg4);
}
