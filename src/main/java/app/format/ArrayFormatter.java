/*
 * Turns primitive byte, int, short and long arrays into readable text: each method views the array
 * as an Iterable and joins its elements with Kotlin's joinToString. All four methods have the same
 * shape and the same output format.
 */
package app.format;

import app.arrays.ByteArrayIterable;
import app.arrays.IntArrayIterable;
import app.arrays.LongArrayIterable;
import app.arrays.ShortArrayIterable;

import kotlin.collections.CollectionsKt;

class ArrayFormatter extends BaseFormatter {
    public ArrayFormatter() {}

    public static String byteArrayToString(byte[] byteArray) {
        String str;
        // A null array gives the literal text null instead of throwing.
        if (byteArray == null) {
            return "null";
        }
        Iterable byteArrayIterable = ByteArrayIterable.asIterable(byteArray);
        // Elements are joined with a comma and space inside square brackets, so {1, 2, 3} becomes
        // [1, 2, 3] and an empty array becomes []; a null join result also falls back to the text
        // null.
        return ((str = CollectionsKt.joinToString$default(byteArrayIterable, ", ", "[", "]", 0, null, null, 56, null)) == null) ? "null" : str;
    }

    public static String intArrayToString(int[] intArray) {
        String str;
        if (intArray == null) {
            return "null";
        }
        Iterable intArrayIterable = IntArrayIterable.asIterable(intArray);
        return ((str = CollectionsKt.joinToString$default(intArrayIterable, ", ", "[", "]", 0, null, null, 56, null)) == null) ? "null" : str;
    }

    public static String shortArrayToString(short[] shortArray) {
        String str;
        if (shortArray == null) {
            return "null";
        }
        Iterable shortArrayIterable = ShortArrayIterable.asIterable(shortArray);
        return ((str = CollectionsKt.joinToString$default(shortArrayIterable, ", ", "[", "]", 0, null, null, 56, null)) == null) ? "null" : str;
    }

    public static String longArrayToString(long[] longArray) {
        String str;
        if (longArray == null) {
            return "null";
        }
        Iterable longArrayIterable = LongArrayIterable.asIterable(longArray);
        return ((str = CollectionsKt.joinToString$default(longArrayIterable, ", ", "[", "]", 0, null, null, 56, null)) == null) ? "null" : str;
    }
}
