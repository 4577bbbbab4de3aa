package com.analytics.event;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics agent, which no registry serves. It sends nothing anywhere: each call
 * is logged under the tag "EventTracker", so a run shows which page and which event was tracked.
 */
public class EventTracker {
    private static final String TAG = "EventTracker";

    public static void setDebugMode(boolean debug) {
        Log.d(TAG, "setDebugMode " + debug);
    }

    public static void onEvent(Context context, String event) {
        Log.d(TAG, "onEvent " + event);
    }

    public static void onPageStart(String page) {
        Log.d(TAG, "onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "onPageEnd " + page);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context.getClass().getSimpleName());
    }
}
