/*
 * Static helpers that build strings and small integer results without keeping any state.
 */
package app.util;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.xmlpull.v1.XmlPullParser;

public class StringFormatter {
    /**
     * Multiplies before dividing, using int arithmetic: (7, 3, 2, 1) gives 21 / 2 = 10, plus 1 =
     * 11. A large product can overflow before the division.
     */
    public static int scaleAndOffset(int value, int offset, int divisor, int start) {
        return (value * offset / divisor) + start;
    }

    public static int lengthOffset(String text, int offset) {
        // A null text counts as "null", so its length is 4.
        return String.valueOf(text).length() + offset;
    }

    /**
     * Appends the parser's position text before errorMsg and returns the builder's whole contents,
     * including anything it held before.
     */
    public static String appendWithPosition(XmlPullParser parser, StringBuilder builder, String errorMsg) {
        builder.append(parser.getPositionDescription());
        builder.append(errorMsg);
        return builder.toString();
    }

    public static StringBuilder newBuilder(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder concatBuilder(String s1, String s2) {
        return new StringBuilder().append(s1).append(s2);
    }

    /**
     * size is only the initial capacity, so the result is the same for any non-negative value; a
     * negative size throws.
     */
    public static String buildWithInt(int size, String s, int i) {
        return new StringBuilder(size).append(s).append(i).toString();
    }

    public static String buildWithInts(int size, String s1, int i1, String s2, int i2) {
        return new StringBuilder(size).append(s1).append(i1).append(s2).append(i2).toString();
    }

    public static String buildWithStrings(int size, String s1, String s2, String s3) {
        return new StringBuilder(size).append(s1).append(s2).append(s3).toString();
    }

    public static String appendExceptionLabel(RecyclerView rv, StringBuilder builder) {
        builder.append(rv.exceptionLabel());
        return builder.toString();
    }

    public static String concatInt(String s, int i) {
        return s + i;
    }

    public static String concatFragment(String s1, Fragment f, String s2) {
        // Uses the fragment's toString(), and null parts become "null".
        return s1 + f + s2;
    }

    public static String concat(String s1, String s2) {
        // Null arguments become the text "null".
        return s1 + s2;
    }

    public static String concat3(String s1, String s2, String s3) {
        return s1 + s2 + s3;
    }
}
