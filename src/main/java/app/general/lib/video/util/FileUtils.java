package app.general.lib.video.util;

import android.os.Environment;

public class FileUtils {

    /** True when external storage is mounted and writable. */
    public static boolean sdAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
