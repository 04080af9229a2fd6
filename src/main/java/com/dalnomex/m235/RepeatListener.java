/*
 * Turns a held touch into repeated clicks. A press clicks at once and posts the repeat runnable
 * after initialInterval. The runnable then reposts itself every normalInterval and clicks the
 * pressed view until a release or cancel removes it. All posts go through one Handler on the
 * thread that created the listener.
 */
package com.dalnomex.m235;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;

/**
 * Clicks on press, again after the initial interval and then every normal interval while the view
 * is held; release or cancel stops it.
 */
public class RepeatListener implements OnTouchListener {

    private final Handler handler = new Handler();
    private final int initialInterval;
    private final int normalInterval;
    private final OnClickListener clickListener;
    private View downView;

    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            // Reposting before the click keeps the spacing at normalInterval, however long onClick
            // takes.
            handler.postDelayed(this, normalInterval);
            clickListener.onClick(downView);
        }
    };

    public RepeatListener(int initialInterval, int normalInterval, OnClickListener clickListener) {
        this.initialInterval = initialInterval;
        this.normalInterval = normalInterval;
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Clears any pending repeat, so a second press cannot start two repeat chains.
            handler.removeCallbacks(repeat);
            downView = view;
            handler.postDelayed(repeat, initialInterval);
            clickListener.onClick(view);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            handler.removeCallbacks(repeat);
            break;
        }
        // Returning true consumes every event, so the view's own touch and click handling does not
        // run as well.
        return true;
    }
}
