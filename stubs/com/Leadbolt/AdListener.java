/*
 * Stand-in for the Leadbolt ad SDK's listener, which no package registry serves. It declares the
 * callbacks the app's AdStatusListener overrides; the stand-in AdController only ever reports a
 * failed load.
 */
package com.Leadbolt;

public interface AdListener {
    void onAdAlreadyCompleted();

    void onAdClicked();

    void onAdClosed();

    void onAdCompleted();

    void onAdFailed();

    void onAdHidden();

    void onAdLoaded();

    void onAdProgress();
}
