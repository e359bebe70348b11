// Stand-in for the R class of the Glide AAR (the jar leaves it to the app build): the view tag key
// ViewTarget uses. View.setTag(int, Object) only needs an id outside the framework's range.
package com.bumptech.glide;

public final class R {
    public static final class id {
        public static int glide_custom_view_target_tag = 0x7f7f0001;
    }
}
