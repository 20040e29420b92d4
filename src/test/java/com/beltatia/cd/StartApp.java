/*
 * Starts the launcher activity under Robolectric and prints what a user would meet instead of
 * asserting it: the texts on the first screen, then, after two seconds of main-looper time, the
 * permission request and the next activity started.
 */
package com.beltatia.cd;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltatia.cd.activity.MainActivity;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The start: `mvn -q test -Dtest=StartApp` opens App and the launcher activity and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Splash shows: " + texts(activity.getWindow().getDecorView()));
        // The main looper is paused, so work the splash posts with a delay only runs once time is
        // moved on here; before this, the request and next lines below would read nothing.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        System.out.println("After 2 s the app asks for: " + (request == null ? "nothing"
                : Arrays.toString(request.requestedPermissions) + " (request code " + request.requestCode + ")"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // A permission request also counts as a started intent but has no component, so its action
        // is printed in place of a class name.
        System.out.println("Next: " + (next == null ? "nothing" : next.getComponent() != null
                ? next.getComponent().getClassName() : next.getAction()));
    }

    /**
     * Walks the view tree depth first and joins the text of each TextView in brackets, while other
     * leaves add nothing; for example, a layout holding labels "A" and "B" gives "[A][B]".
     */
    static String texts(View view) {
        if (view instanceof TextView) {
            return "[" + ((TextView) view).getText() + "]";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
