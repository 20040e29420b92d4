// Stand-in for androidx.fragment.app.FragmentManagerImpl (obfuscated as a.j.a.j).
package a.j.a;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class j extends a.j.a.i {
    public interface Op {
        void run();
    }

    private final FragmentActivity activity;
    private final Fragment parent;
    private final List<Fragment> added = new ArrayList<>();
    final List<a_2> backStack = new ArrayList<>();

    // Either the activity (top-level manager) or the parent fragment (child manager).
    public j(FragmentActivity activity, Fragment parent) {
        this.activity = activity;
        this.parent = parent;
    }

    @Override
    public Fragment a(String tag) {
        for (Fragment f : added) {
            if (tag != null && tag.equals(f.getTag())) {
                return f;
            }
        }
        return null;
    }

    @Override
    public int b() {
        return backStack.size();
    }

    @Override
    public List<Fragment> c() {
        return new ArrayList<>(added);
    }

    public void Q(Op op, boolean allowStateLoss) {
        op.run();
    }

    // Pops the top back-stack entry.
    public class i implements Op {
        public i(String name, int id, int flags) {
        }

        @Override
        public void run() {
            if (!backStack.isEmpty()) {
                backStack.remove(backStack.size() - 1).revert();
            }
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

    public void restoreViews() {
        for (Fragment f : added) {
            f.performCreateView(container(f.getId()));
        }
    }

    public void destroyAll() {
        for (Fragment f : c()) {
            remove(f, false);
        }
        for (a_2 t : backStack) {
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
