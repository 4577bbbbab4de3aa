/*
 * Base activity that reports page views to EventTracker: onCreate stores the concrete subclass's
 * simple name, which onResume and onPause pass as the page name when the page starts and ends.
 */
package com.uc.flashlight;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.analytics.event.EventTracker;

/**
 * 记录页的基类。
 * 与act的生命周期相对应，在oncreate、pause/onresume中记录页面统计。
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    protected String simpleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        simpleName = this.getClass().getSimpleName();

        // Debug mode is switched on for every activity that extends this class.
        EventTracker.setDebugMode(true);
    }

    @Override
    protected void onPause() {
        super.onPause();

        EventTracker.onPageEnd(simpleName);
        EventTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        EventTracker.onPageStart(simpleName);
        EventTracker.onResume(this);

    }
}
