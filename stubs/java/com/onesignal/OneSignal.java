// Stand-in for the OneSignal Android SDK's OneSignal and its init builder: keeps the options and
// logs them on init. There is no push server here.
package com.onesignal;

import android.content.Context;
import android.util.Log;

public class OneSignal {
    private static final String TAG = "OneSignal";

    public enum OSInFocusDisplayOption { Notification }

    public static Builder startInit(Context context) {
        Log.i(TAG, "startInit");
        return new Builder();
    }

    public static class Builder {
        private OSInFocusDisplayOption displayOption;
        private boolean unsubscribeWhenDisabled;

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            displayOption = option;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            unsubscribeWhenDisabled = unsubscribe;
            return this;
        }

        public void init() {
            Log.i(TAG, "init inFocusDisplaying=" + displayOption + " unsubscribeWhenNotificationsAreDisabled="
                    + unsubscribeWhenDisabled);
        }
    }
}
