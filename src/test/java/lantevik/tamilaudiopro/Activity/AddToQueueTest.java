/*
 * Checks that the Add to queue popup item appends a song to the end of the static AppConfig.songs
 * queue, from a trending row on the home screen and from the all-songs list, with a toast and an
 * updated counter on the player panel.
 */
package lantevik.tamilaudiopro.Activity;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pocket.radiostation.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.model.Station;
import app.ui.config.AppConfig;

import static org.junit.Assert.assertEquals;

/** A song's menu adds it to the end of the play queue; the panel counts it. */
public class AddToQueueTest extends PlayerTestBase {

    @Test
    public void songMenuAddsToQueue() throws Exception {
        openHome();
        playTopSong(0);
        // This is the queue length before any add, so the first new song must land at index size
        // and the second at size + 1.
        int size = AppConfig.songs.size();
        RecyclerView trending = main.findViewById(R.id.rv_trending_songs);
        RecyclerView.ViewHolder row = trending.findViewHolderForAdapterPosition(1);
        row.itemView.findViewById(R.id.iv_recent_more).performClick();
        clickMenuItem(R.id.popup_add_queue);
        // The add may finish after the click returns, so the test polls for the longer queue
        // instead of asserting at once.
        waitFor(() -> AppConfig.songs.size() == size + 1);
        Station added = AppConfig.songs.get(size);
        // The row's title text must equal getCountry of the new queue entry.
        assertEquals(((TextView) row.itemView.findViewById(R.id.tv_recent_song)).getText().toString(), added.getCountry());
        assertEquals(main.getString(R.string.add_to_queue), ShadowToast.getTextOfLatestToast());
        // With 4 songs queued before, the counter must read "1/5": the position stays the same and
        // the total grows by one.
        assertEquals("1/" + (size + 1), ((TextView) main.findViewById(R.id.tv_music_song_count)).getText().toString());

        main.findViewById(R.id.tv_home_songs_all).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.all_songs)) != null);
        Fragment all = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.all_songs));
        // The list is read only after passLicenceGate has handled the fragment and its
        // licenseChecker field.
        passLicenceGate(all, "licenseChecker");
        RecyclerView list = all.getView().findViewById(R.id.rv_latest);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        View song = list.findViewHolderForAdapterPosition(0).itemView;
        song.findViewById(R.id.iv_songlist_option).performClick();
        clickMenuItem(R.id.popup_add_queue);
        // There is no wait here, so this second add must already be in the queue when the menu
        // click returns.
        assertEquals(size + 2, AppConfig.songs.size());
        assertEquals(((TextView) song.findViewById(R.id.tv_songlist_name)).getText().toString(), AppConfig.songs.get(size + 1).getCountry());
    }
}
