// Stand-in for Facebook Audience Network (AdError), not the maker's code: the error type a failed load would carry; this stand-in never fails.
package com.facebook.ads;

public class AdError {
}
