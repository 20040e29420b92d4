/*
 * Shows the last guide screen, whose one button marks the guide as seen and sends the user to
 * HomeActivity if a purchase was recorded, or to the PayActivity paywall if not.
 */
package com.beltatia.cd.activity.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.common.core.base.BaseActivity;
import app.prefs.AppPrefs;
import app.prefs.PrefsHelper;

import com.google.android.material.textview.MaterialTextView;
import com.beltatia.cd.R;
import com.beltatia.cd.activity.HomeActivity;
import com.beltatia.cd.activity.PayActivity;

public class GuideThreeActivity extends BaseActivity {

    public MaterialTextView accessButton;
    public PrefsHelper preferences;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        preferences = new PrefsHelper(this);
        setContentView(R.layout.activity_guide_three);
        FrameLayout parentLayout = findViewById(R.id.parent_layout);
        accessButton = findViewById(R.id.button_access);
        accessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // is_guide is written through the static AppPrefs.preferences before the branch,
                // so it is set on both paths.
                AppPrefs.preferences.edit().putBoolean("is_guide", true).apply();
                // Reads the purchased flag that PayActivity stores after a successful purchase. It
                // defaults to false when never written, which sends the user to the paywall.
                boolean purchased = preferences.preferences.getBoolean("purchased", false);
                if(purchased){

                    Intent intent = new Intent(GuideThreeActivity.this, HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    // finishAffinity closes this activity and the ones below it in the task that
                    // share its affinity, so back does not lead into the guide again.
                    finishAffinity();
                }else{
                    Intent intent = new Intent(GuideThreeActivity.this, PayActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finishAffinity();
                }
            }
        });
    }

}
