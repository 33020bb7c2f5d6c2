/*
 * Starts screens from an Activity. The about and privacy-policy activities go through
 * ContextCompat with no options bundle, and the system audio-effect control panel is opened as the
 * equalizer.
 */
package lantevik.tamilaudiopro.utils;

import android.app.Activity;
import android.content.Intent;
import android.media.audiofx.AudioEffect;

import androidx.core.content.ContextCompat;

import lantevik.tamilaudiopro.Activity.AboutActivity;
import lantevik.tamilaudiopro.Activity.PrivacyPolicyActivity;

public class NavigationUtils {

    public static void openAbout(Activity context) {
        Intent about_activity_intent = new Intent(context, AboutActivity.class);
        ContextCompat.startActivity(context, about_activity_intent, null);
    }

    public static void openEqualizer(Activity context) {
        final Intent effects = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
        // Started only when some installed activity handles the effect-panel intent. Otherwise the
        // call does nothing instead of throwing ActivityNotFoundException.
        if (effects.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(effects);
        }
    }

    public static void openPrivacyPolicy(Activity context) {
        Intent about_activity_intent = new Intent(context, PrivacyPolicyActivity.class);
        ContextCompat.startActivity(context, about_activity_intent, null);
    }
}
