/*
 * Integer codes 0 to 3 that InterstitialHelperBase.getAdState returns; AdsTest switches a helper
 * through all four and checks when the action runs.
 */
package com.mivorio.dev692039.app718263;

/**
 * When InterstitialHelperBase runs the action given to showOrRun.
 */
final class AdState {
    /** At once, before any ad. */
    static final int IMMEDIATE = 0;
    /** Once the ad has shown. */
    static final int ON_SHOWN = 1;
    /** Once the ad has shown or failed. */
    static final int ON_SHOWN_OR_FAILED = 2;
    /** Right after the ad is requested. */
    static final int AFTER_REQUEST = 3;

    private AdState() {
    }
}
