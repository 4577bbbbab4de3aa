/*
 * Static settings shared by the bubble animation: screen bounds, speed and size range in pixels,
 * plus bitmap scaling and the frame sleep. initSizes must run before any bubble is spawned: until
 * then speed and the sizes are zero, and the screen keeps its 480x762 defaults.
 */
package com.uc.flashlight.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.WindowManager;

public class BubbleConfig
{
    public static float speed;
    public static int maxSize;
    public static int minSize;
    public static int screenWidth = 480;
    public static int screenHeight = 762;

    public static void updateScreenSize(Context context)
    {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        // The height is reduced by 25dp; at density 2 that is 50 px, so a 1280 px display gives
        // 1230.
        screenHeight = wm.getDefaultDisplay().getHeight() - dpToPx(context, 25);
    }
    public static void initSizes(Context context)
    {
        updateScreenSize(context);

        speed = dpToPx(context, 1.5f);
        maxSize = dpToPx(context, 60);
        minSize = dpToPx(context, 20);
    }
    public static int dpToPx(Context context, float dp)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 1.5dp at density 1.5
        // gives 2.25 + 0.5, which becomes 2.
        return (int)(scale * dp + 0.5f);
    }
    public static Bitmap scaleBitmap(Bitmap bitmap, int w, int h)
    {
        int intw = bitmap.getWidth();
        int inth = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) w / intw, (float) h / inth);
        return Bitmap.createBitmap(bitmap, 0, 0, intw, inth, matrix, true);
    }
    public static void sleepFrame()
    {
        try
        {
            // A 30 ms sleep allows at most about 33 movement steps a second, the same pace as the
            // view's 30 ms redraw delay.
            Thread.sleep(30);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
