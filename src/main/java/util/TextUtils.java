/*
 * Turns a null string into an empty one; other strings pass through.
 */
package util;

public class TextUtils {
    public static String CheckEmpty(String data) {
        if (data == null || data.isEmpty()) {
            return "";
        } else {
            return data;
        }
    }
}
