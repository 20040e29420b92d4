// Stand-in for androidx.fragment.app.FragmentManager (no registry serves it in a usable form here).
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private final FragmentActivity activity;
    private final Fragment parent;
    private final List<Fragment> added = new ArrayList<>();
    final List<FragmentTransaction> backStack = new ArrayList<>();

    // Either the activity (top-level manager) or the parent fragment (child manager).
    FragmentManager(FragmentActivity activity, Fragment parent) {
        this.activity = activity;
        this.parent = parent;
    }

    /**
     * Looks only at added fragments, in add order; AndroidX checks the most recently added first,
     * then fragments kept on the back stack.
     */
    public Fragment findFragmentByTag(String tag) {
        for (Fragment f : added) {
            if (tag != null && tag.equals(f.getTag())) {
                return f;
            }
        }
        return null;
    }

    public int getBackStackEntryCount() {
        return backStack.size();
    }

    public List<Fragment> getFragments() {
        return new ArrayList<>(added);
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    // Pops the top back-stack entry, now.
    public void popBackStack() {
        // AndroidX only queues this pop; popBackStackImmediate is the call that runs at once.
        if (!backStack.isEmpty()) {
            backStack.remove(backStack.size() - 1).revert();
        }
    }

    void add(Fragment f, int containerId, String tag) {
        ViewGroup container = container(containerId);
        added.add(f);
        f.performAdd(this, parent == null ? activity : parent.getActivity(), containerId, tag, container);
    }

    // keep: the fragment stays created (only its view goes), for a back-stack pop to bring back.
    boolean remove(Fragment f, boolean keep) {
        if (!added.remove(f)) {
            return false;
        }
        if (keep) {
            f.performDestroyView();
        } else {
            f.performDestroy();
        }
        return true;
    }

    void restoreViews() {
        for (Fragment f : added) {
            f.performCreateView(container(f.getId()));
        }
    }

    void destroyAll() {
        for (Fragment f : getFragments()) {
            remove(f, false);
        }
        for (FragmentTransaction t : backStack) {
            for (Fragment f : t.removed) {
                f.performDestroy();
            }
        }
        backStack.clear();
    }

    private ViewGroup container(int id) {
        View root = parent == null ? null : parent.getView();
        View v = parent == null ? activity.findViewById(id) : root == null ? null : root.findViewById(id);
        if (!(v instanceof ViewGroup group)) {
            throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(id));
        }
        return group;
    }
}
