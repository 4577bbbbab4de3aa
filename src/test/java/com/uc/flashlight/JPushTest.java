/*
 * Feeds push payloads to the app. One test sends the notification-opened broadcast and follows it
 * through the receiver to JPushActivity and on to SplashActivity. The other hands JSON straight to
 * JPushActivity through route() and checks which intent it started. In both, JPushActivity is
 * expected to be finishing once it has started its target.
 */
package com.uc.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class JPushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens JPushActivity with the push's JSON and returns what it started. */
    private Intent route(String json) {
        Intent intent = new Intent(app, JPushActivity.class);
        intent.putExtra(JPushInterface.EXTRA_EXTRA, json);
        // Builds and sets up the activity in one step; route() then reads the intent it left
        // queued.
        Activity activity = Robolectric.buildActivity(JPushActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        // getNextStartedActivity takes the intent off Robolectric's queue, so each route() call
        // sees only what its own activity started.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void openedNotificationRoutesThroughReceiverToTheMode() {
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"mode\":\"concert\"}");
        push.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
        app.sendBroadcast(push);
        ShadowLooper.idleMainLooper();

        // The receiver is expected to start JPushActivity and pass the notification id 7 through
        // unchanged.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(JPushActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(7, opened.getIntExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 0));
        Activity activity = Robolectric.buildActivity(JPushActivity.class, opened).setup().get();
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("concert", splash.getStringExtra("intent_mode"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void routesByUrlThenPackageThenMarketThenModeElseHome() {
        assertEquals("http://page.example/",
                route("{\"url\":\"http://page.example/\",\"packageName\":\"com.uc.flashlight\","
                        + "\"market\":\"a.b\",\"mode\":\"light\"}").getDataString());
        Intent launched = route("{\"packageName\":\"com.uc.flashlight\",\"market\":\"a.b\",\"mode\":\"light\"}");
        assertEquals(Intent.ACTION_MAIN, launched.getAction());
        assertEquals(SplashActivity.class.getName(), launched.getComponent().getClassName());
        assertEquals("market://details?id=a.b",
                route("{\"market\":\"a.b\",\"mode\":\"light\"}").getDataString());
        assertEquals("home", route("{}").getStringExtra("intent_mode"));
        assertEquals("home", route("not json").getStringExtra("intent_mode"));
    }
}
