/*
 * Launches the splash screen in Robolectric, builds MainActivity from the intent the splash
 * queues, and waits until the home fragment is attached and AppConfig.appInfo is set. It then
 * checks the drawer and the toolbar title, prints every visible non-empty text in the window, and
 * renders the whole window into a 1080×1920 PNG whose path it prints. The loopback backend, the
 * state reset and waitFor, which pumps the main looper between checks, come from AppTestBase.
 */
package lantevik.tamilaudiopro.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pocket.radiostation.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.ui.config.AppConfig;
import lantevik.tamilaudiopro.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The launcher opens the main screen (drawer, toolbar, dashboard); also the README's start command. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestBase {

    @Test
    public void launcherOpensMainScreen() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash hands over only after work posted to the main looper has run, so the looper
        // is pumped until an activity start is recorded or the splash finishes by itself.
        waitFor(() -> shadowOf(splash).getNextStartedActivity() != null || splash.isFinishing());
        Intent next = shadowOf(splash).peekNextStartedActivity();
        // The intent read from the splash's shadow becomes MainActivity's launch intent, so
        // whatever extras the splash set reach it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The home fragment is looked up by the tag taken from the home string resource, the same
        // string the title assertion below compares against.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.home)) != null);
        // Waiting for AppConfig.appInfo to become non-null makes the assertions, text dump and
        // screenshot run after that state has been filled.
        waitFor(() -> AppConfig.appInfo != null);
        assertNotNull(main.findViewById(R.id.drawer_layout));
        assertEquals(main.getString(R.string.home), main.getSupportActionBar().getTitle().toString());

        // The decor view is the window's root, so both the text dump and the drawing include the
        // toolbar and drawer as well as the content.
        View root = main.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("First screen texts:" + texts);
        Bitmap shot = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // draw() paints at the view's current bounds, so the root is first measured and laid out
        // at exactly the bitmap's 1080×1920.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        root.draw(new Canvas(shot));
        // The relative path resolves against the working directory; FileOutputStream throws if
        // that directory has no target folder.
        File out = new File("target/screenshot.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // The quality value 100 has no effect for PNG, which is lossless.
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    /**
     * Depth-first walk in child order that appends each visible, non-empty TextView text on its
     * own indented line.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is invisible or gone is skipped with its whole subtree, so texts inside
        // hidden containers are left out even if the children themselves are visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextView subclasses, so their labels and contents are
        // collected too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
