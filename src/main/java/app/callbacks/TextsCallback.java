/*
 * Same shape as StringsCallback, but the result arrives through onTextsReady.
 */
package app.callbacks;

public interface TextsCallback {
    void onStart();
    void onTextsReady(String arg1, String arg2, String arg3);
}
