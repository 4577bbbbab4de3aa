/*
 * Static helpers for shortcuts, brightness, opening links and stores, launching other apps, and
 * device feature and permission checks. createShortcut and createLauncherShortcut both scale their
 * icon with scaleIcon and then send the launcher broadcast through installShortcut. openMarket
 * builds its link with getMarketUrl and uses isPackageInstalled to pick a target. Brightness is
 * handled at two levels: setScreenBrightness changes only an activity's window, while the other
 * brightness methods read or write the system settings.
 */
package com.uc.flashlight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

@SuppressWarnings("deprecation")
public class AppHelper
{
    /**
     * Scales each axis separately to the system app icon size, so a non-square bitmap is stretched
     * into a square, e.g. 96x48 with size 48 gives scale factors 0.5 and 1.0; filtering is on.
     */
    private static Bitmap scaleIcon(Context context, Bitmap icon)
    {
        final int size = context.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
        int w = icon.getWidth(), h = icon.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) size / w, (float) size / h);
        return Bitmap.createBitmap(icon, 0, 0, w, h, matrix, true);
    }

    public static String getAppPackage(Context context)
    {
        return context.getPackageName();
    }
    public static String getMarketUrl(String packageName)
    {
        return "market://details?id=" + packageName;
    }
    public static void setScreenBrightness(Activity activity, int value/*[0, 255]*/)
    {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Maps the 0..255 range onto the window's 0..1 brightness, e.g. 255 gives 1.0 and 128
        // gives about 0.502; the system setting is left unchanged.
        params.screenBrightness = value / 255f;
        window.setAttributes(params);
    }
    public static void setBrightnessMode(Context context, int mode)
    {
        try
        {
            // Any exception, such as a SecurityException when the app may not write system
            // settings, is only printed, so the caller cannot tell whether the mode changed.
            Settings.System.putInt(context.getContentResolver(), "screen_brightness_mode", mode);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    public static void openUrl(Context context, String url)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // NEW_TASK lets this run from a non-Activity context; there is no catch, so a URL with no
        // handler throws to the caller.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    private static void installShortcut(Context context, String name, Bitmap icon, Intent intent)
    {
        Intent add = new Intent();
        add.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        add.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        add.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
        // Asks the launcher not to add a second shortcut with the same name; the broadcast returns
        // no result, so success is never confirmed.
        add.putExtra("duplicate", false);
        add.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        context.sendBroadcast(add);
    }
    public static void createShortcut(Context context, String uri, String name, Bitmap icon)
    {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(uri));
        installShortcut(context, name, scaleIcon(context, icon), intent);
        // The flag is stored once the broadcast is sent, whether or not the launcher acted on it.
        Prefs.saveBoolean(context, "has_shortcut", true);
    }

    public static void launchApp(Context context, String pkgName)
    {
        try
        {
            Intent app = context.getPackageManager().getLaunchIntentForPackage(pkgName);
            // A null launch intent means the package is not installed or has no launcher activity;
            // in that case nothing happens.
            if (app != null)
            {
                context.startActivity(app);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static boolean hasFlash(Context context)
    {
        return context.getPackageManager().hasSystemFeature("android.hardware.camera.flash");
    }

    public static void openMarket(Context context, String pkgName)
    {
        try
        {
            // When one particular store app is installed, the intent is pinned to it with
            // setPackage; otherwise any handler of the market scheme may open it. Failures, e.g.
            // no handler at all, are silently ignored.
            if (isPackageInstalled(context, "com.mobile.indiapp"))
            {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(AppHelper.getMarketUrl(pkgName)));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage("com.mobile.indiapp");
                context.startActivity(intent);
            }
            else
            {
                Uri uri = Uri.parse(AppHelper.getMarketUrl(pkgName));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
        catch (Exception e1)
        {
        }
    }
    public static boolean hasCameraPermission(Context context)
    {
        // Checks the permission against this app's own package name.
        return context.getPackageManager().checkPermission("android.permission.CAMERA",
                AppHelper.getAppPackage(context)) == PackageManager.PERMISSION_GRANTED;
    }

    public static int getBrightnessMode(Context context)
    {
        // On failure this returns 0, the value of SCREEN_BRIGHTNESS_MODE_MANUAL.
        int result = 0;
        try
        {
            result = Settings.System.getInt(context.getContentResolver(), "screen_brightness_mode");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isPackageInstalled(Context context, String pkg)
    {
        boolean installed = false;
        // A null or empty name returns false without a lookup; an unknown package throws
        // NameNotFoundException, which leaves the result false.
        if (!TextUtils.isEmpty(pkg))
        {
            try
            {
                installed = context.createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY)
                        != null;
            }
            catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }
        }
        return installed;
    }

    public static int getScreenBrightness(Context context)
    {
        try
        {
            return Settings.System.getInt(context.getContentResolver(), "screen_brightness");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Falls back to 255, the top of the 0..255 brightness scale.
            return 255;
        }
    }

    public static void createLauncherShortcut(Context context)
    {
        // The shortcut starts SplashActivity as a MAIN/LAUNCHER entry; unlike createShortcut, it
        // does not set the has_shortcut preference.
        Intent launcher = new Intent(context, SplashActivity.class);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        launcher.setAction(Intent.ACTION_MAIN);
        installShortcut(context, context.getString(R.string.app_name), scaleIcon(context,
                BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher)), launcher);
    }
}
