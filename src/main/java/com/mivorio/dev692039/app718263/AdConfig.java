/*
 * Holds the Placement enum that AdBanner keeps on its banner view; AdConfig itself has no
 * instances.
 */
package com.mivorio.dev692039.app718263;

final class AdConfig {
    /**
     * Where a banner is placed.
     */
    enum Placement {
        INDEX, CONTENT
    }

    private AdConfig() {
    }
}
