/*
 * Shared base for the browsing tests. It starts MainActivity into the protected field main,
 * switches screens through the drawer, waits until a visible fragment of a given class has its
 * view, types into the toolbar search, and reads or taps the rows of a RecyclerView. Most helpers
 * read main, so startMain must run first. The 1400dp-tall screen qualifier applies to every
 * subclass, so more rows are laid out at once and can be seen by texts() and tap().
 */
package app.albums.ui;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.pocket.radiostation.R;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import lantevik.tamilaudiopro.Activity.MainActivity;
import lantevik.tamilaudiopro.Activity.SongByCatActivity;
import lantevik.tamilaudiopro.AppTestBase;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the browsing tests: the main screen, its drawer and toolbar search, taps on list rows. */
@Config(qualifiers = "w360dp-h1400dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class ScreenTestBase extends AppTestBase {
    protected MainActivity main;

    protected void startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Selects the menu entry through the activity's own listener rather than by clicking the
     * drawer, then waits for a fragment of the given class.
     */
    protected <T extends Fragment> T drawer(int navId, Class<T> type) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(navId));
        return shown(type);
    }

    protected <T extends Fragment> T shown(Class<T> type) {
        // find is checked twice in the condition because a fragment can be attached before its
        // view exists.
        waitFor(() -> find(type) != null && find(type).getView() != null);
        return find(type);
    }

    private <T extends Fragment> T find(Class<T> type) {
        // Returns the first visible match in the manager's list order. Hidden fragments are
        // skipped, so a screen that was replaced but kept is not returned.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && !f.isHidden()) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Types into the toolbar's search field; submit = the keyboard's search key. */
    protected void search(String text, boolean submit) {
        // Idles the main looper first, so work already posted has run before the menu item is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = main.findViewById(R.id.toolbar_offline_music);
        // Expands the action view first, which opens the search field the way a tap on the icon
        // would.
        toolbar.getMenu().findItem(R.id.menu_search).expandActionView();
        ((SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView()).setQuery(text, submit);
    }

    protected Intent nextActivity() {
        return shadowOf(main).getNextStartedActivity();
    }

    /** Opens the songs screen the intent names; returns the song titles once the count has loaded. */
    protected List<String> openSongs(Intent intent, int count) {
        // Builds and sets up the activity itself; the caller only supplies the intent, for example
        // one taken from nextActivity().
        RecyclerView rows = Robolectric.buildActivity(SongByCatActivity.class, intent).setup().get().findViewById(R.id.rv_song_by_cat);
        // Waits on the number of visible title views, not on the adapter size, so count must not
        // exceed the number of rows that fit on screen.
        waitFor(() -> texts(rows, R.id.tv_songlist_name).size() == count);
        return texts(rows, R.id.tv_songlist_name);
    }

    /** The texts the user reads in the laid-out rows of a list. */
    protected static List<String> texts(RecyclerView list, int textId) {
        List<String> out = new ArrayList<>();
        // Only laid-out children are read, in child order, and any row that lacks the given view
        // is skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            if (text != null) {
                out.add(text.getText().toString());
            }
        }
        return out;
    }

    /**
     * Sends a real down/up touch pair to the list, so the list's own touch handling decides what
     * happens. The row must already be laid out, or findViewByPosition returns null.
     */
    protected static void tap(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        // The centre is computed in the list's coordinates, since getX and getY place the row
        // within its parent. For example, a row at y 300 with height 100 is tapped at y 350.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms of event time after the down, at the same point, so it reads as
        // a short tap and not as a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
