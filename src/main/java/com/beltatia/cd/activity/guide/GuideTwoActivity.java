/*
 * Shows the second guide screen with three single-choice buttons (human-to-pet, pet-to-human and
 * both), only one of which is highlighted at a time. onCreate assigns the button fields, then
 * preselects the button at initialIndex through highlightButton, which depends on all three fields
 * being set. Tapping any button highlights it at once and posts an OpenGuideThreeAction to the
 * main looper with a one-second delay. The choice is shown only by the highlight and is not stored
 * in this class.
 */
package com.beltatia.cd.activity.guide;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.common.core.base.BaseActivity;
import app.startup.guide.OpenGuideThreeAction;

import com.google.android.material.textview.MaterialTextView;
import com.beltatia.cd.R;

public class GuideTwoActivity extends BaseActivity {

    public MaterialTextView humanToPetButton;
    public MaterialTextView bothButton;
    public MaterialTextView petToHumanButton;
    /**
     * Index into {humanToPetButton, petToHumanButton, bothButton}, so 0 preselects
     * humanToPetButton when the screen opens.
     */
    public static final int initialIndex = 0;

    // Runs the next-page step one second after a choice was made
    public static void goToNextPage(GuideTwoActivity activity) {
        new Handler(Looper.getMainLooper()).postDelayed(new OpenGuideThreeAction(activity), 1000L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_guide_two);
        FrameLayout parentLayout = findViewById(R.id.parent_layout);
        humanToPetButton = findViewById(R.id.button_human_to_pet);
        petToHumanButton = findViewById(R.id.button_pet_to_human);
        bothButton = findViewById(R.id.button_both);
        // The array only turns initialIndex into a view id, so the preselection goes through the
        // same highlightButton path as a tap.
        highlightButton(new View[]{humanToPetButton, petToHumanButton, bothButton}[initialIndex].getId());
        humanToPetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The highlight changes at once, while the move to the next page waits for the
                // posted delay.
                highlightButton(v.getId());
                goToNextPage(GuideTwoActivity.this);
            }
        });
        petToHumanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightButton(v.getId());
                goToNextPage(GuideTwoActivity.this);
            }
        });
        bothButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightButton(v.getId());
                goToNextPage(GuideTwoActivity.this);
            }
        });
    }

    /**
     * Gives the button with the matching id the ic_fill_bg background and white text, and the
     * other two ic_transparent_bg with #ffb732 text. For example, petToHumanButton's id fills that
     * button and clears human-to-pet and both. An id that matches none of the three leaves every
     * button unchanged, so only one button is ever filled by a call.
     */
    public final void highlightButton(int id) {
        if (id == humanToPetButton.getId()) {
            humanToPetButton.setBackground(getResources().getDrawable(R.drawable.ic_fill_bg));
            humanToPetButton.setTextColor(Color.parseColor("#FFFFFF"));
            petToHumanButton.setBackground(getResources().getDrawable(R.drawable.ic_transparent_bg));
            petToHumanButton.setTextColor(Color.parseColor("#ffb732"));
            bothButton.setBackground(getResources().getDrawable(R.drawable.ic_transparent_bg));
            bothButton.setTextColor(Color.parseColor("#ffb732"));
        } else if (id == petToHumanButton.getId()) {
            petToHumanButton.setBackground(getResources().getDrawable(R.drawable.ic_fill_bg));
            petToHumanButton.setTextColor(Color.parseColor("#FFFFFF"));
            humanToPetButton.setBackground(getResources().getDrawable(R.drawable.ic_transparent_bg));
            humanToPetButton.setTextColor(Color.parseColor("#ffb732"));
            bothButton.setBackground(getResources().getDrawable(R.drawable.ic_transparent_bg));
            bothButton.setTextColor(Color.parseColor("#ffb732"));
        } else if (id == bothButton.getId()) {
            bothButton.setBackground(getResources().getDrawable(R.drawable.ic_fill_bg));
            bothButton.setTextColor(Color.parseColor("#FFFFFF"));
            petToHumanButton.setBackground(getResources().getDrawable(R.drawable.ic_transparent_bg));
            petToHumanButton.setTextColor(Color.parseColor("#ffb732"));
            humanToPetButton.setBackground(getResources().getDrawable(R.drawable.ic_transparent_bg));
            humanToPetButton.setTextColor(Color.parseColor("#ffb732"));
        }
    }

}
