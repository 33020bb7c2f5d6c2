/*
 * Single-method listener that receives a progress value as an int percent.
 */
package app.callbacks;

public interface ProgressCallback {
    void onProgress(int percent);
}
