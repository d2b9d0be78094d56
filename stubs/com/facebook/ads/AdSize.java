/*
 * Stand-in for the ad service's AdSize (the real SDK is not served here): a banner height in dp.
 */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50(50);

    final int height;

    AdSize(int height) {
        this.height = height;
    }
}
