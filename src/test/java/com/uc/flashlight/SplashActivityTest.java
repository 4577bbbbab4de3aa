/*
 * Checks SplashActivity's first-launch work and its routing. shortcutNames() picks the
 * shortcut-install broadcasts out of everything Robolectric recorded. nextStarted() pops the next
 * started activity and returns null when none is queued. With no mode, the splash is expected to
 * open the flashlight screen after 3000 ms unless a button was pressed first. With the mode home,
 * it is expected to stay on the splash.
 */
package com.uc.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private List<String> shortcutNames() {
        List<String> names = new ArrayList<>();
        // Robolectric keeps every broadcast the app sent, so the list is filtered down to the
        // install action.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
                names.add(sent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
            }
        }
        return names;
    }

    private SplashActivity start(String mode) {
        Intent intent = new Intent(app, SplashActivity.class);
        intent.putExtra("intent_mode", mode);
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    private String nextStarted() {
        // getNextStartedActivity removes the intent it returns, so repeated calls walk the queue
        // of started activities.
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void launcherStartsSplashAndInstallsShortcutsOnce() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.uc.flashlight");
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        List<String> expected = new ArrayList<>();
        expected.add("Win a phone");
        expected.add(app.getString(R.string.app_name));
        assertEquals(expected, shortcutNames());
        // The saved has_shortcut flag is what the second launch is expected to honour by sending
        // no broadcasts.
        assertTrue(Prefs.loadBoolean(app, "has_shortcut", false));

        // Clearing the record means the empty check below sees only broadcasts from the second
        // launch.
        shadowOf(app).clearBroadcastIntents();
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        assertTrue(shortcutNames().isEmpty());
    }

    @Test
    public void buttonsOpenTheirModeAndTheFlashlightOpensAfterThreeSeconds() {
        SplashActivity splash = start(null);
        // Nothing starts by 2900 ms; another 100 ms reaches 3000 ms and opens the flashlight mode.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(nextStarted());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(FlashlightModeActivity.class.getName(), nextStarted());

        splash = start(null);
        splash.findViewById(R.id.splash_concert_mode).performClick();
        assertEquals(ConcertModeActivity.class.getName(), nextStarted());
        // Choosing a mode by hand is expected to cancel the timed start, so nothing more is
        // started over a further 3000 ms.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertNull(nextStarted());

        splash.findViewById(R.id.splash_light_mode).performClick();
        assertEquals(FlashlightModeActivity.class.getName(), nextStarted());
    }

    @Test
    public void modeExtraOpensThatModeAtOnceAndAnyOtherStaysOnTheSplash() {
        // light and concert start their mode during setup, with no wait on the looper.
        start("light");
        assertEquals(FlashlightModeActivity.class.getName(), nextStarted());
        start("concert");
        assertEquals(ConcertModeActivity.class.getName(), nextStarted());

        start("home");
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertNull(nextStarted());
    }
}
