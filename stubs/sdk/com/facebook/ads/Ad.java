// Stand-in for the Facebook Audience Network SDK: only the members the app calls, no network.
package com.facebook.ads;

/**
 * Empty here; the SDK's Ad interface declares loadAd, destroy and getPlacementId.
 */
public interface Ad {
}
