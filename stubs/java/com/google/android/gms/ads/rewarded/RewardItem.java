// Stand-in for Google Mobile Ads (RewardItem), not the maker's code: the reward handed to the listener; it holds nothing here.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
