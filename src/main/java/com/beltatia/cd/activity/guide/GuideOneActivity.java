/*
 * Shows the first guide screen: three single-choice buttons, with one highlighted at a time.
 * onCreate assigns the three button fields first, then preselects the button at initialIndex
 * through highlightButton. A tap on any button highlights it at once and then posts an
 * OpenGuideTwoAction to the main looper with a one-second delay. The choice is shown only by the
 * highlight and is not stored in this class.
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
import app.startup.guide.OpenGuideTwoAction;

import com.google.android.material.textview.MaterialTextView;
import com.beltatia.cd.R;

public class GuideOneActivity extends BaseActivity {

    public MaterialTextView dogButton;
    public MaterialTextView bothButton;
    public MaterialTextView catButton;
    /**
     * Index into {dogButton, catButton, bothButton}, so 0 preselects dogButton when the screen
     * opens.
     */
    public static final int initialIndex = 0;

    // Runs the next-page step one second after a choice was made
    public static void goToNextPage(GuideOneActivity activity) {
        new Handler(Looper.getMainLooper()).postDelayed(new OpenGuideTwoAction(activity), 1000L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_guide_one);
        FrameLayout parentLayout = findViewById(R.id.parent_layout);
        dogButton = findViewById(R.id.button_dog);
        catButton = findViewById(R.id.button_cat);
        bothButton = findViewById(R.id.button_both);
        // The array only turns initialIndex into a view id, so highlightButton gets the same kind
        // of argument the click listeners pass it.
        highlightButton(new View[]{dogButton, catButton, bothButton}[initialIndex].getId());
        dogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The highlight changes at once, while the move to the next page waits for the
                // posted delay.
                highlightButton(v.getId());
                goToNextPage(GuideOneActivity.this);
            }
        });
        catButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightButton(v.getId());
                goToNextPage(GuideOneActivity.this);
            }
        });
        bothButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightButton(v.getId());
                goToNextPage(GuideOneActivity.this);
            }
        });
    }

    /**
     * Gives the button with the matching id the ic_fill_bg background and white text, and the
     * other two ic_transparent_bg with #ffb732 text. For example, catButton's id fills cat and
     * clears dog and both. An id that matches none of the three leaves every button unchanged.
     */
    public final void highlightButton(int id){
        if (id == dogButton.getId()){
            dogButton.setBackground(getResources().getDrawable(R.drawable.ic_fill_bg));
            dogButton.setTextColor(Color.parseColor("#FFFFFF"));
            catButton.setBackground(getResources().getDrawable(R.drawable.ic_transparent_bg));
            catButton.setTextColor(Color.parseColor("#ffb732"));
            bothButton.setBackground(getResources().getDrawable(R.drawable.ic_transparent_bg));
            bothButton.setTextColor(Color.parseColor("#ffb732"));
        }else if(id == catButton.getId()){
            catButton.setBackground(getResources().getDrawable(R.drawable.ic_fill_bg));
            catButton.setTextColor(Color.parseColor("#FFFFFF"));
            dogButton.setBackground(getResources().getDrawable(R.drawable.ic_transparent_bg));
            dogButton.setTextColor(Color.parseColor("#ffb732"));
            bothButton.setBackground(getResources().getDrawable(R.drawable.ic_transparent_bg));
            bothButton.setTextColor(Color.parseColor("#ffb732"));
        }else if(id == bothButton.getId()){
            bothButton.setBackground(getResources().getDrawable(R.drawable.ic_fill_bg));
            bothButton.setTextColor(Color.parseColor("#FFFFFF"));
            catButton.setBackground(getResources().getDrawable(R.drawable.ic_transparent_bg));
            catButton.setTextColor(Color.parseColor("#ffb732"));
            dogButton.setBackground(getResources().getDrawable(R.drawable.ic_transparent_bg));
            dogButton.setTextColor(Color.parseColor("#ffb732"));
        }
    }

}
