/*
 * Runnable that opens the second guide screen from the first with CLEAR_TOP. It leaves the first
 * screen running, so back returns to it.
 */
package app.startup.guide;

import android.content.Intent;

import com.beltatia.cd.activity.guide.GuideOneActivity;
import com.beltatia.cd.activity.guide.GuideTwoActivity;

public class OpenGuideTwoAction implements Runnable {
    public final GuideOneActivity activity;

    public OpenGuideTwoAction(final GuideOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final Intent intent = new Intent(this.activity, GuideTwoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intent);
    }
}
