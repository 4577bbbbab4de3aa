/*
 * Runnable that SplashActivity posts for three seconds later; it clicks the flashlight button.
 */
package com.uc.flashlight;

class SplashAutoClickTask implements Runnable {
    final SplashActivity activity;

    SplashAutoClickTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.lightModeButton.performClick();
    }
}
