/*
 * Checks one updateBubbles pass on seven bubbles of radius 40, put by reflection into the view's
 * private list. Four touch a side edge, two touch the top or bottom, and one sits inside.
 */
package com.uc.flashlight.widget;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BubbleViewTest {
    @Test
    @SuppressWarnings("unchecked")
    public void bubblesTurnBackAtEachEdgeAndKeepTheirAngleInside() throws Exception {
        BubbleView view = new BubbleView(RuntimeEnvironment.getApplication());
        Field field = BubbleView.class.getDeclaredField("bubbles");
        field.setAccessible(true);
        List<Bubble> bubbles = (List<Bubble>) field.get(view);
        bubbles.clear();
        int w = BubbleConfig.screenWidth, h = BubbleConfig.screenHeight, r = 40;
        // Each row is x, y and angle in degrees. At a side edge the expected angle is (180 −
        // angle) mod 360, so 200 turns to 340. At the top or bottom it is 360 − angle, so 250
        // turns to 110. The inner bubble keeps 77.
        float[][] starts = {{1, 200, 135}, {1, 200, 200}, {w - r - 1, 200, 30}, {w - r - 1, 200, 300},
                {100, 1, 250}, {100, h - r - 1, 60}, {100, 200, 77}};
        for (float[] start : starts) {
            Bubble bubble = new Bubble(start[0], start[1], r, null, null);
            bubble.setAngle((int) start[2]);
            bubbles.add(bubble);
        }
        view.updateBubbles();
        int[] turned = {45, 340, 150, 240, 110, 300, 77};
        for (int i = 0; i < turned.length; i++) {
            assertEquals(turned[i], bubbles.get(i).getAngle());
        }
    }
}
