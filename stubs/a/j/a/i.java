// Stand-in for androidx.fragment.app.FragmentManager (obfuscated as a.j.a.i).
package a.j.a;

import androidx.fragment.app.Fragment;

import java.util.List;

public abstract class i {
    // Finds an added fragment by tag.
    public abstract Fragment a(String tag);

    // Back-stack entry count.
    public abstract int b();

    // The added fragments.
    public abstract List<Fragment> c();
}
