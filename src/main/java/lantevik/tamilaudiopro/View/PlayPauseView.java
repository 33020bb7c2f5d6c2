/*
 * An ImageView that shows the platform's play icon for showPlay(true) and the pause icon for
 * false. It starts on play.
 */
package lantevik.tamilaudiopro.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PlayPauseView extends ImageView {

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_INSIDE);
        showPlay(true);
    }

    public void showPlay(boolean showPlayIcon) {
        setImageResource(showPlayIcon ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause);
    }
}
