/*
 * Moves the intro from its first panel to its second by hiding introOneLayout and showing
 * introTwoLayout on the owning IntroFragment.
 */
package app.paywall;

import android.view.View;

public class NextIntroClickListener implements View.OnClickListener {

    public final IntroFragment fragment;

    public NextIntroClickListener(IntroFragment introFragment) {
        this.fragment = introFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.introOneLayout.setVisibility(View.GONE);
        fragment.introTwoLayout.setVisibility(View.VISIBLE);
    }

}
