/*
 * Holds one bubble's position, size, pre-scaled bitmap and heading in whole degrees. BubbleView
 * moves it by setting its position and bounces it by rewriting its angle. draw paints the bitmap
 * with its top-left corner at the position, using the Paint that all bubbles share.
 */
package com.uc.flashlight.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class Bubble
{
    private float posX;
    private float posY;
    private float radius;
    private Bitmap bitmap;
    private int angle;//[0, 360] in screen coordinate
    private Paint paint;
    
    public Bubble(float x, float y, float r, Bitmap b, Paint paint)
    {
        posX = x;
        posY = y;
        radius = r;
        bitmap = b;
        // The heading starts at a random whole degree from 0 to 359; each bubble makes its own
        // Random.
        angle = new Random().nextInt(360);
        this.paint = paint;
    }
    public float getPosX()
    {
        return posX;
    }

    public void setPosX(float x)
    {
        this.posX = x;
    }

    public void setAngle(int a)
    {
        this.angle = a;
    }

    public void draw(Canvas canvas)
    {
        canvas.drawBitmap(bitmap, posX, posY, paint);
    }

    public float getPosY()
    {
        return posY;
    }

    public void setPosY(float y)
    {
        this.posY = y;
    }

    public float getRadius()
    {
        return radius;
    }

    public int getAngle()
    {
        return angle;
    }
    
}
