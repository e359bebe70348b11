// Stand-in for androidx.fragment's Fragment (AAR only): the members the real Glide jar refers to.
// Glide only reaches them for a FragmentActivity, which this project never passes.
package androidx.fragment.app;

import android.content.Context;
import android.view.View;

public class Fragment {
    public Context getContext() {
        return null;
    }

    public FragmentActivity getActivity() {
        return null;
    }

    public Fragment getParentFragment() {
        return null;
    }

    public FragmentManager getFragmentManager() {
        return null;
    }

    public FragmentManager getChildFragmentManager() {
        return null;
    }

    public View getView() {
        return null;
    }

    public boolean isVisible() {
        return false;
    }

    public void onAttach(Context context) {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDetach() {
    }

    public void onDestroy() {
    }
}
