// Stand-in for Google Mobile Ads (InitializationStatus), not the maker's code: the status handed to the init listener; it holds nothing here.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
