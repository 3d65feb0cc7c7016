/*
 * Stand-in for the Leadbolt ad SDK's controller, which no package registry serves. There is no ad
 * network here: no ad is ever shown, loadAd tells its listener that the load failed, and nothing
 * in it reports a completed ad. The back key is never taken.
 */
package com.Leadbolt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AdController {
    private final AdListener listener;

    public AdController(Context context, String sectionId) {
        this(context, sectionId, null);
    }

    public AdController(Context context, String sectionId, AdListener listener) {
        this.listener = listener;
    }

    public void setAsynchTask(boolean asynch) {
    }

    /** Reports the failed load on the main thread, as an ad network's answer would arrive. */
    public void loadAd() {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onAdFailed);
        }
    }

    public void hideAd() {
    }

    public void destroyAd() {
    }

    /** No ad is on screen to close. */
    public boolean onBackPressed() {
        return false;
    }
}
