/*
 * Robolectric tests for the suggestion screen: a helper types a text and clicks send, one test
 * checks that a non-blank text reaches the loopback backend and closes the screen with the
 * backend's reply as a toast, the other that a blank text never leaves the app.
 */
package lantevik.tamilaudiopro.Activity;

import android.widget.EditText;

import com.pocket.radiostation.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.StubServer;
import lantevik.tamilaudiopro.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A suggestion is sent to the server and the screen closes; an empty one is refused. */
public class SuggestionTest extends AppTestBase {

    /**
     * Returns right after the click without waiting, so a test that needs the backend's reply must
     * wait for its effects itself.
     */
    static SuggestionActivity send(String text) {
        SuggestionActivity screen = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_suggestion)).setText(text);
        screen.findViewById(R.id.btn_suggestion_send).performClick();
        return screen;
    }

    @Test
    public void suggestionIsSent() {
        SuggestionActivity screen = send("More Ilaiyaraaja please");
        waitFor(screen::isFinishing);
        // This toast text is the msg the backend returns for the suggestion method, so the toast
        // reflects the server's reply.
        assertEquals("Suggestion sent. Thank you!", ShadowToast.getTextOfLatestToast());
        // The backend keeps suggestions in arrival order and stores the typed text under the
        // report key; the list starts empty because AppTestBase restarts the server before each
        // test.
        assertEquals("More Ilaiyaraaja please", StubServer.getSuggestions().get(0).get("report"));
    }

    @Test
    public void emptySuggestionIsRefused() {
        // Whitespace counts as empty: the field shows an error and the screen stays open. The
        // backend would store a non-empty "  ", so its empty list shows nothing was sent.
        SuggestionActivity screen = send("  ");
        assertNotNull(((EditText) screen.findViewById(R.id.et_suggestion)).getError());
        assertFalse(screen.isFinishing());
        assertTrue(StubServer.getSuggestions().isEmpty());
    }
}
