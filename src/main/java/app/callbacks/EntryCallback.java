/*
 * Single-method listener receiving an int index paired with a string entry.
 */
package app.callbacks;

public interface EntryCallback {
    void onEntry(int index, String entry);
}
