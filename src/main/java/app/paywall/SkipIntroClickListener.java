package app.paywall;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.Fragment;

public class SkipIntroClickListener implements View.OnClickListener {

    public final IntroFragment fragment;

    public SkipIntroClickListener(IntroFragment introFragment) {
        this.fragment = introFragment;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
        defaultSharedPreferences.edit().putBoolean("isintro", true).apply();
        Fragment mIntroFrag = fragment.getFragmentManager().a("IntroFragment");
        if (mIntroFrag != null) {
            a.j.a.j manager = (a.j.a.j) fragment.getFragmentManager();
            a.j.a.a_2 transaction = new a.j.a.a_2(manager);
            transaction.p(mIntroFrag);
            transaction.d();
        }
    }
}
