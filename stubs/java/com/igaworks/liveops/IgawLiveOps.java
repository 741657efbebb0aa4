// Stand-in for the IGAWorks LiveOps SDK's IgawLiveOps: logs each call. There is no LiveOps
// server here, so no popup resource is ever received.
package com.igaworks.liveops;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.igaworks.liveops.livepopup.LiveOpsPopupEventListener;
import com.igaworks.liveops.livepopup.LiveOpsPopupResourceEventListener;

public class IgawLiveOps {
    private static final String TAG = "IgawLiveOps";

    public static void initialize(Context context) {
        Log.i(TAG, "initialize");
    }

    public static void setNotificationIconStyle(Context context, String smallIcon, String largeIcon, int color) {
        Log.i(TAG, "setNotificationIconStyle " + smallIcon + " " + largeIcon + " " + Integer.toHexString(color));
    }

    public static void setStackingNotificationOption(Context context, boolean useStacking, boolean useTitle,
            String title, String summary, String bigTitle, String bigSummary) {
        Log.i(TAG, "setStackingNotificationOption " + useStacking + " " + useTitle + " " + title + " " + summary
                + " " + bigTitle + " " + bigSummary);
    }

    public static void requestPopupResource(Context context, LiveOpsPopupResourceEventListener listener) {
        Log.i(TAG, "requestPopupResource: no server, nothing received");
        // This stub answers at once, on the caller's thread and always with false, whereas the
        // IGAWorks SDK answers only after asking its server for popup resources.
        listener.onReceiveResource(false);
    }

    public static void showPopUp(Activity activity, String spaceKey, Object option) {
        Log.i(TAG, "showPopUp " + spaceKey);
    }

    public static void setLiveOpsPopupEventListener(LiveOpsPopupEventListener listener) {
        Log.i(TAG, "setLiveOpsPopupEventListener");
    }

    public static void setNormalClientPushEvent(Context context, int seconds, String content, int eventId, boolean alwaysShow) {
        Log.i(TAG, "setNormalClientPushEvent " + seconds + " " + content + " " + eventId + " " + alwaysShow);
    }

    public static void enableService(Context context, boolean enable) {
        Log.i(TAG, "enableService " + enable);
    }
}
