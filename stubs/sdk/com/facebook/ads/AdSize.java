// Stand-in for the Facebook Audience Network SDK: only the members the app calls, no network.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
