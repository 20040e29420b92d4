// Stand-in for androidx.fragment.app.FragmentActivity (no registry serves it in a usable form here).
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    private FragmentManager fragments;

    public FragmentManager getSupportFragmentManager() {
        if (fragments == null) {
            fragments = new FragmentManager(this, null);
        }
        return fragments;
    }

    @Override
    protected void onDestroy() {
        if (fragments != null) {
            fragments.destroyAll();
        }
        super.onDestroy();
    }
}
