// Stand-in for Google Mobile Ads (LoadAdError), not the maker's code: the error type a failed load would carry; this stand-in never fails.
package com.google.android.gms.ads;

public class LoadAdError {
}
