/*
 * Entry screen offering flashlight and concert modes. On creation it adds shortcuts when the
 * has_shortcut flag is not true. It then either acts on an intent_mode extra right away or
 * schedules a click on the flashlight button three seconds later. Any click, manual or timed,
 * first cancels the pending task so the timed click cannot follow a manual one. onDestroy clears
 * the task too.
 */
package com.uc.flashlight;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.analytics.event.EventTracker;

public class SplashActivity extends BaseFragmentActivity implements View.OnClickListener {


    /**
     * A null or empty mode adds no extra, and onCreate treats that like no mode and schedules the
     * auto-click.
     */
    public static void start(Context context, String mode) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(mode)) {
            intent.putExtra("intent_mode", mode);
        }
        context.startActivity(intent);
    }

    /**
     * Left package-private; SplashAutoClickTask reads it to perform the timed click.
     */
    Button lightModeButton;
    private Button concertModeButton;
    private Handler handler = new Handler();
    private void scheduleAutoClick() {
        handler.postDelayed(new SplashAutoClickTask(this), 3000);
    }

    private String mode;

    private void createShortcut() {
        // With a default of false, shortcuts are created on every launch where has_shortcut has
        // not been saved as true.
        boolean createdShortcut = Prefs.loadBoolean(this, "has_shortcut", false);
        if (!createdShortcut) {
            AppHelper.createShortcut(this, "http://social.example/appstore", "Win a phone",
                    BitmapFactory.decodeResource(getResources(), R.mipmap.ic_shortcut));
            AppHelper.createLauncherShortcut(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        lightModeButton = (Button) findViewById(R.id.splash_light_mode);
        concertModeButton = (Button) findViewById(R.id.splash_concert_mode);
        lightModeButton.setOnClickListener(this);
        concertModeButton.setOnClickListener(this);
        EventTracker.setDebugMode(true);
        createShortcut();

        // light and concert press a button and return before scheduling. Another non-empty value
        // such as home also returns and leaves the choice to the user. Only a missing or empty
        // mode reaches the auto-click.
        if (null != getIntent()) {
            mode = getIntent().getStringExtra("intent_mode");
            if ("light".equals(mode)) {
                lightModeButton.performClick();
                return;
            } else if ("concert".equals(mode)) {
                concertModeButton.performClick();
                return;
            } else if (!TextUtils.isEmpty(mode)) {
                return;
            }
        }
        //auto click after 3 seconds.
        scheduleAutoClick();
    }


    @Override
    public void onClick(View v) {
        // Clearing the handler first means a manual tap cancels the pending SplashAutoClickTask.
        handler.removeCallbacksAndMessages(null);
        switch (v.getId()) {
            case R.id.splash_light_mode:
                FlashlightModeActivity.start(this);
                EventTracker.onEvent(this, "event_home_flashlight");
                break;
            case R.id.splash_concert_mode:
                ConcertModeActivity.start(this);
                EventTracker.onEvent(this, "event_home_concert");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
