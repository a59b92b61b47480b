// Stand-in for AppLovin MAX (MaxReward), not the maker's code: the reward handed to onUserRewarded; it holds nothing here.
package com.applovin.mediation;

public class MaxReward {
}
