package lantevik.tamilaudiopro.Activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pocket.radiostation.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import app.core.common.AppState;
import app.model.Station;
import app.ui.config.AppConfig;
import backend.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The panel's menu shows the song's description sheet and reports the song; an empty report is refused. */
public class DescriptionReportTest extends PlayerTestBase {

    @Test
    public void descriptionSheetAndReport() throws Exception {
        openHome();
        new AppState(main).setUser("1", "Demo", "demo@example.com");
        // The panel's menu is expected to act on queue item 0.
        Station song = AppConfig.songs.get(0);
        main.findViewById(R.id.iv_max_option).performClick();
        clickMenuItem(R.id.popup_base_desc);
        assertTrue(main.descSheet.isShowing());
        assertEquals(song.getCountry(), ((TextView) main.descSheet.findViewById(R.id.tv_desc_title)).getText().toString());

        main.findViewById(R.id.iv_max_option).performClick();
        clickMenuItem(R.id.popup_base_report);
        // The menu only sends an intent. The report screen is built from that same intent, so its
        // extras reach it.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), next.getComponent().getClassName());
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, next).setup().get();
        assertEquals(song.getCountry(), ((TextView) report.findViewById(R.id.tv_report_song)).getText().toString());
        ((EditText) report.findViewById(R.id.et_report)).setText("Wrong title");
        report.findViewById(R.id.btn_report_send).performClick();
        waitFor(report::isFinishing);
        Map<String, String> sent = StubServer.getReports().get(0);
        // Checks values, not keys, so the request's field names may change. The map is printed if
        // the check fails.
        assertTrue(sent.toString(), sent.containsValue("Wrong title") && sent.containsValue(song.getStationId()));
    }

    @Test
    public void emptyReportIsRefused() {
        // The screen is built with no intent, so a song is queued first for it to show.
        AppConfig.songs.add(new Station("1", "1", "Cat", "Artist", "", "", "", "Dawn Raga", "00:02", "", "0", "0", "0", false));
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        report.findViewById(R.id.btn_report_send).performClick();
        // An empty report marks the field with an error, keeps the screen open and sends nothing.
        assertNotNull(((EditText) report.findViewById(R.id.et_report)).getError());
        assertFalse(report.isFinishing());
        assertTrue(StubServer.getReports().isEmpty());
    }
}
