/*
 * Switches the concert pager's background as the user scrolls: while page 3 is dragged toward the
 * following page it turns transparent, and at any other position it shows the primary light
 * colour.
 */
package com.uc.flashlight;

import android.graphics.Color;
import android.support.v4.view.ViewPager;

class ConcertPageChangeListener implements ViewPager.OnPageChangeListener {
    final ConcertModeActivity activity;
    ConcertPageChangeListener(ConcertModeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The activity's active flag records which background is set, so setBackgroundColor runs
        // only on a change and not on every scroll frame.
        if ((position == 3) && (positionOffset > 0)) {
            if (activity.active) {
                activity.pager.setBackgroundColor(Color.TRANSPARENT);
                activity.active = false;
            }
        } else {
            if (!activity.active) {
                activity.pager.setBackgroundColor(activity.getResources().getColor(R.color.primary_material_light));
                activity.active = true;
            }
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
