package com.beldafen.superlib.listener;

import com.beldafen.superlib.common.ActivityAction;

/**
 * Told of the activity events a channel has handled.
 */
public interface IActivityCallback {

    void onAction(ActivityAction action, String results);
}
