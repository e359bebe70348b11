// Stand-in for androidx.core's SharedPreferencesCompat (AAR only): EditorCompat.apply runs editor.apply().
package androidx.core.content;

import android.content.SharedPreferences;

public final class SharedPreferencesCompat {
    public static final class EditorCompat {
        private static final EditorCompat INSTANCE = new EditorCompat();

        public static EditorCompat getInstance() {
            return INSTANCE;
        }

        /**
         * Always calls editor.apply(), with no commit() fallback on AbstractMethodError, unlike
         * androidx.
         */
        public void apply(SharedPreferences.Editor editor) {
            editor.apply();
        }
    }
}
