// Stand-in for Google Mobile Ads (AdError), not the maker's code: the error type a failed show would carry; this stand-in never fails.
package com.google.android.gms.ads;

public class AdError {
}
