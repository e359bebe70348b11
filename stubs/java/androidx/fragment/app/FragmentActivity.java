// Stand-in for androidx.fragment's FragmentActivity (AAR only): the type the real Glide jar tests for.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    public FragmentManager getSupportFragmentManager() {
        return null;
    }
}
