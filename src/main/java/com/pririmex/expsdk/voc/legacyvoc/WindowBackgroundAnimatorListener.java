/*
 * When an animation ends, sets the survey fragment's activity window background to opaque white;
 * start, cancel and repeat do nothing.
 */
package com.pririmex.expsdk.voc.legacyvoc;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

public final class WindowBackgroundAnimatorListener implements Animator.AnimatorListener {
    public final PririmexSurveyFragment fragment;

    public WindowBackgroundAnimatorListener(PririmexSurveyFragment fragment) {
        this.fragment = fragment;
    }

    public void onAnimationStart(Animator animation) {
        // no-op
    }

    public void onAnimationEnd(Animator animation) {
        // getActivity() returns null once the fragment is detached, which can happen before a
        // running animation ends.
        Activity activity = this.fragment.getActivity();
        // Ensure the activity is in the right state
        if (activity == null || activity.getWindow() == null) {
            return;
        }

        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * A cancelled Animator still calls onAnimationEnd, so the white background is applied there
     * too.
     */
    public void onAnimationCancel(Animator animation) {
    }

    public void onAnimationRepeat(Animator animation) {
        // no-op
    }
}
