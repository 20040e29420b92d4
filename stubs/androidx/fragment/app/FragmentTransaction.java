// Stand-in for androidx.fragment.app.FragmentTransaction (no registry serves it in a usable form here).
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    private record Step(Fragment fragment, int containerId, String tag, boolean add) {
    }

    private boolean addToBackStack;
    private final FragmentManager manager;
    private final List<Step> steps = new ArrayList<>();
    private final List<Fragment> added = new ArrayList<>();
    final List<Fragment> removed = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    // Whatever is in the container goes, then f is added.
    public FragmentTransaction replace(int containerId, Fragment f, String tag) {
        steps.add(new Step(f, containerId, tag, true));
        return this;
    }

    public FragmentTransaction remove(Fragment f) {
        steps.add(new Step(f, 0, null, false));
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        // The name is dropped; AndroidX keeps it for popBackStack(name).
        addToBackStack = true;
        return this;
    }

    // Runs now.
    public void commit() {
        // AndroidX queues commit, returns an int id and throws IllegalStateException on a second
        // commit; this applies at once, returns nothing and can run again.
        for (Step s : steps) {
            if (s.add) {
                for (Fragment f : manager.getFragments()) {
                    if (f.getId() == s.containerId) {
                        drop(f);
                    }
                }
                manager.add(s.fragment, s.containerId, s.tag);
                added.add(s.fragment);
            } else {
                drop(s.fragment);
            }
        }
        if (addToBackStack) {
            manager.backStack.add(this);
        }
    }

    private void drop(Fragment f) {
        if (manager.remove(f, addToBackStack)) {
            removed.add(f);
        }
    }

    void revert() {
        for (int k = added.size() - 1; k >= 0; k--) {
            manager.remove(added.get(k), false);
        }
        for (Fragment f : removed) {
            manager.add(f, f.getId(), f.getTag());
        }
    }
}
