package com.beldafen.superlib.listener;

import android.view.animation.Animation;

/**
 * Follows the splash animation; onAnimationEnd comes after the splash view is removed.
 */
public interface ISplashCallback {

    void onAnimationStart(Animation animation);

    void onAnimationRepeat(Animation animation);

    void onAnimationEnd(Animation animation);
}
