/*
 * Drives ConcertModeActivity under Robolectric. The controller built in the field initialiser
 * takes it through setup once per test, click() presses a view and then runs the main looper so
 * posted work finishes, and idling the looper by fixed times steps the blink timer. Brightness is
 * read from the window's screenBrightness, which runs from 0 to 1, while the system setting runs
 * from 0 to 255, so a stored 100 shows as 100 / 255f. Brightness mode 1 is automatic and 0 is
 * manual; the concert is expected to switch to manual and later restore the previous mode.
 */
package com.uc.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ConcertModeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ActivityController<ConcertModeActivity> controller =
            Robolectric.buildActivity(ConcertModeActivity.class).setup();
    private final ConcertModeActivity activity = controller.get();

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Runs whatever the click posted to the main looper before the next assertion.
        ShadowLooper.idleMainLooper();
    }

    private float brightness() {
        return activity.getWindow().getAttributes().screenBrightness;
    }

    private int pagerColor() {
        // Casts to ColorDrawable, so this works only while the pager's background is a plain
        // colour.
        return ((ColorDrawable) activity.pager.getBackground()).getColor();
    }

    @Test
    public void concertShowsPagesAndBubblesAndBlinksUntilTurnedOff() {
        // Starts in automatic mode with a stored brightness of 100, so the restored value can be
        // told apart from the two blink levels.
        Settings.System.putInt(app.getContentResolver(), "screen_brightness_mode", 1);
        Settings.System.putInt(app.getContentResolver(), "screen_brightness", 100);
        click(R.id.concert_open);
        assertEquals(View.VISIBLE, activity.pager.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bubble_view).getVisibility());
        assertTrue(((AnimationDrawable) activity.findViewById(R.id.concert_open).getBackground()).isRunning());
        assertEquals(0, AppHelper.getBrightnessMode(app));
        // The blink alternates between 254 / 255f and 5 / 255f every 1000 ms, starting high.
        assertEquals(254 / 255f, brightness(), 0f);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(5 / 255f, brightness(), 0f);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(254 / 255f, brightness(), 0f);

        click(R.id.concert_open);
        assertEquals(View.GONE, activity.pager.getVisibility());
        assertEquals(1, AppHelper.getBrightnessMode(app));
        assertEquals(100 / 255f, brightness(), 0f);
        // Two more seconds with no change show that the blink timer has stopped.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(100 / 255f, brightness(), 0f);

        click(R.id.concert_open);
        // The first back press only ends the concert, leaving no blink message of either kind
        // queued. The second press finishes the activity.
        activity.onBackPressed();
        assertFalse(activity.blinkHandler.hasMessages(1) || activity.blinkHandler.hasMessages(2));
        assertEquals(100 / 255f, brightness(), 0f);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closingTheScreenMidConcertRestoresTheBrightnessMode() {
        Settings.System.putInt(app.getContentResolver(), "screen_brightness_mode", 1);
        click(R.id.concert_open);
        assertEquals(0, AppHelper.getBrightnessMode(app));
        // Tearing down through pause, stop and destroy while the concert runs is expected to
        // restore automatic mode and drop the queued blink messages.
        controller.pause().stop().destroy();
        assertEquals(1, AppHelper.getBrightnessMode(app));
        assertFalse(activity.blinkHandler.hasMessages(1) || activity.blinkHandler.hasMessages(2));
    }

    @Test
    public void withTwinkleOffTheConcertLeavesTheBrightnessAlone() {
        Settings.System.putInt(app.getContentResolver(), "screen_brightness_mode", 1);
        // Read before any click so it can be compared after the concert closes.
        float before = brightness();
        // Pressing this toggle before opening is expected to turn twinkle off, so no blink
        // messages are queued and the mode stays automatic.
        click(R.id.concert_twinke);
        click(R.id.concert_open);
        assertFalse(activity.blinkHandler.hasMessages(1) || activity.blinkHandler.hasMessages(2));
        assertEquals(1, AppHelper.getBrightnessMode(app));
        click(R.id.concert_open);
        assertEquals(before, brightness(), 0f);
    }

    @Test
    public void pagesCycleThroughTheFiveColourLayoutsFromItem5000AndFadeWhileSliding() {
        assertEquals(5000, activity.pager.getCurrentItem());
        int[] colours = {R.color.concert_red, R.color.concert_orange, R.color.concert_yellow,
                R.color.concert_green, R.color.concert_blue};
        for (int i = 0; i < 5; i++) {
            // Items 5000 to 5004 are expected to carry the five colours in the order of colours.
            Fragment page = ((FragmentStatePagerAdapter) activity.pager.getAdapter()).getItem(5000 + i);
            View view = page.onCreateView(LayoutInflater.from(activity), activity.pager, null);
            assertEquals(app.getResources().getColor(colours[i]),
                    ((ColorDrawable) view.findViewById(R.id.welcome_fragment).getBackground()).getColor());
        }

        View page = LayoutInflater.from(activity).inflate(R.layout.fragment_concert01, null);
        // Gives the page a width of 300 so the transformer has a size to work from.
        page.layout(0, 0, 300, 400);
        activity.new ConcertPageTransformer().transformPage(page, 0.25f);
        // At position 0.25 the page is moved back by 0.25 × 300 = 75, and its content has alpha 1
        // − 0.25 = 0.75.
        assertEquals(-75f, page.getTranslationX(), 0f);
        assertEquals(0.75f, page.findViewById(R.id.welcome_fragment).getAlpha(), 0f);
    }

    @Test
    public void draggingFromPage3TowardPage4MakesThePagerTransparent() {
        int primary = app.getResources().getColor(R.color.primary_material_light);
        ViewPager.OnPageChangeListener listener = new ConcertPageChangeListener(activity);
        // A drag out of item 3 at offset 0.5 is expected to make the background colour 0, which is
        // fully transparent. An offset of 0 brings back the primary colour.
        listener.onPageScrolled(3, 0.5f, 10);
        assertEquals(0, pagerColor());
        listener.onPageScrolled(3, 0f, 0);
        assertEquals(primary, pagerColor());
        listener.onPageScrolled(3, 0.2f, 4);
        // A drag out of item 2 leaves in place the primary colour set by the previous call.
        listener.onPageScrolled(2, 0.5f, 10);
        assertEquals(primary, pagerColor());
    }
}
