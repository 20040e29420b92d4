package app.startup.guide;

import android.content.Intent;

import com.beltatia.cd.activity.guide.GuideThreeActivity;
import com.beltatia.cd.activity.guide.GuideTwoActivity;

@SuppressWarnings("all")
public class OpenGuideThreeAction implements Runnable {
    public final GuideTwoActivity activity;

    public OpenGuideThreeAction(final GuideTwoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        final Intent intent = new Intent(this.activity, GuideThreeActivity.class);
        intent.addFlags(67108864);
        this.activity.startActivity(intent);
    }
}
