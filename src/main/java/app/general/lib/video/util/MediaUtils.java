package app.general.lib.video.util;

import android.net.Uri;

public class MediaUtils {

    /** True for a uri on this device (a path, file:, content: or android.resource:), false for a network stream. */
    public static boolean isNative(String uri) {
        String scheme = Uri.parse(uri).getScheme();
        return scheme == null || "file".equals(scheme) || "content".equals(scheme) || "android.resource".equals(scheme);
    }
}
