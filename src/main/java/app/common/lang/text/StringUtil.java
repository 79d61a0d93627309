/*
 * Gives a new StringBuilder whose contents start as the given text.
 */
package app.common.lang.text;

public class StringUtil {

    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }
}
