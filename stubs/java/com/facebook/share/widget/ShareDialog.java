// Stand-in for the Facebook Android SDK's ShareDialog. show starts an activity for result under
// REQUEST_CODE; its answer reaches the registered callback through CallbackManager.onActivityResult:
// RESULT_OK shares, RESULT_CANCELED cancels, anything else fails.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {

    private static final String TAG = "ShareDialog";
    public static final int REQUEST_CODE = 64207;
    public static final String ACTION_SHARE = "com.facebook.SHARE";
    public static final String EXTRA_PHOTO_COUNT = "facebook.photoCount";

    public enum Mode {
        AUTOMATIC
    }

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        Log.i(TAG, "canShow: " + contentType.getSimpleName());
        // Always true, unlike the Facebook SDK, which answers false when no share handler for the
        // content type is available.
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        Log.i(TAG, "registerCallback");
        callbackManager.register(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Sharer.Result());
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else {
                    callback.onError(new FacebookException("share failed, result " + resultCode));
                }
            }
        });
    }

    public void show(SharePhotoContent content, Mode mode) {
        Log.i(TAG, "show: " + content.getPhotos().size() + " photos, " + mode);
        // Only the photo count goes into the intent; the photos themselves and the mode are not
        // passed on.
        activity.startActivityForResult(new Intent(ACTION_SHARE).putExtra(EXTRA_PHOTO_COUNT, content.getPhotos().size()), REQUEST_CODE);
    }
}
