// Stand-in for Google Mobile Ads, which is not rebuilt here: only the members this app calls.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
