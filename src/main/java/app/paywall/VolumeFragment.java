/*
 * Shows two sound boards, one for cats and one for dogs, each with ten buttons that play a raw
 * audio clip and show a volume indicator while it plays. onCreateView caches every view and makes
 * the fragment the click listener for all twenty buttons. onViewCreated then selects the cat side,
 * wires the tab headers and the collapsing app bar, and starts twenty looping PAG animations. A
 * button click goes through onClick either straight to playSound or to playOrShowTrial, which
 * checks a stored purchase flag and otherwise opens a PayFragment whose completion callback plays
 * the clip. The mediaPlayer and playingView fields are shared by every clip, and the static
 * activity field must hold a live Activity before onViewCreated runs.
 */
package app.paywall;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.pay.PayFragment;
import app.prefs.PrefsHelper;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textview.MaterialTextView;
import com.beltatia.cd.R;

import org.libpag.PAGFile;
import org.libpag.PAGView;

/**
 * Serves as the click listener for its own twenty buttons, so onClick receives every button tap
 * and tells them apart by view id.
 */
public class VolumeFragment extends Fragment implements View.OnClickListener {

    public AppBarLayout appBar;
    /**
     * Set once the app bar has been seen fully collapsed; onOffsetChanged uses it to swap the tab
     * rows back only once after leaving that state.
     */
    public boolean collapsed = false;
    /**
     * Two alternative tab rows: the offset listener shows tabSimple while the app bar is fully
     * collapsed and switches back to tabHigh after it expands.
     */
    public FrameLayout tabHigh, tabSimple;
    /**
     * catTab and dogTab are the tab labels restyled by selectTab; catTitle and dogTitle are
     * headings whose text size marks the active side.
     */
    public MaterialTextView catTab, dogTab, catTitle, dogTitle;
    /**
     * Underline marks that selectTab shows only under the selected side.
     */
    public View catTabDash, dogTabDash;
    /**
     * Static, so shared by every instance; it is not assigned in this class, yet onViewCreated,
     * playSound and playOrShowTrial all dereference it, so it must be set before the view is
     * created.
     */
    public static Activity activity;
    /**
     * Header image that selectTab swaps between the cat and the dog banner.
     */
    public ImageView bannerImage;

    /**
     * Ten entries per side; onClick pairs each with a clip and with the indicator at the same
     * position.
     */
    public FrameLayout catOneButton, catTwoButton, catThreeButton, catFourButton, catFiveButton,
            catSixButton, catSevenButton, catEightButton, catNineButton, catTenButton,
            dogOneButton, dogTwoButton, dogThreeButton, dogFourButton, dogFiveButton,
            dogSixButton, dogSevenButton, dogEightButton, dogNineButton, dogTenButton;

    /**
     * Animation views that all receive the same PAGFile in onViewCreated.
     */
    public PAGView catPagView1, catPagView2, catPagView3, catPagView4, catPagView5, catPagView6, catPagView7,
            catPagView8, catPagView9, catPagView10, dogPagView1, dogPagView2, dogPagView3, dogPagView4,
            dogPagView5, dogPagView6, dogPagView7, dogPagView8, dogPagView9, dogPagView10;

    /**
     * Per-entry indicators passed to playSound as the view to show while that entry's clip plays.
     */
    public RelativeLayout catVolumeIcon1, catVolumeIcon2, catVolumeIcon3, catVolumeIcon4, catVolumeIcon5,
            catVolumeIcon6, catVolumeIcon7, catVolumeIcon8, catVolumeIcon9, catVolumeIcon10,
            dogVolumeIcon1, dogVolumeIcon2, dogVolumeIcon3, dogVolumeIcon4, dogVolumeIcon5,
            dogVolumeIcon6, dogVolumeIcon7, dogVolumeIcon8, dogVolumeIcon9, dogVolumeIcon10;

    /**
     * Player of the last clip started; null until the first clip, released before the next one is
     * created and again in onDestroy.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Indicator of the last clip started; playSound hides it when another clip begins, so two
     * indicators do not stay visible together through that path.
     */
    public View playingView;
    /**
     * Built in onCreateView; playOrShowTrial reads the purchase flag from its preferences.
     */
    public PrefsHelper prefs;

    /**
     * Clickable tab containers and the two category panels; selectTab makes one panel visible and
     * the other gone.
     */
    public LinearLayout catTabLayout, dogTabLayout, catCategory, dogCategory;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout and caches every view the other methods use. Listeners that call
     * selectTab or touch the app bar are wired later, in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; passing true would make inflate return the container instead of this layout.
        View view = inflater.inflate(R.layout.fragment_volume, container, false);

        // getActivity() is non-null here because a fragment is attached while its view is created.
        prefs = new PrefsHelper(getActivity());

        RelativeLayout parentLayout = view.findViewById(R.id.parent_layout);

        appBar = view.findViewById(R.id.appbar);
        CollapsingToolbarLayout collapseToolbar = view.findViewById(R.id.collapse_toolbar);

        tabHigh = view.findViewById(R.id.tab_high);
        tabSimple = view.findViewById(R.id.tab_simple);

        catTab = view.findViewById(R.id.tab_cat);
        dogTab = view.findViewById(R.id.tab_dog);
        RelativeLayout tabLayout = view.findViewById(R.id.tab_layout);
        bannerImage = view.findViewById(R.id.ic_banner_view);

        catTabLayout = view.findViewById(R.id.cat_tab);
        catTitle = view.findViewById(R.id.cat_title);
        catTabDash = view.findViewById(R.id.cat_tab_dash);

        dogTabLayout = view.findViewById(R.id.dog_tab);
        dogTitle = view.findViewById(R.id.dog_title);
        dogTabDash = view.findViewById(R.id.dog_tab_dash);

        catCategory = view.findViewById(R.id.cat_category);

        // Each button id registered here needs a matching case in onClick; an id without one does
        // nothing when clicked.
        catOneButton = view.findViewById(R.id.cat_one);
        catOneButton.setOnClickListener(this);
        AppCompatImageView catVolumeImage1 = view.findViewById(R.id.cat_1_volume);

        catTwoButton = view.findViewById(R.id.cat_two);
        catTwoButton.setOnClickListener(this);
        AppCompatImageView catVolumeImage2 = view.findViewById(R.id.cat_2_volume);

        catThreeButton = view.findViewById(R.id.cat_three);
        catThreeButton.setOnClickListener(this);
        AppCompatImageView catVolumeImage3 = view.findViewById(R.id.cat_3_volume);

        catFourButton = view.findViewById(R.id.cat_four);
        catFourButton.setOnClickListener(this);
        AppCompatImageView catVolumeImage4 = view.findViewById(R.id.cat_4_volume);

        catFiveButton = view.findViewById(R.id.cat_five);
        catFiveButton.setOnClickListener(this);
        AppCompatImageView catVolumeImage5 = view.findViewById(R.id.cat_5_volume);

        catSixButton = view.findViewById(R.id.cat_six);
        catSixButton.setOnClickListener(this);
        AppCompatImageView catVolumeImage6 = view.findViewById(R.id.cat_6_volume);

        catSevenButton = view.findViewById(R.id.cat_seven);
        catSevenButton.setOnClickListener(this);
        AppCompatImageView catVolumeImage7 = view.findViewById(R.id.cat_7_volume);

        catEightButton = view.findViewById(R.id.cat_eight);
        catEightButton.setOnClickListener(this);
        AppCompatImageView catVolumeImage8 = view.findViewById(R.id.cat_8_volume);

        catNineButton = view.findViewById(R.id.cat_nine);
        catNineButton.setOnClickListener(this);
        AppCompatImageView catVolumeImage9 = view.findViewById(R.id.cat_9_volume);

        catTenButton = view.findViewById(R.id.cat_ten);
        catTenButton.setOnClickListener(this);
        AppCompatImageView catVolumeImage10 = view.findViewById(R.id.cat_10_volume);


        dogCategory = view.findViewById(R.id.dog_category);

        dogOneButton = view.findViewById(R.id.dog_one);
        dogOneButton.setOnClickListener(this);
        AppCompatImageView dogVolumeImage1 = view.findViewById(R.id.dog_1_volume);

        dogTwoButton = view.findViewById(R.id.dog_two);
        dogTwoButton.setOnClickListener(this);
        AppCompatImageView dogVolumeImage2 = view.findViewById(R.id.dog_2_volume);

        dogThreeButton = view.findViewById(R.id.dog_three);
        dogThreeButton.setOnClickListener(this);
        AppCompatImageView dogVolumeImage3 = view.findViewById(R.id.dog_3_volume);

        dogFourButton = view.findViewById(R.id.dog_four);
        dogFourButton.setOnClickListener(this);
        AppCompatImageView dogVolumeImage4 = view.findViewById(R.id.dog_4_volume);

        dogFiveButton = view.findViewById(R.id.dog_five);
        dogFiveButton.setOnClickListener(this);
        AppCompatImageView dogVolumeImage5 = view.findViewById(R.id.dog_5_volume);

        dogSixButton = view.findViewById(R.id.dog_six);
        dogSixButton.setOnClickListener(this);
        AppCompatImageView dogVolumeImage6 = view.findViewById(R.id.dog_6_volume);

        dogSevenButton = view.findViewById(R.id.dog_seven);
        dogSevenButton.setOnClickListener(this);
        AppCompatImageView dogVolumeImage7 = view.findViewById(R.id.dog_7_volume);

        dogEightButton = view.findViewById(R.id.dog_eight);
        dogEightButton.setOnClickListener(this);
        AppCompatImageView dogVolumeImage8 = view.findViewById(R.id.dog_8_volume);

        dogNineButton = view.findViewById(R.id.dog_nine);
        dogNineButton.setOnClickListener(this);
        AppCompatImageView dogVolumeImage9 = view.findViewById(R.id.dog_9_volume);

        dogTenButton = view.findViewById(R.id.dog_ten);
        dogTenButton.setOnClickListener(this);
        AppCompatImageView dogVolumeImage10 = view.findViewById(R.id.dog_10_volume);


        // Only looked up here; onViewCreated gives each view its file and starts it.
        catPagView1 = view.findViewById(R.id.pag_view_cat_1);
        catPagView2 = view.findViewById(R.id.pag_view_cat_2);
        catPagView3 = view.findViewById(R.id.pag_view_cat_3);
        catPagView4 = view.findViewById(R.id.pag_view_cat_4);
        catPagView5 = view.findViewById(R.id.pag_view_cat_5);
        catPagView6 = view.findViewById(R.id.pag_view_cat_6);
        catPagView7 = view.findViewById(R.id.pag_view_cat_7);
        catPagView8 = view.findViewById(R.id.pag_view_cat_8);
        catPagView9 = view.findViewById(R.id.pag_view_cat_9);
        catPagView10 = view.findViewById(R.id.pag_view_cat_10);

        dogPagView1 = view.findViewById(R.id.pag_view_dog_1);
        dogPagView2 = view.findViewById(R.id.pag_view_dog_2);
        dogPagView3 = view.findViewById(R.id.pag_view_dog_3);
        dogPagView4 = view.findViewById(R.id.pag_view_dog_4);
        dogPagView5 = view.findViewById(R.id.pag_view_dog_5);
        dogPagView6 = view.findViewById(R.id.pag_view_dog_6);
        dogPagView7 = view.findViewById(R.id.pag_view_dog_7);
        dogPagView8 = view.findViewById(R.id.pag_view_dog_8);
        dogPagView9 = view.findViewById(R.id.pag_view_dog_9);
        dogPagView10 = view.findViewById(R.id.pag_view_dog_10);

        catVolumeIcon1 = view.findViewById(R.id.cat_volume_icon_view_1);
        catVolumeIcon2 = view.findViewById(R.id.cat_volume_icon_view_2);
        catVolumeIcon3 = view.findViewById(R.id.cat_volume_icon_view_3);
        catVolumeIcon4 = view.findViewById(R.id.cat_volume_icon_view_4);
        catVolumeIcon5 = view.findViewById(R.id.cat_volume_icon_view_5);
        catVolumeIcon6 = view.findViewById(R.id.cat_volume_icon_view_6);
        catVolumeIcon7 = view.findViewById(R.id.cat_volume_icon_view_7);
        catVolumeIcon8 = view.findViewById(R.id.cat_volume_icon_view_8);
        catVolumeIcon9 = view.findViewById(R.id.cat_volume_icon_view_9);
        catVolumeIcon10 = view.findViewById(R.id.cat_volume_icon_view_10);

        dogVolumeIcon1 = view.findViewById(R.id.dog_volume_icon_view_1);
        dogVolumeIcon2 = view.findViewById(R.id.dog_volume_icon_view_2);
        dogVolumeIcon3 = view.findViewById(R.id.dog_volume_icon_view_3);
        dogVolumeIcon4 = view.findViewById(R.id.dog_volume_icon_view_4);
        dogVolumeIcon5 = view.findViewById(R.id.dog_volume_icon_view_5);
        dogVolumeIcon6 = view.findViewById(R.id.dog_volume_icon_view_6);
        dogVolumeIcon7 = view.findViewById(R.id.dog_volume_icon_view_7);
        dogVolumeIcon8 = view.findViewById(R.id.dog_volume_icon_view_8);
        dogVolumeIcon9 = view.findViewById(R.id.dog_volume_icon_view_9);
        dogVolumeIcon10 = view.findViewById(R.id.dog_volume_icon_view_10);

        // These lookups search the host activity's layout, not this fragment's, so that layout
        // must contain navigation and ad_container or playOrShowTrial's setVisibility calls throw
        // NullPointerException.
        FrameLayout childContainer = getActivity().findViewById(R.id.fragment_child_container);
        bottomNav = getActivity().findViewById(R.id.navigation);
        adContainer = getActivity().findViewById(R.id.ad_container);

        return view;
    }

    /**
     * Activity-level views that playOrShowTrial hides while the pay dialog is open and onComplete
     * shows again.
     */
    public BottomNavigationView bottomNav;
    public RelativeLayout adContainer;


    /**
     * Runs after onCreateView has filled every field it touches, which is why the tab and app bar
     * wiring and the animation start live here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Cat is the default side; selectTab would also pick cat for any id other than dog_tab.
        selectTab(R.id.cat_tab);

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Overwritten at the start of every callback, so the -1 start value is never compared.
            public int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                scrollRange = appBarLayout.getTotalScrollRange();
                // verticalOffset runs from 0 when fully expanded down to minus the total scroll
                // range. With a range of 300, an offset of -300 sums to 0 and counts as collapsed,
                // while -299 does not.
                if (scrollRange + verticalOffset == 0) {
                    collapsed = true;
                    tabSimple.setVisibility(View.VISIBLE);
                    tabHigh.setVisibility(View.GONE);
                } else {
                    // Guarding on collapsed makes the swap back happen once, on the first offset
                    // after leaving the collapsed state, instead of on every scroll frame.
                    if (collapsed) {
                        collapsed = false;
                        tabHigh.setVisibility(View.VISIBLE);
                        tabSimple.setVisibility(View.GONE);
                    }
                }
            }
        });

        // The container's own id is dog_tab, so passing v.getId() sends selectTab down its dog
        // branch.
        dogTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(v.getId());

            }
        });

        // Here v.getId() is cat_tab, which falls to selectTab's else branch.
        catTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(v.getId());

            }
        });

        catTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(R.id.cat_tab);

            }
        });

        // dogTab's own id is tab_dog, which selectTab would treat as cat, so the container id
        // dog_tab is passed instead.
        dogTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(R.id.dog_tab);
            }
        });

        // Loaded once from the assets of the static activity and handed to all twenty views, so
        // the file is parsed once, not once per view.
        PAGFile pagFile = PAGFile.Load(activity.getAssets(), "animation.pag");
        catPagView1.setRepeatCount(-1);
        catPagView1.setFile(pagFile);
        catPagView1.play();

        catPagView2.setRepeatCount(-1);
        catPagView2.setFile(pagFile);
        catPagView2.play();

        catPagView3.setRepeatCount(-1);
        catPagView3.setFile(pagFile);
        catPagView3.play();

        catPagView4.setRepeatCount(-1);
        catPagView4.setFile(pagFile);
        catPagView4.play();

        catPagView5.setRepeatCount(-1);
        catPagView5.setFile(pagFile);
        catPagView5.play();

        catPagView6.setRepeatCount(-1);
        catPagView6.setFile(pagFile);
        catPagView6.play();

        catPagView7.setRepeatCount(-1);
        catPagView7.setFile(pagFile);
        catPagView7.play();

        catPagView8.setRepeatCount(-1);
        catPagView8.setFile(pagFile);
        catPagView8.play();

        catPagView9.setRepeatCount(-1);
        catPagView9.setFile(pagFile);
        catPagView9.play();

        catPagView10.setRepeatCount(-1);
        catPagView10.setFile(pagFile);
        catPagView10.play();


        // The dog views get the same file and settings as the cat views, so both panels are
        // animating whichever one is visible.
        dogPagView1.setRepeatCount(-1);
        dogPagView1.setFile(pagFile);
        dogPagView1.play();

        dogPagView2.setRepeatCount(-1);
        dogPagView2.setFile(pagFile);
        dogPagView2.play();

        dogPagView3.setRepeatCount(-1);
        dogPagView3.setFile(pagFile);
        dogPagView3.play();

        dogPagView4.setRepeatCount(-1);
        dogPagView4.setFile(pagFile);
        dogPagView4.play();

        dogPagView5.setRepeatCount(-1);
        dogPagView5.setFile(pagFile);
        dogPagView5.play();

        dogPagView6.setRepeatCount(-1);
        dogPagView6.setFile(pagFile);
        dogPagView6.play();

        dogPagView7.setRepeatCount(-1);
        dogPagView7.setFile(pagFile);
        dogPagView7.play();

        dogPagView8.setRepeatCount(-1);
        dogPagView8.setFile(pagFile);
        dogPagView8.play();

        dogPagView9.setRepeatCount(-1);
        dogPagView9.setFile(pagFile);
        dogPagView9.play();

        dogPagView10.setRepeatCount(-1);
        dogPagView10.setFile(pagFile);
        dogPagView10.play();
    }

    /**
     * Switches every per-side element at once: banner, category panel, underline, heading size and
     * tab style. Only dog_tab selects the dog side; any other id, including cat_tab and tab_cat,
     * selects cat. Both branches set the same elements, so the result never depends on which side
     * was shown before.
     */
    public void selectTab(int tabId) {
        if (tabId == R.id.dog_tab) {
            bannerImage.setImageResource(R.mipmap.ic_dog_banner);
            dogCategory.setVisibility(View.VISIBLE);
            dogTabDash.setVisibility(View.VISIBLE);
            catCategory.setVisibility(View.GONE);
            catTabDash.setVisibility(View.GONE);
            // The inactive heading drops to 24 and the active one rises to 36; the one-argument
            // setTextSize takes scaled pixels.
            catTitle.setTextSize(24);
            dogTitle.setTextSize(36);
            // The active tab gets the filled background with white text, the inactive one the
            // transparent background with the accent-colour text.
            dogTab.setBackground(getResources().getDrawable(R.drawable.ic_fill_tab_bg));
            dogTab.setTextColor(Color.parseColor("#FFFFFF"));
            catTab.setBackground(getResources().getDrawable(R.drawable.ic_transparent_tab_bg));
            catTab.setTextColor(Color.parseColor("#ffb732"));
        } else {
            bannerImage.setImageResource(R.mipmap.ic_cat_banner);
            catCategory.setVisibility(View.VISIBLE);
            catTabDash.setVisibility(View.VISIBLE);
            dogCategory.setVisibility(View.GONE);
            dogTabDash.setVisibility(View.GONE);
            dogTitle.setTextSize(24);
            catTitle.setTextSize(36);
            catTab.setBackground(getResources().getDrawable(R.drawable.ic_fill_tab_bg));
            catTab.setTextColor(Color.parseColor("#FFFFFF"));
            dogTab.setBackground(getResources().getDrawable(R.drawable.ic_transparent_tab_bg));
            dogTab.setTextColor(Color.parseColor("#ffb732"));


        }
    }

    /**
     * Only one clip plays at a time: any earlier player is released, and its indicator hidden,
     * before a new one is created.
     * The indicator view is shown first, then hidden again when the clip completes or when
     * anything in the try block throws. MediaPlayer.create returns null when the resource cannot
     * be prepared. The start() call then throws inside the try, so that case also ends with the
     * indicator hidden.
     */
    public void playSound(int rawFile, View view) {
        if (playingView != null) {
            playingView.setVisibility(View.GONE);
        }
        // Recorded before the try, so the next call can hide this indicator even if playback fails
        // here.
        playingView = view;
        view.setVisibility(View.VISIBLE);
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = MediaPlayer.create(activity, rawFile);
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    view.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Frees the last player when the fragment is destroyed, which also stops a clip that is still
     * playing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    /**
     * Plays the clip at once when the stored purchased flag is true. Otherwise it hides the
     * activity's bottom navigation and ad container, shows PayFragment as a child in
     * frame_container, and leaves the clip to the host's onComplete. rawFile and view are captured
     * by that callback, so the clip played after completion is the one the user tapped.
     */
    public final void playOrShowTrial(int rawFile, RelativeLayout view) {
        // A missing key reads as false, so preferences that were never written take the dialog
        // path.
        boolean isPurchased = prefs.preferences.getBoolean("purchased", false);
        if (isPurchased) {
            playSound(rawFile, view);
        } else {

            // Hidden for as long as the dialog is up; onComplete makes them visible again.
            bottomNav.setVisibility(View.GONE);
            adContainer.setVisibility(View.GONE);
            //Start Free Trial/Subscribe Dialog
            PayFragment.PayHost myPayHost = new MainHost() {
                public void onComplete() {
                    try {
                        //Remove Pay Dialog Fragment
                        Fragment fragment = getChildFragmentManager().findFragmentByTag("StartFreeTrialDialog");
                        if (fragment != null) {
                            FragmentTransaction removeTransaction = getChildFragmentManager().beginTransaction();
                            removeTransaction.remove(fragment);
                            removeTransaction.commit();
                        }

                        bottomNav.setVisibility(View.VISIBLE);
                        adContainer.setVisibility(View.VISIBLE);
                        // Uses the rawFile and view captured from the enclosing call, not the
                        // current playingView.
                        playSound(rawFile, view);
                    } catch (Exception e) {
                    }

                }
            };

            // These are static fields, so they must be set before the dialog fragment starts, and
            // each call replaces the host stored by the previous one.
            PayFragment.hostActivity = activity;
            PayFragment.payHost = myPayHost;
            PayFragment payDialogFragment = new PayFragment();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // replace first removes any child already in frame_container; onComplete searches for
            // the tag given here.
            transaction.replace(R.id.frame_container, payDialogFragment, "StartFreeTrialDialog");
            // Adding the transaction to the back stack lets the back button pop the dialog.
            transaction.addToBackStack("");
            transaction.commit();
        }

    }

    /**
     * The pay dialog's host. The casts in PayFragment and AdManager reach this fragment through it.
     */
    public abstract class MainHost implements PayFragment.PayHost {
        public final VolumeFragment volumeFragment = VolumeFragment.this;
    }

    /**
     * Maps each of the twenty button ids to a raw clip and to the indicator at the same position.
     * The clip resources do not follow button order; for example cat_two plays cat_1 and cat_three
     * plays cat_7. Entries two to ten go through playOrShowTrial, and an id with no case is
     * ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Entry one on the cat side calls playSound directly, so it plays without the purchase
            // check.
            case R.id.cat_one:
                playSound(R.raw.cat_5, catVolumeIcon1);
                break;

            case R.id.cat_two:
                playOrShowTrial(R.raw.cat_1, catVolumeIcon2);
                break;

            case R.id.cat_three:
                playOrShowTrial(R.raw.cat_7, catVolumeIcon3);
                break;

            case R.id.cat_four:
                playOrShowTrial(R.raw.cat_11, catVolumeIcon4);
                break;

            case R.id.cat_five:
                playOrShowTrial(R.raw.cat_16, catVolumeIcon5);
                break;

            case R.id.cat_six:
                playOrShowTrial(R.raw.cat_22, catVolumeIcon6);
                break;

            case R.id.cat_seven:
                playOrShowTrial(R.raw.cat_3, catVolumeIcon7);
                break;

            case R.id.cat_eight:
                playOrShowTrial(R.raw.cat_21, catVolumeIcon8);
                break;

            case R.id.cat_nine:
                playOrShowTrial(R.raw.cat_12, catVolumeIcon9);
                break;

            case R.id.cat_ten:
                playOrShowTrial(R.raw.cat_8, catVolumeIcon10);
                break;

            // Entry one on the dog side likewise calls playSound directly and skips the purchase
            // check.
            case R.id.dog_one:
                playSound(R.raw.dog_2, dogVolumeIcon1);
                break;

            case R.id.dog_two:
                playOrShowTrial(R.raw.dog_4, dogVolumeIcon2);
                break;

            case R.id.dog_three:
                playOrShowTrial(R.raw.dog_20, dogVolumeIcon3);
                break;

            case R.id.dog_four:
                playOrShowTrial(R.raw.dog_11, dogVolumeIcon4);
                break;

            case R.id.dog_five:
                playOrShowTrial(R.raw.dog_1, dogVolumeIcon5);
                break;

            case R.id.dog_six:
                playOrShowTrial(R.raw.dog_26, dogVolumeIcon6);
                break;

            case R.id.dog_seven:
                playOrShowTrial(R.raw.dog_23, dogVolumeIcon7);
                break;

            case R.id.dog_eight:
                playOrShowTrial(R.raw.dog_3, dogVolumeIcon8);
                break;

            case R.id.dog_nine:
                playOrShowTrial(R.raw.dog_6, dogVolumeIcon9);
                break;

            case R.id.dog_ten:
                playOrShowTrial(R.raw.dog_8, dogVolumeIcon10);
                break;
        }
    }
}
