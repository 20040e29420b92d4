package app.paywall;

import android.view.View;

public class IntroPlaceholderClickListener implements View.OnClickListener {

    public IntroPlaceholderClickListener(IntroFragment fragment) {
    }

    @Override
    public void onClick(View view) {
        // Consumes the click without doing anything.
    }

}
