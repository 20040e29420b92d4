/*
 * Completion callback that, when the task succeeded, starts fetchAndActivate on MainActivity's
 * remoteConfig without waiting for its result; a failed task does nothing.
 */
package app.startup;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.beltatia.cd.activity.MainActivity;

public class RemoteConfigListener implements OnCompleteListener<Void> {
    public final MainActivity activity;

    public RemoteConfigListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(final Task<Void> task) {
        if (task.isSuccessful()) {
            this.activity.remoteConfig.fetchAndActivate();
        }
    }
}
