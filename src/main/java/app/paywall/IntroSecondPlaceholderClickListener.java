package app.paywall;

import android.view.View;

public class IntroSecondPlaceholderClickListener implements View.OnClickListener {

    public IntroSecondPlaceholderClickListener(IntroFragment fragment) {
    }

    @Override
    public void onClick(View view) {
        // Consumes the click without doing anything.
    }

}
