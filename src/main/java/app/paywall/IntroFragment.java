/*
 * Shows a two-step intro. onViewCreated inflates fragment_intro, finds two layouts and two text
 * views, and gives each a click listener. Tapping the first text hides the first layout and shows
 * the second. Tapping the second text records that the intro was seen and removes the fragment
 * tagged "IntroFragment". Taps on the layouts themselves go to listeners that do nothing.
 */
package app.paywall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.beltatia.cd.R;

/**
 * A simple {@link Fragment} subclass.
 */

public class IntroFragment extends Fragment  {

    /**
     * NextIntroClickListener reads these views through its fragment reference, so they must be set
     * before any click; they stay null until onViewCreated runs.
     */
    public LinearLayout introOneLayout;
    public TextView introOneText;
    public LinearLayout introTwoLayout;
    public TextView introTwoText;

    public IntroFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_intro, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        introOneLayout = view.findViewById(R.id.lay_intro_1);
        introOneText = view.findViewById(R.id.tv_showcase_1);
        introTwoLayout = view.findViewById(R.id.lay_intro_2);
        introTwoText = view.findViewById(R.id.tv_showcase_2);

        introOneText.setOnClickListener(new NextIntroClickListener(this));
        introOneLayout.setOnClickListener(new IntroPlaceholderClickListener(this));
        introTwoLayout.setOnClickListener(new IntroSecondPlaceholderClickListener(this));
        introTwoText.setOnClickListener(new SkipIntroClickListener(this));
    }

}
