/*
 * Flashlight screen that lights the camera torch, falls back to a full-brightness screen on
 * devices without a flash, and can blink the torch as an SOS signal through FlashlightHandler.
 * turnOn and turnOff open and release the camera, and button taps, handler messages and onPause
 * all go through them. Button tags hold Boolean on/off state that onClick reads. onResume resets
 * the tags to false and onPause turns everything off, so each visit starts dark.
 */
package com.uc.flashlight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.event.EventTracker;

public class FlashlightModeActivity extends BaseFragmentActivity implements SurfaceHolder.Callback, View.OnClickListener {
    private RelativeLayout backgroundLayout;
    private LinearLayout swapConcertLayout;
    private Button openButton;
    private SurfaceView previewView;
    private TextView stateTipView;
    private Button switchStateButton;
    private Button sosButton;
    private SurfaceHolder surfaceHolder;
    private Toast toast;

    /**
     * Reuses the single Toast made in onCreate, so a new message replaces the previous one; before
     * onCreate the toast is null and nothing is shown.
     */
    private void showToast(int id) {
        if (null != toast) {
            toast.setText(id);
            toast.show();
        }
    }

    /**
     * A context that is not an Activity has no task to launch into, so FLAG_ACTIVITY_NEW_TASK is
     * added; from an Activity the screen joins that activity's task.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FlashlightModeActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private Camera camera;
    private Camera.Parameters cameraParams;
    private Vibrator vibrator;


    /**
     * vib marks an interactive call. It is true from the open button, which shows toasts and
     * vibrates, and false from the SOS handler, which stays silent. Returns true when the torch or
     * the screen fallback is lit. When Camera.open throws, a silent call stops there, but an
     * interactive call carries on so a device without a flash still gets the screen fallback.
     */
    final boolean turnOn(boolean vib) {
        boolean rs = false;
        if (!AppHelper.hasCameraPermission(this)) {
            if (vib) {
                showToast(R.string.flash_permission_denied);
            }
            return false;
        }
        try {
            camera = Camera.open();
        } catch (Exception e) {
            e.printStackTrace();
            if (vib) {
                showToast(R.string.flash_permission_denied);
            }
            if (!vib) {
                return false;
            }
        }
        if (!AppHelper.hasFlash(this)) {
            if (vib) {
                showToast(R.string.no_flash);
            }
            // With no flash, turnOff takes its release path, so the camera just opened is released
            // here.
            if (null != camera) {
                turnOff();
            }
            // Without a flash, light the screen at full brightness instead.
            rs = true;
            // turnOff restores both, and -1 means nothing was saved.
            savedBrightnessMode = AppHelper.getBrightnessMode(this);
            savedBrightnessLevel = AppHelper.getScreenBrightness(this);
            AppHelper.setBrightnessMode(this, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            AppHelper.setScreenBrightness(this, 255);
            powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else if (null != camera) {
            try {
                // cameraParams is kept in the field because turnOff reuses it to switch the torch
                // off.
                cameraParams = camera.getParameters();
                cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(cameraParams);
                camera.setPreviewDisplay(surfaceHolder);

                if (vib && null != vibrator) {
                    // Vibrator.hasVibrator exists only from API 11, so older releases vibrate
                    // without the check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        if (vibrator.hasVibrator()) {
                            vibrator.vibrate(500);
                        }
                    } else {
                        vibrator.vibrate(500);
                    }
                }
                // The preview display is attached before startPreview, since the Camera API needs
                // a surface before the preview starts.
                camera.startPreview();
                // setAutoFocusMoveCallback exists only from API 16, hence the version guard.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    camera.setAutoFocusMoveCallback(new AutoFocusMoveListener(this));
                }
                rs = true;
            } catch (Exception e) {
                e.printStackTrace();
                camera.release();
                camera = null;
            }
        }
        return rs;
    }

    PowerManager powerManager = null;
    PowerManager.WakeLock wakeLock = null;
    private int savedBrightnessMode = -1;
    private int savedBrightnessLevel = -1;

    /**
     * Always resets the switch button to its off look and tag. It takes the torch path only when a
     * camera is held and the device has a flash. Otherwise it releases any held camera and
     * restores saved brightness. Returns true when it switched something off; for example, on a
     * flash device with no camera held and savedBrightnessMode still -1, it returns false.
     */
    final boolean turnOff() {
        boolean rs = true;
        switchStateButton.setTag(false);
        switchStateButton.setBackgroundResource(R.drawable.light_state_on);
        stateTipView.setText(R.string.press_to_turn_on);
        boolean isPreviewOn = (null != camera);
        boolean hasFlash = AppHelper.hasFlash(this);
        if (!(isPreviewOn && hasFlash)) {
            rs = false;
            if (isPreviewOn) {
                camera.release();
                camera = null;
            }
            if (-1 != savedBrightnessMode) {
                AppHelper.setBrightnessMode(this, savedBrightnessMode);
                AppHelper.setScreenBrightness(this, savedBrightnessLevel);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                rs = true;
            }
        } else {
            // cameraParams is the object turnOn fetched for this camera. Setting FLASH_MODE_OFF
            // before stopping the preview and releasing switches the torch off explicitly.
            cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(cameraParams);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        return rs;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flashlight);
        swapConcertLayout = ((LinearLayout) findViewById(R.id.light_swap_concert));
        swapConcertLayout.setOnClickListener(this);
        backgroundLayout = ((RelativeLayout) findViewById(R.id.light_bg));
        // switchStateButton gets no click listener; taps reach onClick only through openButton,
        // sosButton and swapConcertLayout.
        switchStateButton = (Button) findViewById(R.id.light_switch_state);
        openButton = (Button) findViewById(R.id.light_open);
        openButton.setOnClickListener(this);
        sosButton = (Button) findViewById(R.id.light_switch_sos);
        stateTipView = (TextView) findViewById(R.id.light_state_tip);

        previewView = (SurfaceView) findViewById(R.id.light_preview);

        // Keep the preview surface on top with a transparent background.
        previewView.setZOrderOnTop(true);
        previewView.setBackgroundColor(Color.TRANSPARENT);

        surfaceHolder = previewView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setFormat(PixelFormat.OPAQUE);

        sosButton.setOnClickListener(this);
        // Created with empty text so showToast can put each message into it later.
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * The surface callbacks take no action; turnOn hands surfaceHolder to the camera directly.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.light_open:
                // A pending message 1 or 2 means SOS is blinking, so it is stopped first. Because
                // turnOff resets the switch tag to false, this tap then turns the steady light on.
                if (flashHandler.hasMessages(1) || flashHandler.hasMessages(2)) {
                    sosButton.setTag(false);
                    sosButton.setBackgroundResource(R.mipmap.light_sos_off);
                    turnOff();
                }
                // The tags are cast to Boolean and unboxed, so onResume must have set them before
                // any click arrives.
                Boolean open = (Boolean) switchStateButton.getTag();
                // Clearing the queue keeps a queued SOS message from switching the light again
                // after this toggle.
                flashHandler.removeCallbacksAndMessages(null);
                if (open) {
                    turnOff();
                } else {
                    boolean on = turnOn(true);
                    // Only a successful turnOn flips the switch to its on state; a failure leaves
                    // the off state that turnOff last set.
                    if (on) {
                        EventTracker.onEvent(this, "event_flashlight_open");
                        switchStateButton.setTag(true);
                        switchStateButton.setBackgroundResource(R.drawable.light_state_off);
                        stateTipView.setText(R.string.press_to_turn_off);
                    }
                }
                break;
            case R.id.light_switch_sos:
                Boolean flashing = (Boolean) sosButton.getTag();
                // turnOff runs in both directions, so the SOS loop starts from a released camera
                // and the steady switch shows off.
                turnOff();
                if (!flashing) {
                    if (!AppHelper.hasFlash(this)) {
                        showToast(R.string.no_flash);
                        sosButton.setTag(false);
                        sosButton.setBackgroundResource(R.mipmap.light_sos_off);
                    } else {
                        // Message 1 is handled at once, lighting the torch and starting the 1200
                        // ms alternation.
                        flashHandler.sendEmptyMessage(1);
                        switchStateButton.setBackgroundResource(R.drawable.light_state_on);
                        switchStateButton.setTag(false);
                        sosButton.setTag(true);
                        sosButton.setBackgroundResource(R.mipmap.light_sos_on);
                    }
                } else {
                    flashHandler.removeCallbacksAndMessages(null);
                    sosButton.setTag(false);
                    sosButton.setBackgroundResource(R.mipmap.light_sos_off);
                }
                break;
            case R.id.light_swap_concert:
                ConcertModeActivity.start(this);
                EventTracker.onEvent(this, "event_swap_concert");
                // onBackPressed leaves this screen once the concert screen has been started.
                onBackPressed();
                break;
        }
    }

    /**
     * The handler holds this activity so it can call turnOn and turnOff; every message it queues
     * belongs to the SOS loop.
     */
    Handler flashHandler = new FlashlightHandler(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any vibration still running, such as the 500 ms pulse from turnOn.
        if (null != vibrator) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing the camera frees it when the screen leaves the foreground. Clearing the queue
        // stops the SOS loop from reopening the camera through turnOn.
        turnOff();
        switchStateButton.setBackgroundResource(R.drawable.light_state_on);
        sosButton.setBackgroundResource(R.mipmap.light_sos_off);
        flashHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The tags go back to false, matching the off state onPause left, before onClick can unbox
        // them.
        switchStateButton.setTag(false);
        sosButton.setTag(false);
    }
}
