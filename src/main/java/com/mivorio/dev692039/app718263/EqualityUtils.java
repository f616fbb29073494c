/*
 * Compares two ints by value; the private constructor keeps the class from being instantiated.
 */
package com.mivorio.dev692039.app718263;

public final class EqualityUtils {
    private EqualityUtils() {
    }

    public static boolean areEqual(int a_, int b_) {
        return a_ == b_;
    }
}
