/*
 * Builds the app's base folder path on external storage, plus a photos subfolder.
 */
package util;

import android.os.Environment;

public class JKTConfig {
    public static String HEALTH_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/changanxing";
    public static String PHOTO_DIR = HEALTH_DIR + "/photos";
}
