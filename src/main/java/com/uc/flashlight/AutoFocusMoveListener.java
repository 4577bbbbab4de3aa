/*
 * Callback that FlashlightModeActivity registers while the torch is on; it keeps the activity but
 * ignores every focus movement.
 */
package com.uc.flashlight;

import android.hardware.Camera;

class AutoFocusMoveListener implements Camera.AutoFocusMoveCallback {
    final FlashlightModeActivity activity;

    AutoFocusMoveListener(FlashlightModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAutoFocusMoving(boolean start, Camera camera) {

    }
}
