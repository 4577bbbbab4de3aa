/*
 * Blinks ConcertModeActivity's screen brightness: message 1 sets 254 and queues message 2 one
 * second later through the activity's blinkHandler, and message 2 sets 5 and queues message 1
 * again.
 */
package com.uc.flashlight;

import android.os.Handler;
import android.os.Message;

class ConcertHandler extends Handler {
    final ConcertModeActivity activity;
    ConcertHandler(ConcertModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (1 == msg.what) {
            AppHelper.setScreenBrightness(activity, 254);
            activity.blinkHandler.sendEmptyMessageDelayed(2, 1000);
        } else if (2 == msg.what) {
            AppHelper.setScreenBrightness(activity, 5);
            activity.blinkHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }
}
