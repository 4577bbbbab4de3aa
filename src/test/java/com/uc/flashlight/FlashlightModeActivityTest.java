/*
 * Checks FlashlightModeActivity under Robolectric; start(flash) declares whether the device has a
 * camera flash before the activity is built and set up. The torch state is read from the
 * activity's private camera field by reflection: it holds an open Camera while lit and null once
 * released. tip() reads the hint text under the switch. The SOS test steps the looper by 1199 ms
 * and then 1 ms to pin the 1200 ms edges of each blink, and several tests check that flashHandler
 * has neither message 1 nor message 2 queued once blinking should have stopped. Without a flash,
 * the screen serves as the light, in manual mode at full window brightness.
 */
package com.uc.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Camera;
import android.os.Vibrator;
import android.provider.Settings;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FlashlightModeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FlashlightModeActivity activity;

    private ActivityController<FlashlightModeActivity> start(boolean flash) {
        // Set before the activity is built, so each test chooses flash or no flash through this
        // flag.
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.camera.flash", flash);
        ActivityController<FlashlightModeActivity> controller =
                Robolectric.buildActivity(FlashlightModeActivity.class).setup();
        activity = controller.get();
        return controller;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private Camera camera() throws Exception {
        // Looks the private field up by name, so renaming camera in the activity breaks these
        // tests.
        Field field = FlashlightModeActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        return (Camera) field.get(activity);
    }

    private String tip() {
        return ((TextView) activity.findViewById(R.id.light_state_tip)).getText().toString();
    }

    @Test
    public void switchLightsTheTorchAndSecondPressReleasesTheCamera() throws Exception {
        start(true);
        // One press is expected to open the camera in torch mode with a preview running, vibrate
        // for 500 ms and switch the hint to the turn-off text.
        click(R.id.light_open);
        Camera camera = camera();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(500, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals(app.getString(R.string.press_to_turn_off), tip());

        click(R.id.light_open);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        assertTrue(shadowOf(camera).isReleased());
        // After the second press the Camera is released and the field is cleared to null.
        assertNull(camera());
        assertEquals(app.getString(R.string.press_to_turn_on), tip());
    }

    @Test
    public void sosBlinksEvery1200msUntilPressedAgainOrTheSwitchIsPressed() throws Exception {
        start(true);
        click(R.id.light_switch_sos);
        // The light is still on at 1199 ms and off at 1200 ms. It stays off through 2399 ms and
        // comes on again at 2400 ms, so each on or off phase lasts 1200 ms.
        ShadowLooper.idleMainLooper(1199, TimeUnit.MILLISECONDS);
        assertNotNull(camera());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertNull(camera());
        ShadowLooper.idleMainLooper(1199, TimeUnit.MILLISECONDS);
        assertNull(camera());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertNotNull(camera());

        // A second SOS press stops the blinking and leaves the light off, even after two full
        // cycles.
        click(R.id.light_switch_sos);
        ShadowLooper.idleMainLooper(2400, TimeUnit.MILLISECONDS);
        assertNull(camera());

        click(R.id.light_switch_sos);
        // Pressing the main switch while SOS runs is expected to stop the blinking and hold one
        // Camera steadily in torch mode. assertSame shows that no new Camera was opened during the
        // 2400 ms.
        click(R.id.light_open);
        Camera steady = camera();
        ShadowLooper.idleMainLooper(2400, TimeUnit.MILLISECONDS);
        assertSame(steady, camera());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, steady.getParameters().getFlashMode());
        assertFalse(activity.flashHandler.hasMessages(1) || activity.flashHandler.hasMessages(2));
    }

    @Test
    public void withoutFlashTheScreenLightsAtFullBrightnessAndOffRestoresIt() throws Exception {
        // Automatic mode with a stored 100 lets the restore after switching off be checked as 100
        // / 255f.
        Settings.System.putInt(app.getContentResolver(), "screen_brightness_mode", 1);
        Settings.System.putInt(app.getContentResolver(), "screen_brightness", 100);
        start(false);
        click(R.id.light_open);
        assertEquals(app.getString(R.string.no_flash), ShadowToast.getTextOfLatestToast());
        assertNull(camera());
        assertEquals(0, AppHelper.getBrightnessMode(app));
        // A window brightness of 1f is full brightness on the 0 to 1 scale.
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0f);
        assertEquals(app.getString(R.string.press_to_turn_off), tip());

        click(R.id.light_open);
        assertEquals(1, AppHelper.getBrightnessMode(app));
        assertEquals(100 / 255f, activity.getWindow().getAttributes().screenBrightness, 0f);
        assertEquals(app.getString(R.string.press_to_turn_on), tip());

        click(R.id.light_switch_sos);
        assertEquals(app.getString(R.string.no_flash), ShadowToast.getTextOfLatestToast());
        // SOS without a flash is expected to show the toast and queue no blink message.
        assertFalse(activity.flashHandler.hasMessages(1) || activity.flashHandler.hasMessages(2));
    }

    @Test
    public void withoutCameraPermissionTheSwitchStaysOff() throws Exception {
        // With the package's requested permissions emptied, the press is expected to show the
        // denial toast and leave the switch off.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .requestedPermissions = new String[0];
        start(true);
        click(R.id.light_open);
        assertEquals(app.getString(R.string.flash_permission_denied), ShadowToast.getTextOfLatestToast());
        assertNull(camera());
        assertEquals(app.getString(R.string.press_to_turn_on), tip());
    }

    @Test
    public void swapOpensTheOtherModeAndClosesThisOne() {
        ActivityController<FlashlightModeActivity> controller = start(true);
        click(R.id.light_swap_concert);
        assertEquals(ConcertModeActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Pausing after the swap produces the onPageEnd and onPause entries checked below.
        controller.pause();
        List<String> tracked = new ArrayList<>();
        // EventTracker logs each call under its own tag, so the recorded messages give the order
        // of the tracked calls.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventTracker")) {
            tracked.add(item.msg);
        }
        // setDebugMode comes first. Then come the page start and resume from setup, the swap event
        // from the click, and the page end and pause from the pause call.
        assertEquals(Arrays.asList("setDebugMode true", "onPageStart FlashlightModeActivity",
                "onResume FlashlightModeActivity", "onEvent event_swap_concert",
                "onPageEnd FlashlightModeActivity", "onPause FlashlightModeActivity"), tracked);

        // The swap back is a separate button, so it is checked on a freshly built concert
        // activity.
        ConcertModeActivity concert = Robolectric.buildActivity(ConcertModeActivity.class).setup().get();
        concert.findViewById(R.id.concert_swap_light).performClick();
        assertEquals(FlashlightModeActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(concert.isFinishing());
    }
}
