package app.general.lib.video.util;

/**
 * Log of the video player, under one tag.
 */
public class Log {
    private static final String TAG = "VideoPlayer";

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }
}
