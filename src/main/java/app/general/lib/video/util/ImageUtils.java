package app.general.lib.video.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /** Writes the bitmap as a JPEG file; false when it cannot be written. */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return ok;
        } catch (IOException e) {
            Log.e("saveBitmap " + path + ": " + e);
            return false;
        }
    }
}
