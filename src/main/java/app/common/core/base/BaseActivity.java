package app.common.core.base;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of every activity in the app; the fragment manager comes from FragmentActivity.getSupportFragmentManager().
 */
public class BaseActivity extends FragmentActivity {
}
