/*
 * Listener with a start signal and a result of five separate strings.
 */
package app.callbacks;

public interface RecordCallback {
    void onStart();
    void onRecordLoaded(String arg1, String arg2, String arg3, String arg4, String arg5);
}
