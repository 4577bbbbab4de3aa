/*
 * Screen for a concert light mode that the open button switches on and off. Button tags hold the
 * state: openButton's tag is TRUE while the mode is on, and twinkleButton's tag decides whether
 * turning on also saves the brightness and posts to blinkHandler. turnOnConcert shows an endlessly
 * cycling pager of five layouts and starts the bubble view. turnOffConcert hides them, restores
 * saved brightness and clears pending handler messages; back presses, onDestroy and the swap link
 * all go through it or through normal finishing, depending on the open tag.
 */
package com.uc.flashlight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.analytics.event.EventTracker;
import com.nineoldandroids.view.ViewHelper;
import com.uc.flashlight.widget.BubbleConfig;
import com.uc.flashlight.widget.BubbleView;
import com.uc.flashlight.widget.LayoutFragment;
import com.uc.flashlight.widget.SinCosTable;

/**
 *  演唱会模式的activity
 *
 */
public class ConcertModeActivity extends BaseFragmentActivity implements View.OnClickListener {

    ViewPager pager;
    private PagerAdapter pagerAdapter;

    private BubbleView bubbleView;
    /**
     * Its pending messages are cleared on every turn-off and in onDestroy.
     */
    Handler blinkHandler = new ConcertHandler(this);

    boolean active = true;

    private Button twinkleButton;// 闪烁
    private Button openButton;

    private LinearLayout swapLayout;
    private LinearLayout twinkleLayout;
    private ImageView lineImage;
    private ImageView logoImage;
    private TextView tipText;
    private TextView topBackground;
    private TextView slidePageText;

    /**
     * Activities launched from a non-Activity context need FLAG_ACTIVITY_NEW_TASK, so the flag is
     * added only in that case.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ConcertModeActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both calls run before setContentView inflates the layout that holds the BubbleView.
        SinCosTable.getInstance();
        BubbleConfig.initSizes(this);

        setContentView(R.layout.activity_concert);
        swapLayout = (LinearLayout) findViewById(R.id.concert_swap_light);
        swapLayout.setOnClickListener(this);
        openButton = (Button) findViewById(R.id.concert_open);
        // FALSE marks the mode as off; the tag is cast to Boolean in several places, so it must be
        // set here.
        openButton.setTag(Boolean.FALSE);
        openButton.setOnClickListener(this);

        twinkleButton = (Button) findViewById(R.id.concert_twinke);
        twinkleButton.setOnClickListener(this);
        // Twinkling starts enabled, so the first turn-on saves the brightness unless the user
        // switches twinkling off first.
        twinkleButton.setTag(Boolean.TRUE);

        lineImage = (ImageView) findViewById(R.id.concert_line);
        logoImage = (ImageView) findViewById(R.id.concert_logo);
        twinkleLayout = (LinearLayout) findViewById(R.id.concert_twinke_layout);
        tipText = (TextView) findViewById(R.id.concert_tip);

        topBackground = (TextView) findViewById(R.id.concert_top_bg);
        slidePageText = (TextView) findViewById(R.id.concert_slide_page);

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setVisibility(View.GONE);
        bubbleView = (BubbleView) findViewById(R.id.bubble_view);

        pagerAdapter = new ConcertPagerAdapter(getSupportFragmentManager());
        // With getCount at Integer.MAX_VALUE and layouts chosen by position % 5, starting at item
        // 5000 shows the first layout, since 5000 % 5 is 0.
        pager.setAdapter(pagerAdapter);
        // start in the middle so the pages can be swiped in both directions
        pager.setCurrentItem(5000);

        pager.setPageTransformer(true, new ConcertPageTransformer());
        pager.setOnPageChangeListener(new ConcertPageChangeListener(this));

    }

    /**
     * -1 means nothing has been saved; turnOffConcert restores brightness only when
     * savedBrightnessLevel is not -1.
     */
    private int savedBrightnessMode = -1;
    private int savedBrightnessLevel = -1;

    /**
     * Swaps the idle controls for the running view and sets openButton's tag to TRUE, so the next
     * click, back press or onDestroy turns the mode off.
     */
    private void turnOnConcert() {
        logoImage.setVisibility(View.VISIBLE);
        pager.setVisibility(View.VISIBLE);
        lineImage.setVisibility(View.INVISIBLE);
        topBackground.setVisibility(View.INVISIBLE);
        slidePageText.setVisibility(View.VISIBLE);
        openButton.setBackgroundResource(R.drawable.concert_anim);

        // The cast relies on concert_anim being an AnimationDrawable resource.
        AnimationDrawable drawable = (AnimationDrawable) openButton.getBackground();
        drawable.start();
        openButton.setTag(Boolean.TRUE);
        tipText.setText(R.string.press_to_turn_off);
        swapLayout.setVisibility(View.GONE);
        twinkleLayout.setVisibility(View.GONE);

        bubbleView.setVisibility(View.VISIBLE);

        // The saved values are read before the mode is forced to manual, so turnOffConcert can put
        // both back as they were.
        if ((Boolean) twinkleButton.getTag()) {
            // we are twinkling !  back up the screen brightness and swap it out!
            savedBrightnessMode = AppHelper.getBrightnessMode(this);
            savedBrightnessLevel = AppHelper.getScreenBrightness(this);

            AppHelper.setBrightnessMode(this, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            blinkHandler.sendEmptyMessage(1);
        }

        bubbleView.start();
        EventTracker.onEvent(this, "event_concert_open");
    }

    private void turnOffConcert() {
        openButton.setBackgroundResource(R.mipmap.concert_open);
        openButton.setTag(Boolean.FALSE);
        tipText.setText(R.string.press_to_turn_on);
        swapLayout.setVisibility(View.VISIBLE);
        twinkleLayout.setVisibility(View.VISIBLE);

        pager.setVisibility(View.GONE);
        lineImage.setVisibility(View.VISIBLE);
        topBackground.setVisibility(View.VISIBLE);
        slidePageText.setVisibility(View.GONE);
        logoImage.setVisibility(View.GONE);

        bubbleView.stop();
        bubbleView.setVisibility(View.GONE);

        // Skipped while savedBrightnessLevel is still -1, that is, until a turn-on with twinkling
        // enabled has saved values.
        if (-1 != savedBrightnessLevel) { // screen brightness valid
            blinkHandler.removeCallbacksAndMessages(null);

            AppHelper.setBrightnessMode(this, savedBrightnessMode);
            AppHelper.setScreenBrightness(this, savedBrightnessLevel);
        }
        blinkHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        // While the mode is on, back turns it off instead of leaving the screen.
        if ((Boolean) openButton.getTag()) {
            turnOffConcert();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.concert_swap_light: {
                // swapLayout is GONE while the mode is on, so clicks arrive only when it is off,
                // and onBackPressed then finishes this activity after the flashlight screen has
                // been started.
                FlashlightModeActivity.start(this);
                EventTracker.onEvent(this, "event_swap_flashlight");
                onBackPressed();
                break;
            }

            case R.id.concert_open: {
                if ((Boolean) openButton.getTag()) {
                    turnOffConcert();
                } else {
                    turnOnConcert();
                }
                break;
            }

            case R.id.concert_twinke: {
                // Toggling changes only the tag and icon; it takes effect at the next turn-on.
                if ((Boolean) twinkleButton.getTag()) {
                    twinkleButton.setTag(Boolean.FALSE);
                    twinkleButton.setBackgroundResource(R.mipmap.light_sos_off);
                } else {
                    twinkleButton.setTag(Boolean.TRUE);
                    twinkleButton.setBackgroundResource(R.mipmap.light_sos_on);
                }

                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Restores the saved brightness if the screen is destroyed while the mode is on.
        if ((Boolean) openButton.getTag()) {
            turnOffConcert(); // puts back the brightness mode and level that twinkling changed
        }
        blinkHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The bubble animation pauses and resumes with the activity.
        bubbleView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        bubbleView.resume();
    }

    /**
     * Reports Integer.MAX_VALUE pages and uses position % 5, so the five layouts repeat without
     * end; positions are never negative, so the switch always assigns a fragment.
     */
    private class ConcertPagerAdapter extends FragmentStatePagerAdapter {

        public ConcertPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position % 5) {
                case 0:
                    fragment = LayoutFragment.newInstance(R.layout.fragment_concert01);
                    break;
                case 1:
                    fragment = LayoutFragment.newInstance(R.layout.fragment_concert02);
                    break;
                case 2:
                    fragment = LayoutFragment.newInstance(R.layout.fragment_concert03);
                    break;
                case 3:
                    fragment = LayoutFragment.newInstance(R.layout.fragment_concert04);
                    break;
                case 4:
                    fragment = LayoutFragment.newInstance(R.layout.fragment_concert05);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * For positions in (-1, 1), each page is shifted by -position * width, cancelling the pager's
     * own slide so that pages stay in place and cross-fade instead. Example: width 1080 at
     * position 0.25 gives translationX -270 and alpha 0.75.
     */
    public class ConcertPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            int pageWidth = page.getWidth();

            // Null on layouts without that id, in which case the fade step is skipped.
            View welcomeFragment = page.findViewById(R.id.welcome_fragment);

            if (0 <= position && position < 1) { // [0, 1)
                ViewHelper.setTranslationX(page, pageWidth * -position);
            }
            if (-1 < position && position < 0) { // (-1, 0)
                ViewHelper.setTranslationX(page,  pageWidth * -position);

            }

            // fade the content of pages that are partly off screen
            if (!(position <= -1) && !(position >= 1) && position != 0 && welcomeFragment != null) {
                ViewHelper.setAlpha(welcomeFragment, 1.0f - Math.abs(position));
            }
        }
    }
}
