/*
 * Runs the SOS blink for FlashlightModeActivity: message 1 lights the torch silently and queues
 * message 2 after 1200 ms, and message 2 turns it off and queues message 1, until the activity
 * removes the messages.
 */
package com.uc.flashlight;

import android.os.Handler;
import android.os.Message;

class FlashlightHandler extends Handler {
    final FlashlightModeActivity activity;

    FlashlightHandler(FlashlightModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                activity.turnOn(false);
                activity.flashHandler.sendEmptyMessageDelayed(2, 1200);
                break;
            case 2:
                activity.turnOff();
                activity.flashHandler.sendEmptyMessageDelayed(1, 1200);
                break;
        }
    }
}
