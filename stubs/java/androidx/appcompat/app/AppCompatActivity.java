// Stand-in for appcompat's AppCompatActivity (AAR only): only probed by name in DependencyCheckUtil.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
