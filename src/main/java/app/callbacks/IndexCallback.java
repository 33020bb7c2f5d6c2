/*
 * Listener told of position changes and, through a separate method, of completion.
 */
package app.callbacks;

public interface IndexCallback {
    void onIndexChanged(int position);
    void onFinished();
}
