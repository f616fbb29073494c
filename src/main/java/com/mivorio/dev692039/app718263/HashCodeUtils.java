/*
 * Each step multiplies the running hash by 37 and adds the value: hash(17, 5) gives 37 × 17 + 5 =
 * 634, wrapping on int overflow.
 */
package com.mivorio.dev692039.app718263;

import java.util.Arrays;

/**
 * Folds values into a running hash. Arrays are hashed by content, matching Arrays.equals.
 */
public final class HashCodeUtils {
    private static final int PRIME = 37;

    private HashCodeUtils() {
    }

    public static int hash(int seed_, int value_) {
        return PRIME * seed_ + value_;
    }

    public static int hash(int seed_, Object[] values_) {
        return PRIME * seed_ + Arrays.hashCode(values_);
    }
}
