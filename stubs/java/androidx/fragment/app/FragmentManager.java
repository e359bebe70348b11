// Stand-in for androidx.fragment's FragmentManager (AAR only): the members the real Glide jar refers to.
package androidx.fragment.app;

import java.util.List;

public abstract class FragmentManager {
    public abstract List<Fragment> getFragments();

    public abstract Fragment findFragmentByTag(String tag);

    public abstract FragmentTransaction beginTransaction();
}
