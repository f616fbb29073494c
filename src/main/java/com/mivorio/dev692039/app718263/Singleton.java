/*
 * Holds one lazily created instance; the JVM initializes Holder, and so INSTANCE, only on first
 * access.
 */
package com.mivorio.dev692039.app718263;

public final class Singleton {
    private Singleton() {
    }

    static final class Holder {
        public static final Singleton INSTANCE = new Singleton();
    }
}
