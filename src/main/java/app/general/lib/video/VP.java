package app.general.lib.video;

import android.graphics.Typeface;

/**
 * Player settings shared by the video classes.
 */
public class VP {
    private static final Typeface[] TYPEFACES = { Typeface.DEFAULT, Typeface.SANS_SERIF, Typeface.SERIF, Typeface.MONOSPACE };

    /** Subtitle typeface: 0 default, 1 sans serif, 2 serif, 3 monospace. */
    public static Typeface getTypeface(int type) {
        return TYPEFACES[type];
    }
}
