// Stand-in for Google Mobile Ads, which is not rebuilt here: only the members this app calls.
package com.google.android.gms.ads.rewarded;

/** The one reward that a shown rewarded ad hands out. */
public interface RewardItem {
}
