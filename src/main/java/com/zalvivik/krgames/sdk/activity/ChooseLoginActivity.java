/*
 * Shows a login screen with three buttons, Google Play, Facebook and guest, whose ids are resolved
 * by resource name at runtime. Any tap forwards to the KRFuncSdk singleton and then closes the
 * screen. The static mThis points at the live instance from onCreate until onDestroy. The Google
 * and Facebook calls pass reqType, which starts at -1 and takes the request code of the last
 * result delivered to this activity.
 */
package com.zalvivik.krgames.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.zalvivik.krgames.sdk.KRFuncSdk;
import com.zalvivik.krgames.sdk.utils.ResourceUtils;

public class ChooseLoginActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String TAG = "ChooseLoginActivity";
    /**
     * Holds the current instance for other code. It is null before onCreate and after the owning
     * instance is destroyed, so readers must check it.
     */
    public static ChooseLoginActivity mThis;
    public int reqType = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this, "kr_login_theme_tc"));
        mThis = this;
        findViewById(ResourceUtils.getId(this, "kr_googleplay_login_button")).setOnClickListener(this);
        findViewById(ResourceUtils.getId(this, "kr_facebook_login_button")).setOnClickListener(this);
        findViewById(ResourceUtils.getId(this, "kr_guest_login_button")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by name on every click. An id that matches none of the three names
        // skips all branches but still reaches finish().
        if (v.getId() == ResourceUtils.getId(this, "kr_googleplay_login_button")) {
            KRFuncSdk.getInstance().googleSignIn(this, reqType);
        }else if (v.getId() == ResourceUtils.getId(this, "kr_facebook_login_button")){
            KRFuncSdk.getInstance().fbSignIn(this, reqType);
        }else if (v.getId() == ResourceUtils.getId(this, "kr_guest_login_button")) {
            // Guest login takes no activity and no reqType, only the fixed false flag.
            KRFuncSdk.getInstance().guestLogin(false);
        }
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is stored before super runs. A later tap then forwards the last code
        // seen instead of -1.
        reqType = requestCode;
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced mThis. The reference is cleared only if it
        // still points here, so the newer one is not lost.
        if (mThis == this) {
            mThis = null;
        }
        super.onDestroy();
    }
}
