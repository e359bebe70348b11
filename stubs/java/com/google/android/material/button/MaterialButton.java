// Stand-in for Material Components' MaterialButton (AAR only): only probed by name in DependencyCheckUtil.
package com.google.android.material.button;

import android.content.Context;
import android.widget.Button;

public class MaterialButton extends Button {
    public MaterialButton(Context context) {
        super(context);
    }
}
