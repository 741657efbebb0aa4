/*
 * Shows a floating logo in its own WindowManager window, built around one FrameLayout whose single
 * child is swapped among the logo and the left and right menus. place() makes a view the
 * container's child and sets the window's x against the edge in hintLocation. One touch listener,
 * on the logo and on both menus' logos, turns a drag of the logo into window moves, snaps to an
 * edge on release by comparing the logo's centre with the screen's centre, and turns a tap into
 * opening or closing a menu. A main-looper Handler runs the shrink hook once the logo has settled,
 * and each touch-down cancels it. show() builds the views and must run before any touch; dismiss()
 * removes the window, cancels the timer and drops the lifecycle registration that ties the window
 * to an activity's destruction.
 */
package com.zalvivik.krgames.sdk.widget;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A floating logo in its own window over the activity. Dragging moves it and release snaps it to
 * the nearer side edge; a tap opens the menu for that edge, and a tap on the menu's logo closes it
 * again. A logo left alone for SHRINK_DELAY ms is handed to the shrink hook of its edge.
 */
public abstract class BaseFloatDailog {
    /**
     * Edge codes kept in hintLocation and passed to resetLogoViewSize; LEFT pins the window at x 0
     * and RIGHT pins it at screen width minus view width.
     */
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    /**
     * Each call to scheduleShrink starts this wait again, so only the latest show, snap or cancel
     * counts.
     */
    private static final long SHRINK_DELAY = 3000;

    private final Context context;
    private final WindowManager windowManager;
    /**
     * One LayoutParams object is used for the window's whole life. Drags and place() write x and y
     * into it. y carries over a dismiss and the next show, but place() resets x to an edge.
     */
    private final WindowManager.LayoutParams params;
    /**
     * It is bound to the main looper, so shrinkTask runs on the UI thread where the views live.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A finger must move at least this many pixels from the down point before a move counts as a
     * drag.
     */
    private final int touchSlop;
    /** The window's only view; it holds the logo or one of the menus. */
    private FrameLayout container;
    private View logoView;
    private View leftView;
    private View rightView;
    /**
     * Holds the view now in the container. The touch listener and shrinkTask compare it with
     * logoView to tell the bare logo from an open menu.
     */
    private View current;
    /**
     * The edge picked at the last release. It starts at LEFT and survives dismiss and show.
     */
    private int hintLocation = LEFT;
    /**
     * Guards show() and dismiss() against adding or removing the window twice, and stops place()
     * from updating a window that has not been added.
     */
    private boolean showing = false;

    private final Runnable shrinkTask = new Runnable() {
        @Override
        public void run() {
            // A task that fires after dismiss, or while a menu is open, does nothing. For example,
            // if a menu opens before the 3 s pass, the logo is not shrunk behind it.
            if (showing && current == logoView) {
                if (hintLocation == LEFT) {
                    shrinkLeftLogoView(logoView);
                } else {
                    shrinkRightLogoView(logoView);
                }
            }
        }
    };

    /** Given to the logo and to both menus' logos. */
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        // Raw screen coordinates are used, so the deltas stay correct while the window moves under
        // the finger. Coordinates local to the view would shift as the window follows the drag.
        private float downX;
        private float downY;
        // The window position at touch-down. Each move sets x and y to this start plus the whole
        // delta, so no rounding error builds up from step to step.
        private int startX;
        private int startY;
        // Once a move passes the slop, this stays true for the rest of the gesture, so later small
        // moves still move the window and the release snaps instead of counting as a tap.
        private boolean draging;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // These are computed before the switch. On ACTION_DOWN they measure from the previous
            // gesture's down point and are not used.
            float dx = event.getRawX() - downX;
            float dy = event.getRawY() - downY;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Stops a pending shrink so the logo does not shrink while it is held or
                    // dragged.
                    handler.removeCallbacks(shrinkTask);
                    v.setPressed(true);
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = params.x;
                    startY = params.y;
                    draging = false;
                    // Consuming the down event is what makes the later MOVE and UP events reach
                    // this listener.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Only the logo moves; an open menu stays at its edge.
                    if (current != logoView || (!draging && Math.hypot(dx, dy) < touchSlop)) {
                        // Example: with touchSlop 8, a move of dx 5, dy 6 has a distance of about
                        // 7.8 and is ignored. A later move of dx 6, dy 6 (about 8.5) starts the
                        // drag.
                        return true;
                    }
                    draging = true;
                    // Example: a start x of 0 and a dx of 120.7 put the window at x 120, because
                    // the cast truncates.
                    params.x = startX + (int) dx;
                    params.y = startY + (int) dy;
                    windowManager.updateViewLayout(container, params);
                    // The absolute value makes the offset positive for drags in either direction.
                    dragingLogoViewOffset(logoView, true, false, Math.abs(dx));
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setPressed(false);
                    if (draging) {
                        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                        // Example on a 1080-pixel-wide screen with a 100-pixel logo: at x 500 the
                        // centre is 550, not below 540, so the logo snaps RIGHT. At x 480 the
                        // centre is 530, so it snaps LEFT. Both divisions are integer.
                        hintLocation = params.x + widthOf(logoView) / 2 < screenWidth / 2 ? LEFT : RIGHT;
                        dragingLogoViewOffset(logoView, false, true, 0);
                        // The size is reset first, then the logo is placed at x 0 or at screen
                        // width minus its width, and the shrink timer restarts.
                        showLogo();
                    } else if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                        // A cancel without a drag is not a tap. Nothing opens; only the shrink
                        // timer, stopped at touch-down, restarts.
                        scheduleShrink();
                    } else if (current == logoView) {
                        View menu = hintLocation == LEFT ? leftView : rightView;
                        place(menu);
                        if (hintLocation == LEFT) {
                            leftViewOpened(menu);
                        } else {
                            rightViewOpened(menu);
                        }
                    } else {
                        // A tap on a menu's logo puts the bare logo back at the same edge before
                        // the close hook runs.
                        showLogo();
                        leftOrRightViewClosed(logoView);
                    }
                    return true;
                // Other actions, such as a second finger's down, are left unconsumed.
                default:
                    return false;
            }
        }
    };

    /**
     * This is registered in show() and removed in dismiss(); only the destroy callback acts.
     */
    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityDestroyed(Activity activity) {
            // The comparison is by identity, so only the activity this dialog was built with
            // removes the window; other activities' destruction is ignored.
            if (activity == context) {
                // The hook runs while the window is still attached, and dismiss() removes it right
                // after.
                onDestoryed();
                dismiss();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    };

    public BaseFloatDailog(Context context) {
        this.context = context;
        // An Activity's own WindowManager gives the window the activity's token.
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // For an Activity context the window is TYPE_APPLICATION; otherwise it is TYPE_PHONE.
        // FLAG_NOT_FOCUSABLE leaves key and input focus with the activity below, and
        // FLAG_LAYOUT_NO_LIMITS lets a drag carry the window past the screen edges.
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                isApplictionDialog() ? WindowManager.LayoutParams.TYPE_APPLICATION : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        // With TOP|LEFT gravity, x and y are offsets from the screen's top-left corner, which the
        // snap and place arithmetic assumes.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        // The logo starts a third of the way down. For example, a screen 1920 pixels high gives y
        // 640; x starts at 0 and place() sets it.
        params.y = context.getResources().getDisplayMetrics().heightPixels / 3;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    protected abstract View getLogoView(LayoutInflater inflater);

    protected abstract View getLeftView(LayoutInflater inflater, View.OnTouchListener touchListener);

    protected abstract View getRightView(LayoutInflater inflater, View.OnTouchListener touchListener);

    public abstract void leftViewOpened(View leftView);

    public abstract void rightViewOpened(View rightView);

    public abstract void leftOrRightViewClosed(View smallView);

    /** Called when the logo settles at the edge hintLocation (LEFT or RIGHT). */
    protected abstract void resetLogoViewSize(int hintLocation, View logoView);

    /** While dragging, offset is the horizontal distance moved; on release isResetPosition is true. */
    protected abstract void dragingLogoViewOffset(View logoView, boolean isDraging, boolean isResetPosition, float offset);

    public abstract void shrinkLeftLogoView(View smallView);

    public abstract void shrinkRightLogoView(View smallView);

    /** Called when the activity holding the window is destroyed; the window is removed after it. */
    protected abstract void onDestoryed();

    public Context getContext() {
        return context;
    }

    /**
     * This is read once, in the constructor, to choose the window type.
     */
    protected boolean isApplictionDialog() {
        return context instanceof Activity;
    }

    public boolean isShowing() {
        return showing;
    }

    /** Views are inflated on the first show; each show starts with the logo at its last edge. */
    public void show() {
        if (showing) {
            return;
        }
        // The views are made on the first show only. The subclass getters run once each, and later
        // shows reuse the same views.
        if (container == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            container = new FrameLayout(context);
            logoView = getLogoView(inflater);
            // Only the logo gets the listener here. The menus receive it through their getters and
            // must attach it to their own logos for taps there to close them.
            logoView.setOnTouchListener(touchListener);
            leftView = getLeftView(inflater, touchListener);
            rightView = getRightView(inflater, touchListener);
        }
        // showing is still false at this point, so place() only sets x and does not call
        // updateViewLayout on a window that has not been added yet.
        place(logoView);
        windowManager.addView(container, params);
        showing = true;
        scheduleShrink();
        // Registration is what lets the destruction of the owning activity remove the window.
        if (context instanceof Activity) {
            ((Activity) context).getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        // Clearing the flag and the pending task first means a shrink cannot fire on a removed
        // window.
        showing = false;
        handler.removeCallbacks(shrinkTask);
        // The container and its views are kept, so a later show() adds the same container again.
        windowManager.removeView(container);
        if (context instanceof Activity) {
            ((Activity) context).getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    private void showLogo() {
        // The size is reset before place(), because place() measures the view to find the
        // right-edge x.
        resetLogoViewSize(hintLocation, logoView);
        place(logoView);
        scheduleShrink();
    }

    /** Puts view in the window against the current edge. */
    private void place(View view) {
        current = view;
        // The old child is removed first, since a view that already has a parent cannot be added
        // again. This keeps the container at one child.
        container.removeAllViews();
        container.addView(view);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Example: on a 1080-pixel-wide screen, a 300-pixel menu at the RIGHT edge gets x 780.
        params.x = hintLocation == LEFT ? 0 : screenWidth - widthOf(view);
        if (showing) {
            windowManager.updateViewLayout(container, params);
        }
    }

    private void scheduleShrink() {
        // Removing before posting keeps at most one shrink pending, with its delay counted from
        // now.
        handler.removeCallbacks(shrinkTask);
        handler.postDelayed(shrinkTask, SHRINK_DELAY);
    }

    private static int widthOf(View view) {
        // Measuring with an UNSPECIFIED spec of size 0 gives the view's natural width even before
        // it has been laid out in the window.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredWidth();
    }
}
