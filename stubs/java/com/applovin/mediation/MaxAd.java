// Stand-in for AppLovin MAX (MaxAd), not the maker's code: the ad handed to listener callbacks; it holds nothing here.
package com.applovin.mediation;

public class MaxAd {
}
