/*
 * Worker-thread body that moves the view's bubbles about every 30 ms until its volatile running
 * flag becomes false.
 */
package com.uc.flashlight.widget;

class AnimationLoop implements Runnable
{
    final BubbleView bubbleView;
    
    AnimationLoop(BubbleView v)
    {
        bubbleView = v;
    }
    @Override
    public void run()
    {
        while (bubbleView.running)
        {
            bubbleView.updateBubbles();
            BubbleConfig.sleepFrame();
        }
    }
}
