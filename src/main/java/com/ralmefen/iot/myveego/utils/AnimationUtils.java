/*
 * Static helpers that each load one of four animation resources (open, close, rotate forward,
 * rotate backward) for the given context. A private constructor keeps the class from being
 * instantiated.
 */
package com.ralmefen.iot.myveego.utils;

import android.content.Context;
import android.view.animation.Animation;

import com.ralmefen.iot.myveego.R;

/**
 * Helper class for Android animations.
 */

public final class AnimationUtils {

    private AnimationUtils() {
        // Empty constructor.
    }

    public static Animation fabOpenAnimation(Context context) {
        // Each call loads a new Animation object, so two views given results from separate calls
        // do not share animation state.
        return android.view.animation.AnimationUtils.loadAnimation(context, R.anim.fab_open);
    }

    public static Animation fabCloseAnimation(Context context) {
        return android.view.animation.AnimationUtils.loadAnimation(context, R.anim.fab_close);
    }

    public static Animation fabRotateForwardAnimation(Context context) {
        return android.view.animation.AnimationUtils.loadAnimation(context, R.anim.fab_rotate_forward);
    }

    public static Animation fabRotateBackwardAnimation(Context context) {
        return android.view.animation.AnimationUtils.loadAnimation(context, R.anim.fab_rotate_backward);
    }
}
