/*
 * Checks the panel's favourite and rating controls before and after login. Logged out, the heart
 * opens LoginActivity. After AppState stores a user, the same tap reaches the server, and the test
 * polls until the toast and the song's fields show the server's answer.
 */
package lantevik.tamilaudiopro.Activity;

import android.widget.RatingBar;

import com.pocket.radiostation.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.core.common.AppState;
import app.model.Station;
import app.ui.config.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The panel's heart and rating need a login; logged in, they reach the server and show its answer. */
public class RateFavouriteTest extends PlayerTestBase {

    @Test
    public void favouriteAndRateAfterLogin() throws Exception {
        openHome();
        Station song = AppConfig.songs.get(0);
        main.findViewById(R.id.iv_max_fav).performClick();
        // Logged out, the heart only starts LoginActivity and changes nothing else.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        new AppState(main).setUser("1", "Demo", "demo@example.com");
        main.findViewById(R.id.iv_max_fav).performClick();
        // The toast arrives after the server call, so the test polls instead of asserting at once.
        waitFor(() -> "Added to favourites".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(song.getFavorite());

        main.findViewById(R.id.iv_music_rate).performClick();
        RatingBar stars = main.ratingDialog.findViewById(R.id.rb_add);
        // The dialog's stars are set to 1 some time after it opens, so the test waits for that
        // value before changing it.
        waitFor(() -> stars.getRating() == 1);
        stars.setRating(4);
        main.ratingDialog.findViewById(R.id.button_submit_rating).performClick();
        // The user rating is stored on the song as the string "4".
        waitFor(() -> "4".equals(song.getUserRating()));
        assertFalse(main.ratingDialog.isShowing());
        // The panel's rating bar must show the song's getPosition value, parsed as a float.
        assertEquals(Float.parseFloat(song.getPosition()), ((RatingBar) main.findViewById(R.id.rb_music)).getRating(), 0);
    }
}
