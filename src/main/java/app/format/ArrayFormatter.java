/*
 * Turns primitive byte, int, short and long arrays into readable text: each method views the array
 * as an Iterable and joins its elements with Kotlin's joinToString. All four methods have the same
 * shape and the same output format.
 */
package app.format;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

class ArrayFormatter extends BaseFormatter {
    public ArrayFormatter() {}

    public static String byteArrayToString(byte[] byteArray) {
        String str;
        // A null array gives the literal text null instead of throwing.
        if (byteArray == null) {
            return "null";
        }
        Iterable byteArrayIterable = ArraysKt.asIterable(byteArray);
        // Elements are joined with a comma and space inside square brackets, so {1, 2, 3} becomes
        // [1, 2, 3] and an empty array becomes []; a null join result also falls back to the text
        // null.
        return ((str = CollectionsKt.joinToString(byteArrayIterable, ", ", "[", "]", -1, "...", null)) == null) ? "null" : str;
    }

    public static String intArrayToString(int[] intArray) {
        String str;
        if (intArray == null) {
            return "null";
        }
        Iterable intArrayIterable = ArraysKt.asIterable(intArray);
        return ((str = CollectionsKt.joinToString(intArrayIterable, ", ", "[", "]", -1, "...", null)) == null) ? "null" : str;
    }

    public static String shortArrayToString(short[] shortArray) {
        String str;
        if (shortArray == null) {
            return "null";
        }
        Iterable shortArrayIterable = ArraysKt.asIterable(shortArray);
        return ((str = CollectionsKt.joinToString(shortArrayIterable, ", ", "[", "]", -1, "...", null)) == null) ? "null" : str;
    }

    public static String longArrayToString(long[] longArray) {
        String str;
        if (longArray == null) {
            return "null";
        }
        Iterable longArrayIterable = ArraysKt.asIterable(longArray);
        return ((str = CollectionsKt.joinToString(longArrayIterable, ", ", "[", "]", -1, "...", null)) == null) ? "null" : str;
    }
}
