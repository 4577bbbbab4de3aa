package com.uc.flashlight;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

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

        com.b.a.b.a(true);
    }

    @Override
    protected void onPause() {
        super.onPause();

        com.b.a.b.b(simpleName);
        com.b.a.b.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        com.b.a.b.a(simpleName);
        com.b.a.b.b(this);

    }
}
