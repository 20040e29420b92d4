/*
 * Runnable that opens the third guide screen from the second with CLEAR_TOP. Unlike
 * LaunchRunnable, it does not finish the current activity, so back returns to the second screen.
 */
package app.startup.guide;

import android.content.Intent;

import com.beltatia.cd.activity.guide.GuideThreeActivity;
import com.beltatia.cd.activity.guide.GuideTwoActivity;

public class OpenGuideThreeAction implements Runnable {
    public final GuideTwoActivity activity;

    public OpenGuideThreeAction(final GuideTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final Intent intent = new Intent(this.activity, GuideThreeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intent);
    }
}
