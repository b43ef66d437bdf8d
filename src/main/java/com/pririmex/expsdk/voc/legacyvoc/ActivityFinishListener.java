/*
 * Closes the given pop-over activity when a Play Services Task completes, whether it succeeded,
 * failed or was cancelled.
 */
package com.pririmex.expsdk.voc.legacyvoc;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class ActivityFinishListener implements OnCompleteListener {
    public final PririmexPopOverActivity activity;

    public ActivityFinishListener(PririmexPopOverActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task task) {
        this.activity.finish();
    }
}
