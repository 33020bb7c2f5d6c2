/*
 * Single-method listener invoked with no arguments through onDone.
 */
package app.callbacks;

public interface VoidCallback {
    void onDone();
}
