// Stand-in for Facebook Audience Network (Ad), not the maker's code: the ad handed to listener callbacks.
package com.facebook.ads;

public interface Ad {
}
