/*
 * Ends the intro. It stores isintro=true in the default shared preferences with apply, which
 * writes asynchronously. It then looks up the fragment tagged "IntroFragment" in the owning
 * fragment's manager and removes it with a committed transaction. If no fragment has that tag,
 * only the preference is written.
 */
package app.paywall;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class SkipIntroClickListener implements View.OnClickListener {

    public final IntroFragment fragment;

    public SkipIntroClickListener(IntroFragment introFragment) {
        this.fragment = introFragment;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
        defaultSharedPreferences.edit().putBoolean("isintro", true).apply();
        Fragment mIntroFrag = fragment.getFragmentManager().findFragmentByTag("IntroFragment");
        if (mIntroFrag != null) {
            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            transaction.remove(mIntroFrag);
            transaction.commit();
        }
    }
}
