package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the push client SDK, which no registry serves; the push server is not rebuilt. A
 * push is delivered by sending the broadcast that the SDK would send, with these actions and
 * extras (values of this stand-in's own), to the app's JPushReceiver.
 */
public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "push.intent.REGISTRATION_ID";
    public static final String ACTION_MESSAGE_RECEIVED = "push.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "push.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "push.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "push.intent.RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "push.intent.CONNECTION_CHANGE";

    public static final String EXTRA_REGISTRATION_ID = "push.extra.REGISTRATION_ID";
    public static final String EXTRA_NOTIFICATION_ID = "push.extra.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "push.extra.CONNECTION_CHANGE";
    public static final String EXTRA_EXTRA = "push.extra.EXTRA";

    private static final String TAG = "JPushInterface";

    public static void setDebugMode(boolean debug) {
        Log.d(TAG, "setDebugMode " + debug);
    }

    /**
     * Only logs, where the SDK's init starts its push service.
     */
    public static void init(Context context) {
        Log.d(TAG, "init " + context.getPackageName());
    }
}
