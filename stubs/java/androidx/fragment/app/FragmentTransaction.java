// Stand-in for androidx.fragment's FragmentTransaction (AAR only): the members the real Glide jar refers to.
package androidx.fragment.app;

public abstract class FragmentTransaction {
    public abstract FragmentTransaction add(Fragment fragment, String tag);

    public abstract int commitAllowingStateLoss();
}
