// Stand-in for the AppsFlyer Android SDK's AppsFlyerLib: logs each call. There is no attribution
// server here, so tracking reports a conversion failure; a deep link in the activity's intent is
// reported as app-open attribution.
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike the AppsFlyer SDK, nothing is sent to a server; startTracking answers a registered
 * listener with an install-conversion failure, where the SDK may deliver conversion data.
 */
public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private AppsFlyerConversionListener listener;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setImeiData(String imei) {
        Log.i(TAG, "setImeiData " + imei);
    }

    public void setAndroidIdData(String androidId) {
        Log.i(TAG, "setAndroidIdData " + androidId);
    }

    public void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
        Log.i(TAG, "registerConversionListener");
        this.listener = listener;
    }

    public void sendDeepLinkData(Activity activity) {
        Uri link = activity.getIntent().getData();
        Log.i(TAG, "sendDeepLinkData " + link);
        if (link != null && listener != null) {
            Map<String, String> data = new HashMap<>();
            data.put("link", link.toString());
            listener.onAppOpenAttribution(data);
        }
    }

    public void startTracking(Application application, String devKey) {
        Log.i(TAG, "startTracking devKey=" + devKey);
        if (listener != null) {
            listener.onInstallConversionFailure("no attribution server in this stand-in");
        }
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "trackEvent " + eventName + " " + eventValues);
    }
}
