/*
 * Main screen with a bottom bar that swaps a volume or translate fragment into fragment_container.
 * An intro fragment goes into fragment_child_container on each start until the "isintro"
 * preference is true. Before each tab fragment is built, the activity stores itself in a static
 * field of that fragment's class. onBackPressed first lets a visible fragment pop its own child
 * stack, then either pops the activity's stack or opens PayFragment, showing or hiding the bar to
 * match.
 */
package com.beltatia.cd.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ads.AdManager;
import app.common.core.base.BaseActivity;
import app.paywall.IntroFragment;
import app.paywall.PayFragment;
import app.paywall.TranslateFragment;
import app.paywall.VolumeFragment;
import app.prefs.PrefsHelper;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.beltatia.cd.R;

import java.util.List;

public class HomeActivity extends BaseActivity {

    /**
     * Hidden while PayFragment is on the back stack and shown again after any pop in
     * onBackPressed.
     */
    public BottomNavigationView bottomNavigation;

    public PrefsHelper preferencesHelper;

    /**
     * Replaced by a new instance each time showVolumeFragment runs.
     */
    public VolumeFragment volumeFragment;
    public static final int DEFAULT_INDEX = 0;
    public TranslateFragment translateFragment;

    @Override
    public void onBackPressed() {
        // Checks each visible fragment in turn. The first one whose child manager has a back stack
        // pops it, the navigation bar is shown again, and the back press ends there.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment.isVisible()) {
                FragmentManager childManager = fragment.getChildFragmentManager();
                if (childManager.getBackStackEntryCount() > 0) {
                    bottomNavigation.setVisibility(View.VISIBLE);
                    childManager.popBackStack();
                    return;
                }
            }
        }
        // Back never leaves this activity. With an empty back stack, a PayFragment goes into
        // fragment_container and the navigation bar is hidden.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            PayFragment fragment = new PayFragment();
            transaction.replace(R.id.fragment_container, fragment, null);
            // With this entry on the stack, the next back press takes the else branch. For
            // example, with a count of 1, the pop brings back the fragment PayFragment replaced
            // and shows the bar again.
            transaction.addToBackStack("");
            transaction.commit();
            bottomNavigation.setVisibility(View.GONE);
        } else {
            getSupportFragmentManager().popBackStack();
            bottomNavigation.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferencesHelper = new PrefsHelper(this);
        new AdManager(this);
        // Must come before the findViewById calls, which return null until the layout is set.
        setContentView(R.layout.activity_home);
        bottomNavigation = findViewById(R.id.navigation);
        RelativeLayout relativeLayout = findViewById(R.id.parent_layout);
        FrameLayout frameLayout = findViewById(R.id.fragment_container);
        RelativeLayout adLayout = findViewById(R.id.ad_container);
        final FrameLayout commonFrameLayout = findViewById(R.id.fragment_child_container);
        // Loads the volume tab on start directly, without going through the selection listener set
        // below.
        showVolumeFragment();
        bottomNavigation.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.nav_volume:
                                showVolumeFragment();
                                return true;
                            case R.id.nav_translate:
                                // Set before construction so the new fragment can reach this
                                // activity; the field keeps the last activity that chose this tab.
                                TranslateFragment.hostActivity = HomeActivity.this;
                                translateFragment = new TranslateFragment();
                                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                // Not added to the back stack, so switching tabs leaves the back
                                // stack count unchanged, and back from either tab still goes to
                                // PayFragment.
                                ft.replace(R.id.fragment_container, translateFragment, "TranslateFragment");
                                ft.commit();
                                return true;
                        }
                        // Returning false for any other item leaves it unselected.
                        return false;
                    }
                });
        // A null tint list shows icons in their own colors instead of tinted.
        bottomNavigation.setItemIconTintList(null);
        // The default is false, so the intro is shown on first run and on every start until
        // "isintro" is stored as true. It is not added to the back stack.
        if (!preferencesHelper.preferences.getBoolean("isintro", false)) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            IntroFragment fragment = new IntroFragment();
            ft.replace(R.id.fragment_child_container, fragment, "IntroFragment");
            ft.commit();
        }
    }

    public final void showVolumeFragment() {
        VolumeFragment.activity = HomeActivity.this;
        volumeFragment = new VolumeFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, volumeFragment, "VolumeFragment");
        ft.commit();
    }
}
