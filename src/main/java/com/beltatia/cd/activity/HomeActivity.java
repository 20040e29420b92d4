package com.beltatia.cd.activity;

import a.j.a.a_2;
import a.j.a.i;
import a.j.a.j;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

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

    public BottomNavigationView bottomNavigation;

    public PrefsHelper preferencesHelper;

    public VolumeFragment volumeFragment;
    public static final int DEFAULT_INDEX = 0;
    public TranslateFragment translateFragment;

    @Override
    public void onBackPressed() {
        // Checks each visible fragment in turn. The first one whose child manager reports b()
        // above zero gets the Q call, the navigation bar is shown again, and the back press ends
        // there.
        List<Fragment> fragments = h().c();
        for (Fragment fragment : fragments) {
            if (fragment.isVisible()) {
                i child_fm = fragment.getChildFragmentManager();
                if (child_fm.b() > 0) {
                    bottomNavigation.setVisibility(View.VISIBLE);
                    j childManager = (j) child_fm;
                    childManager.Q(childManager.new i(null, -1, 0), false);
                    return;
                }
            }
        }
        // Back never leaves this activity. When h().b() is zero, a PayFragment goes into
        // fragment_container and the navigation bar is hidden.
        if (h().b() == 0) {
            j fm = (j) h();
            a_2 transaction = new a_2(fm);
            PayFragment fragment = new PayFragment();
            transaction.f(R.id.fragment_container, fragment, null);
            // The exception is thrown when the transaction's i flag is false. h and j_3 are set
            // only after this check passes.
            if (!transaction.i) {
                throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
            }
            transaction.h = true;
            transaction.j_3 = "";
            transaction.d();
            bottomNavigation.setVisibility(View.GONE);
        } else {
            j fm = (j) h();
            fm.Q(fm.new i(null, -1, 0), false);
            bottomNavigation.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferencesHelper = new PrefsHelper(this);
        final AdManager ad = new AdManager(this);
        setContentView(R.layout.activity_home);
        bottomNavigation = findViewById(R.id.navigation);
        RelativeLayout relativeLayout = findViewById(R.id.parent_layout);
        FrameLayout frameLayout = findViewById(R.id.fragment_container);
        RelativeLayout adLayout = findViewById(R.id.ad_container);
        final FrameLayout commonFrameLayout = findViewById(R.id.fragment_child_container);
        // Runs on every creation, before the listener is attached. Selecting nav_volume later also
        // builds a fresh VolumeFragment.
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
                                TranslateFragment.hostActivity = HomeActivity.this;
                                translateFragment = new TranslateFragment();
                                j transaction = (j) h();
                                a_2 ft = new a_2(transaction);
                                ft.f(R.id.fragment_container, translateFragment, "TranslateFragment");
                                ft.d();
                                return true;
                        }
                        // Any other item id returns false, so the view does not mark that item as
                        // selected.
                        return false;
                    }
                });
        bottomNavigation.setItemIconTintList(null);
        // The intro goes into the child container until "isintro" is true. This class never writes
        // that preference.
        if (!preferencesHelper.preferences.getBoolean("isintro", false)) {
            j transaction = (j) h();
            a_2 ft = new a_2(transaction);
            IntroFragment fragment = new IntroFragment();
            ft.f(R.id.fragment_child_container, fragment, "IntroFragment");
            ft.d();
        }
    }

    /**
     * Sets the static VolumeFragment.activity before creating a new fragment on each call.
     */
    public final void showVolumeFragment() {
        VolumeFragment.activity = HomeActivity.this;
        volumeFragment = new VolumeFragment();
        j transaction = (j) h();
        a_2 ft = new a_2(transaction);
        ft.f(R.id.fragment_container, volumeFragment, "VolumeFragment");
        ft.d();
    }
}
