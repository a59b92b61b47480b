// Stand-in for AppLovin MAX (MaxError), not the maker's code: the error type a failed load or display would carry; this stand-in never fails.
package com.applovin.mediation;

public class MaxError {
}
