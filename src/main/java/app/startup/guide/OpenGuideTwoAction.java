package app.startup.guide;

import android.content.Intent;

import com.beltatia.cd.activity.guide.GuideOneActivity;
import com.beltatia.cd.activity.guide.GuideTwoActivity;

@SuppressWarnings("all")
public class OpenGuideTwoAction implements Runnable {
    public final GuideOneActivity activity;

    public OpenGuideTwoAction(final GuideOneActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        final Intent intent = new Intent(this.activity, GuideTwoActivity.class);
        intent.addFlags(67108864);
        this.activity.startActivity(intent);
    }
}
