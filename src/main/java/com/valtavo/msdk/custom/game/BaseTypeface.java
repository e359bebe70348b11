package com.valtavo.msdk.custom.game;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Typefaces of the game skins. No font files ship with the SDK, so each one is a system typeface.
 * The Context parameter is kept for the callers; it is not needed for system typefaces.
 */
public class BaseTypeface {

    /**
     * cq skin texts (titles, buttons, inputs): bold serif.
     */
    public static Typeface getCq_H(Context context) {
        return Typeface.create(Typeface.SERIF, Typeface.BOLD);
    }

    /**
     * Developer panel texts: bold sans-serif.
     */
    public static Typeface getCq_T(Context context) {
        return Typeface.DEFAULT_BOLD;
    }

    /**
     * mr and qg skin texts: serif.
     */
    public static Typeface getMr_W(Context context) {
        return Typeface.SERIF;
    }
}
