// Stand-in for androidx.fragment.app.Fragment (no registry serves it in a usable form here).
package androidx.fragment.app;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    // 0 new or destroyed, 1 created, 2 view created
    private int state;
    private FragmentActivity host;
    private FragmentManager manager;
    private FragmentManager child;
    private View view;
    private int id;
    private String tag;

    public Fragment() {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public final FragmentActivity getActivity() {
        return host;
    }

    public final Resources getResources() {
        if (host == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return host.getResources();
    }

    public View getView() {
        return view;
    }

    public final FragmentManager getFragmentManager() {
        return manager;
    }

    public final FragmentManager getChildFragmentManager() {
        if (child == null) {
            child = new FragmentManager(null, this);
        }
        return child;
    }

    // A view exists only while the fragment is added (removal destroys it).
    public final boolean isVisible() {
        // Checks the view's parent, where the library checks its window token and a hidden flag,
        // so a fragment whose view sits in a detached container still counts as visible here.
        return host != null && view != null && view.getParent() != null
                && view.getVisibility() == View.VISIBLE;
    }

    public final int getId() {
        return id;
    }

    public final String getTag() {
        return tag;
    }

    // The lifecycle below is driven by the fragment manager.
    final void performAdd(FragmentManager m, FragmentActivity activity, int containerId, String fragmentTag,
            ViewGroup container) {
        manager = m;
        host = activity;
        id = containerId;
        tag = fragmentTag;
        if (state == 0) {
            state = 1;
            // Always passes null saved state, and this stub drives no onAttach, onStart or
            // onResume as the library does.
            onCreate(null);
        }
        performCreateView(container);
    }

    final void performCreateView(ViewGroup container) {
        if (state != 1) {
            return;
        }
        state = 2;
        view = onCreateView(host.getLayoutInflater(), container, null);
        if (view != null) {
            container.addView(view);
            onViewCreated(view, null);
            if (child != null) {
                child.restoreViews();
            }
        }
    }

    final void performDestroyView() {
        if (state != 2) {
            return;
        }
        if (child != null) {
            for (Fragment f : child.getFragments()) {
                f.performDestroyView();
            }
        }
        onDestroyView();
        if (view != null && view.getParent() instanceof ViewGroup parent) {
            parent.removeView(view);
        }
        view = null;
        state = 1;
    }

    final void performDestroy() {
        performDestroyView();
        if (state == 0) {
            return;
        }
        if (child != null) {
            child.destroyAll();
            child = null;
        }
        onDestroy();
        state = 0;
        host = null;
        manager = null;
    }
}
