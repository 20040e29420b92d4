// Stand-in for androidx.fragment.app.BackStackRecord, a fragment transaction (obfuscated as a.j.a.a_2).
package a.j.a;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class a_2 implements j.Op {
    private record Step(Fragment fragment, int containerId, String tag, boolean add) {
    }

    public boolean i = true;
    public boolean h;
    public String j_3;
    private final j manager;
    private final List<Step> steps = new ArrayList<>();
    private final List<Fragment> added = new ArrayList<>();
    final List<Fragment> removed = new ArrayList<>();

    public a_2(j manager) {
        this.manager = manager;
    }

    // Replace: whatever is in the container goes, then f is added.
    public a_2 f(int containerId, Fragment f, String tag) {
        steps.add(new Step(f, containerId, tag, true));
        return this;
    }

    public a_2 p(Fragment f) {
        steps.add(new Step(f, 0, null, false));
        return this;
    }

    // Commits now.
    public void d() {
        manager.Q(this, false);
    }

    @Override
    public void run() {
        for (Step s : steps) {
            if (s.add) {
                for (Fragment f : manager.c()) {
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
        if (h) {
            manager.backStack.add(this);
        }
    }

    private void drop(Fragment f) {
        if (manager.remove(f, h)) {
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
