/*
 * Listener with a start signal and a result of seven separate strings.
 */
package app.callbacks;

public interface FullRecordCallback {
    void onStart();
    void onFullRecord(String arg1, String arg2, String arg3, String arg4, String arg5, String arg6, String arg7);
}
