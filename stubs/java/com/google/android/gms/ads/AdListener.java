// Stand-in for the ad service's AdListener (not served by any registry here). The stand-in ads
// never load, so nothing calls these.
package com.google.android.gms.ads;

/**
 * The library's listener also has callbacks for failed loads, opened ads and leaving the app; this
 * one keeps only two.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
