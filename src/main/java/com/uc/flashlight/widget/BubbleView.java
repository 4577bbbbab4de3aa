/*
 * A view that animates bubbles drifting in straight lines and bouncing off the screen edges.
 * Construction sets up the shared config and spawns 15 bubbles at random points. start launches an
 * AnimationLoop thread that moves the bubbles. Meanwhile onDraw, on the UI thread, draws a copy of
 * the list and schedules the next draw 30 ms later for as long as running stays true. stop, pause
 * and detaching only clear running, so the worker loop and the redraw chain each end on their own.
 */
package com.uc.flashlight.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.uc.flashlight.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BubbleView extends View
{
    private List<Bubble> bubbles = new ArrayList<Bubble>();
    private List<Bubble> renderList = new ArrayList<Bubble>();
    private Bitmap bubbleImage;
    private Paint paint;
    private Thread thread;
    private Runnable loop;
    volatile boolean running = false;
    private boolean paused = false;
    private Random r = new Random();
    public BubbleView(Context context)
    {
        this(context, null);
    }

    public BubbleView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public BubbleView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        loop = new AnimationLoop(this);
        initView();
    }

    private void spawnBubble(float x, float y)
    {
        // nextInt returns 0..maxSize-1, and values under minSize have minSize added, e.g. with
        // minSize 40 a roll of 10 becomes 50. The value is used as both the bitmap's width and
        // height.
        int radius = r.nextInt(BubbleConfig.maxSize);//max is BubbleConfig.maxSize
        if (radius < BubbleConfig.minSize)
        {
            radius += BubbleConfig.minSize;//min is BubbleConfig.minSize
        }
        Bitmap bit = BubbleConfig.scaleBitmap(bubbleImage, radius, radius);
        Bubble bubble = new Bubble(x, y, radius, bit, paint);
        bubbles.add(bubble);
    }
    /**
     * moving bubble according polar
     * */
     private void moveBubble(Bubble bubble)
    {
        // Moves speed pixels along the heading; screen y grows downward, so angle 90 moves the
        // bubble straight down by speed.
        bubble.setPosX(bubble.getPosX() + (float) (BubbleConfig.speed * SinCosTable.cos(bubble.getAngle())));
        bubble.setPosY(bubble.getPosY() + (float) (BubbleConfig.speed * SinCosTable.sin(bubble.getAngle())));
    }
    /**
     * bounce bubble
     * */
    private boolean bounceBubble(Bubble bubble)
    {
        // Reflects the heading only when the bubble is moving into the edge it touches, and
        // handles only the first matching edge per call. For example, at the left edge 135 becomes
        // 45 and 200 becomes 340; at the top, 250 becomes 110. It returns true at any edge, even
        // when the angle is left unchanged.
        boolean ret = true;
        if (bubble.getPosX() <= 0)
        {
            if (bubble.getAngle() > 90 && bubble.getAngle() <= 180)
            {
                bubble.setAngle(180 - bubble.getAngle());
            }
            else if (bubble.getAngle() > 180 && bubble.getAngle() < 270)
            {
                bubble.setAngle(540 - bubble.getAngle());
            }
        }
        else if (bubble.getPosX() >= BubbleConfig.screenWidth - bubble.getRadius()/*w - r*/)
        {
            if (bubble.getAngle() >= 0 && bubble.getAngle() < 90)
            {
                bubble.setAngle(180 - bubble.getAngle());
            }
            else if (bubble.getAngle() > 270 && bubble.getAngle() < 360)
            {
                bubble.setAngle(540 - bubble.getAngle());
            }
        }
        else if (bubble.getPosY() <= 0)
        {
            if (bubble.getAngle() > 180 && bubble.getAngle() < 360)
            {
                bubble.setAngle(360 - bubble.getAngle());
            }
        }
        else if (bubble.getPosY() >= BubbleConfig.screenHeight - bubble.getRadius()/*h - r*/)
        {
            if (bubble.getAngle() > 0 && bubble.getAngle() < 180)
            {
                bubble.setAngle(360 - bubble.getAngle());
            }
        }
        else
        {
            ret = false;
        }

        return ret;
    }

    private void initView()
    {
        SinCosTable.getInstance();//generate one
        // Must run before spawnFirstBubbles, which reads the screen size and the size range.
        BubbleConfig.initSizes(getContext());

        running = false;
        bubbles.clear();
        renderList.clear();
        bubbleImage = BitmapFactory.decodeResource(getResources(), R.mipmap.pao);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        spawnFirstBubbles();
    }
    /**
     * spawn 15 bubbles
     * */
    private void spawnFirstBubbles()
    {
        int w = BubbleConfig.screenWidth, h = BubbleConfig.screenHeight;
        for (int i = 0; i < 15; i++)
        {
            spawnBubble(r.nextInt(w), r.nextInt(h));
        }
    }
    /**
     * Runs on the worker thread while onDraw reads the same list on the UI thread. The list is
     * only filled in initView, so only bubble fields change during the animation. An exception
     * ends just the current pass.
     */
    final void updateBubbles()
    {
        try
        {
            for (Bubble i : bubbles)
            {
                moveBubble(i);
                bounceBubble(i);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    public void start()
    {
        running = true;
        thread = new Thread(loop);
        thread.start();
        // invalidate starts the onDraw chain, which keeps re-posting itself while running is true.
        invalidate();
    }
    public void stop()
    {
        running = false;
    }
    public void pause()
    {
        // paused is recorded only if the animation was running, so resume restarts only in that
        // case; after stop, paused stays false and resume does nothing.
        if (running)
        {
            paused = true;
        }
        running = false;
    }
    public void resume()
    {
        if (paused)
        {
            paused = false;
            start();
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Clearing both flags ends the loop and also stops a later resume from restarting it.
        running = paused = false;
    }
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (running)
        {
            // Resets the Paint that all bubbles share before each frame is drawn.
            paint.reset();
            renderList.clear();
            renderList.addAll(bubbles);
            for (Bubble b : renderList)
            {
                b.draw(canvas);
            }
            postInvalidateDelayed(30);
        }
    }
}
