// Stand-in for AppLovin MAX (AppLovinSdkConfiguration), not the maker's code: handed to the init listener; it holds nothing here.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
