package com.audio.player;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * The lock screen's endless hints on its next and previous arrows.
 */
public class AnimationHelper {
    private static AnimationHelper instance;

    public static synchronized AnimationHelper getInstance() {
        if (instance == null) {
            instance = new AnimationHelper();
        }
        return instance;
    }

    /**
     * Grows and shrinks the view, again and again.
     */
    public void startPulse(View view) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.2f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.2f));
        repeat(animator);
    }

    /**
     * Moves the view up and back down, again and again.
     */
    public void startBounce(View view) {
        float height = 8 * view.getResources().getDisplayMetrics().density;
        repeat(ObjectAnimator.ofFloat(view, "translationY", 0f, -height));
    }

    private void repeat(ObjectAnimator animator) {
        animator.setDuration(600);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
    }
}
