/*
 * Handles a tapped push notification. It parses the JSON in the JPush extra and routes by the
 * first non-empty key among url, packageName, market and mode. optString turns missing keys into
 * empty strings. When no key is set, or the JSON fails to parse, SplashActivity starts in home
 * mode. Every branch then finishes this activity.
 */
package com.uc.flashlight;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushActivity extends FragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        setContentView(textView);
        Bundle bundle = getIntent().getExtras();
        // These extras are the notification bundle that JPushReceiver copied into this intent.
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        try {
            JSONObject jsonObject = new JSONObject(extras);
            String url = jsonObject.optString("url");
            String packageName = jsonObject.optString("packageName");
            String market = jsonObject.optString("market");
            String mode = jsonObject.optString("mode");
            if (!TextUtils.isEmpty(url)) {
                AppHelper.openUrl(this, url);
                finish();
            } else if (!TextUtils.isEmpty(packageName)) {
                AppHelper.launchApp(this, packageName);
                finish();
            } else if (!TextUtils.isEmpty(market)) {
                AppHelper.openMarket(this, market);
                finish();
            } else if (!TextUtils.isEmpty(mode)) {
                // SplashActivity clicks through only for light or concert. Any other non-empty
                // mode, including the home default, leaves its screen waiting without the timed
                // auto-click.
                SplashActivity.start(this, mode);
                finish();

            } else {
                /**
                 * default.
                 */
                SplashActivity.start(this, "home");
                finish();
            }
        } catch (JSONException e) {
            /**
             * default.
             */
            SplashActivity.start(this, "home");
            finish();
        }

    }
}
