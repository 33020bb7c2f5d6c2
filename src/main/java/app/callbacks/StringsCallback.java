/*
 * Listener with a start signal and a three-string result through onDataReady.
 */
package app.callbacks;

public interface StringsCallback {
    void onStart();
    void onDataReady(String arg1, String arg2, String arg3);
}
