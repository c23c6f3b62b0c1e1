/*
 * Callbacks a banner owner gets when its ad loads or fails.
 */
package com.fenrivel.androidclient.ads;

public interface IAdMobBanner {
    void onAdLoaded();

    void onAdFailedToLoad(int error);
}
