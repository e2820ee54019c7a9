/*
 * Stand-in for the ad service's AdListener (not served by any registry here): told when an ad
 * closes.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
